/*
 * Links BottomAdViewHolder's textContext to the item view with id text_context. The constructor
 * throws if that view is missing or is not a TextView, and unbind clears the field.
 */
package com.talvobex.zdl.socialproject.utils.dialog.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class BottomAdViewHolder_ViewBinding implements Unbinder {
  private BottomAdViewHolder target;

  @UiThread
  public BottomAdViewHolder_ViewBinding(BottomAdViewHolder target, View source) {
    this.target = target;

    target.textContext = Utils.findRequiredViewAsType(source, R.id.text_context, "field 'textContext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomAdViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContext = null;
  }
}
