package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.vivo.mediacache.VideoProxyCacheManager;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        PlayerController player = shownPlayer();
        assertEquals(server.baseUrl() + "/localserver/video/play/v101.mp4", String.valueOf(player.getBean().videoUri));
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(player.getCurrentPosition() > 0);
    }

    /** The shown video's bytes are preloaded into the media cache; its proxy url then serves them without the server. */
    @Test
    public void shownVideoIsCachedAndProxied() throws Exception {
        server = LocalServer.start(0);
        PlayerController player = shownPlayer();
        VideoProxyCacheManager cache = player.getBean().ctx().getVideoProxyCacheManager();
        for (int i = 0; i < 300 && !cache.isCacheCompleted(player.getBean().cacheKey()); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cache.isCacheCompleted(player.getBean().cacheKey()));
        String proxy = player.getRealPlayer().getProxyUrl();
        assertTrue(proxy, proxy.startsWith("http://127.0.0.1:") && proxy.contains(String.valueOf(player.getBean().videoUri)));
        server.stop();
        URL url = new URL(proxy);
        try (InputStream in = new URI("http", null, url.getHost(), url.getPort(), url.getPath(), null, null).toURL().openStream()) {
            assertEquals("local placeholder video v101", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private PlayerController shownPlayer() throws Exception {
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        PlayerController player = null;
        for (int i = 0; i < page.getViewPager().getChildCount(); i++) {
            View child = page.getViewPager().getChildAt(i);
            SmallVideoDetailDelegate detail = child instanceof SmallVideoDetailView ? ((SmallVideoDetailView) child).mSmallVideoDetailDelegate : null;
            if (detail != null && "v101".equals(detail.getCurrentOnlineVideo().videoId)) {
                player = detail.getPlayController2().getControlView().controller();
            }
        }
        assertNotNull(player);
        return player;
    }
}
