/*
 * Sends two asynchronous requests through the shared user API: one fetches a single message and
 * hands its parsed "data" object to the contract, the other reports a message as read and ignores
 * the answer. Each response passes through Constants.codeGet with the held activity, and work goes
 * on only when that returns a map.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.SystemWebContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one message of the message centre and marks it read.
 */
public class SystemWebPresenter {
    public SystemWebContract contract;
    public AppCompatActivity me;

    public SystemWebPresenter(SystemWebContract contract, AppCompatActivity me) {
        this.contract = contract;
        this.me = me;
    }

    /**
     * 消息详情
     */
    public void getMsgInfo(String token, String msg_id) {
        // The loading state is shown before the request is queued; the callbacks below run later.
        contract.showLoading();
        Model.getInstance().getUserApi().getMsgInfo(token, msg_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // The "data" entry is itself parsed into a flat string map, and Success is
                    // reached only when both maps are non-null.
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data != null) {
                        contract.Success(data);
                    }
                }
            }

            // A network failure reaches no contract method.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 标记已读; type is the message category "1" to "4", id the message.
     */
    public void getReadMsg(String token, String type, String id) {
        Model.getInstance().getUserApi().getReadMsg(token, type, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The returned map is not used; the call only has the server record the read.
                Constants.codeGet(me, response);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
