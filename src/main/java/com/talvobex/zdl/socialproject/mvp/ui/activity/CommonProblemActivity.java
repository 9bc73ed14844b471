/*
 * Shows a paged list of common problems in a RecyclerView inside a SmartRefreshLayout. The
 * inherited pageSize field serves as the page number: the first request is made on initialization,
 * pulling up increments it and pulling down resets it to 1. Success replaces the adapter data on
 * page 1 and appends it otherwise. Tapping an item asks the presenter for that problem's details
 * by its id.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.CommonPreoblemContract;
import com.talvobex.zdl.socialproject.mvp.presenter.CommonProblemPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.CommonProblemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

/**
 * The activity itself acts as the presenter's view and as the adapter's item click listener.
 */
public class CommonProblemActivity extends BaseActivity implements CommonPreoblemContract, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private CommonProblemPresenter common;
    private CommonProblemAdapter commonProblemAdapter;
    private String problemInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void onInitialization(Bundle bundle) {
        textCenter.setText("常见问题");
        common = new CommonProblemPresenter(this,me);
        imageleftFinish.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonProblemAdapter = new CommonProblemAdapter(R.layout.list_common_problem_adp);
        recyclerView.setAdapter(commonProblemAdapter);
        // The first request uses whatever pageSize holds when the screen opens.
        common.getProblemList(token, pageSize);
        commonProblemAdapter.setOnItemClickListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request, so after page 1 a load-more asks for
                // page 2.
                pageSize += 1;
                common.getProblemList(token, pageSize);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down goes back to page 1, so Success will replace the list instead of
                // appending.
                pageSize = 1;
                common.getProblemList(token, pageSize);
            }
        });
    }

    @OnClick(R.id.image_left_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        WaitDialog.show(me,"正在登录");
    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void Success(List<Map<String, String>> result) {
        // Both indicators are stopped because Success cannot tell whether a refresh or a load-more
        // triggered it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Page 1 replaces the data and later pages append it; for example, a refresh after loading
        // page 3 starts the list over.
        if (pageSize == 1) {
            commonProblemAdapter.setNewData(result);
        }else {
            commonProblemAdapter.addData(result);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data list, and that row's "id" entry
        // identifies the problem to fetch.
        Map<String, String> map = commonProblemAdapter.getData().get(position);
        common.getProblemInfo(token,map.get("id"));
    }


}
