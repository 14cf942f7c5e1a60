/*
 * Shows an asset image and an enter button that leads to MainActivity, passing through an
 * interstitial ad when one is held. onResume requests an interstitial whenever none is held, and a
 * banner is requested after that request resolves either way. Both requests follow the
 * personalization choice stored in shared preferences and read in onCreate. The options menu opens
 * two links or the consent form, whose result is written back to that preference.
 */
package com.alnolor.train_mod_addons;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    String itemKey;
    /**
     * Joined to the asset prefix and the item key, so key "2" yields "Ir6p3z6nqw/svgjr4b42.jpg".
     */
    String imageVariant = "4";
    private Button enterButton;
    /**
     * True only after an enter click; finish() clears it, so an ad dismissed while finishing leads
     * to finish() rather than to MainActivity.
     */
    private boolean proceedOnAdClose;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Holds true when non-personalized ads were chosen; an absent entry defaults to false, meaning
     * personalized.
     */
    private static final String KEY_NON_PERSONALIZED = "Byxjwuu";
    public static final String PREFS_NAME = "g3irybox7dnlrpu1";
    private boolean personalizedAds;
    private ConsentForm form;

    /**
     * The non-personalized branch sends the AdMob "npa"="1" extra. The banner view becomes visible
     * only in onAdLoaded.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Hides the banner before the full-screen ad, and proceeds immediately when no interstitial
     * has loaded.
     */
    private void showAdThenProceed() {
        adView.setVisibility(View.GONE);
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            proceed();
        }
    }

    /**
     * Starts MainActivity without extras and without finishing, so this screen stays on the back
     * stack.
     */
    private void proceed() {
        if (proceedOnAdClose) {
            final Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(newIntent);
        } else {
            finish();
        }
    }

    /**
     * With an ad held, the ad is shown first; its show callback nulls it, and the dismissal
     * callback's proceed() calls finish() again, which then reaches super.finish().
     */
    @Override
    public void finish() {
        proceedOnAdClose = false;
        adView.setVisibility(View.GONE);
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Inverts consent before storing; commit() blocks until the write is done. The value is read
     * only in onCreate.
     */
    private void saveConsent(boolean consent) {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_NON_PERSONALIZED, !consent)
                .commit();
    }

    /**
     * An unparsable privacy string leaves the URL null. The form shows itself once loaded, which
     * is why it is held in a field before load().
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Gdjojsel0un5rma));
        } catch (MalformedURLException e) {
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefsAdFree) {
                        // Every status except PERSONALIZED is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String s) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because a shown ad is nulled, each return to this screen after an ad triggers a new
        // load.
        if (this.mInterstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Whether the interstitial loads or fails, loadBannerAd() runs afterwards, so the banner is
     * requested again on every interstitial reload.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this,getString(R.string.Nmydtimrokiojdt), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show still moves on, so the enter button never leaves
                                // the user stuck. Dropping it keeps finish() from showing it again.
                                mInterstitialAd = null;
                                proceed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing it on show limits each ad to one display.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceed();
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mhh4ox0dylnkwg4, menu);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxadewtwgfjjdnkvc);
        // Banner view and the stored ad-personalization choice
        adView = findViewById(R.id.bannerAdView);
        personalizedAds = !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(KEY_NON_PERSONALIZED,false);

        // With no such extra in the launching intent, itemKey is null and the asset path contains
        // "null".
        itemKey=getIntent().getStringExtra("apiolhryigxls4l");
        ImageView image=findViewById(R.id.Mhdszcrcp);
        image.setImageBitmap(loadAssetBitmap(this,"Ir6p3z6nqw/svgjr4b"+imageVariant+itemKey+".jpg"));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);

        enterButton=findViewById(R.id.Nwi10teke9xwqwi);

        // Each tap arms navigation and then shows the held ad, or moves on at once if none is
        // held.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedOnAdClose = true;
                showAdThenProceed();
            }
        });
    }
    /**
     * Yields null if the asset is missing or cannot be decoded; the IOException is printed and
     * swallowed.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream stream = assets.open(name);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Failures of any action are caught and ignored, and true is returned for every item, matched
     * or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Nvmlr9czgb5qungmh) {
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.Gdjojsel0un5rma)));
            try {
                startActivity(privacyIntent);
            } catch (Exception exc) {
            }
        } else if (id == R.id.Vsgpqi87z) {
            try {
                showConsentForm();
            } catch (Exception exc) {
            }
        } else if (id == R.id.cnklzueci1etul) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uhwgwwv9h)));
            try {
                startActivity(myIntent);
            } catch (Exception exc) {
            }
        }
        return true;
    }
}
