/*
 * Shows each row's "name" in the text_context label, then styles it from the row's "count" value,
 * "1" or "2", according to the mode given to setType. Mode 1 puts a rectangle icon on the label's
 * right side, modes 2 and 4 change its background and text colour, and mode 3 puts a circular icon
 * on the right. For example, with mode 3 and count "2", ic_circular_true is drawn to the right of
 * the text.
 */
package com.talvobex.zdl.socialproject.utils.dialog.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;

import java.util.List;
import java.util.Map;

public class BottomAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    /**
     * Styling mode read by convert; while it is 0 or any value other than 1 to 4, rows show only
     * their name.
     */
    private int type;

    public BottomAdapter(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    public BottomAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only stores the mode, so rows already bound keep their look until the list rebinds them.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // The layout given to the constructor must contain a view with id text_context.
        TextView textContext = helper.itemView.findViewById(R.id.text_context);
        textContext.setText(item.get("name"));
        if (type == 1) {
            Drawable drawable = null;
            // Count "1" picks ic_rectangle_false and count "2" picks ic_rectangle_true.
            if (item.get("count").equals("1")) {
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_rectangle_false);
            } else if (item.get("count").equals("2")) {
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_rectangle_true);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textContext.setCompoundDrawables(null, null, drawable, null);
        } else if (type == 2 || type == 4) {
            // Count "1" gives grey 999999 text on the _false background, and count "2" gives white
            // text on the other background.
            if (item.get("count").equals("1")) {
                textContext.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
                textContext.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else if (item.get("count").equals("2")) {
                textContext.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textContext.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        } else if (type == 3) {
            Drawable drawable = null;
            if (item.get("count").equals("1")) {
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_circular_false);
            } else if (item.get("count").equals("2")) {
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_circular_true);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textContext.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
