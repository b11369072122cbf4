/*
 * Turns on the magazine switch in preferences and initialises DoubleColumnPreloadManager, then
 * saves eight items under the "enter" key until the cache, which is built on a worker, accepts
 * them. Two takes follow: the first returns six items and the second the remaining two, item6 and
 * item7, so each take removes what it hands out.
 */
package com.quadedor.news.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.net.KNNewsOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.log4.AppContextHolder;

/** The double-column cache hands out six items a time and keeps the rest for the next take. */
@RunWith(RobolectricTestRunner.class)
public class DoubleColumnPreloadManagerTest {

    @Test
    public void secondTakeGetsTheItemsLeftByTheFirst() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SpUtils.putInt("magazine_opt_v3_enable_switch", 1);
        DoubleColumnPreloadManager manager = DoubleColumnPreloadManager.getInstance();
        manager.initData();
        // The cache is built on a worker; a save before then is ignored, so it is repeated.
        long deadline = System.currentTimeMillis() + 10_000;
        // Each pass probes with takeCacheData and, while it still gives null, saves a fresh eight
        // items. After ten seconds the loop stops and leaves the assertions below to fail.
        while (manager.takeCacheData("enter", false) == null && System.currentTimeMillis() < deadline) {
            manager.saveCacheData("enter", outputOf(8));
            Thread.sleep(20);
        }

        KNNewsOutput first = manager.takeCacheData("enter", true);
        assertNotNull(first);
        // Of the eight items saved, item0 to item5 come back here.
        assertEquals(6, first.getUgcSdkDoubleColumnInfoList().size());
        KNNewsOutput second = manager.takeCacheData("enter", true);
        assertNotNull(second);
        List<KNNewsBaseViewInfo> rest = second.getUgcSdkDoubleColumnInfoList();
        assertEquals(2, rest.size());
        assertEquals("item6", rest.get(0).title);
        assertEquals("item7", rest.get(1).title);
    }

    /**
     * The titles item0, item1 and so on let the test tell which items a take returned. Each item's
     * preloadMills is set to the moment it is built.
     */
    private static KNNewsOutput outputOf(int count) {
        List<KNNewsBaseViewInfo> infos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            KNNewsBaseViewInfo info = new KNNewsBaseViewInfo();
            info.title = "item" + i;
            info.preloadMills = System.currentTimeMillis();
            infos.add(info);
        }
        KNNewsOutput output = new KNNewsOutput();
        output.setUgcSdkDoubleColumnInfoList(infos);
        return output;
    }
}
