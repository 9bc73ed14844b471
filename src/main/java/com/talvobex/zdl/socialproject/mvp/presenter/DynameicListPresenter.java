/*
 * Loads a member's dynamic list and records a like on an order for a DynamicListContract view.
 * Both requests are Retrofit calls whose responses pass through Constants.codeGet with the
 * activity, and transport failures go to Constants.netFailed.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.DynamicListContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynameicListPresenter {
    private AppCompatActivity me;
    private DynamicListContract contract;

    public DynameicListPresenter(AppCompatActivity me, DynamicListContract contract) {
        this.me = me;
        this.contract = contract;
    }

    /**
     * 动态列表
     */
    public void getDynamicList(String token, String member_id) {
        // showLoading runs before the request is enqueued, so the view can show progress while it
        // waits.
        contract.showLoading();
        Model.getInstance().getUserApi().getDynamicList(token, member_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ArrayList<Map<String, String>> data = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    // If the data field does not parse into a list, the server message is toasted
                    // and dycSuccess is skipped, so the view only ever receives a non-null list.
                    if (data == null) {
                        ToastUtil.show(map.get("message"));
                    } else {
                        contract.dycSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }


    /**
     * 点赞活动接口
     */
    public void addOrderGood(String token, String order_id, int item) {
        // item is not sent to the server. After a success it is passed back to addOrderGood so the
        // reply can be matched to the entry the caller gave; for example, item 3 comes back as 3.
        Model.getInstance().getUserApi().addOrderGood(token, order_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // The server message is toasted before the view callback runs.
                    ToastUtil.show(map.get("message"));
                    contract.addOrderGood(item);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
}
