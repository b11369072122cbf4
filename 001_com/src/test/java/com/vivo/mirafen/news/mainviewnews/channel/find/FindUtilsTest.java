/*
 * Calls addUgcDoubleCommonParams on two fresh maps and checks that their "realReqId" entries
 * differ, so the helper must create a new id on each call.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each short-video request carries its own request id in the shared parameters. */
@RunWith(RobolectricTestRunner.class)
public class FindUtilsTest {

    @Test
    public void everyRequestGetsItsOwnRequestId() {
        HashMap<String, String> first = new HashMap<>();
        FindUtils.addUgcDoubleCommonParams(first);
        HashMap<String, String> second = new HashMap<>();
        FindUtils.addUgcDoubleCommonParams(second);

        // If neither map got the key, both lookups return null, the values are equal, and the test
        // fails.
        assertNotEquals(first.get("realReqId"), second.get("realReqId"));
    }
}
