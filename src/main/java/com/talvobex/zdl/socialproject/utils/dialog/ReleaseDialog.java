/*
 * Offers a choice between publishing a dynamic post and publishing an appointment, opens the
 * matching activity and then closes itself. onInitialization only sets the header texts and makes
 * the right-hand text visible.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PublishAnAppoointmentActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PublishingDynamicsActivity;

public class ReleaseDialog extends BaseActivity {

    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_dynamic)
    TextView textDynamic;
    @BindView(R.id.text_appintment)
    TextView textAppintment;
    @BindView(R.id.ll_view_gone)
    LinearLayout ll_view_gone;

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_release;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("电台");
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("发布");

    }

    /**
     * Each branch ends in finish, so this screen never stays beneath the activity it opens. The
     * right-hand 发布 text and the left image only close the screen; they start nothing.
     */
    @OnClick({R.id.text_dynamic, R.id.text_appintment, R.id.text_right, R.id.image_left_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_dynamic:
                startActivity(new Intent(this, PublishingDynamicsActivity.class));
                finish();
                break;
            case R.id.text_appintment:
                startActivity(new Intent(this, PublishAnAppoointmentActivity.class));
                finish();
                break;
            case R.id.text_right:
                finish();
                break;
            case R.id.image_left_finish:
                finish();
                break;
        }
    }

}
