// Stand-in for the kongzue DialogV3 library's dismiss listener (com.kongzue.dialog.interfaces).
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
