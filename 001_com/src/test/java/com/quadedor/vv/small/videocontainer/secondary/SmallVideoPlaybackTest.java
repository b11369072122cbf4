/*
 * Checks that the player of the feed video shown on the detail page plays the local server's url
 * for v101 and that its position advances. shownPlayer opens the page and waits for four videos.
 * It then scans the pager's children for the detail view showing v101 and returns its player
 * controller. The cache test reuses the same helper.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The detail page hands the shown video to the player part, which plays the server's play url. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPlaybackTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void shownVideoPlays() throws Exception {
        server = LocalServer.start(0);
        PlayerController player = shownPlayer(server);
        // String.valueOf turns the videoUri into text for the comparison, giving "null" instead of
        // throwing when it is unset.
        assertEquals(server.baseUrl() + "/localserver/video/play/v101.mp4", String.valueOf(player.getBean().videoUri));
        assertTrue(player.isPlaying());
        // Advancing the looper clock by two seconds lets playback progress, so a position above 0
        // shows the video is moving and not only flagged as playing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(player.getCurrentPosition() > 0);
    }

    /** The player of the feed video v101 on its detail page, opened from the start. */
    public static PlayerController shownPlayer(LocalServer server) throws Exception {
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        PlayerController player = null;
        // Only SmallVideoDetailView children carry a detail delegate; the others yield null and
        // are skipped.
        for (int i = 0; i < page.getViewPager().getChildCount(); i++) {
            View child = page.getViewPager().getChildAt(i);
            SmallVideoDetailDelegate detail = child instanceof SmallVideoDetailView ? ((SmallVideoDetailView) child).mSmallVideoDetailDelegate : null;
            if (detail != null && "v101".equals(detail.getCurrentOnlineVideo().videoId)) {
                // getPlayController2 is used without a null check, so v101's page must already
                // have built its play controller by this point.
                player = detail.getPlayController2().getControlView().controller();
            }
        }
        // Fails the calling test when no child shows v101, instead of handing it a null player.
        assertNotNull(player);
        return player;
    }
}
