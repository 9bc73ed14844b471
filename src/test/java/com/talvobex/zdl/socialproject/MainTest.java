/*
 * Opens Main for a signed-in man, waits for a listed woman on home, then switches to the 我的 tab
 * and checks that his own name replaces the list.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;

import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** B1: Main with its four tabs. */
public class MainTest extends AppTestBase {

    @Test
    public void showsTheHomeListAndSwitchesTabs() {
        Screens.member("13900000101", "2", "小美");
        Screens.signedIn("13900000102", "1", "阿强");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitUntil("the home list", () -> Screens.texts(main).contains("小美"));
        Screens.click(main, R.id.text_my);
        Screens.waitUntil("my page", () -> Screens.texts(main).contains("阿强") && !Screens.texts(main).contains("小美"));
        assertTrue(Screens.texts(main).contains("我的"));
    }
}
