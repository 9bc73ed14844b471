/*
 * Keeps the application context that init stores and posts each non-empty message to the main
 * looper as a short toast, so show can be called from worker threads.
 */
package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A toast without a context at the call: the application's context is given once by init, and the
 * toast is shown on the main thread. Empty texts show nothing.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // msg is final so that the posted runnable can use it. Each call makes a new
                // toast, so quick repeats are shown one after another.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
