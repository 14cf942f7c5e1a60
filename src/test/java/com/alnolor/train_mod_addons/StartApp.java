/*
 * Launches each activity the manifest marks MAIN/LAUNCHER under Robolectric and idles the main
 * looper so posted callbacks run. For each one it prints a text outline of the visible view tree,
 * the next intent the activity started, and any dialog still open. The outline walk stops at
 * hidden views and at text, image and com.google views, so their children never appear.
 */
package com.alnolor.train_mod_addons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would: every MAIN/LAUNCHER activity that the manifest declares, and
 * prints what each screen then shows. Not a test (it asserts nothing): mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // A declared activity with no matching class throws ClassNotFoundException and ends
            // the whole run.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + info.activityInfo.name);
            print(activity.getWindow().getDecorView());
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("  started next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            // The latest dialog is shared across launches, so it is dismissed once printed; a
            // later activity with no dialog then sees it as not showing and doesn't print it
            // again.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog open:");
                print(dialog.getWindow().getDecorView());
                dialog.dismiss();
            }
        }
    }

    static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView falls through and prints only if its class is under com.google.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + (view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("  " + view.getClass().getSimpleName() + (((ImageView) view).getDrawable() == null ? " (empty)" : ""));
        } else if (view.getClass().getName().startsWith("com.google")) {
            System.out.println("  " + view.getClass().getSimpleName());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
