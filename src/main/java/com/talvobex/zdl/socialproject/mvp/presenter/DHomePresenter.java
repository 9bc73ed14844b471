/*
 * Loads the home list for a DHomeContract view through two entry points. Both use the same
 * getIndex endpoint and end in dHomeContract.Success with the parsed list. getIndex picks an area
 * value: a fixed one when city is the nearby label, otherwise an id looked up from the city name
 * in a first request whose result feeds a second, nested request. getIndex2 needs a longitude and
 * sends empty strings for page, type and area. Every response is screened by Constants.codeGet,
 * and transport failures are ignored.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.DHomeContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DHomePresenter {
    public DHomeContract dHomeContract;
    /**
     * Stays null when the one-argument constructor is used, and that null is what every callback
     * then hands to codeGet.
     */
    private AppCompatActivity me;

    public DHomePresenter(DHomeContract dHomeContract) {
        this.dHomeContract = dHomeContract;
    }

    public DHomePresenter(DHomeContract dHomeContract, AppCompatActivity me) {
        this.dHomeContract = dHomeContract;
        this.me = me;
    }

    /**
     * 主页列表刷新接口
     */
    public void getIndex(String token, String sex, String lon, String lat, String page, String type,
                         String city, String nickname) {
        // Without a token the method returns silently, before any toast or request.
        if (TextUtils.isEmpty(token)) return;
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show("没有获取到性别");
        } else {
            // city is compared with equals, so it must not be null. Example: city = 附近 sends the
            // area value "10000" in one request, while any other name costs two round trips.
            if (city.equals("附近")) {
                Model.getInstance().getUserApi().getIndex(token,
                        sex, lon, lat, page, type, "10000", nickname).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                            dHomeContract.Success(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            } else {
                // The first request resolves the city name to an id. The list request is sent only
                // if its data parses into a map, so a lookup that fails leaves the view with no
                // callback at all.
                Model.getInstance().getUserApi().getQueryIdbyName(city).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            if (data != null) {
                                // data.get("id") takes the place of the fixed "10000" used in the
                                // nearby branch; the rest of the query is the same.
                                Model.getInstance().getUserApi().getIndex(token,
                                        sex, lon, lat, page, type, data.get("id"), nickname).enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        // This map is a new local inside the inner callback and
                                        // hides the outer lookup result of the same name.
                                        Map<String, String> map = Constants.codeGet(me, response);
                                        if (map != null) {
                                            ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                                            dHomeContract.Success(list);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * 主页列表刷新接口
     */
    public void getIndex2(String token, String sex, String lon, String lat, String page, String type,
                          String city, String nickname) {
        if (TextUtils.isEmpty(token)) return;
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show("没有获取到性别");
        } else {
            // The request is sent only when lon is non-empty; a missing longitude shows a toast
            // instead.
            if (TextUtils.isEmpty(lon)) {
                ToastUtil.show("没有获取到经纬度");
            } else {
                Model.getInstance().getUserApi().getIndex(token, sex, lon, lat, "", "",
                        "", nickname).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                            dHomeContract.Success(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        }
    }
}
