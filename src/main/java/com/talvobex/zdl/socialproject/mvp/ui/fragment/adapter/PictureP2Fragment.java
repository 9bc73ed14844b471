/*
 * Shows one picture or video from a preview list, with an optional burn-after-reading mode.
 * onInitView reads a position and a cover_member_id from the fragment arguments, takes the map at
 * that position from PicturePreviewActivity2.list, and preview picks the display mode from that
 * map's keys. In burn mode a long press reveals the content, reports the view through
 * PicturePresenter.lookImage and marks the map seen; lifting the finger then replaces the content
 * with the burned icon. The host activity hears of each hold and release through onTestListener.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.data.entity.SerializableList;
import com.talvobex.zdl.socialproject.mvp.presenter.PicturePresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class PictureP2Fragment extends BaseFragment {
   public String TAG = "BlankFragment";

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    @BindView(R.id.text_burn_after_reading)
    TextView textBurnAfterReading;
    /**
     * Copied from the map's is_see key; "2" selects the burn-after-reading mode.
     */
    private String is_see;
    /**
     * An empty or absent value selects plain image display; otherwise it is sent with lookImage
     * and enables the is_see modes.
     */
    private  String cover_member_id;
    private Drawable drawable;
    /**
     * The list entry shown here; the long-press handler writes have_see into this same map object,
     * which is an element of PicturePreviewActivity2.list.
     */
    private Map<String,String> data;
    /**当前显示的是第几张图片或者视频*/
    private int position=0;
    /**
     * Set from the host activity in onAttach and cleared in onDetach; the touch handlers call it,
     * so they rely on the fragment being attached.
     */
    onTestListener onTestListener;
    private  int fenhui = 0;
    /**
     * Written by the download thread in returnBitMap and read after join, which makes that write
     * visible to the caller.
     */
    Bitmap bitmap;
    List<Map<String, String>> list;
    public int count;
    SerializableList serializableList;
    private PicturePresenter picturePresenter;
    @Override
    @SuppressLint("HandlerLeak")
    protected int getLayoutResource() {
        return R.layout.fragment_picture;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof onTestListener) {
            this.onTestListener = (onTestListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onTestListener = null;
    }
    @Override
    public void onInitView(Bundle savedInstanceState) {
        picturePresenter = new PicturePresenter(fgtContext);
        if (getArguments().getSerializable("serializableList")!=null){
            serializableList = (SerializableList) getArguments().getSerializable("serializableList");
            list = serializableList.getList();
        }
        // Whatever the arguments carried, the list used is the static
        // PicturePreviewActivity2.list, so that list must be filled before this fragment is
        // created.
        list=PicturePreviewActivity2.list;
        cover_member_id= getArguments().getString("cover_member_id");
        position= getArguments().getInt("poation");
        // The 'poation' index must lie within the list; for example, index 2 on a three-item list
        // shows the third entry.
        data=list.get(getArguments().getInt("poation"));
        preview();
    }


    private void preview() {
        // The burn label stays hidden in every branch below.
        textBurnAfterReading.setVisibility(View.GONE);
        // Without a cover_member_id this is a plain preview: only the 'pic' image is shown, and
        // is_video and burn mode are ignored.
        if (TextUtils.isEmpty(cover_member_id)){
            imageView.setVisibility(View.VISIBLE);
            Glide.with(me).load(data.get("pic")).into(imageView);
        }else{
            is_see=data.get("is_see");
            // "2" marks a burn-after-reading item; have_see "1" means the item was already viewed,
            // so only the burned icon is shown and no listeners are set.
            if (is_see.equals("2")){
                if (data.get("have_see").equals("1")){
                    imageView.setImageResource(R.mipmap.icon_burned);
                }else{
                    // For an unseen item a placeholder is shown, and the content appears only
                    // inside the long-click handler.
                    imageView.setImageResource(R.mipmap.icon_unburnt);
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Tells the host a hold has started, before the content is revealed.
                            onTestListener.onTest(true);
                            // Checked again because a hold sets have_see to "1", so any later
                            // hold shows only the burned icon.
                            if (data.get("have_see").equals("1")){
                                imageView.setImageResource(R.mipmap.icon_burned);
                            }else{
                                // An is_video of "1" swaps the image view for the player, set up
                                // from 'url' with 'pic' as its thumbnail; an empty url leaves the
                                // player without a source.
                                if (data.get("is_video").equals("1")){
                                    videoplayer.setVisibility(View.VISIBLE);
                                    imageView.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(data.get("url"))){
                                        videoplayer.setUp(data.get("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                                        if (data.get("pic")!=null){
                                            Glide.with(me).load(data.get("pic")).into(videoplayer.thumbImageView);
                                        } }
                                }else{
                                    imageView.setVisibility(View.VISIBLE);
                                    videoplayer.setVisibility(View.GONE);
                                    Glide.with(me).load(data.get("pic")).into(imageView);
                                }
                                // lookImage is reported only on a hold while have_see is not yet
                                // "1" in the local map; the item counts as seen from here on.
                                picturePresenter.lookImage(token,data.get("id"),cover_member_id);
                                data.put("have_see","1");
                            }
                            // Consuming the long click keeps a normal click from following the
                            // hold.
                            return true;
                        }
                    });
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Lifting the finger after a hold ends the view for good. The hold
                            // marked the local map seen, so no later hold shows the content again;
                            // a tap without a hold leaves the item unburnt.
                            if (event.getAction() == MotionEvent.ACTION_UP && "1".equals(data.get("have_see"))) {
                                onTestListener.onTest(false);
                                videoplayer.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.mipmap.icon_burned);
                            }
                            // Returning false lets the view go on handling the gesture, which
                            // long-click detection needs; returning true here would stop
                            // onLongClick from firing.
                            return false;
                        }
                    });
                }
            }else{
                // Outside burn mode the content is shown at once, the same way as the revealed
                // branch, but it is neither reported nor marked seen.
                if (data.get("is_video").equals("1")){
                    videoplayer.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.get("url"))){
                        videoplayer.setUp(data.get("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                        if (data.get("pic")!=null){
                            Glide.with(me).load(data.get("pic")).into(videoplayer.thumbImageView);
                        } }
                }else{
                    videoplayer.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(me).load(data.get("pic")).into(imageView);
                }
            }
        }
    }
    /**
     * Both factories store the index under the key 'poation' and the member id under
     * 'cover_member_id', the keys onInitView reads.
     */
    public static PictureP2Fragment intentFragment(List<Map<String, String>> list, int position, String cover_member_id) {
        PictureP2Fragment fg=new PictureP2Fragment();
        Bundle bundle = new Bundle();
        SerializableList serializableList = new SerializableList(list);
        bundle.putSerializable("serializableList",serializableList);
        bundle.putInt("poation",position);
        bundle.putString("cover_member_id",cover_member_id);
        fg.setArguments(bundle);
        return fg;
    }
    /**
     * Carries no list; onInitView's null check on 'serializableList' covers this case, and the
     * static list supplies the entries.
     */
    public static PictureP2Fragment intentFragment(int position , String cover_member_id) {
        PictureP2Fragment fg=new PictureP2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("poation",position);
        bundle.putString("cover_member_id",cover_member_id);
        fg.setArguments(bundle);
        return fg;
    }

    /**
     * 获取网络图片
     *
     * @param url
     *            图片的链接地址
     * @return bitmap 新的图片
     */
    public Bitmap returnBitMap(final String url) {
        // The download runs on a new thread because Android rejects network calls on the main
        // thread; the caller waits for it, so call this off the main thread.
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                // A malformed URL leaves imageurl null, so the download is skipped.
                URL imageurl = null;
                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (imageurl != null) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) imageurl
                                .openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // On any failure the field keeps its earlier value, and decodeStream
                        // yields null for undecodable data, so the result can be null or a
                        // previous bitmap.
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        download.start();
        try {
            download.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can see it; the method then returns whatever
            // bitmap holds, possibly before the download has finished.
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }
    @Override
     public void onPause() {
         super.onPause();
         // The view may not be bound yet; releaseAllVideos is static and acts on every player, so
         // leaving the page stops playback.
         if (videoplayer!=null){
             JZVideoPlayer.releaseAllVideos();
         }
     }
     @Override
     public void onDestroy() {
         super.onDestroy();
         if (videoplayer!=null){
             JZVideoPlayer.releaseAllVideos();
         }
     }

   /**
    * Callback to the host: onTest(true) when a burn-mode hold begins, and onTest(false) when the
    * finger lifts after it.
    */
   public interface onTestListener{
         void onTest(boolean holding);
    }
}
