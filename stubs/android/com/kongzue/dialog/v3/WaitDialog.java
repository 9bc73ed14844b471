// Stand-in for the kongzue DialogV3 library's wait dialog (com.kongzue.dialog.v3.WaitDialog):
// a real dialog with a spinner and the given text; one at a time.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {

    private static WaitDialog current;
    private final String message;

    private WaitDialog(AppCompatActivity activity, String message) {
        super(activity);
        this.message = message;
    }

    public static WaitDialog show(AppCompatActivity activity, String message) {
        dismiss();
        current = new WaitDialog(activity, message);
        current.show();
        return current;
    }

    /** Closes the wait dialog shown last, if any. */
    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    @Override
    protected Dialog create() {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            text.setGravity(android.view.Gravity.CENTER_VERTICAL);
            layout.addView(text, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        AlertDialog d = new AlertDialog.Builder(activity).setView(layout).create();
        d.setCanceledOnTouchOutside(false);
        return d;
    }
}
