/*
 * Looks up each view field of a HomeAdViewHolder by id in its item view when ButterKnife.bind
 * runs, and unbind clears them again.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.RoundImageView;

public class HomeAdViewHolder_ViewBinding implements Unbinder {
  private HomeAdViewHolder target;

  @UiThread
  public HomeAdViewHolder_ViewBinding(HomeAdViewHolder target, View source) {
    this.target = target;

    target.text_on_line = Utils.findRequiredViewAsType(source, R.id.text_on_line, "field 'text_on_line'", TextView.class);
    target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", RoundImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.text_sex_age = Utils.findRequiredViewAsType(source, R.id.text_sex_age, "field 'text_sex_age'", TextView.class);
    target.imageCollection = Utils.findRequiredViewAsType(source, R.id.image_collection, "field 'imageCollection'", ImageView.class);
    target.llWholeOnclick = Utils.findRequiredViewAsType(source, R.id.ll_whole_onclick, "field 'llWholeOnclick'", LinearLayout.class);
    target.textIdentification = Utils.findRequiredViewAsType(source, R.id.text_identification, "field 'textIdentification'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdViewHolder target = this.target;
    // A second unbind fails here, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so setData must not run again without a fresh
    // bind.
    target.text_on_line = null;
    target.imageHead = null;
    target.textTitle = null;
    target.text_sex_age = null;
    target.imageCollection = null;
    target.llWholeOnclick = null;
    target.textIdentification = null;
    target.textCity = null;
  }
}
