/*
 * A profile form with nickname, city, birthday, a choice made in BottomDialog, WeChat, QQ, height,
 * weight, description and a hidden-account toggle. The int extra "count" sets the mode. With 2 it
 * shows the title-bar save button, hides the bottom one and loads current data through MyPresenter
 * into MySuccess; any other value starts with an empty form. City and option picks come back in
 * onActivityResult under request codes 1 and 2. Both save buttons send the same fields through
 * EditoriaMaterialsPresenter.getModBaseData.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.mvp.contract.EditorialMaterialsContract;
import com.talvobex.zdl.socialproject.mvp.contract.MyContract;
import com.talvobex.zdl.socialproject.mvp.presenter.EditoriaMaterialsPresenter;
import com.talvobex.zdl.socialproject.mvp.presenter.MyPresenter;
import com.talvobex.zdl.socialproject.utils.dialog.BottomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料
 */
public class EditorialMaterialsActivity extends BaseActivity implements EditorialMaterialsContract, MyContract {
    /**
     * 左侧关闭
     */
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    /**
     * 中间显示标题
     */
    @BindView(R.id.text_center)
    TextView textCenter;
    /**
     * 昵称
     */
    @BindView(R.id.edit_tallage)
    EditText editTallage;
    /**
     * 生日
     */
    @BindView(R.id.text_birthday)
    TextView textBirthday;
    /**
     * 添加微信
     */
    @BindView(R.id.edit_wx)
    EditText editWx;
    /**
     * 添加qq
     */
    @BindView(R.id.edit_qq)
    EditText editQq;
    /**
     * 保存按钮
     */
    @BindView(R.id.text_preservation)
    TextView textPreservation;
    /**
     * 标题栏右侧保存按钮
     */
    @BindView(R.id.text_right)
    TextView textRight;
    /**
     * 所在地区
     */
    @BindView(R.id.text_city)
    TextView textCity;
    /**
     * Shows the name of the option picked through BottomDialog, and a tap opens that dialog.
     */
    @BindView(R.id.text_piease_choose)
    TextView textPieaseChoose;
    /**
     * 身高
     */
    @BindView(R.id.edit_height)
    EditText editHeight;
    /**
     * 体重
     */
    @BindView(R.id.edit_weight)
    EditText editWeight;
    /**
     * 自我介绍
     */
    @BindView(R.id.edit_description)
    EditText editDescription;
    /**
     * Icon for the hidden-account toggle; its image follows the value of hidden.
     */
    @BindView(R.id.iamge_hidden)
    ImageView iamgeHidden;
    private EditoriaMaterialsPresenter editoriaMaterialsPresenter;
    private PopupWindow window;
    private View contentView;
    /**
     * Ids of the picked option, loaded from expect_ids or returned under request code 2, and sent
     * as the fourth save argument.
     */
    private String id;
    /**
     * City id from the city picker; the save calls send the city's displayed text instead.
     */
    private String cityId;
    private MyPresenter myPresenter;
    /**
     * Holds "1" or "2" and starts at "1". It is flipped by the toggle icon, replaced by
     * set_hidden_account in MySuccess, and sent as the last save argument.
     */
    private String hidden="1";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_editorial_materials;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        //保存按钮的相关操作
        if (getIntent().getExtras().getInt("count")==2){
            textRight.setText("保存");
            textRight.setVisibility(View.VISIBLE);
            textPreservation.setVisibility(View.GONE);
            //初始化我的presenter
            myPresenter=new MyPresenter(this);
            // The activity is passed as the MyContract, whose MySuccess puts the loaded values
            // into the form.
            myPresenter.getMemberBaseData(token,this);
        }
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText("编辑资料");
        // Created after the load request and used only by the two save clicks.
        editoriaMaterialsPresenter = new EditoriaMaterialsPresenter(this,this);

    }


    @OnClick({R.id.image_left_finish, R.id.text_city, R.id.text_birthday, R.id.text_piease_choose, R.id.text_preservation, R.id.text_right,R.id.iamge_hidden})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iamge_hidden:
                // "1" pairs with the icon_voice_broadcast_declaration image and "2" with
                // icon_voice_true, the same mapping MySuccess uses.
                if (hidden.equals("1")){
                    iamgeHidden.setImageResource(R.mipmap.icon_voice_true);
                    hidden="2";
                }else {
                    iamgeHidden.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
                    hidden="1";
                }
                break;
            //返回键
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_city:
                Intent intent = new Intent(this, CityListSelectActivity.class);
                // Request code 1 is what onActivityResult checks to read the city name and id.
                startActivityForResult(intent, 1);
                break;
            case R.id.text_birthday:
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        textBirthday.setText(getTime(date));
                    }
                })
                        .setTitleText("日期选择")
                        .setSubmitText("确定")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setCancelColor(Color.GRAY)
                        .setSubmitColor(Color.RED)//确定按钮文字颜色
                        .build();
                pvTime.show();
                break;
            case R.id.text_piease_choose:
                // onActivityResult treats request code 2 as a selection carrying "id" and "name",
                // which it writes to id and this label.
                BottomDialog.start(this, "1", 2);
                break;
            //保存键
            case R.id.text_preservation:
                // Nickname, city, QQ, WeChat and height are trimmed, while birthday, weight and
                // description are sent as typed.
                editoriaMaterialsPresenter.getModBaseData(token, editTallage.getText().toString().trim(),
                        textCity.getText().toString().trim(), textBirthday.getText().toString(), id,
                        editQq.getText().toString().trim(),
                        editWx.getText().toString().trim(), editHeight.getText().toString().trim(), editWeight.getText().toString(), editDescription.getText().toString(), hidden);
                break;
            case R.id.text_right:
                // Same call as the bottom button; count decides which of the two is visible.
                editoriaMaterialsPresenter.getModBaseData(token, editTallage.getText().toString().trim(),
                        textCity.getText().toString().trim(), textBirthday.getText().toString(), id,
                        editQq.getText().toString().trim(),
                        editWx.getText().toString().trim(), editHeight.getText().toString().trim(), editWeight.getText().toString(), editDescription.getText().toString(), hidden);
                break;
        }
    }

    /**
     * 时间转化
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        // Same pattern as the date picker output, for example "1999/12/01".
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * Callers pass 2 to load and edit existing data; any other value opens an empty form.
     */
    public static void start(Context context, int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        Intent intent = new Intent(context, EditorialMaterialsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void loginSuccess(List<Map<String, String>> map) {

    }

    @Override
    public void loginFailed(String errorMsg) {

    }

    /**
     * Copies the loaded values into the form and replaces id and hidden with the server's
     * expect_ids and set_hidden_account.
     */
    @Override
    public void MySuccess(Map<String, String> map) {
        editTallage.setText(map.get("nickname"));
        textCity.setText(map.get("city_name"));
        textBirthday.setText(map.get("birthday"));
        textPieaseChoose.setText(map.get("expect_ids_name"));
        editWx.setText(map.get("wx"));
        editQq.setText(map.get("qq"));
        id=map.get("expect_ids");
        hidden=map.get("set_hidden_account");
        // Sets the icon to match the loaded value so the next toggle tap flips from the correct
        // state.
        if (hidden.equals("1")){
            iamgeHidden.setImageResource(R.mipmap.icon_voice_broadcast_declaration);
        }else {
            iamgeHidden.setImageResource(R.mipmap.icon_voice_true);
        }
        editHeight.setText(map.get("height"));
        editWeight.setText(map.get("weight"));
        editDescription.setText(map.get("description"));

    }

    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void showLoading() {
        // Shows a wait dialog while a presenter request runs.
        WaitDialog.show(me,"数据加载中");

    }

    @Override
    public void recovery() {
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker returns "city" for display and "id", which is kept in cityId.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String city = bundle.getString("city");
            cityId = bundle.getString("id");
            textCity.setText(city);
        }
        // The returned id replaces the one loaded in MySuccess, so the next save sends the new
        // choice.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            id = bundle.getString("id");
            String name = bundle.getString("name");
            textPieaseChoose.setText(name);
        }
    }
}
