/*
 * Connects AuthenticationCenterActivity's annotated fields to views found under a root view and
 * sends clicks on the back arrow and the video button to onViewClicked. The constructor looks up
 * each view and throws if one is missing or of the wrong type. unbind undoes this once, nulling
 * the fields and removing both click listeners.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.talvobex.zdl.socialproject.R;

public class AuthenticationCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AuthenticationCenterActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View imageLeftFinishView;

  private View textVideoView;

  @UiThread
  public AuthenticationCenterActivity_ViewBinding(AuthenticationCenterActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationCenterActivity_ViewBinding(final AuthenticationCenterActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are only looked up and cast to their field type.
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_video, "field 'textVideo' and method 'onViewClicked'");
    target.textVideo = Utils.castView(view, R.id.text_video, "field 'textVideo'", TextView.class);
    textVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fl_gone_1 = Utils.findRequiredViewAsType(source, R.id.fl_gone_1, "field 'fl_gone_1'", FrameLayout.class);
    target.fl_gone_2 = Utils.findRequiredViewAsType(source, R.id.fl_gone_2, "field 'fl_gone_2'", FrameLayout.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);
    target.text_verify_code = Utils.findRequiredViewAsType(source, R.id.text_verify_code, "field 'text_verify_code'", TextView.class);
    target.webViewOne = Utils.findRequiredViewAsType(source, R.id.webViewOne, "field 'webViewOne'", TextView.class);
    target.webViewTwo = Utils.findRequiredViewAsType(source, R.id.webViewTwo, "field 'webViewTwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationCenterActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textVideo = null;
    target.fl_gone_1 = null;
    target.fl_gone_2 = null;
    target.videoplayer = null;
    target.text_verify_code = null;
    target.webViewOne = null;
    target.webViewTwo = null;

    // Removing the listeners drops the views' references to target held by the anonymous click
    // classes.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textVideoView.setOnClickListener(null);
    textVideoView = null;
  }
}
