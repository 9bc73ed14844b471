// Stand-in for EasyRecyclerView's array adapter (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter):
// a list of items bound through the subclass's holders, an item click listener, and a "no more" footer row.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_FOOTER = -1;

    protected List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private int mNoMoreRes;
    private View mNoMoreView;

    /**
     * The context is dropped; the library keeps it and returns it from getContext().
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        boolean footerWasShown = hasFooter();
        int start = mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size() + (hasFooter() && !footerWasShown ? 1 : 0));
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        if (mObjects.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    /** The given layout is shown as the last row, under the items. */
    public void setNoMore(int res) {
        mNoMoreRes = res;
        mNoMoreView = null;
        notifyDataSetChanged();
    }

    /** The given view is shown as the last row, under the items. */
    public void setNoMore(View view) {
        mNoMoreView = view;
        mNoMoreRes = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private boolean hasFooter() {
        // The footer shows whenever a no-more view is set and there are items; in the library the
        // no-more view appears only once loading more has stopped.
        return (mNoMoreView != null || mNoMoreRes != 0) && !mObjects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = mNoMoreView;
            if (footer == null) {
                footer = LayoutInflater.from(parent.getContext()).inflate(mNoMoreRes, parent, false);
            } else if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new BaseViewHolder<Object>(footer);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
