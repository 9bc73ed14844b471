/*
 * Shows HTML text in a WebView under a title chosen by the integer extra count. For counts 1, 2, 4
 * and 5 the HTML comes directly from the launching intent. For count 3 the content extra is
 * instead passed to the presenter together with the token, and the presenter's Success callback
 * supplies the HTML. The static start overloads differ only in which extras they put, and every
 * one of them sets count.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.SystemWebContract;
import com.talvobex.zdl.socialproject.mvp.presenter.SystemWebPresenter;

import java.util.Map;

public class DetailsWebViewActivity extends BaseActivity implements SystemWebContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    /**
     * Bundle.getInt yields 0 when the extra is absent. 0 matches no branch, so the title is
     * untouched and nothing is loaded.
     */
    private int count=0;
    private String content;
    /**
     * Read only for count 3, where the values 1 to 4 pick the title. Any other value leaves the
     * title text unchanged.
     */
    private int sysid;
    private SystemWebPresenter systemWebPresenter;
    private String title;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_details_web_view;
    }

    @Override
    protected void onInitialization(Bundle onSave) {

        Bundle bundle = getIntent().getExtras();
        if ((bundle.getInt("count") + "") != null) {
            count = bundle.getInt("count");
        }
        if ((bundle.getInt("sysid") + "") != null) {
            sysid = bundle.getInt("sysid");
        }
        // Created before the branch so count 3 can use it. This activity is passed as the contract
        // that receives Success and Failed.
        systemWebPresenter = new SystemWebPresenter(this, me);
        content = bundle.getString("mContext");
        title = bundle.getString("title");
        // Counts 1, 2, 4 and 5 render content directly. Count 3 hands content to the presenter
        // and renders later, in Success.
        if (count == 1) {
            textCenter.setText("活动规则");
            initView(content);
        } else if (count == 2) {
            textCenter.setText("协议及声明");
            initView(content);
        } else if (count == 3) {
            if(sysid==1){
                textCenter.setText("系统消息");
            }else if(sysid==2){
                textCenter.setText("广播消息");
            }else if(sysid==3){
                textCenter.setText("评价消息");
            }else if(sysid==4){
                textCenter.setText("缴费提醒");
            }
            // Two requests with the inherited token: one fetches the message, the other sends
            // sysid as a string along with the same content value. Rendering waits for Success.
            systemWebPresenter.getMsgInfo(token, content);
            systemWebPresenter.getReadMsg(token, "" + sysid, content);
        }else if (count == 4) {
            textCenter.setText("用户协议");
            initView(content);
        }else if (count == 5) {
            textCenter.setText(title);
            initView(content);
        }
    }
    private void initView(String content) {
        // Shows the back arrow, whose click finishes the activity.
        imageleftFinish.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Setting any WebViewClient makes links tapped in the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // With a null base URL, relative links and resources in the HTML have no origin to resolve
        // against. The text is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }

    @OnClick(R.id.image_left_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
        }
    }

    /**
     * Puts only count, so the title and content extras are read back as null.
     */
    public static void start(Context me, int count) {
        Intent intent = new Intent(me, DetailsWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }
    public static void start(Context me, int count, String content) {
        Intent intent = new Intent(me, DetailsWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putString("mContext",content);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }
    /**
     * Suits count 5, the only branch that shows the title extra.
     */
    public static void start(Context me, int count, String title, String content) {
        Intent intent = new Intent(me, DetailsWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putString("title", title);
        bundle.putString("mContext", content);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }


    /**
     * Takes sysid before count, unlike the three-argument form with a String. This is the only
     * form that sets sysid, which count 3 needs.
     */
    public static void start(Context me, int sysid, int count, String content) {
        Intent intent = new Intent(me, DetailsWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("sysid", sysid);
        bundle.putInt("count", count);
        bundle.putString("mContext", content);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }

    @Override
    public void Success(Map<String, String> data) {
        // Renders the msg_content value from the presenter's result map through the same WebView
        // setup that the direct counts use.
        initView(data.get("msg_content"));
    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }
}
