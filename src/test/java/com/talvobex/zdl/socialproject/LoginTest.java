/*
 * LoginActivity is tested by typing a phone and password and tapping login against accounts made
 * with Screens.register. Each outcome is read from the started intent, Preferences and toasts. A
 * fresh activity is built before every test, so no field text carries over.
 */
package com.talvobex.zdl.socialproject;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SelectiveSexActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A2: logging in with phone and password. */
public class LoginTest extends AppTestBase {
    private LoginActivity login;

    @Before
    public void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are filled before the tap, so each call replaces whatever the previous call
     * typed.
     */
    private void logIn(String phone, String password) {
        Screens.type(login, R.id.edit_phone, phone);
        Screens.type(login, R.id.edit_psd, password);
        Screens.click(login, R.id.text_login);
    }

    @Test
    public void goodCredentialsLogInAndRouteANewMemberToChooseSex() {
        Screens.register("13900000001", "secret1");
        logIn("13900000001", "secret1");
        // The routing happens when the success tip closes; a new member has no sex yet and chooses one.
        assertEquals(SelectiveSexActivity.class.getName(), Screens.started().getComponent().getClassName());
        // A successful login stores a token under "user" and the phone under "name".
        assertFalse(Preferences.getInstance().getString(login, "user", "token").isEmpty());
        assertEquals("13900000001", Preferences.getInstance().getString(login, "name", "phone"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        logIn("", "secret1");
        Screens.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        logIn("13900000002", "");
        // Waits for the exact text, because the toast from the empty phone may still be the
        // latest.
        Screens.waitUntil("a toast", () -> "请填写密码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() {
        Screens.register("13900000003", "secret3");
        logIn("13900000003", "wrong");
        Screens.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // A refused login stores no token. The toast carries the server's message, which mentions
        // the password.
        assertTrue(Preferences.getInstance().getString(login, "user", "token").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
    }
}
