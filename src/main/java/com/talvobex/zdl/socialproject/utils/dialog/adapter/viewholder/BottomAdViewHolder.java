package com.talvobex.zdl.socialproject.utils.dialog.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;

import java.util.Map;

/**
 * Holds the bound label. setData shows nothing, and the value passed to setType is only stored.
 */
public class BottomAdViewHolder extends BaseViewHolder<Map<String, String>> {
    @BindView(R.id.text_context)
    TextView textContext;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public BottomAdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(Map<String, String> data) {
    }
}
