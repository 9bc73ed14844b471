/*
 * Binds each listing map to a row: it loads the avatar and picture, shows the time and nickname,
 * and wires three click handlers. The chat button picks one of four outcomes from the item's chat
 * flag and the stored sex, vip and identification values: open chat, toast, spend a VIP quota
 * through isPay, or show the paid-contact dialog. The avatar click runs panduan. panduan either
 * opens the detail page directly or first posts Index/seeCount and branches on the returned look
 * and count values. The public fields are reloaded from Preferences on each convert call and read
 * later by the click handlers and by the dialog.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.ChatActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity3;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.RoundImageView;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.PayDialog;
import com.shehuan.niv.NiceImageView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateDetailsAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    /**
     * Shared state for all rows, overwritten by every convert call and read later by the click
     * handlers; getVip is loaded once, while stringVip reads the same "vip" key for the chat
     * button.
     */
    public String getSex, getIdentification, getVip, token, stringVip;
    public DateDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {
        RoundImageView image_head = helper.itemView.findViewById(R.id.image_head);
        NiceImageView image_head_pic = helper.itemView.findViewById(R.id.image_head_pic);
        // Both images go through the same Glide helper: head_pic into the round avatar and pic
        // into the larger picture.
        GlideUtils.glideFille(mContext, item.get("head_pic"), image_head);
        GlideUtils.glideFille(mContext, item.get("pic"), image_head_pic);
        // The cast requires the adapter's context to be an AppCompatActivity; any other context
        // throws ClassCastException on the first bind.
        AppCompatActivity me = (AppCompatActivity) mContext;
        getSex = Preferences.getInstance().getString(me, "user", "sex");
        getIdentification = Preferences.getInstance().getString(me, "user", "identification");
        getVip = Preferences.getInstance().getString(me, "user", "vip");
        token = Preferences.getInstance().getString(me, "user", "token");

// The time text is only set when the item has create_time, so otherwise the view's existing text
// is left as it was.
if (item.get("create_time")!=null){
    helper.setText(R.id.text_time, item.get("create_time"));
}

        helper.setText(R.id.text_name, item.get("nickname"));
        TextView textTV = helper.itemView.findViewById(R.id.text_TA);
        // sex and identification are read again here through mContext, and stringVip is loaded
        // from the same "vip" key as getVip.
        getSex = Preferences.getInstance().getString(mContext, "user", "sex");
        stringVip = Preferences.getInstance().getString(mContext, "user", "vip");
        getIdentification = Preferences.getInstance().getString(mContext, "user", "identification");
        // id and sex are captured as finals so both anonymous click listeners can test them.
        final String id = item.get("id");
        final String sex = item.get("sex");
        textTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when the item has neither an id nor a sex.
                if (TextUtils.isEmpty(id) && TextUtils.isEmpty(sex)) {
                } else {
                    // chat equal to "2" opens the chat with the item's uuid directly and skips the
                    // sex, VIP and identification checks.
                    if (item.get("chat").equals("2")) {
                        liaotian(item.get("uuid"));
                    } else {
                        // Example: stored sex "2", item sex "1", chat "1", identification "0"
                        // falls through to the last else and opens the chat with the uuid.
                        if (getSex.equals(sex)) {
                            ToastUtil.show("不能私聊同性别的！");
                        } else if (getSex.equals("1")) {
                            // When stored sex is "1", a stringVip of "2" first asks the server for
                            // remaining VIP uses; any other value shows the paid dialog with an
                            // empty wode, so the upgrade text stays visible.
                            if (stringVip.equals("2")) {
                                dialogVip(item.get("money"),item.get("id"));
                            } else {
                                dialog(item.get("money"), "1", item.get("id"),"");
                            }
                        } else if (getIdentification.equals("1")) {
                            dialog(item.get("money"), "1", item.get("id"),"");
                        } else {
                            liaotian(item.get("uuid"));
                        }
                    }
                }
            }
        });
        image_head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens a full preview of the same pic URL.
                PicturePreviewActivity3.start(mContext, item.get("pic"));
            }
        });
        image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(id) && TextUtils.isEmpty(sex)) {
                } else {
                    // The avatar uses the same same-sex toast check as the chat button but has no
                    // chat-flag shortcut.
                    if (getSex.equals(sex)) {
                        ToastUtil.show("不能查看同性别的！");
                    } else {
                        panduan(id);
                    }

                }
            }
        });
    }

    /**
     * Calls isPay for the target member with a final argument of "1" to read vip_count. A count of
     * "0" falls back to the paid dialog with wode "1", which hides the upgrade text. Any other
     * count asks the user to confirm spending one use. Network failures are ignored at both
     * stages.
     */
    private void dialogVip(String money,String cover_member_id) {
        AppCompatActivity me = (AppCompatActivity) mContext;
        Model.getInstance().getUserApi().isPay(token, cover_member_id, "1", "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // codeGet turns the response into a map; processing only continues when it returns
                // non-null.
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data != null) {
                        if (data.get("vip_count").equals("0")) {
                            dialog(money, "1", cover_member_id,"1");
                        } else {
                            // The confirm dialog shows the remaining count, e.g. "是否使用剩余次数:3" when
                            // vip_count is "3"; only the OK button has a listener.
                            MessageDialog.show(me, "会员", "是否使用剩余次数:" + data.get("vip_count"), "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // The second isPay call repeats the first but ends with "2",
                                    // and the chat opens only if codeGet accepts its response.
                                    Model.getInstance().getUserApi().isPay(token, cover_member_id, "1", "2").enqueue(new Callback<JsonObject>() {
                                        @Override
                                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                            Map<String, String> map = Constants.codeGet(me, response);
                                            if (map != null) {

                                                // The chat id here is the member id with "m"
                                                // appended, while liaotian is given the item's uuid.
                                                ChatActivity.start(mContext,cover_member_id+"m",1);

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                        }
                                    });
                                    // Returning false from a kongzue dialog listener lets the
                                    // dialog close after the click.
                                    return false;
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Opens ChatActivity for the given id with mode 1, with no further checks.
     */
    private void liaotian(String uuid) {
        ChatActivity.start(mContext, uuid, 1);
    }

    /**
     * Decides whether tapping an avatar may open the detail page. A stored sex of "1" is gated on
     * getVip being "1"; any other sex is gated on identification being "1". Outside those two
     * cases the detail page opens at once. Inside them, Index/seeCount is posted with the token
     * and target id, and the reply chooses the action.
     */
    private void panduan(String id2) {
        final String id = id2;
        AppCompatActivity me = (AppCompatActivity) mContext;
        if (getSex.equals("1")) {
            if (getVip.equals("1")) {
                HttpRequest.POST(mContext, "Index/seeCount", new Parameter()
                        .add("token", token)
                        .add("cover_member_id", id), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                        // A reply that does not parse or whose code is not "1" shows the server
                        // message, or the network-error text when nothing parsed, and stops.
                        if (reply == null || !"1".equals(reply.get("code"))) {
                            ToastUtil.show(reply == null ? "网络错误" : reply.get("message"));
                            return;
                        }
                        // The response is parsed a second time to pull out the nested data object.
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(JSONUtils.parseKeyAndValueToMap(response).get("data"));
                        // look equal to "1" opens the detail page without consuming a chance.
                        if (data.get("look").equals("1")) {
                            DetailInterfaceActivity.start(me, id, "1");
                        } else {
                            int count = Integer.valueOf(data.get("count"));
                            // Example: count "2" and total "5" show title "剩余机会2". Its OK button
                            // goes to VipActivity and its cancel button still opens the detail
                            // page. Zero shows a toast; counts above 3 or below 0 open the detail
                            // page directly.
                            if (count <= 3 && count > 0) {
                                MessageDialog.show(me, "剩余机会" + data.get("count"), "非会员每天只能查看" + data.get("total") + "位女士", "升级会员", "继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        VipActivity.start(me, "1", 1);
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
                                ToastUtil.show("您没有次数了");
                            } else {
                                DetailInterfaceActivity.start(me, id, "1");
                            }
                        }
                    }
                });


            } else {
                // When getVip is not "1", the detail page opens without a server check.
                DetailInterfaceActivity.start(me, id, "1");
            }

        } else {
            // Same flow as above for the other sex, gated on identification being "1"; the upgrade
            // target is the authentication center.
            if (getIdentification.equals("1")) {
                HttpRequest.POST(me, "Index/seeCount", new Parameter()
                        .add("token", token)
                        .add("cover_member_id", id), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                        if (reply == null || !"1".equals(reply.get("code"))) {
                            ToastUtil.show(reply == null ? "网络错误" : reply.get("message"));
                            return;
                        }
                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(JSONUtils.parseKeyAndValueToMap(response).get("data"));
                        // count is parsed before look is tested here, so it is parsed even when
                        // look is "1".
                        int count = Integer.valueOf(data.get("count"));
                        if (data.get("look").equals("1")) {
                            DetailInterfaceActivity.start(me, id, "1");
                        } else if (count <= 3 && count > 0) {
                            MessageDialog.show(me, "剩余机会" + data.get("count"), "未认证每天只能查看" + data.get("total") + "位男士", "去认证", "继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    Intent intent = new Intent(me, AuthenticationCenterActivity.class);
                                    Bundle bundle = new Bundle();
                                    // dataSize 1 is passed to the authentication screen from this
                                    // path; the paid dialog passes 2.
                                    bundle.putInt("dataSize", 1);
                                    intent.putExtras(bundle);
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
                            ToastUtil.show("您没有次数了请先认证");
                        } else {
                            DetailInterfaceActivity.start(me, id, "1");
                        }
                    }
                });

            } else {
                // Unidentified users of this branch, i.e. identification not "1", open the detail
                // page with no server check.
                DetailInterfaceActivity.start(me, id, "1");
            }
        }
    }


    /**
     * Paid-contact dialog. set_info_money is shown in the price label and is passed, with type and
     * memberId, to PayDialog. A non-empty wode hides the explanatory text, the button and the
     * divider.
     */
    private void dialog(final String set_info_money, final String type, final String memberId, final String wode) {
        // The dialog needs an activity, so the context is cast the same way as in convert.
        final AppCompatActivity me = (AppCompatActivity) mContext;

        CustomDialog.show(me, R.layout.dialog_chat, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView text_vip = (TextView) v.findViewById(R.id.text_vip);
                TextView text_title = (TextView) v.findViewById(R.id.text_title);
                TextView text_context = (TextView) v.findViewById(R.id.text_context);
                TextView text_private_chat = (TextView) v.findViewById(R.id.text_private_chat);
                View view_gone = (View) v.findViewById(R.id.view_gone);
                // The title and body text depend on the stored sex; for sex other than "1" the
                // upgrade button is relabelled to the authentication action.
                if (getSex.equals("1")) {
                    if (getVip.equals("2")) {
                        text_context.setVisibility(View.GONE);
                        text_vip.setVisibility(View.GONE);
                    }
                    text_title.setText("联系她");
                    text_context.setText("想看他的全部资料和私聊她,成为会员，\n免费私聊");

                } else {
                    text_title.setText("联系他");
                    text_context.setText("想看他的全部资料和私聊他,认证之后，\n免费私聊");
                    text_vip.setText("立即认证");
                }
                // Example: set_info_money "30" gives the label "付费查看和私聊(￥30)".
                text_private_chat.setText("付费查看和私聊(￥" + set_info_money + ")");

                if (TextUtils.isEmpty(wode)){
                    text_context.setVisibility(View.VISIBLE);
                    text_vip.setVisibility(View.VISIBLE);
                    view_gone.setVisibility(View.VISIBLE);
                }else {
                    text_context.setVisibility(View.GONE);
                    text_vip.setVisibility(View.GONE);
                    view_gone.setVisibility(View.GONE);
                }
                // text_center only closes the dialog.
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

                        // The payment dialog is started before this dialog is dismissed, with the
                        // same money, type and member id.
                        PayDialog.start(me, set_info_money, type, memberId);
                        dialog.doDismiss();
                    }
                });
                text_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The upgrade button goes to VipActivity for stored sex "1" and otherwise
                        // to the authentication center with dataSize 2; either way the dialog then
                        // closes.
                        if (getSex.equals("1")) {
                            VipActivity.start(me, "1", 1);
                        } else {
                            Intent intent = new Intent(me, AuthenticationCenterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("dataSize", 2);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }

                        dialog.doDismiss();
                    }
                });

            }
        });
    }
}
