/*
 * Keeps the page list of a full-screen detail pager and grows it from another page's list
 * presenter, looked up in SmallVideoCacheManager under the given key. The first item comes from
 * FullPlayerDataHolder at construction. The container view drives it through
 * DetailContainerCallback calls. loadMore first copies what the source already holds past the last
 * shown item; otherwise it asks the source to load, copies again and then tells the view the load
 * has finished. The items list is shared with the lazily built pager adapter, so setImmersive must
 * be called before the first getPagerAdapter call.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.manager.SmallVideoCacheManager;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;

import aggregation.AggregationStoreEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed behind the full-screen detail pager: it opens on the item the player handed over
 * (FullPlayerDataHolder) and continues the list of the page it came from. That page shares its
 * list presenter under the item's source key (SmallVideoCacheManager); loading more asks that
 * presenter and appends the videos it holds after the current ones.
 */
public class DetailFeedController implements DetailContainerCallback {

    private static final String PAGE_TAG = "full_screen_feed";

    private final Activity activity;
    private final ContainerView view;
    private final String sourceKey;
    /**
     * The same list object goes to the adapter and out of getPageItems, so appends here show up in
     * both; it only ever grows at the end, until destroy clears it.
     */
    private final List<SmallVideoDetailPageItem> items = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private int currentPosition;
    private int videoFrom;
    private String hostEntrance;
    /**
     * Read only when the adapter is created, so changing it afterwards does not reach an existing
     * adapter.
     */
    private boolean immersive;
    private boolean mainRecommendPager;

    public DetailFeedController(Activity activity, ContainerView view, String sourceKey) {
        this.activity = activity;
        this.view = view;
        this.sourceKey = sourceKey;
        SmallVideoDetailPageItem first = FullPlayerDataHolder.getInstance().getItem();
        if (first != null) {
            items.add(first);
        }
    }

    public void setVideoFrom(int videoFrom) {
        this.videoFrom = videoFrom;
    }

    public void setHostEntrance(String hostEntrance) {
        this.hostEntrance = hostEntrance;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setMainRecommendPager(boolean mainRecommendPager) {
        this.mainRecommendPager = mainRecommendPager;
    }

    public int getVideoFrom() {
        return videoFrom;
    }

    public String getHostEntrance() {
        return hostEntrance;
    }

    @Override
    public List<SmallVideoDetailPageItem> getPageItems() {
        return items;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new SmallVideoDetailViewAdapter(activity, PAGE_TAG, items, immersive, null);
        }
        return pagerAdapter;
    }

    @Override
    public VideoListInput getVideoListInput() {
        DetailContainerCallback source = getSource();
        return source != null ? source.getVideoListInput() : null;
    }

    @Override
    public int getInitialPosition() {
        // -1 when nothing was handed over; otherwise 0, because the handed-over item is added
        // first and later items are only appended.
        return items.isEmpty() ? -1 : 0;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void loadMore(int direction) {
        DetailContainerCallback source = getSource();
        if (source == null) {
            if (view != null) {
                view.onLoadMoreNoData(null);
            }
            return;
        }
        // If the source's loadMore fills its list before returning, the second append picks the
        // new items up. If it still adds nothing, the view gets the source's footer text and the
        // plain finish below is skipped.
        if (appendFrom(source) == 0) {
            // Nothing new held yet: the source page loads its next page, appended on the next call.
            source.loadMore(direction);
            if (appendFrom(source) == 0 && view != null) {
                view.finishLoadMore(source.getFooterText());
                return;
            }
        }
        if (view != null) {
            view.finishLoadMore(null);
        }
    }

    /** A pull at the top has no earlier videos in the full-screen feed: it only ends the refresh. */
    @Override
    public void pullMore(int type) {
        if (view != null) {
            view.finishRefresh(null);
        }
    }

    @Override
    public void changeAggregationStore(AggregationStoreEvent event) {
        // Without a source in the cache the event is dropped.
        DetailContainerCallback source = getSource();
        if (source != null) {
            source.changeAggregationStore(event);
        }
    }

    /**
     * Only the local list is cleared; the source presenter in the cache is left untouched.
     */
    @Override
    public void destroy() {
        items.clear();
    }

    private DetailContainerCallback getSource() {
        // Looked up on every call rather than kept, so a source that has left the cache gives null
        // and loadMore reports no data.
        Object shared = SmallVideoCacheManager.getInstance().get(sourceKey);
        return shared instanceof DetailContainerCallback ? (DetailContainerCallback) shared : null;
    }

    /** Appends the source's items that follow the last one shown; returns how many were added. */
    private int appendFrom(DetailContainerCallback source) {
        List<SmallVideoDetailPageItem> sourceItems = source.getPageItems();
        if (sourceItems == null || sourceItems.isEmpty()) {
            return 0;
        }
        // Example: shown items end with key "b" and the source holds [a, b, c, d]. The loop finds
        // b at index 1, so start is 2, c and d are appended, and 2 is returned. With an empty
        // feed, start stays 0 and the whole source list is copied.
        int start = 0;
        if (!items.isEmpty()) {
            String lastKey = items.get(items.size() - 1).getVideoKey();
            start = -1;
            for (int i = 0; i < sourceItems.size(); i++) {
                SmallVideoDetailPageItem item = sourceItems.get(i);
                if (item != null && TextUtils.equals(item.getVideoKey(), lastKey)) {
                    // The loop does not stop at the first match, so a key that appears twice
                    // starts the copy after its later copy.
                    start = i + 1;
                }
            }
            // The last key is absent from the source, so nothing is appended rather than guessing
            // where the lists line up.
            if (start < 0) {
                return 0;
            }
        }
        int added = 0;
        for (int i = start; i < sourceItems.size(); i++) {
            SmallVideoDetailPageItem item = sourceItems.get(i);
            if (item != null) {
                items.add(item);
                added++;
            }
        }
        // Without this notify the pager keeps its old page count and the new pages cannot be
        // reached; before the adapter exists there is nothing to notify.
        if (added > 0 && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        return added;
    }
}
