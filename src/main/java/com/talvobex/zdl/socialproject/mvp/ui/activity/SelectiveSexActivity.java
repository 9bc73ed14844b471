/*
 * Lets a logged-in user pick a gender before continuing. The confirm button maps the checked radio
 * button to a numeric code and passes it as a string to DialogShow.start. The back arrow and the
 * system back key share one path: a confirmation dialog whose OK button logs out of the chat
 * client, asks AppManager to close MainActivity, opens LoginActivity and finishes this screen. The
 * view fields are filled by SelectiveSexActivity_ViewBinding.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.presenter.SelectiveSexPresenter;
import com.talvobex.zdl.socialproject.utils.dialog.DialogShow;

public class SelectiveSexActivity extends BaseActivity {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.radio_button_girl)
    RadioButton radioButtonGirl;
    @BindView(R.id.radio_button_boy)
    RadioButton radioButtonBoy;

    private SelectiveSexPresenter selectiveSexPresenter;
    private View inflate;
    private TextView text_center;
    private TextView text_parent;
    private AlertDialog.Builder dialogShow;
    /**
     * Starts at 0, and 0 means no gender chosen. The field is never reset, so after one valid
     * choice it keeps that value across later clicks.
     */
    private int sex;
    private int sexChecked=0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_selective_sex;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("选择性别");
    }

    @OnClick({R.id.image_left_finish, R.id.text_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                // Nothing happens unless the user taps the OK button; cancelling leaves the user
                // on this screen.
                MessageDialog.show(me, "是否确认退出？", "","确认","取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                EMClient.getInstance().logout(true);
                                // Closes MainActivity before LoginActivity opens, so the new login
                                // screen is not stacked on top of it.
                                AppManager.getInstance().killActivity(MainActivity.class);
                                startActivity(new Intent(me,LoginActivity.class));
                                finish();
                                return false;
                            }
                        });
                break;
            case R.id.text_confirm:


                // The checks run in order, so if both buttons were somehow checked, boy (1) would
                // win because it is assigned last.
                if (radioButtonGirl.isChecked()) {
                    sex = 2;
                }
                if (radioButtonBoy.isChecked()) {
                    sex = 1;
                }
                // For example, if the girl button is checked, sex becomes 2 and DialogShow.start
                // receives "2". If neither button is checked, sex stays 0 and only the toast is
                // shown.
                if (sex == 0) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                } else {
                    DialogShow.start(this,""+sex);
                }

                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes this screen by itself.
        // The screen finishes only through the OK button of this dialog, which follows the same
        // logout path as the back arrow.
        MessageDialog.show(me, "是否确认退出？", "","确认","取消")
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
