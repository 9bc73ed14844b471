/*
 * Drives a detail screen for an order or a dynamic post. It loads either one, deletes a post and
 * ends an order, reporting each result to a DateDetailsContract view. The first three use Retrofit
 * calls screened by Constants.codeGet and send transport failures to Constants.netFailed. endOrder
 * works differently: it posts through HttpRequest to the relative path Order/endOrder and reads
 * the code field from the raw response itself. Both detail loaders end in the same dateSuccess
 * callback.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.DateDetailsContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateDetailsPresenter {
    /**
     * Public, and used as the context for codeGet and for HttpRequest.POST.
     */
    public AppCompatActivity me;
    private DateDetailsContract contract;


    public DateDetailsPresenter(AppCompatActivity me, DateDetailsContract contract) {
        this.me = me;
        this.contract = contract;
    }

    /**
     * 订单详情接口
     */
    public void orderInfo(String token, String order_id, int type) {
        // type is not sent to the server. It is handed back to dateSuccess so a single view
        // callback can tell which request answered.
        contract.showLoading();
        // Only token and order_id are sent, and the reply's data field is parsed into one string
        // map.
        Model.getInstance().getUserApi().orderInfo(token, order_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // codeGet gets the activity and the whole Retrofit response. A null result stops
                // here with no view callback.
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // data goes to dateSuccess with no null check.
                    contract.dateSuccess(data, type);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    /**
     * 动态详情接口
     */
    public void dynamicInfo(String token, String order_id, int type) {
        contract.showLoading();
        // order_id is sent as the id together with a fixed "1". As in orderInfo, type only goes
        // back to dateSuccess.
        Model.getInstance().getUserApi().dynamicInfo(token, order_id, "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // Parsed the same way as in orderInfo, so the view receives both kinds of
                    // detail in one map shape.
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    contract.dateSuccess(data, type);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    /**
     * 删除动态接口
     */
    public void delDynamic(String token, String order_id) {
        // No loading state is raised for deletion. On success the server message is toasted before
        // delDynamic lets the view react.
        Model.getInstance().getUserApi().delDynamic(token, order_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    ToastUtil.show(map.get("message"));
                    contract.delDynamic();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    /**
     * 结束约活动
     */
    public void endOrder(String token, String order_id, int item) {
        // Parameter chains token and order_id as form fields. The listener gets either the
        // response text or an exception, and the response does not go through codeGet.
        HttpRequest.POST(me, "Order/endOrder", new Parameter()
                        .add("token", token)
                        .add("order_id", order_id)
                , new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // On a transport error netFailed says so and no callback runs.
                        if (error == null) {
                            // The response is parsed directly here, so the success test is a
                            // string comparison of code with "1". Any other code shows the server
                            // message, and endBaoming is not called.
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                            if (map.get("code").equals("1")) {
                                contract.endBaoming();
                            } else {
                                ToastUtil.show(map.get("message"));
                            }
                        } else {
                            Constants.netFailed();
                        }
                    }
                });
    }
}
