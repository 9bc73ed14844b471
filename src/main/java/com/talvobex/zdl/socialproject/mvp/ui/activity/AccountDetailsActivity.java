/*
 * Hosts a three-tab account details screen. initView builds one AccountDetailsFragment per tab,
 * with types 0, 1 and 2, and wraps them in a PagerFragmentAdapter. initData then attaches that
 * adapter to the ViewPager and links the TabLayout to it. The call order in onInitialization
 * matters, because initData reads mFragmentList and adapter, which stay null until initView runs.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.PagerFragmentAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.AccountDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailsActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> mFragmentList;
    private PagerFragmentAdapter adapter;
    /**
     * Tab titles are matched by index to the fragments built in initView, so this array and the
     * list must stay the same length.
     */
    private String[] titles =new String[] { "全部", "收入", "支出" };
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_account_details;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initData() {
        textCenter.setText("账户明细");
        imageleftFinish.setVisibility(View.VISIBLE);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the fragment count (3), so all three pages stay alive and are
        // not rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(mFragmentList.size());

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initView() {
        mFragmentList=new ArrayList<>();
        // The argument is the list type for each tab: 0 for the first title, 1 for the second, 2
        // for the third.
        mFragmentList.add(AccountDetailsFragment.newInstance(0));
        mFragmentList.add(AccountDetailsFragment.newInstance(1));
        mFragmentList.add(AccountDetailsFragment.newInstance(2));
        adapter = new PagerFragmentAdapter(getSupportFragmentManager(),mFragmentList,titles);
    }

    @OnClick(R.id.image_left_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
        }
    }

}
