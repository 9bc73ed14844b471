/*
 * Binds each ImageItem into image_pice with GlideUtils.glideFille: an item whose name equals "1"
 * shows the ic_add_icon resource, and any other item loads item.path. name must not be null, since
 * equals is called on it.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.GlideUtils;

public class ImageViewAdp extends BaseQuickAdapter<ImageItem, BaseViewHolder> {



    public ImageViewAdp(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {

        ImageView imageView = helper.itemView.findViewById(R.id.image_pice);
        if(item.name.equals("1")){
            GlideUtils.glideFille(mContext,R.mipmap.ic_add_icon,imageView);
        }
        else {
            GlideUtils.glideFille(mContext,item.path,imageView);
        }


    }
}
