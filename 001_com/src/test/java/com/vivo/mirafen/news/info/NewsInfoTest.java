/*
 * Parses a feed item flagged "video" with an empty "images" array and an "authorInfo" object. The
 * test checks that the NewsInfo still has its video info and its author, and that the author's
 * name is read from "name".
 */
package com.vivo.mirafen.news.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A feed item from the server becomes a NewsInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsInfoTest {

    @Test
    public void aVideoWithNoImagesKeepsItsVideoAndAuthor() throws Exception {
        JSONObject json = new JSONObject("{\"articleNo\":\"A100\",\"title\":\"Harbour at dawn\","
                + "\"video\":true,\"images\":[],"
                + "\"authorInfo\":{\"authorId\":\"au7\",\"name\":\"Lena\"}}");
        NewsInfo info = new NewsInfo(json);
        assertNotNull(info.getVideoInfo());
        assertNotNull(info.getAuthorInfo());
        assertEquals("Lena", info.getAuthorInfo().getName());
    }
}
