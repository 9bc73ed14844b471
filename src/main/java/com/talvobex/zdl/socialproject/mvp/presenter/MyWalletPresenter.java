/*
 * Fetches wallet data for the given token and passes it to MyWalletContract.Success. The contract
 * and the activity are set at construction, and the activity is the context for Constants.codeGet.
 * No loading state is shown.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.MyWalletContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的钱包
 */
public class MyWalletPresenter {
    public MyWalletContract myWalletContract;
    public AppCompatActivity me;
    public MyWalletPresenter(MyWalletContract myWalletContract, AppCompatActivity me) {
        this.myWalletContract=myWalletContract;
        this.me=me;
    }
    //获取钱包数据
    public void getMyWallet(String token) {
        Model.getInstance().getUserApi().getMyWallet(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map!=null){
                    // Unlike the other presenters, the parsed data is not null-checked, so Success
                    // can receive null when data does not parse into a map.
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    myWalletContract.Success(data);
                }
            }

            // Network failures give no callback and no message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
