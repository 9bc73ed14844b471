/*
 * Shows four notification rows, each with an unread badge, latest content and time, and opens a
 * detail list when a row is tapped. onInitView builds the presenter with this fragment as its
 * contract. Each onResume asks it for the summary using the token, and the presenter answers
 * through Success, Failed or showLoading. Success fills row i+1 from list entry i, and each tap
 * passes a fixed category number from 1 to 4 to SystemNewsActivity.start.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.contract.SystemNotificationContract;
import com.talvobex.zdl.socialproject.mvp.presenter.SystemNotificationPresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SystemNewsActivity;

import java.util.List;
import java.util.Map;

public class SystemNotificationFragment extends BaseFragment implements SystemNotificationContract {
    @BindView(R.id.ll_system_news)
    LinearLayout llSystemNews;
    @BindView(R.id.ll_radio_broadcast)
    LinearLayout llRadioBroadcast;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.ll_payment_reminder)
    LinearLayout llPaymentReminder;
    @BindView(R.id.text_1)
    TextView text_1;
    @BindView(R.id.text_2)
    TextView text_2;
    @BindView(R.id.text_3)
    TextView text_3;
    @BindView(R.id.text_4)
    TextView text_4;
    @BindView(R.id.text_context_1)
    TextView text_context_1;
    @BindView(R.id.text_context_2)
    TextView text_context_2;
    @BindView(R.id.text_context_3)
    TextView text_context_3;
    @BindView(R.id.text_context_4)
    TextView text_context_4;
    @BindView(R.id.text_time_1)
    TextView text_time_1;
    @BindView(R.id.text_time_2)
    TextView text_time_2;
    @BindView(R.id.text_time_3)
    TextView text_time_3;
    @BindView(R.id.text_time_4)
    TextView text_time_4;

    private SystemNotificationPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_system_notification;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Passing this as the contract is what lets the presenter call Success, Failed and
        // showLoading back.
        presenter = new SystemNotificationPresenter(this, fgtContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from a SystemNewsActivity started by a
        // row tap.
        presenter.getSystemNotice(token);
    }

    /**
     * Each row maps to one fixed number, 1 to 4, that SystemNewsActivity.start receives.
     */
    @OnClick({R.id.ll_system_news, R.id.ll_radio_broadcast, R.id.ll_evaluate, R.id.ll_payment_reminder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_system_news:
                SystemNewsActivity.start(getContext(),1);
                break;
            case R.id.ll_radio_broadcast:
                SystemNewsActivity.start(getContext(),2);

                break;
            case R.id.ll_evaluate:
                SystemNewsActivity.start(getContext(),3);
                break;
            case R.id.ll_payment_reminder:
                SystemNewsActivity.start(getContext(),4);
                break;
        }
    }

    /**
     * Sets an empty Bundle, so getArguments is non-null, but nothing in this class reads it.
     */
    public static SystemNotificationFragment newInstance() {
        SystemNotificationFragment fragment = new SystemNotificationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only entries 0 to 3 are used; extra entries are ignored and a shorter list leaves the
     * remaining rows untouched. A null or "0" count hides the badge, while for example "3" shows
     * it reading 3. The text is set either way, so a null count leaves an empty hidden badge.
     */
    @Override
    public void Success(List<Map<String, String>> data) {
        for (int i = 0; i < data.size(); i++) {
            switch (i) {
                case 0:
                    if (data.get(i).get("count") == null || data.get(i).get("count").equals("0")) {
                        text_1.setVisibility(View.GONE);
                    } else {
                        text_1.setVisibility(View.VISIBLE);
                    }
                    text_1.setText(data.get(i).get("count"));
                    text_time_1.setText(data.get(i).get("create_time"));
                    text_context_1.setText(data.get(i).get("content"));

                    break;
                case 1:
                    if (data.get(i).get("count") == null || data.get(i).get("count").equals("0")) {
                        text_2.setVisibility(View.GONE);
                    } else {
                        text_2.setVisibility(View.VISIBLE);
                    }
                    text_2.setText(data.get(i).get("count"));
                    text_time_2.setText(data.get(i).get("create_time"));

                    text_context_2.setText(data.get(i).get("content"));
                    break;
                case 2:
                    if (data.get(i).get("count") == null || data.get(i).get("count").equals("0")) {
                        text_3.setVisibility(View.GONE);
                    } else {
                        text_3.setVisibility(View.VISIBLE);
                    }
                    text_3.setText(data.get(i).get("count"));
                    text_time_3.setText(data.get(i).get("create_time"));

                    text_context_3.setText(data.get(i).get("content"));
                    break;
                case 3:
                    if (data.get(i).get("count") == null || data.get(i).get("count").equals("0")) {
                        text_4.setVisibility(View.GONE);
                    } else {
                        text_4.setVisibility(View.VISIBLE);
                    }
                    text_4.setText(data.get(i).get("count"));
                    text_time_4.setText(data.get(i).get("create_time"));

                    text_context_4.setText(data.get(i).get("content"));
                    break;

            }
        }

    }

    /**
     * A failure leaves all rows as they were and shows nothing.
     */
    @Override
    public void Failed(String msg) {
    }

    @Override
    public void showLoading() {
        WaitDialog.show(fgtContext, "数据加载中");
    }

}
