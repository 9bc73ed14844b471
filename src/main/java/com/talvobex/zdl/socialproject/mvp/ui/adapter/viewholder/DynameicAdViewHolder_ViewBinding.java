/*
 * Fills each view field of a DynameicAdViewHolder from its item view when the holder's
 * ButterKnife.bind call runs, and unbind clears those fields again.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class DynameicAdViewHolder_ViewBinding implements Unbinder {
  private DynameicAdViewHolder target;

  @UiThread
  public DynameicAdViewHolder_ViewBinding(DynameicAdViewHolder target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textIdentification = Utils.findRequiredViewAsType(source, R.id.text_identification, "field 'textIdentification'", TextView.class);
    target.textRemarks = Utils.findRequiredViewAsType(source, R.id.text_remarks, "field 'textRemarks'", TextView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
    target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'textCreateTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.reitem = Utils.findRequiredViewAsType(source, R.id.reitem, "field 'reitem'", RecyclerView.class);
    target.textGoodCount = Utils.findRequiredViewAsType(source, R.id.text_good_count, "field 'textGoodCount'", TextView.class);
    target.image_head_pic = Utils.findRequiredViewAsType(source, R.id.image_head_pic, "field 'image_head_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynameicAdViewHolder target = this.target;
    // unbind works only once, because target is cleared before the fields and a second call hits
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the holder holds no views, so setData must not run again without a fresh bind.
    target.textName = null;
    target.textIdentification = null;
    target.textRemarks = null;
    target.textComment = null;
    target.textCreateTime = null;
    target.recyclerView = null;
    target.reitem = null;
    target.textGoodCount = null;
    target.image_head_pic = null;
  }
}
