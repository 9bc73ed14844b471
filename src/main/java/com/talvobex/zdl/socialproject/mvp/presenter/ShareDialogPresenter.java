/*
 * Fetches the current invitation data for a share dialog. getInviteNow shows loading, requests
 * with the token, and passes the parsed "data" object to the contract's Success. Network failures
 * go to Constants.netFailed.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.ShareDialogContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDialogPresenter {
    private ShareDialogContract contract;
    private AppCompatActivity me;
    public ShareDialogPresenter(ShareDialogContract contract,AppCompatActivity me){
        this.contract=contract;
        this.me=me;
    }

    public void getInviteNow(String token){
        // Loading is shown before the request is queued; on a null codeGet result no contract
        // method follows.
        contract.showLoading();
        Model.getInstance().getUserApi().getInviteNow(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if(map!=null){
                    // The parsed map is not null-checked, so Success can receive null when "data"
                    // does not parse to an object.
                    Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    contract.Success(stringMap);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
}
