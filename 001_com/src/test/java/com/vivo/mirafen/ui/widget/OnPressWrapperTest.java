/*
 * Applies the press alpha effect twice to one clickable view, sends a single down touch, and
 * checks that the transition alpha reads 0.3 while the view is pressed.
 */
package com.vivo.mirafen.ui.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The press effect of a view: it dims the view while pressed. */
@RunWith(RobolectricTestRunner.class)
public class OnPressWrapperTest {

    @Test
    public void settingThePressEffectTwiceKeepsDimming() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setClickable(true);
        ViewExtensionsKtKt.setPressAlphaEffect(view);
        // The second call must leave the effect working, because the check below still expects the
        // view to dim.
        ViewExtensionsKtKt.setPressAlphaEffect(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        // The effect is read from transition alpha, not plain alpha. The 0.001 delta absorbs float
        // rounding.
        assertEquals(0.3f, view.getTransitionAlpha(), 0.001f);
    }
}
