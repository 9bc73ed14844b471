// Stand-in for the kongzue DialogV3 library's bottom menu (com.kongzue.dialog.v3.BottomMenu):
// a real dialog listing the items; a tap calls back with the item's text and index.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class BottomMenu extends BaseDialog {

    private final String[] items;
    private final OnMenuItemClickListener listener;

    private BottomMenu(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        super(activity);
        this.items = items;
        this.listener = listener;
    }

    public static BottomMenu show(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(activity, items, listener);
        menu.show();
        return menu;
    }

    @Override
    protected Dialog create() {
        AlertDialog d = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(items[which], which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        if (d.getWindow() != null) {
            d.getWindow().setGravity(Gravity.BOTTOM);
        }
        return d;
    }
}
