/*
 * Drives a seek bar directly with touch events and records what its user touch listener receives
 * through onSeekTo. A tap at x 300 with a one-pixel move must seek to 30 on a bar 1000 pixels wide
 * with max 100. A down followed by a cancel must leave the recorded value at -1.
 */
package com.vivo.video.vp.progress;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on the bar seeks to the tapped point, also when the finger wobbles by a pixel; a touch taken over by a parent does not seek. */
@RunWith(RobolectricTestRunner.class)
public class VpDragSeekBarTest {

    @Test
    public void aTapWithASmallWobbleSeeksToTheTappedPoint() {
        // -1 means onSeekTo was never called.
        final int[] seekTo = {-1};
        VpDragSeekBar bar = newBar(seekTo);

        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
        // A one-pixel move must still count as a tap, not as a drag.
        bar.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 301, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 301, 20, 0));

        // x 300 across a 1000-pixel bar with max 100 is expected to give 30. The wobble to 301
        // must not shift it.
        assertEquals(30, seekTo[0]);
    }

    @Test
    public void aTouchThatTheParentTakesOverDoesNotSeek() {
        final int[] seekTo = {-1};
        VpDragSeekBar bar = newBar(seekTo);

        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
        // A parent that takes over a gesture sends its child a CANCEL.
        bar.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_CANCEL, 300, 20, 0));

        assertEquals(-1, seekTo[0]);
    }

    private static VpDragSeekBar newBar(final int[] seekTo) {
        VpDragSeekBar bar = new VpDragSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        // Laid out 1000 by 40, so an x position maps onto progress. y 20 sits in the middle of the
        // bar's height.
        bar.layout(0, 0, 1000, 40);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // onSeekTo copies the progress into the shared array, which is the only result the tests
        // read.
        bar.setUserTouchListener(new VpDragSeekBar.SeekBarTouchListener() {
            @Override
            public void onSeekTo(int seekProgress) {
                seekTo[0] = seekProgress;
            }

            @Override
            public void onDragging(boolean isDrag) {
            }
        });
        return bar;
    }
}
