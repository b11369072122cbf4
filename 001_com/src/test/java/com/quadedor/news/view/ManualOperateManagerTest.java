package com.quadedor.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadedor.news.base.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log4.AppContextHolder;

/** On a new day an id whose show limit was raised leaves the stored exclusion list too, even when none is left. */
@RunWith(RobolectricTestRunner.class)
public class ManualOperateManagerTest {

    @Test
    public void emptiedExclusionListIsStored() throws InterruptedException {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SpUtils.putString("kxk_sdk_exclude_operate_ids_key", "{\"tags\":[\"p1\"]}");
        SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        SpUtils.putString("kxk_sdk_operate_save_data_key",
                "{\"mLastManualOperationList\":[{\"posId\":\"p1\",\"totalShowCount\":1,\"operateMaxShowCount\":5}]}");

        assertNull(ManualOperateManager.getInstance().getExcludeIdsString());
        // The list is written on the task threads.
        for (int i = 0; i < 50 && SpUtils.getString2("kxk_sdk_exclude_operate_ids_key", "").contains("p1"); i++) {
            Thread.sleep(20);
        }
        assertEquals("{\"tags\":[]}", SpUtils.getString2("kxk_sdk_exclude_operate_ids_key", ""));
    }
}
