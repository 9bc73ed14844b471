/*
 * Connects AforInvitationActivity's annotated fields and its onViewClicked handler to views found
 * in the layout, and unbind undoes this. The constructor looks up each required view by id and
 * casts it. For the two clickable views it also keeps a reference and installs a debouncing
 * listener that forwards to onViewClicked. unbind clears the fields and listeners, and it may only
 * be called once.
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

public class AforInvitationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind. A null value here marks the binding as already
   * released.
   */
  private AforInvitationActivity target;

  /**
   * Kept so unbind can remove the click listener from this view after the target's fields are
   * cleared.
   */
  private View viewImageLeftFinish;

  private View viewTextWelcome;

  @UiThread
  public AforInvitationActivity_ViewBinding(AforInvitationActivity target) {
    // Uses the window's decor view as the root for the view search, so it must be called after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AforInvitationActivity_ViewBinding(final AforInvitationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and the
    // method for that error.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    viewImageLeftFinish = view;
    // DebouncingOnClickListener ignores rapid repeat taps and passes the click to the activity's
    // onViewClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_welcome, "field 'textWelcome' and method 'onViewClicked'");
    target.textWelcome = Utils.castView(view, R.id.text_welcome, "field 'textWelcome'", TextView.class);
    viewTextWelcome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four EditText fields are looked up and cast in one step, because they have no click
    // handler.
    target.editCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'editCity'", EditText.class);
    target.editWhere = Utils.findRequiredViewAsType(source, R.id.edit_where, "field 'editWhere'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editRecommender = Utils.findRequiredViewAsType(source, R.id.edit_recommender, "field 'editRecommender'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AforInvitationActivity target = this.target;
    // A second unbind call finds target null and throws, rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textWelcome = null;
    target.editCity = null;
    target.editWhere = null;
    target.editPhone = null;
    target.editRecommender = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    viewImageLeftFinish.setOnClickListener(null);
    viewImageLeftFinish = null;
    viewTextWelcome.setOnClickListener(null);
    viewTextWelcome = null;
  }
}
