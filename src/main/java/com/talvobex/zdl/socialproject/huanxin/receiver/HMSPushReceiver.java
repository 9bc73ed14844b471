/*
 * Subclasses the JPush push receiver without overriding anything, so the library's own handling
 * runs unchanged.
 */
package com.talvobex.zdl.socialproject.huanxin.receiver;

import cn.jpush.android.service.PushReceiver;

public class HMSPushReceiver extends PushReceiver {


    private static final String TAG = HMSPushReceiver.class.getSimpleName();
}
