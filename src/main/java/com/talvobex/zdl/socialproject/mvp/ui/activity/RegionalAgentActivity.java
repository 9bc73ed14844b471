/*
 * Handles an agent application with contact, name and region fields. On start it shows a wait
 * dialog and asks AddAgentPresenter with type "1" and empty fields; if the reply in
 * AddAgentSuccess carries a "tel" value, the fields are locked, the button text and background
 * change, and count becomes 1. Tapping submit while count is not 1 checks the three fields in
 * order, then checks getSex together with getVip or getIdentification, and only then sends the
 * trimmed values with type "2".
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.AddAgentContract;
import com.talvobex.zdl.socialproject.mvp.presenter.AddAgentPresenter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

public class RegionalAgentActivity extends BaseActivity implements AddAgentContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.edit_contact)
    EditText editContact;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_information)
    EditText editInformation;
    @BindView(R.id.text_application_submission)
    TextView textApplicationSubmission;

    private AddAgentPresenter presenter;
    /**
     * Becomes 1 once AddAgentSuccess sees a "tel" value; any other value lets a submit tap go
     * ahead.
     */
    private int count = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_regional_agent;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("申请代理");
        imageleftFinish.setVisibility(View.VISIBLE);
        presenter = new AddAgentPresenter(me, this, this);
        WaitDialog.show(me, "数据请求中...");
        // The reply to this type "1" request is handled in AddAgentSuccess, which fills the three
        // fields.
        presenter.addAgent(token, "", "", "", "1");
    }

    @Override
    public void showLoading() {
    }

    @OnClick({R.id.image_left_finish, R.id.text_application_submission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_application_submission://申请提交
              // Once count is 1 a submit tap does nothing and shows no message.
              if (count!=1){
                  // Only the first empty field gets a toast; for example, an empty contact and an
                  // empty name show just the contact message.
                  if (TextUtils.isEmpty(editContact.getText().toString().trim())) {
                      ToastUtil.show("联系方式不能为空");
                  } else if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                      ToastUtil.show("名字不能为空");
                  } else if (TextUtils.isEmpty(editInformation.getText().toString().trim())) {
                      ToastUtil.show("申请区域不能为空");
                  }else {
                      // getSex, getVip and getIdentification are compared with equals, so each
                      // used here must be non-null. When getSex is "1", getVip "1" blocks the
                      // submit; otherwise getIdentification "1" blocks it.
                      if (getSex.equals("1")) {
                          if (getVip.equals("1")) {
                              ToastUtil.show("请先成为会员");
                          }else {
                              presenter.addAgent(token, editContact.getText().toString().trim(), editName.getText().toString().trim(), editInformation.getText().toString().trim(), "2");
                          }
                      } else {
                          if (getIdentification.equals("1")) {
                              ToastUtil.show("请先认证");
                          }else {
                              presenter.addAgent(token, editContact.getText().toString().trim(), editName.getText().toString().trim(), editInformation.getText().toString().trim(), "2");
                          }
                      }
                  }

              }
                break;
        }
    }

    @Override
    public void AddAgentSuccess(Map<String, String> dataInfo) {
        // setText runs even when a key is missing, and a null value leaves the field empty.
        editContact.setText(dataInfo.get("tel"));//联系方式
        editName.setText(dataInfo.get("name"));//名字
        editInformation.setText(dataInfo.get("information"));//申请区域
        // Only a non-null "tel" marks the form as already submitted; name and information are not
        // checked.
        if (dataInfo.get("tel")!=null){
            editContact.setFocusable(false);
            editContact.setFocusableInTouchMode(false);
            editName.setFocusable(false);
            editName.setFocusableInTouchMode(false);
            editInformation.setFocusable(false);
            editInformation.setFocusableInTouchMode(false);
            count = 1;
            textApplicationSubmission.setText("已提交申请");
            textApplicationSubmission.setBackgroundResource(R.color.dialogButtonGrayLightPress);
        }
    }

    /**
     * Failures change nothing, so count and the form keep their current state.
     */
    @Override
    public void AddAgentFailed(String errMsg) {

    }
}
