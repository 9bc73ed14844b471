/*
 * Loads the user's authentication-center summary for a token and gives the parsed "data" object to
 * the contract's Success. Before the asynchronous request, center shows both a WaitDialog with
 * 数据请求中... and the contract's own loading state.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.AuthenticationCenterContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationCenterPresenter {
    private AuthenticationCenterContract centerContract;
    private AppCompatActivity me;

    public AuthenticationCenterPresenter(AuthenticationCenterContract centerContract, AppCompatActivity me) {
        this.centerContract = centerContract;
        this.me = me;
    }

    public void center(String token){
        // Two loading indicators start here. On either path, this class never dismisses the
        // WaitDialog or calls hideLoading.
        WaitDialog.show(me,"数据请求中...");
        centerContract.showLoading();
        Model.getInstance().getUserApi().center(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me,response);
                if (map!=null){
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // Success is skipped when "data" does not parse to a map, with no toast.
                    if (data!=null){
                        centerContract.Success(data);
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
