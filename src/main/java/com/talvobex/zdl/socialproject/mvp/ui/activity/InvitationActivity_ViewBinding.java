/*
 * Connects InvitationActivity's annotated fields to views found under a source view and routes
 * clicks on three of those views to onViewClicked. The constructor looks up each id, casts the
 * view and assigns it to the matching field. unbind reverses this, nulling the fields and
 * detaching the listeners, and it may run only once.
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

public class InvitationActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as cleared, and unbind checks for this.
   */
  private InvitationActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View imageLeftFinishView;
  private View textRightView;
  private View textInvitationView;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Uses the window's decor view as the search root, so it needs the activity's content view to
    // be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The anonymous listener captures target, and every click is forwarded to the same
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are found and cast in one call, and no reference is kept for
    // unbind.
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onViewClicked'");
    target.textRight = Utils.castView(view, R.id.text_right, "field 'textRight'", TextView.class);
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_invitation, "field 'textInvitation' and method 'onViewClicked'");
    target.textInvitation = Utils.castView(view, R.id.text_invitation, "field 'textInvitation'", TextView.class);
    textInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textIdentification = Utils.findRequiredViewAsType(source, R.id.text_identification, "field 'textIdentification'", TextView.class);
    target.textVip = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'textVip'", TextView.class);
    target.textHave = Utils.findRequiredViewAsType(source, R.id.text_have, "field 'textHave'", TextView.class);
    target.textEffective = Utils.findRequiredViewAsType(source, R.id.text_effective, "field 'textEffective'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    // A second unbind throws rather than touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat call fails the check above.
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textInvitation = null;
    target.textIdentification = null;
    target.textVip = null;
    target.textHave = null;
    target.textEffective = null;

    // The listeners hold target through the anonymous classes, so they are detached here along
    // with the view references.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
    textInvitationView.setOnClickListener(null);
    textInvitationView = null;
  }
}
