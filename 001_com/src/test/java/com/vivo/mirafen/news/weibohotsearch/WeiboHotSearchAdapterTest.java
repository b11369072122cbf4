package com.vivo.mirafen.news.weibohotsearch;

import com.vivo.mirafen.news.weibohotsearch.bean.WeiboItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exposure of the hot-search list when scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class WeiboHotSearchAdapterTest {

    @Test
    public void onlyLastRowAndFooterVisibleIsReportedWithoutError() {
        WeiboHotSearchAdapter adapter = new WeiboHotSearchAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            WeiboItemInfo item = new WeiboItemInfo();
            item.articleNo = "a" + i;
            adapter.getMWeiboItemInfoList().add(item);
        }
        // Header at 0, rows at 1 to 3, footer at 4: the last row and the footer are on screen.
        adapter.reportHotSearchListExpose(3, 4);
    }
}
