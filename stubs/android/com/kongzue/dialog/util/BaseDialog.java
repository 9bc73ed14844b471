// Stand-in for the kongzue DialogV3 library's common dialog base (com.kongzue.dialog.util.BaseDialog):
// wraps a real Android dialog on the given activity.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {

    private static final List<BaseDialog> showing = new ArrayList<>();

    protected AppCompatActivity activity;
    protected Dialog dialog;
    protected boolean cancelable = true;
    protected OnDismissListener onDismissListener;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Builds the Android dialog; called once, on the first show(). */
    protected abstract Dialog create();

    /** Called each time the dialog has been shown (its views exist). */
    protected void onShown() {
    }

    /** Number of these dialogs open now. */
    public static int getSize() {
        return showing.size();
    }

    public BaseDialog show() {
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (dialog == null) {
            dialog = create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    showing.remove(BaseDialog.this);
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
            });
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
            showing.add(this);
            onShown();
        }
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
