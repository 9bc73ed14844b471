/*
 * Shows one tab of a paged member list. Filters set through getCity, together with page, go to
 * DHomePresenter.getIndex; Success then replaces the list for page 1 or appends later pages to
 * DHomeAdapter. Pull-to-refresh resets page to 1, and load-more raises it before calling http
 * again. Tapping a row either sends a like through DetaillnterfacePresenter or runs panduan, which
 * may ask the server for a remaining view count before opening DetailInterfaceActivity. A String
 * posted on EventBus is read as a row position and flips that row's is_like, but only in the
 * fragment held in the static opener.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.easeui.utils.Preferences;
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
import com.talvobex.zdl.socialproject.mvp.contract.DHomeContract;
import com.talvobex.zdl.socialproject.mvp.contract.DetaillnterfaceContract;
import com.talvobex.zdl.socialproject.mvp.presenter.DHomePresenter;
import com.talvobex.zdl.socialproject.mvp.presenter.DetaillnterfacePresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.DHomeAdapter;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DHomeFragment extends BaseFragment implements DHomeContract, DetaillnterfaceContract {
    @BindView(R.id.recycerView)
    RecyclerView recycerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Empty-state view that Success shows in place of the list when page 1 comes back null or
     * empty.
     */
    @BindView(R.id.frame_gone)
    FrameLayout frame_gone;
    private DHomeAdapter dHomeAdapter;
    private DHomePresenter dHomePresenter;
    /**
     * Carries the like request from a row tap; the DetaillnterfaceContract callbacks it can call
     * here are empty.
     */
    public DetaillnterfacePresenter presenter;
    /**
     * This tab's page. Any new query sets it to 1, load-more increments it, and Success reads it to
     * choose between replacing and appending.
     */
    public int page = 1;
    /**
     * Filter values passed to getIndex and written by getCity. Until then, as field defaults, type
     * is 0 and sex and city are null.
     */
    public int type;
    private String sex;
    /**
     * Static, so every instance of this tab sends the coordinates last given to any of them
     * through getCity.
     */
    public static String jingdu, weidu;
    public String city;
    /**
     * Footer inflated once in initView and handed to the adapter. Its text_error is shown when a
     * later page comes back empty and hidden whenever rows are added.
     */
    private View error;
    /** The tab whose row opened the profile last: only its row follows a like made there. */
    private static DHomeFragment opener;
    private TextView text_error;

    @Subscribe
    @Override
    public void onInitView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; the view is built again when the tabs are
        // rebuilt, and EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(DHomeFragment.this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        dHomeAdapter.setmOnClick(new DHomeAdapter.AdpItemOnClick() {
            @Override
            public void onClick(final int position, final Map<String, String> thisdata, final int type) {

                // This type is the adapter's click kind and shadows the filter field. A value of 0
                // means the like control, and any other value opens the profile through panduan.
                if (type == 0) {
                    presenter.addMylike(token, thisdata.get("id"));
                } else {
                    //设置下拉刷新高度消失
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    panduan(thisdata, position);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets page to 1 so that Success replaces the rows rather than appending
                // them.
                page = 1;
                http();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more raises page first, so Success takes the else branch and appends.
                page++;
                http();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the list request from the stored filters and page. The presenter is also created
     * here, so a call that arrives before initView still has one. When the inherited token is
     * null, it falls back to the value saved under "user"/"token" in Preferences. String
     * concatenation sends a null coordinate as the text "null".
     */
    public void http() {
        if (dHomePresenter == null)
            dHomePresenter = new DHomePresenter(this, fgtContext);
        if (null == token) {
            token = Preferences.getInstance().getString(me, "user", "token");
        }
        dHomePresenter.getIndex(token, sex, "" + jingdu, "" + weidu, "" + page, "" + type, city, "");
    }

    /**
     * Sets up the list with the no-more footer, then shows the wait dialog and loads page 1 with
     * whatever filters are stored at that moment.
     */
    private void initView() {
        if (dHomePresenter == null)
            dHomePresenter = new DHomePresenter(this, fgtContext);
        presenter = new DetaillnterfacePresenter(fgtContext, this);
        recycerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dHomeAdapter = new DHomeAdapter(getContext());
        dHomeAdapter.setJump(1);
        error = getLayoutInflater().inflate(R.layout.view_nomore, null);
        text_error = error.findViewById(R.id.text_error);
        dHomeAdapter.setNoMore(error);
        recycerView.setAdapter(dHomeAdapter);
        WaitDialog.show(fgtContext, "数据加载中...");
        page = 1;
        http();
    }

    @NonNull
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dhome;
    }

    public static DHomeFragment newInstance() {
        return new DHomeFragment();
    }

    @Override
    public void Success(List<Map<String, String>> data) {
        //设置下拉刷新状态
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        Log.d("refreshLayout", "========page=========" + page);
        // Page 1 replaces everything: a null or empty reply swaps in frame_gone, any rows are
        // shown in place of the old ones, and the footer text is hidden.
        if (page == 1) {
            if (data == null || data.size() == 0) {
                //为null或者数据为0显示无数据
                frame_gone.setVisibility(View.VISIBLE);
                recycerView.setVisibility(View.GONE);
            } else {
                frame_gone.setVisibility(View.GONE);
                recycerView.setVisibility(View.VISIBLE);
            }
            dHomeAdapter.clear();
            dHomeAdapter.addAll(data);
            text_error.setVisibility(View.GONE);
        } else {
            //拿到适配器里面的值
            List<Map<String, String>> allData = dHomeAdapter.getAllData();
            //新数据的末尾和适配器末尾的数据是不是一致
            if (allData == null || data == null || allData.size() == 0 || data.size() == 0) {
                //为null或者数据为0显示无更多数据
                text_error.setVisibility(View.VISIBLE);
                return;
            } else if (allData.get(allData.size() - 1).get("id").equals(data.get(data.size() - 1).get("id"))) {
                //末尾一致,说明没有新数据
            } else {
                // Example: if the rows end with id "42" and the reply ends with "57", the reply is
                // appended. A reply that also ends with "42" is taken as a repeat of the last page
                // and dropped.
                dHomeAdapter.addAll(data);
                text_error.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void Failed(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void DetaSuccess(Map<String, String> data) {

    }

    @Override
    public void isPay(Map<String, String> data, String type, String do_type) {

    }

    @Override
    public void memberInfor() {
        // Presenter callback that reloads with the current filters and the current page, without
        // resetting page.
        http();
    }

    /**
     * Stores the new filters, resets to page 1 and reloads at once, without the wait dialog, once the
     * list exists.
     */
    public void getCity(String mjingdu, String mweidu, String city_name, String msex, final int mtype) {
        //获取用户点击的类型
        sex = msex;
        type = mtype;
        city = city_name;
        jingdu = mjingdu;
        weidu = mweidu;
        Log.d("getCity", "=====sex===========" + sex);
        Log.d("getCity", "=======type=========" + type);
        Log.d("getCity", "==========city======" + city);
        Log.d("getCity", "========jingdu========" + jingdu);
        Log.d("getCity", "========weidu========" + weidu);
        page = 1;
        // Before its views exist the fragment only keeps the filters: initView loads the list then.
        if (dHomeAdapter != null) {
            http();
        }
    }

    /**
     * Unlike the other overload, the last argument only decides whether to reload. city_name is
     * stored as the filter, since the parameter city shadows the field. When city is empty or
     * null, the new filters are kept, but page is not reset and nothing is fetched.
     */
    public void getCity(String mjingdu, String mweidu, String city_name, String msex, final int mtype, String city) {
        //获取用户点击的类型
        sex = msex;
        type = mtype;
        this.city = city_name;
        jingdu = mjingdu;
        weidu = mweidu;
        Log.d("getCity", "================" + city_name);
        if (!TextUtils.isEmpty(city)) {
            WaitDialog.show(fgtContext, "数据加载中...");
            page = 1;
            http();
        }
    }


    /**
     * The event text is parsed as a row index, and that row's is_like is flipped in the adapter's
     * own map before only that row is redrawn. Example: item "3" with is_like "1" at row 3 becomes
     * "2". The opener check keeps every other tab from flipping its own row at the same index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String item) {
        //刷新局部的item位置
        List<Map<String, String>> allData = dHomeAdapter.getAllData();
        if (opener != this || allData == null || item == null)
            return;
        // Any value other than "1", including "2", becomes "1".
        if (allData.get(Integer.valueOf(item)).get("is_like").equals("1")) {
            dHomeAdapter.getAllData().get(Integer.valueOf(item)).put("is_like", "2");
        } else {
            dHomeAdapter.getAllData().get(Integer.valueOf(item)).put("is_like", "1");
        }
        dHomeAdapter.notifyItemChanged(Integer.valueOf(item));
    }

    /**
     * Decides whether the profile opens at once. When getSex is "1", a getVip of "1" queries
     * Index/seeCount first, and any other value opens immediately. Otherwise, a getIdentification
     * of "1" queries first, and anything else opens immediately. opener is set before any request
     * so that onMessageEvent acts only in this tab.
     */
    private void panduan(final Map<String, String> thisdata, final int position) {
        opener = this;
        if (getSex.equals("1")) {
            if (getVip.equals("1")) {
                HttpRequest.POST(fgtContext, "Index/seeCount",
                        new Parameter()
                                .add("token", token)
                                .add("cover_member_id", thisdata.get("id")),
                        new ResponseListener() {
                            @Override
                            public void onResponse(String response, Exception error) {
                                // A request error does nothing. Code -1 shows the shared dialog
                                // from BaseActivity and stops before any count is read.
                                if (error == null) {
                                    Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);
                                    if (stringStringMap.get("code").equals("-1")) {
                                        BaseActivity.alerDialog.show();
                                        return;
                                    }
                                    if (stringStringMap.get("code").equals("1")) {
                                        Map<String, String> stringStringMaps = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("data"));
                                        // look "1" opens the profile without reading count at all.
                                        if ("1".equals(stringStringMaps.get("look"))) {
                                            //查看过这个女士
                                            DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
                                        } else {
                                            // As in the branch below, a missing count stops here.
                                            if (stringStringMaps.get("count") == null)
                                                return;
                                            int count = Integer.valueOf(stringStringMaps.get("count"));
                                            // count 1 to 3 asks first: OK goes to VipActivity and
                                            // cancel opens the profile. 0 only shows a toast.
                                            // Anything else, such as 5 or a negative number, opens
                                            // directly.
                                            if (count <= 3 && count > 0) {
                                                //没查看,count少于3提示次数
                                                MessageDialog.show(fgtContext, "剩余机会" + stringStringMaps.get("count"), "非会员每天只能查看" + stringStringMaps.get("total") + "位女士", "升级会员", "继续查看")
                                                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                            @Override
                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("count", "1");
                                                                bundle.putInt("weixin", 1);
                                                                Intent intent = new Intent(fgtContext, VipActivity.class);
                                                                intent.putExtras(bundle);
                                                                fgtContext.startActivity(intent);
                                                                return false;
                                                            }
                                                        })
                                                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                            @Override
                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                //有次数跳进行下一步
                                                                DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
                                                                return false;
                                                            }
                                                        });
                                            } else if (count == 0) {
                                                ToastUtil.show("您没有次数了");
                                            } else {
                                                DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
                                            }
                                        }
                                    } else if (stringStringMap.get("code").equals("0")) {
                                        ToastUtil.show(stringStringMap.get("message"));
                                    }
                                }
                            }
                        });
            } else {
                DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
            }
        } else {
            //未认证
            if (getIdentification.equals("1")) {
                HttpRequest.POST(fgtContext, "Index/seeCount",
                        new Parameter()
                                .add("token", token)
                                .add("cover_member_id", thisdata.get("id")),
                        new ResponseListener() {
                            @Override
                            public void onResponse(String response, Exception error) {
                                if (error == null) {
                                    Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);
                                    if (stringStringMap.get("code").equals("-1")) {
                                        BaseActivity.alerDialog.show();
                                        return;
                                    }
                                    if (stringStringMap.get("code").equals("1")) {
                                        Map<String, String> stringStringMaps = JSONUtils.parseKeyAndValueToMap(stringStringMap.get("data"));
                                        // Here count is checked and parsed before look, so a reply
                                        // with no count stops even when look is "1".
                                        if (stringStringMaps.get("count") == null)
                                            return;
                                        int count = Integer.valueOf(stringStringMaps.get("count"));
                                        if ("1".equals(stringStringMaps.get("look"))) {
                                            //查看过这个男士
                                            DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
                                        } else if (count <= 3 && count > 0) {
                                            MessageDialog.show(fgtContext, "剩余机会" + stringStringMaps.get("count"), "未认证每天只能查看" + stringStringMaps.get("total") + "位男士", "去认证", "继续查看")
                                                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                        @Override
                                                        public boolean onClick(BaseDialog baseDialog, View v) {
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
                                                            DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
                                                            return false;
                                                        }
                                                    });
                                        } else if (count == 0) {
                                            ToastUtil.show("您没有次数了请先认证");
                                        } else {
                                            DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
                                        }
                                    } else {
                                        // Unlike the other branch, every code other than -1 and 1
                                        // shows the server message.
                                        ToastUtil.show(stringStringMap.get("message"));
                                    }
                                }
                            }
                        });
            } else {
                //认证
                DetailInterfaceActivity.start(fgtContext, thisdata.get("id"), "1", position);
            }
        }
    }
}
