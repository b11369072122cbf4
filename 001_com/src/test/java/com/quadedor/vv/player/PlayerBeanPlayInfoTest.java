/*
 * Builds a PlayInfo with size, bitrate, duration and one play url but no url type. It applies the
 * info to a new PlayerBean and checks the bean's video uri and original type.
 */
package com.quadedor.vv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stream entry that names no url type still becomes the bean's play address. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBeanPlayInfoTest {

    @Test
    public void streamWithoutUrlTypeIsApplied() {
        PlayerBean.PlayInfo info = new PlayerBean.PlayInfo();
        info.uniqueKey = "v1_720";
        info.width = 720;
        info.height = 1280;
        info.bitrate = 800;
        info.durationSeconds = 600;
        // A single url, with no url type set anywhere in the info.
        info.playUrls = Collections.singletonList("http://127.0.0.1/v1_720.mp4");

        PlayerBean bean = new PlayerBean();
        bean.applyPlayInfo(info);

        assertNotNull(bean.videoUri);
        assertEquals("http://127.0.0.1/v1_720.mp4", bean.videoUri.toString());
        // With no url type named, originalType ends at -1.
        assertEquals(-1, bean.originalType);
    }
}
