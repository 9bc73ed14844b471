// Stand-in for the kongzue DialogV3 library's custom dialog (com.kongzue.dialog.v3.CustomDialog):
// a real dialog showing the given layout, handed to OnBindView once inflated.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutId;
    private final OnBindView onBindView;

    private CustomDialog(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        super(activity);
        this.layoutId = layoutId;
        this.onBindView = onBindView;
    }

    /** Prepares the dialog; show() opens it. */
    public static CustomDialog build(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        return new CustomDialog(activity, layoutId, onBindView);
    }

    public static CustomDialog show(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        CustomDialog dialog = build(activity, layoutId, onBindView);
        dialog.show();
        return dialog;
    }

    @Override
    protected Dialog create() {
        AppCompatDialog d = new AppCompatDialog(activity);
        d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated into a box so the layout keeps its own size and margins.
        FrameLayout box = new FrameLayout(activity);
        View view = LayoutInflater.from(activity).inflate(layoutId, box, false);
        box.addView(view);
        d.setContentView(box);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return d;
    }
}
