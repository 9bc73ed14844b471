/*
 * Connects SelectiveSexActivity's fields and click handling to its layout. The constructor finds
 * each required view by id under the source view, casts it, and stores it in the activity's
 * matching field. The back arrow and the confirm text get debouncing listeners that forward to
 * onViewClicked. unbind sets those fields to null and detaches the listeners, and it may run only
 * once per binding.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class SelectiveSexActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private SelectiveSexActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the activity
   * fields have been set to null.
   */
  private View imageLeftFinishView;

  private View textConfirmView;

  @UiThread
  public SelectiveSexActivity_ViewBinding(SelectiveSexActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectiveSexActivity_ViewBinding(final SelectiveSexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method so the resulting error message can identify the binding.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // The ButterKnife debouncing listener drops repeated clicks that arrive in quick succession
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_confirm, "field 'textConfirm' and method 'onViewClicked'");
    target.textConfirm = Utils.castView(view, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    textConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.radioButtonGirl = Utils.findRequiredViewAsType(source, R.id.radio_button_girl, "field 'radioButtonGirl'", RadioButton.class);
    target.radioButtonBoy = Utils.findRequiredViewAsType(source, R.id.radio_button_boy, "field 'radioButtonBoy'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectiveSexActivity target = this.target;
    // A second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.textCenter = null;
    target.textRight = null;
    target.textConfirm = null;
    target.radioButtonGirl = null;
    target.radioButtonBoy = null;

    // Listener removal uses the views saved at bind time, not the target's fields, which were set
    // to null just above.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textConfirmView.setOnClickListener(null);
    textConfirmView = null;
  }
}
