/*
 * Connects RadioStationViewHolder's annotated fields to the views of a row layout. The constructor
 * looks up each id under the given root view, checks its class and stores it straight into the
 * holder's field, and unbind sets them all back to null. A lookup fails with an exception naming
 * the field when an id is missing or has another type, so the layout must contain all seventeen
 * views. unbind may run only once, and a second call throws.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.RoundImageView;

public class RadioStationViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being filled; unbind sets it to null, which marks the bindings as cleared.
     */
    private RadioStationViewHolder target;
    /**
     * Must run on the main thread, since it reads the view tree.
     */
    @UiThread
    public RadioStationViewHolder_ViewBinding(RadioStationViewHolder target, View source){
        this.target = target;

        // The string is only the description used in the error message when the view is absent or
        // of the wrong class.
        target.textMyRegistration = Utils.findRequiredViewAsType(source, R.id.text_my_registration, "field 'textMyRegistration'", TextView.class);
        target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", RoundImageView.class);
        target.llWholeOnclick = Utils.findRequiredViewAsType(source, R.id.ll_whole_onclick, "field 'llWholeOnclick'", LinearLayout.class);
        target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.textCreateTime = Utils.findRequiredViewAsType(source, R.id.text_create_time, "field 'textCreateTime'", TextView.class);
        target.textIdentification = Utils.findRequiredViewAsType(source, R.id.text_identification, "field 'textIdentification'", TextView.class);
        target.textAppintmentTime = Utils.findRequiredViewAsType(source, R.id.text_appintment_time, "field 'textAppintmentTime'", TextView.class);
        target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
        target.textExpectIds = Utils.findRequiredViewAsType(source, R.id.text_expect_ids, "field 'textExpectIds'", TextView.class);
        target.textRemarks = Utils.findRequiredViewAsType(source, R.id.text_remarks, "field 'textRemarks'", TextView.class);
        target.textCommentCount = Utils.findRequiredViewAsType(source, R.id.text_comment_count, "field 'textCommentCount'", TextView.class);
        // The id must resolve to a RecyclerView, the grid that setData fills with pictures.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.image_one = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'image_one'", ImageView.class);
        target.image_beian = Utils.findRequiredViewAsType(source, R.id.image_beian, "field 'image_beian'", ImageView.class);
        target.ll_dianzan_gone = Utils.findRequiredViewAsType(source, R.id.ll_dianzan_gone, "field 'll_dianzan_gone'", LinearLayout.class);
        target.text_jubao = Utils.findRequiredViewAsType(source, R.id.text_jubao, "field 'text_jubao'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this method.
     */
    @CallSuper
    @Override
    public void unbind(){
        RadioStationViewHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be freed while the holder object lives on,
        // and each field reads null afterwards.
        target.textMyRegistration = null;
        target.imageHead = null;
        target.llWholeOnclick = null;
        target.textComment = null;
        target.textName = null;
        target.textCreateTime = null;
        target.textIdentification = null;
        target.textAppintmentTime = null;
        target.textCity = null;
        target.textExpectIds = null;
        target.textRemarks = null;
        target.textCommentCount = null;
        target.recyclerView = null;
        target.image_one = null;
        target.image_beian = null;
        target.ll_dianzan_gone = null;
        target.text_jubao = null;
    }
}
