/*
 * Builds one Retrofit client on the first getInstance call and hands its RetrofitInterface to the
 * presenters.
 */
package com.talvobex.zdl.socialproject.http.https;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.easeui.utils.map.BaseUrl;
import com.talvobex.zdl.socialproject.config.RetrofitInterface;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the server at BaseUrl.BaseHttpUrl; replies are delivered on the main thread.
 */
public class Model {
    private static Model instance;
    private final RetrofitInterface userApi;

    private Model() {
        final Handler main = new Handler(Looper.getMainLooper());
        // baseUrl is read only here, so BaseHttpUrl must be set, ending in "/" as Retrofit
        // requires, before the first getInstance call; later changes are not picked up.
        userApi = new Retrofit.Builder()
                .baseUrl(BaseUrl.BaseHttpUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Callbacks run on the main looper, so presenters can dismiss dialogs and
                        // update views directly.
                        main.post(command);
                    }
                })
                .build()
                .create(RetrofitInterface.class);
    }

    public static synchronized Model getInstance() {
        if (instance == null) {
            instance = new Model();
        }
        return instance;
    }

    public RetrofitInterface getUserApi() {
        return userApi;
    }
}
