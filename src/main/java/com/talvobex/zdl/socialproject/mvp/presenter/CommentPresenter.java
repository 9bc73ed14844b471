/*
 * Posts a comment on an order and closes the screen once the server accepts it. The request is
 * enqueued through Retrofit. Only when Constants.codeGet returns a map for the response is the
 * message toasted and the activity finished.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter {
    private AppCompatActivity me;
    /**
     * Kept apart from me: me goes to codeGet, while this one is the screen that finish closes.
     */
    private Activity activity;

    public CommentPresenter(AppCompatActivity me, Activity activity) {
        this.me = me;
        this.activity = activity;
    }

    /**
     * 添加评论
     */
    public void addOrderComment(String token, String order_id, String content) {
        Model.getInstance().getUserApi().addOrderComment(token, order_id, content).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ToastUtil.show(map.get("message"));
                    activity.finish();
                }
            }

            // A failed request does nothing, so the comment screen stays open.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

}
