// Stand-in for the kongzue TakePhoto library (com.kongzue.takephoto.TakePhotoUtil): starts the system
// camera or gallery for a result and hands back the photo as a file path.
package com.kongzue.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoUtil {

    private static final int REQUEST_CAMERA = 0x7a01;
    private static final int REQUEST_GALLERY = 0x7a02;

    private static TakePhotoUtil instance;

    private AppCompatActivity activity;
    private ReturnPhoto returnPhoto;
    private File cameraFile;

    public interface ReturnPhoto {
        void onGetPhotos(String[] selectImagePaths);

        void onError(Exception e);
    }

    /** The one instance, now working for the given activity. */
    public static TakePhotoUtil getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new TakePhotoUtil();
        }
        instance.activity = activity;
        return instance;
    }

    public TakePhotoUtil setReturnPhoto(ReturnPhoto returnPhoto) {
        this.returnPhoto = returnPhoto;
        return this;
    }

    public void doOpenCamera() {
        cameraFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(intent, REQUEST_CAMERA);
    }

    public void doOpenGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) || resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_CAMERA) {
                file = cameraFile;
                if (file == null) {
                    throw new IOException("no camera file");
                }
                // A camera that ignores the output file returns a small bitmap instead.
                Object thumbnail = data == null ? null : data.getParcelableExtra("data");
                if (file.length() == 0 && thumbnail instanceof Bitmap) {
                    OutputStream out = new FileOutputStream(file);
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
                if (file.length() == 0) {
                    throw new IOException("the camera returned no photo");
                }
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("the gallery returned no photo");
                }
                file = newFile();
                copy(uri, file);
            }
            if (returnPhoto != null) {
                returnPhoto.onGetPhotos(new String[]{file.getAbsolutePath()});
            }
        } catch (IOException e) {
            if (returnPhoto != null) {
                returnPhoto.onError(e);
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No camera/gallery app, or the device refuses the file uri.
            if (returnPhoto != null) {
                returnPhoto.onError(e);
            }
        }
    }

    private File newFile() {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    private void copy(Uri uri, File file) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
