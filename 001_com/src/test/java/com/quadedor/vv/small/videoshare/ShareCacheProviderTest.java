/*
 * Checks that the share-cache content provider shares nothing when no server switch has turned
 * sharing on. The provider is registered under its authority and queried through the application's
 * content resolver, with no local server started. The query answers one row whose result column
 * holds JSON with code 30, and a delete removes nothing.
 */
package com.quadedor.vv.small.videoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A host asks the share-cache provider for cached videos: with the server's switch off it shares nothing (code 30). */
@RunWith(RobolectricTestRunner.class)
public class ShareCacheProviderTest {
    private static final String AUTHORITY = "com.vivo.mirafen.sharecache.provider";

    @Test
    public void switchOffSharesNothing() throws Exception {
        Robolectric.setupContentProvider(ShareCacheProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The query names the video type, cache key and video id; no switch was fetched, so the
        // answer does not depend on them.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/video?videotype=small&cachekey=small&videoid=v101");

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(30, new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("result"))).getInt("code"));
        }
        // The delete reports how many entries it removed; 0 means there was nothing cached to
        // drop.
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
