/*
 * Bottom-sheet picker whose title, layout and list mode come from the "count" extra read in
 * initView. Modes 1 and 3 use a one-column list, while 2 and 4 use a four-column grid. Mode 1 asks
 * the presenter for rows, which arrive in loginSuccess, and mode 3 shows six fixed time slots
 * built by time(). Each row map carries a "count" flag that a tap toggles between "1" and "2".
 * Mode 3 returns the tapped slot at once, and the other modes return all rows flagged "2" when
 * text_parent is tapped.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.EditorialMaterialsContract;
import com.talvobex.zdl.socialproject.mvp.presenter.EditoriaMaterialsPresenter;
import com.talvobex.zdl.socialproject.utils.dialog.adapter.BottomAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomDialog extends BaseActivity implements EditorialMaterialsContract {

    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.recycerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_context)
    FrameLayout flContext;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.ll_gone_lanjie)
    LinearLayout ll_gone_lanjie;
    private BottomAdapter bottomAdapter;
    private EditoriaMaterialsPresenter editoriaMaterialsPresenter;
    /**
     * Mode string from the "count" extra; it picks the layout in initView and, when "3", makes a
     * row tap finish the dialog.
     */
    private String type;
    /**
     * Backing list for mode 3 only; in mode 1 the adapter is given the presenter's list instead.
     */
    private List<Map<String, String>> list;
    @BindView(R.id.text_parent)
    TextView textParent;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bottom_dialog;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Created before initView because mode 1 asks it for data there; initData must follow
        // initView since it needs the adapter that initView creates.
        editoriaMaterialsPresenter = new EditoriaMaterialsPresenter(this, this);
        initView();
        initData();
    }


    private void initData() {
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works on the adapter's own row maps, so these flags are what the text_parent
                // handler later reads.
                List<Map<String, String>> mapList = bottomAdapter.getData();
                String count = mapList.get(position).get("count");
                // count is read before either put, so the second test still sees the old value:
                // "1" becomes "2" and "2" becomes "1", and neither flips back within one tap.
                if (count.equals("1")) {
                    mapList.get(position).put("count", "2");
                }
                if (count.equals("2")) {
                    mapList.get(position).put("count", "1");
                }
                bottomAdapter.notifyDataSetChanged();

                // In mode 3 a single tap is the whole choice: tapping 中午 at position 1 returns
                // name 中午 and appointment_am "2", since the slot number is position + 1.
                if (type.equals("3")) {
                    String name = mapList.get(position).get("name");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("name", name);
                    bundle.putString("appointment_am", position + 1 + "");
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void initView() {
        list = new ArrayList<>();
        // The mode must be one of "1" to "4", because only those branches create bottomAdapter,
        // which the last two lines of this method use.
        type = getIntent().getStringExtra("count");
        if (type.equals("1")) {
            textTitle.setText("期望对象");

            // Rows for this mode come back through loginSuccess, which hands them to the adapter
            // created below.
            editoriaMaterialsPresenter.getIndex();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            bottomAdapter = new BottomAdapter(R.layout.list_bottom);
        } else if (type.equals("2")) {
            textTitle.setText("她的真实评价");
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            bottomAdapter = new BottomAdapter(R.layout.list_bottom_h);
        } else if (type.equals("3")) {
            textTitle.setText("选择时间");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            bottomAdapter = new BottomAdapter(R.layout.list_dialog_time);
            // Mode 3 hides both buttons, since a tap on a row already returns the choice.
            textCenter.setVisibility(View.GONE);
            textParent.setVisibility(View.GONE);

            time();

            bottomAdapter.setNewData(list);
        } else if (type.equals("4")) {
            textTitle.setText("我的评价");
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            bottomAdapter = new BottomAdapter(R.layout.list_bottom_h);
        }

        // The adapter also gets the mode as an int, e.g. "4" becomes 4.
        bottomAdapter.setType(Integer.valueOf(type));
        recyclerView.setAdapter(bottomAdapter);
    }

    /**
     * Appends six slots to list, each flagged "1", in the order 上午, 中午, 下午, 晚上, 通宵, 一整天, so
     * positions 0 to 5 map to appointment_am "1" to "6".
     */
    private void time() {

        Map<String, String> morning = new ArrayMap<>();
        morning.put("count", "1");
        morning.put("name", "上午");
        list.add(morning);

        Map<String, String> noon = new ArrayMap<>();
        noon.put("count", "1");
        noon.put("name", "中午");
        list.add(noon);

        Map<String, String> afternoon = new ArrayMap<>();
        afternoon.put("count", "1");
        afternoon.put("name", "下午");
        list.add(afternoon);

        Map<String, String> evening = new ArrayMap<>();
        evening.put("count", "1");
        evening.put("name", "晚上");
        list.add(evening);

        Map<String, String> allNight = new ArrayMap<>();
        allNight.put("count", "1");
        allNight.put("name", "通宵");
        list.add(allNight);

        Map<String, String> allDay = new ArrayMap<>();
        allDay.put("count", "1");
        allDay.put("name", "一整天");
        list.add(allDay);
    }

    @Override
    public void showLoading() {
        WaitDialog.show(me, "数据加载中");
    }

    @OnClick({R.id.text_center, R.id.fl_context, R.id.text_parent, R.id.ll_gone_lanjie})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both text_center and fl_context close without setting a result, so the caller sees
            // RESULT_CANCELED.
            case R.id.text_center:
                finish();
                break;
            case R.id.fl_context:
                finish();
                break;
            case R.id.text_parent:
                String id = "";
                String name = "";
                List<Map<String, String>> list = bottomAdapter.getData();
                if (list != null) {
                    // Collects every row flagged "2"; e.g. rows {id 3, name A} and {id 7, name B}
                    // give "3,7" and "A,B" once the trailing commas are cut.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).get("count").equals("2")) {
                            id += list.get(i).get("id") + ",";
                            name += list.get(i).get("name") + ",";
                        }
                    }
                    // With nothing selected, id stays empty, so the dialog neither returns
                    // anything nor closes.
                    if (!TextUtils.isEmpty(id)) {
                        id = id.substring(0, id.length() - 1);
                        name = name.substring(0, name.length() - 1);


                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putString("id", id);
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.ll_gone_lanjie:
                // swallows clicks on the panel so they don't close the dialog
                break;
        }
    }

    /**
     * Starts without a request code, so a result set by this dialog never reaches the caller.
     */
    public static void start(Context me, String count) {
        Intent intent = new Intent(me, BottomDialog.class);
        intent.putExtra("count", count);
        me.startActivity(intent);
    }

    /**
     * tag is the request code under which the caller receives id and name, or name and
     * appointment_am in mode 3.
     */
    public static void start(Activity me, String count, int tag) {
        Intent intent = new Intent(me, BottomDialog.class);
        intent.putExtra("count", count);
        me.startActivityForResult(intent, tag);
    }

    @Override
    public void loginSuccess(List<Map<String, String>> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("count", "1");
        }
        bottomAdapter.setNewData(list);
    }

    @Override
    public void loginFailed(String msg) {

    }
}
