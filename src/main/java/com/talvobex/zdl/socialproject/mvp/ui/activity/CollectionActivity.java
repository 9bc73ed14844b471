/*
 * Shows the user's collected members in a pull-to-refresh list and reloads it through
 * CollectionPresenter each time the screen resumes. A tap on an item either sends a like through
 * the presenter, or goes toward a member's detail screen. Depending on the getSex, getVip and
 * getIdentification flags, that detail screen opens directly or only after a POST to
 * Index/seeCount. The seeCount reply's look flag and remaining count decide whether to open the
 * detail, show a dialog or block with a toast. Presenter callbacks refill the adapter on page 1,
 * and memberInfor resets paging and reloads.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.map.JSONUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.SpApplication;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.CollectionContract;
import com.talvobex.zdl.socialproject.mvp.presenter.CollectionPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.DHomeAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.DialogShow;

import java.util.List;
import java.util.Map;

/**
 * Implements CollectionContract so the presenter can report results back through collectSuccess
 * and memberInfor.
 */
public class CollectionActivity extends BaseActivity implements CollectionContract{
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    private DHomeAdapter dHomeAdapter;
    private CollectionPresenter presenter;
    /**
     * Page number sent with every list request; collectSuccess only uses results while it is 1,
     * and here it is only ever set to 1.
     */
    private int page = 1;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onInitialization(Bundle bundle) {

        // Built before the click listener is attached, because the listener calls
        // presenter.addMylike.
        presenter = new CollectionPresenter(me,this);
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("我的收藏");
        textRight.setText("全部取消");
        textRight.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        // The same colour is passed for all three refresh indicator colours.
        recyclerView.setRefreshingColor(Color.rgb(255,99,71), Color.rgb(255,99,71), Color.rgb(255,99,71));
        dHomeAdapter = new DHomeAdapter(me);
        recyclerView.setAdapter(dHomeAdapter);
        // The adapter reports a type with each click: 0 sends a like, and any other value is
        // treated as a request to view the member.
        dHomeAdapter.setmOnClick(new DHomeAdapter.AdpItemOnClick() {
            @Override
            public void onClick(int position, Map<String, String> thisdata, int type) {
                // The member id comes from the tapped item's "id" entry; it is final because the
                // nested response and dialog listeners capture it.
                final String member_id = thisdata.get("id");
                //先判断是什么操作 喜欢还是点击条目
                if (type == 0) {
                    //喜欢
                    presenter.addMylike(token, member_id);
                } else {
                    // Three cases: getSex "1" goes on to the VIP check, otherwise
                    // getIdentification "1" runs its own quota check, and every other case opens
                    // the detail screen with no request.
                    if (getSex.equals("1")) {
                        //男士
                        if (getVip.equals("1")) {
                            //男士会员
                            HttpRequest.POST(me, "Index/seeCount",
                                    new Parameter().add("token", token)
                                            .add("cover_member_id", member_id)
                                    , new ResponseListener() {
                                        @Override
                                        public void onResponse(String response, Exception error) {
                                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                            // A reply that does not parse gives a null map and a
                                            // generic toast; a parsed reply whose code is not "1"
                                            // shows the server's message; both stop here.
                                            if (map == null || !"1".equals(map.get("code"))) {
                                                ToastUtil.show(map == null ? "网络错误" : map.get("message"));
                                                return;
                                            }
                                            // The "data" entry is itself a JSON string, so it is
                                            // parsed a second time into its own map.
                                            Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                                            //剩余次数
                                            int count = Integer.valueOf(data.get("count"));
                                            // When look is "1" the detail opens at once, whatever
                                            // the count is.
                                            if (data.get("look").equals("1")) {
                                                DetailInterfaceActivity.start(me, member_id);
                                            } else {
                                                // Counts from 1 to 3 show a dialog with the
                                                // remaining count and the daily total; for example
                                                // count 2 prompts, while count 5 skips the dialog.
                                                if (count <= 3 && count > 0) {
                                                    MessageDialog.show(me, "剩余机会" + data.get("count"), "非会员每天只能查看" + data.get("total") + "位女士", "升级会员", "继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                        @Override
                                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                                            // The OK button leads to VipActivity with "1" and 1
                                                            // instead of the profile.
                                                            VipActivity.start(me, "1", 1);
                                                            return false;
                                                        }
                                                    }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                        @Override
                                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                                            // The cancel button spends the chance and opens the
                                                            // profile.
                                                            DetailInterfaceActivity.start(me, member_id);
                                                            return false;
                                                        }
                                                    });
                                                } else {
                                                    // Outside 1 to 3, only zero blocks with a toast;
                                                    // counts above 3, and negative ones, open the detail
                                                    // directly.
                                                    if (count == 0) {
                                                        ToastUtil.show("您没有次数了");
                                                    } else {
                                                        DetailInterfaceActivity.start(me, member_id);
                                                    }
                                                }

                                            }
                                        }
                                    });
                        } else {
                            //非会员
                            DetailInterfaceActivity.start(me, member_id);
                        }
                    } else if (getIdentification.equals("1")) {
                        //女士
                        HttpRequest.POST(me, "Index/seeCount",
                                new Parameter().add("token", token)
                                        .add("cover_member_id", member_id)
                                , new ResponseListener() {
                                    @Override
                                    public void onResponse(String response, Exception error) {
                                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                        if (map == null || !"1".equals(map.get("code"))) {
                                            ToastUtil.show(map == null ? "网络错误" : map.get("message"));
                                            return;
                                        }
                                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                                        //剩余次数
                                        int count = Integer.valueOf(data.get("count"));
                                        if (data.get("look").equals("1")) {
                                            // Only this look path passes the extra "1" argument;
                                            // the other paths in this branch use the two-argument
                                            // start.
                                            DetailInterfaceActivity.start(me, member_id, "1");
                                        } else {
                                            if (count <= 3 && count > 0) {
                                                MessageDialog.show(me, "剩余机会" + data.get("count"), "未认证每天只能查看" + data.get("total") + "位男士", "去认证", "继续查看").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        Intent intent = new Intent(me, AuthenticationCenterActivity.class);
                                                        startActivity(intent);
                                                        return false;
                                                    }
                                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        DetailInterfaceActivity.start(me, member_id);
                                                        return false;
                                                    }
                                                });
                                            } else {
                                                if (count == 0) {
                                                    ToastUtil.show("您没有次数了请先认证");
                                                } else {
                                                    DetailInterfaceActivity.start(me, member_id);
                                                }
                                            }
                                        }
                                    }
                                });
                    } else {
                        //其他情况直接查看
                        DetailInterfaceActivity.start(me, member_id);
                    }
                }
            }
        });
    }

    /**
     * Requests the current page together with the location stored in SpApplication's LONGITUDE and
     * LATITUDE.
     */
    private void http() {
        presenter.getLikeList(token, page, SpApplication.LONGITUDE, SpApplication.LATITUDE);
    }

    /**
     * Reloads every time the screen returns to the foreground, so the list is refreshed after the
     * user comes back from a detail, VIP or dialog screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        http();
    }

    @OnClick({R.id.image_left_finish, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                //点返回
                finish();
                break;
            case R.id.text_right:
                //全部取消
                DialogShow.start(me,"8");
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void collectSuccess(List<Map<String, String>> result) {
        // Only page 1 results are used, and they replace the whole list rather than being
        // appended.
        if (page == 1) {
            dHomeAdapter.clear();
            dHomeAdapter.addAll(result);
        }
    }

    /**
     * Callback from the presenter that resets to the first page and fetches the list again.
     */
    @Override
    public void memberInfor() {
        page = 1;
        http();
    }
}
