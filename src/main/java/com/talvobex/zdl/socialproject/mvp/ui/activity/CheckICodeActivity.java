/*
 * Shows the user's invite code. On start it sends the inherited session token to the invite lookup
 * call, and the callback either fills the code and time rows or hides them and shows a fallback
 * text. The copy button reads the code back from the on-screen view, so it can only copy something
 * after a successful response has filled that view.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckICodeActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.text_code)
    TextView textCode;
    @BindView(R.id.text_cope)
    TextView text_cope;
    @BindView(R.id.ll_gone)
    LinearLayout ll_gone;
    @BindView(R.id.text_gone)
    TextView text_gone;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check_icode;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        textCenter.setText("查收邀请码");
        imageleftFinish.setVisibility(View.VISIBLE);
        // The request runs asynchronously, and the views are touched only in the callback, which
        // Retrofit delivers on the main thread on Android.
        Model
                .getInstance()
                .getUserApi()
                .lookInvication(token)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response != null){
                            WaitDialog.dismiss();
                            // The body is turned back into JSON text and parsed into a flat
                            // key/value map; String.valueOf turns a null body into the text
                            // "null".
                            Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(String.valueOf(response.body()));
                            if (stringMap != null){
                                // The nested "data" object is parsed again into its own map; a
                                // null map is treated below as "no invite record".
                                Map<String, String> data = JSONUtils.parseKeyAndValueToMap(stringMap.get("data"));
                                if (stringMap.get("code").equals("1")){
                                    // Success without data: the detail row is hidden and the
                                    // fallback text keeps its layout-defined content.
                                    if (data == null){
                                        ll_gone.setVisibility(View.GONE);
                                        text_gone.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_gone.setVisibility(View.VISIBLE);
                                        text_gone.setVisibility(View.GONE);
                                        textCode.setText(data.get("invite_code"));
                                        text_time.setText(data.get("invite_time"));
                                    }
                                }else {
                                    // Any code other than "1": the server's message replaces the
                                    // fallback text.
                                    ll_gone.setVisibility(View.GONE);
                                    text_gone.setVisibility(View.VISIBLE);
                                    text_gone.setText(stringMap.get("message"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network failure reporting is left to Constants.netFailed; the views stay
                        // as the layout defined them.
                        Constants.netFailed();
                    }
                });
    }

    @OnClick({R.id.image_left_finish,R.id.text_cope})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_cope:
                // textCode is empty until a successful response fills it, so the button shows an
                // error toast instead of copying an empty string.
                if (TextUtils.isEmpty(textCode.getText().toString().trim())){
                    ToastUtil.show("数据出错");
                } else
                copy(textCode.getText().toString().trim());
                break;
        }
    }
}
