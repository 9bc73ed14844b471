/*
 * Shows two toggle icons for push settings, each state switching between 1 and 2. The first state
 * lives locally: it is read from the "user" preference store under "tuisong" at start and written
 * back on every tap. The second is exchanged through PushSettingsPresenter: start-up sends type
 * "1" with an empty value, each tap sends the new value with type "2", and Success sets the icon
 * from the returned "new_yue".
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.PushSContract;
import com.talvobex.zdl.socialproject.mvp.presenter.PushSettingsPresenter;

import java.util.Map;

public class PushSettingsActivity extends BaseActivity implements PushSContract{
    @BindView(R.id.image_boole_1)
    ImageView imageBoole_1;
    @BindView(R.id.image_booleal_2)
    ImageView imageBooleal_2;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    /**
     * Both states default to 2, and taps only move them between 1 and 2.
     */
    private int pushState = 2;
    private int newYueState = 2;

    private String tuisong;

    private PushSettingsPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_push_settings;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Integer.valueOf throws NumberFormatException if the stored string is non-empty but not a
        // number; a null or empty value keeps the default 2.
        tuisong = Preferences.getInstance().getString(this, "user", "tuisong");
        if (!TextUtils.isEmpty(tuisong)){
            pushState = Integer.valueOf(tuisong);
        }

        // Any stored value other than 2, not only 1, shows icon_voice_true.
        if (pushState == 2) {
            imageBoole_1.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
        } else {
            imageBoole_1.setImageResource(R.mipmap.icon_voice_true);
        }


        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("推送设置");
        presenter = new PushSettingsPresenter(this,this);
        // Asks with an empty value and type "1"; the second icon stays as laid out until Success
        // receives new_yue.
        presenter.setPush1(token, "", "1");
    }

    @OnClick({R.id.image_boole_1, R.id.image_booleal_2, R.id.image_left_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_boole_1:
                if (pushState == 2) {
                    pushState = 1;
                    imageBoole_1.setImageResource(R.mipmap.icon_voice_true);
                } else {
                    pushState = 2;
                    imageBoole_1.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
                }
                // Only the first toggle is saved, as a string such as "1"; it is not sent to the
                // presenter.
                Preferences.getInstance().set(this, "user", "tuisong", "" + pushState);
                break;
            case R.id.image_booleal_2:
                // newYueState stays at 2 until Success replaces it, so a tap before any reply sets
                // it to 1.
                if (newYueState == 2) {
                    newYueState = 1;
                    imageBooleal_2.setImageResource(R.mipmap.icon_voice_true);
                } else {
                    newYueState = 2;
                    imageBooleal_2.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
                }
                // The icon is already switched before this call, and a later Success may set it
                // again from the reply.
                presenter.setPush1(token, "" + newYueState, "2");
                break;

            case R.id.image_left_finish:
                finish();
                break;
        }
    }

    @Override
    public void Success(Map<String, String> data) {
        // data must be non-null, since calling get on a null map throws.
        String new_yue = data.get("new_yue");
        if (!TextUtils.isEmpty(new_yue)){
            // If new_yue is missing, newYueState keeps its value, but the icon below still switches
            // to the 2 image, because only "1" selects icon_voice_true.
            newYueState = Integer.valueOf(new_yue);
        }

        if ("1".equals(new_yue)){
            imageBooleal_2.setImageResource(R.mipmap.icon_voice_true);
        }else {
            imageBooleal_2.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
        }
    }
}
