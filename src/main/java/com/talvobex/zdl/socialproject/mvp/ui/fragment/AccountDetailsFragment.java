/*
 * Shows a paged bill list for the type stored in the fragment's arguments. newInstance writes the
 * type, initView builds AccountDetailsPresenter and the adapter and requests the first page, and
 * each load-more requests the next one. Replies come back through Success, which replaces the rows
 * when pageSize is 1 and appends them otherwise. Failed steps pageSize back by one.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.contract.AccountDetailsContract;
import com.talvobex.zdl.socialproject.mvp.presenter.AccountDetailsPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.adapter.AccountDetailsAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class AccountDetailsFragment extends BaseFragment implements AccountDetailsContract {
    private AccountDetailsPresenter presenter;
    private AccountDetailsAdapter accountDetailsAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_account_details;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        // Reads the key that newInstance writes. getArguments() returns null when the fragment was
        // created without newInstance.
        final int type = getArguments().getInt("type");
        presenter = new AccountDetailsPresenter(this,fgtContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        accountDetailsAdapter = new AccountDetailsAdapter(R.layout.list_fragment_account_adp);
        recyclerView.setAdapter(accountDetailsAdapter);
        // pageSize acts as a page number rather than a row count: the first request sends its
        // current value, and load-more raises it by 1 before each further request.
        presenter.getBillList(token,String.valueOf(type),pageSize);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageSize += 1;
                presenter.getBillList(token,String.valueOf(type),pageSize);
            }
        });
    }
    public static AccountDetailsFragment newInstance(int type) {
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void Success(List<Map<String, String>> data) {
        refreshLayout.finishLoadMore();
        // Example: after two load-mores pageSize is 3, so a null reply only shows the no-more
        // toast, and a non-null list is appended after the existing rows.
        if (pageSize == 1){
            accountDetailsAdapter.setNewData(data);
        }else {
            if (data == null)
                ToastUtil.show("没有更多数据了");
            else
            accountDetailsAdapter.addData(data);
        }
    }

    @Override
    public void Failed(String msg) {
        // A page that got no reply is asked for again by the next load-more.
        refreshLayout.finishLoadMore();
        if (pageSize > 1) pageSize -= 1;
    }
}
