/*
 * Edits album visibility, a list-hiding switch and a distance-hiding switch, all through
 * presenter.getSystemSet. It first calls getSystemSet with empty values and a final "1", and the
 * reply in Success fills set_info, set_hidden_list, set_hidden_distance and set_info_money and
 * sets the icons. Taps and the payment screen's result change those same fields locally. The save
 * button sends their current values with a final "2".
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.PrivacySettingCon;
import com.talvobex.zdl.socialproject.mvp.presenter.PrivacySettingPresenter;
import com.talvobex.zdl.socialproject.utils.dialog.DialogPayActivity;

import java.util.Map;

public class PrivacySettingActivity extends BaseActivity implements PrivacySettingCon {


    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_open)
    TextView textOpen;
    @BindView(R.id.text_pay)
    TextView textPay;
    @BindView(R.id.image_list)
    ImageView imageList;
    @BindView(R.id.image_distance)
    ImageView imageDistance;
    /**
     * Starts empty and changes only through the payment result or a reply whose set_info is not
     * "1". Choosing the open album afterwards leaves the old amount in place, and save still sends
     * it.
     */
    private String set_info_money = "";
    /**
     * Both drawables are loaded again on each use; these fields only hold the most recent
     * instances.
     */
    private Drawable drawable;
    /**
     * Flags use "1" and "2": set_info "1" is the open album and "2" is pay-to-view. set_hidden_list and
     * set_hidden_distance follow the same 1/2 scheme, one as a String and one as an int.
     */
    private String set_info = "1";
    private String set_hidden_list = "1";
    private int set_hidden_distance = 1;
    private Drawable uncheckedDrawable;
    private PrivacySettingPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("隐私设置");
        textRight.setText("保存");
        textRight.setVisibility(View.VISIBLE);
        imageleftFinish.setVisibility(View.VISIBLE);
        presenter = new PrivacySettingPresenter(me, this);
        // The last argument selects the mode: "1" here, with the four values sent empty, and "2"
        // in the save branch.
        presenter.getSystemSet(token, "", "", "", "", "1");

    }

    @OnClick({R.id.image_left_finish, R.id.text_right, R.id.text_open, R.id.text_pay, R.id.image_list, R.id.image_distance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_right:
                WaitDialog.show(me,"");
                // Appending "" turns the values into strings: after one tap on image_distance,
                // set_hidden_distance 2 is sent as "2".
                presenter.getSystemSet(token, set_info, set_hidden_list + "", set_hidden_distance + "", set_info_money + "", "2");
                break;
            case R.id.text_open:
                set_info = "1";
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have zero size. The checked icon goes on the chosen option and
                // the unchecked one on the other.
                drawable = getResources().getDrawable(R.mipmap.ic_garden_true);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textOpen.setCompoundDrawables(null, null, drawable, null);

                uncheckedDrawable = getResources().getDrawable(R.mipmap.ic_garden_false);
                uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
                textPay.setCompoundDrawables(null, null, uncheckedDrawable, null);
                break;
            case R.id.text_pay:
                String textpay;
                // The wording of the warning is chosen by getSex.
                if (getSex.equals("1")) {
                    textpay = "所有女士必须付费才能查看你的相册，费用由你决定，这可能会降低你的访问量";
                } else {
                    textpay = "所有男士必须付费才能查看你的相册，费用由你决定，这可能会降低你的访问量";
                }
                // Confirming only opens the payment screen; set_info changes later, in
                // onActivityResult, once an amount comes back. Cancelling changes nothing.
                MessageDialog.show(me, "", textpay, "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Request code 1 is the code onActivityResult matches.
                        startActivityForResult(new Intent(me, DialogPayActivity.class), 1);
                        return false;
                    }
                }).setCancelable(false).show();

                break;
            case R.id.image_list:
                // "1" shows the broadcast_declaration icon and "2" shows icon_voice_true, the same
                // mapping Success uses, so the tap state and the loaded state agree.
                if (set_hidden_list.equals("1")) {
                    set_hidden_list = "2";
                    imageList.setImageResource(R.mipmap.icon_voice_true);
                } else {
                    set_hidden_list = "1";
                    imageList.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
                }

                break;
            case R.id.image_distance:
                // Same toggle as the list switch, kept as an int; the save step turns it into "1"
                // or "2".
                if (set_hidden_distance == 1) {
                    set_hidden_distance = 2;
                    imageDistance.setImageResource(R.mipmap.icon_voice_true);
                } else {
                    set_hidden_distance = 1;
                    imageDistance.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled payment screen, or any other request code, leaves the mode and the amount
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The result Intent must carry a "money" extra. For "20" the label becomes 相册付费查看（20元）
            // and the mode switches to pay.
            String moeny = data.getExtras().getString("money");
            set_info_money = moeny;
            textPay.setText("相册付费查看（" + set_info_money + "元）");
            drawable = getResources().getDrawable(R.mipmap.ic_garden_true);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textPay.setCompoundDrawables(null, null, drawable, null);

            uncheckedDrawable = getResources().getDrawable(R.mipmap.ic_garden_false);
            uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
            textOpen.setCompoundDrawables(null, null, uncheckedDrawable, null);
            // set_info becomes "2" only once an amount exists, so pay mode is never saved with the
            // amount from this screen missing.
            set_info = "2";


        }
    }

    @Override
    public void Success(Map<String, String> map) {
        // Both "set_info" and "set_hidden_list" must be present, because equals is called on them.
        // Any set_info other than "1" is treated as pay mode.
        set_info = map.get("set_info");
        if (set_info.equals("1")) {
            drawable = getResources().getDrawable(R.mipmap.ic_garden_true);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textOpen.setCompoundDrawables(null, null, drawable, null);

            uncheckedDrawable = getResources().getDrawable(R.mipmap.ic_garden_false);
            uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
            textPay.setCompoundDrawables(null, null, uncheckedDrawable, null);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_garden_true);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textPay.setCompoundDrawables(null, null, drawable, null);

            uncheckedDrawable = getResources().getDrawable(R.mipmap.ic_garden_false);
            uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
            textOpen.setCompoundDrawables(null, null, uncheckedDrawable, null);
            // The amount is read only in pay mode; in open mode the field keeps its previous
            // value.
            set_info_money = map.get("set_info_money");
            textPay.setText("相册付费查看（" + set_info_money + "元）");
        }
        set_hidden_list = map.get("set_hidden_list");
        if (set_hidden_list.equals("1")) {
            imageList.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
        } else {
            imageList.setImageResource(R.mipmap.icon_voice_true);
        }
        // A missing or empty value leaves the distance field and its icon as they were. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(map.get("set_hidden_distance"))) {
            set_hidden_distance = Integer.valueOf(map.get("set_hidden_distance"));
            if (map.get("set_hidden_distance").equals("1")) {
                imageDistance.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
            } else {
                imageDistance.setImageResource(R.mipmap.icon_voice_true);
            }

        }


    }

    /**
     * Failures are ignored: every setting keeps its current local value.
     */
    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }
}
