/*
 * Loads a list of messages of a given type and hands it to the view. getMsgList shows loading,
 * parses the "data" array of the reply into a list of string maps and passes it to Success.
 * Network failures go to Constants.netFailed.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.SystemNewsContract;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemNewsPresenter {
    public SystemNewsContract contract;
    public AppCompatActivity me;
    /**
     * This form leaves me null, and me is what each reply passes to Constants.codeGet.
     */
    public SystemNewsPresenter(SystemNewsContract contract){
        this.contract=contract;
    }

    public SystemNewsPresenter(SystemNewsContract contract,AppCompatActivity me){
        this.contract=contract;
        this.me=me;
    }

    public void getMsgList(String token, String type){
        contract.showLoading();
        Model.getInstance().getUserApi().getMsgList(token,type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if(map!=null){
                    // The list is passed without a null check, so Success can receive null when
                    // "data" does not parse as an array.
                    ArrayList<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    contract.Success(maps);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures go to the shared handler, so the contract gets no failure callback.
                Constants.netFailed();
            }
        });
    }
}
