// Stand-in for the kongzue DialogV3 library's button listener (com.kongzue.dialog.interfaces).
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** Returns true to keep the dialog open, false to close it. */
    boolean onClick(BaseDialog baseDialog, View v);
}
