/*
 * Wires a PublishingDynamicsActivity to its layout. The constructor looks up each required view by
 * id, casts it into a field of the activity, and gives three of the views debouncing click
 * listeners that all forward to onViewClicked. Those three views are also kept in private fields
 * so that unbind can remove their listeners. A binding can be unbound only once: unbind nulls the
 * activity's view fields, then detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class PublishingDynamicsActivity_ViewBinding implements Unbinder {
  private PublishingDynamicsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity field holds the same
   * view cast to ImageView.
   */
  private View imageleftFinishView;

  private View textJinzhiView;

  private View textPreservationView;

  @UiThread
  public PublishingDynamicsActivity_ViewBinding(PublishingDynamicsActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishingDynamicsActivity_ViewBinding(final PublishingDynamicsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageleftFinishView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and need no private field.
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.text_renzheng = Utils.findRequiredViewAsType(source, R.id.text_renzheng, "field 'text_renzheng'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_jinzhi, "field 'textJinzhi' and method 'onViewClicked'");
    target.textJinzhi = Utils.castView(view, R.id.text_jinzhi, "field 'textJinzhi'", TextView.class);
    textJinzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editContext = Utils.findRequiredViewAsType(source, R.id.edit_context, "field 'editContext'", EditText.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_preservation, "field 'textPreservation' and method 'onViewClicked'");
    target.textPreservation = Utils.castView(view, R.id.text_preservation, "field 'textPreservation'", TextView.class);
    textPreservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerVIew, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishingDynamicsActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the views once it is unbound.
    target.imageleftFinish = null;
    target.textCenter = null;
    target.text_renzheng = null;
    target.textJinzhi = null;
    target.editContext = null;
    target.textRight = null;
    target.textPreservation = null;
    target.recyclerView = null;

    // Removing each listener drops the view's hold on the anonymous listener, which captured the
    // activity as target.
    imageleftFinishView.setOnClickListener(null);
    imageleftFinishView = null;
    textJinzhiView.setOnClickListener(null);
    textJinzhiView = null;
    textPreservationView.setOnClickListener(null);
    textPreservationView = null;
  }
}
