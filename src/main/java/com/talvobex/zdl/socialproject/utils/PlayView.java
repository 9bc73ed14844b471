/*
 * A VideoView that loops. play installs a prepared listener that turns looping on, then sets the
 * path and starts playback, and stop ends playback.
 */
package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a recorded or picked video over and over, for RecordActivity's preview.
 */
public class PlayView extends VideoView {

    public PlayView(Context context) {
        super(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String path) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // The listener is set before the path, so it is already in place when preparation
        // finishes.
        setVideoPath(path);
        start();
    }

    public void stop() {
        stopPlayback();
    }
}
