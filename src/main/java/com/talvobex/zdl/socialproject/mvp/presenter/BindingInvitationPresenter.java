/*
 * Looks up or binds the inviter for the current user through one endpoint, and type chooses the
 * behaviour. Type 1 passes the parsed "data" to the contract's success. Type 2 requires an invite
 * code and finishes the activity once a bind is reported. The two-argument constructor leaves
 * contract null, and success is reached only for type 1.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.BindingInvitationContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:邀请绑定
 */

public class BindingInvitationPresenter {
    public AppCompatActivity me;
    public Activity activity;
    public BindingInvitationContract contract;

    public BindingInvitationPresenter(Activity activity, AppCompatActivity me) {
        this.activity = activity;
        this.me = me;
    }

    public BindingInvitationPresenter(Activity activity, AppCompatActivity me, BindingInvitationContract contract) {
        this.activity = activity;
        this.me = me;
        this.contract = contract;
    }

    /**
     * An empty invite_code is rejected only for type 2; other types send it as given.
     */
    public void getWhoInviteMe(String token, String invite_code, final int type){
        if (type==2&&TextUtils.isEmpty(invite_code)){
            ToastUtil.show("请输入邀请码！");
        }else {
            Model.getInstance().getUserApi().getWhoInviteMe(token,invite_code).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // The message is compared with the literal 绑定成功 before "data" is read, and
                        // a match finishes the activity for any type. The response must carry a
                        // "message" entry.
                        if (map.get("message").equals("绑定成功")){
                            activity.finish();
                        }else {
                            Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            // Worked cases: type 2 with no parsable "data" toasts the message, and
                            // type 1 with none does nothing. Type 1 with data calls success, and
                            // any other type with data, for example type 3, finishes the activity.
                            if (data==null){
                                if (type==2){
                                    ToastUtil.show(map.get("message"));
                                }
                            }else {
                                if (type==1){
                                    contract.success(data);
                                }else {
                                    activity.finish();
                                }

                            }
                        }

                    }
                }

                // A transport failure produces no toast and no callback.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }

    }
}
