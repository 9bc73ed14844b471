/*
 * Handles the calls behind the account screens: registration, SMS verification codes, the
 * registration agreement, password reset, phone binding and third-party login binding. Each public
 * method validates its inputs with toasts in a fixed order and sends nothing if one is empty.
 * Otherwise it enqueues a call on the shared Model API. Every response first passes through
 * Constants.codeGet, and a null result ends handling. Results reach the screen through contract
 * callbacks, while reset and the agreement act on activities directly. Three methods store the
 * bound phone under the "name"/"phone" preference pair.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.AuthenticateLoginContract;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailsWebViewActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticateLoginPresenter {

    private AuthenticateLoginContract authenticateLoginContract;
    /**
     * Serves as the context for codeGet, the preference writes and launching the agreement page.
     */
    private AppCompatActivity me;
    public AuthenticateLoginPresenter(AuthenticateLoginContract authenticateLoginContract, AppCompatActivity me) {
        this.authenticateLoginContract = authenticateLoginContract;
        this.me = me;
    }
    /**
     * Checks run userName, then verify, then psd. The first empty one is toasted and no request is
     * sent. The route "Member/register" is passed as the first argument of getRegisterBean.
     */
    public void getRegister(String userName, String verify, String psd){
        if (TextUtils.isEmpty(userName)){
            ToastUtil.show("请填写用户名");
        }else if (TextUtils.isEmpty(verify)){
            ToastUtil.show("请输入验证码");
        }else if (TextUtils.isEmpty(psd)){
            ToastUtil.show("请输入密码");
        }else {
            authenticateLoginContract.showLoading();
            Model.getInstance().getUserApi().getRegisterBean("Member/register",userName,verify,psd).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    // If codeGet returns null, this callback never calls hideLoading.
                    if (map!=null){
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        // loginSuccess runs before hideLoading, and only when "data" parses.
                        if (data!=null) authenticateLoginContract.loginSuccess(data);
                        authenticateLoginContract.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure passes the throwable's message to loginFailed, always
                    // hides loading and says 网络错误.
                    authenticateLoginContract.loginFailed(t.getMessage());
                    authenticateLoginContract.hideLoading();
                    Constants.netFailed();
                }
            });

        }
    }

    /**
     * Overload without a token: an empty string goes in the token slot of "Sms/sendVerify". send_type
     * is checked only for emptiness, and when it is empty the toast reads as a data error, not an
     * input prompt.
     */
    public void getSendVerify(String userName, String send_type){
        if (TextUtils.isEmpty(userName)){
            ToastUtil.show("请填写用户名");
        }else if (TextUtils.isEmpty(send_type)){
            ToastUtil.show("数据错误");
        }else {
            authenticateLoginContract.showLoading();
            Model.getInstance().getUserApi().getSendVerify("Sms/sendVerify",userName,send_type,"").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // verifySuccess receives the full response map, and hideLoading follows
                        // only on this path.
                        authenticateLoginContract.verifySuccess(map);
                        authenticateLoginContract.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Even for a verification request, a transport failure is reported through
                    // loginFailed before loading is hidden.
                    authenticateLoginContract.loginFailed(t.getMessage());
                    authenticateLoginContract.hideLoading();
                    Constants.netFailed();
                }
            });
        }
    }

    /**
     * Follows the same flow as the two-argument overload, but forwards the caller's token as the
     * last argument of the "Sms/sendVerify" call instead of an empty string.
     */
    public void getSendVerify(String userName, String send_type,String token){
        if (TextUtils.isEmpty(userName)){
            ToastUtil.show("请填写用户名");
        }else if (TextUtils.isEmpty(send_type)){
            // As in the other overload, send_type is only checked for emptiness.
            ToastUtil.show("数据错误");
        }else {
            authenticateLoginContract.showLoading();
            Model.getInstance().getUserApi().getSendVerify("Sms/sendVerify",userName,send_type,token).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // Only a non-null codeGet result reaches verifySuccess and hides loading.
                        authenticateLoginContract.verifySuccess(map);
                        authenticateLoginContract.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    authenticateLoginContract.loginFailed(t.getMessage());
                    authenticateLoginContract.hideLoading();
                    Constants.netFailed();
                }
            });
        }
    }

    /**
     * Shows no loading state and has no inputs. The "registration_agreement" field of "data" is
     * passed, together with the value 4, to DetailsWebViewActivity.start, with me as the launching
     * context.
     */
    public void getAgreement(){
        Model.getInstance().getUserApi().getAgreement().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me,response);
                if (map!=null){
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // If "data" is missing, nothing opens and no toast is shown.
                    if (data!=null) DetailsWebViewActivity.start(me,4,data.get("registration_agreement"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    /**
     * Unlike the binding methods, this shows no loading state. type is forwarded unchecked, and
     * account, verify and password are checked in that order.
     */
    public void getResetPassword(String account,String verify,String password,String type, Activity activity){
        if (TextUtils.isEmpty(account)){
            ToastUtil.show("请填写用户名");
        }else if (TextUtils.isEmpty(verify)){
            ToastUtil.show("验证码不能为空");
        }else if (TextUtils.isEmpty(password)){
            ToastUtil.show("修改的密码不能为空");
        }else {
            Model.getInstance().getUserApi().getResetPassword(account,verify,password,type).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // The server's message is toasted before the given activity finishes, so
                        // the screen closes only on a non-null codeGet result.
                        ToastUtil.show(map.get("message"));
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Constants.netFailed();
                }
            });
        }
    }

    /**
     * Only account and verify are checked; token is sent as given.
     */
    public void bindPhone1(String token,String account,String verify){
        if(TextUtils.isEmpty(account)){
            ToastUtil.show("手机号不能为空！");
        }else if(TextUtils.isEmpty(verify)){
            ToastUtil.show("请输入验证码！");
        }else {
            authenticateLoginContract.showLoading();

            Model.getInstance().getUserApi().bindPhone1(token,account,verify).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // The number is committed to preferences before the contract callback
                        // runs, and hideLoading is not called on this success path.
                        Preferences.getInstance().commit(me,"name","phone",account);
                        authenticateLoginContract.bindPhone1();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    authenticateLoginContract.loginFailed(t.getMessage());
                    authenticateLoginContract.hideLoading();
                    Constants.netFailed();
                }
            });

        }
    }

    /**
     * Same flow as bindPhone1 except for the API method and the contract callback it ends with.
     */
    public void bindPhone2(String token,String account,String verify){
        if(TextUtils.isEmpty(account)){
            ToastUtil.show("手机号不能为空！");
        }else if(TextUtils.isEmpty(verify)){
            ToastUtil.show("请输入验证码！");
        }else {
            authenticateLoginContract.showLoading();
            Model.getInstance().getUserApi().bindPhone2(token,account,verify).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // Same preference write as in bindPhone1, made before bindPhone2 is called
                        // on the contract.
                        Preferences.getInstance().commit(me,"name","phone",account);
                        authenticateLoginContract.bindPhone2();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    authenticateLoginContract.loginFailed(t.getMessage());
                    authenticateLoginContract.hideLoading();
                    Constants.netFailed();
                }
            });
        }
    }

    /**
     * bind_id and token are forwarded without checks; only account and verify are validated, in
     * that order.
     */
    public void threeLoginBind(String bind_id,String account, String verify, String token){
        if(TextUtils.isEmpty(account)){
            ToastUtil.show("手机号不能为空！");
        }else if(TextUtils.isEmpty(verify)){
            ToastUtil.show("请输入验证码！");
        }else {
            authenticateLoginContract.showLoading();
            Model.getInstance().getUserApi().threeLoginBind(bind_id,account,verify,token).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Map<String, String> map = Constants.codeGet(me,response);
                    if (map!=null){
                        // The phone is saved even when "data" then fails to parse. In that case
                        // loginSuccess is not called and loading is not hidden here.
                        Preferences.getInstance().commit(me,"name","phone",account);
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        if (data!=null) authenticateLoginContract.loginSuccess(data);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Failure handling matches the other methods: loginFailed, hideLoading, then
                    // Constants.netFailed.
                    authenticateLoginContract.loginFailed(t.getMessage());
                    authenticateLoginContract.hideLoading();
                    Constants.netFailed();
                }
            });
        }
    }

}
