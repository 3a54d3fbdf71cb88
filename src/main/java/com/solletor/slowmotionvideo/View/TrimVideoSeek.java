/*
 * Draws a trim track from 0 to maxValue with two draggable handles and reports each change of the
 * pair to one OnRangeChangeListener. toX and toValue share one linear mapping, so drawing and
 * touch agree on positions. A touch picks a handle on ACTION_DOWN and moves it on each ACTION_MOVE
 * within the gap rule. A red marker advances in real time from startPlayback, redrawn by a
 * self-reposting Runnable until pausePlayback.
 */
package com.solletor.slowmotionvideo.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to the max value (ms) with a left and a right trim handle, kept at least
 * progressMinDiff apart when dragged, and a marker that shows the playing position.
 */
public class TrimVideoSeek extends View {

    public interface OnRangeChangeListener {
        void onRangeChanged(int minRange, int maxRange);
    }

    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten dp converted to pixels; it is both the circle radius and the inset at each end of the
     * track.
     */
    private final float handleRadius;
    private int maxValue;
    private int leftProgress;
    private int rightProgress;
    private int progressMinDiff;
    private boolean sliceBlocked;
    private int draggedHandle = NONE;
    private OnRangeChangeListener rangeChangeListener;
    /**
     * -1 while no marker is shown; onDraw draws the marker only for values of 0 or more.
     */
    private int playbackFrom = -1;
    private long playbackStartTime;

    /**
     * Stops reposting once the marker reaches the right handle, but the marker stays drawn there
     * until pausePlayback.
     */
    private final Runnable playbackUpdater = new Runnable() {
        public void run() {
            invalidate();
            if (playbackPosition() < rightProgress) {
                postDelayed(this, 30);
            }
        }
    };

    public TrimVideoSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(OnRangeChangeListener listener) {
        rangeChangeListener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    /**
     * Clamps only to 0..maxValue and ignores progressMinDiff; while maxValue is still 0 every
     * value becomes 0, so set the maximum first.
     */
    public void setLeftProgress(int progress) {
        leftProgress = clamp(progress, 0, maxValue);
        rangeChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = clamp(progress, 0, maxValue);
        rangeChanged();
    }

    /**
     * Shows the marker moving in real time from the given position up to the right handle.
     */
    public void startPlayback(int from) {
        playbackFrom = from;
        playbackStartTime = SystemClock.uptimeMillis();
        // Dropping a pending update first keeps a single chain running when this is called
        // repeatedly.
        removeCallbacks(playbackUpdater);
        post(playbackUpdater);
    }

    public void pausePlayback() {
        playbackFrom = -1;
        removeCallbacks(playbackUpdater);
        invalidate();
    }

    private int playbackPosition() {
        // Adds elapsed uptime to the start value and caps the result at the right handle: starting
        // from 1000, 500 ms later gives 1500, and it never passes rightProgress.
        return (int) Math.min(rightProgress, playbackFrom + SystemClock.uptimeMillis() - playbackStartTime);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void rangeChanged() {
        invalidate();
        if (rangeChangeListener != null) {
            rangeChangeListener.onRangeChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int value) {
        // With width 1000 + 2r and maxValue 10000, value 3000 maps to r + 300; a maxValue of 0
        // puts every value at the left inset.
        return handleRadius + (maxValue == 0 ? 0 : (getWidth() - 2 * handleRadius) * value / maxValue);
    }

    private int toValue(float x) {
        return (int) ((x - handleRadius) * maxValue / (getWidth() - 2 * handleRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(toX(0), y - 4, toX(maxValue), y + 4, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawRect(toX(leftProgress), y - 4, toX(rightProgress), y + 4, paint);
        canvas.drawCircle(toX(leftProgress), y, handleRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, handleRadius, paint);
        if (playbackFrom >= 0) {
            paint.setColor(Color.RED);
            float x = toX(playbackPosition());
            canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch on and leaves the range unchanged.
        if (sliceBlocked || maxValue == 0) {
            return false;
        }
        int value = toValue(event.getX());
        switch (event.getActionMasked()) {
            // Equal distances pick RIGHT; returning true here is what delivers the later move and
            // up events to this view.
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is the one dragged.
                draggedHandle = value - leftProgress < rightProgress - value ? LEFT : RIGHT;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedHandle == LEFT) {
                    // Each handle keeps progressMinDiff from the other: with right at 10000 and a
                    // gap of 2000, left stops at 8000, and with left at 3000 a right drag to 1000
                    // stops at 5000.
                    leftProgress = clamp(value, 0, rightProgress - progressMinDiff);
                } else if (draggedHandle == RIGHT) {
                    rightProgress = clamp(value, leftProgress + progressMinDiff, maxValue);
                }
                // Reports after every move, even when the clamped value is unchanged.
                rangeChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedHandle = NONE;
                return true;
        }
        return false;
    }
}
