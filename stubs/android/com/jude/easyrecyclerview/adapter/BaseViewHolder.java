// Stand-in for EasyRecyclerView's row holder (com.jude.easyrecyclerview.adapter.BaseViewHolder):
// a ViewHolder that RecyclerArrayAdapter hands each row's item to through setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
