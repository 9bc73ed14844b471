package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvobex.zdl.talvobex.base.BaseFragment;

import java.util.List;

/**
 * Pages over a list of fragments, one page each, in list order.
 */
public class ViewPagerAdp extends FragmentPagerAdapter {
    private List<BaseFragment> list;

    public ViewPagerAdp(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
