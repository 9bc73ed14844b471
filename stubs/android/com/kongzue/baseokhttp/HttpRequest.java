// Stand-in for the kongzue BaseOkHttp library's request helper (com.kongzue.baseokhttp.HttpRequest):
// hands the request to OkHttp and delivers the reply on the main thread.
package com.kongzue.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.Parameter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    private static final OkHttpClient client = new OkHttpClient();

    public static void POST(Context context, String url, Parameter parameter, final ResponseListener listener) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BaseOkHttp.serviceUrl + url;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(parameter.toRequestBody()).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        deliver(listener, body, null);
                    } else {
                        deliver(listener, null, new IOException("HTTP " + response.code() + " " + body));
                    }
                } catch (IOException e) {
                    deliver(listener, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final ResponseListener listener, final String response, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResponse(response, error);
                }
            }
        });
    }
}
