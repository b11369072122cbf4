/*
 * Measures and lays out a UgcRefreshLayout at 1080×1920 around a bare View, with pulling enabled
 * and a listener that sets a flag. A single gesture at x 500 goes down at y 100, moves to 160 and
 * then 600, and goes up at 600. The listener must fire and the layout must report that it is
 * refreshing.
 */
package com.quadedor.vv.baselibrary.ui.view.refresh;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A downward pull over content that takes no touches refreshes once released past the trigger. */
@RunWith(RobolectricTestRunner.class)
public class UgcRefreshLayoutTest {

    @Test
    public void pullOverPlainContentRefreshes() {
        Context context = RuntimeEnvironment.getApplication();
        UgcRefreshLayout layout = new UgcRefreshLayout(context);
        layout.addView(new View(context));
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
        layout.setCanRefreshByPull(true);
        boolean[] refreshed = new boolean[1];
        layout.setUcgLayoutRefreshListener(() -> refreshed[0] = true);

        // Every event shares one down time, so the layout sees a single gesture with a total pull
        // of 500 px.
        long down = SystemClock.uptimeMillis();
        send(layout, down, MotionEvent.ACTION_DOWN, 100);
        send(layout, down, MotionEvent.ACTION_MOVE, 160);
        send(layout, down, MotionEvent.ACTION_MOVE, 600);
        send(layout, down, MotionEvent.ACTION_UP, 600);

        assertTrue(refreshed[0]);
        assertTrue(layout.isRefreshing());
    }

    /**
     * Each event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
     */
    private static void send(View view, long downTime, int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 500, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
