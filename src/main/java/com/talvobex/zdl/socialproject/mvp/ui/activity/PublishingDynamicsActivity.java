/*
 * Composes a post of trimmed text plus up to four photos, lets the user switch the comment
 * setting, and publishes it as a multipart POST to Dynamic/addDynamic. The field list holds the
 * grid's items: real photos first, then the shared placeholder item named "1" whenever fewer than
 * four photos are held. The camera, gallery-picker and preview results all rebuild list, and
 * http() turns list positions into upload slots. On publish, inherited flags decide whether to
 * upload at once or first run a wallet, Alipay or WeChat payment for the fee fetched at start-up.
 * Each payment route calls http() from its own completion path: a dialog button, a Handler message
 * or an EventBus event.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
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
import com.talvobex.zdl.socialproject.utils.dialog.adapter.PayAdapter;
import com.talvobex.zdl.socialproject.utils.dialog.bean.PayNamePayBean;
import com.talvobex.zdl.socialproject.wxapi.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements WxZhiFu so that a caller of Success() can start the upload in the same way a finished
 * payment does.
 */
public class PublishingDynamicsActivity extends BaseActivity implements WxZhiFu {

    @BindView(R.id.recyclerVIew)
    RecyclerView recyclerView;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_preservation)
    TextView textPreservation;
    @BindView(R.id.text_jinzhi)
    TextView textJinzhi;
    @BindView(R.id.edit_context)
    EditText editContext;
    @BindView(R.id.text_renzheng)
    TextView text_renzheng;

    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes let onActivityResult tell a gallery-picker result from a preview result,
     * because both arrive with ImagePicker result codes.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Grid contents shared by the adapter, both pickers and http(). Camera photos are named "3",
     * and gallery items keep the picker's names. Only the placeholder is named "1", and every
     * rebuild appends it last, so real photos always take the lowest indexes.
     */
    private List<ImageItem> list = new ArrayList<>();
    private ImageViewAdp adp;

    /**
     * Placeholder tile shown as the add button. The same instance is removed and re-added on every
     * rebuild, and it is kept out of the preview copy.
     */
    public ImageItem imageItem;
    private Drawable drawable;
    private int canComment = 1;

    private String money;
    private String type;

    /**
     * Holds the last list returned by the picker or preview, and is read only inside
     * onActivityResult.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * Set as the what of each Alipay result message; the handler does not check it and treats
     * every message as a payment result.
     */
    private int SDK_PAY_FLAG = 1;
    private boolean wxPaying; // a WeChat payment of this screen is under way

    String see_count_account; // 发布动态需支付的金额

    /**
     * 待上传的图片文件
     */
    private File file1;
    private File file2;
    private File file3;
    private File file4;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_publishing_dynamics;
    }

    @Subscribe
    @Override
    public void onInitialization(Bundle savedInstanceState) {
        // Starts the fee request before anything else. see_count_account stays null until the
        // reply arrives, and it is what the publish button passes to setPay.
        moenyHttp();

        // Registration lets onMessageEvent receive payment-result events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Four columns fit the four-photo limit, so a full grid fits on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);

        // The camera callback removes the placeholder, appends the first returned path as a new
        // item named "3", and then restores the placeholder if room remains. For example, [p1, p2,
        // add] becomes [p1, p2, new, add], and [p1, p2, p3, add] becomes [p1, p2, p3, new] with no
        // add tile.
        TakePhotoUtil.getInstance(this).setReturnPhoto(new TakePhotoUtil.ReturnPhoto() {
            @Override
            public void onGetPhotos(String[] paths) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).name.equals("1")) {
                        list.remove(i);
                    }
                }
                ImageItem photo = new ImageItem();

                photo.path = paths[0];
                photo.name = "3";
                photo.addTime = 100000000;

                if (photo != null) {
                    list.add(photo);
                }

                // The placeholder returns only below four items, so a full grid offers no way to
                // add more.
                if (list.size() < 4) {
                    list.add(imageItem);
                }
                adp.setNewData(list);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("发布动态");

        // The adapter is created after the camera callback is registered. That works because the
        // callback reads adp only when a photo comes back, and by then adp has been assigned.
        adp = new ImageViewAdp(R.layout.imageview);
        recyclerView.setAdapter(adp);

        // The name "1" is what every loop in this class uses to tell the add tile from a real
        // photo.
        imageItem = new ImageItem();
        imageItem.name = "1";
        list.add(imageItem);

        adp.setNewData(list);

        adp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the add tile opens the chooser; any other tile opens the preview. The
                // placeholder is always last, so a photo's adapter position matches its index in
                // the copy that has the placeholder removed.
                if (adp.getData().get(position).name.equals("1")) {
                    chooseImage();
                } else {
                    Intent intentPreview = new Intent(me, ImagePreviewDelActivity.class);
                    ArrayList<ImageItem> photos = new ArrayList<>(list);
                    photos.remove(imageItem);
                    intentPreview.putExtra("extra_image_items", photos);
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_from_items", true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                }

            }
        });
    }

    @OnClick({R.id.image_left_finish, R.id.text_jinzhi, R.id.text_preservation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_jinzhi:
                // canComment toggles between 1 and 2, and each value has its own icon. It is
                // sent as can_comment when uploading.
                if (canComment == 2) {
                    drawable = getResources().getDrawable(R.mipmap.icon_voice_broadcast_declaration);
                    canComment = 1;
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_voice_true);
                    canComment = 2;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textJinzhi.setCompoundDrawables(null, null, drawable, null);
                break;

            case R.id.text_preservation:
                // Content is trimmed first, so text of only spaces counts as empty and nothing is
                // sent.
                if (TextUtils.isEmpty(editContext.getText().toString().trim())) {
                    ToastUtil.show("发布内容不能为空");
                } else {
                    // Chooses between charging and uploading at once. When the inherited getSex is
                    // "1", the fee dialog appears only if getVip is "1". For any other getSex
                    // value, it appears only if getIdentification is "1". In every other case
                    // http() runs directly. The "2" is passed on as the payment type.
                    if (getSex.equals("1")) {
                        if (getVip.equals("1")) {
                            setPay(see_count_account, "2");
                        } else {
                            http();
                        }
                    }else{
                        if (getIdentification.equals("1")) {
                            setPay(see_count_account, "2");
                        } else {
                            http();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Recomputed on each chooser opening from the current list, so it always matches the free
     * slots.
     */
    private int maxImgCount;  // 允许选择的最大数量

    private void chooseImage() {
        // Starts at four and loses one per real photo. For example, [p1, p2, p3, add] leaves 1,
        // and [add] leaves 4.
        maxImgCount = 4;
        // 减去已选图片数量
        for (int i = 0; i < list.size(); i++) {
            if(!list.get(i).name.equals("1")){
                maxImgCount--;
            }
        }

        BottomMenu.show(this, new String[]{"拍照", "从相册里选择"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                switch (index) {
                    case 0:     //拍照
                        // The camera path adds one photo. The chooser opens only from the add
                        // tile, which exists only below four items, so at least one slot is free.
                        TakePhotoUtil.getInstance(me).doOpenCamera();
                        break;

                    case 1:     //从相册里选择
                        // Capping the gallery selection at the free slots keeps the picker path
                        // within four photos in total.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);    //选中数量限制
                        Intent intent = new Intent(me, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        });
    }

    /**
     * 九宫格图片选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照或者选图返回调用
        TakePhotoUtil.getInstance(me)
                .onActivityResult(requestCode, resultCode, data);

        // A picker result removes the placeholder, appends the chosen items after the existing
        // photos, then restores the placeholder if room remains. For example, two photos plus two
        // picks gives four photos and no add tile.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).name.equals("1")) {
                        list.remove(i);
                    }
                }
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    list.addAll(images);
                }

                if (list.size() < 4) {
                    list.add(imageItem);
                }
                adp.setNewData(list);
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // The preview sends back the photos left after deletions. They replace list entirely,
            // and the placeholder comes back because at least the deleted slot is free.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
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

    // 支付方式选择 dialog
    public void setPay(String money, String type) {
        CustomDialog.build(me, R.layout.activity_pay_dialog2, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

                List<PayNamePayBean> dialogList = new ArrayList<>();
                recyclerView.setLayoutManager(new LinearLayoutManager(me));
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

                        // Keeps at most one option chosen. Tapping the chosen row clears it;
                        // tapping another row clears all rows and then marks that one.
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

                textPrivateChat.setText("￥" + money);
                textDetermine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pay() reads the adapter's chosen flag before the dialog closes; with no
                        // choice it only shows a toast.
                        pay(payAdapter, money, type);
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
     * 查看是否选择了支付类型
     */
    private void pay(PayAdapter payAdapter, String money, String type) {
        List<PayNamePayBean> data = payAdapter.getData();
        // -1 means nothing is chosen. The loop keeps the last chosen index, and the single-choice
        // rule above allows at most one.
        int payCount = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getChoice()) {
                payCount = i;
            }
        }
        if (payCount == -1) {
            ToastUtil.show("请选择支付方式");
        } else {
            Log.d("PayNamePayBean", "===================" + payCount);
            // The index is copied to an effectively final local so the anonymous listener can
            // capture it.
            int finalPayCount = payCount;
            // The confirmation shows the chosen option's name and the amount. Confirming
            // dispatches on the option's position.
            MessageDialog.show(me, "使用" + data.get(finalPayCount).name, "支付" + money + "元", "确认", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            if (finalPayCount == 0) {// 余额支付
                                // The wait dialog is shown only on the wallet route; http() later
                                // shows its own wait dialog and dismisses the current one when its
                                // response arrives.
                                WaitDialog.show(me, "数据请求中");
                                qianbao(type, money);
                            } else if (finalPayCount == 1) {
                                aliPay(type, money);
                            } else {
                                wxPay(type, money);
                            }
                            return false;
                        }
                    });
        }
    }


    /**
     * 支付宝支付
     */
    public void aliPay(String type, String money) {
        // Asks the server for a signed order string, then hands it to the Alipay SDK. payV2 blocks
        // until the payment UI finishes, so it runs on a new thread, and its result map is posted
        // to handler for main-thread handling.
        Model.getInstance()
                .getUserApi()
                .aliPay(token, money, type, "", "")
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Constants.codeGet decides whether the response counts as success; the
                        // code goes on only when it returns a map.
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            if (jsonMap != null) {
                                final String pay_string = jsonMap.get("pay_string");
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        PayTask alipay = new PayTask(me);
                                        //线程下执行
                                        Map<String, String> result = alipay.payV2(pay_string, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                thread.start();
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
     * Created as a field, so it is bound to the looper of the thread that builds the activity, the
     * main thread, where http() and toasts can run. A resultStatus of "9000" starts the upload,
     * and any other status only shows a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                http();
            } else {
                ToastUtil.show("取消支付了");
            }
        }
    };

    /**
     * Builds a two-action dialog for the publishing fee. The paid button always starts Alipay with
     * the given amount. The other button opens AuthenticationCenterActivity when zhuangtai is 1
     * and leaves the dialog open; otherwise it also starts Alipay. memberId is not read.
     */
    private void dialog(String set_info_money, String type, String memberId, int zhuangtai) {
        CustomDialog.show(this, R.layout.dialog_chat, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView text_vip = (TextView) v.findViewById(R.id.text_vip);
                TextView text_title = (TextView) v.findViewById(R.id.text_title);
                TextView text_context = (TextView) v.findViewById(R.id.text_context);
                TextView text_private_chat = (TextView) v.findViewById(R.id.text_private_chat);

                text_title.setText("发布动态");
                text_context.setVisibility(View.GONE);
                text_private_chat.setText("付费解锁(￥" + set_info_money + ")");

                text_vip.setText("立即认证");

                TextView text_center = (TextView) v.findViewById(R.id.text_center);
                text_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

                text_private_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aliPay(type, set_info_money);
                        dialog.doDismiss();
                    }
                });

                text_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(zhuangtai == 1){  //为1时跳转认证中心
                            Intent intent = new Intent(me, AuthenticationCenterActivity.class);
                            startActivity(intent);
                        }else {
                            aliPay(type, set_info_money);
                            dialog.doDismiss();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void Success() {
        // Treats a reported payment success like the other payment routes and starts the upload.
        http();
    }

    //微信支付
    private void wxPay(String type, String money) {
        Model.getInstance()
                .getUserApi()
                .wxPay(token, money, type, "", "")
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            if (jsonMap != null) {
                                IWXAPI api = WXAPIFactory.createWXAPI(me, null);
                                // The app is registered with the appid sent by the server, the
                                // same value placed in the request.
                                api.registerApp(jsonMap.get("appid"));

                                PayReq req = new PayReq();
                                req.appId = jsonMap.get("appid");
                                req.partnerId = jsonMap.get("partnerid");
                                req.prepayId = jsonMap.get("prepayid");
                                req.nonceStr = jsonMap.get("noncestr");
                                req.timeStamp = jsonMap.get("timestamp");
                                req.packageValue = jsonMap.get("package");
                                req.sign = jsonMap.get("sign");

                                api.sendReq(req);
                                // The flag is raised only after the request is sent, so
                                // onMessageEvent ignores events that do not follow a payment
                                // started here.
                                wxPaying = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Constants.netFailed();
                    }
                });
    }

    //钱包支付
    private void qianbao(String type, String money) {
        Model.getInstance()
                .getUserApi()
                .balancePay(token, "", type, money, "")
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Map<String, String> map = Constants.codeGet(me, response);
                        if (map != null) {
                            MessageDialog.show(me, "提示", map.get("message"), "知道了")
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


    private void http() {
        // Each real photo is uploaded under a slot by its list position: index 0 goes to img1 and
        // index 3 goes to img4. The "1" placeholder is always kept last, so real photos fill the
        // low indexes. The fields are cleared first, so a slot without a photo (one removed since
        // a failed upload) is sent empty.
        file1 = file2 = file3 = file4 = null;
        // Worked example: [p1, p2, add] sets file1 from p1 and file2 from p2, while file3 and
        // file4 stay null. A list with four photos and no placeholder fills all four slots.
        for (int i = 0; i < list.size(); i++) {
            if(!list.get(i).name.equals("1")){
                if(i == 0){
                    file1 = new File(list.get(i).path);
                }else if(i == 1){
                    file2 = new File(list.get(i).path);
                }else if(i == 2){
                    file3 = new File(list.get(i).path);
                }else if(i == 3){
                    file4 = new File(list.get(i).path);
                }
            }
        }

        // Dismissed at the start of the response callback, so it closes on both the error and the
        // success path.
        WaitDialog.show(me,"数据上传中");

        HttpRequest.POST(me, "Dynamic/addDynamic",
                new Parameter()
                        .add("token", token)
                        .add("img1", file1)
                        .add("img2", file2)
                        .add("img3", file3)
                        .add("img4", file4)
                        .add("can_comment", canComment)
                        .add("remarks", editContext.getText().toString().trim())
                ,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        WaitDialog.dismiss();
                        if (error == null) {
                            // Only a non-null map is examined; the post counts as published when
                            // its code is "1".
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                            if (map != null) {
                                if (map.get("code").equals("1")) {
                                    // finish() runs only when the success tip is dismissed, so the
                                    // user sees the server message before the screen closes.
                                    TipDialog.show(me, map.get("message"), TipDialog.TYPE.SUCCESS)
                                            .setOnDismissListener(new OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    finish();
                                                }
                                            });
                                } else {
                                    ToastUtil.show(map.get("message"));
                                }
                            }
                        } else {
                            ToastUtil.show("网络错误");
                        }
                    }
                });
    }


    /**
     * 获取发布动态需支付的金额
     */
    private void moenyHttp() {
        // Fetches the fee from Index/moneyOfYue and stores it in see_count_account for the publish
        // button. The label text is chosen with the same getSex test that onViewClicked uses.
        HttpRequest.POST(me, "Index/moneyOfYue", new Parameter()
                        .add("token", token)
                        .add("type", 1)
                , new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                            if (map.get("code").equals("1")) {
                                Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                                // money is kept as the server's string, and the label and both
                                // payment dialogs show it unchanged.
                                see_count_account = jsonMap.get("money");

                                if(getSex.equals("1")){
                                    text_renzheng.setText("会员免费，非会员需支付"+see_count_account+"元");
                                }else{
                                    text_renzheng.setText("认证后免费发布，未认证需要支付"+see_count_account+"元");
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Any EventMessage counts as a WeChat payment success, but only while wxPaying is set. The
     * flag is cleared before uploading, so a second event does not start a second upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (!wxPaying) return;
        wxPaying = false;
        ToastUtil.show("支付成功");
        http();
    }

    @Override
    protected void onDestroy() {
        // Unregistering prevents EventBus from delivering events to an activity that has been
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
