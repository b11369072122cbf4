/*
 * Records one video id in UgcConfigManager's tid history, saves the history, and reads the app
 * preferences back to check the stored JSON. MMKV is initialized first, and the network manager's
 * tid and basic modes are turned on.
 */
package com.quadedor.vv.online.config;

import static org.junit.Assert.assertEquals;

import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppHolder;

/** The tid history is stored as the JSON that is decoded from it on the next start. */
@RunWith(RobolectricTestRunner.class)
public class UgcConfigManagerTest {

    @Test
    public void tidHistoryIsStoredAsJson() {
        // MMKV must be initialized before any MMKV-backed storage is read or written.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        NetWorkManager.getInstance().setTidMode(true);
        NetWorkManager.getInstance().setBasicMode(true);

        UgcConfigManager.getInstance().recordTidHistory("v1");
        UgcConfigManager.getInstance().saveTidHistory();

        // The single recorded id v1 is stored as a map from the id to itself.
        assertEquals("{\"v1\":\"v1\"}", AppHolder.getInstance().getPreferences().getString("tid_history_video_key", ""));
    }
}
