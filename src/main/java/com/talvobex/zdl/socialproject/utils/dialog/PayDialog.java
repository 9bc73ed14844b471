/*
 * Lets the user pick one of three payment methods for an amount and starts that payment through
 * VipPresenter. start puts money, type and member_id into the intent. onInitialization reads them,
 * shows the amount and, when money is present, builds the list and adapter; initView must run
 * before initData, which fills that list. Item taps through onItemClick keep at most one method
 * chosen. Confirm runs pay, which finds the chosen index, asks for confirmation and calls the
 * matching presenter method. Success shows the server's message and closes the activity once it is
 * acknowledged.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.VipContract;
import com.talvobex.zdl.socialproject.mvp.presenter.VipPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.adapter.PayAdapter;
import com.talvobex.zdl.socialproject.utils.dialog.bean.PayNamePayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayDialog extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, VipContract {
    @BindView(R.id.image_bottom_finish)
    ImageView imageBottomFinish;
    @BindView(R.id.text_private_chat)
    TextView textPrivateChat;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_determine)
    TextView textDetermine;
    /**
     * Rows shown by the adapter; pay reads the choice flags from it. Its order fixes what each
     * index means: 0 wallet, 1 Alipay, 2 WeChat.
     */
    private List<PayNamePayBean> list;
    private PayAdapter payAdapter;
    private String money;
    /**
     * Index of the chosen method, or -1 for none. It is a field because the confirmation listener
     * reads it after pay has returned.
     */
    int payCount = -1;
    private VipPresenter vipPresenter;
    private String member_id;
    /**
     * type and money are passed unchanged to whichever presenter pay call runs.
     */
    private String type;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay_dialog;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        vipPresenter = new VipPresenter(this, me);
        money = getIntent().getExtras().getString("money");
        member_id = getIntent().getExtras().getString("member_id");
        type = getIntent().getExtras().getString("type");
        textPrivateChat.setText("￥" + money);
        // Without an amount the screen closes before initView, so list and adapter are never
        // built.
        if (money == null) {
            ToastUtil.show("没有获取到金额！");
            finish();
        } else {
            initView();
            initData();
        }

    }

    private void initData() {
        // Every method starts unchosen, so the user must tap one before confirming.
        list.add(new PayNamePayBean("钱包支付", false, R.mipmap.ci_pay_wallet));
        list.add(new PayNamePayBean("支付宝支付", false, R.mipmap.ic_pay_alipay));
        list.add(new PayNamePayBean("微信支付", false, R.mipmap.ic_pay_wx));

        payAdapter.setNewData(list);

        payAdapter.setOnItemClickListener(this);
    }

    private void initView() {

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        payAdapter = new PayAdapter(R.layout.list_dialog_pay);
        recyclerView.setAdapter(payAdapter);
    }

    @OnClick({R.id.image_bottom_finish, R.id.text_determine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_bottom_finish:
                finish();
                break;
            case R.id.text_determine:
                pay();
                break;
        }
    }

    private void pay() {
        // Reset on each call so a choice that was later cleared is not reused. If several were
        // chosen the last one would win, but onItemClick keeps at most one.
        payCount = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChoice()) {
                payCount = i;
            }
        }
        if (payCount == -1) {
            ToastUtil.show("请选择支付方式");
        } else {
            // The payment starts only after the user confirms, and the listener reads payCount at
            // that moment. Only the wallet path shows a wait dialog before its request.
            MessageDialog.show(me, "使用" + list.get(payCount).name, "", "确认", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            if (payCount == 0) {
                                WaitDialog.show(me, "数据请求中");
                                //余额
                                vipPresenter.balancePay(token, member_id, type, money, "");
                            } else if (payCount == 1) {
                                vipPresenter.aliPay(token, member_id, type, money, "");
                            } else {
                                vipPresenter.wxPay(token, member_id, type, money, "");
                            }
                            return false;
                        }
                    });
        }
    }

    public static void start(Context context, String money, String type, String member_id) {
        Intent intent = new Intent(context, PayDialog.class);
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putString("member_id", member_id);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, String money, String type, String member_id, String map) {
        Intent intent = new Intent(context, PayDialog.class);
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        bundle.putString("member_id", member_id);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Tapping the chosen method clears it; tapping another method clears all of them first and
     * then chooses it. Example: with WeChat chosen, tapping Alipay leaves only Alipay chosen.
     * Tapping Alipay again leaves none, so pay shows the choose-method toast.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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
        // A full refresh is used because up to two rows change.
        payAdapter.notifyDataSetChanged();
    }

    @Override
    public void Success(Map<String, String> data) {
        MessageDialog.show(me, "提示", data.get("message"), "知道了")
                .setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        me.finish();
                        return false;
                    }
                });
    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }

}
