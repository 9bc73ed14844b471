/*
 * Wires the detail screen's views from a layout tree into fields of a DetailInterfaceActivity and
 * routes clicks on eight of them to its onViewClicked. The second constructor does all the work.
 * It looks up each id in the source view, checks the view's type and stores it on the target. For
 * clickable views it also keeps the view here and attaches a debouncing listener. unbind reverses
 * this by nulling the target's fields and detaching those listeners, and it may run only once per
 * binding instance.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;

public class DetailInterfaceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private DetailInterfaceActivity target;

  /**
   * Each of these View fields keeps one clickable view, so unbind can still remove its listener
   * after the target's own field has been nulled.
   */
  private View imageLeftFinishView;

  private View textEvaluateView;

  private View textChatView;

  private View textWxView;

  private View textQqView;

  private View llDynamicView;

  private View textCollectionView;

  private View textAlbumVipView;

  @UiThread
  public DetailInterfaceActivity_ViewBinding(DetailInterfaceActivity target) {
    // Uses the window's decor view as the root, so any view in the whole window can be found. Call
    // this only after the layout has been set as content, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailInterfaceActivity_ViewBinding(final DetailInterfaceActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException with this description when the id is
    // absent. A layout lacking any listed id therefore fails here at bind time, not later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.image_left_finish, "field 'imageleftFinish' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws, naming the field, if the layout
    // holds some other type under this id.
    target.imageleftFinish = Utils.castView(view, R.id.image_left_finish, "field 'imageleftFinish'", ImageView.class);
    imageLeftFinishView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled
    // clicking, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call this same method with the clicked view, so onViewClicked must
        // tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which does the lookup and
    // the type check in one call and keeps no extra reference here.
    target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", ImageView.class);
    target.textCenter = Utils.findRequiredViewAsType(source, R.id.text_center, "field 'textCenter'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_evaluate, "field 'textEvaluate' and method 'onViewClicked'");
    target.textEvaluate = Utils.castView(view, R.id.text_evaluate, "field 'textEvaluate'", TextView.class);
    textEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textHer = Utils.findRequiredViewAsType(source, R.id.text_her, "field 'textHer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_chat, "field 'textChat' and method 'onViewClicked'");
    target.textChat = Utils.castView(view, R.id.text_chat, "field 'textChat'", TextView.class);
    textChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textSexAge = Utils.findRequiredViewAsType(source, R.id.text_sex_age, "field 'textSexAge'", TextView.class);
    target.textTallage = Utils.findRequiredViewAsType(source, R.id.text_tallage, "field 'textTallage'", TextView.class);
    target.textBirthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'textBirthday'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    // Field names are used exactly as they stand in the target, because each assignment writes
    // that field directly.
    target.text_city_view = Utils.findRequiredViewAsType(source, R.id.text_city_view, "field 'text_city_view'", TextView.class);
    target.textPieaseChoose = Utils.findRequiredViewAsType(source, R.id.text_piease_choose, "field 'textPieaseChoose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_wx, "field 'textWx' and method 'onViewClicked'");
    target.textWx = Utils.castView(view, R.id.text_wx, "field 'textWx'", TextView.class);
    textWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_qq, "field 'textQq' and method 'onViewClicked'");
    target.textQq = Utils.castView(view, R.id.text_qq, "field 'textQq'", TextView.class);
    textQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dynamic, "field 'llDynamic' and method 'onViewClicked'");
    target.llDynamic = Utils.castView(view, R.id.ll_dynamic, "field 'llDynamic'", LinearLayout.class);
    llDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_collection, "field 'textCollection' and method 'onViewClicked'");
    target.textCollection = Utils.castView(view, R.id.text_collection, "field 'textCollection'", TextView.class);
    textCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'textDistance'", TextView.class);
    target.textHerTwo = Utils.findRequiredViewAsType(source, R.id.text_her_two, "field 'textHerTwo'", TextView.class);
    target.textHerOne = Utils.findRequiredViewAsType(source, R.id.text_her_one, "field 'textHerOne'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llAlbumGone = Utils.findRequiredViewAsType(source, R.id.ll_album_gone, "field 'llAlbumGone'", LinearLayout.class);
    // Last clickable view. Like the others, it is stored so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.text_album_vip, "field 'textAlbumVip' and method 'onViewClicked'");
    target.textAlbumVip = Utils.castView(view, R.id.text_album_vip, "field 'textAlbumVip'", TextView.class);
    textAlbumVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textIdentification = Utils.findRequiredViewAsType(source, R.id.text_identification, "field 'textIdentification'", TextView.class);
    target.fl_wx_gone = Utils.findRequiredViewAsType(source, R.id.fl_wx_gone, "field 'fl_wx_gone'", FrameLayout.class);
    target.fl_gone_qq = Utils.findRequiredViewAsType(source, R.id.fl_gone_qq, "field 'fl_gone_qq'", FrameLayout.class);
    target.text_void_renzheng = Utils.findRequiredViewAsType(source, R.id.text_void_renzheng, "field 'text_void_renzheng'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInterfaceActivity target = this.target;
    // A second unbind on the same instance throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind sees null and throws.
    this.target = null;

    // Nulling the target's view fields lets the view tree be released while the activity object
    // lives on. Code that touches these fields after unbind gets a NullPointerException.
    target.imageleftFinish = null;
    target.imageHead = null;
    target.textCenter = null;
    target.textRight = null;
    target.textEvaluate = null;
    target.textHer = null;
    target.textChat = null;
    target.textSexAge = null;
    target.textTallage = null;
    target.textBirthday = null;
    target.textCity = null;
    target.text_city_view = null;
    target.textPieaseChoose = null;
    target.textWx = null;
    target.textQq = null;
    target.textDescription = null;
    target.llDynamic = null;
    target.textCollection = null;
    target.textDistance = null;
    target.textHerTwo = null;
    target.textHerOne = null;
    target.recyclerView = null;
    target.llAlbumGone = null;
    target.textAlbumVip = null;
    target.textIdentification = null;
    target.fl_wx_gone = null;
    target.fl_gone_qq = null;
    target.text_void_renzheng = null;

    // Removing each listener drops the anonymous class's reference to the target, which would
    // otherwise keep the activity reachable from its views.
    imageLeftFinishView.setOnClickListener(null);
    imageLeftFinishView = null;
    textEvaluateView.setOnClickListener(null);
    textEvaluateView = null;
    textChatView.setOnClickListener(null);
    textChatView = null;
    textWxView.setOnClickListener(null);
    textWxView = null;
    textQqView.setOnClickListener(null);
    textQqView = null;
    llDynamicView.setOnClickListener(null);
    llDynamicView = null;
    textCollectionView.setOnClickListener(null);
    textCollectionView = null;
    textAlbumVipView.setOnClickListener(null);
    textAlbumVipView = null;
  }
}
