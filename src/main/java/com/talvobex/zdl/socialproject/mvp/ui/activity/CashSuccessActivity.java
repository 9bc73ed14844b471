/*
 * Shows the withdrawal result under the title 提现 with a back arrow. The back arrow closes only
 * this screen, while 完成 also closes PreservationActivity through AppManager before closing itself.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.talvobex.utils.AppManager;

/**
 * 提现成功: shown once the server has accepted a withdrawal.
 */
public class CashSuccessActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_success)
    TextView textSuccess;

    /**
     * Started with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CashSuccessActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cash_success;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The title bar comes from the shared layout, so its title and back arrow are set here.
        textCenter.setText("提现");
        imageleftFinish.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.image_left_finish, R.id.text_success})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow closes only this screen and leaves PreservationActivity as it is.
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_success:
                // 完成: the withdrawal form is done with too, so the wallet shows next.
                AppManager.getInstance().killActivity(PreservationActivity.class);
                finish();
                break;
        }
    }
}
