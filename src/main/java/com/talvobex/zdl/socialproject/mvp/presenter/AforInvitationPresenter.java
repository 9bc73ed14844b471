/*
 * Validates and submits an application (city, source channel, phone) with the user's token and a
 * parent value, then hands the response map to the contract's Success. All checks run before any
 * request, so nothing is sent whenever a toast is shown. No loading state is shown, and a failed
 * request triggers no callback.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.AforInvitationContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AforInvitationPresenter {
    /**
     * The view side of the form, which receives the accepted result.
     */
    private AforInvitationContract aforInvitationContract;
    private AppCompatActivity me;

    public AforInvitationPresenter(AforInvitationContract aforInvitationContract, AppCompatActivity me) {
        this.aforInvitationContract = aforInvitationContract;
        this.me = me;
    }

    /**
     * Checks in this order: token, city, where, phone. It toasts for the first one missing and
     * sends nothing. An accepted application goes to the contract's Success.
     */
    public void getAddApply(String token, String city, String where, String phone, String parent){
        if (TextUtils.isEmpty(token)){
            ToastUtil.show("登录失效");
        }else if (TextUtils.isEmpty(city)){
            ToastUtil.show("请输入城市");
        }else if (TextUtils.isEmpty(where)){
            ToastUtil.show("请输入您获取的渠道");
        }else if (TextUtils.isEmpty(phone)){
            ToastUtil.show("请输入电话");
        }else {
            // parent is not validated and is forwarded exactly as given.
            Model.getInstance().getUserApi().getAddApply(token,city,where,phone,parent).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me, response);
                    // Success receives the whole response map, not its "data" entry.
                    if (map != null) aforInvitationContract.Success(map);
                }

                // A transport failure is dropped with no toast and no contract call.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }
    }
}
