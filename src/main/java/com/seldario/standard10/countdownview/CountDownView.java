package com.seldario.standard10.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Draws the time left of a countdown as "HH:MM:SS", or "MM:SS" under an hour. setStartDuration
 * sets the time in milliseconds. stop() keeps the time left, so the next start() resumes from it.
 * At zero the countdown stops and calls onFinishCountDown once.
 */
public class CountDownView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountDownListener listener;
    private long remaining = 0;
    private long endTime = 0;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            invalidate();
            if (remaining == 0) {
                running = false;
                if (listener != null) {
                    listener.onFinishCountDown();
                }
            } else {
                // Wakes when the displayed second changes.
                long next = remaining % 1000;
                mHandler.postDelayed(this, next == 0 ? 1000 : next);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setStartDuration(long millis) {
        remaining = millis;
        endTime = SystemClock.elapsedRealtime() + millis;
        invalidate();
    }

    /**
     * Does nothing while running or when no time is left.
     */
    public void start() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        mHandler.removeCallbacks(tick);
        mHandler.post(tick);
    }

    /**
     * Keeps the time left for the next start(). Does nothing when not running.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        mHandler.removeCallbacks(tick);
        remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText("00:00:00")) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(getTimeText(), getWidth() / 2f, y, paint);
    }

    /**
     * Whole seconds are rounded up, so "00:00" shows only at the end.
     */
    private String getTimeText() {
        long seconds = (remaining + 999) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
