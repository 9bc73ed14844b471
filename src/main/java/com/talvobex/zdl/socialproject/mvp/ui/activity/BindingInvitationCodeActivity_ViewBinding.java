/*
 * Connects BindingInvitationCodeActivity's fields to views found under a root view and sends
 * clicks on the back arrow and the bind button to onViewClicked. Every lookup is required and
 * typed, so a missing or mistyped view throws at construction. unbind reverses it once, nulling
 * fields and listeners.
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

public class BindingInvitationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the bindings are already gone.
   */
  private BindingInvitationCodeActivity target;

  /**
   * Stored only so unbind can detach the listener it set.
   */
  private View imageLeftFinishView;

  private View textBindingCodeView;

  @UiThread
  public BindingInvitationCodeActivity_ViewBinding(BindingInvitationCodeActivity target) {
    // Looks views up from the decor view, which needs the activity's layout already in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingInvitationCodeActivity_ViewBinding(final BindingInvitationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // Debouncing drops a click posted before the last one ran, so a quick double tap gives a
    // single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_binding_code, "field 'textBindingCode' and method 'onViewClicked'");
    target.textBindingCode = Utils.castView(view, R.id.text_binding_code, "field 'textBindingCode'", TextView.class);
    textBindingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code field has no click handler and is only found and cast.
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingInvitationCodeActivity target = this.target;
    // A second unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textBindingCode = null;
    target.editCode = null;

    // Detaching the listeners ends the views' references to target through the anonymous click
    // classes.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textBindingCodeView.setOnClickListener(null);
    textBindingCodeView = null;
  }
}
