/*
 * Loads invitation data and activity rules for the invite-friends screen and hands each to its own
 * contract callback. Both requests follow the same path: showLoading, enqueue, check the response
 * through Constants.codeGet with the stored activity, then parse data into a map. They differ only
 * in how a missing data map is reported.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.InvitationContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请好友
 */
public class InvitationPresenter {
    /**
     * Receives showLoading, then Success or ruleSuccess, depending on which request returned.
     */
    private InvitationContract contract;
    private AppCompatActivity me;

    public InvitationPresenter(InvitationContract contract, AppCompatActivity me) {
        this.contract = contract;
        this.me = me;
    }

    //获取邀请好友数据
    public void getInviteFriends(String token) {
        contract.showLoading();
        Model.getInstance().getUserApi().getInviteFriends(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // When codeGet accepts the response but data does not parse into a map, the
                    // server's own message is shown instead of calling Success.
                    if (data == null) {
                        ToastUtil.show(map.get("message"));
                    } else {
                        contract.Success(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    //获取活动规则
    public void getActivityRule() {
        contract.showLoading();
        Model.getInstance().getUserApi().getActivityRule().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // Unlike the invitation request, the fallback here is a fixed text rather than
                    // the response message.
                    if (data == null) {
                        ToastUtil.show("没有获取到数据");
                    } else {
                        contract.ruleSuccess(data);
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
