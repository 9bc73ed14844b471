/*
 * Pages through a list of picture or video items passed in the intent, with one PicturePFragment
 * per item, opening at a given position. start() wraps the list in a SerializableList along with
 * position, type and cover_member_id, and onInitialization unpacks them, builds the fragments and
 * a ViewPagerAdp, and keeps the shown page in currentPage. Type 1 adds a delete action to the
 * title bar that passes the current item to a fragment's getDelete. Back first goes to the video
 * player, and only closes the screen if the player does not use it.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.data.entity.SerializableList;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.ViewPagerAdp;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.PicturePFragment;
import com.talvobex.zdl.socialproject.utils.MainViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
*
* 图片或视频预览
*
* */

public class PicturePreviewActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.viewPager)
    MainViewPager viewPager;
    /**
     * Built in list order, one per item, so a pager index is also a list index.
     */
    private List<BaseFragment> fragments;
    private PicturePFragment picturePFragment;
    /**
     * The unpacked item list; delete reads it by currentPage.
     */
    List<Map<String,String>> list;
    private String cover_member_id;
    private int currentPage =0;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        viewPager.setNoScroll(false);
        imageleftFinish.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        textCenter.setText("图片/视频预览");


        SerializableList serializableList = (SerializableList) getIntent().getExtras().getSerializable("serializableList");
        int position = getIntent().getExtras().getInt("position");
        // Only type 1 shows the delete text; any other value hides it, so text_right cannot be
        // clicked.
        int type = getIntent().getExtras().getInt("type");
        if (type == 1){
            textRight.setText("删除");
            textRight.setVisibility(View.VISIBLE);
        }else {
            textRight.setVisibility(View.GONE);
        }
        cover_member_id = getIntent().getExtras().getString("cover_member_id");


        list = serializableList.getList();
        Log.d("serializableList","================"+list.toString());
        // With no items there is nothing to page through, so the screen closes at once.
        if (list == null || list.size() == 0){
            finish();
        }else {
            for (int i = 0; i < list.size(); i++) {
                // Each fragment gets its item, type, cover_member_id and index i; after the loop
                // the field refers to the fragment built last.
                picturePFragment = PicturePFragment.intentFragment();
                picturePFragment.getData(list.get(i),type,cover_member_id,i);
                fragments.add(picturePFragment);
            }

            ViewPagerAdp viewPagerAdp = new ViewPagerAdp(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(viewPagerAdp);
            //当前页，删除时使用
            currentPage = position;
            // Opens on the page the caller chose; currentPage is set just above so delete works
            // before any swipe.
            viewPager.setCurrentItem(position);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage equal to the page on screen, so delete picks the matching
                    // list item.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


    }


    @OnClick({R.id.image_left_finish, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_right:
                // The call goes through picturePFragment, the fragment built last, while the item
                // comes from currentPage; with five items on page 2, list.get(2) is passed through
                // the fifth fragment.
                picturePFragment.getDelete(me,token,list.get(currentPage));
                break;
        }
    }

    /**
     * The list travels inside a SerializableList, and the keys used here must match those read in
     * onInitialization.
     */
    public static void start(Context context,List<Map<String,String>> list,int position,int type,String cover_member_id){
        Intent intent = new Intent(context,PicturePreviewActivity.class);
        Bundle bundle = new Bundle();
        SerializableList serializableList = new SerializableList(list);
        bundle.putSerializable("serializableList",serializableList);
        bundle.putInt("position",position);
        bundle.putInt("type",type);
        bundle.putString("cover_member_id", cover_member_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // backPress() returns true when the video player has handled back itself, and only
        // otherwise does the activity take normal back handling.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
}
