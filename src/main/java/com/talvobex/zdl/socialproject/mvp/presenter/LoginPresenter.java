/*
 * Handles two login routes. The first sends username and password to "Member/login". The second
 * authorizes through ShareSDK with QQ or WeChat and then makes a backend bind call. The password
 * route reports only through loginSuccess or loginFailed. The third-party route stores account,
 * token and profile fields in Preferences, logs into the chat server, and after a success tip
 * chooses the next screen from sex, invite code and nickname. me is set by setContext, not the
 * constructor, so it must be set before getThreeLogin, which uses it for codeGet, Preferences,
 * dialogs and navigation.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.LoginContract;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticateLoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditorialMaterialsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SelectiveSexActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.WelcomeActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {

    private LoginContract loginContract;
    /**
     * Stays null until setContext is called. getLogin never reads it.
     */
    private AppCompatActivity me;
    public void setContext(AppCompatActivity context) {
        me = context;
    }
    public LoginPresenter(LoginContract loginContract) {
        this.loginContract = loginContract;
    }

    //账号密码登录接口
    public void getLogin(String username, String password) {

        if (TextUtils.isEmpty(username)) {
            ToastUtil.show("请填写用户名");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请填写密码");
        } else {
            loginContract.showLoading();

            Model.getInstance().getUserApi().getLogin("Member/login", username, password).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The body is turned into a string before the null check. A missing body
                    // yields the text "null", which is only logged; parsing happens only in the
                    // non-null branch.
                    String s = String.valueOf(response.body());
                    Logger.json(s);
                    if (response.body() != null) {
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(s);
                        // This route reads the raw body itself instead of using Constants.codeGet.
                        // code "1" is success, and any other code passes the server message to
                        // loginFailed. The body is expected to contain a code field.
                        if (map.get("code").equals("1")) {
                            loginContract.loginSuccess(JSONUtils.parseKeyAndValueToMap(map.get("data")));

                        } else {

                            loginContract.loginFailed(map.get("message"));
                            // WaitDialog is dismissed on every failure path, while the success
                            // branch above leaves it untouched.
                            WaitDialog.dismiss();
                        }

                    } else {
                        // A response with no body is reported with its HTTP status; for example, a
                        // 500 becomes "网络错误 500".
                        loginContract.loginFailed("网络错误 " + response.code());
                        WaitDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loginContract.loginFailed(t.getMessage());
                    WaitDialog.dismiss();
                }
            });
        }

    }

    //第三方登录接口（"1" 为QQ，其余为微信）
    public void getThreeLogin( final String code) {

        Platform  plat ;
        // "1" selects QQ, and any other value, including "2", selects WeChat. code must be
        // non-null, and the same value is later sent to the backend as the login type.
        if (code.equals("1")){
            plat = ShareSDK.getPlatform(QQ.NAME);
        }else {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        }

        // removeAccount(true) drops any stored authorization for this platform, which the
        // isAuthValid check below depends on before showUser is reached.
        plat.removeAccount(true);
        plat.SSOSetting(false);
        // The listener is attached before showUser is called, because the authorization result
        // arrives only through these callbacks.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                platform.getName();
                platform.getId();

                // Token and icon are read and logged only. Just the platform user id and the
                // platform name reach the backend.
                PlatformDb platDB = platform.getDb();
                platDB.getToken();
                platDB.getUserId();
                platDB.getUserIcon();
                Log.d("PlatformDb", "=========== platform.getId()============" + platform.getId());
                Log.d("PlatformDb", "=========== platform.getName()============" + platform.getName());
                Log.d("PlatformDb", "=========== db.getUserId()============" + platDB.getUserId());
                Log.d("PlatformDb", "=========== db.getUserIcon()============" + platDB.getUserIcon());

                // Arguments in order: platform user id, platform name, the login type code, and a
                // fixed "2".
                Model.getInstance().getUserApi().getThreeLogin(""+platDB.getUserId(), platform.getName(), ""+code, "2").enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            if (data != null) {
                                String token = data.get("token");
                                // When account is empty, nothing is written to Preferences and no
                                // chat login happens. The user is sent to
                                // AuthenticateLoginActivity with the token, 3 and bind_id.
                                if (TextUtils.isEmpty(data.get("account"))) {
                                    AuthenticateLoginActivity.start(
                                            me,
                                            token,
                                            3,
                                            data.get("bind_id")
                                    );
                                } else {

                                    // account goes into the "name" preference file under "phone",
                                    // separate from the "user" file that holds the session fields
                                    // below.
                                    Preferences.getInstance().commit(me,"name","phone",data.get("account"));

                                    Preferences.getInstance().commit(me, "user", "token",token);
                                    Preferences.getInstance().commit(me, "user", "sex", data.get("sex"));
                                    Preferences.getInstance().commit(me, "user", "vip", data.get("vip"));
                                    Preferences.getInstance().commit(me, "user", "nickname", data.get("nickname"));
                                    Preferences.getInstance().commit(me, "user", "invite_code", data.get("invite_code"));
                                    // The chat login runs asynchronously alongside the tip dialog,
                                    // and the navigation below does not wait for it.
                                    huanxin(data);
                                    TipDialog.show(me, "登录成功", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // sex is re-read from Preferences, so it reflects the
                                            // commit above. Empty or "0" leads to
                                            // SelectiveSexActivity. "1" leads to MainActivity if
                                            // invite_code is set, otherwise WelcomeActivity. "2"
                                            // leads to MainActivity if nickname is set, otherwise
                                            // EditorialMaterialsActivity with 1. Any other value
                                            // starts nothing.
                                            String sex = Preferences.getInstance().getString(me, "user", "sex");
                                            Logger.d("=========登录界面获取的性别=========="+sex);
                                            if (TextUtils.isEmpty(sex) || sex.equals("0")) {
                                                me.startActivity(new Intent(me, SelectiveSexActivity.class));
                                            } else {
                                                if (sex.equals("1")) {
                                                    if (!TextUtils.isEmpty(data.get("invite_code"))) {
                                                        // killAllActivity runs before the new MainActivity
                                                        // is started, so it does not close the activity
                                                        // started right after it.
                                                        AppManager.getInstance().killAllActivity();
                                                        me.startActivity(new Intent(me, MainActivity.class));
                                                    } else {
                                                        me.startActivity(new Intent(me, WelcomeActivity.class));
                                                    }
                                                } else if (sex.equals("2")) {
                                                    if (!TextUtils.isEmpty(data.get("nickname"))) {
                                                        AppManager.getInstance().killAllActivity();
                                                        me.startActivity(new Intent(me, MainActivity.class));
                                                    } else {
                                                        EditorialMaterialsActivity.start(me, 1);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Constants.netFailed();
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Authorization errors are only logged, and onCancel below is empty, so the user
                // gets no feedback in either case.
                Log.d("zdl", "=========== db.getUserIcon()============" + throwable.getMessage());
            }

            // 取消操作的的时候回调该方法
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        if(plat.isClientValid()){//判断客户端是否安装

        }

        // If authorization is still valid, only a toast is shown and neither showUser nor the
        // backend login runs.
        if(plat.isAuthValid()){//判断是否授权
            ToastUtil.show("已经授权过了");
        }else {
            //获取用户资料
            ShareSDK.setActivity(me);
            // showUser(null) starts authorization for the current user. Its result comes back
            // through the listener set above, which then triggers the backend call.
            plat.showUser(null);
        }
    }


    //环信聊天服务器
    private void huanxin(final Map<String, String> data) {
        // The chat user name is the backend id with "m" appended; for example, id 42 logs in as
        // "42m".
        EMClient.getInstance().login( data.get("id")+"m", "<chat-password>",new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded only after a successful chat login. A failed
                // login is only logged.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("huanxin","登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {}

            @Override
            public void onError(int code, String message) {
                Log.d("huanxin","登录聊天服务器失败！");
            }
        });
    }

}
