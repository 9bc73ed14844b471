/*
 * Binds each map to a row that loads its pic URL into image_pice and sets no click handler.
 * panduan is a separate gate for opening a member's detail page. It reads sex, identification, vip
 * and token from Preferences on each call. For stored sex "1" with vip "1", or for other sexes
 * with identification "1", it posts Index/seeCount and chooses, from look and count, between
 * opening the detail page, showing a remaining-chances dialog, or a toast. In all other cases it
 * opens the detail page directly.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.shehuan.niv.NiceImageView;

import java.util.Map;

public class ImagViewAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public ImagViewAdapter(int imageview) {
        super(imageview);

    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {
        NiceImageView imagePice = helper.itemView.findViewById(R.id.image_pice);

// Only the pic value is used; other keys in the item map are not read when binding.
GlideUtils.glideFille(mContext, item.get("pic"), imagePice);


    }

    private void panduan(String id2) {
        final String id = id2;
        AppCompatActivity me = (AppCompatActivity) mContext;
        // The user values are local to each call, read fresh from Preferences rather than kept in
        // fields.
        String getSex = Preferences.getInstance().getString(me, "user", "sex");
        String getIdentification = Preferences.getInstance().getString(me, "user", "identification");
        String getVip = Preferences.getInstance().getString(me, "user", "vip");
        String token = Preferences.getInstance().getString(me, "user", "token");
        // Stored sex "1" is gated on vip being "1"; all other sex values are gated on
        // identification.
        if (getSex.equals("1")) {
            if (getVip.equals("1")) {
                // Posts the token and target member id to Index/seeCount; the reply decides what
                // is shown.
                HttpRequest.POST(mContext, "Index/seeCount", new Parameter()
                        .add("token", token)
                        .add("cover_member_id", id), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // The nested data object is read straight from the response, which is
                        // parsed twice to reach it.
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(JSONUtils.parseKeyAndValueToMap(response).get("data"));
                        if (data.get("look").equals("1")) {//查看过
                            DetailInterfaceActivity.start(me, id, "1");
                        } else {
                            int count = Integer.valueOf(data.get("count"));
                            // Example: count "1" with total "5" shows "剩余机会1". Its OK button opens
                            // VipActivity and its cancel button opens the detail page anyway.
                            if (count <= 3 && count > 0) {
                                MessageDialog.show(me, "剩余机会" + data.get("count"), "非会员每天只能查看" + data.get("total") + "位女士", "升级会员", "继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        VipActivity.start(me, "1", 1);
                                        return false;                               // return false;—是消失对话框
                                    }
                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        DetailInterfaceActivity.start(me, id, "1");
                                        return false;
                                    }
                                });
                            } else if (count == 0) {
                                ToastUtil.show("您没有次数了");
                            } else {
                                DetailInterfaceActivity.start(me, id, "1");
                            }
                        }
                    }
                });


            } else {
                // When vip is not "1", no server request is made and the detail page opens at
                // once.
                DetailInterfaceActivity.start(me, id, "1");
            }

        } else {
            // Same flow for other sex values, with the upgrade button leading to the
            // authentication center.
            if (getIdentification.equals("1")) {
                HttpRequest.POST(me, "Index/seeCount", new Parameter()
                        .add("token", token)
                        .add("cover_member_id", id), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(JSONUtils.parseKeyAndValueToMap(response).get("data"));
                        // count is parsed before the look test, so it is parsed even when look is
                        // "1".
                        int count = Integer.valueOf(data.get("count"));
                        if (data.get("look").equals("1")) {//查看过
                            DetailInterfaceActivity.start(me, id, "1");
                        } else if (count <= 3 && count > 0) {
                            MessageDialog.show(me, "剩余机会" + data.get("count"), "未认证每天只能查看" + data.get("total") + "位男士", "去认证", "继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The authentication center is started with no extras here.
                                    Intent intent = new Intent(me, AuthenticationCenterActivity.class);
                                    me.startActivity(intent);
                                    return false;
                                }
                            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    DetailInterfaceActivity.start(me, id, "1");
                                    return false;
                                }
                            });
                        } else if (count == 0) {
                            // A zero count shows a toast that also asks the user to get verified.
                            ToastUtil.show("您没有次数了请先认证");
                        } else {
                            DetailInterfaceActivity.start(me, id, "1");
                        }
                    }
                });

            } else {
                // When identification is not "1", the detail page opens without a server check.
                DetailInterfaceActivity.start(me, id, "1");
            }
        }
    }
}
