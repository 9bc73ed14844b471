/*
 * Shows the wallet balance and the bound Alipay account, and opens the detail, binding, help and
 * withdrawal screens. Each onResume asks MyWalletPresenter for the wallet with the token, so
 * returning from the binding screen shows fresh data. The presenter answers through Success, which
 * fills in the balance and stores is_bind, and onViewClicked reads is_bind to decide whether
 * withdrawal may open.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.MyWalletContract;
import com.talvobex.zdl.socialproject.mvp.presenter.MyWalletPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements MyWalletContract {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.ll_detailed)
    LinearLayout ll_detailed;
    @BindView(R.id.text_bind)
    TextView textBind;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.image_question)
    ImageView imageQuestion;
    @BindView(R.id.text_preservation)
    TextView textPreservation;
    @BindView(R.id.ll_my_binding)
    LinearLayout llMyBinding;
    @BindView(R.id.text_balance)
    TextView textBalance;

    private MyWalletPresenter myWalletPresenter;

    /**
     * Copied from each wallet reply. Success treats "1" as bound, and the field stays null until
     * the first reply arrives.
     */
    private String is_bind;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        imageQuestion.setVisibility(View.VISIBLE);
        textCenter.setText("我的钱包");
        imageleftFinish.setVisibility(View.VISIBLE);

        // Built once here; its requests come from onResume, which runs after onInitialization.
        myWalletPresenter = new MyWalletPresenter(this, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one, so no load is started from
        // onInitialization.
        myWalletPresenter.getMyWallet(token);
    }

    @OnClick({R.id.image_left_finish, R.id.image_question, R.id.text_preservation, R.id.ll_detailed, R.id.ll_my_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.ll_detailed:
                startActivity(new Intent(this, AccountDetailsActivity.class));
                break;
            case R.id.ll_my_binding:
                startActivity(new Intent(this, BindingAliPayActivity.class));
                break;
            case R.id.image_question:
                startActivity(new Intent(this, CommonProblemActivity.class));
                break;
            case R.id.text_preservation:
                // "2", or no wallet reply yet (is_bind still null), blocks withdrawal with a
                // toast, and any other value opens the withdrawal screen.
                if (is_bind == null || is_bind.equals("2")){
                    ToastUtil.show("请先绑定支付宝！");
                }else {
                    Intent intent = new Intent(this, PreservationActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes on textBind's text, which Success set to the account whenever is_bind
                    // was "1".
                    bundle.putString("zhifubao",textBind.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void Success(Map<String, String> map) {
        // The reply must contain is_bind, because equals is called on it just below.
        textBalance.setText(map.get("balance"));
        is_bind = map.get("is_bind");
        // Only "1" shows the account; any other value shows the prompt to bind, and the click
        // handler blocks withdrawal only for "2" or null.
        if (is_bind.equals("1")){
            textBind.setText(map.get("alipay_account"));
        }else {
            textBind.setText("请绑定支付宝");
        }
    }

    @Override
    public void showLoading() {
        WaitDialog.show(me,"数据请求中");
    }
}
