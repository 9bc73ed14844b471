/*
 * A ViewPagerAdp whose titles are fixed when it is constructed.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages over a list of fragments; titles[i] is the tab title of page i.
 */
public class PagerFragmentAdapter extends ViewPagerAdp {

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm, list);
        // The array is stored as given; a null or short array leaves some pages without titles.
        this.titles = titles;
    }
}
