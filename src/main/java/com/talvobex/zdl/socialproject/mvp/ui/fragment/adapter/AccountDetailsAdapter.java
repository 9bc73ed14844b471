/*
 * Shows one account entry per row from a string map: the name as title, the create_time as time,
 * and the money prefixed by a sign taken from the income flag.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;

import java.util.Map;

public class AccountDetailsAdapter extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {
    public AccountDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, Map<String,String> item) {
        // An income of "1" gives "+", any other value gives "-"; for example income "1" and money
        // "20" shows "+20".
        String income;
        if (item.get("income").equals("1")){
            income= "+";
        }else{
            income= "-";
        }
        helper.setText(R.id.text_title, item.get("name"))
                .setText(R.id.text_time,item.get("create_time"))
                .setText(R.id.text_money,income+item.get("money"));
    }
}
