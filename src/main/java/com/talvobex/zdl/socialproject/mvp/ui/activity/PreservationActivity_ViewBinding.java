/*
 * Wires PreservationActivity to its layout by finding each annotated view by id under a root view,
 * casting it and storing it in the activity's field. The two clickable views get debouncing
 * listeners that forward to onViewClicked. Those two views are also kept here so unbind can detach
 * their listeners after it has nulled the activity's fields.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class PreservationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings are already cleared.
   */
  private PreservationActivity target;

  /**
   * The activity's own fields are nulled during unbind, so this reference is what lets the
   * listener still be removed.
   */
  private View imageLeftFinishView;

  private View textPresentationView;

  /**
   * Using the window's decor view as the root lets the lookup search the whole activity layout.
   */
  @UiThread
  public PreservationActivity_ViewBinding(PreservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreservationActivity_ViewBinding(final PreservationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers need no saved reference, so lookup and cast are done in one
    // call.
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_presentation, "field 'textPresentation' and method 'onViewClicked'");
    target.textPresentation = Utils.castView(view, R.id.text_presentation, "field 'textPresentation'", TextView.class);
    textPresentationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.text_shouxufei = Utils.findRequiredViewAsType(source, R.id.text_shouxufei, "field 'text_shouxufei'", TextView.class);
    target.text_zhifubao = Utils.findRequiredViewAsType(source, R.id.text_zhifubao, "field 'text_zhifubao'", TextView.class);
    target.edit_tixian = Utils.findRequiredViewAsType(source, R.id.edit_tixian, "field 'edit_tixian'", EditText.class);
  }

  /**
   * A second call throws, because target was already cleared by the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreservationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failing later step still counts as unbound.
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textPresentation = null;
    target.text_shouxufei = null;
    target.text_zhifubao = null;
    target.edit_tixian = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach it.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textPresentationView.setOnClickListener(null);
    textPresentationView = null;
  }
}
