package com.vivo.mirafen.news.videofeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A video link from outside is taken only when the app that launched the page is trusted. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedIntentEntityTest {

    @Test
    public void linkIsTakenOnlyFromTrustedCaller() {
        String json = "{\"articleNo\":\"a42\",\"title\":\"Video 42\",\"video\":true}";
        // URL_SAFE with NO_WRAP and NO_PADDING keeps the encoded value on one line and free of
        // characters that would need escaping in the query string.
        String info = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mirafen://videofeed?come_from=com.vivo.browser&newsinfo=" + info));

        assertEquals("a42", new VideoFeedIntentEntity(intent, true).getNewsInfo().getNewsArticlrNo());
        assertNull(new VideoFeedIntentEntity(intent, false).getNewsInfo());
    }
}
