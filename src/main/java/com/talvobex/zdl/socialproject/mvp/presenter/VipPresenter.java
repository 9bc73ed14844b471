/*
 * Drives VIP purchases: it loads the plan list, then pays by account balance, WeChat or Alipay.
 * Each call reads its reply through Constants.codeGet with the activity me. A balance payment
 * shows a dialog whose button closes the activity. A WeChat payment builds a PayReq from the
 * "data" object and hands it to the WeChat SDK. An Alipay payment runs PayTask on a worker thread
 * and returns its result to the main thread through handler, so the payment methods need the
 * two-argument constructor that sets me.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.VipContract;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.wxapi.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VipPresenter {
    private VipContract vipContract;
    private AppCompatActivity me;

    public VipPresenter(VipContract vipContract) {
        this.vipContract = vipContract;
    }

    public VipPresenter(VipContract vipContract, AppCompatActivity me) {
        this.vipContract = vipContract;
        this.me = me;
    }
    public void getMealList(String token) {
        Model.getInstance().getUserApi().getMealList(token).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> stringMap = Constants.codeGet(me,response);
                if(stringMap!=null){
                    // The whole reply map goes to the view, not its parsed "data", so the view
                    // parses the plan list itself.
                    vipContract.Success(stringMap);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    public void balancePay(String token, String member_id, String type, String money, String meal_id) {
        // The arguments go to the API in the order given here; wxPay and aliPay instead send money
        // before type and member_id.
        Model.getInstance().getUserApi().balancePay(token,member_id,type,money,meal_id).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> stringMap = Constants.codeGet(me,response);
                if(stringMap!=null){
                        // The dialog shows the server message, and pressing its button closes the
                        // activity.
                        MessageDialog.show(me, "提示", stringMap.get("message"), "知道了")
                                .setOkButton(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        me.finish();
                                        return false;
                                    }
                                });
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
    public void wxPay(String token, final String member_id, String type, String money, String meal_id) {
        Model.getInstance().getUserApi().wxPay(token, money,type,member_id, meal_id).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                 Map<String, String> stringMap = Constants.codeGet(me,response);
                 if(stringMap!=null){
                 // The "data" object has to carry the fields appid, partnerid, prepayid, noncestr,
                 // timestamp, package and sign, which are copied one to one into PayReq.
                 Map<String, String> map = JSONUtils.parseKeyAndValueToMap(stringMap.get("data"));
                 if(map!=null){
                     // registerApp runs with the appid from the reply before sendReq, because the
                     // SDK needs the app registered before it accepts a request.
                     IWXAPI api = WXAPIFactory.createWXAPI(me,null);
                     api.registerApp(map.get("appid"));
                     PayReq req = new PayReq();
                     req.appId = map.get("appid");
                     req.partnerId =map.get("partnerid");
                     req.prepayId =map.get("prepayid");
                     req.nonceStr =map.get("noncestr");
                     req.timeStamp =map.get("timestamp");
                     req.packageValue =map.get("package");
                     req.sign = map.get("sign");
                     // Only the request is sent here; the WeChat SDK delivers the payment result
                     // to a separate entry activity, so nothing here finishes this activity.
                     api.sendReq(req);
                 }
                 }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Set from each Alipay reply before the pay thread starts; handler drops result messages while
     * it is null.
     */
    private String order_code="";
    /**
     * Tag for Alipay result messages; handler acts only on what equal to 1, which matches this
     * value.
     */
    private int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null==order_code){
                return;
            }
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other status, including failures that are not cancellations, shows
                        // the same cancelled-payment toast and leaves the activity open.
                        me.finish();
                    } else {
                           ToastUtil.show("取消支付了");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void aliPay(String token, final String member_id, String type, String money, String meal_id) {
        Model.getInstance().getUserApi().aliPay(token, money,type,member_id, meal_id).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> stringMap = Constants.codeGet(me,response);
                if(stringMap!=null){
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(stringMap.get("data"));
                        if(map!=null){
                            // order_code is stored before the thread starts so that it is already
                            // set when handler receives the result.
                            order_code=map.get("order_code");
                            final String pay_string=map.get("pay_string");
                            // payV2 blocks until the Alipay flow returns, so it must run off the
                            // main thread; the true argument asks the SDK to show its loading
                            // indicator.
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    PayTask alipay = new PayTask(me);
                                    Map<String, String> result = alipay.payV2(pay_string,true);
                                    // The result goes back through handler because the toast and
                                    // finish must run on the main thread, not this worker.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                        }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
