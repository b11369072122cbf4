/*
 * Checks that a second updateViewData call on VideoFeedAdapter, with the same source package,
 * reports an item-range insertion that starts after the three videos already held. An observer
 * registered between the two updates records the start and the count it is given.
 */
package com.vivo.hiboard.news.videofeed;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.info.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A further page of videos is reported as inserted after the shown ones. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedAdapterTest {

    @Test
    public void appendedVideosAreInserted() {
        // Null constructor arguments are enough here, because no RecyclerView is attached and no
        // item is bound.
        VideoFeedAdapter adapter = new VideoFeedAdapter(null, null, null);
        adapter.setPresenter(new VideoFeedPresenter(null, null));
        adapter.updateViewData(videos("a", "b", "c"), "com.vivo.assistant");
        // -1 marks that onItemRangeInserted never ran; the array lets the anonymous observer write
        // both values.
        final int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        adapter.updateViewData(videos("d", "e"), "com.vivo.assistant");

        // With a, b and c held, the first new video, d, lands at position 3, and d and e make a
        // count of 2.
        assertEquals(3, inserted[0]);
        assertEquals(2, inserted[1]);
    }

    /**
     * Builds bare NewsInfo objects with only the article number set, one for each id, in the order
     * given.
     */
    private static List<NewsInfo> videos(String... ids) {
        List<NewsInfo> list = new ArrayList<>();
        for (String id : ids) {
            NewsInfo info = new NewsInfo();
            info.setNewsArticlrNo(id);
            list.add(info);
        }
        return list;
    }
}
