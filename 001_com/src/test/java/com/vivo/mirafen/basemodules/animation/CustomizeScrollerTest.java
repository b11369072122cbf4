/*
 * Starts a second fling on a CustomizeScroller while the first still runs. It then checks that the
 * scroller keeps animating and reads the second fling's start of 100.
 */
package com.vivo.mirafen.basemodules.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scroller's spring fling. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeScrollerTest {

    @Test
    public void aFlingStartedWhileAnotherRunsIsAnimated() {
        CustomizeScroller scroller = new CustomizeScroller(RuntimeEnvironment.getApplication(), null);
        scroller.fling(0, 500, 300, 0f);
        scroller.fling(100, 500, 300, 0f);

        // Read at once, so the position is still the second fling's start.
        assertTrue(scroller.computeScrollOffset());
        assertEquals(100, scroller.getCurrX());
    }
}
