/*
 * Creates RadioStationViewHolder rows from string maps for an EasyRecyclerView list and relays
 * their clicks to one listener set on the adapter. The display type and jubaoInt are copied into
 * each holder when it is created, so changing them affects only holders made afterwards. Call
 * adpType and setJubaoInt before the list inflates rows.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder.RadioStationViewHolder;

import java.util.Map;

public class RadioStationAdapter extends RecyclerArrayAdapter<Map<String,String>> {

    private LayoutInflater layoutInflater;

    /**
     * Stays 1 when adpType is never called.
     */
    private int adptype = 1;
    //举报人的举报用户ID
    private int jubaoInt = 0;

    public void setJubaoInt(int jubaoInt) {
        this.jubaoInt = jubaoInt;
    }

    public RadioStationAdapter(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        RadioStationViewHolder radioStationViewHolder = new RadioStationViewHolder(layoutInflater.inflate(R.layout.list_radiostation_adp,parent,false));
        radioStationViewHolder.setType(adptype);
        radioStationViewHolder.setJubaoInt(jubaoInt);
        radioStationViewHolder.setmOnClick(new RadioStationViewHolder.ItemOnClick() {
            @Override
            public void onClick(int position, Map<String, String> data, int type) {
                // The listener is read at click time, so setmOnClick may be called after holders
                // exist; while it is null, clicks are dropped.
                if(itemOnClick !=null){
                    itemOnClick.onClick(position,data,type);
                }
            }
        });
        return radioStationViewHolder;
    }

    private ItemOnClick itemOnClick;
    public void setmOnClick(ItemOnClick mOnClick){
        this.itemOnClick = mOnClick;
    }

    public void adpType(int type){
        this.adptype = type;
    }




    public interface ItemOnClick{

        /**
         *
         * @param position  列表位置
         * @param data  数据
         */
        void onClick(int position, Map<String, String> data, int type);
    }


}
