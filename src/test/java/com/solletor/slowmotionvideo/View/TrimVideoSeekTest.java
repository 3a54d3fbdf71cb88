/*
 * Drags TrimVideoSeek with synthetic down, move and up events and checks the handle choice, the
 * minimum gap and the blocked state, reading the reported range through the listener.
 */
package com.solletor.slowmotionvideo.View;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoSeekTest {
    private final int[] reported = new int[2];

    private void drag(TrimVideoSeek seek, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 20, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void dragMovesTheNearerHandleKeepsTheGapAndReportsTheRange() {
        TrimVideoSeek seek = new TrimVideoSeek(RuntimeEnvironment.getApplication(), null);
        seek.setSeekBarChangeListener(new TrimVideoSeek.OnRangeChangeListener() {
            public void onRangeChanged(int minRange, int maxRange) {
                reported[0] = minRange;
                reported[1] = maxRange;
            }
        });
        // pad equals the view's handle inset, so a width of 1000 + 2 pad makes each pixel worth 10
        // units for maxValue 10000.
        float pad = 10 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        seek.layout(0, 0, (int) (1000 + 2 * pad), 40);
        seek.setMaxValue(10000);
        seek.setLeftProgress(0);
        seek.setRightProgress(10000);
        seek.setProgressMinDiff(2000);

        // Down at value 0 is nearer the left handle; moving to pad + 300 gives value 3000.
        drag(seek, pad, pad + 300);
        assertEquals(3000, seek.getLeftProgress());
        assertEquals(3000, reported[0]);
        assertEquals(10000, reported[1]);

        // Down at value 10000 picks the right handle; the move to 1000 is held at left 3000 plus
        // gap 2000, so 5000.
        drag(seek, pad + 1000, pad + 100);
        assertEquals(3000, reported[0]);
        assertEquals(5000, reported[1]);

        // While blocked the drag is ignored, so left stays at 3000.
        seek.setSliceBlocked(true);
        drag(seek, pad + 300, pad);
        assertEquals(3000, seek.getLeftProgress());
    }
}
