/*
 * Supplies a list adapter over string-keyed maps in which every row is a HomeAdViewHolder inflated
 * from list_d_home. Each new holder gets the adapter's current jump value and a click callback
 * that passes position, item map and type on to the listener set through setmOnClick. The callback
 * reads mOnClick only at click time, so the listener can be set before or after rows exist, and
 * clicks are dropped while it is null.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder.HomeAdViewHolder;

import java.util.Map;

public class DHomeAdapter extends RecyclerArrayAdapter<Map<String,String>> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Copied into a holder only when that holder is created, so a later setJump reaches holders
     * made afterwards, not those already in use.
     */
    private int jump = 0;

    private  AdpItemOnClick mOnClick=null;

    public void setJump(int jump) {
        this.jump = jump;
    }

    public DHomeAdapter(Context context) {
        super(context);

        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

       HomeAdViewHolder  homeAdViewHolder=new HomeAdViewHolder(mLayoutInflater.inflate(R.layout.list_d_home,parent,false));
        homeAdViewHolder.setJump(jump);
        homeAdViewHolder.setmOnClick(new HomeAdViewHolder.ItemOnClick() {
            @Override
            public void onClick(int position, Map<String, String> map,int type) {
                if (mOnClick!=null){
                    mOnClick.onClick(position,map,type);
                }

            }
        });

      return homeAdViewHolder;

    }


    public void setmOnClick(AdpItemOnClick mOnClick) {
        this.mOnClick = mOnClick;
    }


    /**
     * Receives row clicks from HomeAdViewHolder, with position, item and type passed through
     * unchanged.
     */
    public interface AdpItemOnClick {
        void onClick(int position, Map<String, String> map,int type);
    }




}
