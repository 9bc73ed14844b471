/*
 * Fills one list row from a string-keyed map and wires up its taps. setData first chooses the
 * layout from the "guanfang" value. It then sets the badge, the registration button, the like and
 * comment icons and a four-column picture grid, all from map entries. Taps either start activities
 * directly or go to an ItemOnClick listener with a type code. The listener, holderType and
 * jubaoInt are set from outside: setJubaoInt must come before setData to affect the report link,
 * while holderType and the listener are read only when a tap happens.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DateDetailsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.FeedBackActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImagViewAdapter;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.RoundImageView;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.CommentActivity;
import com.talvobex.zdl.socialproject.utils.dialog.DialogShow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RadioStationViewHolder extends BaseViewHolder<Map<String,String>> {
    @BindView(R.id.text_my_registration)
    TextView textMyRegistration;
    @BindView(R.id.image_head)
    RoundImageView imageHead;
    /**
     * Zero shows the report link in jubao() and any other value hides it; it is read only during
     * setData, so a later change shows on the next bind.
     */
    private int jubaoInt = 0;
    @BindView(R.id.ll_whole_onclick)
    LinearLayout llWholeOnclick;
    @BindView(R.id.text_comment)
    TextView textComment;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_create_time)
    TextView textCreateTime;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    @BindView(R.id.text_appintment_time)
    TextView textAppintmentTime;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.text_expect_ids)
    TextView textExpectIds;
    @BindView(R.id.text_remarks)
    TextView textRemarks;
    @BindView(R.id.text_comment_count)
    TextView textCommentCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.image_one)
    ImageView image_one;
    @BindView(R.id.image_beian)
    ImageView image_beian;
    @BindView(R.id.ll_dianzan_gone)
    LinearLayout ll_dianzan_gone;
    @BindView(R.id.text_jubao)
    TextView text_jubao;

    /**
     * Only 1 lets a tap on the whole item open DateDetailsActivity. Change it with setType.
     */
    private int holderType = 1;

    /**
     * While null, like, registration and avatar taps do nothing.
     */
    private ItemOnClick mOnClick = null;

    public RadioStationViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields through the binding class before any of them is used; the
        // returned Unbinder is not kept, so this holder never clears its bindings.
        ButterKnife.bind(this,itemView);
    }

    public void setJubaoInt(int jubaoInt) {
        this.jubaoInt = jubaoInt;
    }

    @Override
    public void setData(Map<String, String> data) {
        super.setData(data);
        // The "pics" entry is a JSON string turned into a list of maps, and its "pic" entry feeds
        // the single official image.
        ArrayList<Map<String,String>> pics = JSONUtils.parseKeyAndValueToMapList(data.get("pics"));
        final String guanfang = data.get("guanfang");
        // A missing "guanfang" takes the outer else branch, which shows the views as a new row
        // does. Only "1" hides the registration button, text_jubao, image_beian and
        // ll_dianzan_gone.
        if (guanfang != null){
            // Official rows show only the first picture in the large image_one, hide the grid and
            // force the badge to the official style, so setSex is skipped and "sex" is not read.
            if (guanfang.equals("1")){
                image_one.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                textMyRegistration.setVisibility(View.GONE);
                text_jubao.setVisibility(View.GONE);
                ll_dianzan_gone.setVisibility(View.GONE);
                textIdentification.setText("官方");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
                image_beian.setVisibility(View.GONE);
                textRemarks.setText(data.get("remarks"));
                if (pics.size() != 0){
                    Glide.with(getContext()).load(pics.get(0).get("pic")).into(image_one);
                }
            }else {
                // Any other guanfang value shows the report link according to jubaoInt and the
                // picture grid; the registration button hides when "type" is "1", so "type" must
                // be present here.
                jubao();
                textRemarks.setText("备注说明 :"+data.get("remarks"));
                image_beian.setVisibility(View.VISIBLE);
                setSex(data);
                ll_dianzan_gone.setVisibility(View.VISIBLE);
                image_one.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (data.get("type").equals("1")){
                    textMyRegistration.setVisibility(View.GONE);
                }else {
                    textMyRegistration.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // With no guanfang, the views match the non-official branch, except that the button
            // always shows and the grid's visibility is left to the picture check further down.
            textRemarks.setText("备注说明 :"+data.get("remarks"));
            setSex(data);
            jubao();
            image_beian.setVisibility(View.VISIBLE);
            ll_dianzan_gone.setVisibility(View.VISIBLE);
            image_one.setVisibility(View.GONE);
            textMyRegistration.setVisibility(View.VISIBLE);
        }



        // Fields common to all rows follow; each optional line below hides itself when its value
        // is null or empty.
        GlideUtils.originalGraph(getContext(),data.get("head_pic"),imageHead);
        textName.setText(data.get("nickname"));
        String identification = data.get("identification");
        textCreateTime.setText("发布于"+data.get("create_time"));

        if (TextUtils.isEmpty(data.get("appointment_time"))){
            textAppintmentTime.setVisibility(View.GONE);
        }else {
            textAppintmentTime.setVisibility(View.VISIBLE);
            textAppintmentTime.setText("约会时间："+data.get("appointment_time")+data.get("appointment_am"));
        }

        if (TextUtils.isEmpty(data.get("city"))){
            textCity.setVisibility(View.GONE);
        }else {
            textCity.setVisibility(View.VISIBLE);
            textCity.setText("约会地点 ："+data.get("city"));
        }

        if (TextUtils.isEmpty(data.get("expect_ids"))){
            textExpectIds.setVisibility(View.GONE);
        }else {
            textExpectIds.setVisibility(View.VISIBLE);
            textExpectIds.setText("期望对象："+data.get("expect_ids"));
        }

        // Default label, e.g. baoming_count "3" gives "我要报名（3）"; the branches below replace it and
        // choose the icon, and they call equals on "status", so it must be non-null there.
        String registration = "我要报名（"+data.get("baoming_count")+"）";
        Drawable drawableSign = null;
        String status = data.get("status");

        //判断是不是自己的列表 自己 非自己 myself 1 2
        String myself = data.get("myself");
        // A myself of "1" marks the viewer's own post: status "2" shows the ended label and icon,
        // and any other status offers the end-registration label.
        if(myself != null){
            if(myself.equals("1")) {
                if (status.equals("2")){
                    registration = "已结束（" + data.get("baoming_count") + "）";
                    drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_no);
                }else {
                    registration = "结束报名（" + data.get("baoming_count") + "）";
                    drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_end);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have zero size; every icon in this method is sized this way.
                drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                textMyRegistration.setText(registration);
            }else if(myself.equals("2")) {
                if (status.equals("1")) {
                    if (data.get("baoming") != null) {
                        if (data.get("baoming").equals("1")) {
                            registration = "已结束（" + data.get("baoming_count") + "）";
                            drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_no);
                            drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                            registration = "已报名（" + data.get("baoming_count") + "）";
                            textMyRegistration.setText(registration);
                        }else {
                            drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_up);
                            drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                            registration = "我要报名（" + data.get("baoming_count") + "）";
                            textMyRegistration.setText(registration);
                        }
                    }else {
                        drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_up);
                        drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                        registration = "我要报名（" + data.get("baoming_count") + "）";
                        textMyRegistration.setText(registration);
                    }
                }else {
                    registration = "已结束（" + data.get("baoming_count") + "）";
                    drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_no);
                    drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                    textMyRegistration.setText(registration);
                }
            }
        }else {
            // Without myself, only status "1" changes the button: baoming "1" shows the ended
            // label, and a missing baoming shows the sign-up label.
            if(status.equals("1")) {
                if (status.equals("1")) {
                    if (data.get("baoming") != null) {
                        if (data.get("baoming").equals("1")) {
                            drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_no);
                            drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                            registration = "已结束（" + data.get("baoming_count") + "）";
                            textMyRegistration.setText(registration);
                        }
                    }else {
                        drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_up);
                        drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                        registration = "我要报名（" + data.get("baoming_count") + "）";
                        textMyRegistration.setText(registration);
                    }
                }else {
                    drawableSign = getContext().getResources().getDrawable(R.mipmap.ic_list_sign_up);
                    drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());
                    registration = "已结束（" + data.get("baoming_count") + "）";
                    textMyRegistration.setText(registration);
                }
            }
        }


        // When no branch chose an icon, the button's current compound drawables are not touched.
        if (drawableSign != null) {
            textMyRegistration.setCompoundDrawables(null,drawableSign,null,null);
        }

        Drawable drawableGood;
        // An empty or "0" like count shows the unliked icon; otherwise a "good" of "2" shows the
        // liked one, so "good" must be present whenever the count is non-zero.
        if (data.get("good_count").equals("0") || TextUtils.isEmpty(data.get("good_count"))){
            drawableGood = getContext().getResources().getDrawable(R.mipmap.ic_give_the_thumbs_up_false);
            drawableGood.setBounds(0, 0, drawableGood.getMinimumWidth(), drawableGood.getMinimumHeight());
        }else {
            if(data.get("good").equals("2")){
                drawableGood = getContext().getResources().getDrawable(R.mipmap.ic_give_the_thumbs_up_true);
            }else {
                drawableGood = getContext().getResources().getDrawable(R.mipmap.ic_give_the_thumbs_up_false);
            }
            drawableGood.setBounds(0, 0, drawableGood.getMinimumWidth(), drawableGood.getMinimumHeight());
        }

        textCommentCount.setText(data.get("good_count"));
        textCommentCount.setCompoundDrawables(null,drawableGood,null,null);

        Drawable drawableComment;
        // This sets the icon only; the same "can_comment" check runs again at tap time to block
        // opening comments.
        if (data.get("can_comment").equals("1")){
            drawableComment= getContext().getResources().getDrawable(R.mipmap.ic_comment);
            drawableComment.setBounds(0, 0, drawableComment.getMinimumWidth(), drawableComment.getMinimumHeight());
        }else {
            drawableComment= getContext().getResources().getDrawable(R.mipmap.ic_comment_no);
            drawableComment.setBounds(0, 0, drawableComment.getMinimumWidth(), drawableComment.getMinimumHeight());
        }
        textComment.setCompoundDrawables(null,drawableComment,null,null);


        // A fresh four-column layout manager and adapter are attached on every bind, so the grid
        // never reuses the previous row's adapter or pictures.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        if (pics != null && pics.size() != 0){
            // Official rows keep the grid hidden even with pictures, since their first picture is
            // shown in image_one.
            if (guanfang != null){
                if (guanfang.equals("1")){
                    recyclerView.setVisibility(View.GONE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            final ImagViewAdapter imagViewAdapter = new ImagViewAdapter(R.layout.imageview);
            recyclerView.setAdapter(imagViewAdapter);
            imagViewAdapter.setNewData(pics);

            imagViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // This data is the adapter's picture list, which shadows the row map; it is
                    // passed to the preview together with the tapped position.
                    List<Map<String,String>> data = imagViewAdapter.getData();
                    PicturePreviewActivity.start(getContext(),data,position,2,"");
                }
            });
        }else{
            // No pictures, or a null list, hides the grid for every row type.
            recyclerView.setVisibility(View.GONE);
        }


        //--------------------------------------------------------------
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps reach the listener as type 3 only for non-official rows; official
                // rows ignore the tap.
                if (guanfang == null || !guanfang.equals("1")){
                    if (mOnClick != null){
                        mOnClick.onClick(getAdapterPosition(),data,3);
                    }
                }
            }
        });
        textMyRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击报名
                MainActivity.thisMainCount = 0;
                // status was captured at bind time: "2" only shows a toast, the poster's own rows
                // go to the listener as type 2, and other rows open DialogShow only when baoming
                // is present and not "1".
                if(status.equals("2")){
                    ToastUtil.show("报名已结束");
                }else {
                    if("1".equals(data.get("myself"))){
                        if(mOnClick != null && !status.equals("2")){
                            mOnClick.onClick(getAdapterPosition(),data,2);
                        }
                    }else {
                        if (data.get("baoming") != null){
                            if (!data.get("baoming").equals("1")){
                                // The cast requires the holder's context to be an
                                // AppCompatActivity; any other context throws ClassCastException
                                // on tap.
                                AppCompatActivity me = (AppCompatActivity)getContext();
                                DialogShow.start(me, "6",data.get("id"), getAdapterPosition(), 10000);
                            }
                        }
                    }
                }
            }
        });
        llWholeOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holderType is read at tap time, so setType takes effect even after setData.
                if (holderType == 1){
                    DateDetailsActivity.start(getContext(),"1", data.get("id"), data.get("type"));
                }
            }
        });
        textComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get("can_comment").equals("1")){
                    CommentActivity.start(getContext(),data.get("id"));

                }else {
                    ToastUtil.show("禁止评论");
                }

            }
        });
        textCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like taps are passed on as type 1 with the adapter position at tap time.
                if(mOnClick != null){
                    mOnClick.onClick(getAdapterPosition(),data,1);
                }
            }
        });

        text_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report link opens the feedback screen with "1", whatever the row.
                FeedBackActivity.start(getContext(), FeedBackActivity.class, "1");
            }
        });
    }

    /**
     * jubaoInt 为 0 时显示举报，否则隐藏
     */
    private void jubao() {
        Log.d("jubaoInt","==================="+jubaoInt);
        // setJubaoInt must have run before setData for its value to count here.
        if (jubaoInt == 0){
            text_jubao.setVisibility(View.VISIBLE);
        }else{
            text_jubao.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the badge text and colours: for a "sex" of "1" the "vip" value decides, and "1" gives
     * the non-member style; any other sex uses "identification", where "1" gives the unverified
     * style with black text. Each key it reads must be non-null, since equals is called on it.
     */
    public void setSex(Map<String,String> data){
        String identification = data.get("identification");
        if (data.get("sex").equals("1")){
            if (data.get("vip").equals("1")){
                textIdentification.setText("非会员");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            }else {
                textIdentification.setText("会员");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        }else {
            if (identification.equals("1")){
                textIdentification.setText("未认证");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.text_black));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            }else {
                textIdentification.setText("已认证");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        }
    }

    /**
     * Installed with setmOnClick; position comes from getAdapterPosition at tap time, so it can be
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    public interface ItemOnClick{
        //1点赞 2报名 3点击头像
        void onClick(int position, Map<String,String> data, int type);
    }

    public void setmOnClick(ItemOnClick onClick){
        this.mOnClick = onClick;
    }

    /**
     *
     * @param type 1 可以点击 其他不可以点击
     */
    public void setType(int type){
        // Only stored here; the whole-item listener reads it on each tap.
        holderType = type;
    }
}
