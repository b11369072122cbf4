/*
 * Checks that when the first feed video ends, the detail page's pager moves on to the next video
 * and plays it. The test opens the detail page for v101, waits for four videos and waits for the
 * first player to report a duration. It then advances the main looper's clock to just before the
 * end and polls until v102's player is playing. playerOf finds a video's player by scanning the
 * pager's child views for detail views.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** At the end of the shown video the detail page goes on to the next video (its own class: each start is a fresh process). */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoCompletionTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void endedVideoMovesToTheNext() throws Exception {
        server = LocalServer.start(0);
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        PlayerController first = playerOf(page, "v101");
        // A duration of 0 or less means the player has not prepared yet; each of up to 200 polls
        // sleeps 20 ms and advances the looper by 50 ms.
        for (int i = 0; i < 200 && first.getDuration() <= 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Advances the clock by the remaining time less 500 ms: a 10,000 ms video at 1,200 ms gets
        // 8,300 ms, so the end itself is reached inside the polling loop below.
        ShadowLooper.idleMainLooper(first.getDuration() - first.getCurrentPosition() - 500, TimeUnit.MILLISECONDS);
        // playerOf returns null until v102's detail view exists with a player, which is why both
        // checks are needed.
        for (int i = 0; i < 200 && (playerOf(page, "v102") == null || !playerOf(page, "v102").isPlaying()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // at its end the video does not start over: the page slides on to the next one, which plays
        assertEquals(1, page.getViewPager().getCurrentItem());
        assertTrue(playerOf(page, "v102").isPlaying());
        // The finished player must have stopped rather than looped.
        assertFalse(first.isPlaying());
    }

    /**
     * Returns the player of the last matching child, or null when no child shows videoId or its
     * play controller is not created yet; children that are not detail views are skipped.
     */
    private static PlayerController playerOf(SecondaryVideoContainerFragment page, String videoId) {
        PlayerController player = null;
        for (int i = 0; i < page.getViewPager().getChildCount(); i++) {
            View child = page.getViewPager().getChildAt(i);
            SmallVideoDetailDelegate detail = child instanceof SmallVideoDetailView ? ((SmallVideoDetailView) child).mSmallVideoDetailDelegate : null;
            // The null check on getPlayController2 lets the search run before a page has built its
            // player.
            if (detail != null && videoId.equals(detail.getCurrentOnlineVideo().videoId) && detail.getPlayController2() != null) {
                player = detail.getPlayController2().getControlView().controller();
            }
        }
        return player;
    }
}
