/*
 * Binds a system message row: create_time, msg_title and msg_content fill three text views, and
 * image_gone is visible only when is_read equals "1".
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;

import java.util.Map;

public class SystemNewsAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public SystemNewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        helper.setText(R.id.text_tiem,item.get("create_time"));
        ImageView image_gone = helper.itemView.findViewById(R.id.image_gone);

        // is_read must be present in every item because equals is called on it; any value other
        // than "1" hides the icon.
        if(item.get("is_read").equals("1")){
            image_gone.setVisibility(View.VISIBLE);
        }else {
            image_gone.setVisibility(View.GONE);
        }
        helper.setText(R.id.text_title,item.get("msg_title")).setText(R.id.text_context,item.get("msg_content"));

    }
}
