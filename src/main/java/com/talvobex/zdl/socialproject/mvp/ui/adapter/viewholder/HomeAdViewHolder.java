/*
 * Renders one home-list user card from a string map and handles its two taps. setData reads the
 * current user's sex and token from Preferences. It fills the nickname, avatar, city, distance and
 * online label, age with a sex icon, a badge and the favorite icon. A tap on the card or the
 * favorite icon shows a toast when the card's sex equals the user's own. Otherwise the card tap
 * goes to the ItemOnClick from setmOnClick, and the icon tap posts to Mylike/addMylike and writes
 * the result back into the map.
 */
package com.talvobex.zdl.socialproject.mvp.ui.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.utils.GlideUtils;
import com.talvobex.zdl.socialproject.utils.RoundImageView;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.util.Map;

public class HomeAdViewHolder extends BaseViewHolder<Map<String, String>>{
    @BindView(R.id.text_sex_age)
    TextView text_sex_age;
    @BindView(R.id.text_on_line)
    TextView text_on_line;
    @BindView(R.id.image_head)
    RoundImageView imageHead;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.image_collection)
    ImageView imageCollection;
    @BindView(R.id.ll_whole_onclick)
    LinearLayout llWholeOnclick;
    @BindView(R.id.text_identification)
    TextView textIdentification;
    public int jump = 0;
    private ItemOnClick mOnClick = null;

    public HomeAdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
    public void setJump(int jump){
        this.jump = jump;
    }

    @Override
    public void setData(Map<String, String> data) {
        // Read once per bind. Both click handlers compare it with this row's sex, so a change to
        // the stored sex takes effect only at the next bind.
        String mySex = Preferences.getInstance().getString(getContext(), "user", "sex");
        textTitle.setText(data.get("nickname"));
        GlideUtils.glideFille(getContext(),data.get("head_pic"),imageHead);
        textCity.setText("\t|\t"+data.get("region_name"));
        if(data.get("is_like").equals("1")){
            GlideUtils.glideFille(getContext(),R.mipmap.ic_detail_collection_true,imageCollection);
        }else {
            GlideUtils.glideFille(getContext(),R.mipmap.ic_detail_collection,imageCollection);
        }
        text_on_line.setText(data.get("nickname"));
        text_on_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The label ends up as distance and online joined by a middle dot, so "3km" and "now" give
        // "3km·now".
        text_on_line.setText(data.get("distance")+"·"+data.get("online"));
        String sex = data.get("sex");
        Drawable drawable = null;

        // sex must be present, or equals throws. "2" gets the girl icon and an identification
        // badge, and "1" gets the boy icon and a vip badge when vip is present. Any other value
        // leaves drawable null, which removes the left icon. In those cases, and when vip is
        // absent, the badge keeps whatever a previous bind set.
        if(sex.equals("2")){
            drawable = getContext().getResources().getDrawable(R.mipmap.ic_girl_sex);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //女生的认证
            if(data.get("identification").equals("1")){
                textIdentification.setText("未认证");
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
            }else {
                textIdentification.setText("已认证");
                textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
            }
        }else if (sex.equals("1")){
            drawable = getContext().getResources().getDrawable(R.mipmap.icon_boy_my);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //男生的认证
            String vip = data.get("vip");
            if (vip!=null){
                if (vip.equals("1")){
                    textIdentification.setText("非会员");
                    textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                    textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg_false);
                }else {
                    textIdentification.setText("会员");
                    textIdentification.setTextColor(getContext().getResources().getColor(R.color.white));
                    textIdentification.setBackgroundResource(R.drawable.shape_drawable_my_text_bg);
                }
            }

        }
        text_sex_age.setCompoundDrawables(drawable,null,null,null);
        text_sex_age.setText(data.get("age"));
        if(data.get("is_like").equals("1")){
            imageCollection.setImageResource(R.mipmap.ic_detail_collection_true);
        }else {
            imageCollection.setImageResource(R.mipmap.ic_detail_collection);
        }
        llWholeOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal sexes show the 不能查看同性別的人 (cannot view same sex) toast. Otherwise mOnClick
                // is called directly with the tap-time adapter position, the row map and jump code
                // 1.
                if (mySex.equals(sex)) {
                    ToastUtil.show("不能查看同性別的人");
                } else {
                    mOnClick.onClick(getAdapterPosition(), data, 1);
                }
            }
        });

        // Captured at bind time, so a later request uses the token that was stored when the row
        // was bound.
        final String token = Preferences.getInstance().getString(getContext(), "user", "token");
        // Marks the row the icon shows, so a late reply leaves a holder rebound to another row alone.
        imageCollection.setTag(R.id.image_collection, data);
        imageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mySex.equals(sex)){
                    ToastUtil.show("不能收藏同性别的人");

                }else {
                    // Sends the stored token and the row's "id" as cover_member_id, and the reply
                    // arrives later through the listener.
                    HttpRequest.POST(getContext(), "Mylike/addMylike",
                            new Parameter().add("token", token)
                                    .add("cover_member_id", data.get("id")),
                            new ResponseListener() {
                                @Override
                                public void onResponse(String response, Exception error) {

                                    // On a request error, or a code other than "1", neither the
                                    // map nor the icon changes.
                                    if (error == null) {
                                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                                        if (map.get("code").equals("1")) {
                                            ToastUtil.show(map.get("message"));
                                            // "收藏成功" stores "1" and any other message stores "2".
                                            // The map is updated before the tag check, so the
                                            // row's data keeps the new state even if this holder
                                            // now shows another row, and that row's next bind
                                            // draws the matching icon.
                                            data.put("is_like", map.get("message").equals("收藏成功") ? "1" : "2");
                                            // The icon follows the exact message text. Only "收藏成功"
                                            // gives the filled icon; any other message with code
                                            // "1" gives the empty one. A holder rebound to another
                                            // row meanwhile keeps that row's icon.
                                            if (imageCollection.getTag(R.id.image_collection) != data)
                                                return;
                                            if (map.get("message").equals("收藏成功")) {
                                                imageCollection.setImageResource(R.mipmap.ic_detail_collection_true);
                                            } else {
                                                imageCollection.setImageResource(R.mipmap.ic_detail_collection);
                                            }
                                        }
                                    }
                                }
                            });

                }
            }
        });
    }


    /**
     * Must be set before a card of the other sex is tapped, because the card click calls it
     * directly.
     */
    public void setmOnClick(ItemOnClick mOnClick) {

        this.mOnClick = mOnClick;
    }

    /**
     * Card-tap callback carrying the adapter position, the row map and a jump code; this holder
     * always sends 1.
     */
    public interface ItemOnClick {
        void onClick(int position, Map<String, String> data, int jump);
    }
}
