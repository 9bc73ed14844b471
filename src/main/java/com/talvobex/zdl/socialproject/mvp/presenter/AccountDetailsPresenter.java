/*
 * Loads one page of bill records of a given type and delivers them to the contract as a list of
 * string maps. getBillList turns on the contract's loading state and enqueues the request. It then
 * either toasts that there is no data or passes the parsed "data" array to Success. A transport
 * failure goes to both Constants.netFailed and the contract's Failed.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.AccountDetailsContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:账户明细
 */

public class AccountDetailsPresenter {
    public AppCompatActivity me;
    public AccountDetailsContract contract;

    public AccountDetailsPresenter(AccountDetailsContract contract, AppCompatActivity me) {
        this.contract = contract;
        this.me = me;
    }

    /**
     * page is final so the callback can read it. It is sent unchanged, and only page 1 counts as
     * the first page.
     */
    public void getBillList(String token, String type, final int page) {
        contract.showLoading();
        Model.getInstance().getUserApi().getBillList(token, type, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me,response);
                if (map!=null){
                    ArrayList<Map<String, String>> listMaps = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    // Only an empty first page gets the 暂无数据 toast. For later pages a null list
                    // still goes to Success, so the contract must accept null: for page=3 with no
                    // rows, Success(null) runs.
                    if (page==1&&listMaps==null){
                        ToastUtil.show("暂无数据");
                    }else {
                        contract.Success(listMaps);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
                // Failed receives the throwable's message, which may be null.
                contract.Failed(t.getMessage());
            }
        });
    }
}
