/*
 * ButterKnife-style binding for CheckICodeActivity. The constructor looks up each annotated view
 * id under a root view, casts it to the field's type, stores it in the activity, and sends clicks
 * on the back icon and the copy text to onViewClicked. unbind reverses all of this and may run
 * only once, because the target is cleared on the first call.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class CheckICodeActivity_ViewBinding implements Unbinder {
  private CheckICodeActivity target;

  private View imageLeftFinishView;

  private View textCopeView;

  @UiThread
  public CheckICodeActivity_ViewBinding(CheckICodeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckICodeActivity_ViewBinding(final CheckICodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string is used only in that
    // error message.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    // The view is kept so that unbind can remove its click listener later.
    imageLeftFinishView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which keeps a double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_cope, "field 'text_cope' and method 'onViewClicked'");
    target.text_cope = Utils.castView(view, R.id.text_cope, "field 'text_cope'", TextView.class);
    textCopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_gone = Utils.findRequiredViewAsType(source, R.id.ll_gone, "field 'll_gone'", LinearLayout.class);
    target.text_gone = Utils.findRequiredViewAsType(source, R.id.text_gone, "field 'text_gone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckICodeActivity target = this.target;
    // The target is set to null right after this check, so a second unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.text_time = null;
    target.textCode = null;
    target.text_cope = null;
    target.ll_gone = null;
    target.text_gone = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // listeners, which capture the target.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textCopeView.setOnClickListener(null);
    textCopeView = null;
  }
}
