/*
 * Submits or queries an agent application through one endpoint, and type chooses the mode. For
 * type "1" the parsed "data" object goes to the contract's AddAgentSuccess. For any other type the
 * server's message is toasted and the given activity is finished. The AppCompatActivity is the
 * context for Constants.codeGet, and the separate Activity is the one that gets finished.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.AddAgentContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:添加代办界面
 */

public class AddAgentPresenter {
    private AppCompatActivity me;
    private AddAgentContract contract;
    private Activity activity;

    public AddAgentPresenter(AppCompatActivity me, AddAgentContract contract, Activity activity) {
        this.me = me;
        this.contract = contract;
        this.activity = activity;

    }

    /**
     * type must not be null, because the callback calls equals on it. It is final so the callback
     * can read it.
     */
    public void addAgent(String token, String tel, String name, String information, final String type) {
        contract.showLoading();
        Model.getInstance().getUserApi().addAgent(token, tel, name, information, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    //如果是查询
                    if (type.equals("1")) {
                        // data is null when there is no application yet ("data" absent or not an object).
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        if (data != null) contract.AddAgentSuccess(data);
                    } else {
                        // For any type other than "1", a non-null codeGet result closes the screen
                        // without looking at "data".
                        ToastUtil.show(map.get("message"));
                        activity.finish();

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The loading state started by addAgent is not cleared on failure, and the
                // contract is not told.
                Constants.netFailed();
            }
        });

    }
}
