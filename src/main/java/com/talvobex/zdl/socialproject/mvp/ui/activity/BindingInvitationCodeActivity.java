/*
 * Shows which invite code the user is bound to, or lets them type one and bind it. On start the
 * presenter is called with an empty code and 1; the bind button calls it again with the typed code
 * and 2. success fills the field and, when invite_code is present, locks it and relabels the
 * button, which also stops further bind taps.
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
import com.talvobex.zdl.socialproject.mvp.contract.BindingInvitationContract;
import com.talvobex.zdl.socialproject.mvp.presenter.BindingInvitationPresenter;

import java.util.Map;

public class BindingInvitationCodeActivity extends BaseActivity implements BindingInvitationContract {


    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_binding_code)
    TextView textBindingCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    /**
     * Created in onInitialization and used both for the first lookup and for each bind tap.
     */
    private BindingInvitationPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_binding_invitation_code;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("绑定邀请码");
        presenter = new BindingInvitationPresenter(this, me, this);
        // The first call sends an empty code and 1; the bind tap reuses this method with the typed
        // code and 2.
        presenter.getWhoInviteMe(token, "", 1);

    }


    @OnClick({R.id.image_left_finish, R.id.text_binding_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_binding_code:
                // 绑定邀请码
                if (!textBindingCode.getText().toString().equals("已绑定邀请码")) {
                    presenter.getWhoInviteMe(token, editCode.getText().toString().trim(), 2);
                }

                break;
        }
    }

    @Override
    public void success(Map<String, String> map) {
        // The field becomes read-only, and the label and colours change, only when invite_code
        // is present; without one the user can still type a code to bind.
        editCode.setText(map.get("invite_code"));
        if (map.get("invite_code") != null) {
            editCode.setFocusable(false);
            editCode.setFocusableInTouchMode(false);
            textBindingCode.setText("已绑定邀请码");
            textBindingCode.setBackgroundResource(R.color.tipTextColor);
            textBindingCode.setTextColor(me.getResources().getColor(R.color.white));
        }
    }
}
