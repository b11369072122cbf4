/*
 * Checks the share-cache provider against a video the player has really cached. Starting the shown
 * video through the playback test's helper brings up the module and its server config. The
 * provider is then registered, and its list query is polled until v101 appears. The file the
 * provider hands out must match, byte for byte, what the server serves at the video's url. A
 * delete then removes the entry from the list. The private helpers parse each query's single
 * result row as JSON.
 */
package com.quadedor.vv.small.videoshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoPlaybackTest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A host asks the share-cache provider for the short videos the app has cached: the module's start fetches the
 * server's gray config, which turns sharing on, and registers the short videos' video info handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoShareCacheTest {
    private static final String AUTHORITY = "com.vivo.mirafen.sharecache.provider";
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    /** The video shown from the feed, once the player has cached it whole, is listed, its file handed out, and a delete drops it. */
    @Test
    public void cachedVideoIsShared() throws Exception {
        server = LocalServer.start(0);
        // The returned controller is kept so its bean can later give the url the video was played
        // from.
        PlayerController player = SmallVideoPlaybackTest.shownPlayer(server);
        Robolectric.setupContentProvider(ShareCacheProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri list = Uri.parse("content://" + AUTHORITY + "/video?videotype=small_video");
        // Polls up to 300 times at 30 ms, about 9 s in all, because caching and the config fetch
        // finish off the main thread.
        for (int i = 0; i < 300 && !listed(resolver, list, "v101"); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // The provider's raw answer is the failure message, so a failing run shows what was listed
        // instead.
        assertTrue(answer(resolver, list).toString(), listed(resolver, list, "v101"));
        assertEquals("small_video", answer(resolver, list).getString("keyName"));

        Uri file = Uri.parse("content://" + AUTHORITY + "/video?cachekey=small_video&videoid=v101&querywhat=com.kaixinkan.ugc.video");
        byte[] served;
        // The expected bytes come from the server at the video's own url, so the comparison needs
        // no fixed content.
        try (InputStream in = new URL(String.valueOf(player.getBean().videoUri)).openStream()) {
            served = in.readAllBytes();
        }
        // The provider answers the file query with a descriptor that is opened for reading and
        // compared whole with the served bytes.
        ParcelFileDescriptor shared = resolver.openAssetFileDescriptor(file, "r").getParcelFileDescriptor();
        try (InputStream in = new FileInputStream(shared.getFileDescriptor())) {
            assertArrayEquals(served, in.readAllBytes());
        }
        // One entry is removed, and the list query afterwards no longer names the video.
        assertEquals(1, resolver.delete(file, null, null));
        assertFalse(listed(resolver, list, "v101"));
    }

    /** Whether the provider's list (code 1) holds the video. */
    private static boolean listed(ContentResolver resolver, Uri uri, String videoId) throws Exception {
        JSONObject answer = answer(resolver, uri);
        // Any code other than 1, such as the 30 a switched-off provider answers, counts as not
        // listed.
        if (answer.getInt("code") != 1) {
            return false;
        }
        // The data field holds the video array as a JSON string, so it is parsed a second time.
        JSONArray videos = new JSONArray(answer.getString("data"));
        for (int i = 0; i < videos.length(); i++) {
            if (videoId.equals(videos.getJSONObject(i).getString("videoId"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject answer(ContentResolver resolver, Uri uri) throws Exception {
        // The cursor is closed on return; the answer is the result column of its first row, and an
        // empty cursor fails the assertion.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result")));
        }
    }
}
