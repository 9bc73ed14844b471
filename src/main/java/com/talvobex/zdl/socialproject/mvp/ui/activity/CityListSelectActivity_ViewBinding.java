/*
 * Binds four views of CityListSelectActivity by id and stores them in its fields, using either the
 * window's decor view or a given root as the starting point. No click listeners are attached here,
 * because the activity wires its own, so unbind only nulls the fields. The target is cleared on
 * the first unbind, so a second call fails.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class CityListSelectActivity_ViewBinding implements Unbinder {
  private CityListSelectActivity target;

  @UiThread
  public CityListSelectActivity_ViewBinding(CityListSelectActivity target) {
    // The activity's content view must be set before this runs, because every lookup is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityListSelectActivity_ViewBinding(CityListSelectActivity target, View source) {
    this.target = target;

    target.imageLeftFinish = Utils.findRequiredViewAsType(source, R.id.image_left_finish, "field 'imageLeftFinish'", ImageView.class);
    target.text_mycity = Utils.findRequiredViewAsType(source, R.id.text_mycity, "field 'text_mycity'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.text_dangqianweizhi = Utils.findRequiredViewAsType(source, R.id.text_dangqianweizhi, "field 'text_dangqianweizhi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListSelectActivity target = this.target;
    // A second unbind throws here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLeftFinish = null;
    target.text_mycity = null;
    target.editSearch = null;
    target.text_dangqianweizhi = null;
  }
}
