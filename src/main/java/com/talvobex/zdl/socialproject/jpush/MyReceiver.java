/*
 * Handles JPush broadcasts by dispatching on the intent action: it logs registration and
 * notification ids, hands custom messages to processCustomMessage, and opens MainActivity when a
 * notification is tapped. Before dispatching, printBundle turns every extra into a log string,
 * reading typed values for the notification-id and connection keys and expanding the extra JSON
 * field by field. Any exception raised during handling is caught and logged, so a failure ends the
 * current broadcast without rethrowing.
 */
package com.talvobex.zdl.socialproject.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag shared by every Logger call in this receiver.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the intent has no extras, printBundle throws on keySet and the catch ends handling,
        // logging why.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action checks, so any exception it lets through skips
            // every branch below.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {// 获取到推送字符串对应的id
                // The id is only logged here and is not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {// 获取到推送的自定义消息
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {// 获取到通知后的反馈
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {// 跳转到对应界面
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Intent i = new Intent(context, MainActivity.class);
                i.putExtras(bundle);
                // The pushed extras travel with the intent so MainActivity can read them; NEW_TASK
                // is needed because a receiver's Context is not an activity, and CLEAR_TOP reuses
                // an existing MainActivity by clearing the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself rather than the bundle; false when the extra is
                // absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                // Actions not matched above are only logged.
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Logs the exception's text together with the action; nothing is rethrown.
            Logger.e(TAG, "[MyReceiver] " + intent.getAction() + " failed: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key, each starting with a newline, so an empty bundle yields an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection flag are read with their typed getters rather
            // than the generic get used for other keys.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra string adds no line for this key and moves on to the
                // next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each top-level JSON field becomes its own line; for example an extra of
                        // {"a":1,"b":"x"} gives the lines "value: [a - 1]" and "value: [b - x]",
                        // since optString renders non-string values as text.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON adds no lines for this key, and the remaining keys are still
                    // printed.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys use the value's default string form, so a null value prints as
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Only logs the message and its extras under a separate tag; nothing else is done with them.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        Log.d("jiguangtuisong", "======message======" + message);

        Log.d("jiguangtuisong", "======extras======" + extras);
    }

}
