/*
 * Filters a city list against a query for the city picker. The host hands in the cities with
 * bindDatas and the text with bindQueryText, in either order and before or after the view exists.
 * Each of those calls reruns filter, which returns early until onInitView has built the adapter
 * and then runs once with whatever was bound. Results replace the adapter's data, and a tap puts
 * the city's name, id and coordinates into the activity result and finishes the activity.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.promeg.pinyinhelper.Pinyin;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.data.entity.CityListBean;
import com.talvobex.zdl.talvobex.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker's search results: the cities whose name contains the query, or whose pinyin
 * starts with it. A tap returns the city as the picker's own rows do.
 */
public class SearchFragment extends BaseFragment {
    @BindView(R.id.recycler_search)
    RecyclerView recyclerSearch;
    @BindView(R.id.text_no_result)
    TextView textNoResult;

    /**
     * Starts empty so that filter runs before bindDatas. bindDatas replaces it with the caller's
     * list and does not copy it.
     */
    private List<CityListBean.DataBean> datas = new ArrayList<>();
    /**
     * An empty query gives no results, so the list stays blank until text is bound.
     */
    private String queryText = "";
    private BaseQuickAdapter<CityListBean.DataBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        adapter = new BaseQuickAdapter<CityListBean.DataBean, BaseViewHolder>(R.layout.item_city_content) {
            @Override
            protected void convert(BaseViewHolder helper, CityListBean.DataBean item) {
                helper.setText(R.id.text_city_name, item.getRegion_name());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CityListBean.DataBean entity = (CityListBean.DataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                Intent i = new Intent();
                // These four keys are what the starting activity reads back from the result, so
                // they must match the names used by the picker's own rows.
                bundle.putString("city", entity.getRegion_name());
                bundle.putString("id", entity.getId());
                bundle.putString("getLat", entity.getLat());
                bundle.putString("getLng", entity.getLng());
                i.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        });
        recyclerSearch.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerSearch.setAdapter(adapter);
        filter();
    }

    public void bindDatas(List<CityListBean.DataBean> datas) {
        this.datas = datas;
        filter();
    }

    public void bindQueryText(String queryText) {
        this.queryText = queryText;
        filter();
    }

    private void filter() {
        // bindDatas or bindQueryText may arrive before the view is built. Filtering then does
        // nothing, and the call at the end of onInitView catches up.
        if (adapter == null) {
            return;
        }
        // The query is used in two forms. query is trimmed and used for a substring match on the
        // Chinese name. letters has every space removed and is upper-cased, for a prefix match on
        // pinyin. E.g. " bei jing " gives query "bei jing" and letters "BEIJING".
        String query = queryText.trim();
        String letters = query.replace(" ", "").toUpperCase();
        List<CityListBean.DataBean> result = new ArrayList<>();
        if (!query.isEmpty()) {
            for (CityListBean.DataBean city : datas) {
                String name = city.getRegion_name() == null ? "" : city.getRegion_name();
                // A stored pinyin is compared as it is. Otherwise the name is converted with no
                // separator and upper-cased, so 北京 becomes "BEIJING" and matches "BEI" or "beij",
                // but not the initials "bj".
                String pinyin = city.getPinyin() != null ? city.getPinyin() : Pinyin.toPinyin(name, "").toUpperCase();
                if (name.contains(query) || pinyin.startsWith(letters)) {
                    result.add(city);
                }
            }
        }
        adapter.setNewData(result);
        // The no-result text shows only for a non-empty query that matched nothing. A blank query
        // shows neither results nor the message.
        textNoResult.setVisibility(!query.isEmpty() && result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
