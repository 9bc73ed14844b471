/*
 * Shows the invite-friends screen and gates who may open the share screen. On initialization it
 * fills the title bar, creates an InvitationPresenter and asks it for the invite data using the
 * inherited token. The presenter answers through the InvitationContract callbacks. Success fills
 * the reward and count texts, and ruleSuccess opens the rules page. A click on the invite text
 * checks the inherited getSex, getVip and getIdentification values before starting
 * ShareDialogActivity.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.InvitationContract;
import com.talvobex.zdl.socialproject.mvp.presenter.InvitationPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.ShareDialogActivity;

import java.util.Map;

public class InvitationActivity extends BaseActivity implements InvitationContract {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_invitation)
    TextView textInvitation;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    @BindView(R.id.text_vip)
    TextView textVip;
    @BindView(R.id.text_have)
    TextView textHave;
    @BindView(R.id.text_effective)
    TextView textEffective;

    private InvitationPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("邀请好友");
        textRight.setText("活动规则");
        textRight.setVisibility(View.VISIBLE);
        imageleftFinish.setVisibility(View.VISIBLE);
        // The presenter must exist before the fetch on the next line and before any click on
        // text_right, since onViewClicked calls it.
        presenter = new InvitationPresenter(this, me);
        // Results come back through Success or Failed below, not as a return value.
        presenter.getInviteFriends(token);
    }

    @OnClick({R.id.image_left_finish, R.id.text_invitation, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_invitation:
                // The inherited strings must be non-null here, since equals is called on them.
                // With getSex "1", getVip "1" shows a toast and any other value opens the share
                // screen. For any other getSex, getIdentification "1" shows a toast and anything
                // else opens the share screen.
                if (getSex.equals("1")) {
                    if (getVip.equals("1")) {
                        ToastUtil.show("成为会员才能邀请好友！");

                    } else {

                        startActivity(new Intent(this, ShareDialogActivity.class));
                    }

                } else {
                    if (getIdentification.equals("1")) {
                        ToastUtil.show("认证之后才能去邀请好友！");
                    } else {
                        startActivity(new Intent(this, ShareDialogActivity.class));
                    }
                }


                break;
            case R.id.text_right:
                presenter.getActivityRule();
                break;
        }
    }

    @Override
    public void Success(Map<String, String> getData) {
        // Appends the unit suffix to the server value, so a missing key makes the text read
        // "null元现金奖励".
        textIdentification.setText(getData.get("identification") + "元现金奖励");
        textVip.setText(getData.get("vip") + "元现金奖励");

        textHave.setText(getData.get("have"));
        textEffective.setText(getData.get("effective"));
    }

    @Override
    public void Failed(String data) {

    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "数据加载中");
    }

    @Override
    public void ruleSuccess(Map<String, String> getData) {
        // Opens the rules page with type 1 and the activity_rule value from the presenter's map.
        DetailsWebViewActivity.start(this, 1, getData.get("activity_rule"));
    }
}
