// Stand-in for NiceImageView (com.shehuan.niv.NiceImageView): the app only casts rows' image views to it
// and loads pictures into them, so it is a plain image view.
package com.shehuan.niv;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, no corner, circle or border attributes are read, and images draw
     * unclipped.
     */
    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
