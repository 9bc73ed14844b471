/*
 * Drives one launch of the app for inspection. start() asks the package manager which activity
 * answers the launcher intent, opens it through Screens, runs past the splash, and prints every
 * screen it reaches with show(), which lists the screen's texts under its class name. The guide
 * page gets one more click and print, so the output ends on the screen after it.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talvobex.zdl.socialproject.mvp.ui.activity.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start under Robolectric (not a test: it checks nothing). It starts the server replacement,
 * launches the manifest's launcher activity as Android would, runs the clock past the splash and prints
 * the screen it reached with its texts; on a first launch it goes on from the guide page to the next.
 * Run: mvn -q test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() {
        Screens.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken, so the manifest must declare a launcher activity for this
        // package; with none, get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        show(Screens.open(launch));
        Screens.pastSplash();
        Activity screen = Screens.openNext();
        show(screen);
        // Only a guide page gets the extra click, so other launches stop after the second print.
        if (screen instanceof GuidePageActivity) {
            screen.findViewById(R.id.text_enter).performClick();
            show(Screens.openNext());
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
