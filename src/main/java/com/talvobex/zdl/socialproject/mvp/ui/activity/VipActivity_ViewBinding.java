/*
 * Connects VipActivity's view fields to the views with matching ids under the given root, and
 * routes clicks on the back arrow and the open button to onViewClicked. Construction does every
 * lookup at once; unbind later clears every field and both listeners, and may run only once.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View imageLeftFinishView;
  private View textOpenImmediatelyView;

  /**
   * Uses the window's decor view as root, so the activity's content must already be set when this
   * runs.
   */
  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message; the
    // view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers need no stored reference; they are looked up and cast in one
    // step.
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.text_money = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'text_money'", TextView.class);
    target.textGone = Utils.findRequiredViewAsType(source, R.id.text_gone, "field 'textGone'", TextView.class);
    target.text_vip_look = Utils.findRequiredViewAsType(source, R.id.text_vip_look, "field 'text_vip_look'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewPay = Utils.findRequiredViewAsType(source, R.id.recyclerViewPay, "field 'recyclerViewPay'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_open_immediately, "field 'textOpenImmediately' and method 'onViewClicked'");
    target.textOpenImmediately = Utils.castView(view, R.id.text_open_immediately, "field 'textOpenImmediately'", TextView.class);
    textOpenImmediatelyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopGone = Utils.findRequiredViewAsType(source, R.id.text_top_gone, "field 'textTopGone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above catches any later call.
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.text_money = null;
    target.textGone = null;
    target.text_vip_look = null;
    target.textRight = null;
    target.recyclerView = null;
    target.recyclerViewPay = null;
    target.textOpenImmediately = null;
    target.textTopGone = null;

    // Listeners are removed from the kept views so they no longer hold the activity after
    // unbinding.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textOpenImmediatelyView.setOnClickListener(null);
    textOpenImmediatelyView = null;
  }
}
