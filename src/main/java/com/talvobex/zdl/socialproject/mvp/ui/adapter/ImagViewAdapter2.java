/*
 * Shows circular avatars built from string maps and decides what a tap on one does. The tap
 * handler reads the signed-in user's stored sex, refuses a profile of the same sex with a toast,
 * and otherwise passes the item id to panduan. panduan reads the stored sex, vip, identification
 * and token preferences. From them it either opens DetailInterfaceActivity at once or first posts
 * to Index/seeCount and acts on the reply's look and count fields. The reply is handled in the
 * listener callback, so the detail screen, dialog or toast appears only after the request returns.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

public class ImagViewAdapter2 extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public ImagViewAdapter2(int layoutResId) {
        super(layoutResId);
    }
    //设置数据
    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {

        // The click listener is attached again on every bind, so it always captures the map of the
        // row now shown.
        ImageView image_head = helper.itemView.findViewById(R.id.image_head);
        GlideUtils.glideCircle(mContext,item.get("pic"),image_head);

        image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer's sex is read on each tap rather than at bind time, so a changed
                // preference applies to rows already on screen.
                String getSex = Preferences.getInstance().getString(mContext,"user","sex");
                String id = item.get("id");
                String sex = item.get("sex");
                // && binds tighter than ||, so the block runs when either id or sex is non-empty;
                // when both are null or empty the tap does nothing.
                if(id != null && !TextUtils.isEmpty(id) || sex != null && !TextUtils.isEmpty(sex)){
                    // Equal strings, for example stored "1" and item "1", stop here with a toast;
                    // any other pair, including an item with no sex value, goes on to panduan.
                    if(getSex.equals(sex)){
                        ToastUtil.show("不能查看同性别的！");
                    }
                    else {
                        panduan(id);
                    }

                }
            }
        });

    }

    private void panduan(String id) {
        // mContext must be an AppCompatActivity or this cast throws; the activity is also what the
        // dialogs and DetailInterfaceActivity.start use.
        final AppCompatActivity me = ((AppCompatActivity) mContext);
        final String getSex = Preferences.getInstance().getString(me,"user","sex");
        final String getIdentification = Preferences.getInstance().getString(me,"user","identification");
        final String getVip = Preferences.getInstance().getString(me,"user","vip");
        final String token = Preferences.getInstance().getString(me,"user","token");



        // Stored sex "1" follows the vip flag; any other value follows the identification flag in
        // the else branch, which makes the same server call and handles the reply the same way.
        if(getSex.equals("1")){
            if(getVip.equals("1")){

                HttpRequest.POST(mContext, "Index/seeCount", new Parameter()
                        .add("token",token)
                        .add("cover_member_id",id), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                        // A reply that fails to parse gives a generic network-error toast, and a
                        // code other than "1" shows the server's message; in both cases nothing
                        // opens.
                        if (reply == null || !"1".equals(reply.get("code"))) {
                            ToastUtil.show(reply == null ? "网络错误" : reply.get("message"));
                            return;
                        }
                        // The data field holds a nested JSON object, so it is parsed a second time
                        // into its own map to read look, count and total.
                        String stringtitle1 = JSONUtils.parseKeyAndValueToMap(response).get("data");
                        Map<String, String> data =  JSONUtils.parseKeyAndValueToMap(stringtitle1);
                        String look = data.get("look");
                        if(look.equals("1")){
                            DetailInterfaceActivity.start(me,id,"1");

                        }
                        else {
                            // count must be a decimal string, since Integer.valueOf throws
                            // NumberFormatException on anything else, a missing value included.
                            int count = Integer.valueOf(data.get("count"));
                            // Worked cases: count 2 shows a dialog titled with the remaining count
                            // and the daily total, offering a VIP upgrade or continuing; count 0
                            // only toasts; count 5 or a negative count reaches the final else and
                            // opens the profile.
                            if(count <=3 && count >0){
                                com.kongzue.dialog.v3.MessageDialog.show(me,"剩余机会"+data.get("count"),"非会员每天只能查看"+data.get("total")+"位女士","升级会员","继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // The OK button opens VipActivity with arguments "1" and
                                        // 1; the cancel button, labelled to continue viewing,
                                        // opens the profile.
                                        VipActivity.start(me,"1",1);
                                        return false;
                                    }
                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        DetailInterfaceActivity.start(me,id,"1");
                                        return false;
                                    }
                                });
                            }
                            else if(count == 0){
                                ToastUtil.show("您没有次数了");
                            }
                            else {
                                DetailInterfaceActivity.start(me,id,"1");
                            }






                        }

                    }
                });




            }
            else {
                DetailInterfaceActivity.start(me,id,"1");
            }



        }
        else {
            // Identification takes the place of vip here: a value of "1" makes the request, and
            // anything else opens the profile at once.
            if(getIdentification.equals("1")){
                HttpRequest.POST(me, "Index/seeCount", new Parameter()
                        .add("token",token)
                        .add("cover_member_id",id), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                        if (reply == null || !"1".equals(reply.get("code"))) {
                            ToastUtil.show(reply == null ? "网络错误" : reply.get("message"));
                            return;
                        }

                        String stringtitle1 = JSONUtils.parseKeyAndValueToMap(response).get("data");
                        Map<String, String> data =  JSONUtils.parseKeyAndValueToMap(stringtitle1);
                        // In this branch count is parsed before look is checked, so a non-numeric
                        // count throws even when look is "1".
                        int count = Integer.valueOf(data.get("count")); //查看次数
                        String look = data.get("look");   //   1 表示已查看

                        if(look.equals("1")){
                            DetailInterfaceActivity.start(me,id,"1");
                        }
                        else {

                            // Same 1 to 3 window as the other branch, but the OK button leads to
                            // AuthenticationCenterActivity, started with a dataSize extra of 1,
                            // instead of the VIP page.
                            if(count <=3 && count >0 ){
                                com.kongzue.dialog.v3.MessageDialog.show(me,"剩余机会"+data.get("count"),"未认证每天只能查看"+data.get("total")+"位男士","去认证","继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                        Intent intent = new Intent(me,AuthenticationCenterActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("dataSize",1);
                                        intent.putExtras(bundle);
                                        me.startActivity(intent);
                                        return false;
                                    }
                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        DetailInterfaceActivity.start(me,id,"1");
                                        return false;
                                    }
                                });
                            }
                            else if(count ==0) {
                                ToastUtil.show("您没有次数了请先认证");


                            }
                            else {
                                DetailInterfaceActivity.start(me,id,"1");

                            }




                        }


                    }



                });

            }
            else {
                DetailInterfaceActivity.start(me,id,"1");
            }
        }

    }
}
