/*
 * A round record toggle. A click while idle asks the listener's onStart and enters recording
 * unless it returns false. A click while recording goes through stop, which the host may also call
 * itself and which sends onStop only when a recording was running. onDraw paints the circle from
 * the recording flag, and every change of the flag calls invalidate.
 */
package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a tap starts recording, the next tap stops it. While recording the circle
 * turns red.
 */
public class VideoControlView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Optional. Without a listener, taps still toggle the state, but nothing is told.
     */
    private OnRecordListener listener;
    private boolean recording;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stop();
                } else if (listener == null || listener.onStart()) {
                    recording = true;
                    invalidate();
                }
            }
        });
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Ends a running recording and tells the listener.
     */
    public void stop() {
        // Calling stop while idle does nothing, so onStop is never sent twice for one recording.
        if (!recording) {
            return;
        }
        recording = false;
        invalidate();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(recording ? Color.RED : Color.WHITE);
        // Fills the largest centred circle that fits the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    public interface OnRecordListener {
        /**
         * Returns false when the recording could not start.
         */
        boolean onStart();

        void onStop();
    }
}
