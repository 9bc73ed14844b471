/*
 * Shows the user's invite code and QR image and shares an invite link to QQ, WeChat or WeChat
 * Moments through ShareSDK, or saves the screen as an image. onInitialization requests the invite
 * data with the token. Success fills the views and, when qr_url is present, builds the share
 * params. onViewClicked blocks the share buttons until those params exist, then hands them to the
 * chosen platform with this activity as listener. Every listener callback shows a toast and closes
 * the activity, whether the share succeeded, failed or was cancelled.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.map.BitmapViewUtils;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.ShareDialogContract;
import com.talvobex.zdl.socialproject.mvp.presenter.ShareDialogPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareDialogActivity extends BaseActivity implements ShareDialogContract, PlatformActionListener {

    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.scro)
    ScrollView scro;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.text_save_it_locally)
    TextView text_save_it_locally;
    @BindView(R.id.text_qq)
    TextView textQQ;
    @BindView(R.id.text_wx)
    TextView textWx;
    @BindView(R.id.text_friend)
    TextView textFriend;
    @BindView(R.id.text_invite_code)
    TextView textInviteCode;
    private ShareDialogPresenter presenter;
    /**
     * The platform picked by the last share tap; it is reassigned on each tap.
     */
    private Platform share;
    /**
     * params stays null until Success receives a non-empty qr_url. A share tap before that only
     * says 数据出错.
     */
    private Platform.ShareParams params;
    private String url;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share_dialog;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        presenter = new ShareDialogPresenter(this, me);
        presenter.getInviteNow(token);//我的分享数据
    }

    @OnClick({R.id.text_center, R.id.text_qq, R.id.text_wx, R.id.text_friend,R.id.text_save_it_locally})
    public void onViewClicked(View view) {
        // Closing and saving still work without params because neither needs the invite link.
        if (params == null && view.getId() != R.id.text_center && view.getId() != R.id.text_save_it_locally) {
            ToastUtil.show("数据出错");
            return;
        }
        switch (view.getId()) {
            case R.id.text_center:
                finish();
                break;
            case R.id.text_qq:
                share = ShareSDK.getPlatform(QQ.NAME);
                share.setPlatformActionListener(this);// 设置分享事件回调
                share.share(params);// 执行图文分享
                break;
            case R.id.text_wx:
                share = ShareSDK.getPlatform(Wechat.NAME);
                share.setPlatformActionListener(this);// 设置分享事件回调
                share.share(params);// 执行图文分享
                break;
            case R.id.text_friend:
                share = ShareSDK.getPlatform(WechatMoments.NAME);
                share.setPlatformActionListener(this);// 设置分享事件回调
                share.share(params);// 执行图文分享
                break;
            case R.id.text_save_it_locally:
                // Renders the scroll view's content to a bitmap and saves it. The toast shows the
                // path that setBitmap returns.
                Bitmap bitmapByView = BitmapViewUtils.getBitmapByView(scro);
                String path = BitmapViewUtils.setBitmap(me,bitmapByView);
                ToastUtil.show("已保存至："+path);
                break;
        }
    }

    //请求成功
    @Override
    public void Success(Map<String, String> data) {
        // invite_code is shown as received, qr_code is loaded into the image by Glide, and qr_url
        // is the link that gets shared.
        String invite_code = data.get("invite_code");
        textInviteCode.setText(invite_code);
        Glide.with(me).load(data.get("qr_code")).into(imageView);
        //创建分享实例
        if (!TextUtils.isEmpty(data.get("qr_url"))) {
            params = new Platform.ShareParams();
            // The shared image is the app logo, and the title and text are fixed.
            Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
            params.setShareType(4);
            params.setImageData(bit);
            params.setTitle("最佳拍档");
            params.setText("看电影、玩游戏、去旅游...颜值最高的附近约会平台回复");
            params.setUrl(data.get("qr_url"));
        }
    }

    //请求失败
    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Each of the three callbacks ends with finish, so the screen closes after any share attempt.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ToastUtil.show("分享成功");
        finish();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtil.show("分享失败");
        finish();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtil.show("取消分享");
        finish();
    }
}
