/*
 * Reads headset plug state and microphone presence from a broadcast's extras and formats them into
 * a status message.
 */
package com.talvobex.zdl.socialproject.huanxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插入广播接受
 */
public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or zero state extra counts as unplugged; any other value, such as 1, counts as
        // plugged.
        boolean plugged = true;
        int state = intent.getIntExtra("state", 0);
        if (state == 0) {
            plugged = false;
        }

        String name = intent.getStringExtra("name");
        int microphone = intent.getIntExtra("microphone", 0);
        // Any nonzero microphone extra means the headset has a microphone; a missing extra
        // defaults to 0, meaning none.
        boolean hasMicrophone = microphone != 0;
        String message = String.format("耳机插入: %b, 有麦克风: %b", plugged, hasMicrophone);
    }
}
