/*
 * Publishes a date request: the user picks a city, an expected partner type, a date, a time slot,
 * up to four photos, a remarks text and whether comments are allowed, then submits. The photo grid
 * is backed by list, where a placeholder item named "1" stands for the add tile and stays last
 * while fewer than four photos are present. Submitting validates the fields, then either calls
 * http() directly or first opens a payment dialog. Its wallet, Alipay or WeChat route calls http()
 * once payment reports back. http() resolves the city name to an id and then posts the order with
 * the photos as up to four files. The fee comes from moenyHttp() at start-up, and the static
 * publishAnAppoointment flag links a WeChat payment to the later EventBus event that completes it.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.takephoto.TakePhotoUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.data.entity.EventMessage;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.contract.WxZhiFu;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImageViewAdp;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.BottomDialog;
import com.talvobex.zdl.socialproject.utils.dialog.adapter.PayAdapter;
import com.talvobex.zdl.socialproject.utils.dialog.bean.PayNamePayBean;
import com.talvobex.zdl.socialproject.wxapi.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements WxZhiFu so that its Success() callback can publish the order through http() once a
 * WeChat payment is reported through that interface.
 */
public class PublishAnAppoointmentActivity extends BaseActivity implements WxZhiFu{

    /**
     * Static, so it is shared by every instance: 1 means no WeChat payment is pending, and 2 is
     * set by wxPay after the request is sent. onMessageEvent publishes only while it is 2 and
     * resets it to 1, so one payment publishes once.
     */
    public static int publishAnAppoointment = 1;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.text_expect)
    TextView textExpect;
    @BindView(R.id.edit_remarks)
    EditText editRemarks;
    @BindView(R.id.text_can_comment)
    TextView textCanComment;
    @BindView(R.id.recyclerVIew)
    RecyclerView recyclerVIew;
    @BindView(R.id.text_preservation)
    TextView textPreservation;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_time_1)
    TextView textTime_1;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    @BindView(R.id.text_renzheng)
    TextView text_renzheng;
    private ImageViewAdp adp;
    private Drawable drawable;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_publish_an_appoointment;
    }
    /**
     * Sent as can_comment. It starts at 1 and the text_can_comment click toggles it between 1 and
     * 2, swapping the trailing icon to match.
     */
    private int canComment = 1;
    @Subscribe
    @Override
    public void onInitialization(Bundle savedInstanceState) {
        // Started before the views are set up; its reply fills see_count_account and the fee hint
        // asynchronously, whenever it arrives.
        moenyHttp();
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("发布约会");
        recyclerVIew.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerVIew.setHasFixedSize(true);
        adp = new ImageViewAdp(R.layout.imageview);
        recyclerVIew.setAdapter(adp);
        // The shared placeholder item. Its name "1" marks it as the add tile wherever list is
        // scanned, and this same instance is re-appended after each change while fewer than four
        // photos exist.
        imageItem = new ImageItem();
        imageItem.name = "1";
        list.add(imageItem);
        adp.setNewData(list);
        adp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the add tile opens the source menu, and tapping a photo previews the
                // photos without the placeholder. Because the placeholder is always the last
                // entry, a position in list equals the same position in that copy; for example,
                // the second photo is index 1 in both.
                if (adp.getData().get(position).name.equals("1")) {
                    chooseImage();
                } else {
                    Intent intentPreview = new Intent(me, ImagePreviewDelActivity.class);
                    ArrayList<ImageItem> photos = new ArrayList<>(list);
                    photos.remove(imageItem);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, photos);
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                }
            }
        });
        /*拍照*/
        TakePhotoUtil.getInstance(this).setReturnPhoto(new TakePhotoUtil.ReturnPhoto() {
            @Override
            public void onGetPhotos(String[] selectImagePaths) {
                //再次进来先移除加号图片
                for (int i = 0; i <list.size(); i++) {
                    if (list.get(i).name.equals("1")){
                        list.remove(i);
                    }
                }
                // Only the first returned path is used. The photo is named "3", so every scan that
                // treats names other than "1" as real photos counts it.
                ImageItem imageItem = new ImageItem();
                imageItem.path = selectImagePaths[0];
                imageItem.name = "3";
                imageItem.addTime = 100000000;
                if (imageItem != null) {
                    list.add(imageItem);
                }
                // The placeholder is re-appended only below four photos; for example, three photos
                // plus this capture make four, and the add tile disappears.
                if (list.size() < 4) {
                    list.add(PublishAnAppoointmentActivity.this.imageItem);
                }
                adp.setNewData(list);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
    private String cityId;
    /**
     * Asks the server for the fee of type 2. On code 1 it stores data.money in see_count_account,
     * which setPay later both shows and charges. The hint wording depends on getSex: "1" gets the
     * member text and anything else gets the verification text. A transport error or any other
     * code leaves see_count_account and the hint unchanged.
     */
    private void moenyHttp(){
        HttpRequest.POST(me, "Index/moneyOfYue", new Parameter()
                .add("token",token)
                .add("type",2), new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                if (error==null){
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map.get("code").equals("1")){
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        see_count_account = data.get("money");
                        if (getSex.equals("1")){
                            text_renzheng.setText("会员免费，非会员需支付"+see_count_account+"元");
                        }else {
                            text_renzheng.setText("认证后免费发布，未认证需要支付"+see_count_account+"元");
                        }
                    }
                }
            }
        });
    }
    /**
     * One handler for all bound clicks, dispatched on the clicked view's id.
     */
    @OnClick({R.id.image_left_finish, R.id.text_city, R.id.text_expect, R.id.text_preservation, R.id.text_time, R.id.text_can_comment, R.id.fl_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_city:
                Intent intent = new Intent(PublishAnAppoointmentActivity.this, CityListSelectActivity.class);
                // Request code 1 comes back in onActivityResult carrying the chosen city name.
                startActivityForResult(intent, 1);
                break;
            case R.id.text_expect:
                // onActivityResult reads the expected-partner id and name under request code 2,
                // the same number passed here.
                BottomDialog.start(this,"1",2);
                break;
            case R.id.text_preservation://保存
                // Fields are checked in the order expectation, remarks, time slot, date. Only the
                // first empty one is reported, and nothing is sent.
                if (TextUtils.isEmpty(textExpect.getText().toString().trim())) {
                    ToastUtil.show("请选择期望对象！");
                } else if (TextUtils.isEmpty(editRemarks.getText().toString().trim())) {
                    ToastUtil.show("请输入备注说明！");
                }else if(TextUtils.isEmpty(textTime_1.getText().toString().trim())){
                    ToastUtil.show("请选择时间！");
                }else if(TextUtils.isEmpty(textTime.getText().toString().trim())){
                    ToastUtil.show("请选择日期！");
                }else {
                    // When getSex is "1", the payment dialog opens if getVip is "1"; for any other
                    // getSex, it opens if getIdentification is "1". Every other combination
                    // publishes directly through http(). The type "7" is passed through to the
                    // payment request.
                    if (getSex.equals("1")) {
                        if (getVip.equals("1")) {
                            setPay(see_count_account,"7");
                        } else {
                            http();
                        }
                    } else {
                        if (getIdentification.equals("1")) {
                            setPay(see_count_account,"7");
                        } else {
                            http();
                        }
                    }


                }
                break;
            case R.id.text_time:
                // The picked date is shown in text_time via getTime, and http() later sends that
                // displayed text unchanged as appointment_time.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        textTime.setText(getTime(date));
                    }
                })
                        .setTitleText("日期选择")//标题文字
                        .setSubmitText("确定")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setCancelColor(Color.GRAY)//取消按钮文字颜色
                        .setSubmitColor(Color.RED)//确定按钮文字颜色
                        .build();
                pvTime.show();
                break;
            case R.id.fl_time:
                // Time-slot picker; its result comes back under request code 10 with a display
                // label and an appointment_am value.
                BottomDialog.start(this,"3",10);
                break;
            case R.id.text_can_comment:
                // Flips canComment between 1 and 2 and chooses the matching icon.
                if (canComment==2){
                    drawable = getResources().getDrawable(R.mipmap.icon_voice_broadcast_declaration);
                    canComment=1;
                }else {
                    drawable = getResources().getDrawable(R.mipmap.icon_voice_true);
                    canComment=2;
                }
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first; without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                textCanComment.setCompoundDrawables(null, null,drawable , null);
                break;

        }
    }

    /**
     * Publishes the order in two chained requests. First the city name is resolved to an id. Only
     * on success is Order/addOrder posted with that id, the expectation id, date, slot, remarks,
     * canComment and the photo files. This is the common end point of direct publishing and of
     * every payment route.
     */
    private void http(){
        file1 = file2 = file3 = file4 = null; // a photo removed since a failed upload is not sent
        // Maps list positions 0 to 3 onto file1 to file4, skipping the placeholder. Since the
        // placeholder is always last, [photoA, photoB, placeholder] gives file1 = A and file2 = B,
        // and leaves file3 and file4 null.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).name.equals("1")) {
                if (i == 0) {
                    file1 = new File(list.get(i).path);
                } else if (i == 1) {
                    file2 = new File(list.get(i).path);
                } else if (i == 2) {
                    file3 = new File(list.get(i).path);
                } else if (i ==3) {
                    file4 = new File(list.get(i).path);
                }
            }

        }
        WaitDialog.show(me, "数据上传中");
        HttpRequest.POST(me, "Region/queryIdbyName", new Parameter()
                .add("region_name",textCity.getText().toString().trim()), new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                // The wait dialog closes before the reply is checked and reopens only if the
                // second request is sent.
                WaitDialog.dismiss();
                if (error == null) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // data is parsed before the code is checked, so a code other than 1 shows the
                    // server message whatever data holds.
                    if (!map.get("code").equals("1")) {
                        ToastUtil.show(map.get("message"));
                    } else {
                        if (data == null) {
                            ToastUtil.show("网络出错");
                        }else if (textExpectId==null){
                            ToastUtil.show("期望对象不能为空！");
                        } else {
                            WaitDialog.show(me, "数据上传中");
                            HttpRequest.POST(me, "Order/addOrder", new Parameter()
                                    .add("token", token)
                                    .add("expect_ids", textExpectId)
                                    .add("city", data.get("id"))
                                    .add("appointment_time", textTime.getText().toString().trim())
                                    .add("appointment_am", appointment_am)
                                    .add("img1", file1)
                                    .add("img2", file2)
                                    .add("img3", file3)
                                    .add("img4", file4)
                                    .add("remarks", editRemarks.getText().toString().trim())
                                    .add("can_comment", canComment), new ResponseListener() {
                                @Override
                                public void onResponse(String response, Exception error) {
                                    if (error == null) {
                                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                        if (map == null) {
                                            WaitDialog.dismiss();
                                        } else {
                                            if (map.get("code").equals("1")) {
                                                // On success the screen closes only after the tip
                                                // dialog is dismissed; on failure the server message
                                                // is shown and the screen stays open for another
                                                // try.
                                                TipDialog.show(me, map.get("message"), TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        finish();
                                                    }
                                                });
                                            } else {
                                                ToastUtil.show(map.get("message"));
                                                WaitDialog.dismiss();
                                            }
                                        }
                                    } else {
                                        ToastUtil.show("网络错误");
                                        WaitDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Formats as a four-digit year, a two-digit month and a two-digit day separated by slashes,
     * the form sent as appointment_time.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to TakePhotoUtil, the helper whose doOpenCamera starts the
        // capture that ends in onGetPhotos.
        TakePhotoUtil.getInstance(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The label and cityId both receive the same city name, and http() sends the label
            // text to be resolved into an id.
            String city = bundle.getString("city");
            cityId = bundle.getString("city");
            textCity.setText(city);
        }
        if (requestCode==2&&resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            textExpectId = bundle.getString("id");
            Log.d("textExpectId","======textExpectId========"+textExpectId);
            String name = bundle.getString("name");
            textExpect.setText(name);
        }
        if (requestCode==10&&resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            String name = bundle.getString("name");
            // appointment_am is kept apart from the displayed label and sent as its own field in
            // the order request.
            appointment_am = bundle.getString("appointment_am");
            textTime_1.setText(name);
        }

        // Album picks are added to the current photos, while a preview return replaces them.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Removing the placeholder first keeps it last after the new images are appended.
                // The select limit set in chooseImage keeps the total at four or fewer; for
                // example, one existing photo allows three more.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).name.equals("1")) {
                        list.remove(i);
                    }
                }
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    list.addAll(images);
                }
                if (list.size() < 4) {
                    list.add(imageItem);
                }
                adp.setNewData(list);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview returns the photos that remain, so the list is rebuilt from
                    // them, dropping any deleted in the preview. The placeholder is re-added when
                    // there are fewer than four.
                    list.clear();
                    list.addAll(images);
                    if (list.size() < 4) {
                        list.add(imageItem);
                    }
                }
                adp.setNewData(list);
            }
        }
    }

    /**
     * Backs the photo grid: real photos first, then the placeholder while fewer than four photos
     * are present.
     */
    private List<ImageItem> list = new ArrayList<ImageItem>();
    public ImageItem imageItem;
    public static final int IMAGE_ITEM_ADD = -1;
    /*最大数量*/
    private int maxImgCount = 4;
    private String appointment_am;
    private File file1;
    private File file2;
    private File file3;
    private File file4;
    /**
     * Request codes for the album picker and the preview. onActivityResult tells them apart
     * together with the picker's result codes.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ArrayList<ImageItem> images = null;

    /**
     * Computes how many more photos may be chosen, four minus the real photos present (for
     * example, two photos leave two), then offers camera or album. Only the album path applies
     * that limit; the camera path adds one photo per capture.
     */
    private void chooseImage() {
        maxImgCount = 4;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).name.equals("1")) {
                maxImgCount--;
            }
        }
        BottomMenu.show(this, new String[]{"拍照", "从相册里选择"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                switch (index) {
                    case 0:
                        TakePhotoUtil.getInstance(PublishAnAppoointmentActivity.this.me).doOpenCamera();
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intent = new Intent(PublishAnAppoointmentActivity.this.me, ImageGridActivity.class);
                        PublishAnAppoointmentActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        });
    }
    private int SDK_PAY_FLAG = 1;
    /**
     * Shows a non-cancelable dialog listing wallet, Alipay and WeChat in that order. pay() maps
     * their indexes 0, 1 and 2 to qianbao, aliPay and wxPay. Confirm hands the adapter to pay()
     * and closes the dialog, while the close icon only dismisses it.
     */
    public void setPay(String money , String type) {
        CustomDialog.build(PublishAnAppoointmentActivity.this.me, R.layout.activity_pay_dialog2, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
                final List<PayNamePayBean> dialogList = new ArrayList<>();
                recyclerView.setLayoutManager(new LinearLayoutManager(PublishAnAppoointmentActivity.this.me));
                final PayAdapter payAdapter = new PayAdapter(R.layout.list_dialog_pay);
                recyclerView.setAdapter(payAdapter);
                dialogList.add(new PayNamePayBean("钱包支付", false, R.mipmap.ci_pay_wallet));
                dialogList.add(new PayNamePayBean("支付宝支付", false, R.mipmap.ic_pay_alipay));
                dialogList.add(new PayNamePayBean("微信支付", false, R.mipmap.ic_pay_wx));
                payAdapter.setNewData(dialogList);
                payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List<PayNamePayBean> data = payAdapter.getData();
                        PayNamePayBean payNamePayBean = data.get(position);
                        // Tapping the chosen item clears it; tapping another clears all and
                        // selects that one, so at most one method is chosen at a time.
                        if (payNamePayBean.getChoice()) {
                            payNamePayBean.setChoice(false);
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setChoice(false);
                            }
                            payNamePayBean.setChoice(true);
                        }
                        payAdapter.notifyDataSetChanged();
                    }
                });
                TextView textDetermine = v.findViewById(R.id.text_determine);
                TextView textPrivateChat = v.findViewById(R.id.text_private_chat);
                ImageView imageBottomFinish = v.findViewById(R.id.image_bottom_finish);
                textPrivateChat.setText("￥" + money + "");
                textDetermine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay(payAdapter , money,type);
                        dialog.doDismiss();
                    }
                });
                imageBottomFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
            }
        }).setCancelable(false).show();
    }

    /**
     * Finds the chosen index. If there is none, a toast asks for a method and nothing is charged.
     * Otherwise a confirmation names the method and amount, and its OK sends 0 to the wallet, 1 to
     * Alipay and anything else to WeChat.
     */
    private void pay(PayAdapter payAdapter , String money,String type) {
        int isBuy = -1;
        final int finalPayCount;
        List<PayNamePayBean> data = payAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getChoice()) {
                isBuy = i;
            }
        }
        if (isBuy == -1) {
            ToastUtil.show("请选择支付方式！");
        } else {
            Log.d("PayNamePayBean", "===================" + isBuy);
            final int finalIsBuy = isBuy;
            finalPayCount = isBuy;
            MessageDialog.show(me, "使用" + data.get(finalIsBuy).name, "支付" + money + "元", "确认", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            if (finalPayCount == 0) {
                                WaitDialog.show(PublishAnAppoointmentActivity.this.me, "数据请求中");
                                qianbao(type , money);
                            } else if (finalPayCount == 1) {
                                aliPay(type , money);
                            } else {
                                wxPay(type , money);
                            }
                            return false;
                        }
                    });
        }
    }
    /**
     * Asks the server for a WeChat prepay order and sends it to the WeChat app, built from the
     * returned appid, partner id, prepay id, nonce, timestamp, package and sign. Nothing happens
     * when Constants.codeGet returns null or data is missing. After sending, the static flag is
     * set to 2 so the next EventMessage publishes the order.
     */
    private void wxPay(String type , String money) {
        Model.getInstance().getUserApi().wxPay(token,money,type,"","").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(PublishAnAppoointmentActivity.this.me, response);
                if (map == null) {
                } else {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data==null){
                    }else {
                        IWXAPI api = WXAPIFactory.createWXAPI(PublishAnAppoointmentActivity.this.me, null);
                        api.registerApp(data.get("appid"));
                        PayReq req = new PayReq();
                        req.appId = data.get("appid");
                        req.partnerId = data.get("partnerid");
                        req.prepayId = data.get("prepayid");
                        req.nonceStr = data.get("noncestr");
                        req.timeStamp = data.get("timestamp");
                        req.packageValue = data.get("package");
                        req.sign = data.get("sign");
                        api.sendReq(req);
                        publishAnAppoointment = 2;
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }
    /**
     * Charges the wallet. When Constants.codeGet returns a map, its message is shown, and
     * acknowledging that dialog calls http(). A null map or a failed call never publishes.
     */
    private void qianbao(String type , String money) {
        Model.getInstance().getUserApi().balancePay(token,"",type,money,"").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(PublishAnAppoointmentActivity.this.me, response);
                if (map == null) {
                } else {
                    MessageDialog.show(PublishAnAppoointmentActivity.this.me, "提示", map.get("message"), "知道了")
                            .setOkButton(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    http();
                                    return false;
                                }
                            });
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }

    /**
     * Gets the signed pay_string from the server and runs Alipay's payV2 on a new thread, because
     * it blocks while the Alipay screen is open. The result map is posted to handler so it is read
     * on the main thread.
     */
    public void aliPay(String type , String money) {
        Model.getInstance().getUserApi().aliPay( token,money,type,"","").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(PublishAnAppoointmentActivity.this.me, response);
                if (map == null) {
                } else {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data==null){
                    }else {
                        final String pay_string = data.get("pay_string");
                        Thread payThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                PayTask alipay = new PayTask(PublishAnAppoointmentActivity.this.me);
                                Map<String, String> result = alipay.payV2(pay_string, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        payThread.start();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constants.netFailed();
            }
        });
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views and call http(). Only the result status is checked: the success status publishes, and
     * any other status shows a cancel toast and publishes nothing.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                http();
            } else {
                ToastUtil.show("取消支付了");
            }
        }
    };
    /**
     * Fee returned by moenyHttp. It is filled only when that reply has code 1, and setPay uses it
     * as both the shown and the charged amount.
     */
    String see_count_account;
    /**
     * Id of the chosen expected partner type, sent as expect_ids.
     */
    private String textExpectId;

    @Override
    public void Success() {
        http();
    }
    /**
     * Runs on the main thread for any EventMessage. The flag check makes it act only after wxPay
     * sent a request, and resetting the flag to 1 before http() stops a second event from
     * publishing again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event){
        if (publishAnAppoointment != 2) return;
        publishAnAppoointment = 1;
        ToastUtil.show("支付成功");
        http();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onInitialization, so EventBus stops
        // delivering to this screen once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
