/*
 * Launch screen. It updates a launch counter and loads the cached login and profile values from
 * preferences. It then fades the ad container in over three seconds. When the fade ends, it
 * chooses the next screen from those values and finishes itself. The back key, and the Home key if
 * it is delivered, are consumed while the splash is showing.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.R;
import com.orhanobut.logger.Logger;

public class SplashActivity extends AppCompatActivity {
    private LinearLayout mLlAd;
    private String nickname;
    private String invite_code;
    private String getvip;
    private String token;
    private String account;
    private String sex;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLlAd = findViewById(R.id.ll_ad);//获取布局容器

        // The counter is read before it is incremented, so the routing below sees the value from
        // before this launch. A stored 0 is what sends the user to the guide pages.
        count = Preferences.getInstance().getInt(this, "page", "count");
        // Saves count + 1 right away, so every later launch sees a non-zero count.
        Preferences.getInstance().commit(this, "page", "count", count + 1);
        token = Preferences.getInstance().getString(this, "user", "token");
        account = Preferences.getInstance().getString(this, "name", "phone");
        nickname = Preferences.getInstance().getString(this, "user", "nickname");
        invite_code = Preferences.getInstance().getString(this, "user", "invite_code");
        getvip = Preferences.getInstance().getString(this, "user", "vip");

        sex = Preferences.getInstance().getString(this, "user", "sex");

        jumpToMain();
    }

    /**
     * 淡入动画结束后按登录状态跳转到对应界面
     */
    private void jumpToMain() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);//透明度从0.1到1
        alphaAnimation.setDuration(3000);  //设置动画持续时间
        alphaAnimation.setFillAfter(true);   //动画结束后保持动画最后一帧的状态
        mLlAd.startAnimation(alphaAnimation);  //给布局设置动画
        alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d("=========登录界面获取的性别====nickname======" + nickname);
                Logger.d("=========登录界面获取的性别===invite_code=======" + invite_code);
                // Routing order: count 0 opens the guide, and an empty token opens login. If sex
                // is empty or "0", the user goes to gender selection. For sex "1", vip "2" or a
                // non-empty invite code opens MainActivity, otherwise WelcomeActivity. For sex
                // "2", an empty nickname opens EditorialMaterialsActivity with 1, otherwise
                // MainActivity. For example, token present, sex "1", vip "0" and invite_code ""
                // leads to WelcomeActivity.
                if (count == 0) {
                    startActivity(new Intent(SplashActivity.this, GuidePageActivity.class));

                } else {
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));


                    } else {

                        Logger.d("=========登录界面获取的性别==========" + sex);
                        if (TextUtils.isEmpty(sex) || sex.equals("0")) {//点击选择性别界面

                            startActivity(new Intent(SplashActivity.this, SelectiveSexActivity.class));

                        } else {

                            if (sex.equals("1")) {

                                // getvip must be non-null whenever sex is "1", because equals is
                                // called on it directly.
                                if (getvip.equals("2")) {

                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                                } else {

                                    if (TextUtils.isEmpty(invite_code)) {
                                        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    }

                                }

                            } else if (sex.equals("2")) {
                                if (TextUtils.isEmpty(nickname)) {

                                    EditorialMaterialsActivity.start(SplashActivity.this, 1);
                                } else {
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                }
                            }
                        }
                    }
                }
                // Runs on every branch, including a sex value other than empty, "0", "1" or "2",
                // where no screen is started and the app is left with no activity from here.
                finish();
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 禁止返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling cannot close the splash
        // before routing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
