/*
 * Checks that a video shown on the detail page is preloaded into the player's media cache and then
 * served from a local proxy. The test starts a local server and gets the shown player through the
 * playback test's helper. It polls until the cache reports the video's cache key complete, then
 * reads the original bytes from the server. After that it stops the server and expects the proxy
 * url to return identical bytes.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.quadedor.vv.player.PlayerController;
import com.vivo.mediacache.VideoProxyCacheManager;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A played video goes through the player's media cache and its local proxy. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoCacheTest {
    private LocalServer server;

    @After
    public void tearDown() {
        // Cleared so the server address set while opening the page does not carry into another
        // test.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    /** The shown video's bytes are preloaded into the media cache; its proxy url then serves them without the server. */
    @Test
    public void shownVideoIsCachedAndProxied() throws Exception {
        server = LocalServer.start(0);
        PlayerController player = SmallVideoPlaybackTest.shownPlayer(server);
        VideoProxyCacheManager cache = player.getBean().ctx().getVideoProxyCacheManager();
        // Up to 300 polls 30 ms apart, about nine seconds, each also running main-looper tasks so
        // that cache callbacks posted there can complete.
        for (int i = 0; i < 300 && !cache.isCacheCompleted(player.getBean().cacheKey()); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(cache.isCacheCompleted(player.getBean().cacheKey()));
        String proxy = player.getRealPlayer().getProxyUrl();
        // The proxy must be on the loopback address and carry the original video url; the proxy
        // string is the failure message.
        assertTrue(proxy, proxy.startsWith("http://127.0.0.1:") && proxy.contains(String.valueOf(player.getBean().videoUri)));
        byte[] file;
        try (InputStream in = new URL(String.valueOf(player.getBean().videoUri)).openStream()) {
            file = in.readAllBytes();
        }
        // With the server stopped, the proxy read below can succeed only from cached bytes.
        server.stop();
        URL url = new URL(proxy);
        // The proxy url is rebuilt from scheme, host, port and path only, so its query and
        // fragment are dropped.
        try (InputStream in = new URI("http", null, url.getHost(), url.getPort(), url.getPath(), null, null).toURL().openStream()) {
            assertArrayEquals(file, in.readAllBytes());
        }
    }
}
