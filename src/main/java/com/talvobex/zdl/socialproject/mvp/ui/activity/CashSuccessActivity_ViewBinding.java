/*
 * Connects CashSuccessActivity's fields to views found under a root view and sends clicks on the
 * back arrow and text_success to its onViewClicked. Lookups throw when a view is missing or of the
 * wrong type. unbind clears all four fields and both listeners and can run only once.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class CashSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind so a repeat call can be caught.
   */
  private CashSuccessActivity target;

  /**
   * Kept only for removing this view's click listener in unbind.
   */
  private View imageLeftFinishView;

  private View textSuccessView;

  @UiThread
  public CashSuccessActivity_ViewBinding(CashSuccessActivity target) {
    // Roots the lookups at the decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashSuccessActivity_ViewBinding(final CashSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The debouncing listener drops a click that comes before the previous one is handled, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    // The error text names both the field and the handler, since this view is bound twice.
    view = Utils.findRequiredView(source, R.id.text_success, "field 'textSuccess' and method 'onViewClicked'");
    target.textSuccess = Utils.castView(view, R.id.text_success, "field 'textSuccess'", TextView.class);
    textSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashSuccessActivity target = this.target;
    // Throws on a second unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textSuccess = null;

    // Listeners come off so the views no longer hold target through the anonymous click classes.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textSuccessView.setOnClickListener(null);
    textSuccessView = null;
  }
}
