/*
 * Settings screen. It shows the stored phone number with its middle masked and the current Glide
 * image cache size, then routes each row click. Rows can open another screen, start the
 * authentication screen with a mode number, clear the image cache, or sign out. Clearing the cache
 * and signing out both wait for the OK button of a confirmation dialog.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.Preferences;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.utils.GlideCacheUtil;

/**
 * 设置页
 */

public class SetUpActivity extends BaseActivity {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_privacy_settings)
    TextView textPrivacySettings;
    @BindView(R.id.text_change_password)
    TextView textChangePassword;
    @BindView(R.id.text_binding_phone)
    TextView textBindingPhone;
    @BindView(R.id.ll_bingding)
    LinearLayout llBingding;
    @BindView(R.id.text_feedback)
    TextView textFeedback;
    @BindView(R.id.text_about_us)
    TextView textAboutUs;
    @BindView(R.id.text_sign_out)
    TextView textSignOut;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.text_getCacheSize)
    TextView textGetCacheSize;



    /**
     * Holds this activity so the anonymous dialog listeners can pass it as a Context; inside those
     * listeners, `this` refers to the listener.
     */
    private AppCompatActivity thisMe;
    /**
     * The GlideCacheUtil singleton, read for the cache size and used to clear the cache. It is
     * fetched again in the clear-cache callback.
     */
    private GlideCacheUtil instance;



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_set_up;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // These two assignments must come before initView, which reads both thisMe and instance.
        thisMe = this;
        instance = GlideCacheUtil.getInstance();
          initData();
          initView();

    }

    private void initData() {
        textCenter.setText("设置");
        imageleftFinish.setVisibility(View.VISIBLE);
        // Reads the "phone" key from the "name" preferences store, the same value SplashActivity
        // loads as the account.
        String phone = Preferences.getInstance().getString(this, "name", "phone");
        // Keeps the first three characters and everything from index 7 on. For example,
        // "13812345678" becomes "138****5678". The stored value needs at least seven characters
        // for substring(7) to succeed.
        phone=phone.substring(0, 3)+"****"+phone.substring(7,phone.length());
        textBindingPhone.setText(phone);

    }

    private void initView() {

        textGetCacheSize.setText(instance.getCacheSize(thisMe));

    }


    @OnClick({R.id.image_left_finish, R.id.text_privacy_settings, R.id.text_change_password, R.id.ll_bingding, R.id.ll_cache,R.id.text_feedback, R.id.text_about_us, R.id.text_sign_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_privacy_settings:
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;
            case R.id.text_change_password:

                // The change-password row passes 5 and the phone-binding row passes 6.
                // AuthenticateLoginActivity decides what each number means.
                AuthenticateLoginActivity.start(this,5);

                break;
            case R.id.ll_bingding:
                AuthenticateLoginActivity.start(this,6);

                break;
            case R.id.ll_cache://清除缓存

                MessageDialog.show(thisMe, "确定要清除缓存吗？", "","是","否")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {

                                instance = GlideCacheUtil.getInstance();
                                instance.clearImageAllCache(thisMe);
                                ShowToast(thisMe,"清除成功");
                                // Reads the size again after clearing, so the label shows the
                                // result of the clear instead of the old figure.
                                textGetCacheSize.setText(instance.getCacheSize(me));
                                return false;
                            }
                        });


                break;
            case R.id.text_feedback:
                FeedBackActivity.start(thisMe,FeedBackActivity.class,"2");
                break;
            case R.id.text_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.text_sign_out://退出登陆
                MessageDialog.show(thisMe, "是否确认退出？", "","确认","取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                EMClient.getInstance().logout(true);
                                // Unlike the exit path in SelectiveSexActivity, this one also
                                // clears the "user" preferences store. That store holds the token,
                                // sex, vip, nickname and invite code that SplashActivity reads at
                                // startup.
                                Preferences.getInstance().cleanAll(thisMe, "user");
                                AppManager.getInstance().killActivity(MainActivity.class);

                                startActivity(new Intent(thisMe,LoginActivity.class));
                                finish();

                                return false;
                            }
                        });

                break;

        }
    }

}
