/*
 * A screen for sending a report or feedback text with a phone number. The string extra "count"
 * sets the title: "1" for a station report, anything else for general feedback. One second after
 * start it focuses the content field and asks for the soft keyboard, and tapping the surrounding
 * frame does the same. Submit passes the token, trimmed content, trimmed phone and this activity
 * to FeedBackPresenter.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.presenter.FeedBackPresenter;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.text_submission)
    TextView textSubmission;
    @BindView(R.id.edit_context)
    EditText editContext;
    @BindView(R.id.frame_focused)
    FrameLayout frame_focused;
    private FeedBackPresenter feedBackPresenter;
    @BindView(R.id.edit_phone)
    EditText editPhone;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Here "count" is a String extra and must be present, unlike the int "count" of
        // EditorialMaterialsActivity.
        if (getIntent().getExtras().getString("count").equals("1")) {
            textCenter.setText("电台举报");
        } else {
            textCenter.setText("意见反馈");
        }
        imageleftFinish.setVisibility(View.VISIBLE);
        feedBackPresenter = new FeedBackPresenter();
        // Waits 1000 ms before focusing. The null check skips the work if the field has been
        // cleared by then.
        editContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editContext != null) {
                    editContext.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager)
                            me.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager != null) {
                        inputManager.showSoftInput(editContext, 0);
                    }
                }
            }
        }, 1000);
    }

    @OnClick({R.id.image_left_finish, R.id.text_submission,R.id.frame_focused})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Makes the content field focusable in touch mode before asking for focus, then shows
            // the keyboard for it.
            case R.id.frame_focused:
                editContext.setFocusableInTouchMode(true); // 可以编辑
                editContext.setFocusable(true);//设置输入框可聚焦
                editContext.requestFocus();//请求焦点
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(editContext, 0);
                }
                break;
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_submission:
                // The activity itself is passed to the presenter along with the token and trimmed
                // texts.
                feedBackPresenter.getAddFeedBack(token, editContext.getText().toString().trim(), editPhone.getText().toString().trim(), this);
                break;
        }
    }

    /**
     * 静态化调用
     */
    public static void start(Context me, Class activityClass, String count) {
        // The target class comes from the caller, and "count" is put in as a String to match the
        // check in onInitialization.
        Intent intent = new Intent(me, activityClass);
        Bundle bundle = new Bundle();
        bundle.putString("count", count);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }
}
