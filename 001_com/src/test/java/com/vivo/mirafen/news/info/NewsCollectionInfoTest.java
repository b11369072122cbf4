/*
 * Parses a collected-item JSON with an empty "contentFrom", a "recSource" of 1 and a "newsForm" of
 * 2. The test checks that getContentFrom then returns CONTENT_FROM_UGC_VIDEO instead of the empty
 * value.
 */
package com.vivo.mirafen.news.info;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A collected item from the server becomes a NewsCollectionInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCollectionInfoTest {

    @Test
    public void aShortVideoWithNoContentSourceIsTakenAsAShortVideo() throws Exception {
        JSONObject json = new JSONObject("{\"articleNo\":\"S200\",\"title\":\"Kite festival\","
                + "\"recSource\":1,\"newsForm\":2,\"contentFrom\":\"\"}");
        NewsCollectionInfo info = new NewsCollectionInfo(json);
        assertEquals(NewsCollectionInfo.CONTENT_FROM_UGC_VIDEO, info.getContentFrom());
    }
}
