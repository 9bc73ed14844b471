/*
 * Binds each map to a row by putting its "title" value into text_title; the row layout comes from
 * the caller.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;

import java.util.Map;

/**
 * One row per common problem, showing its "title"; a tap opens the answer by "id".
 */
public class CommonProblemAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    /**
     * The layout passed in must contain text_title.
     */
    public CommonProblemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        helper.setText(R.id.text_title, item.get("title"));
    }
}
