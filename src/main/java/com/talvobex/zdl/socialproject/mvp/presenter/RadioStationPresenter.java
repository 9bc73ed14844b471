/*
 * Serves the radio station tab. The list and like requests go through Model and Constants.codeGet
 * and report to RadioStationContract. Ending a sign-up posts through BaseOkHttp to Order/endOrder,
 * relative to the server set at start-up, and checks the reply here. Both row changes share
 * contract.addOrderGood and are told apart by the flag, whose values differ from
 * MyDatePresenter's: a like sends 1 here and 2 there.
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
import com.talvobex.zdl.socialproject.mvp.contract.RadioStationContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the date list of the radio station tab, likes a date and ends its sign-up.
 */
public class RadioStationPresenter {
    public RadioStationContract contract;
    public AppCompatActivity me;

    public RadioStationPresenter(RadioStationContract contract, AppCompatActivity me) {
        this.contract = contract;
        this.me = me;
    }

    /**
     * 电台列表接口
     */
    public void getOrderList(String token, String page, String type, String city) {
        // page is text here, unlike the int in MyDatePresenter, and page, type and city are sent
        // as given.
        contract.showLoading();
        // system_type "2" marks the Android client, as type_login "2" does in Member/threeLogin.
        // A null city is left out of the form.
        Model.getInstance().getUserApi().getOrderList(token, page, type, city, "2").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // An empty or missing list is passed on as null; on a later page the view
                    // reads that as the end of the list.
                    ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    contract.RadioSuccess(list);
                }
            }

            // With no reply, the view gets no RadioSuccess call and no message, so nothing here
            // ends the loading state that showLoading started.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 点赞接口
     */
    public void addOrderGood(String token, String order_id, final int position) {
        // The tapped position passes through the callback unchanged.
        Model.getInstance().getUserApi().addOrderGood(token, order_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ToastUtil.show(map.get("message"));
                    // For this view flag 1 marks the row liked and adds one to good_count.
                    contract.addOrderGood(position, 1);
                }
            }

            // A like that gets no reply is dropped without a message.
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
                        // error is set when the request failed, and then nothing is shown; a reply
                        // that does not parse as an object also ends here without a message.
                        if (error == null) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                            if (map != null && "1".equals(map.get("code"))) {
                                // For this view flag 2 removes the ended date from the list.
                                contract.addOrderGood(position, 2);
                            } else if (map != null) {
                                // A refused end, with a code other than "1", shows the server's
                                // message and leaves the row as it is.
                                ToastUtil.show(map.get("message"));
                            }
                        }
                    }
                });
    }
}
