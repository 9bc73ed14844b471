/*
 * Fetches the about-us content for a screen. getAboutUs turns on the contract's loading state,
 * sends the request asynchronously through the shared Model API, and passes the parsed "data"
 * object to the contract's Success. The activity given to the constructor serves only as the
 * context for Constants.codeGet.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.AboutUsContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:关于我们
 */

public class AboutUsPresenter {
    private AppCompatActivity me;
    public AboutUsContract contract;
    public AboutUsPresenter(AboutUsContract contract, AppCompatActivity me){
        this.contract = contract;
        this.me = me;
    }
    /**
     * No path here calls hideLoading. If codeGet returns null, or "data" does not parse to a map,
     * Success is skipped and the loading state is not cleared by this class.
     */
    public void getAboutUs(){
        contract.showLoading();
        Model.getInstance().getUserApi().getAboutUs().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me,response);
                if (map!=null){
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data!=null){
                        contract.Success(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure reaches only Constants.netFailed, and the contract is not
                // told.
                Constants.netFailed();
            }
        });
    }
}
