/*
 * Previews a chosen picture or video before upload and reports the choice through an EventBus
 * post. start() passes the path with type and file_type, and one overload also passes picId. When
 * file_type is "1", the path is set up in the video player and a frame taken from it is saved as a
 * bitmap file that becomes the cover; otherwise the path is shown as an image and is itself the
 * file. A burn-after-reading toggle switches is_see between "1" and "2", and confirm posts an
 * Event2Message with all these values before closing.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.hyphenate.easeui.utils.map.BitmapViewUtils;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.data.entity.Event2Message;
import com.talvobex.zdl.socialproject.utils.GlideUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureUploadActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.aaaaaaa)
    ImageView imagePreview;
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    private String type = "";
    private String file_type = "";
    /**
     * Starts at "1", the unticked state; the toggle below switches it to "2" and back.
     */
    private String is_see = "1";
    /**
     * picId and path keep "" when their extra is missing, because they are assigned only when the
     * extra is non-null.
     */
    private String picId = "";
    private String path = "";
    @BindView(R.id.text_burn_after_reading)
    TextView textBurnAfterReading;
    /**
     * The image that is posted: for a video this is the saved frame, while fileVideo refers to the
     * video itself.
     */
    private File file;
    private File fileVideo;
    private Drawable drawable;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture_upload;
    }

    @Subscribe
    @Override
    public void onInitialization(Bundle savedInstanceState) {
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        textCenter.setVisibility(View.GONE);
        imageleftFinish.setVisibility(View.VISIBLE);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("确定");

        file_type = getIntent().getExtras().getString("file_type");
        type = getIntent().getExtras().getString("type");
        if (getIntent().getExtras().getString("picId") != null) {
            picId = getIntent().getExtras().getString("picId");
        }
        if (getIntent().getExtras().getString("path") != null) {
            path = getIntent().getExtras().getString("path");
            Log.d("File", "=========path===========" + path);
            // "1" takes the video branch and any other value the image branch; file_type must be
            // non-null here because equals is called on it.
            if (file_type.equals("1")) {
                imagePreview.setVisibility(View.GONE);
                videoplayer.setVisibility(View.VISIBLE);
                fileVideo = new File(path);

                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                // getFrameAtTime() with no argument returns a representative frame of the video,
                // which serves both as the thumbnail and as the saved file.
                Bitmap bitmap = media.getFrameAtTime();

                // saveBitmap returns a path string, which is wrapped as the file to post.
                String bitmapurl = BitmapViewUtils.saveBitmap(me, bitmap);
                file = new File(bitmapurl);

                // The player plays the local path, and the extracted frame is shown as its
                // thumbnail before playback starts.
                videoplayer.setUp(path, 0, "");
                videoplayer.thumbImageView.setImageBitmap(bitmap);
            } else {
                videoplayer.setVisibility(View.GONE);
                imagePreview.setVisibility(View.VISIBLE);
                GlideUtils.originalGraph(me, getIntent().getExtras().getString("path"), imagePreview);

                // For an image, the chosen file is posted as it is.
                file = new File(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players when the screen is paused stops playback while it is out of view.
        JZVideoPlayer.releaseAllVideos();
    }


    @OnClick({R.id.image_left_finish, R.id.text_right, R.id.text_burn_after_reading})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;

            case R.id.text_right:
                // The event is posted before finish, carrying the file (the frame for a video) and
                // the original path, so the receiver can tell the two apart.
                EventBus.getDefault().post(new Event2Message(file, is_see, type, picId, file_type, path));
                finish();
                break;

            case R.id.text_burn_after_reading:
                // "2" means burn after reading is on and shows the ticked icon; any other value
                // switches it on.
                if (is_see.equals("2")) {
                    drawable = this.getResources().getDrawable(R.mipmap.ic_circular_false);
                    is_see = "1";
                } else {
                    is_see = "2";
                    drawable = this.getResources().getDrawable(R.mipmap.ic_circular_true);
                }
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textBurnAfterReading.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    /**
     * The overload that also passes picId; the other one leaves picId as "" in the activity.
     */
    public static void start(Context context, String url, String type, String file_type, String picId) {
        Intent intent = new Intent(context, PictureUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", url);
        bundle.putString("type", type);
        bundle.putString("file_type", file_type);
        bundle.putString("picId", picId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, String path, String type, String file_type) {
        Intent intent = new Intent(context, PictureUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("type", type);
        bundle.putString("file_type", file_type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
