/*
 * Collects a city, a place, a phone number and a recommender, and submits them as an
 * invitation-code request through AforInvitationPresenter. The presenter reports back through
 * Success, which shows the server message and closes the screen. Failed and showLoading do
 * nothing, so a failed request leaves the form open as it was.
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
import com.talvobex.zdl.socialproject.mvp.contract.AforInvitationContract;
import com.talvobex.zdl.socialproject.mvp.presenter.AforInvitationPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

public class AforInvitationActivity extends BaseActivity implements AforInvitationContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_welcome)
    TextView textWelcome;
    @BindView(R.id.edit_city)
    EditText editCity;
    @BindView(R.id.edit_where)
    EditText editWhere;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_recommender)
    EditText editRecommender;
    /**
     * Created in onInitialization. The submit click uses it, so clicks depend on initialization
     * having run first.
     */
    private AforInvitationPresenter aforInvitation;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_afor_invitation;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("申请邀请码");
        aforInvitation = new AforInvitationPresenter(this,me);

    }


    @OnClick({R.id.image_left_finish, R.id.text_welcome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_welcome:
                // Sends the inherited token and the four trimmed field values in the order city,
                // where, phone, recommender. Empty fields are passed as empty strings.
                aforInvitation.getAddApply(token,editCity.getText().toString().trim(),editWhere.getText().toString().trim(),
                        editPhone.getText().toString().trim(),editRecommender.getText().toString().trim());
                break;
        }
    }

    @Override
    public void Success(Map<String, String> stringMap) {
        // Shows the message value from the response map, then finishes this screen and returns to
        // the previous one.
        ToastUtil.show(stringMap.get("message"));
        finish();

    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }

}
