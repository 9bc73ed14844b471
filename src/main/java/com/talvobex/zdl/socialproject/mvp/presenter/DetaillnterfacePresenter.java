/*
 * Backs a member detail screen. It loads a member's profile, adds the member to the liked list and
 * asks the server whether an action must be paid for, sending each reply to a
 * DetaillnterfaceContract view. All three methods enqueue Retrofit calls and run the response
 * through Constants.codeGet with the activity before touching the view. Only the profile load
 * handles transport failure, with a toast; the other two ignore it.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.DetaillnterfaceContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetaillnterfacePresenter {
    private AppCompatActivity me;
    private DetaillnterfaceContract contract;

    public DetaillnterfacePresenter(AppCompatActivity me, DetaillnterfaceContract contract) {
        this.me = me;
        this.contract = contract;
    }

    /**
     * 用户详情接口
     */
    public void getMemberInfo(String token, String member_id, String lon, String lat) {
        Model.getInstance().getUserApi().getMemberInfo(token, member_id, lon, lat).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The wait dialog is dismissed first in both callbacks, so it closes even when
                // codeGet yields null and DetaSuccess is not called.
                WaitDialog.dismiss();
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    contract.DetaSuccess(data);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                WaitDialog.dismiss();
                ToastUtil.show("您的网络不佳，请稍候重试");
            }
        });
    }

    /**
     * 添加喜欢
     */
    public void addMylike(String token, String cover_member_id) {
        Model.getInstance().getUserApi().addMylike(token, cover_member_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // Same flow as addMylike in CollectionPresenter: the server message is
                    // toasted, then memberInfor lets the view refresh.
                    ToastUtil.show(map.get("message"));
                    contract.memberInfor();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 判断是否需要付费
     */
    public void getisPay(String token, String cover_member_id, String type, String do_tyep) {
        // type and do_tyep are sent with the request and also handed back unchanged to isPay, so
        // the view knows which check the data answers.
        Model.getInstance().getUserApi().isPay(token, cover_member_id, type, do_tyep).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // The data field becomes one string map, which isPay receives together with
                    // the two echoed values.
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    contract.isPay(data, type, do_tyep);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
