/*
 * Shows an asset image for the item key passed in the launching intent. Tapping the load button
 * runs a two-phase progress animation on a worker thread, and at its end a start button appears
 * that opens DetailActivity with the same key. An interstitial ad is requested in onResume
 * whenever none is held, and a banner ad is requested once that request either succeeds or fails.
 * Both requests use the personalization choice read in onCreate. The start button and finish()
 * both go through the interstitial: when it is dismissed, proceed() reads proceedOnAdClose to
 * choose between opening the next screen and finishing.
 */
package com.alnolor.train_mod_addons;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker thread run on the main thread, where the views may be touched.
     */
    private Handler uiHandler = new Handler();
    private ProgressBar progressBar;
    String itemKey;
    /**
     * Placed between the fixed asset prefix and the item key, so key "7" gives the asset path
     * "Ir6p3z6nqw/svgjr4b17.jpg".
     */
    String imageVariant = "1";
    /**
     * Shared across threads: the worker thread increments it, posted runnables read it, and the
     * start click and the final posted runnable reset it to 0.
     */
    private int progress = 0;
    private Button loadButton;
    private Button startButton;
    private TextView progressText;
    /**
     * Set to true only by the start button and cleared by finish(), so an ad shown while finishing
     * ends in finish() rather than in navigation.
     */
    private boolean proceedOnAdClose;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * The stored value is true when the user did not choose personalized ads; a missing entry
     * reads as false and so means personalized.
     */
    private static final String KEY_NON_PERSONALIZED = "Byxjwuu";
    public static final String PREFS_NAME = "g3irybox7dnlrpu1";
    private boolean personalizedAds;
    private ConsentForm form;

    /**
     * The non-personalized branch passes "npa"="1" to the AdMob adapter, which is the ad network's
     * flag for non-personalized ads. The banner appears only when onAdLoaded runs; a failed load
     * leaves its visibility unchanged.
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
     * Hides the banner before the full-screen ad. When no interstitial is held, it proceeds at
     * once, so the button never waits on the network.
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
     * Reached from the dismissal or failed-show callbacks, or directly when no ad is held. The
     * next screen receives itemKey under the same extra name this activity read it from, and this
     * activity stays on the back stack.
     */
    private void proceed() {
        if (proceedOnAdClose) {
            final Intent newIntent = new Intent(LoadingActivity.this, DetailActivity.class);
            final Bundle extras = new Bundle();
            extras.putString("apiolhryigxls4l", itemKey);
            newIntent.putExtras(extras);
            startActivity(newIntent);
        } else {
            finish();
        }
    }

    /**
     * Trace with an ad held: the flag is cleared and the ad is shown; onAdShowedFullScreenContent
     * nulls it; on dismissal proceed() calls finish() again, which now reaches super.finish().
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
     * Stores the inverse of consent, and commit() writes synchronously. The value is read only in
     * onCreate, so a new choice applies to ad requests made after the next onCreate.
     */
    private void saveConsent(boolean consent) {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_NON_PERSONALIZED, !consent)
                .commit();
    }

    /**
     * If the string cannot be parsed as a URL, privacyUrl stays null and is passed to the builder
     * as null. form is assigned before load() so the loaded callback can show it.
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
                        // Any status other than PERSONALIZED, including an unknown one, is stored
                        // as non-personalized.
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
        // The ad is nulled once it has been shown, so returning to this screen after an ad fetches
        // a fresh one.
        if (this.mInterstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Builds the same kind of request as the banner. Every outcome of this load ends in
     * loadBannerAd(), so the banner request waits for the interstitial result and repeats on each
     * reload.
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
        InterstitialAd.load(this,getString(R.string.nnb2txxow0ivpvs), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // If the ad cannot be shown, the flow still moves on, so the user
                                // is not left on this screen. Dropping it keeps finish() from
                                // showing it again.
                                mInterstitialAd = null;
                                proceed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Nulling the ad as soon as it is shown keeps it to one use; a
                                // later finish() or showAdThenProceed() then moves on directly.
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
        // The start button stays hidden until the second progress phase completes.
        setContentView(R.layout.ybjuflkzxgjqbpt);
        // Banner view and the stored ad-personalization choice
        adView = findViewById(R.id.bannerAdView);
        personalizedAds = !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(KEY_NON_PERSONALIZED,false);

        progressText=findViewById(R.id.w9nimt9bnb78);
        startButton=findViewById(R.id.owyclxhxg2geh3xau);
        loadButton=findViewById(R.id.ocz77dowvihzi);
        // If the extra is absent, itemKey is null, and string concatenation puts the text "null"
        // into the asset path.
        itemKey=getIntent().getStringExtra("apiolhryigxls4l");
        ImageView image=findViewById(R.id.Mhdszcrcp);
        image.setImageBitmap(loadAssetBitmap(this,"Ir6p3z6nqw/svgjr4b"+imageVariant+itemKey+".jpg"));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        startButton.setVisibility(View.INVISIBLE);
        progressBar=findViewById(R.id.Jbpiksbxaxnk5o4l);
        // The first phase pauses 1575 ms, then takes 100 steps of 9 to 417 ms each (nextInt(409)
        // gives 0..408). The second phase takes steps of 7 to 281 ms. Each posted runnable reads
        // progress only when it runs, so it can show a later value than the step that posted it.
        final Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1575);
                while (progress < 100) {
                    Random rand = new Random();
                    progress += 1;
                    SystemClock.sleep(rand.nextInt(409) + 9);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress)+getString(R.string.k8oikrin));
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.Mj36uhvmd5));
                    }
                });
                SystemClock.sleep(1529);
                // The second loop only runs while progress is under 100, so this thread resets it
                // itself, after the pause, rather than rely on the UI thread to do it in time.
                progress=0;
                while (progress < 100) {
                    Random rand = new Random();
                    progress += 1;
                    SystemClock.sleep(rand.nextInt(275) + 7);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress)+getString(R.string.Gpan7wt5));
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.ypgdqemyk3w));
                        startButton.setVisibility(View.VISIBLE);
                        // Resetting here, on the main thread, keeps the counter at 0 for the next
                        // load click.
                        progress=0;
                    }
                });
            }
        };

        // Disabling the button keeps a single worker thread running at a time. Only the start
        // button enables it again.
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadButton.setEnabled(false);
                new Thread(progressTask).start();
            }
        });

        // Restores the initial screen state before leaving, so coming back from the next screen
        // shows the load button ready again.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.setVisibility(View.INVISIBLE);
                progress=0;
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setText("");
                loadButton.setEnabled(true);
                proceedOnAdClose = true;
                showAdThenProceed();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is caught and printed) or
     * cannot be decoded. ImageView then shows no image.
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
     * Each action sits in a catch-all block, so a failure such as no app being able to handle a
     * VIEW intent is silently ignored. The method returns true for every item, including unmatched
     * ids.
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
