/*
 * Loads a member's comment labels and submits the chosen labels, reporting to a FlowContract. Each
 * method calls showLoading before enqueuing its Retrofit request. Success is judged by
 * Constants.codeGet(me, response) returning a non-null map. commentList turns the "data" entry
 * into a list of maps for flowSuccess. addComment shows the server message and asks AppManager to
 * kill the FlowDialog activity. A transport failure in either call goes to Constants.netFailed.
 */
package com.talvobex.zdl.socialproject.utils.dialog.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.FlowContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.FlowDialog;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlowPresenter {
    /**
     * Passed to Constants.codeGet for every response.
     */
    public AppCompatActivity me;
    public FlowContract contract;

    public FlowPresenter(AppCompatActivity me, FlowContract contract) {
        this.me = me;
        this.contract = contract;
    }
    //获得评论标签
    public void commentList(String token, String member_id) {
        contract.showLoading();
        Model.getInstance().getUserApi().commentList(token,member_id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> json = Constants.codeGet(me, response);
                        if (json != null) {
                            // The "data" value is a string, which JSONUtils turns into one map per
                            // entry before the contract gets the list.
                            ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(json.get("data"));
                            contract.flowSuccess(list);
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Constants.netFailed();
                    }
                });
    }
    //添加评论
    public void addComment(String token, String cover_member_id, String labels) {
        contract.showLoading();
        Model.getInstance().getUserApi().addComment(token,cover_member_id , labels )
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> json = Constants.codeGet(me, response);
                        if (json!=null){
                            ToastUtil.show(json.get("message"));
                            // The dialog is closed by class through AppManager, since this
                            // presenter holds no reference to it.
                            AppManager.getInstance().killActivity(FlowDialog.class);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Constants.netFailed();
                    }
                });
    }
}
