/*
 * Binds five views of a DynameicActivity from its layout and forwards clicks on the back image to
 * onViewClicked. unbind nulls those fields and removes that listener, and a second unbind throws
 * IllegalStateException.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class DynameicActivity_ViewBinding implements Unbinder {
  private DynameicActivity target;

  private View imageLeftFinishView;

  @UiThread
  public DynameicActivity_ViewBinding(DynameicActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynameicActivity_ViewBinding(final DynameicActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException with this description, and castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The listener is debounced, so a quick double tap calls onViewClicked, and with it finish,
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // frame_gone is the placeholder that dycSuccess shows when the list is empty.
    target.frame_gone = Utils.findRequiredViewAsType(source, R.id.frame_gone, "field 'frame_gone'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynameicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.recyclerView = null;
    target.frame_gone = null;

    // Detaching the listener drops the reference to the activity that the view would otherwise
    // keep through it.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
  }
}
