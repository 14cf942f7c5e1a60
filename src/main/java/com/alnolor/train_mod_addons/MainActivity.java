/*
 * Lists five numbered items; picking one shows an interstitial ad if one is loaded and then opens
 * LoadingActivity with that item's number. Ad requests are personalized or not according to the
 * flag ConsentActivity stored, with non-personalized requests carrying the npa extra through
 * AdMobAdapter. When no interstitial is held, onResume shows a loading layout, initializes
 * MobileAds and loads one. Whether that load succeeds or fails, the content is revealed and a
 * banner is requested. Once shown, the interstitial is dropped, so the next onResume loads a fresh
 * one. The options menu opens two links and can reopen the consent form.
 */
package com.alnolor.train_mod_addons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "g3irybox7dnlrpu1";
    private static final String KEY_NON_PERSONALIZED = "Byxjwuu";
    /**
     * Set by each click handler just before showInterstitial, then sent to LoadingActivity as an
     * extra.
     */
    String selectedItem;
    /**
     * Read once in onCreate from the stored consent flag.
     */
    private boolean personalizedAds;

    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * Non-null only between a successful load and the moment it is shown; null covers not yet
     * loaded, failed, or already shown.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private ConsentForm consentForm;

    /**
     * Reached after the ad is dismissed, when it fails to show, or when no ad is held. This
     * activity is not finished, so coming back runs onResume again.
     */
    private void openLoadingActivity() {
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("apiolhryigxls4l", selectedItem);
        startActivity(intent);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The npa extra set to "1" asks AdMob for non-personalized ads; loadBannerAd builds
            // the same request.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(this, getString(R.string.snlhudnf59), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Content is revealed in both callbacks, so a failed ad does not leave the screen
                // stuck on the loading layout.
                contentLayout.setVisibility(View.VISIBLE);
                interstitialAd = ad;
                loadingLayout.setVisibility(View.GONE);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openLoadingActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown because an interstitial can be shown only once; the
                        // next onResume sees null and loads another.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError e) {
                        openLoadingActivity();
                    }
                });

                // The banner is requested only after the interstitial load finishes, in both
                // branches.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                contentLayout.setVisibility(View.VISIBLE);
                interstitialAd = null;
                loadingLayout.setVisibility(View.GONE);

                loadBannerAd();
            }
        });
    }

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

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible here; a failed load leaves its visibility unchanged.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
            }
        });
    }

    private void showInterstitial() {
        // Hidden before leaving the screen; it becomes visible again only when a later banner load
        // succeeds.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
            openLoadingActivity();
        }
    }

    /**
     * Takes effect on the next onCreate, which is where personalizedAds is read.
     */
    private void saveConsent(boolean personalized) {
        // The stored flag is true when personalized ads were not chosen
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_NON_PERSONALIZED, !personalized).commit();
    }

    /**
     * Same form as in ConsentActivity, but closing it only stores the choice and stays on this
     * screen.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Gdjojsel0un5rma));
        } catch (MalformedURLException e) {

        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    // A form error stores nothing, so the earlier choice stays in place.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A held ad means no reload is needed, for example when resuming without having shown it.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            // The interstitial load waits for the initialization callback, and initialize runs
            // again on each resume that has no ad.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mhh4ox0dylnkwg4, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.Lhypnwti);
        setContentView(R.layout.activity_main);

        contentLayout = findViewById(R.id.Wenwqib6v);
        loadingLayout = findViewById(R.id.Mfy9s1wdsl);
        bannerAdView = findViewById(R.id.bannerAdView);

        // A missing flag defaults to false, which means personalized. For example, if
        // ConsentActivity stored true, personalizedAds is false and every request carries npa=1.
        personalizedAds = !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(KEY_NON_PERSONALIZED, false);

        Button opButt1 = findViewById(R.id.lotfwnxoo0ikcx);
        ImageButton opIb1 = findViewById(R.id.Lb965f6bndbhhmpv);
        TextView opName1 = findViewById(R.id.T2uxtybu);
        // Each of the five items has a Button and an ImageButton that set the same number and
        // behave the same way.
        opButt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "1";
                showInterstitial();
            }
        });
        // The label is the shared string plus the item number, for example the string followed by
        // " 1".
        opName1.setText(getString(R.string.bn444md7qncwwym) + " 1");
        opIb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "1";
                showInterstitial();
            }
        });


        Button opButt2 = findViewById(R.id.Pml9natc);
        ImageButton opIb2 = findViewById(R.id.ypmz1pod2q);
        TextView opName2 = findViewById(R.id.Bbrjoepm4cjwbdy);
        opButt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "2";
                showInterstitial();
            }
        });
        opName2.setText(getString(R.string.bn444md7qncwwym) + " 2");
        opIb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "2";
                showInterstitial();
            }
        });


        Button opButt3 = findViewById(R.id.tapfmw1yorhzf);
        ImageButton opIb3 = findViewById(R.id.rh73orc2);
        TextView opName3 = findViewById(R.id.Dcyemh3);
        opButt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "3";
                showInterstitial();
            }
        });
        opName3.setText(getString(R.string.bn444md7qncwwym) + " 3");
        opIb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "3";
                showInterstitial();
            }
        });

        Button opButt4 = findViewById(R.id.ujtjsrggiuas);
        ImageButton opIb4 = findViewById(R.id.op975bfqkbz);
        TextView opName4 = findViewById(R.id.gwv1qhj2);
        opButt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "4";
                showInterstitial();
            }
        });
        opName4.setText(getString(R.string.bn444md7qncwwym) + " 4");
        opIb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "4";
                showInterstitial();
            }
        });

        Button opButt5 = findViewById(R.id.ve7ftcrusr1bvk);
        ImageButton opIb5 = findViewById(R.id.Zk2q5uh41dlgk);
        TextView opName5 = findViewById(R.id.G5rciosa16enltcb);
        opButt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "5";
                showInterstitial();
            }
        });
        opName5.setText(getString(R.string.bn444md7qncwwym) + " 5");
        opIb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = "5";
                showInterstitial();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.cnklzueci1etul:
                Uri uri = Uri.parse(getString(R.string.uhwgwwv9h));
                // Failures to start the view intent, such as having no app to handle it, are
                // caught and ignored.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception exc) {

                }
                break;
            case R.id.Nvmlr9czgb5qungmh:
                Uri privacyUri = Uri.parse(getString(R.string.Gdjojsel0un5rma));
                try {
                    intent = new Intent(Intent.ACTION_VIEW, privacyUri);
                    startActivity(intent);
                } catch (Exception exc) {

                }
                break;
            case R.id.Vsgpqi87z:
                try {
                    // Reopens the consent form from the menu, with any exception caught and
                    // ignored.
                    showConsentForm();
                } catch (Exception exc) {

                }
                break;

        }
        // Returns true for every item, including ids that match no case.
        return true;
    }
}
