/*
 * Robolectric tests of the ad-consent choice. They drive ConsentActivity and the consent menu item
 * on three screens, click the form's buttons, then check the flag stored in a shared preference
 * file and the extras of the ad requests logged under the "Ads" tag. A negative pick stores true
 * and a positive pick stores false, and a true flag later sends npa=1 on both banner and
 * interstitial requests. The main looper is idled after each step so that posted callbacks run
 * before the asserts.
 */
package com.alnolor.train_mod_addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The ad-consent choice, stored under the key that every screen reads. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Robolectric gives each test a fresh application, so this file starts empty in every test.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("g3irybox7dnlrpu1", Context.MODE_PRIVATE);
    }

    static void idle() {
        // Runs every task queued on the main looper. The consent and ad classes post their
        // callbacks there, so without this the form would not be open and no ad would load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the open consent form. */
    static void pick(int button) {
        // After ShadowAlertDialog.reset() there is no latest dialog, so this call returns null and
        // the next line throws.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The button's listener stores the status at once; idle then runs anything the click
        // queued.
        form.getButton(button).performClick();
        idle();
    }

    /** The AdMob extras of the last request of that kind ("banner" or "interstitial"). */
    static String lastRequest(String kind) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        // Walks backwards so the newest matching line wins. A message "banner request, AdMob
        // extras Bundle[{npa=1}]" yields "Bundle[{npa=1}]", and a request with no extras yields
        // "null" because a null Bundle was concatenated into the message.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(kind + " request")) {
                return logs.get(i).msg.replaceAll(".*AdMob extras ", "");
            }
        }
        // Real null means no request of that kind was logged, unlike the string "null" returned
        // for a request without extras.
        return null;
    }

    @Test
    public void firstStartAsksAndStoresThePickThenOpensMain() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        idle();
        // The negative button is the non-personalized choice, so the flag must become true.
        pick(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("Byxjwuu", false));
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void personalizedPickStoresFalseAndAKnownStatusSkipsTheForm() {
        Robolectric.buildActivity(ConsentActivity.class).setup();
        idle();
        pick(AlertDialog.BUTTON_POSITIVE);
        // A default of true proves that false was written, not merely absent.
        assertEquals(false, prefs().getBoolean("Byxjwuu", true));

        // A true flag is planted, yet the second start must skip the form because the first pick
        // left a known status. The flag is then rewritten to false from that status.
        prefs().edit().putBoolean("Byxjwuu", true).commit();
        // Clears the remembered dialog so the null check below sees only dialogs from the second
        // start.
        ShadowAlertDialog.reset();
        ConsentActivity again = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(false, prefs().getBoolean("Byxjwuu", true));
        assertTrue(again.isFinishing());
    }

    @Test
    public void menuChangesTheChoiceOnEachScreenAndTheNextScreenAsksNonPersonalized() {
        Class<?>[] screens = {SplashActivity.class, LoadingActivity.class, MainActivity.class};
        // Each pick pairs with the screen at the same index; the last pick, negative, leaves the
        // flag true for the fresh MainActivity built after the loop.
        int[] picks = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            idle();
            shadowOf(screen).clickMenuItem(R.id.Vsgpqi87z);
            idle();
            pick(picks[i]);
            // The screen name is the failure message; a negative pick must store true and a
            // positive pick false.
            assertEquals(screens[i].getSimpleName(), picks[i] == AlertDialog.BUTTON_NEGATIVE, prefs().getBoolean("Byxjwuu", false));
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("Bundle[{npa=1}]", lastRequest("interstitial"));
        assertEquals("Bundle[{npa=1}]", lastRequest("banner"));
    }

    @Test
    public void personalizedRequestsCarryNoNpa() {
        // A stored false means personalized, so both requests go out without AdMob extras.
        prefs().edit().putBoolean("Byxjwuu", false).commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        idle();
        assertEquals("null", lastRequest("interstitial"));
        assertEquals("null", lastRequest("banner"));
    }
}
