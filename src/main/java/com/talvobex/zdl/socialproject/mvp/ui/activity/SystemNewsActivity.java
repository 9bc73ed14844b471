/*
 * Lists one category of messages, chosen by the "count" extra. Values 1 to 4 set the title. The
 * list is requested through SystemNewsPresenter on every onResume and arrives in Success, which
 * fills SystemNewsAdapter. Tapping a row opens a detail web view for that row's id. A long press
 * asks for confirmation and posts a delete request, and removes the row only when the server
 * reply's code is "1". The static start method builds the extras bundle that onInitialization
 * expects.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.SystemNewsContract;
import com.talvobex.zdl.socialproject.mvp.presenter.SystemNewsPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.SystemNewsAdapter;

import java.util.List;
import java.util.Map;

/**
 * 系统消息
 * 广播消息
 * 评价消息
 * 缴费提醒
 */
public class SystemNewsActivity extends BaseActivity implements SystemNewsContract, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SystemNewsPresenter presenter;
    /**
     * The category code from the intent. It is also sent as the list type in onResume and passed
     * on to the detail screen.
     */
    private int count;
    private SystemNewsAdapter systemNewsAdapter;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_system_news;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        presenter = new SystemNewsPresenter(this);
        // The activity must be started with an extras bundle containing "count", as start
        // provides. Without any extras, getExtras returns null and the next line throws.
        Bundle transmit = getIntent().getExtras();
        count = transmit.getInt("count");
        // A value outside 1 to 4 leaves the title unset, but the list is still requested with that
        // value.
        if (count == 1) {
            textCenter.setText("系统消息");
        } else if (count == 2) {
            textCenter.setText("广播消息");
        } else if (count == 3) {
            textCenter.setText("评价消息");
        } else if (count == 4) {
            textCenter.setText("缴费提醒");
        }
        imageleftFinish.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        systemNewsAdapter = new SystemNewsAdapter(R.layout.item_order_reminding);
        recyclerView.setAdapter(systemNewsAdapter);
        systemNewsAdapter.setOnItemClickListener(this);

        //长按删除此条系统消息
        systemNewsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                MessageDialog.show(me, "温馨提示", "是否删除此条信息？", "删除", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // position was captured when the long press happened, and the row
                                // is read only when OK is tapped.
                                Map<String, String> map = systemNewsAdapter.getData().get(position);
                                String id = map.get("id");
                                // If the row has no id, or the id is empty, no request is sent and
                                // the row stays in the list.
                                if (!TextUtils.isEmpty(id)) {
                                    // token is not declared in this class, so it comes from
                                    // BaseActivity. It is sent together with the row id.
                                    HttpRequest.POST(me, "Msg/delMsg", new Parameter()
                                                    .add("token", token)
                                                    .add("id", id)
                                            , new ResponseListener() {
                                                @Override
                                                public void onResponse(String response, Exception error) {
                                                    if (error == null) {
                                                        Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(response);
                                                        String code = reply.get("code");
                                                        // The reply must contain a "code" key, because
                                                        // equals is called on it directly. Any code other
                                                        // than "1", or a network error, leaves the list
                                                        // unchanged with no message to the user.
                                                        if (code.equals("1")) {
                                                            // Removes by the position captured at long press,
                                                            // not by id.
                                                            systemNewsAdapter.remove(position);
                                                        }

                                                    }
                                                }
                                            });
                                    return false;
                                }
                                return true;
                            }
                        });
                // Marks the long press as handled.
                return true;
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads the list. The category
        // is sent as a string; for example, count 2 sends "2".
        presenter.getMsgList(token, count + "");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Map<String, String> item = systemNewsAdapter.getData().get(position);
        if (item != null) {
            // Passes the category, the constant 3 and the row's id to the detail screen.
            DetailsWebViewActivity.start(me, count, 3, item.get("id"));
        }

    }

    /**
     * Preferred entry point. It stores count under the "count" key that onInitialization reads.
     */
    public static void start(Context context, int count) {
        Intent intent = new Intent(context, SystemNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void Success(List<Map<String, String>> mapList) {

        // setNewData replaces the whole list instead of appending, which keeps repeated onResume
        // reloads from duplicating rows.
        systemNewsAdapter.setNewData(mapList);

    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "数据加载中");
    }
}
