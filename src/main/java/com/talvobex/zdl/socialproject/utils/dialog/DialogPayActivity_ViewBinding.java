/*
 * Connects DialogPayActivity's fields to the views of its layout and wires its click handling. The
 * constructor finds text_determine, image_bottom_finish and edit_money under the root view and
 * assigns them to the target's fields. It gives the first two a DebouncingOnClickListener that
 * forwards to onViewClicked, and unbind undoes all of this.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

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

public class DialogPayActivity_ViewBinding implements Unbinder {
  private DialogPayActivity target;

  /**
   * Kept so that unbind can remove the listener from the text_determine view; the field below does
   * the same for image_bottom_finish.
   */
  private View view2131296863;

  private View view2131296506;

  @UiThread
  public DialogPayActivity_ViewBinding(DialogPayActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogPayActivity_ViewBinding(final DialogPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_determine, "field 'textDetermine' and method 'onViewClicked'");
    target.textDetermine = Utils.castView(view, R.id.text_determine, "field 'textDetermine'", TextView.class);
    view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_bottom_finish, "field 'imageBottomFinish' and method 'onViewClicked'");
    target.imageBottomFinish = Utils.castView(view, R.id.image_bottom_finish, "field 'imageBottomFinish'", ImageView.class);
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPayActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDetermine = null;
    target.imageBottomFinish = null;
    target.editMoney = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
  }
}
