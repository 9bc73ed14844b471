/*
 * Shared handling of Retrofit replies. Both methods close the wait dialog first, so every request
 * that opened one ends with it closed, whatever the outcome.
 */
package com.talvobex.zdl.socialproject.config;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Response;

public class Constants {

    /**
     * Checks a reply of the server: closes the wait dialog, and returns the top-level keys ("code",
     * "message", "data" as JSON text) when code is 1. Otherwise it shows the message and returns null.
     * The activity may be null.
     */
    public static Map<String, String> codeGet(AppCompatActivity me, Response<JsonObject> response) {
        WaitDialog.dismiss();
        JsonObject body = response.body();
        // Retrofit gives a null body for a status outside 200 to 299; for example, status 500
        // shows "网络错误 500".
        if (body == null) {
            ToastUtil.show("网络错误 " + response.code());
            return null;
        }
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(String.valueOf(body));
        // code is compared as text: JSONUtils turns the number 1 into "1", and a code of 0 or -1
        // falls through to the message toast.
        if (map != null && "1".equals(map.get("code"))) {
            return map;
        }
        ToastUtil.show(map == null ? null : map.get("message"));
        return null;
    }

    /** A request that got no reply: closes the wait dialog and says so, as codeGet does for a refused one. */
    public static void netFailed() {
        WaitDialog.dismiss();
        ToastUtil.show("网络错误");
    }
}
