/*
 * Lets the user pick one membership package and one payment method, asks for confirmation, then
 * hands the chosen price and package id to VipPresenter. Package data is fetched on every
 * onResume, and the presenter calls back Success, which fills the horizontal package list with
 * every entry marked "count" = "1" (unselected). Tapping a package marks it "2", tapping a payment
 * row toggles its choice flag, and the open button reads both markers back to decide what to pay.
 * The extras set by the start overloads decide which header texts show and whether an EventBus
 * message sends the user on to MainActivity.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.talvobex.zdl.socialproject.data.entity.EventMessage;
import com.talvobex.zdl.socialproject.mvp.contract.VipContract;
import com.talvobex.zdl.socialproject.mvp.presenter.VipPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.VipAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.adapter.PayAdapter;
import com.talvobex.zdl.socialproject.utils.dialog.bean.PayNamePayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员开通
 */
public class VipActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, VipContract {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_money)
    TextView text_money;
    @BindView(R.id.text_gone)
    TextView textGone;
    @BindView(R.id.text_vip_look)
    TextView text_vip_look;
    @BindView(R.id.text_right)
    TextView textRight;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewPay)
    RecyclerView recyclerViewPay;
    @BindView(R.id.text_open_immediately)
    TextView textOpenImmediately;
    @BindView(R.id.text_top_gone)
    TextView textTopGone;

    private PayAdapter payAdapter;
    /**
     * Payment options in display order; onViewClicked maps their index to balancePay (0), aliPay
     * (1) and wxPay (any other).
     */
    private List<PayNamePayBean> list;
    private VipPresenter vipPresenter;
    private VipAdapter systemNewsAdapter;
    /**
     * Price and package id of the package marked "2", captured when the open button is pressed and
     * read later by the confirm-dialog listener.
     */
    private String price, meal_id;

    /**
     * Extra "count", put by every start overload; "1" hides textGone and textTopGone, both in
     * initView and again after each Success.
     */
    private String count;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_vip;
    }

    @Subscribe
    @Override
    public void onInitialization(Bundle savedInstanceState) {
        vipPresenter = new VipPresenter(this, me);
        EventBus.getDefault().register(this);
        // getInt yields 0 when the extra is absent, so only the start overload taking an int sets
        // a real value; WelcomeActivity passes 10.
        weixin = getIntent().getExtras().getInt("weixin");
        initView();
        initData();
    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in onInitialization so a destroyed activity no longer
        // receives EventMessage posts.
        EventBus.getDefault().unregister(this);//解除注册
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Any EventMessage, whatever its content, reaches this check on the main thread; only a
        // launch with weixin 10 moves on to MainActivity.
        if (weixin == 10) {
            startActivity(new Intent(me, MainActivity.class));
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the package list is reloaded each time the
        // user returns, and Success resets every package to unselected.
        WaitDialog.show(me, "数据加载中");
        vipPresenter.getMealList(token);

    }

    private void initView() {
        count = getIntent().getExtras().getString("count");
        // Only the start overload taking vip_time supplies this extra; otherwise textTopGone keeps
        // its layout text.
        if (getIntent().getExtras().getString("vip_time") != null) {
            String vip_time = getIntent().getExtras().getString("vip_time");
            textTopGone.setText("您已开通会员,有效期至" + vip_time);
        }
        // "1" hides both notices; any other value makes the open button visible instead.
        if (count.equals("1")) {
            textGone.setVisibility(View.GONE);
            textTopGone.setVisibility(View.GONE);
        } else {
            textOpenImmediately.setVisibility(View.VISIBLE);
        }
        list = new ArrayList<>();
        textCenter.setText("会员中心");
        imageleftFinish.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(this));
        systemNewsAdapter = new VipAdapter(R.layout.list_vip_adp);
        recyclerView.setAdapter(systemNewsAdapter);

        systemNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-selection rule: every package is reset to "1" and only the tapped one set
                // to "2", so at most one entry carries "2". Example: tapping position 1 of three
                // entries leaves markers 1, 2, 1 and shows that entry's total with the currency
                // suffix.
                List<Map<String, String>> data = systemNewsAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).put("count", "1");
                }

                data.get(position).put("count", "2");
                text_money.setText(data.get(position).get("total") + "元");
                systemNewsAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initData() {
        payAdapter = new PayAdapter(R.layout.list_dialog_pay);
        recyclerViewPay.setAdapter(payAdapter);
        // Order matters: onViewClicked maps index 0, 1 and 2 of this list to balancePay, aliPay
        // and wxPay. Every option starts unchosen.
        list.add(new PayNamePayBean("钱包支付", false, R.mipmap.ci_pay_wallet, 1));
        list.add(new PayNamePayBean("支付宝支付", false, R.mipmap.ic_pay_alipay, 2));
        list.add(new PayNamePayBean("微信支付", false, R.mipmap.ic_pay_wx, 3));
        payAdapter.setNewData(list);
        payAdapter.setCount(1);
        payAdapter.setOnItemClickListener(this);
    }

    /**
     * Index into list of the chosen payment option, or -1 when none is chosen; recomputed on each
     * press of the open button.
     */
    int payCount = -1;

    public int weixin = 0;

    @OnClick({R.id.image_left_finish, R.id.text_open_immediately})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_open_immediately:

                // Reset before scanning so a choice cleared since the last press is not reused;
                // the scan keeps the last chosen index, which is the only one because onItemClick
                // allows one choice at a time.
                payCount = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getChoice()) {
                        payCount = i;
                    }
                }
                if (payCount == -1) {
                    ToastUtil.show("请选择支付方式");
                } else {
                    // Same reset-then-scan for the package marked "2"; each entry must carry a
                    // "count" key, which Success sets on every entry it loads.
                    price = null;
                    List<Map<String, String>> data = systemNewsAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).get("count").equals("2")) {
                            price = data.get(i).get("total");
                            meal_id = data.get(i).get("id");
                        }
                    }
                    if (price == null) {
                        ToastUtil.show("请选择套餐！");
                        return;
                    }

                    // The confirm listener reads payCount, price and meal_id from the fields when
                    // confirm is tapped. Example: choosing the third payment option gives payCount
                    // 2, which falls to the else branch and calls wxPay; only balancePay shows a
                    // wait dialog first.
                    MessageDialog.show(me, "使用" + list.get(payCount).name, "", "确认", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    if (payCount == 0) {
                                        WaitDialog.show(me, "数据请求中");
                                        vipPresenter.balancePay(token, "", "5", price, meal_id);
                                    } else if (payCount == 1) {
                                        vipPresenter.aliPay(token, "", "5", price, meal_id);
                                    } else {
                                        vipPresenter.wxPay(token, "", "5", price, meal_id);
                                    }
                                    return false;
                                }
                            });
                }

                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the chosen option clears it, leaving none chosen; tapping another clears all and
        // chooses it, so at most one option is chosen at any time.
        List<PayNamePayBean> data = payAdapter.getData();
        PayNamePayBean payNamePayBean = data.get(position);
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

    /**
     * Puts only "count", so weixin reads as 0 and vip_time is absent in the started activity.
     */
    public static void start(Context me, String count) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        Intent intent = new Intent(me, VipActivity.class);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }

    /**
     * Only overload that sets weixin, which enables the MainActivity jump in onMessageEvent when
     * it is 10.
     */
    public static void start(Context me, String count, int weixin) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        bundle.putInt("weixin", weixin);
        Intent intent = new Intent(me, VipActivity.class);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }


    public static void start(Context me, String count, String vip_time) {
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        bundle.putString("vip_time", vip_time);
        Intent intent = new Intent(me, VipActivity.class);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }

    @Override
    public void Success(Map<String, String> map) {
        // Expects map's "data" to be a JSON object holding "vip_look" and "list"; the free-view
        // count is shown in text_vip_look.
        Map<String, String> mapdata = JSONUtils.parseKeyAndValueToMap(map.get("data"));
        String vip_look = "每天" + mapdata.get("vip_look") + "次免费机会看社交账号";
        text_vip_look.setText(vip_look);

        ArrayList<Map<String, String>> datalist = JSONUtils.parseKeyAndValueToMapList(mapdata.get("list"));
        // Every entry gets "count" = "1", so no package is selected after a reload and the open
        // button asks for one until a package is tapped. A null list leaves the adapter's current
        // data untouched.
        if (datalist != null) {
            for (int i = 0; i < datalist.size(); i++) {
                datalist.get(i).put("count", "1");
            }
            systemNewsAdapter.setNewData(datalist);
        }
        // Re-applied once data arrives, repeating the initView rule for "count" "1".
        if (count.equals("1")) {
            textGone.setVisibility(View.GONE);
            textTopGone.setVisibility(View.GONE);
        }
    }

    @Override
    public void Failed(String s) {

    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "数据加载中");
    }


}
