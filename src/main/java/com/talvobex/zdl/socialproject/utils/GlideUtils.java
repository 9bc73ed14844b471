/*
 * Thin static wrappers around Glide's load-into-view call. Each differs only in the request
 * options it applies: centre crop, none for resources, circle crop, or original size. Glide.with
 * picks the request manager for the given context.
 */
package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loads through Glide.
 */
public class GlideUtils {

    /**
     * Loads a picture by URL or file path, cropped to fill the view.
     */
    public static void glideFille(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * Loads a drawable or mipmap resource.
     */
    public static void glideFille(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads a picture cut to a circle.
     */
    public static void glideCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Loads a picture at its own size, uncropped.
     */
    public static void originalGraph(Context context, String url, ImageView imageView) {
        // Target.SIZE_ORIGINAL makes Glide decode at the image's full pixel size rather than the
        // view's size, so large pictures take more memory.
        Glide.with(context).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
    }
}
