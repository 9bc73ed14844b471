/*
 * Fetches the liked-members list and adds a member to it through the user API, reporting back to a
 * CollectionContract view. Each method enqueues a Retrofit call, so it returns at once and the
 * outcome arrives later in a callback. Each response is first passed with the activity to
 * Constants.codeGet, and only a non-null map from it leads to a view call. Network failures go to
 * Constants.netFailed.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.CollectionContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionPresenter {
    /**
     * Passed to every codeGet call along with the response.
     */
    private AppCompatActivity me;
    private CollectionContract collection;

    public CollectionPresenter(AppCompatActivity me, CollectionContract collection) {
        this.me = me;
        this.collection = collection;
    }

    /**
     * 我喜欢的接口
     */
    public void getLikeList(String token, int page, String lon, String lat) {
        // showLoading is called before the request is enqueued, so the view shows progress while
        // it waits.
        collection.showLoading();
        Model.getInstance().getUserApi().likeList(token, page, lon, lat).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // The data field comes out of codeGet as a string and is turned into a list of
                    // string maps, which goes to collectSuccess as it is.
                    ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                    collection.collectSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    /**
     * 添加喜欢
     */
    public void addMylike(String token, String cover_member_id) {
        // No loading state is raised here. On success the server's message is toasted and
        // memberInfor tells the view to act on the change.
        Model.getInstance().getUserApi().addMylike(token, cover_member_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ToastUtil.show(map.get("message"));
                    collection.memberInfor();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
}
