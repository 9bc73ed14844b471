/*
 * Adds to ViewPagerAdp only a setter for the inherited titles array.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.talvobex.zdl.talvobex.base.BaseFragment;

import java.util.List;

/**
 * Pages over a list of fragments that the caller fills after creating the adapter; the tab
 * titles are given by addTitle, in page order.
 */
public class NewsViewPagerFragmentAdapter extends ViewPagerAdp {

    public NewsViewPagerFragmentAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm, list);
    }

    /**
     * Keeps the given array itself, not a copy. If there are fewer titles than pages, the later
     * pages are left untitled.
     */
    public void addTitle(String[] titles) {
        this.titles = titles;
    }
}
