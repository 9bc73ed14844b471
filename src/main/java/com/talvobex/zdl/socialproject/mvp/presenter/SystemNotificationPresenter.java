/*
 * Loads the system notice list for the signed-in user. getSystemNotice shows loading, requests the
 * notices with the token and parses the "data" array into a list of maps. It passes the list to
 * the contract only when parsing gives one.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.SystemNotificationContract;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemNotificationPresenter {
   public SystemNotificationContract contract;
   public AppCompatActivity me;
   public SystemNotificationPresenter(SystemNotificationContract contract,AppCompatActivity me){
       this.contract=contract;
       this.me=me;
   }
    public void getSystemNotice(String token){
        // The loading state is shown here; codeGet or netFailed closes it.
        contract.showLoading();
        Model.getInstance().getUserApi().getSystemNotice(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if(map!=null){
                    ArrayList<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    // A null list, as when "data" is missing or not an array, ends the call with
                    // no Success, so the view receives nothing to render.
                    if(maps!=null){
                        contract.Success(maps);
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures go through the shared handler instead of the contract, so the
                // view has no failure callback of its own here.
                Constants.netFailed();
            }
        });
    }

}
