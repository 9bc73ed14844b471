/*
 * Shows the same kind of picture or video pager as PicturePreviewActivity, with one
 * PictureP2Fragment per item opened at the given position. Each fragment is given only its index
 * and cover_member_id, while the list itself stays in a public static field. A fragment can turn
 * pager swiping on and off through the onTest callback. There is no delete action: a click on
 * text_right does nothing, and the left button stops all videos before closing.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talvobex.zdl.socialproject.mvp.ui.fragment.adapter.PictureP2Fragment;
import com.talvobex.zdl.socialproject.utils.MainViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/*
*
* 图片或视频预览
*
* */

public class PicturePreviewActivity2 extends BaseActivity implements PictureP2Fragment.onTestListener {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.viewPager)
    MainViewPager viewPager;
    private List<BaseFragment> fragments;
    private PictureP2Fragment picturePFragment;
    /**
     * Public and static, so it holds the list loaded by the most recent instance and can be read
     * without a reference to the activity.
     */
    public static List<Map<String,String>> list;
    private String cover_member_id;
    private boolean isUp = true;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture_preview;
    }

    @Subscribe
    @Override
    public void onInitialization(Bundle savedInstanceState) {
        viewPager.setNoScroll(false);
        imageleftFinish.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        textCenter.setText("图片/视频预览");

        SerializableList serializableList = (SerializableList) getIntent().getExtras().getSerializable("serializableList");
        int position = getIntent().getExtras().getInt("position");
        cover_member_id = getIntent().getExtras().getString("cover_member_id");

        // Stores the unpacked list in the static field before the fragments are built, so it is in
        // place before any of them is shown.
        list = serializableList.getList();
        if (list == null || list.size() == 0){
            finish();
        }else {
            for (int i = 0; i < list.size(); i++) {
                // Fragments get an index and cover_member_id rather than the item map.
                picturePFragment = PictureP2Fragment.intentFragment(i,cover_member_id);
                fragments.add(picturePFragment);
            }

            ViewPagerAdp viewPagerAdp = new ViewPagerAdp(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(viewPagerAdp);
            // Opens on the page the caller chose; unlike the first preview screen, no page
            // listener keeps track of later swipes.
            viewPager.setCurrentItem(position);
        }
    }


    @OnClick({R.id.image_left_finish, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                // Stops every video player before the screen closes, so playback ends with it.
                JZVideoPlayer.releaseAllVideos();
                finish();
                break;
            case R.id.text_right:
                break;
        }
    }

    /**
     * Writes the same keys as PicturePreviewActivity.start, including type.
     */
    public static void start(Context context, List<Map<String,String>> list, int position, int type, String cover_member_id){
        Intent intent = new Intent(context,PicturePreviewActivity2.class);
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
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Passes the fragment's flag straight to the pager's setNoScroll.
     */
    @Override
    public void onTest(boolean noScroll) {
        viewPager.setNoScroll(noScroll);
    }
}
