// Stand-in for IndexableRecyclerView's adapter (me.yokeyword.indexablerv.IndexableAdapter): entries are
// sorted and grouped by the pinyin initial of their index field, with a title row per letter. A subclass
// makes and binds the title and content rows; clicks on either go to the listeners.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private final List<EntityWrapper<T>> mRows = new ArrayList<>();
    int mCompareMode = IndexableLayout.MODE_FAST;
    private OnItemContentClickListener<T> mContentClickListener;
    private OnItemTitleClickListener mTitleClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    /** Indexes the entries, shows them, then hands the indexed entries in list order to the callback. */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        // Here indexing, sorting and the callback all run on the calling thread before setDatas
        // returns. The library sorts on a background thread.
        List<EntityWrapper<T>> entries = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T entity = datas.get(i);
            String field = entity.getFieldIndexBy();
            String pinyin = Pinyin.toPinyin(field == null ? "" : field.trim(), "").toUpperCase();
            entity.setFieldPinyinIndexBy(pinyin);
            char initial = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            String index = initial >= 'A' && initial <= 'Z' ? String.valueOf(initial) : "#";
            entries.add(new EntityWrapper<>(entity, index, pinyin, i));
        }
        // Groups go A to Z with "#" last; in MODE_FAST entries keep their given order inside a group.
        Collections.sort(entries, new Comparator<EntityWrapper<T>>() {
            @Override
            public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                int byIndex = groupKey(a).compareTo(groupKey(b));
                if (byIndex != 0 || mCompareMode == IndexableLayout.MODE_FAST) {
                    return byIndex;
                }
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        mRows.clear();
        for (EntityWrapper<T> entry : entries) {
            if (mRows.isEmpty() || !mRows.get(mRows.size() - 1).getIndex().equals(entry.getIndex())) {
                mRows.add(new EntityWrapper<T>(null, entry.getIndex(), null, -1));
            }
            mRows.add(entry);
        }
        notifyDataSetChanged();
        if (callback != null) {
            callback.onFinished(entries);
        }
    }

    /** "[" sorts right after "Z", which puts the "#" group last. */
    private static String groupKey(EntityWrapper<?> row) {
        return row.getIndex().equals("#") ? "[" : row.getIndex();
    }

    /** The rows shown: each letter's title row followed by its entries. */
    List<EntityWrapper<T>> rows() {
        return mRows;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = viewType == TYPE_TITLE
                ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                EntityWrapper<T> row = mRows.get(position);
                if (row.isTitle()) {
                    if (mTitleClickListener != null) {
                        mTitleClickListener.onItemClick(v, position, row.getIndexTitle());
                    }
                } else if (mContentClickListener != null) {
                    mContentClickListener.onItemClick(v, row.getOriginalPosition(), position, row.getData());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityWrapper<T> row = mRows.get(position);
        if (row.isTitle()) {
            onBindTitleViewHolder(holder, row.getIndexTitle());
        } else {
            onBindContentViewHolder(holder, row.getData());
        }
    }

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }
}
