/*
 * Binds an Alipay account and holder name to the user's token. The presenter keeps no state.
 * getBindAliPay takes the activity to finish and the AppCompatActivity used as codeGet's context
 * as arguments. It validates the account and then the name, and on a non-null codeGet result it
 * toasts the server's message and finishes the activity.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindingAliPayPresenter {

    /**
     * token is not validated; only alipay_account and name are checked, in that order.
     */
    public void getBindAliPay(Activity activity, AppCompatActivity me, String token, String alipay_account, String name){
        if (TextUtils.isEmpty(alipay_account)){
            ToastUtil.show("请输入支付宝账号");
        }else if (TextUtils.isEmpty(name)){
            ToastUtil.show("请输入支付宝姓名");
        }else {
            Model.getInstance().getUserApi().getBindAlipay(token,alipay_account,name).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        ToastUtil.show(map.get("message"));
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure only calls Constants.netFailed, and the activity stays open.
                    Constants.netFailed();
                }
            });
        }
    }
}
