/*
 * Drives the app's message screens under Robolectric against the server reached through Screens.
 * Each test creates members with Screens.member and sets up server state (a payment, an
 * invitation, endpoints put offline, a chat message). It then signs in on the device and opens
 * Main's message tab through newsTab, and checks views, started intents and server rows.
 * Screens.waitUntil polls until the asynchronous replies reach the views. Screens.openNext takes
 * the activity started by the preceding click, so a click must always come first.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.mvp.ui.activity.ChatActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PushSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.talvobex.zdl.socialproject.Screens.rows;
import static com.talvobex.zdl.socialproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1-F4: message categories, a category's messages, reading and deleting one, the chats, a tapped push. */
public class NewsTest extends AppTestBase {

    /** Signs the member in on the device and opens Main's 消息 tab at the given page (0 chats, 1 notices). */
    private static Activity newsTab(String token, String phone, int page) {
        // The sign-in is stored on the device before Main is built, so Main starts as this member
        // rather than signed out.
        Screens.signIn(token, phone, "1", "阿明");
        // setup() takes Main through create, start and resume, so its fragments and tab layout
        // exist before the click below.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, R.id.text_news);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(page).select();
        return main;
    }

    @Test
    public void categoriesShowTheUnreadCountsTheServerHolds() {
        String token = Screens.member("13500120001", "1", "阿明");
        // A type 7 Alipay order is created and then confirmed on the server; this adds the payment
        // notice that text_context_4 later begins with.
        Screens.post("Pay/aliPay", "token", token, "type", "7", "money", "", "member_id", "", "meal_id", "");
        String id = Screens.id(token);
        assertTrue(Screens.server().confirmPayment(Screens.server().lastOrderNo(id)));

        Activity main = newsTab(token, "13500120001", 1);
        // The counts arrive asynchronously, so the test waits on text_4 alone; the assertions
        // after it do not wait and rely on the same load having filled the other fields.
        Screens.waitUntil("the notice counts", () -> "1".equals(text(main, R.id.text_4)));
        assertEquals("1", text(main, R.id.text_1));
        assertTrue(text(main, R.id.text_context_1).startsWith("欢迎加入"));
        assertTrue(text(main, R.id.text_context_4).startsWith("您已支付"));
        // Only categories holding unread messages show their badge; categories 2 and 3 have none
        // for a new member.
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.text_2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.text_3).getVisibility());

        // The fragment at index 2 of Main's fragment manager is the one holding text_right; if
        // Main adds or reorders fragments, this index must follow.
        Screens.click(((FragmentActivity) main).getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.text_right));
        assertEquals(PushSettingsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void categoriesAndMessagesWithoutNetworkSaySoAndCloseTheWait() {
        String token = Screens.member("13500120011", "1", "阿明");
        // Both endpoints fail from the start, so the category load fails when the tab opens and
        // the list load fails when the system messages are opened.
        Screens.server().offline.add("Msg/systemNotice");
        Screens.server().offline.add("Msg/msgList");
        Activity main = newsTab(token, "13500120011", 1);
        // noReply checks the screen's handling of a call that gets no answer; it is run once for
        // the tab and once for the opened list.
        Screens.noReply();
        main.findViewById(R.id.ll_system_news).performClick();
        Screens.openNext();
        Screens.noReply();
    }

    @Test
    public void openingAMessageMarksItReadAndDeletingOneRemovesIt() {
        String token = Screens.member("13500120002", "1", "阿明");
        // The invitation adds a second notice, so category 1 holds two unread: the welcome and the
        // invitation code.
        Screens.server().grantInvitation(Screens.id(token));
        Activity main = newsTab(token, "13500120002", 1);
        Screens.waitUntil("the notice counts", () -> "2".equals(text(main, R.id.text_1)));
        main.findViewById(R.id.ll_system_news).performClick();
        Activity list = Screens.openNext();
        RecyclerView items = list.findViewById(R.id.recyclerView);
        Screens.waitUntil("the messages", () -> items.getChildCount() == 2);
        assertEquals("系统消息", text(list, R.id.text_center));
        assertTrue(Screens.texts(list).contains("邀请码"));

        // The latest comes first: the code; the welcome below it is opened.
        items.getChildAt(1).performClick();
        Activity detail = Screens.openNext();
        WebView web = detail.findViewById(R.id.webView);
        // The detail shows its HTML through loadDataWithBaseURL; the shadow's last call stays null
        // until the message has been fetched.
        Screens.waitUntil("the message", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("欢迎加入"));
        assertEquals("系统消息", text(detail, R.id.text_center));
        // Opening the welcome marks it read on the server, so category 1's unread count drops from
        // 2 to 1.
        Screens.waitUntil("read on the server", () -> "1".equals(rows("Msg/systemNotice", "token", token).get(0).get("count")));

        // A long press on the code asks to delete it and opens nothing.
        View row = items.getChildAt(0);
        // Both events share downTime t, so they form one gesture. Idling the looper past the
        // long-press timeout, plus 200 ms of margin, lets the long-press callback fire before the
        // UP.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        // The long press consumed the gesture, so the UP started no detail screen.
        assertNull(Screens.nextStarted());
        Screens.confirm();
        Screens.waitUntil("the row removed", () -> items.getAdapter().getItemCount() == 1);
        // After the delete, the remaining message is the welcome; its id is used to check that
        // another member cannot delete it.
        String left = rows("Msg/msgList", "token", token, "type", "1").get(0).get("id");
        String stranger = Screens.member("13500120004", "2", "小美");
        // The stranger's delete is refused with the not-found message, and the owner still has one
        // row, so a delete is limited to the owner's own messages.
        assertEquals("消息不存在", JSONUtils.parseKeyAndValueToMap(Screens.post("Msg/delMsg", "token", stranger, "id", left)).get("message"));
        assertEquals(1, rows("Msg/msgList", "token", token, "type", "1").size());
    }

    @Test
    public void theChatsListShowsAChatAndOpensIt() {
        String token = Screens.member("13500120003", "1", "阿明");
        String id = Screens.id(token);
        // The member's chat account is their id plus "m". Logging in as "77m" sends the message,
        // and logging in as the member afterwards puts the conversation on the device.
        EMClient.getInstance().login("77m", "123456", callback());
        EMClient.getInstance().chatManager().sendTextMessage(id + "m", "周末有空吗");
        EMClient.getInstance().login(id + "m", "123456", callback());
        // The callbacks ignore their results, so the only check that the chat arrived is the later
        // waitUntil on the list text.
        ShadowLooper.idleMainLooper();

        Activity main = newsTab(token, "13500120003", 0);
        Screens.waitUntil("the chat", () -> Screens.texts(main).contains("周末有空吗"));
        // The row shows both the last message and the sender's account name.
        assertTrue(Screens.texts(main).contains("77m"));
        RecyclerView chats = main.findViewById(R.id.recycler_conversation);
        chats.getChildAt(0).performClick();
        Activity chat = Screens.openNext();
        assertTrue(chat instanceof ChatActivity);
        assertTrue(Screens.texts(chat).contains("周末有空吗"));
    }

    @Test
    public void aTappedNotificationOpensMainWithItsExtras() {
        // The broadcast imitates JPush's notification-opened intent. The app's receiver must start
        // Main, with the notification id and the extra JSON copied unchanged into the started
        // intent.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent opened = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Bundle extras = opened.getExtras();
        assertEquals(7, extras.getInt("cn.jpush.android.NOTIFICATION_ID"));
        assertEquals("{\"type\":\"1\"}", extras.getString("cn.jpush.android.EXTRA"));
    }

    /**
     * Results are ignored; each test checks the chat's outcome through the screens instead.
     */
    private static com.hyphenate.EMCallBack callback() {
        return new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        };
    }
}
