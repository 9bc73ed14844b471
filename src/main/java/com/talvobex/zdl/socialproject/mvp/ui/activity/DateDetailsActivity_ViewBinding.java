/*
 * Connects each annotated field of DateDetailsActivity to the view with the matching id under a
 * root view, and sends clicks on three of those views to onViewClicked. Lookups go through
 * ButterKnife's Utils, which throws if an id is missing or the view has the wrong type. unbind
 * reverses the work: it clears every field, removes the three click listeners and marks the
 * binding as used up, so a second unbind throws. The binding must be created after the activity's
 * layout is in place, because the lookups search that layout.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class DateDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private DateDetailsActivity target;

  /**
   * The clickable views are kept separately so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View imageLeftFinishView;

  private View textRightView;

  private View text_my_registrationView;

  @UiThread
  public DateDetailsActivity_ViewBinding(DateDetailsActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateDetailsActivity_ViewBinding(final DateDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names both the field and the
    // click method; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The debouncing listener drops a click that comes too soon after the last one; all three
    // listeners forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Combines the required lookup and the typed cast for fields that have no click handler.
    target.image_thumbs = Utils.findRequiredViewAsType(source, R.id.image_thumbs, "field 'image_thumbs'", ImageView.class);
    target.image_comment = Utils.findRequiredViewAsType(source, R.id.image_comment, "field 'image_comment'", ImageView.class);
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onViewClicked'");
    target.textRight = Utils.castView(view, R.id.text_right, "field 'textRight'", TextView.class);
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewItem = Utils.findRequiredViewAsType(source, R.id.recyclerViewItem, "field 'recyclerViewItem'", RecyclerView.class);
    target.recyclerViewImageView = Utils.findRequiredViewAsType(source, R.id.recyclerViewImageView, "field 'recyclerViewImageView'", RecyclerView.class);
    target.recyclerViewTIV = Utils.findRequiredViewAsType(source, R.id.recyclerViewTIV, "field 'recyclerViewTIV'", RecyclerView.class);
    target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", ImageView.class);
    target.textIdentification = Utils.findRequiredViewAsType(source, R.id.text_identification, "field 'textIdentification'", TextView.class);
    target.text_appointment_time = Utils.findRequiredViewAsType(source, R.id.text_appointment_time, "field 'text_appointment_time'", TextView.class);
    target.text_expect_ids = Utils.findRequiredViewAsType(source, R.id.text_expect_ids, "field 'text_expect_ids'", TextView.class);
    target.text_city = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'text_city'", TextView.class);
    target.text_remarks = Utils.findRequiredViewAsType(source, R.id.text_remarks, "field 'text_remarks'", TextView.class);
    target.pingjiaRecyclerView = Utils.findRequiredViewAsType(source, R.id.pingjiaRecyclerView, "field 'pingjiaRecyclerView'", RecyclerView.class);
    target.ll_gone_2 = Utils.findRequiredViewAsType(source, R.id.ll_gone_2, "field 'll_gone_2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_my_registration, "field 'text_my_registration' and method 'onViewClicked'");
    target.text_my_registration = Utils.castView(view, R.id.text_my_registration, "field 'text_my_registration'", TextView.class);
    text_my_registrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_gone_1 = Utils.findRequiredViewAsType(source, R.id.ll_gone_1, "field 'll_gone_1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateDetailsActivity target = this.target;
    // Makes unbind usable once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be released along with the layout.
    target.imageleftFinish = null;
    target.image_thumbs = null;
    target.image_comment = null;
    target.textCenter = null;
    target.textName = null;
    target.textTime = null;
    target.textRight = null;
    target.recyclerViewItem = null;
    target.recyclerViewImageView = null;
    target.recyclerViewTIV = null;
    target.imageHead = null;
    target.textIdentification = null;
    target.text_appointment_time = null;
    target.text_expect_ids = null;
    target.text_city = null;
    target.text_remarks = null;
    target.pingjiaRecyclerView = null;
    target.ll_gone_2 = null;
    target.text_my_registration = null;
    target.ll_gone_1 = null;

    // The saved views are used here because the activity's fields were nulled above.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
    text_my_registrationView.setOnClickListener(null);
    text_my_registrationView = null;
  }
}
