/*
 * Parses a find-channel JSON item that has only "type" and a "basic" object, with no user object,
 * into a FindVideoInfo with the token "tok". The test checks that the title and video id are taken
 * from "basic".
 */
package com.vivo.mirafen.news.info;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A find-channel feed item from the server becomes a FindVideoInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class FindVideoInfoTest {

    @Test
    public void anItemWithoutAUserIsStillBuilt() throws Exception {
        JSONObject json = new JSONObject("{\"type\":0,"
                + "\"basic\":{\"videoId\":\"V05abc\",\"title\":\"Sea lions at play\",\"duration\":30}}");
        FindVideoInfo info = new FindVideoInfo(json, "tok");
        assertEquals("Sea lions at play", info.getNewsTitle());
        assertEquals("V05abc", info.getVideoId());
    }
}
