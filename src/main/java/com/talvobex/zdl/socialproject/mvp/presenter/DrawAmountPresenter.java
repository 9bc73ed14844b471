/*
 * Checks a server flag and offers a claim. isLing asks for is_draw_amount and, when it is "1",
 * shows a custom dialog built from the activity_red_envelopes layout whose bottom image calls
 * drawAmount. Both calls go through Retrofit and Constants.codeGet. The class has no view contract
 * and reaches the user only through toasts and that dialog. Transport failures are ignored.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawAmountPresenter{
    public AppCompatActivity me;

    public DrawAmountPresenter(AppCompatActivity me) {
        this.me = me;
    }

    /**
     * 领取代金券
     */
    public void drawAmount(String token) {
        Model.getInstance().getUserApi().drawAmount(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    // The only visible result of the claim is the server's message as a toast;
                    // nothing else is refreshed.
                    ToastUtil.show(map.get("message"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * 判断是否领取代金券
     */
    public void isLing(String token) {
        Model.getInstance().getUserApi().isLing(token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Map<String, String> map = Constants.codeGet(me, response);
                if (map != null) {
                    Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    if (data != null) {
                        // The dialog opens only when is_draw_amount is exactly the string "1"; any
                        // other value leaves the screen as it is. data is captured by the binder
                        // below, which reads money from it.
                        if (data.get("is_draw_amount").equals("1")) {
                            // With setCancelable(false) the dialog is closed through its two
                            // images.
                            CustomDialog.build(me, R.layout.activity_red_envelopes, new CustomDialog.OnBindView() {
                                @Override
                                public void onBind(CustomDialog dialog, View v) {
                                    ImageView image_bottom = v.findViewById(R.id.image_bottom);
                                    TextView text_money = v.findViewById(R.id.text_money);
                                    // The amount is shown as the money value followed by the 元
                                    // suffix; for example, money "20" displays as 20元.
                                    text_money.setText(data.get("money") + "元");
                                    ImageView image_finish = v.findViewById(R.id.image_finish);
                                    image_finish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.doDismiss();
                                        }
                                    });
                                    image_bottom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // drawAmount only enqueues the claim, so the dialog is
                                            // dismissed right away, before the server answers.
                                            drawAmount(token);
                                            dialog.doDismiss();
                                        }
                                    });

                                }
                            }).setCancelable(false)
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

}
