/*
 * Handles sign-in: it prefills the phone and password saved by the last successful login, and
 * sends the typed or third-party login through LoginPresenter. On success the presenter calls
 * loginSuccess, which stores the account fields in Preferences and starts the chat-server login
 * alongside. It then shows a success tip, and when the tip closes it picks the next screen from
 * the stored sex and the returned vip, invite_code and nickname values. Failures come back through
 * loginFailed as a toast. Permissions are requested on every initialization, and a refusal opens
 * the app settings.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.Preferences;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.LoginContract;
import com.talvobex.zdl.socialproject.mvp.presenter.LoginPresenter;
import com.orhanobut.logger.Logger;

import java.util.Map;

/*
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginContract {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_psd)
    EditText editPsd;

    @BindView(R.id.iamge_eye)
    ImageView iamgeEye;
    @BindView(R.id.text_forget)
    TextView textForget;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.text_register)
    TextView textRegister;
    @BindView(R.id.text_wx)
    TextView textWx;
    @BindView(R.id.text_qq)
    TextView textQq;

    @BindView(R.id.text_center)
    TextView textCenter;

    /**
     * Tracks whether the password is shown, and is mirrored into iamgeEye's selected state on each
     * toggle.
     */
    private boolean passwordVisible = false;
    public LoginPresenter loginPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        requestPemissions();
        loginPresenter = new LoginPresenter(this);
        loginPresenter.setContext(this);
        textCenter.setText("登录");
        // These keys in the "name" file are written by loginSuccess, so the fields stay as the
        // Preferences default until a first successful login.
        String phone = Preferences.getInstance().getString(this, "name", "phone");
        String psd = Preferences.getInstance().getString(this, "name", "psd");
        Logger.d(phone + "===============");
        editPhone.setText(phone);
        editPsd.setText(psd);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @OnClick({R.id.iamge_eye, R.id.text_forget, R.id.text_login, R.id.text_register, R.id.text_wx, R.id.text_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iamge_eye:
                if (!passwordVisible) {
                    passwordVisible = true;
                    iamgeEye.setSelected(passwordVisible);
                    editPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 可见
                } else {
                    passwordVisible = false;
                    iamgeEye.setSelected(passwordVisible);
                    editPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 不可见

                }
                // Keeps the cursor at the end of the password after the input type is switched.
                editPsd.setSelection(editPsd.getText().length());
                break;
            case R.id.text_forget:
                // The same screen serves both flows: 1 for the forgot-password link here and 2 for
                // registration below.
                AuthenticateLoginActivity.start(this, 1);
                break;
            case R.id.text_login:
                // Both inputs are trimmed, and any check for empty values is left to the
                // presenter.
                loginPresenter.getLogin(editPhone.getText().toString().trim(), editPsd.getText().toString().trim());
                break;
            case R.id.text_register:

                AuthenticateLoginActivity.start(this, 2);
                break;
            case R.id.text_wx:
                // The third-party login is chosen by code: "2" for text_wx and "1" for text_qq.
                loginPresenter.getThreeLogin("2");

                break;
            case R.id.text_qq:
                loginPresenter.getThreeLogin("1");
                break;
        }
    }


    @Override
    public void loginSuccess(Map<String, String> getData) {
        // The password stored is the one typed in the field, not a value from the response.
        Preferences.getInstance().commit(me, "name", "phone", getData.get("account"));
        Preferences.getInstance().commit(me, "name", "psd", editPsd.getText().toString().trim());
        Preferences.getInstance().commit(me, "user", "token", getData.get("token"));
        Preferences.getInstance().commit(me, "user", "sex", getData.get("sex"));
        Preferences.getInstance().commit(me, "user", "vip", getData.get("vip"));
        Preferences.getInstance().commit(me, "user", "nickname", getData.get("nickname"));
        Preferences.getInstance().commit(me, "user", "invite_code", getData.get("invite_code"));
        // The chat login is not awaited, so navigation below goes ahead whether it succeeds or
        // fails.
        huanxin(getData);
        TipDialog.show(me, "登录成功", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sex is read back from Preferences, where it was committed a few lines above,
                // while the other checks read getData directly.
                String sex = Preferences.getInstance().getString(me, "user", "sex");
                Logger.d("=========登录界面获取的性别=========="+sex);
                // Routing examples. Empty or "0" sex opens SelectiveSexActivity. "1" with vip "2"
                // goes to MainActivity. "1" with another vip goes to MainActivity if invite_code
                // is non-empty, and otherwise to WelcomeActivity. "2" goes to MainActivity if
                // there is a nickname, and otherwise to EditorialMaterialsActivity with type 1.
                // Any other value opens nothing.
                if (TextUtils.isEmpty(sex) || sex.equals("0")) {
                    startActivity(new Intent(me, SelectiveSexActivity.class));
                } else {
                    if (sex.equals("1")) {
                        // endsWith matches any vip ending in "2", and a missing vip key would
                        // throw here.
                        if (getData.get("vip").endsWith("2")) {
                            // Every path into MainActivity calls killAllActivity first, while the
                            // other destinations leave the current activities in place.
                            AppManager.getInstance().killAllActivity();
                            startActivity(new Intent(me, MainActivity.class));
                        } else {
                            if (!TextUtils.isEmpty(getData.get("invite_code"))) {
                                AppManager.getInstance().killAllActivity();
                                startActivity(new Intent(me, MainActivity.class));
                            } else {
                                startActivity(new Intent(me, WelcomeActivity.class));
                            }

                        }
                    } else if (sex.equals("2")) {
                        if (!TextUtils.isEmpty(getData.get("nickname"))) {
                            AppManager.getInstance().killAllActivity();
                            startActivity(new Intent(me, MainActivity.class));
                        } else {
                            EditorialMaterialsActivity.start(me, 1);
                        }
                    }


                }

            }
        });

    }

    private void huanxin(Map<String, String> getData) {

        //登录到环信聊天服务器
        EMClient.getInstance().login(getData.get("id") + "m", "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded only after the chat login succeeds.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("huanxin", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                // Errors are only logged, and the code and message are discarded.
                Log.d("huanxin", "登录聊天服务器失败！");
            }
        });

    }


    @Override
    public void loginFailed(String data) {
        // ShowToast is inherited, and the presenter's failure text is shown as-is.
        ShowToast(this, data);

    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        WaitDialog.show(me, "正在登录");
    }

    /**
     * Starts the activity without flags, so it sits on top of the caller's stack.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 申请权限
     */
    private void requestPemissions() {
        // Granting does nothing extra, while any refusal sends the user to the app settings
        // through startAppSettings.
        requestPermission(new BaseActivity.OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
            }

            @Override
            public void onFail() {
                startAppSettings();
            }
        }, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
