/*
 * Lays out a 600 by 100 FontSizeView with four grades and a 200 px start padding, measures, lays
 * out and draws it as a shown view would be, then taps at x 599 and expects the listener to report
 * grade 3, the last index. With the padding only 400 px, from x 200 to 600, remain for the grades,
 * so the tap sits at the right end of that span.
 */
package com.vivo.mirafen.news.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Font size slider with a start padding. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeViewTest {

    @Test
    public void tapAtRightEndWithStartPaddingSelectsLastGrade() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        FontSizeView view = new FontSizeView(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(600, 100));
        view.setData(Arrays.asList("S", "M", "L", "XL"));
        view.setPadding(200, 0, 0, 0);
        parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 600, 100);
        view.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        // -1 stays if the listener is never called, so the assert tells a missing report from a
        // wrong grade.
        AtomicInteger grade = new AtomicInteger(-1);
        view.setValueChangeListener(grade::set);

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 599f, 10f, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 599f, 10f, 0));
        // Moves the main looper a second on so any work the view posts after the touch runs before
        // the grade is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(3, grade.get());
    }
}
