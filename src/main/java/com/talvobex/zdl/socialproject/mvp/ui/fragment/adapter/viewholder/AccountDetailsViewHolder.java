/*
 * Holds one account-detail row whose data is a string map; setData passes the map straight to the
 * base class and adds no binding of its own.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment.adapter.viewholder;

import android.view.View;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Map;

public class AccountDetailsViewHolder extends BaseViewHolder<Map<String,String>>{


    public AccountDetailsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Map<String, String> data) {
        super.setData(data);
    }
}
