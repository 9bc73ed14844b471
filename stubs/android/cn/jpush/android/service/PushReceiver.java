// Stand-in for the JPush SDK's system-event receiver (cn.jpush.android.service.PushReceiver).
// The push service cannot be had here: there is no push connection to wake, so events are only logged.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PushReceiver", "no push service here; ignored " + intent.getAction());
    }
}
