/*
 * Adapts CityListBean.DataBean entries to IndexableAdapter, which groups them by index letter. The
 * library asks for a title holder for each letter and a content holder for each city. Both kinds
 * of row use TextHolder and differ only in layout and text view id.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.data.entity.CityListBean;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * The city picker's indexed list: a title row per letter, then the cities under it.
 */
public class CityAdapter extends IndexableAdapter<CityListBean.DataBean> {
    /**
     * Created once from the context given to the constructor and reused for every row.
     */
    private final LayoutInflater inflater;

    public CityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // The title row shows the index letter that the library passes to onBindTitleViewHolder.
        return new TextHolder(inflater.inflate(R.layout.item_city_title, parent, false), R.id.text_index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.item_city_content, parent, false), R.id.text_city_name);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).text.setText(indexTitle);
    }

    /**
     * Each city row shows the entity's region name.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityListBean.DataBean entity) {
        ((TextHolder) holder).text.setText(entity.getRegion_name());
    }

    /**
     * Holds the one TextView of a row, looked up once when the row is made, so binding does no
     * lookup.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView, int textId) {
            super(itemView);
            text = itemView.findViewById(textId);
        }
    }
}
