/*
 * Checks that MoreNewsAdapter, after initData with two items, reports a later updateData of three
 * items as a single range insertion. A registered data observer records that insertion.
 */
package com.vivo.hiboard.card.staticcard.customcard.news.morenews;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.info.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** News loaded on top of a shown list are reported as inserted ahead of the footer. */
@RunWith(RobolectricTestRunner.class)
public class MoreNewsAdapterTest {

    @Test
    public void loadedMoreNewsAreInserted() {
        MoreNewsAdapter adapter = new MoreNewsAdapter(RuntimeEnvironment.getApplication(),
                new RecyclerView(RuntimeEnvironment.getApplication()));
        adapter.initData(new ArrayList<>(Arrays.asList(new NewsInfo(), new NewsInfo())));
        // Holds the start and count seen by the anonymous observer; -1 means onItemRangeInserted
        // was never called.
        final int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        adapter.updateData(new ArrayList<>(Arrays.asList(new NewsInfo(), new NewsInfo(), new NewsInfo())));

        // 2 is the size of the initial list, so the three new items begin right after the two
        // already shown, and the count is 3.
        assertEquals(2, inserted[0]);
        assertEquals(3, inserted[1]);
    }
}
