/*
 * Shows a member's evaluation labels as chips in a flow layout and, in edit mode, lets the user
 * toggle them and submit the choice. start packs member_id, count and sex into the intent.
 * onInitialization reads them, sets the title from sex and asks FlowPresenter for the label list,
 * which arrives in flowSuccess. Each label map is kept in data, and the listener from initEvents
 * flips that map's is_comment flag in place, so onViewClicked later reads the user's choices
 * straight from data. The count extra sets the mode: "2" enables toggling, and "1" makes the
 * confirm button just close.
 */
package com.talvobex.zdl.socialproject.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvobex.zdl.talvobex.utils.FlowLayout;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.FlowContract;
import com.talvobex.zdl.socialproject.utils.dialog.presenter.FlowPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowDialog extends BaseActivity implements FlowContract {

    @BindView(R.id.text_parent)
    TextView textParent;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.fl_context)
    FrameLayout flContext;
    @BindView(R.id.text_title)
    TextView text_title;
    private String member_id;
    private FlowPresenter presenter;
    /**
     * Label maps from the last flowSuccess, in display order. The index handed to initEvents
     * points into this list, so the list must only be replaced together with a rebuild of the
     * chips.
     */
    private List<Map<String, String>> data;
    /**
     * Comma-separated label_id values of the selected labels, rebuilt on each confirm tap.
     */
    private String labels = "";
    private LinearLayout.LayoutParams layoutParams;
    /**
     * The count extra, used as a mode flag. It is compared with equals, so it must be non-null by
     * the time a chip or the confirm button is tapped.
     */
    private String thiscount;
    /**
     * Stays null when the extra is absent; chips are then coloured by their count rather than by
     * is_comment.
     */
    private String sex;

    /**
     * Everything travels as strings, and these keys must match the ones read in onInitialization.
     */
    public static void start(Context context, String member_id, String count, String sex) {
        Bundle bundle = new Bundle();
        bundle.putString("member_id", member_id);
        bundle.putString("count", count);
        bundle.putString("sex", sex);
        Intent intent = new Intent(context, FlowDialog.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_flow;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        data = new ArrayList<>();
        member_id = getIntent().getExtras().getString("member_id");
        thiscount = getIntent().getExtras().getString("count");
        if (getIntent().getExtras().getString("sex") != null) {
            sex = getIntent().getExtras().getString("sex");
        }

        // A sex of "1" selects the 他 title and any other non-empty value selects the 她 title. An
        // empty or missing sex keeps the layout's own title.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                text_title.setText("他的真实评价");
            } else {
                text_title.setText("她的真实评价");
            }
        }
        presenter = new FlowPresenter(me, this);
        // The list is delivered to flowSuccess, which adds each chip with the layoutParams built
        // below.
        presenter.commentList(token, member_id);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single params object with fixed pixel margins is shared by every chip view.
        layoutParams.setMargins(10, 5, 10, 5);
    }

    /**
     * index is the chip's position in data, and the listener edits that map, so the toggle
     * persists until confirm reads it. Outside mode "2", taps do nothing. Example: a chip with
     * is_comment "2" tapped once becomes "1" with the false background; tapped again, it returns
     * to "2" with the true background.
     */
    private void initEvents(TextView textView, int index) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thiscount.equals("2")) {
                    Map<String, String> map = data.get(index);
                    if (map.get("is_comment").equals("2")) {
                        map.put("is_comment", "1");
                        textView.setBackgroundResource(R.drawable.drawable_flow_false);
                    } else {
                        map.put("is_comment", "2");
                        textView.setBackgroundResource(R.drawable.drawable_flow_true);
                    }
                }
            }
        });
    }

    @Override
    public void flowSuccess(List<Map<String, String>> list) {
        // Clearing views and data together keeps a repeated delivery from doubling the chips and
        // keeps view positions equal to indexes into data.
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        data.clear();
        data.addAll(list);
        for (int i = 0; i < data.size(); i++) {
            TextView tv = new TextView(this);
            tv.setPadding(30, 20, 30, 20);
            String label_name = data.get(i).get("label_name");
            String labelCount = data.get(i).get("count");
            // Example: label_name "A" with count "3" is shown as A(3).
            label_name = label_name + "(" + labelCount + ")";
            tv.setText(label_name);
            tv.setMaxEms(10);
            tv.setSingleLine();
            // Without sex, the chip shows whether the label was given at all: count 0 gets the
            // false background and any other number gets the true one. With sex, it shows the
            // stored is_comment flag, where "2" means selected. A label with an empty count gets
            // no background.
            if (TextUtils.isEmpty(sex)) {
                String count = data.get(i).get("count");//后台数据
                if (!TextUtils.isEmpty(count)) {
                    if (Integer.valueOf(count) == 0) {
                        tv.setBackgroundResource(R.drawable.drawable_flow_false);
                    } else {
                        tv.setBackgroundResource(R.drawable.drawable_flow_true);
                    }
                }
            } else {
                String is_comment = data.get(i).get("is_comment");
                if (is_comment.equals("2")) {
                    tv.setBackgroundResource(R.drawable.drawable_flow_true);
                } else {
                    tv.setBackgroundResource(R.drawable.drawable_flow_false);
                }
            }
            tv.setTextColor(me.getResources().getColor(R.color.white));
            initEvents(tv, i);
            tv.setLayoutParams(layoutParams);
            flowLayout.addView(tv, layoutParams);
        }
    }

    @Override
    public void flowFailed(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @OnClick({R.id.text_parent, R.id.text_center, R.id.fl_context})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_parent:
                // Mode "1" is view only, so confirm just closes the screen.
                if (thiscount.equals("1")) {//查看
                    finish();
                } else {
                    if (data.size() != 0 || data != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Collects label_id for each label whose flag is "2". Example: ids 4, 7
                        // and 9 with flags "2", "1" and "2" give "4,9,", which becomes "4,9" after
                        // the trim below. With nothing selected, labels ends up empty.
                        for (int i = 0; i < data.size(); i++) {
                            String is_comment = data.get(i).get("is_comment");
                            if (is_comment.equals("2")) {
                                stringBuffer.append(data.get(i).get("label_id"))
                                        .append(",");
                            }
                        }
                        labels = stringBuffer.toString();
                        // drop the trailing separator
                        if (labels.length() > 0) {
                            labels = labels.substring(0, labels.length() - 1);
                        }
                    }
                    Log.d("addComment", "===============" + labels);
                    // The screen stays open after sending. The presenter receives the ids, which
                    // may be an empty string.
                    presenter.addComment(token, member_id, labels);
                }
                break;
            // The center text and the outer frame both close the screen without submitting.
            case R.id.text_center:
                finish();
                break;
            case R.id.fl_context:
                finish();
                break;
        }
    }
}
