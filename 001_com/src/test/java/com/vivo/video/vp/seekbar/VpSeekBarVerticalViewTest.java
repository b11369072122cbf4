package com.vivo.video.vp.seekbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The volume and brightness bar holds its layout once, so no stale copy is drawn beneath it. */
@RunWith(RobolectricTestRunner.class)
public class VpSeekBarVerticalViewTest {

    @Test
    public void theBarHoldsItsLayoutOnce() {
        VpSeekBarVerticalView bar = new VpSeekBarVerticalView(RuntimeEnvironment.getApplication());

        assertEquals(1, bar.getChildCount());
    }
}
