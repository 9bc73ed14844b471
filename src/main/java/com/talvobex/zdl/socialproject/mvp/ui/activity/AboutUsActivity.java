/*
 * Shows an about screen. On start it asks AboutUsPresenter for the data, and Success fills the
 * company, phone, QQ and introduction labels from the returned map. Success also keeps the declare
 * value, which the agreement link needs, so that link only works after Success has run. The
 * version label is built from a fixed name string.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.AboutUsContract;
import com.talvobex.zdl.socialproject.mvp.presenter.AboutUsPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

public class AboutUsActivity extends BaseActivity implements AboutUsContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_company)
    TextView textCompany;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.text_qq)
    TextView textQq;
    @BindView(R.id.text_agreement)
    TextView textAgreement;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_version)
    TextView textVersion;
    @BindView(R.id.text_app_introduce)
    TextView text_app_introduce;

    private AboutUsPresenter presenter;
    /**
     * Agreement content from the map's declare key. It stays null until Success runs, and the
     * agreement click checks for that.
     */
    private String declare;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The presenter is created before getAboutUs so that its result can come back through
        // Success on this contract.
        presenter = new AboutUsPresenter(this,me);
        presenter.getAboutUs();
        textCenter.setText("关于我们");
        imageleftFinish.setVisibility(View.VISIBLE);
        getPackageManager();
        String versionName = "1.0.1";

        // With versionName "1.0.1" the label reads "V1.0.1".
        textVersion.setText("V"+ versionName);
    }


    @OnClick({R.id.image_left_finish, R.id.text_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_agreement:
                // A tap before the data arrives, or after a map with no declare key, leaves
                // declare null, so a toast is shown instead of opening the page.
                if(declare==null){
                    ToastUtil.show("没有获取到协议");
                    return;
                }
                // Opens DetailsWebViewActivity with type 2 and the stored declare content.
                DetailsWebViewActivity.start(this,2,declare);
                break;
        }
    }

    @Override
    public void Success(Map<String, String> map) {
        // A missing key makes map.get return null, and setText with null shows an empty label.
        textCompany.setText(map.get("company"));
        textPhone.setText(map.get("tel"));
        textQq.setText(map.get("qq"));
        declare= map.get("declare");
        text_app_introduce.setText(map.get("app_introduce"));
    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {
        // Shows the wait dialog with an empty message while the request runs.
        WaitDialog.show(me, "");
    }

}
