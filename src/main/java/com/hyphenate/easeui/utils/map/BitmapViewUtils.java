/*
 * Renders a ScrollView's full content into a bitmap and writes bitmaps to files named by the
 * current time, as JPEG in internal storage or as PNG in the app's pictures folder. Both save
 * methods share write(), which creates the folder and returns the absolute path or null, so
 * callers only need a null check.
 */
package com.hyphenate.easeui.utils.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and saves bitmaps as files.
 */
public class BitmapViewUtils {

    /**
     * Saves the bitmap as a JPEG in the app's files dir (e.g. a video's still frame for an
     * upload) and returns its path, or null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return write(bitmap, new File(context.getFilesDir(), "images"), Bitmap.CompressFormat.JPEG, ".jpg");
    }

    /**
     * Saves the bitmap as a PNG among the app's pictures, announces it to the gallery, and
     * returns its path, or null when it cannot be written.
     */
    public static String setBitmap(Context context, Bitmap bitmap) {
        // getExternalFilesDir returns null when shared storage is unavailable, and an internal
        // folder of the same name takes its place.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        String path = write(bitmap, dir, Bitmap.CompressFormat.PNG, ".png");
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return path;
    }

    /**
     * The whole content of the scroll view, also the part scrolled out of sight, on white.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // The height is the sum of the children's laid-out heights, not the view's own height, so
        // content beyond the visible area fits. Before layout these heights are 0, and Math.max
        // keeps the size at 1 by 1 because createBitmap rejects a zero size.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    private static String write(Bitmap bitmap, File dir, Bitmap.CompressFormat format, String suffix) {
        if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // The name is the millisecond clock plus the suffix, so a clock value of 1234 gives
        // 1234.png.
        File file = new File(dir, System.currentTimeMillis() + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest; PNG ignores it because it is lossless.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
