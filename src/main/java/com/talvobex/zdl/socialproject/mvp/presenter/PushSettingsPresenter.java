/*
 * Queries or saves push-notification preferences and reports the results. In setPush1, type "1"
 * parses the "data" object for the contract, and any other type only toasts the server message.
 * setPush2 sends one value and toasts the reply message. Both read replies through
 * Constants.codeGet with the activity me, and network failures are silent.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.PushSContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushSettingsPresenter {
    public AppCompatActivity me;
    public PushSContract pushSContract;
    public PushSettingsPresenter(PushSContract pushSContract,AppCompatActivity me){
        this.pushSContract=pushSContract;
        this.me=me;
    }

    /**
     * This form leaves pushSContract unset, so it suits only setPush2 and setPush1 calls whose
     * type is not "1".
     */
    public PushSettingsPresenter(AppCompatActivity me){
        this.me=me;
    }
    public void setPush1(String token, final String chat, final String type){//type 0:设置/更新接收新消息信息 1:查询接收新消息信息
        Model.getInstance().getUserApi().setPush1(token,chat,type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if(map!=null){
                     if(type.equals("1")){
                         // Only the query path reads "data"; if the parse gives null, the call
                         // ends with no callback and no message.
                         Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                         if(stringMap!=null){
                             pushSContract.Success(stringMap);
                         }
                     }else {
                         ToastUtil.show(map.get("message"));
                     }
                }
            }

            // Network failures produce no toast and no contract call.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    public void setPush2(String token,String new_yue){
        Model.getInstance().getUserApi().setPush2(token,new_yue).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if(map!=null){
                    // There is no contract callback here, so the toast is the only sign that the
                    // save was accepted.
                    ToastUtil.show(map.get("message"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


}
