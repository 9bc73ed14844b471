/*
 * Sends a profile edit for avatar, nickname and birthday, then handles the server answer in one of
 * two ways depending on type. The presenter keeps the contract and two activity references. me is
 * only the context passed to Constants.codeGet, while activity is the screen that gets closed. The
 * request runs asynchronously through Retrofit enqueue, so results arrive in the callback after
 * getModBaseDataHead has already returned.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.EditContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPresenter {
    public EditContract editContract;
    /**
     * Used only as the context argument for Constants.codeGet; a different object from activity
     * below, which is the one finished.
     */
    private AppCompatActivity me;
    private Activity activity;

    public EditPresenter(AppCompatActivity me, Activity activity, EditContract editContract) {
        this.me = me;
        this.activity = activity;
        this.editContract = editContract;
    }

    //修改基础信息(昵称、头像、生日)
    public void getModBaseDataHead(String token, String head_pic, String nickname, String birthday, String type) {
        // showLoading is raised before the request is queued; neither callback below hides it.
        editContract.showLoading();
        Model.getInstance().getUserApi().getModBaseDataHead(token, head_pic, nickname, birthday, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null map from Constants.codeGet ends handling here, so neither branch below
                // runs and the contract gets no callback.
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // type must be non-null because equals is called on it. "1" shows the server
                    // message and closes the activity; any other value parses data and hands it to
                    // editSuccess.
                    if (type.equals("1")) {
                        ToastUtil.show(map.get("message"));
                        activity.finish();
                    } else {
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        // If data does not parse into a map, the screen gets no result and stays
                        // open.
                        if (data != null) {
                            editContract.editSuccess(data);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
}
