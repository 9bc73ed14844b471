/*
 * Asks for an amount and returns it to the caller as the trimmed string extra "money" with
 * RESULT_OK. Empty input and input of exactly "0" are refused with a toast and keep the screen
 * open, and the close image finishes without setting a result.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

public class DialogPayActivity extends BaseActivity {

    @BindView(R.id.text_determine)
    TextView textDetermine;
    @BindView(R.id.image_bottom_finish)
    ImageView imageBottomFinish;
    @BindView(R.id.edit_money)
    EditText editMoney;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_dialog_pay;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {

    }

    @OnClick({R.id.text_determine, R.id.image_bottom_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_determine:

                if (TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                    ToastUtil.show("设置金额不能为空！");
                } else {
                    // This compares text, not numbers, so only a trimmed value equal to "0" is
                    // refused here; e.g. " 0 " trims to "0" and is refused.
                    if (editMoney.getText().toString().trim().equals("0")) {
                        ToastUtil.show("设置金额不能为0！");
                    } else {
                        Bundle bundle = new Bundle();
                        Intent i = new Intent();
                        bundle.putString("money",editMoney.getText().toString().trim());
                        i.putExtras(bundle);
                        setResult(RESULT_OK,i);
                        finish();
                    }
                }
                break;
            // No setResult here, so the caller receives RESULT_CANCELED and no "money" extra.
            case R.id.image_bottom_finish:
                finish();
                break;
        }
    }
}
