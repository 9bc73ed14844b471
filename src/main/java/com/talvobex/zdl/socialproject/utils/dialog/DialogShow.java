/*
 * Confirmation dialog whose message and confirm action depend on the "count" extra, a mode string
 * from "1" to "9". count, order_id and position are read once in onInitialization and used by the
 * click handler, the photo callback and http. In mode 6, confirm opens a camera or gallery menu,
 * activity results are passed to TakePhotoUtil, and its ReturnPhoto callback uploads the first
 * photo and returns position. Mode 9 posts Order/endOrder through http, and modes 1 and 2 send the
 * choice to SelectiveSexPresenter, whose loginSuccess stores it and moves on.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.takephoto.TakePhotoUtil;
import com.talvobex.zdl.talvobex.utils.AppManager;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.mvp.contract.SelectiveSexContract;
import com.talvobex.zdl.socialproject.mvp.presenter.SelectiveSexPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DateDetailsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditorialMaterialsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PictureUploadActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SelectiveSexActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.WelcomeActivity;
import com.talvobex.zdl.socialproject.utils.GlideCacheUtil;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.presenter.DialogP;

import java.io.File;
import java.util.Map;

/**
 * 选择性别弹窗
 */

public class DialogShow extends BaseActivity implements SelectiveSexContract {

    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_parent)
    TextView textParent;
    @BindView(R.id.text_context)
    TextView textContext;
    private SelectiveSexPresenter selectiveSexPresenter;
    /**
     * Mode string; the "count" extra overwrites this default in onInitialization, and every branch
     * below compares against it.
     */
    private String count = "0";
    /**
     * Set only in mode 4, which is also the only mode that uses it on confirm.
     */
    private GlideCacheUtil instance;
    private String order_id;
    /**
     * Read from the "poation" key and returned under that same key, so callers must use that
     * spelling.
     */
    private int position;
    private DialogP dialogP;
    private File file;

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_layout_sex;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        selectiveSexPresenter = new SelectiveSexPresenter(this, this);
        dialogP = new DialogP(this, me);
        // Modes 1 and 2 have no branch here, so textContext keeps its text from the layout.
        count = getIntent().getExtras().getString("count");
        if (count.equals("3")) {
            textContext.setText("报名需要发你的正脸照片（只有她能看见）");
        } else if (count.equals("4")) {
            instance = GlideCacheUtil.getInstance();
            textContext.setText("确定要清除缓存吗？");
        } else if (count.equals("5")) {
            textContext.setText("确定要恢复已被用户焚毁的照片吗？");
        } else if (count.equals("6")) {
            // Only modes 6 and 9 read order_id and position; getInt yields 0 when the key is
            // absent.
            order_id = getIntent().getExtras().getString("order_id");
            position = getIntent().getExtras().getInt("poation");
            textContext.setText("报名需要发你的正脸照片（只有她能看见）");
        } else if (count.equals("7")) {
            textContext.setText("确定要删除该约会吗？");
        } else if (count.equals("8")) {
            textContext.setText("确定要取消全部收藏吗？");
        } else if (count.equals("9")) {
            order_id = getIntent().getExtras().getString("order_id");
            position = getIntent().getExtras().getInt("poation");
            textContext.setText("确定要结束报名吗？");
        }
        // The photo callback is registered in every mode, but only mode 6 opens the camera or
        // gallery.
        TakePhotoUtil.getInstance(this)
                .setReturnPhoto(new TakePhotoUtil.ReturnPhoto() {

                    @Override
                    public void onGetPhotos(String[] imgUrlList) {
                        Log.d("TakePhotoUtil", "==============" + MainActivity.thisMainCount);

                        // A static value on MainActivity picks the route: 0 uploads the photo as a
                        // sign-up for order_id, and any other value hands the path to
                        // PictureUploadActivity with "1" and "2".
                        if (MainActivity.thisMainCount == 0) {
                            WaitDialog.show(me, "");
                            // Only the first returned path is used.
                            file = new File(imgUrlList[0]);
                            // Sends token, order_id and the photo file as form fields to
                            // OrderEnlist/addEnlist.
                            HttpRequest.POST(me, "OrderEnlist/addEnlist", new Parameter()
                                    .add("token", token).add("order_id", order_id).add("img", file), new ResponseListener() {
                                @Override
                                public void onResponse(String response, Exception error) {
                                    // The wait dialog is closed before parsing, so it goes away
                                    // whatever the reply.
                                    WaitDialog.dismiss();
                                    Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(response);
                                    // A result is set only when the sign-up went through, and it
                                    // carries position back unchanged.
                                    if (parseKeyAndValueToMap != null) {
                                        ToastUtil.show(parseKeyAndValueToMap.get("message"));
                                        if (!"1".equals(parseKeyAndValueToMap.get("code"))) return;
                                        Bundle bundle = new Bundle();
                                        Intent i = new Intent();
                                        bundle.putInt("poation", position);
                                        i.putExtras(bundle);
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                }
                            });
                        } else {

                            String path = imgUrlList[0];
                            // This route sets no result and does not finish the dialog.
                            PictureUploadActivity.start(me, path, "1", "2");
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        error.printStackTrace();
                    }
                });
    }


    /**
     * text_center cancels without a result in every mode.
     */
    @OnClick({R.id.text_center, R.id.text_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_center:
                finish();
                break;
            // Modes 3 and 5 have no action of their own, so confirming them only closes the
            // dialog.
            case R.id.text_parent:
                // Modes 1 and 2 send the mode itself as the chosen sex value; loginSuccess then
                // reacts to the reply.
                if (count.equals("1")) {
                    selectiveSexPresenter.getEditSex(token, count);
                } else if (count.equals("2")) {
                    selectiveSexPresenter.getEditSex(token, count);
                } else if (count.equals("3")) {

                } else if (count.equals("4")) {
                    // Clears the image cache through the helper made in onInitialization and
                    // toasts before closing.
                    instance.clearImageAllCache(me);
                    ShowToast(this, "清除成功");
                } else if (count.equals("6")) {
                    // Index 0 opens the camera and 1 the gallery; the picked photo is then handled
                    // by the ReturnPhoto callback set in onInitialization.
                    BottomMenu.show(me, new String[]{"拍照", "从相册里选择"}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index) {
                                case 0:
                                    TakePhotoUtil.getInstance(me).doOpenCamera();
                                    break;
                                case 1:
                                    TakePhotoUtil.getInstance(me).doOpenGallery();
                                    break;

                            }
                        }
                    });
                    // stays open until the photo has been uploaded
                    break;
                } else if (count.equals("7")) {
                    // Closes DateDetailsActivity through AppManager; no request is sent from here.
                    AppManager.getInstance().killActivity(DateDetailsActivity.class);
                } else if (count.equals("8")) {
                    // Hands the token to dialogP.cancelMylike before closing.
                    dialogP.cancelMylike(token);
                } else if (count.equals("9")){
                    http();
                    // stays open until the reply, so that its result reaches the caller
                    break;
                }
                // Every mode except "6" and "9" closes here, right after starting its request.
                finish();
                break;
        }
    }

    /**
     * On a transport error 网络错误 is toasted. Code "1" sets RESULT_OK with position, and the server
     * message is toasted whatever the code. The dialog closes either way.
     */
    private void http() {
        // Sends the order_id read in onInitialization, so it relies on a mode 9 launch that
        // carried an order.
        HttpRequest.POST(me, "Order/endOrder", new Parameter().add("token", token)
                .add("order_id", order_id), new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                if (error == null) {

                    Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(response);

                    String data = parseKeyAndValueToMap.get("data");
                    Map<String, String> dataJson = JSONUtils.parseKeyAndValueToMap(data);
                    if (parseKeyAndValueToMap.get("code").equals("1")) {
                        Bundle bundle = new Bundle();
                        Intent i = new Intent();
                        bundle.putInt("poation", position);
                        i.putExtras(bundle);
                        setResult(RESULT_OK, i);
                    }
                    ToastUtil.show(parseKeyAndValueToMap.get("message"));
                } else Constants.netFailed();
                finish();
            }
        });
    }

    /**
     * Passes only count, so order_id stays null and position 0, and startActivity means no result
     * reaches the caller.
     */
    public static void start(Context me, String count) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        Intent intent = new Intent(me, DialogShow.class);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }

    /**
     * Puts position under "poation", the key onInitialization reads.
     */
    public static void start(Context me, String count, String order_id, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        bundle.putString("order_id", order_id);
        bundle.putInt("poation", position);
        Intent intent = new Intent(me, DialogShow.class);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }

    /**
     * Only this overload returns RESULT_OK and position to the caller, using tag as the request
     * code.
     */
    public static void start(AppCompatActivity me, String count, String order_id, int position, int tag) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        bundle.putString("order_id", order_id);
        bundle.putInt("poation", position);
        Intent intent = new Intent(me, DialogShow.class);
        intent.putExtras(bundle);
        me.startActivityForResult(intent, tag);
    }

    @Override
    public void showLoading() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on to TakePhotoUtil, whose ReturnPhoto callback was registered in
        // onInitialization.
        TakePhotoUtil.getInstance(me).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void loginSuccess(Map<String, String> parseKeyAndValueToMap) {

        // Saves the mode as the user's sex, "1" or "2", under key "sex" in the "user" preferences.
        Preferences.getInstance().commit(me, "user", "sex", count);
        // Mode "1" goes to WelcomeActivity and any other to EditorialMaterialsActivity with 1;
        // both then close SelectiveSexActivity.
        if (count.equals("1")) {
            startActivity(new Intent(this, WelcomeActivity.class));
            AppManager.getInstance().killActivity(SelectiveSexActivity.class);
        } else {
            EditorialMaterialsActivity.start(this,1);
            AppManager.getInstance().killActivity(SelectiveSexActivity.class);
        }
    }


    @Override
    public void loginFailed(String msg) {

    }
}
