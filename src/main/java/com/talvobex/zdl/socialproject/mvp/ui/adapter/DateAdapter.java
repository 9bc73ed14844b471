/*
 * Shows each item as "nickname:content" text, and a tap on that text starts a check on whether the
 * viewer may open the tapped member's detail screen. The tap handler picks the target id,
 * preferring member_id over id. It refuses targets with the viewer's own stored sex, then calls
 * panduan. panduan reads the viewer's sex, vip, identification and token from the "user"
 * preference store. Depending on those flags, it either opens DetailInterfaceActivity at once or
 * first posts to Index/seeCount. The server's look and count fields then decide between opening
 * the screen, a two-button dialog, or a toast when no views remain.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class DateAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public DateAdapter(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    public DateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {
        // Nickname and content are joined by a colon, e.g. nickname "x" and content "hi" give
        // "x:hi".
        helper.setText(R.id.text_pingjia,item.get("nickname")+":"+item.get("content"));
        TextView text_pingjia=helper.itemView.findViewById(R.id.text_pingjia);
        // The listener captures item, so each tap acts on the map bound in this convert call.
        text_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer's own sex comes from the same "user" preference store that panduan
                // reads its flags and token from.
                String getSex= Preferences.getInstance().getString(mContext,"user","sex");
                String id=item.get("id");
                String member_id=item.get("member_id");

                // A non-empty member_id replaces id, e.g. id "12" with member_id "40" targets
                // member 40, while an empty member_id leaves the target at 12.
                if (!TextUtils.isEmpty(member_id)){
                    id=member_id;
                }

                String sex=item.get("sex");
                // Stops only when both the target id and the item's sex are empty; if just one is
                // missing, the tap goes on.
                if (TextUtils.isEmpty(id) &&  TextUtils.isEmpty(sex)){
                    return ;
                }


                // Same-sex targets get a toast and no request; the match is an exact string
                // comparison, so an item without sex never matches here.
                if (getSex.equals(sex)){
                    ToastUtil.show("不能查看同性别的！");
                    return; }

                panduan((String) id);

            }
        });
    }


    /**
     * Decides for the target id whether to open the detail screen directly or first query
     * Index/seeCount. The query runs only for a viewer with sex "1" and vip "1", or with any other
     * sex and identification "1". Every other viewer goes straight to DetailInterfaceActivity.
     * Each path that opens the detail screen passes the id and "1".
     */
    private void panduan(final  String id){


        // The cast requires the adapter's context to be an AppCompatActivity; this reference later
        // launches activities and hosts dialogs from inside the asynchronous callbacks.
        final AppCompatActivity me=(AppCompatActivity) mContext;

        String getSex=Preferences.getInstance().getString(me,"user","sex");
        String getIdentification=Preferences.getInstance().getString(me,"user","identification");
        String getVip=Preferences.getInstance().getString(me,"user","vip");
        // The token is sent with each seeCount request, together with the target id as
        // cover_member_id.
        String token= Preferences.getInstance().getString(me,"user","token");

        /**
         * 通过 Index/seeCount 查询是否可以继续查看资料，
         * 剩余次数在 1~3 之间时弹窗提示
         */

        if( getSex.equals("1")){
            /**
             *   性别为 1 时看看是不是会员
             *
             */
            if(getVip.equals("1")){
                /**
                 * 是会员  先查询剩余查看次数
                 */

                HttpRequest.POST(mContext, "Index/seeCount", new Parameter()
                                .add("token", token)
                                .add("cover_member_id", id)
                        , new ResponseListener() {
                            @Override
                            public void onResponse(String response, Exception error) {
                                Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                                // A reply that fails to parse is shown as a network error. A code
                                // other than "1" shows the server's message and stops, so no
                                // screen opens.
                                if (reply == null || !"1".equals(reply.get("code"))) {
                                    ToastUtil.show(reply == null ? "网络错误" : reply.get("message"));
                                    return;
                                }
                                // The reply is parsed again and its data value parsed once more
                                // into a flat map, from which look, count and total are read.
                                Map<String,String> data = JSONUtils.parseKeyAndValueToMap(
                                        JSONUtils.parseKeyAndValueToMap(response).get("data"));
                                // A look of "1" opens the detail screen whatever the count; count
                                // is parsed only when look differs.
                                if(data.get("look").equals("1")){
                                    /**
                                     * 可以直接查看
                                     */
                                    DetailInterfaceActivity.start(me,id,"1");

                                }
                                else{
                                    // The count picks the outcome: 1, 2 or 3 show the dialog, 0
                                    // shows a toast, and any other number, such as 5 or -1, opens
                                    // the detail screen directly.
                                    int count=Integer.valueOf(data.get("count"));
                                    if(count<=3&&count>0){
                                        /**
                                         *  还有剩余机会，弹窗选择升级会员或继续查看
                                         */
                                        MessageDialog.show(me, "剩余机会"+data.get("count"),
                                                "非会员每天只能查看"+data.get("total")+"位女士", "升级会员", "继续查看")
                                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                                        // The OK button opens VipActivity with "1" and 1,
                                                        // while the cancel button opens the detail screen,
                                                        // so either choice leaves the dialog.
                                                        VipActivity.start(me,"1",1);
                                                        // Returning false lets the dialog dismiss itself
                                                        // after the tap.
                                                        return false;
                                                    }
                                                })
                                                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                                        // Continuing opens the profile anyway; the remaining
                                                        // count shown in the title is whatever the server
                                                        // sent and is not changed here.
                                                        DetailInterfaceActivity.start(me,id,"1");
                                                        return false;
                                                    }
                                                });

                                    }
                                    else if(count==0){
                                        /**
                                         *  没有剩余机会
                                         */
                                        ToastUtil.show("您没有次数了");
                                    }else{
                                        /**
                                         *  其他情况都去查看
                                         */
                                        DetailInterfaceActivity.start(me,id,"1");
                                    }


                                }

                            }
                        });


            }
            else{
                /**
                 * 不是会员 直接 去查看
                 */
                DetailInterfaceActivity.start(me,id,"1");

            }
        }
        else{

            /**
             * 其他性别按认证标识判断
             */

            if(getIdentification.equals("1")){
                /**
                 * 认证标识为 1 时先查询剩余查看次数
                 */
                HttpRequest.POST(me, "Index/seeCount", new Parameter()
                                .add("token", token)
                                .add("cover_member_id", id)
                        , new ResponseListener() {
                            @Override
                            public void onResponse(String response, Exception error) {
                                // The reply is handled as in the branch above: a failed parse or a
                                // code other than "1" ends in a toast and nothing opens.
                                Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                                if (reply == null || !"1".equals(reply.get("code"))) {
                                    ToastUtil.show(reply == null ? "网络错误" : reply.get("message"));
                                    return;
                                }
                                Map<String,String> data = JSONUtils.parseKeyAndValueToMap(
                                        JSONUtils.parseKeyAndValueToMap(response).get("data"));


                                // Here count is parsed before look is checked, so count is read on
                                // every successful reply. The thresholds match the branch above: 2
                                // gives the dialog, 0 a toast, and 7 opens directly.
                                int count=Integer.valueOf(data.get("count"));
                                if(data.get("look").equals("1")){
                                    /**
                                     * 可以直接查看
                                     */
                                    DetailInterfaceActivity.start(me,id,"1");

                                }
                                else if(count<=3&&count>0){
                                    /**
                                     *  还有剩余机会，弹窗选择去认证或继续查看
                                     */
                                    MessageDialog.show(me, "剩余机会"+data.get("count"),
                                            "未认证每天只能查看"+data.get("total")+"位男士", "去认证", "继续查看")
                                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    // The OK button leads to
                                                    // AuthenticationCenterActivity through a plain
                                                    // Intent instead of the VIP screen.
                                                    Intent intent=new Intent(me, AuthenticationCenterActivity.class);
                                                    me.startActivity(intent);
                                                    return false;
                                                }
                                            })
                                            .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {

                                                    // Continuing opens the detail screen with the same
                                                    // arguments as a direct view.
                                                    DetailInterfaceActivity.start(me,id,"1");
                                                    return false;
                                                }
                                            });

                                }
                                else if(count==0){
                                    /**
                                     *  没有剩余机会
                                     */
                                    ToastUtil.show("您没有次数了请先认证");
                                }else{
                                    /**
                                     *  其他情况都去查看
                                     */
                                    DetailInterfaceActivity.start(me,id,"1");
                                }

                            }
                        });
            }
            else{

                /**
                 * 直接去查看
                 */
                DetailInterfaceActivity.start(me,id,"1");


            }



        }


    }



}
