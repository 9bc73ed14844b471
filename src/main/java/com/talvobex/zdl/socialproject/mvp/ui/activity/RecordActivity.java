/*
 * Drives a camera preview, a MediaRecorder and a playback panel on one screen that switches
 * between a recording mode and a playback mode. The camera opens only once the surface exists and
 * the camera permission is granted. VideoControlView starts and stops a recording through
 * startRecording and stopRecording. A kept recording or an album pick moves the screen into
 * playback through showPlayback. From playback, 取消 goes back to recording and 完成 hands the path
 * on. The camera and recorder are released when the surface is lost and on destroy.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.utils.PlayView;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.talvobex.zdl.socialproject.utils.VideoControlView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 录制视频: records a video with the camera (or takes one from the album), plays it back, and on
 * 完成 returns its path under "path" to a caller waiting for a result, or else hands it to
 * PictureUploadActivity as a video.
 */
public class RecordActivity extends BaseActivity {
    /**
     * Request code for the album pick, matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1;

    @BindView(R.id.sv_record)
    SurfaceView surfaceView;
    @BindView(R.id.ll_fanzhuan)
    LinearLayout ll_fanzhuan;
    @BindView(R.id.control_view)
    VideoControlView control_view;
    @BindView(R.id.tv_quxiao)
    TextView tv_quxiao;
    @BindView(R.id.tv_wancheng)
    TextView tv_wancheng;
    @BindView(R.id.playview)
    PlayView playView;
    @BindView(R.id.ll_bofang)
    LinearLayout ll_bofnag;
    @BindView(R.id.ll_xiangce)
    LinearLayout ll_xiangce;

    /**
     * Non-null only while a camera is open; openCamera and releaseCamera keep it so, and
     * openCamera's null check stops a second open.
     */
    private Camera camera;
    /**
     * Starts with the back camera; flipping toggles it, and the next openCamera uses the new
     * value.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Non-null only between a successful setup in startRecording and the next releaseRecorder.
     */
    private MediaRecorder recorder;
    /**
     * The video shown in the playback panel; recorded says whether this screen made the file.
     */
    private String path;
    private boolean recorded;
    /**
     * Set by the surface callbacks, so the permission result can tell whether a surface to preview
     * into exists yet.
     */
    private boolean surfaceReady;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_record;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera may open here or in the permission callback, whichever runs later.
                // openCamera returns early when permission is missing or a camera is already open,
                // so a call from both places opens only one camera.
                surfaceReady = true;
                openCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                // The control view is stopped before the camera is released; onPause makes the
                // same call.
                control_view.stop();
                releaseCamera();
            }
        });
        requestPermission(new OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
                // Without this check the camera would be opened with no surface to show its
                // preview on.
                if (surfaceReady) {
                    openCamera();
                }
            }

            @Override
            public void onFail() {
                ToastUtil.show("需要相机和录音权限才能录制视频");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        control_view.setOnRecordListener(new VideoControlView.OnRecordListener() {
            @Override
            public boolean onStart() {
                // Returning false tells the control view that the recording did not start.
                return startRecording();
            }

            @Override
            public void onStop() {
                stopRecording();
            }
        });
        ll_fanzhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping is refused during a recording and on devices with a single camera.
                if (control_view.isRecording() || Camera.getNumberOfCameras() < 2) {
                    return;
                }
                cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                // The open camera must be released first, because openCamera does nothing while
                // camera is non-null.
                releaseCamera();
                openCamera();
            }
        });
        ll_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a video from the media store; the result arrives in onActivityResult under
                // REQUEST_ALBUM.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playView.stop();
                // Only a file this screen recorded is deleted; an album video is left in place.
                if (recorded) {
                    new File(path).delete();
                }
                path = null;
                showRecording();
            }
        });
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playView.stop();
                // getCallingActivity is non-null only when this screen was started for a result.
                // Such a caller gets the path back, and otherwise the upload screen opens instead.
                if (getCallingActivity() != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                } else {
                    PictureUploadActivity.start(me, path, "1", "1");
                }
                finish();
            }
        });
    }

    private void openCamera() {
        // Does nothing if a camera is already open or the camera permission is not granted.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Rotates the preview by 90 degrees for a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // On any failure the partly opened camera is released, so camera is left null.
            releaseCamera();
            ToastUtil.show("无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private boolean startRecording() {
        if (camera == null) {
            ToastUtil.show("无法打开相机");
            return false;
        }
        // getExternalFilesDir can return null when external storage is unavailable, so the app's
        // internal files dir is used instead.
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // Each recording gets a fresh name built from the current time in milliseconds, as
        // video_<millis>.mp4.
        path = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked before MediaRecorder can take it over; releaseRecorder
            // locks it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs its calls in this order: sources, then output format, then
            // encoders and settings, then output file, prepare and start. Calls made out of order
            // throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            Camera.Size size = videoSize();
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            // 2 * 1024 * 1024 gives 2,097,152 bits per second.
            recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // Tells players how to rotate the video: 270 degrees for the front camera and 90 for
            // the back, to match the portrait preview.
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure undoes the setup and deletes the empty or partial file. It also leaves
            // path null, so nothing points at that file.
            releaseRecorder();
            new File(path).delete();
            path = null;
            ToastUtil.show("录制失败");
            return false;
        }
        // Flip and album are hidden while recording so neither can interrupt it; showRecording
        // brings them back.
        ll_fanzhuan.setVisibility(View.INVISIBLE);
        ll_xiangce.setVisibility(View.INVISIBLE);
        return true;
    }

    private void stopRecording() {
        // saved stays true unless stop() throws.
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing usable was recorded, e.g. after a very short tap.
            saved = false;
        }
        // The recorder is released and the camera locked again whether or not anything was saved.
        releaseRecorder();
        if (saved) {
            // Marks the file as this screen's own, so 取消 or a later album pick deletes it.
            recorded = true;
            showPlayback();
        } else {
            // The unusable file is deleted and the screen goes back to recording mode.
            new File(path).delete();
            path = null;
            ToastUtil.show("录制时间太短");
            showRecording();
        }
    }

    private void releaseRecorder() {
        // When no recorder exists this part does nothing, so onDestroy can call the method at any
        // time. The camera is relocked on every call while one is open.
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // lock() gives the camera back to this app after MediaRecorder has held it.
            camera.lock();
        }
    }

    /**
     * The largest size the camera records at that is no wider than 1280 (the preview sizes when
     * the camera names no video sizes).
     */
    private Camera.Size videoSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Only widths are compared. With sizes 1920x1080, 1280x720 and 640x480, 1920 is
                // skipped as too wide and 1280x720 wins. A later size of the same width never
                // replaces an earlier one. If every size is wider than 1280, null comes back and
                // startRecording sets no size.
                if (size.width <= 1280 && (best == null || size.width > best.width)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * Hides the camera, the control and the mode buttons, then plays path in playView.
     */
    private void showPlayback() {
        surfaceView.setVisibility(View.GONE);
        control_view.setVisibility(View.GONE);
        ll_fanzhuan.setVisibility(View.GONE);
        ll_xiangce.setVisibility(View.GONE);
        playView.setVisibility(View.VISIBLE);
        ll_bofnag.setVisibility(View.VISIBLE);
        playView.play(path);
    }

    /**
     * Brings back the camera and control views; the camera itself is not reopened here.
     */
    private void showRecording() {
        playView.setVisibility(View.GONE);
        ll_bofnag.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        control_view.setVisibility(View.VISIBLE);
        ll_fanzhuan.setVisibility(View.VISIBLE);
        ll_xiangce.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is ignored, including a cancel or a pick without a URI.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String picked = pathOf(data.getData());
            if (picked == null) {
                ToastUtil.show("无法读取该视频");
                return;
            }
            // A recording this screen made is deleted before the picked video replaces it.
            if (recorded && path != null) {
                new File(path).delete();
            }
            path = picked;
            // The picked file is not this screen's own, so 取消 will not delete it.
            recorded = false;
            showPlayback();
        }
    }

    /**
     * The file of a picked video: its path in the media store when readable, else a copy of its
     * content in this app's cache.
     */
    private String pathOf(Uri uri) {
        // A file URI already names the file.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the media store for the DATA column, which holds the file path, of the picked row.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String data = cursor.getString(0);
                    // The path is used only if the file can be read; otherwise the content is
                    // copied.
                    if (data != null && new File(data).canRead()) {
                        return data;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The copy goes to the cache dir under a time-based name, as picked_<millis>.mp4.
        File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // openInputStream can return null, and then no path is returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            // A partial copy is deleted on a read or write error.
            copy.delete();
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the control view whenever the screen leaves the foreground, the same call that
        // surface loss makes.
        control_view.stop();
    }

    @Override
    protected void onDestroy() {
        playView.stop();
        // The recorder is released first because releaseRecorder relocks the camera, which must
        // still be open for that. releaseCamera then frees the camera.
        releaseRecorder();
        releaseCamera();
        super.onDestroy();
    }
}
