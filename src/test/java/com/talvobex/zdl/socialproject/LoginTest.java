package com.talvobex.zdl.socialproject;

import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SelectiveSexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A2: logging in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void open() {
        Screens.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_psd)).setText(password);
        login.findViewById(R.id.text_login).performClick();
    }

    @Test
    public void goodCredentialsLogInAndRouteANewMemberToChooseSex() {
        Screens.register("13900000001", "secret1");
        logIn("13900000001", "secret1");
        // The routing happens when the success tip closes; a new member has no sex yet and chooses one.
        final Intent[] next = new Intent[1];
        Screens.waitUntil("the next screen", () -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(SelectiveSexActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(Preferences.getInstance().getString(login, "user", "token").isEmpty());
        assertEquals("13900000001", Preferences.getInstance().getString(login, "name", "phone"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        logIn("", "secret1");
        Screens.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        logIn("13900000002", "");
        Screens.waitUntil("a toast", () -> "请填写密码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() {
        Screens.register("13900000003", "secret3");
        logIn("13900000003", "wrong");
        Screens.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(Preferences.getInstance().getString(login, "user", "token").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
    }
}
