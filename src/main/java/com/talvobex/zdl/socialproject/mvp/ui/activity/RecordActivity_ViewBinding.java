package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.PlayView;
import com.talvobex.zdl.socialproject.utils.VideoControlView;

/**
 * Binds RecordActivity's views by id. It sets no click handlers, so unbind() only clears the
 * fields.
 */
public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // The decor view is the root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.sv_record, "field 'surfaceView'", SurfaceView.class);
    target.ll_fanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_fanzhuan, "field 'll_fanzhuan'", LinearLayout.class);
    target.control_view = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'control_view'", VideoControlView.class);
    target.tv_quxiao = Utils.findRequiredViewAsType(source, R.id.tv_quxiao, "field 'tv_quxiao'", TextView.class);
    target.tv_wancheng = Utils.findRequiredViewAsType(source, R.id.tv_wancheng, "field 'tv_wancheng'", TextView.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.playview, "field 'playView'", PlayView.class);
    target.ll_bofnag = Utils.findRequiredViewAsType(source, R.id.ll_bofang, "field 'll_bofnag'", LinearLayout.class);
    target.ll_xiangce = Utils.findRequiredViewAsType(source, R.id.ll_xiangce, "field 'll_xiangce'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // This guard makes a second unbind() throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.ll_fanzhuan = null;
    target.control_view = null;
    target.tv_quxiao = null;
    target.tv_wancheng = null;
    target.playView = null;
    target.ll_bofnag = null;
    target.ll_xiangce = null;
  }
}
