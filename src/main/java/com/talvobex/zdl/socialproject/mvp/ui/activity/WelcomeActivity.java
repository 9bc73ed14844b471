/*
 * Shows a welcome screen from which a signed-in user can submit an invite code, open the
 * code-check, invitation or membership screens, or log out. Every onResume asks the server whether
 * the user is a member and moves on to MainActivity when it says so. Both the back arrow and the
 * system back key ask for confirmation, then log out of EMClient, close MainActivity through
 * AppManager and go to LoginActivity.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.presenter.WelcomePresenter;
import com.orhanobut.logger.Logger;

import java.util.Map;

/***
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity{


    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_chashou)
    TextView textChashou;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.edit_invite_code)
    EditText editInviteCode;
    @BindView(R.id.text_welcome)
    TextView textWelcome;
    @BindView(R.id.text_invitation)
    TextView textInvitation;
    @BindView(R.id.text_opening_vip)
    TextView textOpeningVip;
    private WelcomePresenter welcomePresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("欢迎");

        // Created without arguments; the token and this activity are passed on each call instead.
        welcomePresenter = new WelcomePresenter();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from VipActivity re-checks membership. The response
        // must parse to code "1" with a data object; vip "2" opens MainActivity, while any other
        // value or a request error leaves the user on this screen.
        HttpRequest.POST(me, "Index/isVip", new Parameter().add("token",token), new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                if(error==null){
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    // The null check skips responses that do not parse into a map.
                    if(map!=null && map.get("code").equals("1")){
                        Map<String, String> mapdata = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        if(mapdata.get("vip").equals("2")){
                            startActivity(new Intent(me, MainActivity.class));
                        }
                    }

                }
            }
        });
    }

    @OnClick({R.id.image_left_finish, R.id.text_welcome,R.id.text_chashou,R.id.text_invitation,R.id.text_opening_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                // On confirm: logout(true) on EMClient, then MainActivity closed through
                // AppManager, LoginActivity started and this screen finished; cancel leaves
                // everything as it is.
                MessageDialog.show(me, "是否确认退出？", "", "确认", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                EMClient.getInstance().logout(true);
                                AppManager.getInstance().killActivity(MainActivity.class);
                                startActivity(new Intent(me, LoginActivity.class));
                                finish();
                                return false;
                            }
                        });
                break;
            case R.id.text_welcome:
                // Sends the trimmed input, which may be empty, together with this activity to the
                // presenter; the stored invite_code read next is only logged.
                welcomePresenter.getBindInviteCode(token, editInviteCode.getText().toString().trim(),this);
                String invite_code = Preferences.getInstance().getString(me, "user", "invite_code");
                Logger.d("===========invite_code获取到的邀请码=======" + invite_code);
                break;
            case R.id.text_chashou:
                startActivity(new Intent(me, CheckICodeActivity.class));
                break;
            case R.id.text_invitation:
                startActivity(new Intent(this, AforInvitationActivity.class));
                break;

            case R.id.text_opening_vip://开通会员
                // "1" hides VipActivity's top notices, and 10 makes it open MainActivity whenever
                // an EventMessage is posted.
                VipActivity.start(this,"1",10);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: nothing closes unless the user confirms, and
        // confirming runs the same logout steps as the back arrow.
        MessageDialog.show(me, "是否确认退出？", "", "确认", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        EMClient.getInstance().logout(true);
                        AppManager.getInstance().killActivity(MainActivity.class);
                        startActivity(new Intent(me, LoginActivity.class));
                        finish();
                        return false;
                    }
                });
    }
}
