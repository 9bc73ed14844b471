/*
 * Binds a RegionalAgentActivity to its layout by looking up each required view by id and casting
 * it into the activity's fields. Two of the views, the finish image and the submit text, get
 * debouncing click listeners that forward to onViewClicked, and they are also held here so unbind
 * can detach those listeners. unbind works once: it nulls the activity's fields, removes both
 * listeners, and throws IllegalStateException if called again.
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

public class RegionalAgentActivity_ViewBinding implements Unbinder {
  private RegionalAgentActivity target;

  /**
   * Held only so unbind can reach this view to remove its click listener.
   */
  private View imageleftFinishView;

  private View textApplicationSubmissionView;

  @UiThread
  public RegionalAgentActivity_ViewBinding(RegionalAgentActivity target) {
    // Uses the window's decor view, so this must run after the activity's content view is set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionalAgentActivity_ViewBinding(final RegionalAgentActivity target, View source) {
    this.target = target;

    View view;
    // Both clickable views share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageleftFinishView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap does not submit twice through this path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    // Plain required lookup that throws if the id is absent or the view is not an EditText.
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editInformation = Utils.findRequiredViewAsType(source, R.id.edit_information, "field 'editInformation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_application_submission, "field 'textApplicationSubmission' and method 'onViewClicked'");
    target.textApplicationSubmission = Utils.castView(view, R.id.text_application_submission, "field 'textApplicationSubmission'", TextView.class);
    textApplicationSubmissionView = view;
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
    RegionalAgentActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.editContact = null;
    target.editName = null;
    target.editInformation = null;
    target.textApplicationSubmission = null;

    // The listeners captured the final target, so removing them drops each view's reference to the
    // activity.
    imageleftFinishView.setOnClickListener(null);
    imageleftFinishView = null;
    textApplicationSubmissionView.setOnClickListener(null);
    textApplicationSubmissionView = null;
  }
}
