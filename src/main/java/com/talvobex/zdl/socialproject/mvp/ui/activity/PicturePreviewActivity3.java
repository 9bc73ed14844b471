/*
 * Shows one image full screen and closes when the image is tapped. The image URL comes in the
 * "picUrl" extra and Glide loads it.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;

/**
 * One picture full screen; a tap closes it.
 */
public class PicturePreviewActivity3 extends BaseActivity {
    @BindView(R.id.image_picture)
    ImageView imagePicture;

    /**
     * The only way in this code to supply the "picUrl" extra that onInitialization reads.
     */
    public static void start(Context context, String picUrl) {
        Intent intent = new Intent(context, PicturePreviewActivity3.class);
        Bundle bundle = new Bundle();
        bundle.putString("picUrl", picUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture_preview3;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Throws if no extras were given; start() always provides them.
        String picUrl = getIntent().getExtras().getString("picUrl");
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(picUrl).into(imagePicture);
    }

    @OnClick(R.id.image_picture)
    public void onViewClicked() {
        finish();
    }
}
