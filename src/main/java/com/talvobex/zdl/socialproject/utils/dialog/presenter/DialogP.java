/*
 * Sends the request that cancels the user's like, authorised by the token. When Constants.codeGet
 * returns a map for the response, the server message is shown and the stored activity is finished.
 */
package com.talvobex.zdl.socialproject.utils.dialog.presenter;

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

public class DialogP {
    /**
     * This activity is passed to Constants.codeGet, and activity is the one that gets closed.
     */
    public AppCompatActivity me;
    public  Activity activity;

    public DialogP(Activity activity, AppCompatActivity me) {
        this.activity = activity;
        this.me =  me;
    }

    //取消 我喜欢的人
    public void cancelMylike(String token) {
        Model.getInstance().getUserApi().cancelMyLike(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> json = Constants.codeGet(me, response);
                if (json != null) {
                    ToastUtil.show(json.get("message"));
                    // Runs only after a non-null result, so a response rejected by codeGet leaves
                    // the screen open.
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
