/*
 * Binds VIP plan rows from string maps: it writes the plan text and switches the row between two
 * background and text-color schemes according to the item's count value.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;

import java.util.List;
import java.util.Map;

public class VipAdapter extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {


    public VipAdapter(int layoutResId, @Nullable List<Map<String,String>> data) {
        super(layoutResId, data);
    }

    public VipAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,String> item) {
        // The view with id text_price receives the time value, and text_time receives price plus a
        // per-month yuan suffix, for example price "30" shows as 30元/月.
        helper.setText(R.id.text_price,item.get("time")).setText(R.id.text_time,item.get("price")+"元/月");


        LinearLayout ll_bg = helper.itemView.findViewById(R.id.ll_bg);
        TextView text_price = helper.itemView.findViewById(R.id.text_price);
        TextView text_time = helper.itemView.findViewById(R.id.text_time);
        TextView text_top = helper.itemView.findViewById(R.id.text_top);
        // count "1" gives drawable_bg_false with accent-colored text; any other value gives
        // drawable_bg_true with white text. count must be present, since equals is called on it.
        if(item.get("count").equals("1")){
            ll_bg.setBackgroundResource(R.drawable.drawable_bg_false);
            text_price.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            text_time.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            text_top.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
        else {
            ll_bg.setBackgroundResource(R.drawable.drawable_bg_true);
            text_price.setTextColor(mContext.getResources().getColor(R.color.white));
            text_time.setTextColor(mContext.getResources().getColor(R.color.white));
            text_top.setTextColor(mContext.getResources().getColor(R.color.white));
        }




    }







}
