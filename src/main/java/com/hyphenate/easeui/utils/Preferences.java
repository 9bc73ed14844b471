/*
 * Reads and writes string and int values in private SharedPreferences files named by the caller,
 * through one shared instance. Every method first goes through file(), which keeps the application
 * context of the latest non-null context it is given, so later calls may pass null.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values, one SharedPreferences file per name ("user", "name", "page"). An absent string reads
 * as "" and an absent number as 0. A null context falls back to the application's.
 */
public class Preferences {
    private static final Preferences instance = new Preferences();
    /**
     * Holds the application context rather than an activity, so the static reference keeps no
     * screen alive; it is replaced on every call with a non-null context.
     */
    private static Context appContext;

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences file(Context ctx, String name) {
        if (ctx != null) {
            appContext = ctx.getApplicationContext();
        }
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before it returns, so a read or a process exit that follows sees the
     * value; set uses apply, which returns at once and writes in the background.
     */
    public void commit(Context ctx, String name, String key, String value) {
        file(ctx, name).edit().putString(key, value).commit();
    }

    public void commit(Context ctx, String name, String key, int value) {
        file(ctx, name).edit().putInt(key, value).commit();
    }

    public void set(Context ctx, String name, String key, String value) {
        file(ctx, name).edit().putString(key, value).apply();
    }

    public void set(Context ctx, String name, String key, int value) {
        file(ctx, name).edit().putInt(key, value).apply();
    }

    public String getString(Context ctx, String name, String key) {
        String value = file(ctx, name).getString(key, "");
        return value == null ? "" : value;
    }

    public int getInt(Context ctx, String name, String key) {
        return file(ctx, name).getInt(key, 0);
    }

    public void cleanAll(Context ctx, String name) {
        file(ctx, name).edit().clear().commit();
    }
}
