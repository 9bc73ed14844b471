/*
 * Binds EditorialMaterialsActivity's annotated fields and click handler. The constructor finds
 * each view by id under a root view, casts it, assigns it to the activity field, and gives the
 * seven clickable views a debouncing listener that calls onViewClicked. It keeps those seven views
 * so unbind can detach their listeners. unbind clears every field and listener once; a second call
 * throws.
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

public class EditorialMaterialsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null here is how a repeated unbind is detected.
   */
  private EditorialMaterialsActivity target;

  /**
   * These references exist only so unbind can remove the listeners set in the constructor.
   */
  private View imageLeftFinishView;
  private View iamgeHiddenView;
  private View textRightView;
  private View textPreservationView;
  private View textBirthdayView;
  private View textPieaseChooseView;
  private View textCityView;

  @UiThread
  public EditorialMaterialsActivity_ViewBinding(EditorialMaterialsActivity target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorialMaterialsActivity_ViewBinding(final EditorialMaterialsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in the layout; castView
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // Every click listener forwards to the single onViewClicked, which switches on the view id.
    // The debouncing wrapper drops a repeat click that comes before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iamge_hidden, "field 'iamgeHidden' and method 'onViewClicked'");
    target.iamgeHidden = Utils.castView(view, R.id.iamge_hidden, "field 'iamgeHidden'", ImageView.class);
    iamgeHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title text only gets the field assignment, with no click listener.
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
    view = Utils.findRequiredView(source, R.id.text_preservation, "field 'textPreservation' and method 'onViewClicked'");
    target.textPreservation = Utils.castView(view, R.id.text_preservation, "field 'textPreservation'", TextView.class);
    textPreservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_birthday, "field 'textBirthday' and method 'onViewClicked'");
    target.textBirthday = Utils.castView(view, R.id.text_birthday, "field 'textBirthday'", TextView.class);
    textBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_piease_choose, "field 'textPieaseChoose' and method 'onViewClicked'");
    target.textPieaseChoose = Utils.castView(view, R.id.text_piease_choose, "field 'textPieaseChoose'", TextView.class);
    textPieaseChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_city, "field 'textCity' and method 'onViewClicked'");
    target.textCity = Utils.castView(view, R.id.text_city, "field 'textCity'", TextView.class);
    textCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six text inputs are bound as fields only; none of them take clicks.
    target.editTallage = Utils.findRequiredViewAsType(source, R.id.edit_tallage, "field 'editTallage'", EditText.class);
    target.editWx = Utils.findRequiredViewAsType(source, R.id.edit_wx, "field 'editWx'", EditText.class);
    target.editQq = Utils.findRequiredViewAsType(source, R.id.edit_qq, "field 'editQq'", EditText.class);
    target.editHeight = Utils.findRequiredViewAsType(source, R.id.edit_height, "field 'editHeight'", EditText.class);
    target.editWeight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'editWeight'", EditText.class);
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'editDescription'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorialMaterialsActivity target = this.target;
    // The target is read into a local and cleared first, so a failing second call leaves nothing
    // half cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageleftFinish = null;
    target.iamgeHidden = null;
    target.textCenter = null;
    target.textRight = null;
    target.textPreservation = null;
    target.textBirthday = null;
    target.textPieaseChoose = null;
    target.textCity = null;
    target.editTallage = null;
    target.editWx = null;
    target.editQq = null;
    target.editHeight = null;
    target.editWeight = null;
    target.editDescription = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    iamgeHiddenView.setOnClickListener(null);
    iamgeHiddenView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
    textPreservationView.setOnClickListener(null);
    textPreservationView = null;
    textBirthdayView.setOnClickListener(null);
    textBirthdayView = null;
    textPieaseChooseView.setOnClickListener(null);
    textPieaseChooseView = null;
    textCityView.setOnClickListener(null);
    textCityView = null;
  }
}
