package com.talvobex.zdl.socialproject;

import com.kongzue.dialog.v3.WaitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * What every test class extends: the server replacement runs, and a test leaves nothing behind that breaks
 * the next one in the same JVM. ButterKnife takes clicks again only once the post of the last click has run
 * (Robolectric drops what is still posted when a test ends), and the wait dialog is kept in a static, so a
 * later WaitDialog.show() would dismiss it on a screen that is gone: it is closed while its screen lives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        Screens.server();
    }

    @After
    public void leaveClean() {
        ShadowLooper.idleMainLooper();
        WaitDialog.dismiss();
        ShadowLooper.idleMainLooper();
    }
}
