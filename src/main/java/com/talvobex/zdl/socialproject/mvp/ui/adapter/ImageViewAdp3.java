/*
 * Loads each item's pic into a rounded image and shows or hides two overlay icons according to
 * flag strings in the map. image_burn_down depends on is_see and, when count is 1, also on
 * have_see; image_pay depends on is_video. count is read during each convert, so set it before
 * rows bind.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.RoundImageView;

import java.util.Map;

public class ImageViewAdp3 extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {
    /**
     * In mode 1, have_see "1" and other have_see values get different images; any other mode,
     * including the default 0, only shows or hides the icon.
     */
    private int count;
    public void setCount(int count) {
        this.count = count;
    }
    public ImageViewAdp3(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,String> item) {
        RoundImageView image_head = helper.itemView.findViewById(R.id.image_head);
        ImageView image_burn_down = helper.itemView.findViewById(R.id.image_burn_down);
        ImageView image_pay = helper.itemView.findViewById(R.id.image_pay);
        // When is_see is missing or empty this block is skipped and the overlay keeps the
        // visibility the view already had; in mode 1, have_see must be present whenever is_see is
        // "2".
        if(!TextUtils.isEmpty(item.get("is_see"))){

      if(count ==1){
            if(item.get("is_see").equals("2")){
                image_burn_down.setVisibility(View.VISIBLE);
                if(item.get("have_see").equals("1")){
                    image_burn_down.setImageResource(R.mipmap.ic_head_fenhui);
                }
                else {
                    image_burn_down.setImageResource(R.mipmap.ic_head_false);
                }
            }
            else {
                image_burn_down.setVisibility(View.GONE);
            }
        }
        else {
          if(item.get("is_see").equals("2")){
              image_burn_down.setVisibility(View.VISIBLE);
          }
          else {
              image_burn_down.setVisibility(View.GONE);
          }
      }


        }
        // Likewise, an empty or missing is_video leaves image_pay untouched.
        if(!TextUtils.isEmpty(item.get("is_video"))){
            //是否是视频  1是 0不是
            if(item.get("is_video").equals("1")){
                image_pay.setVisibility(View.VISIBLE);
            }
            else {
                image_pay.setVisibility(View.GONE);
            }

        }
        GlideUtils.glideFille(mContext,item.get("pic"),image_head);


    }
}
