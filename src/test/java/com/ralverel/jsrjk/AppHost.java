/*
 * Walks the app's screens under Robolectric. It resolves the launcher activity, builds it and
 * waits for the next activity it starts. It then prints the screen's app fragments and visible
 * texts and repeats with that next intent. The walk ends when a screen starts nothing within the
 * wait, or after ten screens.
 */
package com.ralverel.jsrjk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, with Robolectric standing in for Android: starts the manifest's launcher activity,
 * follows each activity that a screen starts, and prints each screen reached with the texts shown on it.
 * Run by the README's start command; the test run leaves it out (its name is no test's name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has already granted the permission that the main screen asks for
        TestSupport.grantStartPermission();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity the manifest marks as a launcher; with none, get(0) throws.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        // The ten-screen cap stops a loop of screens that keep starting each other.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Up to 100 rounds of 20 ms, about two seconds: sleeping lets worker threads finish,
            // and idling runs what they posted to the main thread.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Printed after the wait, so the texts show the screen as it was when it moved on or
            // the wait ran out.
            System.out.println("== " + activity.getClass().getSimpleName());
            if (activity instanceof FragmentActivity) {
                for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    // Only fragments from the app's own package are listed, which leaves out
                    // library fragments.
                    if (page.getClass().getName().startsWith(app.getPackageName())) {
                        System.out.println("   page " + page.getClass().getSimpleName());
                    }
                }
            }
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields count too, being TextView subclasses; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
