/*
 * Sits between a my-dates screen and the server: each method sends one request and reports the
 * outcome to MyDateContract on the main thread. The list and like requests go through Model and
 * Constants.codeGet, which shows refused replies itself. Ending a sign-up instead posts through
 * BaseOkHttp, whose relative path is joined to the serviceUrl set at start-up, with the activity
 * as the request's context.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.MyDateContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the member's own dates, likes one and ends its sign-up.
 */
public class MyDatePresenter {
    public AppCompatActivity me;
    public MyDateContract contract;

    public MyDatePresenter(AppCompatActivity me, MyDateContract contract) {
        this.me = me;
        this.contract = contract;
    }

    /**
     * 我的约会列表
     */
    public void myOrderList(String token, int page) {
        // On a refused reply, codeGet shows the message and neither dynamicListAndroid nor
        // myDateFailed is called.
        contract.showLoading();
        // type "" asks for the default order, as the radio station list does before a sort is
        // chosen.
        Model.getInstance().getUserApi().myOrderList(token, page, "").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    // The list may be null when data is missing, empty or not an array.
                    contract.dynamicListAndroid(list);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
                // t.getMessage() may be null, for example for an exception thrown without a
                // message.
                contract.myDateFailed(t.getMessage());
            }
        });
    }

    /**
     * 点赞接口
     */
    public void addOrderGood(String token, String order_id, final int position) {
        // position is final so the callback can hand back the tapped row, which the server reply
        // does not identify.
        Model.getInstance().getUserApi().addOrderGood(token, order_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ToastUtil.show(map.get("message"));
                    // For this view flag 2 adds one to good_count.
                    contract.addOrderGood(position, 2);
                }
            }

            // A like that gets no reply shows nothing and leaves the row unchanged.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 结束报名
     */
    public void endOrder(String token, String order_id, final int position) {
        // Sent through HttpRequest like DateDetailsPresenter.endOrder, so codeGet is not applied
        // and the code field is checked here.
        HttpRequest.POST(me, "Order/endOrder", new Parameter()
                        .add("token", token)
                        .add("order_id", order_id)
                , new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // A network error, or a reply that is not a JSON object, ends without any
                        // message; a refused reply shows the server's message.
                        if (error == null) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                            if (map != null && "1".equals(map.get("code"))) {
                                // For this view flag 1 only redraws the row.
                                contract.addOrderGood(position, 1);
                            } else if (map != null) {
                                ToastUtil.show(map.get("message"));
                            }
                        }
                    }
                });
    }
}
