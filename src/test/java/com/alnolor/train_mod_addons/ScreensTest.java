/*
 * Robolectric tests of the screen flow Splash, Main, Loading, Detail and of each screen's ads and
 * menu. The ad classes log under the "Ads" tag, so counting those lines shows how often an
 * interstitial was requested or shown. Navigation is checked through the next intent each activity
 * started. Asserts made before and after idling the main looper separate what happens at once from
 * what waits for posted ad callbacks. The item travels as a string key in the same extra at every
 * hop.
 */
package com.alnolor.train_mod_addons;

import static com.alnolor.train_mod_addons.ConsentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The screens, their ads and their menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** How many lines the ad stand-ins logged that start so ("interstitial shown", "interstitial request"). */
    static int logged(String start) {
        // Counts every matching line since the test began; two loads and one show give
        // logged("interstitial request") == 2. Robolectric clears ShadowLog between tests.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    static Intent next(Activity activity) {
        // Consumes the intent from Robolectric's queue, so a second call returns the following
        // intent, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent item(String key) {
        // Builds the launching intent a screen reads its item key from.
        return new Intent().putExtra("apiolhryigxls4l", key);
    }

    @Test
    public void splashEntersMainBehindTheInterstitial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bannerAdView).getVisibility());
        // With an interstitial loaded, the click holds back navigation until the ad reports shown
        // and dismissed, so nothing has started until the posted callbacks run.
        splash.findViewById(R.id.Nwi10teke9xwqwi).performClick();
        assertNull(next(splash));
        idle();
        assertEquals(1, logged("interstitial shown"));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void mainListsFiveItemsAndEachRowOpensItsItem() {
        // Created and started but not resumed, so the view state can be checked before resume
        // starts the ad work.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = controller.get();
        int[][] rows = {
                {R.id.lotfwnxoo0ikcx, R.id.Lb965f6bndbhhmpv, R.id.T2uxtybu},
                {R.id.Pml9natc, R.id.ypmz1pod2q, R.id.Bbrjoepm4cjwbdy},
                {R.id.tapfmw1yorhzf, R.id.rh73orc2, R.id.Dcyemh3},
                {R.id.ujtjsrggiuas, R.id.op975bfqkbz, R.id.gwv1qhj2},
                {R.id.ve7ftcrusr1bvk, R.id.Zk2q5uh41dlgk, R.id.G5rciosa16enltcb}};
        // Right after resume one view is visible and the other gone; after idle, once the posted
        // callbacks have run, they swap.
        controller.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Mfy9s1wdsl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Wenwqib6v).getVisibility());
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.Mfy9s1wdsl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Wenwqib6v).getVisibility());
        // Rows hold keys 1 to 5 in order. The third id of each row is its label, and both of the
        // first two ids must open LoadingActivity with that row's key.
        for (int i = 0; i < 5; i++) {
            String key = String.valueOf(i + 1);
            assertEquals(main.getString(R.string.bn444md7qncwwym) + " " + key, ((TextView) main.findViewById(rows[i][2])).getText().toString());
            for (int b = 0; b < 2; b++) {
                main.findViewById(rows[i][b]).performClick();
                idle();
                Intent intent = next(main);
                assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(key, intent.getStringExtra("apiolhryigxls4l"));
            }
        }
        // Ten clicks but only one interstitial shown: the first click spends the held ad, and no
        // resume happens here to load another.
        assertEquals(1, logged("interstitial shown"));
    }

    @Test
    public void aClickBeforeTheInterstitialLoadedOpensTheItemAtOnce() {
        // Only created, never resumed, so no interstitial is held and the click navigates at once,
        // without an idle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.findViewById(R.id.Pml9natc).performClick();
        // The row with key "2" is the second one in the table above.
        assertEquals("2", next(main).getStringExtra("apiolhryigxls4l"));
        assertEquals(0, logged("interstitial shown"));
    }

    @Test
    public void loadingRunsBothPhasesThenStartOpensTheDetailOfTheSameItem() throws InterruptedException {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, item("3")).setup().get();
        idle();
        assertNotNull(((ImageView) loading.findViewById(R.id.Mhdszcrcp)).getDrawable());
        View load = loading.findViewById(R.id.ocz77dowvihzi);
        View start = loading.findViewById(R.id.owyclxhxg2geh3xau);
        TextView progress = loading.findViewById(R.id.w9nimt9bnb78);
        List<String> texts = new ArrayList<>();
        // The watcher is added after setup, so only texts set after the load click are recorded.
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        load.performClick();
        // The load work needs real time to pass, so the loop sleeps and idles up to 500 times 10
        // ms, about 5 s, until start shows. The load control must stay disabled all along.
        for (int i = 0; i < 500 && start.getVisibility() != View.VISIBLE; i++) {
            assertFalse(load.isEnabled());
            Thread.sleep(10);
            idle();
        }
        // Expected order: the first text ends in phase one's text, the middle string sits between
        // a phase-one text and a phase-two text, and the final text comes right after a phase-two
        // text.
        String one = loading.getString(R.string.k8oikrin), two = loading.getString(R.string.Gpan7wt5);
        assertTrue(texts.get(0).endsWith(one));
        int between = texts.indexOf(loading.getString(R.string.Mj36uhvmd5));
        assertTrue(texts.get(between - 1).endsWith(one));
        assertTrue(texts.get(between + 1).endsWith(two));
        assertEquals(loading.getString(R.string.ypgdqemyk3w), texts.get(texts.size() - 1));
        assertTrue(texts.get(texts.size() - 2).endsWith(two));
        assertFalse(load.isEnabled());

        // Start re-enables load at once, but Detail opens with the same key only after the
        // interstitial is shown and dismissed on idle.
        start.performClick();
        assertTrue(load.isEnabled());
        idle();
        assertEquals(1, logged("interstitial shown"));
        Intent detail = next(loading);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("apiolhryigxls4l"));
    }

    @Test
    public void leavingAScreenThatHoldsAnInterstitialShowsItBeforeClosing() {
        Class<?>[] screens = {SplashActivity.class, LoadingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Class<? extends Activity> type = screens[i].asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, item("1")).setup().get();
            idle();
            // While an interstitial is held, finish is put off: the screen isn't finishing until
            // idle runs the show and dismiss callbacks.
            screen.finish();
            assertFalse(screen.isFinishing());
            idle();
            // The log is cumulative over the loop, so the count is 1 for the first screen and 2
            // for the second.
            assertEquals(i + 1, logged("interstitial shown"));
            assertTrue(screen.isFinishing());

            // Closed while not in front, the interstitial fails to show and the screen still closes.
            ActivityController<? extends Activity> behind = Robolectric.buildActivity(type, item("1")).setup();
            idle();
            behind.pause().get().finish();
            for (int task = 0; task < 3; task++) {
                // Runs only three queued tasks rather than idling the looper; that must be enough
                // for the screen to finish.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(behind.get().isFinishing());
        }
    }

    @Test
    public void detailShowsTheItemsLabelAndImage() {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, item("3")).setup().get();
        // Same label format as the rows on Main: the string, a space, then the key.
        assertEquals(detail.getString(R.string.bn444md7qncwwym) + " 3", ((TextView) detail.findViewById(R.id.detailLabel)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.Mhdszcrcp)).getDrawable());
    }

    @Test
    public void menuLinksOpenTheirPagesAndAreIgnoredWithNoAppToOpenThem() {
        Class<?>[] screens = {MainActivity.class, LoadingActivity.class, SplashActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // Each menu link fires an ACTION_VIEW intent whose data is the URI parsed from a
            // string resource.
            shadowOf(activity).clickMenuItem(R.id.Nvmlr9czgb5qungmh);
            Intent privacy = next(activity);
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertEquals(Uri.parse(activity.getString(R.string.Gdjojsel0un5rma)), privacy.getData());
            shadowOf(activity).clickMenuItem(R.id.cnklzueci1etul);
            assertEquals(Uri.parse(activity.getString(R.string.uhwgwwv9h)), next(activity).getData());

            // With activity checking on, Robolectric throws ActivityNotFoundException for an
            // intent no activity resolves. The screen must catch it, start nothing and stay open.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            shadowOf(activity).clickMenuItem(R.id.Nvmlr9czgb5qungmh);
            shadowOf(activity).clickMenuItem(R.id.cnklzueci1etul);
            assertNull(next(activity));
            assertFalse(activity.isFinishing());
            // Turned back off so the next screen's first clicks record intents again.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void anInterstitialIsLoadedOnResumeOnlyWhenNoneIsHeld() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, item("2")).create().start();
        View banner = controller.get().findViewById(R.id.bannerAdView);
        // The banner stays hidden until resume and its posted load callback.
        assertEquals(View.GONE, banner.getVisibility());
        controller.resume();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A second resume while an interstitial is held requests none, so the count stays 1.
        controller.pause().resume();
        idle();
        assertEquals(1, logged("interstitial request"));
        // Start spends the held interstitial and hides the banner at once; the next resume then
        // requests a new one, making 2.
        controller.get().findViewById(R.id.owyclxhxg2geh3xau).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        idle();
        controller.pause().resume();
        idle();
        assertEquals(2, logged("interstitial request"));
    }
}
