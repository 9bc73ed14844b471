/*
 * Serves fragments from a list to a ViewPager: page i is list item i, and the page count is the
 * list size. Page titles come from the optional titles array. FragmentPagerAdapter asks getItem
 * for a page the first time it needs that page.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments, one page each, in list order; titles[i], where given, is the tab
 * title of page i.
 */
public class ViewPagerAdp extends FragmentPagerAdapter {
    /**
     * Not copied, so changes to the caller's list show once the pager is told of them.
     */
    private List<? extends Fragment> list;
    /**
     * Package-private so the subclasses in this package can set it; null means no titles.
     */
    String[] titles;

    public ViewPagerAdp(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws from list.get.
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get no title. For example, with two titles, page 2 gets
        // null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
