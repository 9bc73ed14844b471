/*
 * Shows the user's video verification status and lets them record and upload a verification video.
 * On start it asks AuthenticationCenterPresenter for the status, and Success stores that status,
 * fills in the verify code and the two text blocks, and picks which of two frames is visible.
 * Tapping text_video opens RecordActivity for a result while no recorded path is held;
 * onActivityResult stores the path and swaps in the player, and the next tap posts that file to
 * Authentication/editVideo. The video player gets the back key first and is released on pause.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.AuthenticationCenterContract;
import com.talvobex.zdl.socialproject.mvp.presenter.AuthenticationCenterPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.io.File;
import java.util.Map;

public class AuthenticationCenterActivity extends BaseActivity implements AuthenticationCenterContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_video)
    TextView textVideo;
    // 两个frameLayout 判断是否显示
    @BindView(R.id.fl_gone_1)
    FrameLayout fl_gone_1;
    @BindView(R.id.fl_gone_2)
    FrameLayout fl_gone_2;
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    // 验证码
    @BindView(R.id.text_verify_code)
    TextView text_verify_code;
    // 认证状态
    private String authentication = "";
    // 视频时长
    public long duration = -1;
    /**
     * Copied from the server's "have" key in Success; it starts at "2", which the upload tap
     * treats as having no album photo, so uploading stays blocked until Success replaces it.
     */
    private String have = "2";
    /**
     * Local path of the recorded video, set only in onActivityResult; while it is null the upload
     * tap opens the recorder instead of posting.
     */
    private String path;
    /**
     * Built in onInitialization; until Success runs, authentication stays empty and every tap on
     * the video button does nothing.
     */
    private AuthenticationCenterPresenter presenter;
    @BindView(R.id.webViewOne)
    TextView webViewOne;
    @BindView(R.id.webViewTwo)
    TextView webViewTwo;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_authentication_center;
    }

    /**
     * Sets the title and back arrow, then requests the status with the token; the frames and texts
     * keep their layout defaults until Success answers.
     */
    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("认证中心");
        imageleftFinish.setVisibility(View.VISIBLE);
        presenter = new AuthenticationCenterPresenter(this,this);
        presenter.center(token);
    }


    /**
     * Back closes the screen. The video button acts only when the status is "3" (failed) or "0";
     * any other status, including the empty string before Success, makes the tap a no-op.
     */
    @OnClick({R.id.image_left_finish, R.id.text_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_video:
                // 上传视频
                if (!TextUtils.isEmpty(authentication) && (authentication.equals("3") || authentication.equals("0"))) {

                    // A have of "2" ends the flow with a toast asking for at least one album
                    // photo.
                    if (have.equals("2")){
                        ToastUtil.show("最少在相册上传一张照片才能认证");
                    }else {

                            if (path==null){
                                // Request code 10 is the value onActivityResult checks for, so the
                                // two must stay equal.
                                startActivityForResult(new Intent(this, RecordActivity.class), 10);
                            }else {
                                // The file goes out as the video parameter beside the token; path
                                // is not cleared afterwards, so later taps send the same file
                                // again.
                                File file = new File(path);
                                HttpRequest.POST(me, "Authentication/editVideo",
                                        new Parameter()
                                                .add("token", token)
                                                .add("video", file),
                                        new ResponseListener() {
                                            @Override
                                            public void onResponse(String response, Exception error) {
                                                // A request error is dropped without any message;
                                                // only a parsed response changes the UI.
                                                if (error == null) {
                                                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                                    // Code "1" shows the server message in a dialog
                                                    // whose button closes this screen; any other code
                                                    // only toasts the message.
                                                    if (map.get("code").equals("1")) {
                                                        MessageDialog.show(me, "提示", map.get("message"), "知道了")
                                                                .setOkButton(new OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                                        finish();
                                                                        return false;
                                                                    }
                                                                });
                                                    } else {
                                                        ToastUtil.show(map.get("message"));
                                                    }
                                                }
                                            }
                                        });
                            }

                    }

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled, so a cancelled recording leaves path and
        // both frames as they were.
        if(requestCode == 10 && resultCode == Activity.RESULT_OK) {
            path = data.getExtras().getString("path");
            Log.d("requestCode","=============="+path);
            // With no path the record frame stays visible; with one, the player frame replaces it
            // and is loaded with the local file, ready for the upload tap.
            if (path == null) {
                fl_gone_1.setVisibility(View.VISIBLE);
                fl_gone_2.setVisibility(View.GONE);
            } else {
                fl_gone_2.setVisibility(View.VISIBLE);
                fl_gone_1.setVisibility(View.GONE);
                videoplayer.setUp(path, 0, "");
            }

        }

    }

    @Override
    public void Success(Map<String, String> map) {
        // Status and have are kept for the checks in onViewClicked; a later status change on the
        // server only shows after this runs again.
        authentication = map.get("status");
        have = map.get("have");
        getIdentification = map.get("status");
        text_verify_code.setText(map.get("verify_code"));
        webViewOne.setText(map.get("condition"));
        webViewTwo.setText(map.get("advantage"));

        // Example: "1" labels the button pending and "2" approved, both showing the player loaded
        // with video_path; "3" labels it failed and shows the record frame; "0" or any other value
        // shows the record frame with the upload prompt.
        if (authentication.equals("1")) {
            // 待审核
            textVideo.setText("待审核");
            textVideo.setBackgroundResource(R.color.voip_interface_text_color);
            // 显示播放的视频
            fl_gone_2.setVisibility(View.VISIBLE);
            fl_gone_1.setVisibility(View.GONE);
            videoplayer.setUp(map.get("video_path"), 0, "");
        } else if (authentication.equals("2")) {
            // 审核通过
            textVideo.setText("审核通过");
            videoplayer.setUp(map.get("video_path"), 0, "");
            textVideo.setBackgroundResource(R.color.voip_interface_text_color);
            fl_gone_2.setVisibility(View.VISIBLE);
            fl_gone_1.setVisibility(View.GONE);
        }else if (authentication.equals("3")){
            // 审核失败
            textVideo.setText("审核失败");
            textVideo.setBackgroundResource(R.color.voip_interface_text_color);
            fl_gone_1.setVisibility(View.VISIBLE);
            fl_gone_2.setVisibility(View.GONE);
        }
        else {
            // 认证视频
            fl_gone_1.setVisibility(View.VISIBLE);
            fl_gone_2.setVisibility(View.GONE);
            textVideo.setText("上传认证视频");
        }
    }

    @Override
    public void Failed() {

    }

    @Override
    public void showLoading() {
        // Opens a wait dialog with a loading message on behalf of the presenter.
        WaitDialog.show(me, "数据加载中");

    }
    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key itself, such as leaving full
        // screen; only otherwise does the activity close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every JZ player when the screen leaves the foreground, so playback does
        // not go on in the background.
        JZVideoPlayer.releaseAllVideos();
    }
}
