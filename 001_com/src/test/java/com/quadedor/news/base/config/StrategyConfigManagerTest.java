package com.quadedor.news.base.config;

import static org.junit.Assert.assertEquals;

import com.quadedor.news.base.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log4.AppContextHolder;

/** A start after a sync, with no strategy in memory, reads the ad cache check time the sync stored. */
@RunWith(RobolectricTestRunner.class)
public class StrategyConfigManagerTest {

    @Test
    public void storedCacheCheckTimeIsReadInMilliseconds() {
        // The news part of the app sets this at its start; its preferences are reached through it.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The sync stores the server's value, in seconds, as a long.
        SpUtils.putLong("kn_ad_cache_check_time", 300L);
        assertEquals(300_000L, StrategyConfigManager.getInstance().getCacheCheckTime());
    }
}
