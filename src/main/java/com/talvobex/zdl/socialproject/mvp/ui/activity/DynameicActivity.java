/*
 * Lists the posts of the member named by the member_id extra and refetches them each time the
 * screen resumes. initView reads the extras, picks the title, and builds the presenter and the
 * adapter. The presenter answers through dycSuccess with the rows, and through addOrderGood once a
 * good request for a row has gone through. That row's count is then raised locally rather than
 * refetched. Tapping a row opens its details unless the jump extra is "1".
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.DynamicListContract;
import com.talvobex.zdl.socialproject.mvp.presenter.DynameicListPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.DynameicAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class DynameicActivity extends BaseActivity implements DynamicListContract, RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * count 1 picks a title that depends on getSex, and any other value picks a fixed title. It is
     * also handed to the adapter and to the details screen.
     */
    private int count;
    private DynameicListPresenter dynameicListPresenter;
    private DynameicAdapter dynameicAdapter;
    private String member_id;
    @BindView(R.id.frame_gone)
    FrameLayout frame_gone;
    private String jump;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_dynameic;
    }

    @Override
    protected void onInitialization(Bundle onSave) {
        initView();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from a details screen refreshes the list. This
        // relies on onInitialization having created the presenter before the first resume. Without
        // a member id there is no list (initView made no adapter), so nothing is fetched.
        if (!TextUtils.isEmpty(member_id)) {
            dynameicListPresenter.getDynamicList(token, member_id);
        }
    }
    private void initView() {
        dynameicListPresenter = new DynameicListPresenter(me, this);
        count = getIntent().getExtras().getInt("count");
        member_id = getIntent().getExtras().getString("member_id");
        jump = getIntent().getExtras().getString("jump");
        // With no member_id only a toast is shown. No adapter is built, so dynameicAdapter stays
        // null, and onResume skips fetching.
        if (TextUtils.isEmpty(member_id)) {
            ToastUtil.show("数据错误");
        } else {
            if (count == 1) {
                // getSex is inherited and compared as a string. "1" selects one title and any
                // other value selects the other.
                if(getSex.equals("1")){
                    textCenter.setText("她的动态");
                }else{
                    textCenter.setText("他的动态");
                }
            } else {
                textCenter.setText("我的动态");
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            dynameicAdapter = new DynameicAdapter(this, count);
            recyclerView.setAdapter(dynameicAdapter);
            dynameicAdapter.setOnItemClickListener(this);
            // Type 1 from the adapter sends a good request for the row's id and carries the
            // position, so the callback can update that same row. Other types are ignored here.
            dynameicAdapter.setmOnClick(new DynameicAdapter.ItemOnClick() {
                @Override
                public void onClick(int position, Map<String, String> map, int type) {
                    if (type == 1) {
                        dynameicListPresenter.addOrderGood(token, map.get("id"), position);
                    }
                }
            });
        }
    }

    private void initData() {
        imageleftFinish.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.image_left_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
        }
    }

    /**
     * Puts count, the member id and jump, all three of which initView reads back.
     */
    public static void start(Context mContext, int count, String id, String jump) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, DynameicActivity.class);
        bundle.putInt("count", count);
        bundle.putString("member_id", id);
        bundle.putString("jump", jump);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void dycSuccess(List<Map<String, String>> data) {
        // An empty or null result shows the placeholder frame and hides the list. Any other result
        // does the reverse.
        if (data == null || data.size() == 0) {
            frame_gone.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            frame_gone.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Clearing before addAll replaces the rows instead of appending them, which matters
        // because onResume refetches every time.
        dynameicAdapter.clear();
        dynameicAdapter.addAll(data);
    }

    @Override
    public void dycFailed(String msg) {

    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "");
    }

    @Override
    public void addOrderGood(int position) {
        // Updates the row map in place. good_count is parsed, raised by one and stored back as a
        // string, so "4" becomes "5", and good is set to "2". good_count must hold an integer
        // string, or Integer.valueOf throws NumberFormatException. The position is the one
        // captured when the request was sent.
        List<Map<String, String>> allData = dynameicAdapter.getAllData();
        String good_count = allData.get(position).get("good_count");
        allData.get(position).put("good_count", ((Integer.valueOf(good_count) + 1)) + "");
        allData.get(position).put("good", "2");
        // Redraws only that row rather than the whole list.
        dynameicAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position) {
        // Passes count as a string, the row's id, and "1" to the details screen.
        if (!jump.equals("1")) {
            DateDetailsActivity.start(me, count + "", dynameicAdapter.getAllData().get(position).get("id"), "1");
        }
    }
}
