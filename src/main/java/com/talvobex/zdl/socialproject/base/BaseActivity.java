/*
 * Gives each screen a fixed start-up order: it registers with AppManager, reads token, sex, vip
 * and identification from the "user" preferences (an empty string when absent), and builds the
 * session-expired dialog. Only then does it set the layout, bind the views and call
 * onInitialization, so subclasses can use these fields and the bound views there. It also offers a
 * permission request with a single callback, and helpers for toasts, copying and opening the app
 * settings.
 */
package com.talvobex.zdl.socialproject.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.talvobex.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of every screen but the splash: lays out getLayoutResource(), binds the views, loads the
 * stored member state, then calls onInitialization. Each screen stays on AppManager's stack while open.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This request code lets onRequestPermissionsResult ignore results of requests made elsewhere
     * with other codes.
     */
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Shown when the server answers code -1: the session is no longer valid.
     */
    public static AlertDialog alerDialog;

    /**
     * The activity itself, for anonymous listeners and presenters that need a context.
     */
    public AppCompatActivity me;
    /**
     * Read once in onCreate, so a login or logout made while this screen is open is not seen until
     * the screen is recreated.
     */
    public String token;
    public String getSex;
    public String getVip;
    public String getIdentification;
    public int pageSize = 1;
    /**
     * Only the listener of the latest requestPermission call is kept, so overlapping requests
     * report to the last caller.
     */
    private OnPermissionResponseListener permissionListener;

    protected abstract int getLayoutResource();

    protected abstract void onInitialization(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        AppManager.getInstance().addActivity(this);
        token = Preferences.getInstance().getString(this, "user", "token");
        getSex = Preferences.getInstance().getString(this, "user", "sex");
        getVip = Preferences.getInstance().getString(this, "user", "vip");
        getIdentification = Preferences.getInstance().getString(this, "user", "identification");
        // Each new screen replaces the static dialog, so it always belongs to the most recently
        // created activity.
        alerDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit rather than set, so the empty token is on disk before the screens
                        // close and login opens.
                        Preferences.getInstance().commit(me, "user", "token", "");
                        AppManager.getInstance().killAllActivity();
                        startActivity(new Intent(me, LoginActivity.class));
                    }
                })
                .create();
        // The layout comes before bind because ButterKnife looks views up in the content view,
        // which must already exist.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        onInitialization(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void ShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the text on the clipboard.
     */
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ShowToast(this, "复制成功");
    }

    /**
     * Asks for the permissions not yet granted; the listener hears onSuccess once all are granted,
     * onFail when one is refused.
     */
    public void requestPermission(OnPermissionResponseListener listener, String... permissions) {
        permissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When nothing is missing, the caller's full list is passed; after a system prompt,
            // onSuccess gets only the permissions that were asked for, which are the missing ones.
            listener.onSuccess(permissions);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionListener == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionListener.onFail();
                return;
            }
        }
        permissionListener.onSuccess(permissions);
    }

    /**
     * Opens the system settings page of this app, where refused permissions can be granted.
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public interface OnPermissionResponseListener {
        void onSuccess(String[] permissions);

        void onFail();
    }
}
