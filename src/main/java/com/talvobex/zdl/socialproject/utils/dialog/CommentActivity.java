/*
 * Shows a comment box for one order. The id comes from the "id" extra that start puts in a Bundle,
 * and tapping text_send_out passes the token field inherited from BaseActivity, that id and the
 * typed text to CommentPresenter.addOrderComment. Tapping rl_view closes the screen, and sending
 * does not close it in this class.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.presenter.CommentPresenter;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.rl_view)
    RelativeLayout rlView;
    @BindView(R.id.text_send_out)
    TextView textSendOut;
    @BindView(R.id.edit_content)
    EditText editContent;
    private CommentPresenter presenter;
    private String id;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Needs an Intent that carries an extras Bundle, as start builds one; getExtras returns
        // null otherwise.
        id = getIntent().getExtras().getString("id");
        presenter = new CommentPresenter(me,this);
    }

    @OnClick({R.id.rl_view, R.id.text_send_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_view:
                finish();
                break;
            case R.id.text_send_out:
                // The text is sent exactly as typed, an empty string included.
                presenter.addOrderComment(token,id,editContent.getText().toString());
                break;
        }
    }

    public static void start(Context me,String id){
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        Intent intent = new Intent(me,CommentActivity.class);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }
}
