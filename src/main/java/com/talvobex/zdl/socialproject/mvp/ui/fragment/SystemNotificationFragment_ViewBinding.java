/*
 * Connects SystemNotificationFragment's annotated fields and click handler to the views of its
 * inflated layout, and later removes that connection. The constructor looks up each view by id,
 * casts it and stores it in the fragment. For the four rows it also keeps its own reference and
 * installs a debouncing listener that forwards to onViewClicked. unbind nulls the fragment fields
 * and removes the row listeners; a second call throws IllegalStateException.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class SystemNotificationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private SystemNotificationFragment target;

  /**
   * The four row views are also kept here so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View view2131296609;

  private View view2131296605;

  private View view2131296588;

  private View view2131296603;

  @UiThread
  public SystemNotificationFragment_ViewBinding(final SystemNotificationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id; the description names both the field
    // and the method so the error points to the annotation needing it.
    view = Utils.findRequiredView(source, R.id.ll_system_news, "field 'llSystemNews' and method 'onViewClicked'");
    target.llSystemNews = Utils.castView(view, R.id.ll_system_news, "field 'llSystemNews'", LinearLayout.class);
    view2131296609 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread after handling one, so a quick double tap opens the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_radio_broadcast, "field 'llRadioBroadcast' and method 'onViewClicked'");
    target.llRadioBroadcast = Utils.castView(view, R.id.ll_radio_broadcast, "field 'llRadioBroadcast'", LinearLayout.class);
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate, "field 'llEvaluate' and method 'onViewClicked'");
    target.llEvaluate = Utils.castView(view, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_payment_reminder, "field 'llPaymentReminder' and method 'onViewClicked'");
    target.llPaymentReminder = Utils.castView(view, R.id.ll_payment_reminder, "field 'llPaymentReminder'", LinearLayout.class);
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The badge, content and time views are only bound to fields; none gets a listener, matching
    // the four ids in the fragment's @OnClick list.
    target.text_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text_1'", TextView.class);
    target.text_2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text_2'", TextView.class);
    target.text_3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'text_3'", TextView.class);
    target.text_4 = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'text_4'", TextView.class);
    target.text_context_1 = Utils.findRequiredViewAsType(source, R.id.text_context_1, "field 'text_context_1'", TextView.class);
    target.text_context_2 = Utils.findRequiredViewAsType(source, R.id.text_context_2, "field 'text_context_2'", TextView.class);
    target.text_context_3 = Utils.findRequiredViewAsType(source, R.id.text_context_3, "field 'text_context_3'", TextView.class);
    target.text_context_4 = Utils.findRequiredViewAsType(source, R.id.text_context_4, "field 'text_context_4'", TextView.class);
    target.text_time_1 = Utils.findRequiredViewAsType(source, R.id.text_time_1, "field 'text_time_1'", TextView.class);
    target.text_time_2 = Utils.findRequiredViewAsType(source, R.id.text_time_2, "field 'text_time_2'", TextView.class);
    target.text_time_3 = Utils.findRequiredViewAsType(source, R.id.text_time_3, "field 'text_time_3'", TextView.class);
    target.text_time_4 = Utils.findRequiredViewAsType(source, R.id.text_time_4, "field 'text_time_4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNotificationFragment target = this.target;
    // Reading and clearing target first makes any second unbind fail at this check instead of
    // running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSystemNews = null;
    target.llRadioBroadcast = null;
    target.llEvaluate = null;
    target.llPaymentReminder = null;
    target.text_1 = null;
    target.text_2 = null;
    target.text_3 = null;
    target.text_4 = null;
    target.text_context_1 = null;
    target.text_context_2 = null;
    target.text_context_3 = null;
    target.text_context_4 = null;
    target.text_time_1 = null;
    target.text_time_2 = null;
    target.text_time_3 = null;
    target.text_time_4 = null;

    // Listeners are removed through the stored views because the fragment fields that held the
    // same rows were nulled above.
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
  }
}
