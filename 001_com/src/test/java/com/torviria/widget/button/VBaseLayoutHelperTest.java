/*
 * Wraps a plain FrameLayout in the layout helper, with attributes that enable the animation and
 * set animType to 2. It drives one down-then-up touch through doAnim, letting the main looper run
 * 500 ms after each event. It then expects the layout's background tint to be back at white.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** After a press and release with the shadow effect, the layout's background is no longer darkened. */
@RunWith(RobolectricTestRunner.class)
public class VBaseLayoutHelperTest {

    @Test
    public void releaseRemovesShadowTint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.enableAnim, "true")
                .addAttribute(R.attr.animType, "2")
                .build();
        VBaseLayoutHelper helper = new VBaseLayoutHelper(activity, attrs, 0, 0, layout);

        // Both events share this down time, and the up event's time is 500 ms later, which matches
        // the looper advance between them.
        long now = SystemClock.uptimeMillis();
        helper.doAnim(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the shadow main looper by 500 ms lets the press animation run before the
        // release arrives.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        helper.doAnim(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // The helper must have set a tint list on the layout, or getBackgroundTintList returns
        // null here.
        assertEquals(Color.WHITE, layout.getBackgroundTintList().getDefaultColor());
    }
}
