package com.vivo.popcorn.export.proxycache;

import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An entry with nothing cached on disk has no files and so no reader to submit. */
@RunWith(RobolectricTestRunner.class)
public class ProxyCacheEntryTest {

    @Test
    public void submitOnEntryWithoutFilesStartsNoReader() {
        ProxyCacheEntry entry = new ProxyCacheEntry();
        entry.appId = "com.vivo.popcorn";
        entry.cacheKey = "video";

        entry.submit(0, 1023, 3, "video", new HashMap<>(), new HashMap<>());

        assertNull(entry.getFetcher());
    }
}
