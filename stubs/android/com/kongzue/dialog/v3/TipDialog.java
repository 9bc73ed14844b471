// Stand-in for the kongzue DialogV3 library's tip dialog (com.kongzue.dialog.v3.TipDialog):
// a real dialog with the text that closes itself after a short while, then calls the dismiss listener.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    public enum TYPE {
        SUCCESS, WARNING, ERROR
    }

    private static final long SHOW_MILLIS = 1500;

    private final CharSequence message;

    private TipDialog(AppCompatActivity activity, CharSequence message) {
        super(activity);
        this.message = message;
    }

    public static TipDialog show(AppCompatActivity activity, CharSequence message, TYPE type) {
        // A tip takes the place of the wait dialog it follows.
        WaitDialog.dismiss();
        final TipDialog tip = new TipDialog(activity, message);
        tip.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.doDismiss();
            }
        }, SHOW_MILLIS);
        return tip;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    @Override
    protected Dialog create() {
        return new AlertDialog.Builder(activity).setMessage(message).create();
    }
}
