/*
 * Loads the common-problem list for a page and opens one problem's details in a web-view screen.
 * Both methods enqueue Retrofit calls and run Constants.codeGet on the response with the activity,
 * and nothing happens unless it returns a map. The list goes to the CommonPreoblemContract view.
 * The detail path starts DetailsWebViewActivity directly instead of going through the view.
 * Transport failures are ignored in both.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.CommonPreoblemContract;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailsWebViewActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonProblemPresenter {
    public CommonPreoblemContract commonPreoblemContract;
    public AppCompatActivity me;

    public CommonProblemPresenter(CommonPreoblemContract commonPreoblemContract, AppCompatActivity me) {
        this.me = me;
        this.commonPreoblemContract = commonPreoblemContract;
    }

    /**
     * 获取常见问题列表
     */
    public void getProblemList(String token, int page) {
        Model.getInstance().getUserApi().getProblemList(token, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    // If the data field does not parse into a list, the server's message shows as
                    // a toast instead, so Success only ever gets a non-null list.
                    if (list == null) {
                        ToastUtil.show(map.get("message"));
                    } else {
                        commonPreoblemContract.Success(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 获取问题详情
     */
    public void getProblemInfo(String token, String id) {
        Model.getInstance().getUserApi().getProblemInfo(token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // The raw data string is tested for null before parsing. With no data the user
                    // gets a fixed toast and no screen opens.
                    if (map.get("data") == null) {
                        ToastUtil.show("此问题没有详情");
                    } else {
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        // The parsed title and content are handed to the web-view screen together
                        // with the fixed value 5 that start takes.
                        DetailsWebViewActivity.start(me, 5, data.get("title"), data.get("content"));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
