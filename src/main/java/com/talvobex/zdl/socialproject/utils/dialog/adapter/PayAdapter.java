/*
 * Binds payment-method rows. Each row shows the bean's name and icon and a choice mark whose image
 * depends on the bean's choice flag and the adapter's count setting. The adapter only reads the
 * beans, so the chosen row moves only when a bean's choice changes and the rows are drawn again.
 */
package com.talvobex.zdl.socialproject.utils.dialog.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.dialog.bean.PayNamePayBean;

/**
 * The payment methods of a pay list: icon, name and a mark that shows the chosen one.
 */
public class PayAdapter extends BaseQuickAdapter<PayNamePayBean, BaseViewHolder> {
    /**
     * 1 draws the choice mark as a circle (VIP page); any other value as a square.
     */
    private int count;

    public PayAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Read when rows are bound, so a change shows only on the next redraw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayNamePayBean item) {
        helper.setText(R.id.text_name, item.name);
        ImageView imageIcon = helper.itemView.findViewById(R.id.image_icon);
        // getIcon holds a drawable resource id, which is passed straight to the image view.
        imageIcon.setImageResource(item.getIcon());
        ImageView imageChoice = helper.itemView.findViewById(R.id.image_choice);
        if (count == 1) {
            imageChoice.setImageResource(item.getChoice() ? R.mipmap.ic_circular_true : R.mipmap.ic_circular_false);
        } else {
            imageChoice.setImageResource(item.getChoice() ? R.mipmap.ic_rectangle_true : R.mipmap.ic_rectangle_false);
        }
    }
}
