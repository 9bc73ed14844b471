/*
 * Sends withdrawal and fee-quote requests for an activity and sends the replies back to it.
 * addWithdraw checks the amount, posts the request and opens CashSuccessActivity once
 * Constants.codeGet yields a map. serviceCharge asks for the fee and hands the parsed "data"
 * object to the contract's Success. Both callbacks pass the activity held in me to codeGet, so the
 * constructor must get a real activity.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.PreservationContract;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CashSuccessActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreservationPresenter {
    public PreservationContract contract;
    public AppCompatActivity me;

    public PreservationPresenter(AppCompatActivity me,PreservationContract contract){
           this.me=me;
           this.contract=contract;
    }

    public void addWithdraw(String token,String org_money,String service_charge){
        // An empty or null amount stops here with a toast, and no request is sent; the fee
        // argument is not checked at all.
        if(TextUtils.isEmpty(org_money)){
            ToastUtil.show("提现金额不能为空！");
        }else {
            Model.getInstance().getUserApi().addWithdraw(token,org_money,service_charge).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A null map means codeGet did not accept the reply, so only a non-null map
                    // counts as a successful withdrawal.
                    Map<String, String> map = Constants.codeGet(me, response);
                    if(map!=null){
                          CashSuccessActivity.start(me);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Constants.netFailed();
                }
            });
        }

    }
     /** The fee request of the latest keystroke; an older one still running is cancelled, so its reply is dropped. */
     private Call<JsonObject> feeCall;

     public void serviceCharge(String service_charge){
         if (feeCall != null) feeCall.cancel();
         feeCall = Model.getInstance().getUserApi().serviceCharge(service_charge);
         feeCall.enqueue(new Callback<JsonObject>() {
             @Override
             public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                 Map<String, String> map = Constants.codeGet(me, response);
                 if(map!=null){
                     // The fee details sit under the "data" key as a JSON object string, and
                     // Success is called only when it parses to a map.
                     Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                     if(stringMap!=null){
                         contract.Success(stringMap);
                     }
                 }
             }

             // Failures, including earlier calls cancelled by a newer keystroke, are dropped with
             // no message, so the view keeps the last fee it got.
             @Override
             public void onFailure(Call<JsonObject> call, Throwable t) {

             }
         });
     }
}
