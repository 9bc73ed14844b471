/*
 * Holds rows of PayNamePayBean but fills no views itself, because setData only passes the bean to
 * the base class.
 */
package com.talvobex.zdl.socialproject.utils.dialog.adapter.viewholder;

import android.view.View;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvobex.zdl.socialproject.utils.dialog.bean.PayNamePayBean;

public class PayAdViewHolder extends BaseViewHolder<PayNamePayBean> {

    public PayAdViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void setData(PayNamePayBean data) {
        super.setData(data);
    }
}
