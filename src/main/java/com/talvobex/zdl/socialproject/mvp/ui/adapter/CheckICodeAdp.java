/*
 * Binds rows of string-keyed maps into the layout whose resource id the constructor receives;
 * convert writes nothing into the row views, so each row shows that layout unchanged.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class CheckICodeAdp extends BaseQuickAdapter<Map<String, String>,BaseViewHolder>{

    public CheckICodeAdp(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {

    }
}
