/*
 * Connects BindingAliPayActivity's fields to views found under a root view and sends clicks on the
 * back arrow and the bind button to onViewClicked. Each lookup throws if the view is missing or
 * has the wrong type. unbind clears the fields and listeners and may be called only once.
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

public class BindingAliPayActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second call sees that and throws.
   */
  private BindingAliPayActivity target;

  /**
   * Held only so unbind can take the click listener off this view.
   */
  private View imageLeftFinishView;

  private View textBindingView;

  @UiThread
  public BindingAliPayActivity_ViewBinding(BindingAliPayActivity target) {
    // Takes the decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingAliPayActivity_ViewBinding(final BindingAliPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The debouncing listener lets through only one of several clicks posted together, so a double
    // tap does not bind twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_binding, "field 'textBinding' and method 'onViewClicked'");
    target.textBinding = Utils.castView(view, R.id.text_binding, "field 'textBinding'", TextView.class);
    textBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two input fields have no click handler and are simply found and cast.
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingAliPayActivity target = this.target;
    // Guards against a second unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textBinding = null;
    target.editAccount = null;
    target.editName = null;

    // Listeners are removed so the views stop holding target through the anonymous click classes.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textBindingView.setOnClickListener(null);
    textBindingView = null;
  }
}
