/*
 * Renders one dynamic-feed row from a string map. It shows the avatar, nickname, a badge chosen by
 * sex and then vip or identification, the remarks, the creation time, a 4-column picture grid, a
 * comment icon and a like count with a thumb icon. The adapter calls setData on every bind, and
 * each call rebuilds the picture adapter and replaces every click listener. Picture taps open
 * PicturePreviewActivity. Comment taps open CommentActivity or show a toast, and like-count taps
 * go to the ItemOnClick set through setmOnClick.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ImageViewAdp3;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.dialog.CommentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynameicAdViewHolder extends BaseViewHolder<Map<String, String>> {
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    @BindView(R.id.text_remarks)
    TextView textRemarks;
    @BindView(R.id.text_comment)
    TextView textComment;
    @BindView(R.id.text_create_time)
    TextView textCreateTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.reitem)
    RecyclerView reitem;
    @BindView(R.id.text_good_count)
    TextView textGoodCount;    @BindView(R.id.image_head_pic)
    ImageView image_head_pic;

    /**
     * ButterKnife.bind must run here, before any setData call, because setData dereferences every
     * bound view field.
     */
    public DynameicAdViewHolder(View itemView, int count) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.count = count;
    }

    /**
     * Stays null until setmOnClick is called, and like-count taps are ignored while it is null.
     */
    private DynameicAdViewHolder.ItemOnClick itemOnClick;
    private int count;

    @Override
    public void setData(Map<String, String> data) {
        super.setData(data);
        GlideUtils.glideFille(getContext(),data.get("head_pic"),image_head_pic);

        textName.setText(data.get("nickname"));
        String identification = data.get("identification");
        // The map needs "sex", plus "vip" when sex is "1" or "identification" otherwise, or equals
        // throws NullPointerException. For sex "1", vip "1" shows 非会员 (non-member) on the muted
        // background and any other vip shows 会员 (member). For other sex values, identification "1"
        // shows 未认证 (unverified) in black text and anything else shows 已认证 (verified).
        if (data.get("sex").equals("1")) {
            //男生的标识认证
            if (data.get("vip").equals("1")) {
                textIdentification.setText("非会员");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            } else {
                textIdentification.setText("会员");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        } else {
            //女生的
            if (identification.equals("1")) {
                textIdentification.setText("未认证");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.text_black));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            } else {
                textIdentification.setText("已认证");
                textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        }
        Drawable commentDrawable;
        // setCompoundDrawables draws with the drawable's existing bounds, so each branch sets them
        // to the minimum size first, or nothing would be drawn. can_comment "1" picks the active
        // icon and any other value picks the disabled one.
        if(data.get("can_comment").equals("1")){
            commentDrawable = getContext().getResources().getDrawable(R.mipmap.ic_comment);
            commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());

        }else {
            commentDrawable = getContext().getResources().getDrawable(R.mipmap.ic_comment_no);
            commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
        }
        textComment.setCompoundDrawables(null, commentDrawable, null, null);

        textCreateTime.setText("发布于" + data.get("create_time"));
        List<Map<String, String>> mDatas = new ArrayList<>();
        // pics is a JSON list parsed into maps. If it is null or empty, the grid is set to GONE so
        // it takes no space, and the fresh adapter gets no data.
        ArrayList<Map<String, String>> pics = JSONUtils.parseKeyAndValueToMapList(data.get("pics"));

        // A new grid manager and adapter are made on each bind, so a recycled holder never shows
        // the previous row's pictures.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        ImageViewAdp3 imagViewAdapter = new ImageViewAdp3(R.layout.imageview3);
        imagViewAdapter.setCount(1);
        recyclerView.setAdapter(imagViewAdapter);

        if (pics != null && pics.size() != 0) {
            imagViewAdapter.setNewData(pics);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        imagViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's list at tap time and passes it with the tapped position to
                // the preview screen.
                List<Map<String, String>> data = imagViewAdapter.getData();
                PicturePreviewActivity.start(DynameicAdViewHolder.this.getContext(), data, position, 2,"");

            }
        });

        textGoodCount.setText(data.get("good_count"));

        Drawable drawable;
        // A count of "0" or an empty string shows the hollow thumb whatever good is. Otherwise
        // good "2" shows the filled thumb. For example, good_count "5" with good "2" is filled,
        // but good_count "0" with good "2" is hollow.
        if (data.get("good_count").equals("0") || TextUtils.isEmpty(data.get("good_count"))) {
            drawable = getContext().getResources().getDrawable(R.mipmap.ic_give_the_thumbs_up_false);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        } else {
            if (data.get("good").equals("2")) {
                drawable = getContext().getResources().getDrawable(R.mipmap.ic_give_the_thumbs_up_true);
            } else {
                drawable = getContext().getResources().getDrawable(R.mipmap.ic_give_the_thumbs_up_false);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        }
        textGoodCount.setCompoundDrawables(null, drawable, null, null);
        textRemarks.setText(data.get("remarks"));
        //跳到评论但闲界面
        textComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // can_comment is read from the map captured at bind time. "1" opens comments for
                // the row's "id", and anything else shows the 禁止评论 (comments disabled) toast.
                if (data.get("can_comment").equals("1")) {
                    CommentActivity.start(getContext(), data.get("id"));
                } else {
                    ToastUtil.show("禁止评论");
                }
            }
        });


        textGoodCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick != null) {
                    // getAdapterPosition is read at tap time, so it reflects moves since the bind,
                    // and the jump code sent is always 1.
                    itemOnClick.onClick(getAdapterPosition(), data, 1);
                }
            }
        });
    }

    public void setmOnClick(DynameicAdViewHolder.ItemOnClick mOnClick) {

        this.itemOnClick = mOnClick;
    }

    /**
     * Callback carrying the adapter position, the row's map and a jump code chosen by the caller.
     */
    public interface ItemOnClick {
        void onClick(int position, Map<String, String> data, int jump);
    }

}
