/*
 * Shows the signed-in member's own profile page: a header with nickname, age, city, avatar and a
 * membership or verification badge, a four-column photo album, and a set of entries that open
 * other screens. Each onResume reads cached user values from preferences and asks MyPresenter for
 * member data, and MySuccess fills the views from the returned map and writes nickname, id, vip
 * and identification back to preferences. Upload requests arrive as Event2Message events on the
 * EventBus and are posted to the upload endpoint; a successful reply requests the member data
 * again. Burned-photo recovery goes through the presenter, and recovery reloads the data the same
 * way.
 */
package com.talvobex.zdl.socialproject.mvp.ui.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.takephoto.TakePhotoUtil;
import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.data.entity.Event2Message;
import com.talvobex.zdl.socialproject.mvp.contract.MyContract;
import com.talvobex.zdl.socialproject.mvp.presenter.MyPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.BindingInvitationCodeActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CollectionActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DynameicActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditorialMaterialsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.InvitationActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MyDateActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MyWalletActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.RegionalAgentActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SetUpActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.RecordActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImageViewAdp3;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.RoundImageView;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.FlowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements MyContract {

    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.image_head)
    RoundImageView imageHead;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.text_renzheng)
    TextView text_renzheng;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    @BindView(R.id.text_age)
    TextView textAge;
    @BindView(R.id.recycler_album)
    RecyclerView recyclerAlbum;

    @BindView(R.id.text_burn_down)
    TextView textBurnDown;

    @BindView(R.id.text_burn_down_count)
    TextView textBurnDownCount;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.ll_my_date)
    LinearLayout llMyDate;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_dynamic)
    LinearLayout llDynamic;

    @BindView(R.id.text_up)
    TextView text_up;

    @BindView(R.id.text_regional_agent)
    TextView textRegionalAgent;
    @BindView(R.id.text_invitation_me)
    TextView textInvitationMe;
    @BindView(R.id.text_my_invitation)
    TextView textMyInvitation;
    @BindView(R.id.ll_my_authentication)
    LinearLayout llMyAuthentication;
    @BindView(R.id.ll_vip_view)
    LinearLayout llVipView;
    @BindView(R.id.text_vip_time)
    TextView textVipTime;
    @BindView(R.id.text_my_wallet)
    TextView textMyWallet;
    @BindView(R.id.ll_recovery)
    LinearLayout llRecovery;
    @BindView(R.id.ll_set_up)
    LinearLayout llSetUp;

    private ImageViewAdp3 imageViewAdp;
    private MyPresenter myPresenter;
    /**
     * identification, myVip and sex hold the cached strings used by the regional-agent check;
     * onResume loads them from preferences and MySuccess replaces them with the server's values.
     */
    private String identification;
    /**
     * Member id, null until the first MySuccess; the dynamic entry checks it for null, while the
     * date and evaluate entries pass it on unchecked.
     */
    private String id;
    private String myVip;
    /**
     * Sex icon shown beside the age; MySuccess only reassigns it for sex "1" or "2", so any other
     * value keeps the previous icon, or null if none was ever set.
     */
    private Drawable drawable;
    private String sex;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my;
    }

    /**
     * onResume and the event handler both call myPresenter, which is only assigned here, with this
     * fragment as the receiver of its results.
     */
    @Override
    public void onInitView(Bundle savedInstanceState) {
        textRight.setText("编辑资料");
        textRight.setVisibility(View.VISIBLE);

        myPresenter = new MyPresenter(this);

        recyclerAlbum.setLayoutManager(new GridLayoutManager(me, 4));
        imageViewAdp = new ImageViewAdp3(R.layout.imageview3);
        recyclerAlbum.setAdapter(imageViewAdp);


        // The stored "sex" preference must be an integer string, or Integer.valueOf throws. This
        // local int hides the String field of the same name, which stays null until onResume
        // runs.
        int sex = Integer.valueOf(Preferences.getInstance().getString(getContext(), "user", "sex"));
        // Sex 1 shows the VIP row and hides the authentication row; any other value, for example
        // 2, shows authentication instead.
        if (sex == 1) {
            llVipView.setVisibility(View.VISIBLE);
            llMyAuthentication.setVisibility(View.GONE);
        } else {
            llMyAuthentication.setVisibility(View.VISIBLE);
            llVipView.setVisibility(View.GONE);
        }
        // Passes the adapter's full list plus the tapped index to the preview, rather than the
        // single tapped image.
        imageViewAdp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Map<String, String>> data = imageViewAdp.getData();
                PicturePreviewActivity.start(getActivity(), data, position, 1, "");
            }

        });

        // Balanced by unregister in onDestroy; while registered, onMessageEvent receives
        // Event2Message posts on the main thread.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends every field of the event together with the stored token to Member/uploadImgLook behind
     * a wait dialog, which the response handler dismisses before anything else. A JSON reply with
     * code "1" counts as success and asks the presenter for member data again so MySuccess redraws
     * the album. Any other code, or a request error, only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event2Message message) {
        if (message != null) {

            WaitDialog.show(fgtContext, "");

            HttpRequest.POST(me, "Member/uploadImgLook", new Parameter()
                            .add("token", Preferences.getInstance().getString(me, "user", "token"))
                            .add("img", message.getFile())
                            .add("is_see", message.getIs_see())
                            .add("type", message.getType())
                            .add("id", message.getPicId())
                            .add("file_type", message.getFile_type())
                            .add("video", message.getFileVideo())
                    , new ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            WaitDialog.dismiss();
                            if (error == null) {
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                if (map.get("code").equals("1") == true) {
                                    ToastUtil.show("上传成功");
                                    myPresenter.getMemberBaseData(token,fgtContext);

                                } else {
                                    ToastUtil.show("上传失败");
                                }

                            } else {
                                ToastUtil.show("由于网络原因上传失败");
                            }
                        }
                    });

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads these before the server replies, so the regional-agent check has values even if
        // MySuccess has not run yet.
        identification = Preferences.getInstance().getString(me, "user", "identification");
        myVip = Preferences.getInstance().getString(me, "user", "vip");
        sex = Preferences.getInstance().getString(me, "user", "sex");
        WaitDialog.show(fgtContext,"");
        myPresenter.getMemberBaseData(Preferences.getInstance().getString(me, "user", "token"),fgtContext);
    }

    /**
     * Expiry text from the last MySuccess, passed on to VipActivity; null until member data has
     * loaded.
     */
    String vip_time;

    /**
     * One handler for all clickable entries, dispatched by view id; every id listed here has a
     * case in the switch.
     */
    @OnClick({R.id.text_invitation_me, R.id.text_up, R.id.text_regional_agent, R.id.text_burn_down, R.id.ll_evaluate, R.id.ll_my_date, R.id.ll_collection, R.id.ll_dynamic, R.id.ll_my_authentication, R.id.text_my_invitation, R.id.ll_set_up, R.id.ll_vip_view, R.id.text_my_wallet, R.id.text_right, R.id.image_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_head:
                startActivity(new Intent(getContext(), EditActivity.class));
                break;

            case R.id.ll_set_up:
                startActivity(new Intent(getContext(), SetUpActivity.class));
                break;


            case R.id.text_my_wallet:

                startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            case R.id.text_my_invitation:
                startActivity(new Intent(getContext(), InvitationActivity.class));
                break;
            case R.id.ll_vip_view:
                VipActivity.start(getContext(), myVip, vip_time);
                break;
            case R.id.text_up:
                // The menu index follows the order of the two labels: 0 opens video recording, 1
                // sets the static MainActivity.thisMainCount to 1 and then opens the gallery.
                BottomMenu.show(fgtContext, new String[]{"视频", "从相册里选择"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        switch (index) {
                            case 0:
                                startActivity(new Intent(me, RecordActivity.class));
                                break;
                            case 1:
                                MainActivity.thisMainCount = 1;
                                TakePhotoUtil.getInstance(fgtContext).doOpenGallery();
                                break;
                        }

                    }
                });
                break;
            case R.id.ll_my_authentication:

                List<Map<String, String>> data1 = imageViewAdp.getData();
                Intent intent = new Intent(getContext(), AuthenticationCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_dynamic:
                // The dynamic entry does nothing until MySuccess has set id.
                if (id != null) {
                    DynameicActivity.start(getContext(), 2, id,"0");
                }
                break;
            case R.id.ll_collection:
                startActivity(new Intent(getContext(), CollectionActivity.class));
                break;
            case R.id.ll_my_date:
                MyDateActivity.start(getContext(), id);
                break;

            case R.id.text_invitation_me:
                startActivity(new Intent(getContext(), BindingInvitationCodeActivity.class));
                break;
            case R.id.ll_evaluate:
                FlowDialog.start(getContext(), id, "1","");
                break;
            case R.id.text_burn_down:
                // Only the confirm button calls replyImage; the presenter then handles the request
                // with the stored token.
                MessageDialog.show(fgtContext, "", "确定要恢复已被用户烧毁的照片吗？", "确认", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                myPresenter.replyImage(token,fgtContext);
                                return false;
                            }
                        });

                break;
            case R.id.text_right:
                EditorialMaterialsActivity.start(getContext(), 2);
                break;
            case R.id.text_regional_agent:
                // sex, like vip and identification, is read from preferences in onResume and
                // refreshed by MySuccess. vip "1" means not a member, matching the "非会员" label.
                // For other sex values, identification "1" means not yet verified.
                if (sex.equals("1") == true) {
                    if (myVip.equals("1")) {
                        ToastUtil.show("需要成为VIP");
                        return;
                    }
                } else {
                    if (identification.equals("1")) {
                        ToastUtil.show("认证后才会开启区域代理");
                        return;
                    }
                }
                startActivity(new Intent(getContext(), RegionalAgentActivity.class));
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Fills the header from the member map and writes nickname, id, vip and identification back to
     * preferences, so the next onResume and the click checks start from server values.
     */
    @Override
    public void MySuccess(Map<String, String> bean) {
        vip_time = bean.get("vip_time");
        textCenter.setText(bean.get("nickname"));
        Preferences.getInstance().commit(me, "user", "nickname", bean.get("nickname"));

        textAge.setText(bean.get("age"));
        GlideUtils.glideFille(me, bean.get("head_pic"), imageHead);
        id = bean.get("id");
        Preferences.getInstance().commit(me, "user", "id", id);

        myVip = bean.get("vip");
        Preferences.getInstance().commit(me, "user", "vip", myVip);

        textCity.setText(bean.get("city_name"));

        // pics is itself a JSON string inside the map; dataSize stores the parsed count, or 0 when
        // parsing gives null, so three photos store 3.
        List<Map<String, String>> pics = JSONUtils.parseKeyAndValueToMapList(bean.get("pics"));
        Preferences.getInstance().set(fgtContext, "user", "dataSize", pics == null ? 0 : pics.size());

        // A null list hides both the album and the burn-recovery row; a non-null empty list still
        // shows them.
        if (pics != null) {
            imageViewAdp.setNewData(pics);
            recyclerAlbum.setVisibility(View.VISIBLE);
            llRecovery.setVisibility(View.VISIBLE);
            // The "see" value is put into the sentence about how many people have burned the
            // photos.
            textBurnDownCount.setText("已有" + bean.get("see") + "个人烧毁了你的照片");
        } else {
            recyclerAlbum.setVisibility(View.GONE);
            llRecovery.setVisibility(View.GONE);
        }

        identification = bean.get("identification");
        Preferences.getInstance().commit(me, "user", "identification", identification);

        sex = bean.get("sex");
        // Sex "1" shows membership: vip "1" gives the non-member badge and a buy prompt, and any
        // other vip value shows the member badge with vip_time. Sex "2" shows verification
        // instead: identification "1" is unverified, "2" is verified, and other values leave both
        // labels unchanged.
        if (sex.equals("1") == true) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_boy_my);
            // setCompoundDrawables draws only with explicit bounds, so the drawable's minimum size
            // is set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (myVip.equals("1")) {
                textIdentification.setText("非会员");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
                textVipTime.setText("点击购买会员");
            } else {
                textIdentification.setText("会员");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
                textVipTime.setText("过期时间" + bean.get("vip_time"));
            }
        } else if (sex.equals("2") == true) {
            drawable = mContext.getResources().getDrawable(R.mipmap.ic_girl_sex);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (identification.equals("1")) {
                textIdentification.setText("您还没有认证身份的真实性");
                text_renzheng.setText("您还没有认证身份的真实性");
            } else if (identification.equals("2")) {
                textIdentification.setText("已认证");
                text_renzheng.setText("已认证");
            }
        }
        textAge.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void Failed(String msg) {

    }

    /**
     * Requests member data again with the stored token, so MySuccess redraws the album and the
     * burn count.
     */
    @Override
    public void recovery() {
        myPresenter.getMemberBaseData(Preferences.getInstance().getString(me, "user", "token"),fgtContext);
    }
}
