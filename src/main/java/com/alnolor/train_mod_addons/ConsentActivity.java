/*
 * Decides at startup whether ads should be personalized, stores that choice in shared preferences,
 * then opens MainActivity and finishes itself. onCreate asks the consent library for the status of
 * the publisher ID. If the request location is in the EEA or unknown, a known status is saved
 * directly and an unknown status loads and shows the consent form. Outside that region
 * personalized ads are saved without asking. Failed status updates and form errors save
 * non-personalized and continue.
 */
package com.alnolor.train_mod_addons;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {
    /**
     * The file name and key must match the literals MainActivity reads in onCreate, or the choice
     * made here is not seen there.
     */
    public static final String PREFS_NAME = "g3irybox7dnlrpu1";
    /**
     * Stores the inverse of the choice: true means personalized ads were not chosen.
     */
    private static final String KEY_NON_PERSONALIZED = "Byxjwuu";
    private ConsentForm consentForm;

    /**
     * commit writes synchronously before MainActivity is started, and finish drops this screen so
     * Back does not return to it.
     */
    private void saveConsentAndContinue(boolean personalized) {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_NON_PERSONALIZED, !personalized).commit();
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        ConsentActivity.this.finish();
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and that null is passed to the builder.
            privacyUrl = new URL(getString(R.string.Gdjojsel0un5rma));
        } catch (MalformedURLException e) {

        }
        consentForm = new ConsentForm.Builder(ConsentActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form can only be shown once loading completes, which is why the
                        // builder result is kept in a field the listener can reach.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including NON_PERSONALIZED or
                        // UNKNOWN, is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndContinue(true);
                        } else {
                            saveConsentAndContinue(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error still moves on, with non-personalized as the stored choice.
                        saveConsentAndContinue(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(ConsentActivity.this);
        String[] publisherIds = {getString(R.string.Jlrvtavoau)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveConsentAndContinue(true);
                            break;

                        case NON_PERSONALIZED:
                            saveConsentAndContinue(false);
                            break;

                        // Only UNKNOWN needs the form; the two known statuses are saved without
                        // prompting.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    saveConsentAndContinue(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                saveConsentAndContinue(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayjowpbn);
        requestConsent();
    }
}
