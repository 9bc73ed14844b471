/*
 * Robolectric tests of where the splash screen goes on start, chosen by what is saved in
 * Preferences. Each test commits its values before calling launch, which sets up SplashActivity,
 * moves past it and returns the intent the splash started. With nothing saved the guide page
 * opens, and its enter button leads to a login screen showing 登录. A page count with no token leads
 * to LoginActivity, and a page count with a saved token, sex and nickname leads to MainActivity.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.GuidePageActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A1: the splash routes on the saved state. */
public class StartTest extends AppTestBase {

    private Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pastSplash();
        return Screens.nextStarted();
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
        Intent guide = launch();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        Activity page = Screens.open(guide);
        page.findViewById(R.id.text_enter).performClick();
        Activity login = Screens.openNext();
        assertTrue(login instanceof LoginActivity);
        assertTrue(Screens.texts(login).contains("登录"));
    }

    @Test
    public void laterLaunchWithoutTokenOpensLogin() {
        // Only the page count is saved, so there is no token to skip login with and login is
        // expected.
        Preferences.getInstance().commit(RuntimeEnvironment.getApplication(), "page", "count", 1);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedTokenSkipsLogin() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Preferences.getInstance().commit(app, "page", "count", 3);
        Preferences.getInstance().commit(app, "user", "token", "t1");
        Preferences.getInstance().commit(app, "user", "sex", "2");
        Preferences.getInstance().commit(app, "user", "nickname", "小美");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
