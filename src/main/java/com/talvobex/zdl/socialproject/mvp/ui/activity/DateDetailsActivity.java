/*
 * Shows one date post or personal post, fetched by order id, and lets the user delete it or close
 * its sign-ups. The start methods put count, order_id and sometimes type into the intent extras.
 * initView reads them, sets up four lists and creates the presenter. onResume then calls http()
 * each time the screen comes to the front. The presenter answers through dateSuccess with one flat
 * string map, which fills the header, badge, picture grids, comments, sign-ups and detail lines.
 * Because the presenter is only created in initView, http() depends on onInitialization running
 * before the first onResume.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.DateDetailsContract;
import com.talvobex.zdl.socialproject.mvp.presenter.DateDetailsPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.DateAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.DateDetailsAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImagViewAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImagViewAdapter2;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 *  des:约会详情页面/我的动态页面
 */
public class DateDetailsActivity extends BaseActivity implements DateDetailsContract {
    /**
     * The binding class assigns these fields directly, so they must not be private and must match
     * ids in activity_date_details.
     */
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.image_thumbs)
    ImageView image_thumbs;
    @BindView(R.id.image_comment)
    ImageView image_comment;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recyclerViewItem)
    RecyclerView recyclerViewItem;//报名者详情
    @BindView(R.id.recyclerViewImageView)
    RecyclerView recyclerViewImageView;
    @BindView(R.id.recyclerViewTIV)
    RecyclerView recyclerViewTIV;
    @BindView(R.id.image_head)
    ImageView imageHead;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    @BindView(R.id.text_appointment_time)
    TextView text_appointment_time;
    @BindView(R.id.text_expect_ids)
    TextView text_expect_ids;
    @BindView(R.id.text_city)
    TextView text_city;
    @BindView(R.id.text_remarks)
    TextView text_remarks;
    @BindView(R.id.pingjiaRecyclerView)
    RecyclerView pingjiaRecyclerView;
    @BindView(R.id.ll_gone_2)
    LinearLayout ll_gone_2;
    @BindView(R.id.text_my_registration)
    TextView text_my_registration;
    @BindView(R.id.ll_gone_1)
    LinearLayout ll_gone_1;
    /**
     * Set only in dateSuccess when the tag is not 1; the registration click reads it, and "2" is
     * shown as ended.
     */
    String status;

    private DateAdapter dateAdapter;
    private DateDetailsAdapter dateDetailsAdapter;
    private ImagViewAdapter imagViewAdapter;
    private ImagViewAdapter2 imagViewAdapter2;
    private DateDetailsPresenter presenter;
    /**
     * type stays null when the three-argument start is used, which sends http() down the orderInfo
     * path.
     */
    private String  order_id, type;
    /**
     * Parsed from the "count" extra; only the value 1 selects the date-details title.
     */
    private int count;

    /**
     * 约会id传递
     */
    public static void start(Context context, String count, String order_id) {

        // Every value travels as a string; count must hold an integer string because initView
        // parses it, e.g. "1" gives the title 约会详情 and "2" gives 我的动态.
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        bundle.putString("order_id", order_id);
        Intent intent = new Intent(context, DateDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 约会id传递
     */
    public static void start(Context context, String count, String order_id, String type) {
        // A type of "1" makes http() load through dynamicInfo with tag 1. Any other value, or none
        // (the overload above), goes through orderInfo with tag 2.
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        bundle.putString("order_id", order_id);
        bundle.putString("type", type);
        Intent intent = new Intent(context, DateDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_date_details;
    }
    @Override
    protected void onInitialization(Bundle instance) {
        initView();
        initData();
    }

    private void initData() {
    }
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // Integer.valueOf throws NumberFormatException if "count" is missing or not numeric, and
        // getExtras() is null if the activity is started without either start method.
        count = Integer.valueOf(bundle.getString("count"));
        order_id = bundle.getString("order_id");
        type = bundle.getString("type");

        Logger.d("==================" + order_id);

        if (count == 1) {
            textCenter.setText("约会详情");
        } else {
            textCenter.setText("我的动态");
        }
        // The delete label and button are shown whatever count is.
        textRight.setText("删除动态");
        textRight.setVisibility(View.VISIBLE);

        // The activity is passed as the contract callback, so results arrive in dateSuccess,
        // delDynamic and endBaoming.
        presenter = new DateDetailsPresenter(me, this);

        pingjiaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dateAdapter = new DateAdapter(R.layout.date_item_adp);
        pingjiaRecyclerView.setAdapter(dateAdapter);

        imageleftFinish.setVisibility(View.VISIBLE);

        recyclerViewItem.setLayoutManager(new LinearLayoutManager(this));
        dateDetailsAdapter = new DateDetailsAdapter(R.layout.item_list_date_adp);
        recyclerViewItem.setAdapter(dateDetailsAdapter);

        // Post pictures use four columns and the liker avatars use six.
        recyclerViewImageView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewTIV.setLayoutManager(new GridLayoutManager(this, 6));
        imagViewAdapter = new ImagViewAdapter(R.layout.imageview);
        recyclerViewImageView.setAdapter(imagViewAdapter);
        imagViewAdapter2 = new ImagViewAdapter2(R.layout.imageview2);
        recyclerViewTIV.setAdapter(imagViewAdapter2);

        // A tap previews the whole picture list, starting at the tapped position.
        imagViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                PicturePreviewActivity.start(me, imagViewAdapter.getData(), position, 2, "");
            }
        });
    }
    @Override
    protected void onResume() {
        // Reloading here refreshes the page each time the user comes back from another screen,
        // such as the picture preview.
        super.onResume();
        //请求网络
        http();
    }

    /**
     * 请求网络
     */
    private void http() {
        // The tag is echoed back to dateSuccess, where tag 1 skips the registration button block.
        if ("1".equals(type)) {
            presenter.dynamicInfo(token, order_id, 1);
        } else {
            presenter.orderInfo(token, order_id, 2);
        }
    }

    @OnClick({R.id.image_left_finish, R.id.text_right, R.id.text_my_registration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;

            case R.id.text_right://删除动态
                // The prompt includes the current title, so it asks to delete 约会详情 or 我的动态,
                // whichever is shown.
                MessageDialog.show(me, "", "确定要删除" + textCenter.getText().toString() + "吗?", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // The wait dialog covers the request; the delDynamic callback closes the
                        // screen.
                        WaitDialog.show(me, "数据加载中");
                        presenter.delDynamic(token, order_id);
                        return false;
                    }
                });
                break;

            case R.id.text_my_registration:

                // status is "2" only after a tag-2 load reported the order as ended, and then just
                // a toast appears.
                if (status.equals("2")) {
                    ToastUtil.show("已结束");
                } else {
                    MessageDialog.show(me, "是否结束报名！", "", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            // The endBaoming callback reloads the page, so the button then shows
                            // the ended label and icon.
                            presenter.endOrder(token, order_id, 1);
                            return false;
                        }
                    });
                }

                break;
        }
    }

    @Override
    public void dateSuccess(Map<String, String> map, int tag) {
        // Only the orderInfo path (tag 2) shows the registration button and records status.
        if (tag != 1) {
            text_my_registration.setVisibility(View.VISIBLE);
            status = map.get("status");
            Drawable registration_icon = null;
            // For example, status "2" with baoming_count "5" gives "已结束(5)" and the sign_no icon,
            // and any other status gives "结束报名(5)".
            if (status.equals("2")) {
                registration_icon = me.getResources().getDrawable(R.mipmap.ic_list_sign_no);
                text_my_registration.setText("已结束" + "(" + map.get("baoming_count") + ")");

            } else {
                registration_icon = me.getResources().getDrawable(R.mipmap.ic_list_sign_end);
                text_my_registration.setText("结束报名" + "(" + map.get("baoming_count") + ")");
            }
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
            // set here to its minimum size.
            registration_icon.setBounds(0, 0, registration_icon.getMinimumWidth(), registration_icon.getMinimumHeight());//定义一个Rect边界
            text_my_registration.setCompoundDrawables(null, registration_icon, null, null);
        }

        Log.d("ateSuccess", "==================" + map.toString());
        GlideUtils.glideFille(me, map.get("head_pic"), imageHead);
        textName.setText(map.get("nickname"));
        textTime.setText("发布于" + map.get("create_time"));
        // The badge comes from the inherited getSex, getVip and getIdentification values, not from
        // the map. Sex "1" picks the member badge and anything else picks the verification badge,
        // and in each case "1" shows the negative label.
        if (getSex.equals("1")) {
            if (getVip.equals("1")) {
                textIdentification.setText("非会员");
                textIdentification.setTextColor(me.getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            } else {
                textIdentification.setText("会员");
                textIdentification.setTextColor(me.getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        } else {
            if (getIdentification.equals("1")) {
                textIdentification.setText("未认证");
                textIdentification.setTextColor(getResources().getColor(R.color.text_black));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            } else {
                textIdentification.setText("已认证");
                textIdentification.setTextColor(getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        }

        // When parsing gives null, the grid keeps whatever it showed before.
        ArrayList<Map<String, String>> pics = JSONUtils.parseKeyAndValueToMapList(map.get("pics"));
        if (pics != null) {
            imagViewAdapter.setNewData(pics);
        }
        // An empty or missing like list resets the thumb icon but leaves the avatar grid's earlier
        // data in place.
        ArrayList<Map<String, String>> head_pic_good = JSONUtils.parseKeyAndValueToMapList(map.get("head_pic_good"));
        if (head_pic_good != null && head_pic_good.size() != 0) {
            imagViewAdapter2.setNewData(head_pic_good);
            image_thumbs.setImageResource(R.mipmap.ic_give_the_thumbs_up_true);
        } else {
            image_thumbs.setImageResource(R.mipmap.ic_give_the_thumbs_up_false);

        }
        ArrayList<Map<String, String>> pingjia = JSONUtils.parseKeyAndValueToMapList(map.get("pingjia"));
        if (pingjia != null && pingjia.size() != 0) {
            dateAdapter.setNewData(pingjia);
            image_comment.setImageResource(R.mipmap.ic_comment);
        } else {
            image_comment.setImageResource(R.mipmap.ic_comment);
        }
        // Sign-ups replace the list only when present and non-empty.
        ArrayList<Map<String, String>> enlist = JSONUtils.parseKeyAndValueToMapList(map.get("enlist"));
        if (enlist != null && enlist.size() != 0) {
            dateDetailsAdapter.setNewData(enlist);
        }

        // Both parts must be non-empty; they are joined with no separator after the label.
        if (!TextUtils.isEmpty(map.get("appointment_time")) && !TextUtils.isEmpty(map.get("appointment_am"))) {
            text_appointment_time.setText("约会时间:" + map.get("appointment_time") + map.get("appointment_am"));
            text_appointment_time.setVisibility(View.VISIBLE);
        } else {
            text_appointment_time.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(map.get("expect_ids"))) {
            text_expect_ids.setVisibility(View.GONE);
        } else {
            text_expect_ids.setText("期望对象：" + map.get("expect_ids"));
            text_expect_ids.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(map.get("city"))) {
            text_city.setVisibility(View.GONE);
        } else {
            text_city.setText("约会地点 ：" + map.get("city"));
            text_city.setVisibility(View.VISIBLE);
        }
        // Always shown; a missing remarks key is concatenated as the text "null".
        text_remarks.setText("备注说明 :" + map.get("remarks"));
    }
    @Override
    public void Failed(String msg) {
    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "数据加载中");
    }

    @Override
    public void delDynamic() {
        // Called after a successful delete and closes the screen.
        finish();
    }

    @Override
    public void endBaoming() {

        // Fetches again by the same path as onResume, so the changed registration state shows at
        // once.
        http();
    }
}
