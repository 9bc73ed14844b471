/*
 * Binds an invitation code to the user and then opens the main screen. getBindInviteCode sends the
 * token and code. When codeGet yields a map, it toasts the server message, saves the code in
 * preferences under "user" and "invite_code", and starts MainActivity from the given activity.
 */
package com.talvobex.zdl.socialproject.mvp.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomePresenter {
         /**
          * The activity is passed with each call rather than held in a field, so every call acts
          * on the screen that made it; that screen is not finished.
          */
         public  void  getBindInviteCode(String token, final String invite_code, final AppCompatActivity me){
             Model.getInstance().getUserApi().getBindInviteCode(token,invite_code).enqueue(new Callback<JsonObject>() {
                 @Override
                 public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                         Map<String, String> map = Constants.codeGet(me, response);
                         if(map!=null){
                             ToastUtil.show(map.get("message"));
                             // The code is stored only after the server accepts it, so a rejected
                             // bind leaves the saved value unchanged.
                             Preferences.getInstance().commit(me, "user", "invite_code", invite_code);
                             me.startActivity(new Intent(me, MainActivity.class));
                         }
                 }

                 // A network failure does nothing, so the user stays on the current screen with no
                 // message.
                 @Override
                 public void onFailure(Call<JsonObject> call, Throwable t) {

                 }
             });
         }
}
