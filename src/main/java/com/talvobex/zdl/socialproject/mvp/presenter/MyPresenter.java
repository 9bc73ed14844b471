/*
 * Loads the current user's base data for the "my" screen and resets the avatar to its default,
 * reporting each result through MyContract. The activity is passed in on each call and used only
 * as the context for Constants.codeGet. Neither call shows a loading state.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.MyContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPresenter {
    private MyContract myContract;

    public MyPresenter(MyContract myContract) {
        this.myContract = myContract;
    }

    //获取基础数据
    public void getMemberBaseData(String token, AppCompatActivity me) {
        Model.getInstance().getUserApi().getMyIndex(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // MySuccess fires only when codeGet returns a map and data also parses into
                    // one; otherwise nothing reaches the screen.
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data != null) {
                        myContract.MySuccess(data);
                    }
                }
            }

            // Network failures give no callback and no message, so the screen keeps whatever it
            // showed before.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    //恢复默认头像
    public void replyImage(String token, AppCompatActivity me) {
        Model.getInstance().getUserApi().replyImage(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map!=null){
                    // recovery receives no data, only the signal that the server accepted the
                    // reset; the screen has to fill in the default avatar itself.
                    myContract.recovery();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
