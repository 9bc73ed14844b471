/*
 * Submits feedback text together with a contact phone and closes the calling screen once the
 * server accepts it. The presenter holds no state. The activity is passed in on each call and
 * serves both as the context for Constants.codeGet and as the screen to finish.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackPresenter {
    //意见反馈
    public void getAddFeedBack(String token, String content, String phone, AppCompatActivity activity) {
        // Only the phone is checked here, so empty content is still sent to the server.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.show("请输入您的联系方式");
        }else {
            Model.getInstance().getUserApi().getAddFeedBack(token, content, phone).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // When Constants.codeGet returns null, the activity stays open and no message
                    // from this method is shown.
                    Map<String, String> map = Constants.codeGet(activity, response);
                    if (map!=null){
                        ToastUtil.show(map.get("message"));
                        activity.finish();
                    }
                }

                // Network failures produce no message, and the activity stays open.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }
    }
}
