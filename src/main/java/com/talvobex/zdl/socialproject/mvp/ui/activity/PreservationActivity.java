/*
 * Runs a withdrawal screen that shows the account from the launching Intent's "zhifubao" extra and
 * asks the presenter for a fee on every edit of the amount field. Each reply arrives in Success,
 * which shows the "service" value and keeps it in the shared field service. The submit button
 * checks the getSex, getVip and getIdentification flags inherited from BaseActivity, then passes
 * token, the trimmed amount and that stored fee to addWithdraw.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.PreservationContract;
import com.talvobex.zdl.socialproject.mvp.presenter.PreservationPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

public class PreservationActivity extends BaseActivity implements PreservationContract {


    /**
     * Holds the "service" value of the latest keystroke's reply (older replies are dropped by the
     * presenter); it is null until the first reply arrives.
     */
    String service;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_presentation)
    TextView textPresentation;
    @BindView(R.id.text_shouxufei)
    TextView text_shouxufei;

    @BindView(R.id.text_zhifubao)
    TextView text_zhifubao;

    @BindView(R.id.edit_tixian)
    EditText edit_tixian;
    private PreservationPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preservation;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The launching Intent must carry extras; the "zhifubao" string is appended to the fixed
        // label as-is.
        String zhifubao = getIntent().getExtras().getString("zhifubao");
        text_zhifubao.setText("支付宝"+zhifubao);
        // The presenter must exist before the watcher is attached, because the first edit calls it
        // straight away.
        presenter = new PreservationPresenter(this, this);
        textCenter.setText("提现");
        imageleftFinish.setVisibility(View.VISIBLE);
        edit_tixian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting back to an empty field, sends the whole current
                // text untrimmed; only the submit path trims.
                if (s != null) {
                    String service_charge = s.toString();
                    presenter.serviceCharge(service_charge);

                }

            }
        });

    }


    /**
     * The flag that gates withdrawal depends on sex: with getSex "1" a getVip of "1" blocks it,
     * otherwise a getIdentification of "1" blocks it. In the allowed case, service is still null
     * if no fee reply has arrived yet.
     */
    @OnClick({R.id.image_left_finish, R.id.text_presentation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_presentation:
                    if (getSex.equals("1")) {
                        if (getVip.equals("1")){
                            ToastUtil.show("成为Vip后才能提现");
                        }else {
                            presenter.addWithdraw(token, edit_tixian.getText().toString().trim(), service);
                        }

                    }else {
                        if (getIdentification.equals("1")){
                            ToastUtil.show("认证后才能提现");
                        }else {
                            presenter.addWithdraw(token, edit_tixian.getText().toString().trim(), service);
                        }

                    }

                break;
        }
    }

    /**
     * The value stored here is both shown and later sent by addWithdraw, so the label and the
     * submitted fee always come from the same reply.
     */
    @Override
    public void Success(Map<String, String> map) {
        service = map.get("service");
        text_shouxufei.setText(service);

    }

    /**
     * Errors are ignored, so service and the fee label keep the last successful reply.
     */
    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }
}
