package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a tap starts recording, the next tap (or the time limit) stops it. While
 * recording the centre turns red and a ring fills up with the time used.
 */
public class VideoControlView extends View {
    /**
     * The longest recording, in milliseconds.
     */
    public static final long MAX_TIME = 15000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnRecordListener listener;
    private boolean recording;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (SystemClock.uptimeMillis() - startTime >= MAX_TIME) {
                stop();
            } else {
                invalidate();
                postDelayed(this, 100);
            }
        }
    };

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
                } else {
                    start();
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

    private void start() {
        if (listener != null && !listener.onStart()) {
            return;
        }
        recording = true;
        startTime = SystemClock.uptimeMillis();
        post(tick);
    }

    /**
     * Ends a running recording and tells the listener.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(tick);
        invalidate();
        if (listener != null) {
            listener.onStop(SystemClock.uptimeMillis() - startTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 14f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        if (recording) {
            float used = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) MAX_TIME);
            ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(Color.GREEN);
            canvas.drawArc(ring, -90, 360 * used, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(cx, cy, radius - stroke * 1.5f, paint);
    }

    public interface OnRecordListener {
        /**
         * Returns false when the recording could not start.
         */
        boolean onStart();

        void onStop(long duration);
    }
}
