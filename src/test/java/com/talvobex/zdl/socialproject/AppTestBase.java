/*
 * startServer and leaveClean bracket every test. The first makes sure Screens' server runs before
 * a test opens a screen, and the second undoes what a test leaves in process-wide state. The event
 * bus sweep covers every activity the lifecycle monitor reports in any stage, every fragment of a
 * FragmentActivity and, recursively, the children of added fragments, because any of these may be
 * a subscriber.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.kongzue.dialog.v3.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

/**
 * What every test class extends: the server replacement runs, and a test leaves nothing behind that breaks
 * the next one in the same JVM. ButterKnife takes clicks again only once the post of the last click has run
 * (Robolectric drops what is still posted when a test ends); the wait dialog is kept in a static, so a later
 * WaitDialog.show() would dismiss it on a screen that is gone: it is closed while its screen lives; and the
 * test's screens, never destroyed, stop listening on the event bus, so a later test's event (an upload)
 * does not reach them. Paths a test took offline answer again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        Screens.server();
    }

    @After
    public void leaveClean() {
        Screens.server().offline.clear();
        // This first idle runs the posted work, including the one that lets ButterKnife take
        // clicks again, before the dialog is touched.
        ShadowLooper.idleMainLooper();
        WaitDialog.dismiss();
        // The second idle runs whatever the dismiss itself posted, so none of it is left pending
        // when the test ends.
        ShadowLooper.idleMainLooper();
        for (Stage stage : Stage.values()) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                stopListening(screen);
                if (screen instanceof FragmentActivity) {
                    stopListening(((FragmentActivity) screen).getSupportFragmentManager());
                }
            }
        }
    }

    private static void stopListening(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            stopListening(fragment);
            // Child fragments are walked only under fragments that are added.
            if (fragment.isAdded()) {
                stopListening(fragment.getChildFragmentManager());
            }
        }
    }

    private static void stopListening(Object subscriber) {
        // The isRegistered check makes unregister run only for objects that really subscribed.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
