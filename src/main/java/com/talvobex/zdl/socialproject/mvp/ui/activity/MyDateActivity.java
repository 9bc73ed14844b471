/*
 * Shows a paged list of dates and lets the user like a date or end its sign-up. onResume and
 * pull-to-refresh set page to 1, load-more raises it, and each then calls http(), which asks
 * MyDatePresenter for that page with the token. The presenter replies through dynamicListAndroid
 * on success, myDateFailed on failure, and addOrderGood after a like or end action. All these
 * paths share the page field: dynamicListAndroid reads it to choose between replacing and
 * appending rows, so it must be set before each request.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.MyDateContract;
import com.talvobex.zdl.socialproject.mvp.presenter.MyDatePresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.RadioStationAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

/*
* 我的约会
*
* */

public class MyDateActivity extends BaseActivity implements MyDateContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recycerView)
    RecyclerView recycerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.frame_gone)
    FrameLayout frame_gone;
    /**
     * Holds the rows as string maps; addOrderGood edits its getAllData list in place rather than
     * reloading.
     */
    private RadioStationAdapter radioStationAdapter;
    private MyDatePresenter presenter;
    /**
     * 1-based number of the last requested page. Refresh and resume set it to 1, load-more adds
     * one, and a failed request takes it back down when it is above 1.
     */
    private int page = 1;
    private String member_id;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_date;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Needs the extras bundle that start() puts on the intent, stored under the same
        // "member_id" key.
        member_id = getIntent().getExtras().getString("member_id");
        // The presenter gets this activity as its view, so its replies arrive in the contract
        // methods below.
        presenter = new MyDatePresenter(me, MyDateActivity.this);

        textCenter.setText("我的约会");
        imageleftFinish.setVisibility(View.VISIBLE);

        recycerView.setLayoutManager(new LinearLayoutManager(this));
        radioStationAdapter = new RadioStationAdapter(this);
        radioStationAdapter.setJubaoInt(1);

        recycerView.setAdapter(radioStationAdapter);

        setEvents();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onInitialization, so the initial
        // list load happens here and not in onInitialization. It reloads from the first page.
        page = 1;
        http();
    }

    private void setEvents(){
        // A refresh restarts from page 1, so the reply replaces the shown rows instead of adding
        // to them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request so that dynamicListAndroid sees page > 1
                // and appends the rows.
                page++;
                http();
            }
        });
        // Type 1 likes the row's id straight away, and type 2 asks for confirmation before ending
        // it. position goes through the presenter and comes back as addOrderGood's item, so that
        // method can find the same row.
        radioStationAdapter.setmOnClick(new RadioStationAdapter.ItemOnClick() {
            @Override
            public void onClick(int position, Map<String,String> data, int type) {
                switch (type){
                    case 1:
                        presenter.addOrderGood(token,data.get("id"),position);
                        break;

                    case 2:
                        MessageDialog.show(me, "是否结束报名！", "", "确认", "取消")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        presenter.endOrder(token,data.get("id"),position);
                                        return false;
                                    }
                                });

                        break;
                }
            }
        });
    }

    /**
     * The only request path for resume, refresh and load-more; it sends whatever page holds at the
     * moment of the call.
     */
    private void http(){
        presenter.myOrderList(token,page);
    }

    @OnClick({R.id.image_left_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
        }
    }

    @Override
    public void dynamicListAndroid(List<Map<String, String>> data) {
        // Both finish calls run on every reply, so whichever gesture started the request stops its
        // spinner.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Page 1 decides whether to show the empty frame. Later pages only append rows: an empty
        // page 3 leaves the rows as they are and page stays 3, so the next load-more asks for page
        // 4.
        if (page == 1){
            if (data == null || data.size() == 0){
                frame_gone.setVisibility(View.VISIBLE);
                recycerView.setVisibility(View.GONE);
            }else {
                frame_gone.setVisibility(View.GONE);
                recycerView.setVisibility(View.VISIBLE);
            }
            // Clearing first makes the first page replace the list, which matters after a refresh
            // or a return to the screen.
            radioStationAdapter.clear();
            radioStationAdapter.addAll(data);
        }else {
            if (data == null || data.size() == 0){

            }else {
                radioStationAdapter.addAll(data);
            }
        }
    }

    @Override
    public void myDateFailed(String msg) {
        // The list got no reply: the gesture ends, and a page advanced for it is taken back.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "数据加载中");
    }

    /**
     * count == 2 raises the local good_count by one, e.g. "5" becomes "6"; other counts (an ended
     * sign-up) mark the row ended. good_count must parse as an integer.
     */
    @Override
    public void addOrderGood(int item, int count) {
        // allData is the adapter's own list, so changing the map and calling notifyItemChanged
        // redraws just that row without a new request.
        List<Map<String, String>> allData = radioStationAdapter.getAllData();
        if (count == 2){
            String good_count = allData.get(item).get("good_count");
            allData.get(item).put("good_count",""+(Integer.valueOf(good_count)+1));
        } else {
            allData.get(item).put("status", "2");
        }
        radioStationAdapter.notifyItemChanged(item);
    }

    /**
     * Puts member_id in a bundle under the key that onInitialization reads back.
     */
    public static void start(Context me,String member_id){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(me,MyDateActivity.class);
        bundle.putString("member_id", member_id);
        intent.putExtras(bundle);
        me.startActivity(intent);
    }
}
