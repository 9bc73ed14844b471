/*
 * Screen where the user types an Alipay account and name and submits them for binding. The back
 * arrow closes it. The bind button passes the trimmed entries, the token and this activity to
 * BindingAliPayPresenter, which carries out the request.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.presenter.BindingAliPayPresenter;

public class BindingAliPayActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_binding)
    TextView textBinding;
    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_name)
    EditText editName;
    /**
     * Created without arguments, so the activity and context are handed over on each bind call
     * instead.
     */
    private BindingAliPayPresenter bindingAliPay;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_binding_ali_pay;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("绑定支付宝");
        imageleftFinish.setVisibility(View.VISIBLE);
        bindingAliPay = new BindingAliPayPresenter();
    }


    /**
     * Both taps come through the bindings set up for this activity, so the view ids must match
     * those bound there.
     */
    @OnClick({R.id.image_left_finish, R.id.text_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_binding:
                // 绑定支付宝
                bindingAliPay.getBindAliPay(BindingAliPayActivity.this,me,token,editAccount.getText().toString().trim(),editName.getText().toString().trim());
                break;
        }
    }
}
