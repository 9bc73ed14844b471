// Stand-in for IndexableRecyclerView's layout (me.yokeyword.indexablerv.IndexableLayout): the indexed
// list, and a bar of the list's letters at the right; tapping a letter scrolls to its group and, with
// the centre overlay on, shows the letter large in the middle for a moment.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndexableLayout extends FrameLayout {

    /** Entries are sorted by their initial only and keep their given order inside a group. */
    public static final int MODE_FAST = 0;

    private final RecyclerView mRecycler;
    private final LinearLayout mIndexBar;
    private final TextView mOverlay;
    private IndexableAdapter<?> mAdapter;
    private int mCompareMode = MODE_FAST;
    private boolean mCenterOverlay;

    private final Runnable mHideOverlay = new Runnable() {
        @Override
        public void run() {
            mOverlay.setVisibility(GONE);
        }
    };

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, no title row is pinned at the top while the list scrolls.
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new LinearLayout(context);
        mIndexBar.setOrientation(LinearLayout.VERTICAL);
        mIndexBar.setGravity(Gravity.CENTER);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        mOverlay = new TextView(context);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setBackgroundColor(0xAA333333);
        mOverlay.setVisibility(GONE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        addView(mOverlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
        if (mAdapter != null) {
            mAdapter.mCompareMode = mode;
        }
    }

    public void setOverlayStyle_Center() {
        mCenterOverlay = true;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mCompareMode = mCompareMode;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fillIndexBar();
            }
        });
        mRecycler.setAdapter(adapter);
        fillIndexBar();
    }

    private void fillIndexBar() {
        mIndexBar.removeAllViews();
        int position = 0;
        for (EntityWrapper<?> row : mAdapter.rows()) {
            if (row.isTitle()) {
                final int target = position;
                final String letter = row.getIndexTitle();
                TextView item = new TextView(getContext());
                item.setText(letter);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                item.setPadding(12, 2, 12, 2);
                // Only a tap on a single letter scrolls here. The library's index bar also follows
                // a finger sliding along it.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollToGroup(target, letter);
                    }
                });
                mIndexBar.addView(item);
            }
            position++;
        }
    }

    private void scrollToGroup(int position, String letter) {
        RecyclerView.LayoutManager manager = mRecycler.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecycler.scrollToPosition(position);
        }
        if (mCenterOverlay) {
            mOverlay.setText(letter);
            mOverlay.setVisibility(VISIBLE);
            removeCallbacks(mHideOverlay);
            postDelayed(mHideOverlay, 800);
        }
    }
}
