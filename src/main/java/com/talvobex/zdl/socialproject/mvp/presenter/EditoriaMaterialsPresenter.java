/*
 * Completes a user's profile in two chained requests. First, the city name is resolved to an id by
 * getQueryIdbyName. Only when that succeeds is getModBaseData sent, with the resolved id in the
 * city position. If the update is accepted, the app shows the server message, returns to
 * MainActivity and closes this screen. getIndex separately loads a list of entries for the screen
 * and passes it to loginSuccess. Both methods share the contract and the activity stored in
 * fields, and the activity also serves as the context for Constants.codeGet.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.EditorialMaterialsContract;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 完善资料
 */
public class EditoriaMaterialsPresenter {
    private EditorialMaterialsContract editorialMaterialsContract;
    /**
     * Serves as the context for Constants.codeGet and as the activity that starts MainActivity and
     * is then finished.
     */
    private AppCompatActivity me;

    public EditoriaMaterialsPresenter(EditorialMaterialsContract editorialMaterialsContract, AppCompatActivity me) {
        this.editorialMaterialsContract = editorialMaterialsContract;
        this.me=me;
    }

    //修改基础信息（昵称、所在城市、意向、生日、QQ、微信、身高、体重、简介）
    public void getModBaseData(String token, String nickname, String city, String birthday, String expect_ids, String qq, String wx, String height, String weight, String description, String set_hidden_account) {
        // Checks run in the order token, nickname, city, birthday, so only the first missing field
        // is reported. For example, an empty nickname and an empty city show only the nickname
        // toast. No request is sent while any check fails. The remaining arguments are passed on
        // unchecked.
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show("token不能为空");
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("昵称不能为空");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtil.show("城市不能为空");
        }  else if (TextUtils.isEmpty(birthday)) {
            ToastUtil.show("请选择生日");
        } else {
            Logger.d(nickname + "\n" + city + "\n" + birthday+
                    "\n" + city + "\n" + birthday + "\n"
            );
            editorialMaterialsContract.showLoading();
            // The city name is the lookup key. The update below needs data.id from this response,
            // so it can only start once the response arrives.
            Model.getInstance().getUserApi().getQueryIdbyName(city).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me, response);
                    if (map != null) {
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        // A null or unparsable data map stops the chain silently, and the profile
                        // update is never sent.
                        if (data != null) {
                            // The arguments keep the update method's order, with the resolved city
                            // id in the slot where the city name was validated above.
                            Model.getInstance().getUserApi().getModBaseData(token, nickname, data.get("id"), birthday, expect_ids, qq, wx, height, weight, description, set_hidden_account).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // This map shadows the outer one and holds the update response
                                    // rather than the city lookup.
                                    Map<String, String> map = Constants.codeGet(me, response);
                                    if (map != null) {
                                        ToastUtil.show(map.get("message"));
                                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity
                                        // in the task is brought forward and the activities above
                                        // it are removed; finish then also closes this screen.
                                        me.startActivity(new Intent(me, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        me.finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    Constants.netFailed();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Constants.netFailed();
                }
            });
        }
    }

    public void getIndex() {
        editorialMaterialsContract.showLoading();
        Model.getInstance().getUserApi().getIndex().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // data is parsed as a list of string maps. A null list skips loginSuccess,
                    // leaving the screen without a callback.
                    ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    if (list != null) {
                        editorialMaterialsContract.loginSuccess(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
}
