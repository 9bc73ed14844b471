package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvobex.zdl.talvobex.base.BaseFragment;

import java.util.List;

/**
 * Pages over a list of fragments that the caller fills after creating the adapter; the tab
 * titles are given by addTitle, in page order.
 */
public class NewsViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> list;
    private String[] titles;

    public NewsViewPagerFragmentAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    public void addTitle(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
