/*
 * Runs one form for several phone-code flows, chosen by the count extra: retrieve password (1),
 * register (2), third-party bind (3 and 4), change password (5), verify identity (6) and bind a
 * new phone (7). onInitialization reads count, bind_id and token from the intent, then sets
 * send_type and hides rows to suit the flow. The verification and submit clicks then call the
 * AuthenticateLoginPresenter method for that flow. Results come back through the contract
 * callbacks: verifySuccess starts the resend countdown, loginSuccess stores the account and routes
 * the user, and bindPhone1 reopens this screen as flow 7.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talvobex.zdl.socialproject.mvp.contract.AuthenticateLoginContract;
import com.talvobex.zdl.socialproject.mvp.presenter.AuthenticateLoginPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.VerificationTimer;
import com.orhanobut.logger.Logger;

import java.util.Map;

/*************注册 / 忘记密码发送验证码界面************/
public class AuthenticateLoginActivity extends BaseActivity implements AuthenticateLoginContract {
    @BindView(R.id.image_left_finish)
    ImageView imageLeftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.text_verification)
    TextView textVerification;
    @BindView(R.id.edit_psd)
    EditText editPsd;
    @BindView(R.id.iamge_eye)
    ImageView iamgeEye;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.text_user_protocol)
    TextView textUserProtocol;
    @BindView(R.id.view_gone)
    View viewGone;
    @BindView(R.id.ll_register_view)
    LinearLayout llRegisterView;
    @BindView(R.id.ll_psd)
    LinearLayout llPsd;

    private int count;  //区分登录还是 忘记密码 还是注册
    private String bind_id;//third login id

    private AuthenticateLoginPresenter authenticate;
    private VerificationTimer verificationTimer;
    /**
     * The type string sent with the code request, chosen from count in onInitialization; for
     * example, count 1 gives "retrieve" and count 2 gives "register".
     */
    private String send_type;
    /**
     * Whether the password field shows plain text right now. The eye icon toggles it, and it
     * starts masked.
     */
    private boolean passwordShown = false;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_authenticate_login;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // getExtras is used without a null check, so callers must use one of the start methods,
        // which always put count.
        Bundle bundle = getIntent().getExtras();
        authenticate = new AuthenticateLoginPresenter(this,me);
        count = bundle.getInt("count");
        // bind_id and token are only overwritten when present. The two-argument start therefore
        // leaves bind_id null and keeps the inherited token as it was.
        if(bundle.getString("bind_id")!=null){
            bind_id = bundle.getString("bind_id");
        }
        if(bundle.getString("token")!=null){
            token = bundle.getString("token");
        }

        imageLeftFinish.setVisibility(View.VISIBLE);
        if(count==1){
            send_type ="retrieve";
            textCenter.setText("找回密码");
            llRegisterView.setVisibility(View.GONE);
            textLogin.setText("确定");
        }else if(count==2){
            send_type ="register";
            llRegisterView.setVisibility(View.VISIBLE);
            textCenter.setText("注册");
        }else if(count==5){
            // Flows 5 and 6 fill in the phone saved by loginSuccess under name/phone and lock the
            // field, so the code goes to the stored number.
            String phone = Preferences.getInstance().getString(this,"name","phone");
            editPhone.setText(phone);
            editPhone.setFocusable(false);
            editPhone.setFocusableInTouchMode(false);
            send_type ="mod_pass";
            textCenter.setText("修改密码");
            llRegisterView.setVisibility(View.GONE);
            textLogin.setText("确定");
        }else if(count == 6){
            String phone = Preferences.getInstance().getString(this,"name","phone");
            editPhone.setText(phone);
            editPhone.setFocusable(false);
            editPhone.setFocusableInTouchMode(false);
            send_type ="mod_bind";
            textCenter.setText("验证身份");
            llRegisterView.setVisibility(View.GONE);
            llPsd.setVisibility(View.GONE);
            textLogin.setText("下一步");
        }else if(count==7){
            send_type ="re_bind";
            textCenter.setText("绑定手机号");
            llRegisterView.setVisibility(View.GONE);
            llPsd.setVisibility(View.GONE);
            textLogin.setText("立即绑定");
            viewGone.setVisibility(View.GONE);
        }else {
            viewGone.setVisibility(View.GONE);
            send_type ="re_bind";
            llRegisterView.setVisibility(View.GONE);
            llPsd.setVisibility(View.GONE);
            textCenter.setText("绑定手机号");
            textLogin.setText("立即绑定");
        }

        // A countdown on textVerification of 60000 ms in 1000 ms steps, so 60 ticks, using the
        // given colors and background. It is only started in verifySuccess.
        verificationTimer = new VerificationTimer(60000,1000, textVerification,
                R.color.white,R.drawable.drawable_register_bg,R.color.text_black);
    }


    @OnClick({R.id.iamge_eye, R.id.text_user_protocol, R.id.text_verification, R.id.image_left_finish, R.id.text_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iamge_eye:
                // Each tap flips passwordShown and the icon's selected state together, so the icon
                // always matches whether the password is visible.
                if (!passwordShown) {
                    passwordShown = true;
                    iamgeEye.setSelected(passwordShown);
                    editPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置输入类型为显示文本
                } else {
                    passwordShown = false;
                    iamgeEye.setSelected(passwordShown);
                    editPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置输入类型为显示密码
                }
                editPsd.setSelection(editPsd.getText().length());//将光标移至文字末尾；
                break;
            case R.id.text_user_protocol:
                authenticate.getAgreement();
                break;
            case R.id.text_verification:
                // Only the change-password flow sends the token with the code request. Every other
                // flow, including the bind flows, uses the two-argument call.
                if (count == 5) {
                    authenticate.getSendVerify(editPhone.getText().toString().trim(),send_type,token);
                }else {
                    authenticate.getSendVerify(editPhone.getText().toString().trim(),send_type);
                }
                break;
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_login:
                // Each count maps to one presenter call with the trimmed phone, code and, where
                // the row is shown, the password. Any count without a branch only shows an error
                // toast.
                if (count == 1) {
                    //忘记密码
                    authenticate.getResetPassword(editPhone.getText().toString().trim(),editCode.getText().toString().trim(),
                            editPsd.getText().toString().trim(), "1", this);
                }else if (count == 2) {
                    //注册
                    authenticate.getRegister(editPhone.getText().toString().trim(),editCode.getText().toString().trim(),editPsd.getText().toString().trim());
                } else if (count == 5) {
                    //修改密码  1为找回密码    2为修改密码
                    authenticate.getResetPassword(editPhone.getText().toString().trim(),editCode.getText().toString().trim(),
                            editPsd.getText().toString().trim(), "2", this);
                }else if(count==6){
                    // Flow 6 checks the current phone. On success, bindPhone1 reopens this screen
                    // as flow 7 so the user can enter the new number.
                    authenticate.bindPhone1(token,editPhone.getText().toString().trim(),editCode.getText().toString().trim());
                }else if(count==7){
                    authenticate.bindPhone2(token,editPhone.getText().toString().trim(),editCode.getText().toString().trim());
                }else if(count==3){
                    // Flows 3 and 4 both bind the third-party id to the phone with the same call
                    // and the same arguments.
                    authenticate.threeLoginBind(bind_id,editPhone.getText().toString().trim(),editCode.getText().toString().trim(),token);
                }else if(count==4){
                    authenticate.threeLoginBind(bind_id,editPhone.getText().toString().trim(),editCode.getText().toString().trim(),token);
                }else {
                    Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //启动此页面  1 为找回密码 2 为注册 5 为修改密码
    public static void start(Context context, int count){
        Intent intent = new Intent(context,AuthenticateLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count",count);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The token extra is not set here, so the opened screen keeps its inherited token unchanged.
     */
    public static void start(Context context, int count,String id){
        Intent intent = new Intent(context,AuthenticateLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count",count);
        bundle.putString("bind_id",id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Carries both token and bind_id, for flows that need the session token together with the
     * third-party id.
     */
    public static void start(Context context,String token, int count,String bind_id){
        Intent intent = new Intent(context,AuthenticateLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count",count);
        bundle.putString("token",token);
        bundle.putString("bind_id",bind_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void loginSuccess(Map<String, String> getData) {
        // The saved password is whatever editPsd holds, even in flows where its row is hidden. The
        // phone saved here is the one that flows 5 and 6 read back later.
        Preferences.getInstance().commit(me, "name", "phone", getData.get("account"));
        Preferences.getInstance().commit(me, "name", "psd", editPsd.getText().toString().trim());
        Preferences.getInstance().commit(me, "user", "token", getData.get("token"));
        Preferences.getInstance().commit(me, "user", "sex", getData.get("sex"));
        Preferences.getInstance().commit(me, "user", "vip", getData.get("vip"));
        Preferences.getInstance().commit(me, "user", "nickname", getData.get("nickname"));
        Preferences.getInstance().commit(me, "user", "invite_code", getData.get("invite_code"));
        // The chat login runs alongside the success dialog. Its result is only logged, and it does
        // not affect the navigation below.
        huanxin(getData);
        TipDialog.show(me, "登录成功", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                String user_sex = Preferences.getInstance().getString(me, "user", "sex");
                Logger.d("=========登录界面获取的性别=========="+user_sex);
                // Routing happens when the dialog closes. An empty sex or "0" opens sex selection.
                // "1" opens MainActivity if an invite code exists, otherwise WelcomeActivity. "2"
                // opens MainActivity if a nickname exists, otherwise profile editing. Any other
                // value opens nothing.
                if (TextUtils.isEmpty(user_sex)||user_sex.equals("0")) {
                    startActivity(new Intent(me, SelectiveSexActivity.class));
                } else {
                    if (user_sex.equals("1")) {
                        //如果有邀请码
                        if (!TextUtils.isEmpty(getData.get("invite_code"))) {
                            // Every open activity is closed before MainActivity starts, so Back
                            // cannot return to the login screens.
                            AppManager.getInstance().killAllActivity();
                            startActivity(new Intent(me, MainActivity.class));
                        } else {
                            startActivity(new Intent(me, WelcomeActivity.class));
                        }
                    } else if (user_sex.equals("2")) {
                        //如果有昵称
                        if (!TextUtils.isEmpty(getData.get("nickname"))) {
                            AppManager.getInstance().killAllActivity();
                            startActivity(new Intent(me, MainActivity.class));
                        } else {
                            EditorialMaterialsActivity.start(me,1);
                        }
                    }
                }

            }
        });
    }
    private void huanxin(Map<String, String> getData) {
        // The chat user name is the server id with "m" appended; for example, id 42 becomes "42m".
        EMClient.getInstance().login(getData.get("id") + "m", "123456", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // After a successful chat login, the groups and conversations are loaded from the
                // chat client.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("huanxin", "登录聊天服务器成功！");

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("huanxin", "登录聊天服务器失败！");

            }
        });

    }

    @Override
    public void verifySuccess(Map<String, String> sendVerifyBean) {
        // A null map skips both the countdown and the toast, so the resend label is only locked
        // after a response arrives.
        if (sendVerifyBean != null) {
            verificationTimer.start();
            ToastUtil.show(sendVerifyBean.get("message"));
        }
    }
    @Override
    public void bindPhone1() {
        // The identity check passed, so this opens a new instance in flow 7 for the new number and
        // closes the current one.
        start(this,7);
        finish();
    }

    @Override
    public void bindPhone2() {
        // Binding the new phone is the last step, so the screen simply closes.
        finish();
    }
    @Override
    public void loginFailed(String msg) {

    }
    @Override
    public void showLoading() {
        // A null message shows the wait dialog with no text. hideLoading dismisses it.
        WaitDialog.show(me,null);
    }

    @Override
    public void hideLoading() {
        WaitDialog.dismiss();
    }
}
