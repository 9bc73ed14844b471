/*
 * Reads or updates the user's privacy settings through a single request and reacts by mode. The
 * same getSystemSet call carries all four setting values plus type. For a query (type "1") the
 * parsed "data" object goes to the contract. For any other type the server message is toasted and
 * the activity closes.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.PrivacySettingCon;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacySettingPresenter {
    private AppCompatActivity me;
    private PrivacySettingCon contract;
    public PrivacySettingPresenter(AppCompatActivity me,PrivacySettingCon contract){
        this.me=me;
        this.contract=contract;
    }
    public void getSystemSet( String token, final String set_info, final String set_hidden_list, final String set_hidden_distance, final String set_info_money, final String type){
        //type 0:设置/更新隐私设置信息 1:查询隐私设置信息
        Model.getInstance().getUserApi().getSystemSet(token,set_info,set_hidden_list,set_hidden_distance,set_info_money,type)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if(map!=null){
                           // Parsing runs in both modes, though only the query branch uses the
                           // result.
                           Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            // Any value other than "1", not only "0", is handled as an update.
                            if(type.equals("1")){
                                if(stringMap!=null){
                                    contract.Success(stringMap);
                                }
                            }else {
                                ToastUtil.show(map.get("message"));
                                // The activity closes only after an accepted update reply; on a
                                // network failure it stays open and nothing is shown.
                                me.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }
}
