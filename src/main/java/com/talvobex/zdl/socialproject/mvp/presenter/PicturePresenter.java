/*
 * Sends one request through Model with the image id and member id it is given, and returns nothing
 * to the caller.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the server that a viewer has seen (and so burned) a burn-after-reading photo.
 */
public class PicturePresenter {
    public AppCompatActivity me;

    public PicturePresenter(AppCompatActivity me) {
        this.me = me;
    }

    /**
     * 查看阅后即焚图片
     */
    public void lookImage(String token, String img_id, String cover_member_id) {
        // me is passed only to codeGet; the data in the reply is not read.
        Model.getInstance().getUserApi().lookImage(token, img_id, cover_member_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The callers mark the photo burned themselves; only a failure is shown.
                Constants.codeGet(me, response);
            }

            // A request that gets no reply is dropped without a message, and nothing here closes
            // the wait dialog.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
