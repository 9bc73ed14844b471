/*
 * Guide screen with a single enter button that opens LoginActivity.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/*
 * 引导页：首次启动时显示，进入后到登录界面
 */
public class GuidePageActivity extends BaseActivity {

    @BindView(R.id.text_enter)
    TextView textEnter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
    }

    @OnClick(R.id.text_enter)
    public void onViewClicked() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finished after starting login, so back from the login screen does not return here.
        finish();
    }
}
