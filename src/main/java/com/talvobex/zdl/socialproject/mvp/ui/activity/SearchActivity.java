/*
 * Searches users by nickname. The stored "sex" value picks the hint text and, at search time, the
 * other value is sent to DHomePresenter together with the location and the trimmed query. Success
 * fills a DHomeAdapter list, or shows frame_gone when nothing comes back. Item taps either call
 * addMylike on DetaillnterfacePresenter (click 0) or open DetailInterfaceActivity with the item's
 * id, and memberInfor reruns the current search.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.SpApplication;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.DHomeContract;
import com.talvobex.zdl.socialproject.mvp.contract.DetaillnterfaceContract;
import com.talvobex.zdl.socialproject.mvp.presenter.DHomePresenter;
import com.talvobex.zdl.socialproject.mvp.presenter.DetaillnterfacePresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.DHomeAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements DHomeContract, DetaillnterfaceContract {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_search)
    EditText textSearch;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.frame_gone)
    FrameLayout frame_gone;

    /**
     * Read from the "user" store in initView; a null value would make the equals checks here and
     * in http throw.
     */
    public  String sex;

    private DHomePresenter dHomePresenter;
    private DetaillnterfacePresenter presenter;
    private DHomeAdapter dHomeAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {

        sex = Preferences.getInstance().getString(me, "user", "sex");


        // Any value other than "1" takes the second hint.
        if(sex.equals("1")){
            textSearch.setHint("搜索女士昵称");
        }else{
            textSearch.setHint("搜索男士昵称");
        }

        dHomePresenter = new DHomePresenter(this);
        // The list stays hidden until Success delivers a non-empty result.
        recyclerView.setVisibility(View.GONE);
        presenter = new DetaillnterfacePresenter(me, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dHomeAdapter = new DHomeAdapter(this);
        recyclerView.setAdapter(dHomeAdapter);
    }

    public static void start(Context context) {
        // The bundle is empty, so the started screen receives no extras.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @OnClick({R.id.image_left_finish, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_right:
                // This check and the one in http both trim, so input made only of spaces just
                // shows the toast.
                if (TextUtils.isEmpty(textSearch.getText().toString().trim())) {
                    ToastUtil.show("搜索内容不能为空");
                } else {
                    http();
                }
                break;
        }
    }

    @Override
    public void Success(List<Map<String, String>> dataList) {
        // For null or empty results the list is hidden, but the adapter keeps its previous items.
        if (dataList == null || dataList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            frame_gone.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            frame_gone.setVisibility(View.GONE);

            // clear before addAll replaces the list rather than appending, so a second search does
            // not mix with the first.
            dHomeAdapter.clear();
            dHomeAdapter.addAll(dataList);
        }
    }

    @Override
    public void DetaSuccess(Map<String, String> dataInfo) {
    }

    /**
     * Failures change nothing, so the previous list or empty state stays on screen.
     */
    @Override
    public void Failed(String errMsg) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void isPay(Map<String, String> dataInfo, String type, String payment) {
    }

    /**
     * Reruns the current query; nothing is sent if the box is empty.
     */
    @Override
    public void memberInfor() {
        http();
    }

    private void http() {
        // Needed because memberInfor calls http directly, skipping the check in onViewClicked.
        if (!TextUtils.isEmpty(textSearch.getText().toString().trim())) {
            // Sends the sex listed (the other one), the location from SpApplication, three empty strings and the trimmed
            // search text.
            dHomePresenter.getIndex2(token, sex.equals("1") ? "2" : "1", SpApplication.LONGITUDE, SpApplication.LATITUDE, "", "", "", textSearch.getText().toString().trim());
        }
    }

    //初始化监听
    private void initData() {
        // A click value of 0 sends addMylike with the item's id; any other value opens
        // DetailInterfaceActivity for that id.
        dHomeAdapter.setmOnClick(new DHomeAdapter.AdpItemOnClick() {
            @Override
            public void onClick(int position, Map<String, String> data, int click) {
                if (click == 0) {//添加去意向
                    presenter.addMylike(token, data.get("id"));
                } else {
                    DetailInterfaceActivity.start(me, data.get("id"));
                }
            }
        });
    }
}
