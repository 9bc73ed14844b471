/*
 * Shows one member's profile and gates chat, QQ/WeChat contact details and the photo album behind
 * VIP counts or payment. Each resume asks the presenter for the profile, and DetaSuccess fills the
 * views and caches status flags such as is_pay_chat, is_chat and is_comment in fields. Click
 * handlers read those flags, the viewer's own VIP value and zhgejiemiande to pick one outcome:
 * open the chat directly, offer to copy a contact, ask the presenter about remaining VIP uses
 * (answered in isPay), or show the paid-unlock dialog that leads to PayDialog. An EventBus
 * registration lives from onInitialization until onDestroy.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.SpApplication;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.DetaillnterfaceContract;
import com.talvobex.zdl.socialproject.mvp.presenter.DetaillnterfacePresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImageViewAdp3;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.DHomeFragment;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.FlowDialog;
import com.talvobex.zdl.socialproject.utils.dialog.PayDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户详情页面
 */
public class DetailInterfaceActivity extends BaseActivity implements DetaillnterfaceContract {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.image_head)
    ImageView imageHead;
    @BindView(R.id.text_qq)
    TextView textQq;
    @BindView(R.id.text_wx)
    TextView textWx;
    @BindView(R.id.text_evaluate)
    TextView textEvaluate;
    @BindView(R.id.text_collection)
    TextView textCollection;
    @BindView(R.id.text_chat)
    TextView textChat;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_distance)
    TextView textDistance;
    @BindView(R.id.text_sex_age)
    TextView textSexAge;
    @BindView(R.id.text_tallage)
    TextView textTallage;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_birthday)
    TextView textBirthday;
    @BindView(R.id.text_piease_choose)
    TextView textPieaseChoose;
    @BindView(R.id.text_description)
    TextView textDescription;
    @BindView(R.id.text_city_view)
    TextView text_city_view;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    @BindView(R.id.text_void_renzheng)
    TextView text_void_renzheng;
    @BindView(R.id.text_album_vip)
    TextView textAlbumVip;
    @BindView(R.id.text_her)
    TextView textHer;
    @BindView(R.id.text_her_one)
    TextView textHerOne;
    @BindView(R.id.text_her_two)
    TextView textHerTwo;
    @BindView(R.id.ll_dynamic)
    LinearLayout llDynamic;
    @BindView(R.id.ll_album_gone)
    LinearLayout llAlbumGone;
    @BindView(R.id.fl_wx_gone)
    FrameLayout fl_wx_gone;
    @BindView(R.id.fl_gone_qq)
    FrameLayout fl_gone_qq;

    public static int xiangce = 0;

    /**
     * Starts as the "id" extra but is replaced by the server's "id" in DetaSuccess, so later
     * requests, chat starts and dialogs use the value the server returned.
     */
    private String member_id;

    private int wxqq=0;
    /**
     * Cached from the last DetaSuccess. An empty value means the member has no contact of that
     * kind, and the matching TextView then shows the hidden placeholder.
     */
    private String qq, wx;
    /**
     * Read once in onInitialization from Preferences and not refreshed on resume. The click
     * handlers treat "2" as the viewer being a member.
     */
    private String stringVip;//自己的会员
    /**
     * Sex of the profiled member, not of the viewer. "1" picks the boy icon and 他 labels, "2" the
     * girl icon, and it is also passed on to FlowDialog.
     */
    private String thisSex;
    /**
     * 是否获取过联系方式，2是已获取
     */
    private String is_pay_chat;
    /**
     * 私聊是否已约定，2是已约定
     */
    private String is_chat;//是否约定
    /**
     * 评论状态
     */
    private String is_comment;
    /**
     * Album unlock price from the profile. It is shown in the album label and passed as the amount
     * whenever the dialog is for the album.
     */
    private String set_info_money;
    /**
     * Price used by the paid dialog for chat and contact details.
     */
    private String account_money;
    private DetaillnterfacePresenter presenter;
    private ImageViewAdp3 imagViewAdapter;
    /**
     * Because this is a field, a later refresh whose sex is neither "1" nor "2" keeps the icon
     * chosen by an earlier response.
     */
    private Drawable drawable;
    private Drawable drawableLike;
    private View dialogView;
    private AlertDialog alerDialog;
    private TextView textCenterDialog;
    /**
     * Set only in DetaSuccess, so dialog titles built before the first response contain "null".
     */
    String nickname;
    private TextView textParentDialog;
    private TextView textContext;
    /**
     * Text offered by fuzhi. Each QQ or WeChat click sets it to qq or wx just before any prompt.
     */
    private String copy;
    /**
     * Becomes 1 only after the viewer confirms using a remaining VIP count for a non-album type in
     * isPay. From then on, chat and contact clicks skip every check. It lives only as long as this
     * instance.
     */
    private int zhgejiemiande = 0;
    /**
     * "1" for chat or contact, "4" for album. isPay later passes it to dialog as the type when no
     * VIP uses are left.
     */
    private String quanjutype = "";
    /**
     * Defaults to "0" and is forwarded unchanged to DynameicActivity.
     */
    private String jump = "0";
    /**
     * Only the four-argument start supplies it, as the int converted to a String. memberInfor
     * posts it on EventBus.
     */
    private String item;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_detail_interface;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitialization, so the bus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @Override
    public void onInitialization(Bundle savedInstanceState) {
        WaitDialog.show(me, "数据请求中");
        EventBus.getDefault().register(this);
        // The "vip" key under "user" is the viewer's own membership flag. It is compared with "2"
        // throughout the click handlers.
        stringVip = Preferences.getInstance().getString(me, "user", "vip");
        Log.d("stringVip", "=============" + stringVip);
        // Every start overload puts "id". "jump" and "item" are optional, and their field defaults
        // stay in place when the extras are absent.
        Bundle extras = getIntent().getExtras();
        member_id = extras.getString("id");
        if (extras.getString("jump") != null) {
            jump = extras.getString("jump");
        }
        if (extras.getString("item") != null) {
            item = extras.getString("item");
            Log.d("ToastUtil", "====================" + item);
        }
        // The presenter reports back through this contract: DetaSuccess for the profile, isPay for
        // VIP and payment status, memberInfor to trigger a refresh.
        presenter = new DetaillnterfacePresenter(me, this);

        imageleftFinish.setVisibility(View.VISIBLE);

        // Album thumbnails are laid out four per row. The list is filled later from the "pics"
        // field in DetaSuccess.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imagViewAdapter = new ImageViewAdp3(R.layout.imageview3);
        imagViewAdapter.setCount(1);
        recyclerView.setAdapter(imagViewAdapter);
        imagViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Map<String, String>> data = imagViewAdapter.getData();
                // Passes the whole list along with the tapped index, so the preview can page
                // through every photo, not just the one tapped.
                PicturePreviewActivity2.start(me, data, position, 2, member_id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Coming back from the payment, VIP or
        // verification screens therefore reloads is_pay_chat, is_pay_sock and the other flags.
        presenter.getMemberInfo(token, member_id, DHomeFragment.jingdu, DHomeFragment.weidu);
    }

    @OnClick({R.id.text_evaluate, R.id.text_chat, R.id.text_qq, R.id.text_wx, R.id.text_collection, R.id.image_left_finish, R.id.text_album_vip, R.id.ll_dynamic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_evaluate://联系评论
                // Comments need is_chat "2". is_comment "1" opens FlowDialog in mode "2",
                // is_comment "2" in mode "3", and any other value only shows a toast.
                if (is_chat.equals("2")) {//已约定才能评论
                    if (is_comment.equals("1")) {
                        FlowDialog.start(me, member_id, "2", thisSex);
                    } else if (is_comment.equals("2")) {
                        FlowDialog.start(me, member_id, "3", thisSex);
                    } else {
                        ToastUtil.show("网络开小差了~~");
                    }
                } else {
                    ToastUtil.show("你还没约她/他,还不能评论");
                }
                break;
            case R.id.text_collection://收藏
                presenter.addMylike(token, member_id);
                break;
            case R.id.text_chat://私聊
                quanjutype = "1";
                // Checked in order: an already-paid contact opens chat at once; otherwise getSex
                // "1" goes through zhgejiemiande, then the VIP count check, then payment; any
                // other getSex goes through verification.
                if (!TextUtils.isEmpty(is_pay_chat) && is_pay_chat.equals("2")) {
                    ChatActivity.start(me, member_id + "m", 1);
                } else {
                    if (getSex.equals("1")) {//男
                        // An earlier confirmed VIP use in isPay set this, so chat opens without
                        // asking again.
                        if (zhgejiemiande == 1) {
                            ChatActivity.start(me, member_id + "m", 1);
                        } else {
                            if (stringVip.equals("2")) {//是会员
                                dialogVip("1");
                            } else {//不是会员
                                // For a non-member viewer, only is_pay_chat "1" shows the paid
                                // dialog. Any other value does nothing.
                                if (is_pay_chat.equals("1")) {
                                    dialog(account_money, quanjutype, member_id, 0);
                                }
                            }
                        }
                    } else {//女
                        // An unverified viewer (getIdentification "1") gets the dialog in mode 10,
                        // which offers payment or verification. A verified one goes through
                        // liaotian.
                        if (getIdentification.equals("1")) {//没有认证
                            dialog(account_money, quanjutype, member_id, 10);
                        } else {
                            liaotian();
                        }
                    }
                }
                break;
            case R.id.text_qq://qq
                // Comparing with the placeholder makes the tap do nothing when the member has no
                // QQ, because DetaSuccess writes that text only for an empty value.
                if (!textQq.getText().equals("已隐藏，私聊索取")) {
                    quanjutype = "1";
                    wxqq = 2;
                    copy = qq;
                    // Already unlocked, either through a confirmed VIP use or a prior payment, so
                    // the number is revealed and offered for copying.
                    if (zhgejiemiande == 1 || is_pay_chat.equals("2")) {
                        textQq.setText(qq);
                        fuzhi();
                    } else {
                        // A getSex "1" member viewer goes to the VIP count check. A non-member
                        // with is_pay_chat "1" gets the paid dialog. Any other is_pay_chat value
                        // goes straight to the copy prompt.
                        if (getSex.equals("1")) {
                            if (stringVip.equals("2")) {
                                dialogVip("2");
                            } else if (is_pay_chat.equals("1")) {//不是会员
                                dialog(account_money, quanjutype, member_id, 0);
                            } else {
                                fuzhi();
                            }
                        } else if (getIdentification.equals("1")) {//没有认证
                            dialog(account_money, quanjutype, member_id, 10);
                        } else {
                            fuzhi();
                        }
                    }
                }
                break;
            case R.id.text_wx://微信
                // Same flow as the QQ branch, applied to wx and textWx.
                if (!textWx.getText().equals("已隐藏，私聊索取")) {
                    quanjutype = "1";
                    wxqq = 1;
                    copy = wx;
                    if (zhgejiemiande == 1 || is_pay_chat.equals("2")) {
                        textWx.setText(wx);
                        fuzhi();
                    } else {
                        if (getSex.equals("1")) {
                            if (stringVip.equals("2")) {
                                dialogVip("2");
                            } else if (is_pay_chat.equals("1")) {//不是会员
                                dialog(account_money, quanjutype, member_id, 0);
                            } else {
                                fuzhi();
                            }
                        } else if (getIdentification.equals("1")) {//没有认证
                            dialog(account_money, quanjutype, member_id, 10);
                        } else {
                            fuzhi();
                        }
                    }
                }
                break;
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_album_vip://相册
                // A getSex "1" viewer with VIP checks remaining uses for type "3"; without VIP
                // gets the album dialog in mode 0. Every other viewer gets mode 1, which offers
                // only payment.
                if (getSex.equals("1")) {
                    quanjutype = "4";
                    if (stringVip.equals("2")) {//是会员
                        dialogVip("3");
                    } else {//不是会员
                        dialog(set_info_money, "4", member_id, 0);
                    }
                } else {
                    dialog(set_info_money, "4", member_id, 1);
                }
                break;
            case R.id.ll_dynamic:
                // The flag 1 and jump are passed through unchanged together with the member id.
                DynameicActivity.start(this, 1, member_id, jump);
                break;
        }
    }

    /**
     * Asks the server to open a chat with cover_member_id. The chat screen starts only when the
     * response parses with code "1"; request errors and other codes are ignored.
     */
    private void liaotian() {
        //联系
        HttpRequest.POST(me, "Index/chat", new Parameter()
                        .add("token", token)
                        .add("cover_member_id", member_id)
                , new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            Map map = JSONUtils.parseKeyAndValueToMap(response);
                            String str = (String) map.get("code");
                            if (str.equals("1")) {
                                ChatActivity.start(me, member_id + "m", 1);
                            }
                        }
                    }
                });
    }

    /**
     * Confirms before copying whatever copy currently holds. Returning false from the OK listener
     * is the value this dialog library's button callbacks return.
     */
    private void fuzhi() {
        MessageDialog.show(me, "是否复制:", copy, "是", "否")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        copy(copy);
                        return false;
                    }
                });
    }

    /**
     * do_type "1" only asks about the viewer's remaining VIP count for type ("1" chat, "2"
     * contact, "3" album). The answer arrives in isPay, which either spends a use or falls back to
     * payment.
     */
    private void dialogVip(String type) {
        presenter.getisPay(token, member_id, type, "1");

    }

    //type 1是私聊,4是相册
    private void dialog(String set_info_money, String type, String memberId, int zhuangtai) {
        CustomDialog.show(this, R.layout.dialog_chat, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView text_vip = v.findViewById(R.id.text_vip);
                TextView text_title = v.findViewById(R.id.text_title);
                TextView text_context = v.findViewById(R.id.text_context);
                TextView text_private_chat = v.findViewById(R.id.text_private_chat);
                View view_gone = v.findViewById(R.id.view_gone);

                // Mode 1 is the album dialog for viewers whose getSex is not "1": only the pay
                // button stays visible.
                if (zhuangtai == 1) {//相册
                    text_title.setText("解锁" + nickname + "的相册");
                    text_context.setText("想看" + nickname + "的相册,成为会员，免费查看");
                    text_context.setVisibility(View.GONE);
                    text_private_chat.setText("付费解锁(￥" + set_info_money + ")");
                    text_vip.setText("立即认证");
                    text_vip.setVisibility(View.GONE);
                    view_gone.setVisibility(View.GONE);
                } else if (zhuangtai == 10) {//女用户未认证
                    if (getSex.equals("1")) {//男看
                        text_title.setText("联系她");
                        text_context.setText("想看他的全部资料和私聊她,成为会员，\n免费私聊");
                    } else {//女看
                        text_title.setText("联系他");
                        text_context.setText("想看他的全部资料和私聊他,认证之后，\n免费私聊");
                    }
                    text_private_chat.setText("付费查看和私聊(￥" + set_info_money + ")");
                    text_vip.setText("立即认证");
                    text_context.setVisibility(View.VISIBLE);
                    text_vip.setVisibility(View.VISIBLE);
                    view_gone.setVisibility(View.VISIBLE);
                } else {

                    // Mode 0 with type "4" offers album payment and membership. Any other type
                    // shows the chat wording and leaves the other views as the layout defines
                    // them.
                    if (type.equals("4")) {//相册
                        text_vip.setVisibility(View.VISIBLE);
                        view_gone.setVisibility(View.VISIBLE);
                        text_title.setText("解锁" + nickname + "的相册");
                        text_context.setVisibility(View.GONE);
                        text_private_chat.setText("付费解锁(￥" + set_info_money + ")");
                        text_vip.setText("成为会员，免费解锁相册");
                    } else {
                        text_context.setVisibility(View.VISIBLE);
                        text_private_chat.setText("付费查看和私聊(￥" + set_info_money + ")");
                    }
                }
                //我是会员
                if (getSex.equals("1")) {
                    // Applied after the mode-specific setup, so for a getSex "1" viewer membership
                    // alone decides whether the context text and VIP button show, overriding the
                    // settings above.
                    if (getVip.equals("2")) {
                        text_context.setVisibility(View.GONE);
                        text_vip.setVisibility(View.GONE);
                        view_gone.setVisibility(View.GONE);
                    } else {
                        text_context.setVisibility(View.VISIBLE);
                        text_vip.setVisibility(View.VISIBLE);
                        view_gone.setVisibility(View.VISIBLE);
                    }
                }
                TextView text_center = v.findViewById(R.id.text_center);

                // Closes without any request. Nothing changes until the next resume refresh.
                text_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                text_private_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands amount, type and member id to PayDialog and dismisses this dialog
                        // first, so the two dialogs are not stacked.
                        PayDialog.start(me, set_info_money, type, memberId);
                        dialog.doDismiss();
                    }
                });
                text_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A getSex "1" viewer is sent to the VIP screen. Everyone else goes to the
                        // verification centre with dataSize 2.
                        if (getSex.equals("1")) {
                            VipActivity.start(me, "1", 1);
                        } else {
                            //实名认证
                            Intent intent = new Intent(me, AuthenticationCenterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("dataSize", 2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        dialog.doDismiss();
                    }
                });
            }
        });
    }

    /**
     * Opens the profile for a member id with the default jump "0" and no item.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DetailInterfaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Like the one-argument form, but also sets jump, which is passed on to the dynamics screen.
     */
    public static void start(Context context, String id, String jump) {
        Intent intent = new Intent(context, DetailInterfaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("jump", jump);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The int item is stored as a String extra. After a refresh it is posted on EventBus from
     * memberInfor.
     */
    public static void start(AppCompatActivity context, String id, String jump, int item) {
        Intent intent = new Intent(context, DetailInterfaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("jump", jump);
        bundle.putString("item", item + "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Must run before any click that reads is_chat, is_comment or is_pay_chat, because those
     * fields stay null until the first response arrives.
     */
    @Override
    public void DetaSuccess(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String is_pics_state = map.get("identification");
        // "1" means unverified. The badge below uses it only for profiles whose sex is not "1".
        String identification = map.get("identification");//认证情况,1是未认证
        // "1" shows the album grid. Any other value shows the lock panel unless is_pay_sock is
        // "2".
        String set_info = map.get("set_info");//相册是否隐藏,1是不隐藏
        String is_pay_sock = map.get("is_pay_sock");
        is_pay_chat = map.get("is_pay_chat");//是否查询过
        account_money = map.get("account_money");//需要支付的
        is_comment = map.get("is_comment");
        is_chat = map.get("is_chat");//是否约定
        set_info_money = map.get("set_info_money");
        // From here on member_id is the server's id, not the one passed in by the caller.
        member_id = map.get("id");

        //头像不为空加载
        if (imageHead != null)
            GlideUtils.glideFille(me, map.get("head_pic"), imageHead);
        //年龄不为空加载
        if (textSexAge != null)
            textSexAge.setText(map.get("age"));
        //性别
        thisSex = map.get("sex");
        // Example: nickname "Amy", set_info_money "20" and sex "2" produce 解锁Amy的相册（20元），会员免费. Sex
        // "1" gives the same text without the membership note.
        if (!TextUtils.isEmpty(thisSex)) {
            if (thisSex.equals("1")) {
                drawable = getResources().getDrawable(R.mipmap.icon_boy_my);
                textAlbumVip.setText("解锁" + map.get("nickname") + "的相册（" + set_info_money + "元）");
            } else if (thisSex.equals("2")) {
                drawable = getResources().getDrawable(R.mipmap.ic_girl_sex);
                textAlbumVip.setText("解锁" + map.get("nickname") + "的相册（" + set_info_money + "元），会员免费");
            }
        }
        nickname = map.get("nickname");
        //昵称不为空加载
        if (nickname != null && textCenter != null)
            textCenter.setText(map.get("nickname"));
        if (drawable != null && textSexAge != null) {
            // setCompoundDrawables needs explicit bounds, so the intrinsic minimum size is used to
            // draw the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textSexAge.setCompoundDrawables(drawable, null, null, null);
        }
        // textTallage stands for the whole bound view set, so one check guards every view used
        // below.
        if (textTallage != null) {
            textTallage.setText(map.get("height"));//身高
            textCity.setText(map.get("city"));//城市
            text_city_view.setText(map.get("now_city"));//所在地
            textBirthday.setText(map.get("weight"));//体重
            textPieaseChoose.setText(map.get("expect_ids"));//期望
            //微信
            wx = map.get("wx");
            // With a non-empty wx, the real value is written only if the contact is paid
            // (is_pay_chat "2") or the viewer has getSex "2" and getIdentification "2". Otherwise
            // the TextView keeps its current text.
            if (TextUtils.isEmpty(wx)) {
                textWx.setText("已隐藏，私聊索取");
            } else {
                //已获取联系方式
                if (is_pay_chat.equals("2")) {
                    textWx.setText(map.get("wx"));
                }
                if (getSex.equals("2") && getIdentification.equals("2")) {//女已经认证
                    textWx.setText(map.get("wx"));
                }
            }
            //qq
            qq = map.get("qq");
            // Same reveal rule as WeChat, applied to qq.
            if (TextUtils.isEmpty(qq)) {
                textQq.setText("已隐藏，私聊索取");
            } else {
                //已获取联系方式
                if (is_pay_chat.equals("2")) {
                    textQq.setText(map.get("qq"));
                }
                if (getSex.equals("2") && getIdentification.equals("2")) {//女已经认证
                    textQq.setText(map.get("qq"));
                }
            }
            textDescription.setText(map.get("description"));//描述
            // "pics" holds a JSON list that becomes one map per photo. setNewData replaces the
            // grid contents rather than adding to them.
            List<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(map.get("pics"));//相册
            imagViewAdapter.setNewData(maps);
            textDistance.setText("距您大约" + map.get("distance"));//距离
            // "1" selects the filled collection icon, any other value the empty one. The icon is
            // drawn above the collection text.
            if (map.get("is_like").equals("1")) {//0未收藏,1收藏了
                drawableLike = getResources().getDrawable(R.mipmap.ic_detail_collection_true);
            } else {
                drawableLike = getResources().getDrawable(R.mipmap.ic_detail_collection);
            }
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            textCollection.setCompoundDrawables(null, drawableLike, null, null);//收藏了
            //认证情况
            if (map.get("sex").equals("1")) {//男
                // For sex "1" the badge and caption follow the member's vip flag ("1" means
                // non-member). For other sexes they follow identification.
                if (map.get("vip").equals("1")) {//不是会员
                    textIdentification.setText("非会员");
                    textIdentification.setTextColor(me.getResources().getColor(R.color.white));
                    textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
                    text_void_renzheng.setText("他还不是会员");
                } else {//是会员
                    textIdentification.setText("会员");
                    textIdentification.setTextColor(me.getResources().getColor(R.color.white));
                    textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
                    text_void_renzheng.setText("他已成为会员");
                }
            } else {
                if (identification.equals("1")) {
                    textIdentification.setText("未认证");
                    text_void_renzheng.setText("她还未通过视频认证真实性");
                    textIdentification.setTextColor(me.getResources().getColor(R.color.text_black));
                    textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
                } else {
                    textIdentification.setText("已认证");
                    text_void_renzheng.setText("她已通过视频认证真实性");
                    textIdentification.setTextColor(me.getResources().getColor(R.color.white));
                    textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
                }
            }

            //是否隐藏距离
            if (map.get("set_hidden_distance").equals("1")) {
                // "1" shows the distance line. Any other value hides it.
                textDistance.setVisibility(View.VISIBLE);
            } else {
                textDistance.setVisibility(View.GONE);
            }

            //是否隐藏加微还有qq
            if (map.get("set_hidden_account").equals("1")) {
                // "1" shows both contact rows. Any other value hides them together.
                fl_wx_gone.setVisibility(View.VISIBLE);
                fl_gone_qq.setVisibility(View.VISIBLE);
            } else {
                fl_wx_gone.setVisibility(View.GONE);
                fl_gone_qq.setVisibility(View.GONE);
            }

            // Both branches share the same album rule and differ only in the 他 or 她 labels.
            if (thisSex != null) {
                if (thisSex.equals("1")) {//男性
                    textHer.setText("他上锁了相册");
                    textHerTwo.setText("他的相册");
                    textHerOne.setText("他的动态");
                    // set_info "1" shows the grid; otherwise the lock panel shows.
                    if ("1".equals(set_info)) {//不隐藏
                        recyclerView.setVisibility(View.VISIBLE);
                        llAlbumGone.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llAlbumGone.setVisibility(View.VISIBLE);
                    }
                    // Checked after set_info, so a paid unlock (is_pay_sock "2") shows the grid
                    // even when the album is hidden.
                    if ("2".equals(is_pay_sock)) {//已解锁相册
                        recyclerView.setVisibility(View.VISIBLE);
                        llAlbumGone.setVisibility(View.GONE);
                    }
                } else {
                    textHer.setText("她锁上了相册");
                    textHerTwo.setText("她的相册");
                    textHerOne.setText("她的动态");
                    if ("1".equals(set_info)) {//不隐藏
                        recyclerView.setVisibility(View.VISIBLE);
                        llAlbumGone.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llAlbumGone.setVisibility(View.VISIBLE);
                    }
                    if ("2".equals(is_pay_sock)) {//已解锁相册
                        recyclerView.setVisibility(View.VISIBLE);
                        llAlbumGone.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Presenter failures are ignored here, so every view and flag keeps its previous value.
     */
    @Override
    public void Failed(String message) {

    }

    @Override
    public void isPay(Map<String, String> map, String type, String do_type) {
        if (do_type.equals("1")) {
            if (map != null) {
                String vip_count = map.get("vip_count");//剩余次数
                // Example: an album click sets quanjutype to "4", and dialogVip sends type "3".
                // With vip_count "0", dialog gets set_info_money, "4" and mode 0, so the album
                // payment layout is shown. A chat query would use account_money instead.
                if (vip_count.equals("0")) {
                    dialog(type.equals("3") ? set_info_money : account_money, quanjutype, member_id, 0);
                } else {
                    Log.w(">>>", "BaseDialog.size: " + BaseDialog.getSize());
                    // With uses left, the viewer must confirm before a use is spent. Cancelling
                    // changes nothing.
                    MessageDialog.show(me, "会员", "是否使用剩余次数:" + map.get("vip_count"), "确认", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // Re-sends the same type with do_type "2" to spend one use.
                                    // Its answer comes back through the else branch below.
                                    presenter.getisPay(token, member_id, type, "2");
                                    // For chat and contact types, the contact details are shown
                                    // right away and zhgejiemiande is set to 1. The album (type
                                    // "3") waits for the server's answer.
                                    if (!type.equals("3")) {//不是相册时显示联系方式
                                        if (TextUtils.isEmpty(qq)) {
                                            textQq.setText("已隐藏，私聊索取");
                                        } else {
                                            textQq.setText(qq);
                                        }
                                        if (TextUtils.isEmpty(wx)) {
                                            textWx.setText("已隐藏，私聊索取");
                                        } else {
                                            textWx.setText(wx);
                                        }
                                        //标记已解锁
                                        zhgejiemiande = 1;
                                    }
                                    return false;
                                }
                            });
                }
            }
        } else {
            // Type "1" opens chat, "2" fills in whichever of QQ and WeChat are non-empty, and "3"
            // swaps the lock panel for the album grid.
            if (type.equals("1")) {
                ChatActivity.start(me, member_id + "m", 1);
            } else if (type.equals("2")) {
                if (!TextUtils.isEmpty(qq)) {
                    textQq.setText(qq);
                }
                if (!TextUtils.isEmpty(wx)) {
                    textWx.setText(wx);
                }
            } else if (type.equals("3")) {
                recyclerView.setVisibility(View.VISIBLE);
                llAlbumGone.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void memberInfor() {
        // Refetches the profile using the application-wide coordinates rather than the
        // DHomeFragment ones onResume uses, so the displayed distance may come from a different
        // location.
        presenter.getMemberInfo(token, member_id, SpApplication.LONGITUDE, SpApplication.LATITUDE);
        if (item != null) {
            // Posted only when the item extra was given, and only after the refresh request has
            // been sent.
            EventBus.getDefault().post(item);
        }
    }
}
