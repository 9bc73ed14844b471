/*
 * Lets the user change their avatar, nickname and birthday. At start it calls the presenter with
 * type "2", and editSuccess fills the views and keeps head_pic_id from the returned map. Tapping
 * the avatar sets the shared static MainActivity.thisMainCount to 4 and opens the camera or
 * gallery through TakePhotoUtil. onActivityResult forwards the result to that utility, whose
 * callback stores the picked file and previews it. Saving goes through the presenter with type "1"
 * when no new photo was picked; otherwise it posts a multipart request itself and closes the page
 * when the reply's code is "1".
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.map.BaseUrl;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.takephoto.TakePhotoUtil;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.EditContract;
import com.talvobex.zdl.socialproject.mvp.presenter.EditPresenter;
import com.talvobex.zdl.socialproject.utils.RoundImageView;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 编辑资料页面
 */
public class EditActivity extends BaseActivity implements EditContract {
    /**
     * 用户名称
     */
    @BindView(R.id.text_name)
    TextView textName;
    /**
     * 用户生日
     */
    @BindView(R.id.text_birthday)
    TextView textBirthday;
    /**
     * 左侧关闭
     */
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    /**
     * 中间标题
     */
    @BindView(R.id.text_center)
    TextView textCenter;
    /**
     * 保存点击事件
     */
    @BindView(R.id.text_right)
    TextView textRight;
    private EditPresenter editPresenter;
    /**
     * Set only from the server response in editSuccess. It stays null until then and is sent
     * unchanged on a save without a new photo.
     */
    private String head_pic_id;
    /**
     * 头像
     */
    @BindView(R.id.image_head_portrait)
    RoundImageView imageHeadPortrait;
    /**
     * 生日时间的点击
     */
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    private File file;

    @Override
    protected int getLayoutResource() {
        return R.layout.edit_activity;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The activity is passed twice, once with me; the presenter reports results back through
        // this EditContract implementation.
        editPresenter = new EditPresenter(me, this,this);
        //标题和标题栏的右侧点击事件
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("编辑资料");
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("保存");
        //初始化
        editPresenter.getModBaseDataHead(token,"",textName.getText().toString().trim(),textBirthday.getText().toString().trim(),"2");
        //图片选择回调
        TakePhotoUtil.getInstance(this).setReturnPhoto(new TakePhotoUtil.ReturnPhoto() {
            @Override
            public void onGetPhotos(String[] selectImagePaths) {
                // thisMainCount is a static value on MainActivity that decides which screen
                // handles the picked photo. Case 4 is set by the avatar click below, and only the
                // first selected path is used.
                switch (MainActivity.thisMainCount) {
                    case 1:
                        PictureUploadActivity.start(me, selectImagePaths[0],"1","2");
                        break;
                    case 4:
                        //用户修改资料的头像
                        file = new File(selectImagePaths[0]);
                        Glide.with(me)
                                .load(selectImagePaths[0])
                                .into(imageHeadPortrait);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @OnClick({R.id.image_head_portrait, R.id.image_left_finish, R.id.ll_birthday, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //更改个人资料页中的图像
            case R.id.image_head_portrait:
                // Must be set before camera or gallery opens, or onGetPhotos will take another
                // branch and the avatar will not change.
                MainActivity.thisMainCount=4;
                // Index 0 opens the camera and 1 the gallery; any other index does nothing.
                BottomMenu.show(this, new String[]{"拍照", "从相册里选择"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        switch (index) {
                            case 0:
                                TakePhotoUtil.getInstance(EditActivity.this).doOpenCamera();
                                break;
                            case 1:
                                TakePhotoUtil.getInstance(EditActivity.this).doOpenGallery();
                                break;
                        }
                    }
                });
                break;
            //返回键
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.ll_birthday:
                // A new picker is built on every tap, and the chosen date is shown through
                // getTime.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        textBirthday.setText(getTime(date));
                    }
                })
                        .setTitleText("日期选择")
                        .setSubmitText("确定")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setCancelColor(Color.GRAY)
                        .setSubmitColor(Color.RED)//确定按钮文字颜色
                        .build();
                pvTime.show();
                break;
            case R.id.text_right:
                // With no new photo, the presenter gets the stored head_pic_id, which is null if
                // editSuccess has not run.
                if (file==null){
                    editPresenter.getModBaseDataHead(token,head_pic_id,textName.getText().toString().trim(),textBirthday.getText().toString().trim(),"1");
                }else {
                    // Shown before the request starts and dismissed first thing in the response,
                    // whether it succeeded or failed.
                    WaitDialog.show(me,"数据上传中...");
                    // head_pic_id is sent empty because the new picture travels as the "img" file
                    // part.
                    HttpRequest.POST(me, BaseUrl.BaseHttpUrl + "Member/modBaseDataHead", new Parameter()
                            .add("token",token)
                            .add("head_pic_id","")
                            .add("nickname", textName.getText().toString().trim())
                            .add("birthday", textBirthday.getText().toString().trim())
                            .add("type","1")
                            .add("img",file), new ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            WaitDialog.dismiss();
                            if (error == null) {
                                Map<String,String> map= JSONUtils.parseKeyAndValueToMap(response);
                                // Only code "1" closes the page; the server message is shown as a
                                // toast in both cases, after finish() is called.
                                if (map.get("code").equals("1")){
                                    finish();
                                }
                                ToastUtil.show(map.get("message"));
                            } else {
                                // A non-null error means there was no usable reply, so a generic
                                // network message is shown instead of parsing.
                                ToastUtil.show("网络链接错误！");
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, TakePhotoUtil never delivers camera or gallery results to
        // onGetPhotos.
        TakePhotoUtil.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 时间转化
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        // Creates a new formatter on each call. Month and day are zero-padded, so 5 March 2000
        // becomes "2000/03/05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    @Override
    public void editSuccess(Map<String, String> map) {
        // Fills the avatar, nickname and birthday from the map's head_pic, nickname and birthday
        // keys.
        Glide.with(me).load(map.get("head_pic")).into(imageHeadPortrait);
        textName.setText(map.get("nickname"));
        textBirthday.setText(map.get("birthday"));
        // Stored so that a later save without a new photo sends the current picture id back.
        head_pic_id=map.get("head_pic_id");

    }

    /**
     * Failures get no reaction here: no toast and no view change.
     */
    @Override
    public void editFailed(String errorMsg) {

    }

    @Override
    public void showLoading() {
        // The presenter calls this to show a wait dialog while it loads.
        WaitDialog.show(me,"数据加载中");
    }
}
