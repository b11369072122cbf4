/*
 * Checks that MiraFenNewsAdapter, holding two items from initData, reports three appended items as
 * one insertion at position 2.
 */
package com.vivo.hiboard.news.hiboardnews;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.info.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A further page of news is reported as inserted ahead of the footer. */
@RunWith(RobolectricTestRunner.class)
public class MiraFenNewsAdapterTest {

    @Test
    public void appendedNewsAreInserted() {
        // The third argument is a launcher package name string, passed as given.
        MiraFenNewsAdapter adapter = new MiraFenNewsAdapter(RuntimeEnvironment.getApplication(),
                new RecyclerView(RuntimeEnvironment.getApplication()), "com.bbk.launcher2");
        adapter.initData(new ArrayList<>(Arrays.asList(new NewsInfo(), new NewsInfo())));
        // Holds the start and count passed to onItemRangeInserted; -1 means it was never called.
        final int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        adapter.updateData(new ArrayList<>(Arrays.asList(new NewsInfo(), new NewsInfo(), new NewsInfo())));

        // Start 2 is the initial two items; count 3 is the appended list.
        assertEquals(2, inserted[0]);
        assertEquals(3, inserted[1]);
    }
}
