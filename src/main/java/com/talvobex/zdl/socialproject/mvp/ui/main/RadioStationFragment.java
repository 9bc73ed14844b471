/*
 * Shows a paged list of posts loaded through RadioStationPresenter, with a title bar, a two-option
 * time dropdown and a city picker that narrow what is requested. initView creates the presenter
 * and adapter and starts the first load, and initData then wires pull-to-refresh, load-more and
 * the row callbacks onto them. Every load goes through http(), which sends the shared page, type
 * and city fields, and RadioSuccess either replaces or extends the list depending on page. A row
 * tap either likes the post, ends signup after a confirmation dialog, or runs panduan, which may
 * ask the server how many profile views remain before opening a member's details.
 */
package com.talvobex.zdl.socialproject.mvp.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.RadioStationContract;
import com.talvobex.zdl.socialproject.mvp.presenter.RadioStationPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CityListSelectActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.RadioStationAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.ReleaseDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

public class RadioStationFragment extends BaseFragment implements RadioStationContract {

    /**
     * Static, so one value is shared by every instance of this fragment and survives newInstance;
     * it stays empty until a dropdown option sets it to "1" or "2", and http() sends it unchanged.
     */
    private static String type = "";
    @BindView(R.id.recycerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.text_release)
    TextView textRelease;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_gone_view)
    LinearLayout textGoneView;
    private Drawable drawable;
    private RadioStationPresenter presenter;
    private RadioStationAdapter radioStationAdapter;
    /**
     * Dropdown state for textTime: 1 means collapsed with the plain arrow and textGoneView hidden,
     * 2 means expanded; every action that loads data or leaves the screen forces it back to 1.
     */
    private int thisCont = 1;
    /**
     * One-based page number sent by http(); every fresh load sets it to 1 first, so RadioSuccess
     * clears the list, while load-more raises it so results are appended.
     */
    private int page = 1;
    /**
     * Stays null until a city comes back from CityListSelectActivity.
     */
    private String city;

    //碎片容器类
    public static RadioStationFragment newInstance() {
        return new RadioStationFragment();
    }

    //当前界面下的布局
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_radio_station;
    }

    //执行初始化布局
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // initView must run first: it creates presenter and radioStationAdapter, and initData
        // calls radioStationAdapter.setmOnClick, which would throw a NullPointerException on a
        // null adapter.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 执行初始化
     */
    private void initData() {
        textCenter.setText("电台");
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("发布");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes RadioSuccess clear the adapter and refill it, so a
                // refresh replaces the list rather than duplicating it.
                page = 1;
                http();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request, so RadioSuccess sees a value above 1 and
                // appends, e.g. rows from page 2 go after the 10 rows already shown from page 1.
                page++;
                http();
            }
        });


        // The callback's type parameter hides the static type field inside this method, so the
        // switch reads the callback value: 1 likes, 2 ends signup, 3 opens a profile.
        radioStationAdapter.setmOnClick(new RadioStationAdapter.ItemOnClick() {
            @Override
            public void onClick(final int position, final Map<String, String> data, int type) {

                switch (type) {

                    /**
                     * 点赞
                     */
                    case 1:
                        // The row position travels with the post id so the matching row can be
                        // updated once the like is done.
                        presenter.addOrderGood(token, data.get("id"), position);
                        break;
                    case 2:
                        /**
                         * 结束报名
                         */
                        MessageDialog.show(fgtContext, "是否结束报名！", "", "确认", "取消")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // The end-signup request is sent only from the OK button;
                                        // choosing cancel sends nothing.
                                        presenter.endOrder(token, data.get("id"), position);
                                        return false;
                                    }
                                });

                        break;

                    case 3:
                        // A member whose sex value matches the viewer's getSex gets a toast and
                        // nothing opens; only a different value reaches panduan.
                        if (getSex.equals(data.get("sex"))) {
                            ToastUtil.show("不能查看同性别的人");
                        } else {
                            panduan(data);
                        }
                }
            }
        });
    }

    /**
     * http请求
     */
    private void http() {
        // The page goes to the server as a decimal string. type and city are passed as they
        // currently stand.
        presenter.getOrderList(token, page + "", type, city);
    }

    /**
     * 初始化必须在初始化数据前面
     */
    private void initView() {
        // The presenter receives this fragment as its RadioStationContract, the interface whose
        // methods below take the loaded data and action results.
        presenter = new RadioStationPresenter(this, fgtContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        radioStationAdapter = new RadioStationAdapter(getContext());
        radioStationAdapter.adpType(2);
        // The view_nomore layout is handed to the adapter as its no-more footer.
        radioStationAdapter.setNoMore(R.layout.view_nomore);
        recyclerView.setAdapter(radioStationAdapter);
        // Starting at page 1 makes the first reply take the replace branch in RadioSuccess.
        page = 1;
        WaitDialog.show(fgtContext, "数据加载中...");
        http();
    }

    /**
     * Both time options set type, collapse the dropdown, reset to page 1 and reload; text_time
     * only toggles the dropdown, text_gone_view only collapses it, text_right opens ReleaseDialog
     * and text_city opens the city picker.
     */
    @OnClick({R.id.text_release, R.id.text_time, R.id.text_gone_view, R.id.text_date, R.id.text_right, R.id.text_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_release:
                // type "1" goes with the label 发布时间 shown on textTime below, and type "2" with
                // 约会时间.
                type = "1";
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down);
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds are
                // set to the minimum size first; without them the arrow would have no size and not
                // appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textTime.setCompoundDrawables(null, null, drawable, null);
                thisCont = 1;
                textGoneView.setVisibility(View.GONE);
                textTime.setText("发布时间");
                WaitDialog.show(fgtContext, "数据加载中...");
                page = 1;
                http();
                break;
            case R.id.text_time:
                // When collapsed (1), the tap expands the dropdown and shows the ic_drop_down_true
                // arrow; when expanded (2), it collapses and restores ic_drop_down.
                if (thisCont == 1) {
                    drawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down_true);
                    thisCont = 2;
                    textGoneView.setVisibility(View.VISIBLE);
                } else {
                    drawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down);
                    thisCont = 1;
                    textGoneView.setVisibility(View.GONE);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textTime.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.text_gone_view:
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textTime.setCompoundDrawables(null, null, drawable, null);
                thisCont = 1;
                textGoneView.setVisibility(View.GONE);
                break;
            case R.id.text_date:
                type = "2";
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_drop_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textTime.setCompoundDrawables(null, null, drawable, null);
                thisCont = 1;
                textGoneView.setVisibility(View.GONE);
                textTime.setText("约会时间");
                WaitDialog.show(fgtContext, "数据加载中...");
                page = 1;
                http();
                break;
            case R.id.text_right:
                thisCont = 1;
                textGoneView.setVisibility(View.GONE);
                // ReleaseDialog is started as an Activity through an Intent, after the dropdown is
                // collapsed so it is closed on return.
                startActivity(new Intent(getContext(), ReleaseDialog.class));
                break;
            case R.id.text_city:
                // Request code 1 is the value onActivityResult checks before reading the chosen
                // city.
                startActivityForResult(new Intent(getContext(), CityListSelectActivity.class), 1);
                break;
        }
    }

    @Override
    public void RadioSuccess(List<Map<String, String>> data) {
        // Both indicators are stopped because the same reply answers a pull-to-refresh, a
        // load-more or a direct reload, and this method cannot tell which one started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // On page 1 the adapter is cleared and refilled; on a later page a null list shows the
        // no-more-data toast and leaves the rows as they are, otherwise the rows are appended.
        if (page == 1) {
            radioStationAdapter.clear();
            radioStationAdapter.addAll(data);
        } else {
            if (data == null) {
                ToastUtil.show("没有更多数据了");
            } else {
                radioStationAdapter.addAll(data);
            }

        }
    }

    @Override
    public void RadioFailed(String msg) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * 点赞
     *
     * @param item
     */
    @Override
    public void addOrderGood(int item, int count) {

        // count 2 removes the row at item; any other count marks it liked with good "2" and adds
        // one to good_count, e.g. "7" becomes "8", then redraws only that row.
        List<Map<String, String>> allData = radioStationAdapter.getAllData();
        if (count == 2) {
            radioStationAdapter.remove(item);
        } else {
            String good_count = allData.get(item).get("good_count");
            allData.get(item).put("good", "2");
            // good_count is held as a string, so it is parsed, raised and turned back into a
            // string; a missing or non-numeric value makes Integer.valueOf throw.
            allData.get(item).put("good_count", (Integer.valueOf(good_count) + 1) + "");
            radioStationAdapter.notifyItemChanged(item);
        }

    }

    @Override
    public void addEnlist(int item) {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled picker leaves city and the
        // list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The picked city string is both shown and sent as the city filter. Until a city is
            // picked, city is null in every request.
            city = data.getExtras().getString("city");
            textCity.setText(city);
            // Resetting to page 1 makes the reload replace the list for the new city.
            page = 1;
            http();

        }
    }

    /**
     * 报名人数加1
     *
     * @param item
     */
    public void itemCount(int item) {

        // Adds one to the row's baoming_count, e.g. "3" to "4", sets baoming to "1" and redraws
        // just that row.
        List<Map<String, String>> allData = radioStationAdapter.getAllData();
        String baoming_count = allData.get(item).get("baoming_count");
        allData.get(item).put("baoming_count", (Integer.valueOf(baoming_count) + 1) + "");
        allData.get(item).put("baoming", "1");
        radioStationAdapter.notifyItemChanged(item);
    }

    /**
     * 判断VIP逻辑
     *
     * @param thisdata
     */
    private void panduan(final Map<String, String> thisdata) {

        // For getSex "1", only getVip "1" triggers the server check and any other value opens the
        // profile at once; for any other getSex, getIdentification "1" triggers the check and any
        // other value opens it at once.
        if (getSex.equals("1")) {
            if (getVip.equals("1")) {
                // Index/seeCount is posted with token and cover_member_id; reply code -1 shows
                // BaseActivity.alerDialog, 1 reads data, 0 shows the server message, and any other
                // code does nothing.
                HttpRequest.POST(fgtContext, "Index/seeCount", new Parameter()
                                .add("token", token)
                                .add("cover_member_id", thisdata.get("member_id")),
                        new ResponseListener() {
                            @Override
                            public void onResponse(String response, Exception error) {
                                // In this branch a network error shows 网络异常 and nothing opens.
                                if (error != null) {
                                    ToastUtil.show("网络异常");
                                } else {
                                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                    if (map.get("code").equals("-1")) {
                                        BaseActivity.alerDialog.show();
                                    } else if (map.get("code").equals("1")) {
                                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                                        // look "1" opens the profile at once and skips the count
                                        // check.
                                        if (data.get("look").equals("1")) {
                                            DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
                                        } else {
                                            // count 1 to 3 shows the remaining count with the
                                            // daily total, e.g. count "2" gives 剩余机会2, with an
                                            // upgrade button and a continue button; count 0 only
                                            // shows a toast; any other value, e.g. 5 or -1, opens
                                            // the profile directly.
                                            int count = Integer.valueOf(data.get("count"));
                                            if (count <= 3 && count > 0) {
                                                MessageDialog.show(fgtContext, "剩余机会" + data.get("count"), "非会员每天只能查看" + data.get("total") + "位女士",
                                                        "升级会员", "继续查看")
                                                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                            @Override
                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                // The OK button opens VipActivity; the cancel
                                                                // button, labelled 继续查看, opens the profile anyway.
                                                                VipActivity.start(me, "1", 1);
                                                                return false;
                                                            }
                                                        })
                                                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                            @Override
                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
                                                                return false;
                                                            }
                                                        });

                                            } else if (count == 0) {
                                                ToastUtil.show("您没有次数了");
                                            } else {
                                                DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
                                            }
                                        }

                                    } else if (map.get("code").equals("0")) {
                                        ToastUtil.show(map.get("message"));
                                    }
                                }

                            }
                        });
            } else {
                DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
            }
        } else {
            if (getIdentification.equals("1")) {
                HttpRequest.POST(fgtContext, "Index/seeCount", new Parameter()
                                .add("token", token)
                                .add("cover_member_id", thisdata.get("member_id")),
                        new ResponseListener() {
                            @Override
                            public void onResponse(String response, Exception error) {
                                // In this branch a network error is not reported; only a reply
                                // with a null error is read.
                                if (error == null) {
                                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                    if (map.get("code").equals("-1")) {
                                        BaseActivity.alerDialog.show();
                                    } else if (map.get("code").equals("1")) {
                                        Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));

                                        // count is parsed before look is checked, so data must
                                        // hold a numeric count even when look is "1", or
                                        // Integer.valueOf throws.
                                        int count = Integer.valueOf(data.get("count"));
                                        if (data.get("look").equals("1")) {
                                            DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
                                        } else {

                                            // Same count rules as above: 1 to 3 prompts, 0 shows a
                                            // toast, anything else opens directly; here the
                                            // upgrade button is replaced by 去认证.
                                            if (count <= 3 && count > 0) {
                                                MessageDialog.show(fgtContext, "剩余机会" + data.get("count"), "未认证每天只能查看" + data.get("total") + "位男士",
                                                        "去认证", "继续查看")
                                                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                            @Override
                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                // AuthenticationCenterActivity is started with
                                                                // dataSize set to 1 in its extras bundle.
                                                                Intent intent = new Intent(fgtContext, AuthenticationCenterActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putInt("dataSize", 1);
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                                return false;
                                                            }
                                                        })
                                                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                            @Override
                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
                                                                return false;
                                                            }
                                                        });

                                            } else if (count == 0) {
                                                ToastUtil.show("您没有次数了请先认证");
                                            } else {
                                                DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
                                            }
                                        }

                                    } else if (map.get("code").equals("0")) {
                                        ToastUtil.show(map.get("message"));
                                    }
                                }

                            }
                        });
            } else {
                // With getIdentification other than "1", the profile opens without asking the
                // server.
                DetailInterfaceActivity.start(getContext(), thisdata.get("member_id"), "1");
            }
        }
    }
}
