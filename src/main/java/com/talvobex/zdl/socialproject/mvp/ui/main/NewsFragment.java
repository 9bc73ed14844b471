/*
 * Message tab that shows two pages, a conversation list and system notifications, in a ViewPager
 * with a fixed, full-width tab bar. The header's right button opens push settings.
 */
package com.talvobex.zdl.socialproject.mvp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PushSettingsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.PagerFragmentAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.ConversationListFragment;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.SystemNotificationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class NewsFragment extends BaseFragment {
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.article_viewpager)
    ViewPager viewPager;
    /**
     * The two titles line up, in the same order, with the two fragments that onInitView adds to
     * list.
     */
    private String[] TITLE = {"聊天","系统通知"};
    private List<Fragment> list;

    public static NewsFragment newInstance(){
        return new NewsFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        textCenter.setText("消息");
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("推送设置");

        list = new ArrayList<>();
        list.add(ConversationListFragment.newInstance());
        list.add(SystemNotificationFragment.newInstance());
        // The child fragment manager makes this fragment, not its activity, the owner of the page
        // fragments.
        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(
                getChildFragmentManager(), list, TITLE);
        viewPager.setAdapter(pagerFragmentAdapter);
        // An offscreen limit equal to the page count keeps both pages alive instead of recreating
        // them on each tab switch.
        viewPager.setOffscreenPageLimit(list.size());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and the current page in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick({R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_right:
                startActivity(new Intent(getContext(),PushSettingsActivity.class));
                break;
        }
    }
}
