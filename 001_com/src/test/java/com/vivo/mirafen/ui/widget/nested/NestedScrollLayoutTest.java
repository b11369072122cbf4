/*
 * Scrolls a fresh layout by -40 and expects that offset to stay, then scrolls it by +100 and
 * expects the offset to stop at 0.
 */
package com.vivo.mirafen.ui.widget.nested;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board's nested layout: its own scroll holds only the pull-down overscroll. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollLayoutTest {

    @Test
    public void pullOverscrollIsKeptAndUpwardScrollStopsAtTop() {
        NestedScrollLayout layout = new NestedScrollLayout(RuntimeEnvironment.getApplication());
        layout.scrollBy(0, -40);
        assertEquals(-40, layout.getScrollY());
        // Starting from -40, a +100 scroll would reach 60. The layout is expected to stop it at 0,
        // so its own scroll never moves content past the top.
        layout.scrollBy(0, 100);
        assertEquals(0, layout.getScrollY());
    }
}
