/*
 * Hosts the four main fragments in one container and switches between them by showing one and
 * hiding the rest. onInitialization adds all four in a single transaction, shows the first tab and
 * asks DrawAmountPresenter whether a voucher can be claimed. onResume registers the app-wide
 * TakePhotoUtil callback again. onActivityResult passes every result to the fragments and to
 * TakePhotoUtil before it handles the 电台 sign-up code.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.takephoto.TakePhotoUtil;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.presenter.DrawAmountPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.main.DatingHallFragment;
import com.talvobex.zdl.socialproject.mvp.ui.main.MyFragment;
import com.talvobex.zdl.socialproject.mvp.ui.main.NewsFragment;
import com.talvobex.zdl.socialproject.mvp.ui.main.RadioStationFragment;
import com.talvobex.zdl.talvobex.base.BaseFragment;

/**
 * 主页: the four tabs 首页, 电台, 消息 and 我的. All four fragments are added when Main opens, so
 * each loads its data at once (我的 saves the member's state that the other screens read), and
 * are then only shown or hidden.
 */
public class MainActivity extends BaseActivity {
    /**
     * What a picked photo is for, set before the camera or gallery opens: 0 the sign-up photo
     * (DialogShow), 1 an album upload (MyFragment), 4 the avatar (EditActivity).
     */
    public static int thisMainCount;

    @BindView(R.id.text_home)
    TextView textHome;
    @BindView(R.id.text_radio)
    TextView textRadio;
    @BindView(R.id.text_news)
    TextView textNews;
    @BindView(R.id.text_my)
    TextView textMy;

    /**
     * Indexed alike with tabs: index i is the fragment of tab i.
     */
    private BaseFragment[] fragments;
    private TextView[] tabs;
    /**
     * Kept typed so onActivityResult can call itemCount on the 电台 page.
     */
    private RadioStationFragment radioStationFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        tabs = new TextView[]{textHome, textRadio, textNews, textMy};
        // The order here fixes the tab indices used by showTab and by the click handler.
        fragments = new BaseFragment[]{DatingHallFragment.newInstance(),
                RadioStationFragment.newInstance(), NewsFragment.newInstance(), MyFragment.newInstance()};
        radioStationFragment = (RadioStationFragment) fragments[1];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : fragments) {
            transaction.add(R.id.fl_main, fragment);
        }
        // commitNow makes sure the fragments are added before showTab hides them in a transaction
        // of its own.
        transaction.commitNow();
        showTab(0);
        //是否有代金券可领
        new DrawAmountPresenter(this).isLing(token);
    }

    /**
     * Shows the fragment at index and hides the others in one transaction. It colours that tab's
     * label pink (0xFFFF5C8D) and the others grey (0xFF999999). For example, showTab(2) shows
     * NewsFragment and highlights text_news.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(i == index ? 0xFFFF5C8D : 0xFF999999);
        }
        transaction.commitNow();
    }

    @OnClick({R.id.text_home, R.id.text_radio, R.id.text_news, R.id.text_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_home:
                showTab(0);
                break;
            case R.id.text_radio:
                showTab(1);
                break;
            case R.id.text_news:
                showTab(2);
                break;
            case R.id.text_my:
                showTab(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TakePhotoUtil keeps one callback for the whole app and EditActivity and DialogShow set
        // their own, so this one is set again whenever Main is back on top; MyFragment's gallery
        // result (thisMainCount 1) comes back here.
        TakePhotoUtil.getInstance(this).setReturnPhoto(new TakePhotoUtil.ReturnPhoto() {
            @Override
            public void onGetPhotos(String[] selectImagePaths) {
                // Only the value 1 is handled here; picks for 0 and 4 go to the callbacks that
                // DialogShow and EditActivity set.
                switch (thisMainCount) {
                    case 1:
                        // Only the first selected path is uploaded.
                        PictureUploadActivity.start(me, selectImagePaths[0], "1", "2");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the fragments' own requests (the city pickers) back to them.
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to TakePhotoUtil, whatever its request code.
        TakePhotoUtil.getInstance(this).onActivityResult(requestCode, resultCode, data);
        // 10000: DialogShow's sign-up from a row of 电台 went through; "poation" is that row.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            // Assumes the returned intent carries extras with "poation".
            radioStationFragment.itemCount(data.getExtras().getInt("poation"));
        }
    }
}
