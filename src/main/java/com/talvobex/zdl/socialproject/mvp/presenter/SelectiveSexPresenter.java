/*
 * Sends the user's chosen sex to the server and reports the outcome to the view. getEditSex shows
 * loading, then passes the map from codeGet to loginSuccess or the failure message to loginFailed.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.SelectiveSexContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectiveSexPresenter {
    private AppCompatActivity me;
    private SelectiveSexContract selectiveSexContract;
    public SelectiveSexPresenter(SelectiveSexContract selectiveSexContract,AppCompatActivity me){
        this.selectiveSexContract=selectiveSexContract;
        this.me=me;
    }

    /**
     * token 用户token
     * sex 性别
     * **/
    public void getEditSex(String token, String sex){
        selectiveSexContract.showLoading();
        // The endpoint path "Member/editSex" is passed as an argument rather than fixed in the API
        // method, so it has to match the server route.
        Model.getInstance().getUserApi().getEditSex("Member/editSex",token,sex).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                // When codeGet yields null, neither loginSuccess nor loginFailed is called after
                // showLoading.
                if(map!=null){
                     selectiveSexContract.loginSuccess(map);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only transport failures reach loginFailed, and the throwable's message passed
                // along may be null.
                selectiveSexContract.loginFailed(t.getMessage());
            }
        });
    }
}
