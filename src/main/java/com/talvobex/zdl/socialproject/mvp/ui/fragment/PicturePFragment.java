/*
 * Displays one photo or video item held in a string map and, depending on a mode, lets the user
 * switch its burn-after-reading flag or view it once. onInitView takes the map, mode and
 * cover_member_id from the arguments written by the intentFragment factories, or keeps what
 * getData stored, then runs settings for mode 1 or preview for mode 2. The is_see field links
 * settings and preview to onViewClicked, which posts the switched flag to Member/uploadImgLook.
 * Preview reports a viewing through PicturePresenter. returnBitMap and getDelete are separate
 * helpers: one waits on a download, the other posts a deletion.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.data.entity.SerializableMap;
import com.talvobex.zdl.socialproject.mvp.presenter.PicturePresenter;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 显示照片     和设置照片阅后即焚
 */
public class PicturePFragment extends BaseFragment {

    /**
     * Target of Glide loads and of the burned and unburnt icons; whenever the item is shown as a
     * video its visibility is swapped with videoplayer.
     */
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    @BindView(R.id.text_burn_after_reading)
    TextView textBurnAfterReading;
    /**
     * Circle icon for the burn toggle, replaced and given new bounds each time is_see is read or
     * switched, so the label always matches it.
     */
    private Drawable drawable;
    public String TAG = "BlankFragment";

    /**
     * Keys read from this map are pic, url, id, is_see, have_see and is_video. For type 1 or 2 it
     * must be set through getData or the factory's arguments before onInitView runs, because those
     * paths call equals on its values without null checks.
     */
    private Map<String, String> data;
    /**
     * Stays 0 when neither the arguments nor getData supply a mode, and onInitView then builds
     * only the presenter.
     */
    int type = 0;//0 为显示图片的  1为设置阅后即焚  2为预览
    /**
     * Null or empty sends preview down the plain-image path; otherwise preview applies
     * burn-after-reading and passes this id to lookImage.
     */
    private String cover_member_id;
    private PicturePreviewActivity picturePreviewActivity;

    private PicturePresenter picturePresenter;
    public int count;

    /**
     * Written by the download thread in returnBitMap and read after join, so it keeps the last
     * decoded image between calls.
     */
    Bitmap bitmap;//传输过来的图片

    private int position=0;

    public PicturePFragment() {
        // Required empty public constructor
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected int getLayoutResource() {
        return R.layout.fragment_picture;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Built before preview runs, because the long-press listener preview attaches calls
        // lookImage on it.
        picturePresenter = new PicturePresenter(fgtContext);
        // The argument-based factories put the item, type and cover_member_id in the arguments.
        if (getArguments() != null) {
            // The cast expects the SerializableMap that both data-carrying factories store. When
            // arguments exist, these reads replace anything getData stored earlier. A missing
            // "type" key reads as 0.
            data = ((SerializableMap) getArguments().getSerializable("map")).getMap();
            type = getArguments().getInt("type");
            cover_member_id = getArguments().getString("cover_member_id");
        }
        // Mode 0 loads no content at this point.
        switch (type) {
            case 0://显示
                break;
            case 1://阅后即焚设置
                settings();
                break;
            case 2://预览
                preview();
                break;
        }
    }

    /**
     * 预览状态
     */
    private void preview() {
        // The toggle label is used only in mode 1.
        textBurnAfterReading.setVisibility(View.GONE);
        // With no cover member, the picture loads directly and is_see, have_see and is_video are
        // never read.
        if (TextUtils.isEmpty(cover_member_id)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(me)
                    .load(data.get("pic"))
                    .into(imageView);
        } else {
            // Kept in the shared field; "2" leads to the icon-and-long-press handling below, any
            // other value shows the content at once.
            is_see = data.get("is_see");
            if (is_see.equals("2")) {//有阅后即焚
                // An item already marked viewed shows only the burned icon and gets no listeners.
                if (data.get("have_see").equals("1")) {
                    imageView.setImageResource(R.mipmap.icon_burned);
                } else {
                    imageView.setImageResource(R.mipmap.icon_unburnt);
                    // A long press reveals the content once. The check inside repeats the have_see
                    // test because the map is marked after the first reveal, so a later long press
                    // only shows the burned icon. Returning true consumes the press.
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (data.get("have_see").equals("1")) {
                                imageView.setImageResource(R.mipmap.icon_burned);
                            } else {
                                if (data.get("is_video").equals("1")) {
                                    videoplayer.setVisibility(View.VISIBLE);
                                    imageView.setVisibility(View.GONE);
                                    // With a null url the player is made visible but never set up
                                    // or started.
                                    if (data.get("url") != null) {
                                        videoplayer.setUp(data.get("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                                        videoplayer.startVideo();
                                    }
                                } else {
                                    imageView.setVisibility(View.VISIBLE);
                                    videoplayer.setVisibility(View.GONE);
                                    Glide.with(me)
                                            .load(data.get("pic"))
                                            .into(imageView);
                                }
                                // Reports the viewing with the item id and cover_member_id; the item
                                // counts as seen from here on.
                                picturePresenter.lookImage(token, data.get("id"), cover_member_id);
                                // Marking the map is what the touch listener below and any later
                                // long press read to treat the item as burned.
                                data.put("have_see", "1");
                            }
                            return true;
                        }
                    });
                    // Returning false from onTouch lets the view's own touch handling still detect
                    // the long press, so both listeners act on the same gesture.
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // On release after a hold the burned icon replaces the content; the hold
                            // set have_see in the shared map to "1", the value the checks read as
                            // burned. A tap without a hold leaves the item unburnt.
                            if (event.getAction() == MotionEvent.ACTION_UP && "1".equals(data.get("have_see"))) {
                                videoplayer.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.mipmap.icon_burned);
                            }
                            return false;
                        }
                    });
                }
            } else {//当前的照片没有设置阅后即焚
                // Items without burn-after-reading are shown or played straight away, and no
                // viewing is reported.
                if (data.get("is_video").equals("1")) {
                    videoplayer.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    if (data.get("url") != null) {
                        videoplayer.setUp(data.get("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                        videoplayer.startVideo();
                    }
                } else {
                    videoplayer.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(me)
                            .load(data.get("pic"))
                            .into(imageView);
                }
            }
        }
    }

    private void settings() {
        textBurnAfterReading.setVisibility(View.VISIBLE);//设置阅后即焚
        // Seeds the value that onViewClicked later switches; "2" shows ic_circular_true, anything
        // else ic_circular_false.
        is_see = data.get("is_see");
        if (is_see.equals("2")) {
            drawable = getResources().getDrawable(R.mipmap.ic_circular_true);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_circular_false);
        }
        // setCompoundDrawables draws a drawable only within bounds already set on it, so the
        // minimum size is applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        /// 设置图片大小
        textBurnAfterReading.setCompoundDrawables(drawable, null, null, null);
        // For a video, this branch changes only the player; imageView keeps whatever visibility it
        // already had.
        if (data.get("is_video").equals("1")) {
            videoplayer.setVisibility(View.VISIBLE);
            if (data.get("url") != null) {
                videoplayer.setUp(data.get("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                videoplayer.startVideo();
            }
        } else {
            videoplayer.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(me)
                    .load(data.get("pic"))
                    .into(imageView);
        }
    }

    /**
     * Set from the map by settings or by preview's cover-member branch; onViewClicked switches
     * only this field and never writes the new value back into data.
     */
    private String is_see;//是否阅后即焚

    /**
     * Wraps the map in SerializableMap so it can travel in the arguments Bundle under "map". With
     * no cover_member_id, preview mode shows the plain image.
     */
    public static PicturePFragment intentFragment(Map<String, String> data, int type) {
        PicturePFragment fragment = new PicturePFragment();
        SerializableMap serializableMap = new SerializableMap(data);
        Bundle args = new Bundle();
        args.putSerializable("map", serializableMap);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds cover_member_id, which turns on preview's burn-after-reading handling and becomes the
     * second id sent to lookImage.
     */
    public static PicturePFragment intentFragment(Map<String, String> data, int type, String cover_member_id) {
        PicturePFragment fragment = new PicturePFragment();
        SerializableMap serializableMap = new SerializableMap(data);
        Bundle args = new Bundle();
        args.putSerializable("map", serializableMap);
        args.putInt("type", type);
        args.putString("cover_member_id", cover_member_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fragment with no arguments, so data, type and cover_member_id come only from
     * getData.
     */
    public static PicturePFragment intentFragment() {
        return new PicturePFragment();
    }


    /**
     * Switches is_see between "1" and "2" and updates the icon before uploading. For example, "2"
     * becomes "1", the empty circle shows, and then "1" is posted with type "2" and the item id.
     */
    @OnClick(R.id.text_burn_after_reading)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.text_burn_after_reading:

                if (is_see.equals("2")) {
                    drawable = getResources().getDrawable(R.mipmap.ic_circular_false);
                    is_see="1";
                } else {
                    is_see="2";
                    drawable = getResources().getDrawable(R.mipmap.ic_circular_true);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                /// 设置图片大小
                textBurnAfterReading.setCompoundDrawables(drawable, null, null, null);

                WaitDialog.show(fgtContext, "上传中....");
                HttpRequest.POST(me, "Member/uploadImgLook", new Parameter()
                        .add("token", token)
                        .add("is_see", is_see)
                        .add("type", "2")
                        .add("id", data.get("id")), new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        WaitDialog.dismiss();
                        // On success the parsed "message" is shown as a success tip, whatever else
                        // the reply contains; on error only the wait dialog closes.
                        if (error == null) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                            TipDialog.show(fgtContext, map.get("message"), TipDialog.TYPE.SUCCESS);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public Bitmap returnBitMap(final String url) {
        // The caller waits for the download thread, so call this off the main thread.
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageurl = null;

                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null becomes
                    // the result.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        download.start();
        try {
            download.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the flag is restored and bitmap is returned as it
            // stands, possibly before this download has written it.
            Thread.currentThread().interrupt();
        }

        return bitmap;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops playback started by settings or preview whenever the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Fills the fields that onInitView reads when the fragment has no arguments; if arguments
     * exist, onInitView overwrites data, type and cover_member_id.
     */
    public void getData(Map<String, String> data,int type,String cover_member_id,int position){
        this.data=data;
        this.type=type;
        this.cover_member_id=cover_member_id;
        this.position=position;

    }

    /**
     * Uses none of this fragment's fields. It posts dataDele's id as img_id with the given token.
     * When the reply's code is "1", it finishes the given activity.
     */
    public void getDelete(AppCompatActivity getMe, String token, Map<String, String> dataDele){
        WaitDialog.show(getMe, "数据删除中");
        HttpRequest.POST(getMe, "Member/delImage", new Parameter()
                .add("token", token)
                .add("img_id", dataDele.get("id")), new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                WaitDialog.dismiss();
                if (error == null) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if(map!=null){
                        if(map.get("code").equals("1")){
                            //当前页进行跳转
                            getMe.finish();
                        }
                        // Shown for every reply that parses, whether the code was "1" or not.
                        ToastUtil.show(map.get("message"));
                    }
                }
            }
        });

    }
}
