/*
 * A list adapter over string maps in which each row uses a DynameicAdViewHolder inflated from
 * list_dyname and given the size passed to the constructor. Each holder's click callback, carrying
 * position, item and a type code, is forwarded to one listener set through setmOnClick. The
 * listener is read at click time, so it may be set after holders exist, and clicks are dropped
 * while it is null.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder.DynameicAdViewHolder;

import java.util.Map;

public class DynameicAdapter extends RecyclerArrayAdapter<Map<String, String>> {

    private LayoutInflater layoutInflater;
    private ItemOnClick itemOnClick;
    /**
     * Size given to the constructor and handed unchanged to every view holder created.
     */
    private int count;

    public DynameicAdapter(Context context, int size) {
        super(context);
        this.layoutInflater = LayoutInflater.from(context);
        count = size;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        DynameicAdViewHolder dynameicAdViewHolder = new DynameicAdViewHolder(layoutInflater.inflate(R.layout.list_dyname, parent, false), count);
        dynameicAdViewHolder.setmOnClick(new DynameicAdViewHolder.ItemOnClick() {
            @Override
            public void onClick(int position, Map<String, String> data, int type) {
                // The listener field is read on each click, not when the holder is created, so a
                // later setmOnClick also applies to existing rows.
                if (itemOnClick != null) {
                    itemOnClick.onClick(position, data, type);
                }
            }
        });
        return dynameicAdViewHolder;
    }

    public void setmOnClick(ItemOnClick mOnClick) {
        itemOnClick = mOnClick;
    }

    public interface ItemOnClick {
        public void onClick(int position, Map<String, String> data, int type);
    }

}
