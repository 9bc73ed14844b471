/*
 * Reports and clears Glide's image caches. getCacheSize walks Glide's default disk-cache folder
 * inside the app's cache directory, adds up file sizes recursively and formats the total in units
 * of 1024. clearImageAllCache empties the memory cache and the disk cache. The class keeps no
 * state, and one shared instance serves the whole app.
 */
package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache (the disk cache in the app's cache dir, and memory).
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * The size of Glide's disk cache, e.g. "0.00KB" or "3.27MB".
     */
    public String getCacheSize(Context context) {
        // Only the folder named by Glide's default disk-cache constant is measured.
        return formatSize(sizeOf(cacheDir(context)));
    }

    /**
     * Empties the memory cache and the disk cache; returns once both are empty.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            // Glide clears its disk cache only off the main thread; the caller reads the new size
            // right after, so the clearing is waited for.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    glide.clearDiskCache();
                }
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the method returns without knowing whether the disk
                // clear finished, and it sets the interrupt flag again for the caller.
                Thread.currentThread().interrupt();
            }
        } else {
            glide.clearDiskCache();
        }
    }

    private File cacheDir(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private long sizeOf(File file) {
        // A missing folder, as before anything is cached, counts as 0 bytes and shows "0.00KB".
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder; such a folder adds nothing to the
        // total.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private String formatSize(long bytes) {
        // Every size starts in KB. E.g. 512 bytes gives "0.50KB". 3,430,000 bytes is 3349.6 KB,
        // which is at least 1024, so it shows "3.27MB". Locale.US keeps the decimal separator a
        // dot.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
