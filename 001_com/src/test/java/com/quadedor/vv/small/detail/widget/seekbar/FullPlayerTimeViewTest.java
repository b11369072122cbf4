package com.quadedor.vv.small.detail.widget.seekbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dragging the full-screen player's progress gives the seek target within the video, however long it is. */
@RunWith(RobolectricTestRunner.class)
public class FullPlayerTimeViewTest {

    @Test
    public void dragToMiddleOfLongVideoSeeksToItsMiddle() {
        FullPlayerTimeView view = new FullPlayerTimeView(RuntimeEnvironment.getApplication());
        int duration = 3 * 60 * 60 * 1000; // a three-hour video, in ms
        view.updateProgressByScroll(0.5f, duration);
        assertEquals(duration / 2, view.updateProgressByScrollEnd(true));
    }
}
