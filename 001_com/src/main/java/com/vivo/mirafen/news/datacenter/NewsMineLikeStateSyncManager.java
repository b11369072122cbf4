package com.vivo.mirafen.news.datacenter;

import androidx.recyclerview.widget.RecyclerViewRootHelperKt;

import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter;
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects article numbers whose like state changed elsewhere and refreshes the matching video
 * feed items once, on the next sync.
 */
public class NewsMineLikeStateSyncManager {
    private static NewsMineLikeStateSyncManager sInstance;
    private List<String> mThumbNews = new ArrayList<>();
    private boolean isNeedSync;

    public static NewsMineLikeStateSyncManager getInstance() {
        if (sInstance == null) {
            synchronized (NewsMineLikeStateSyncManager.class) {
                if (sInstance == null) {
                    sInstance = new NewsMineLikeStateSyncManager();
                }
            }
        }
        return sInstance;
    }

    private NewsMineLikeStateSyncManager() {
    }

    /**
     * Every element must actually be a NewsCollectionInfo, or the cast throws ClassCastException.
     * Duplicates are kept.
     */
    public void addList(ArrayList<WrapperNewsInfo> wrapperList) {
        if (wrapperList != null && !wrapperList.isEmpty()) {
            Iterator iterator = wrapperList.iterator();
            while (iterator.hasNext()) {
                NewsCollectionInfo info = (NewsCollectionInfo) iterator.next();
                mThumbNews.add(info.getNewsArticlrNo());
            }
        }
    }

    public void setNeedSync(boolean needSync) {
        isNeedSync = needSync;
    }

    public void syncLikeState(ArrayList<NewsInfo> curList, VideoFeedRecyclerView recyclerView,
                                     VideoFeedAdapter adapter, String payload) {
        // The flag is cleared before the null checks, so one request triggers at most one attempt,
        // even if that attempt returns early. On early return mThumbNews is not cleared.
        if (!isNeedSync) {
            return;
        }
        isNeedSync = false;
        if (curList == null || recyclerView == null || adapter == null) {
            return;
        }
        if (mThumbNews.isEmpty()) {
            return;
        }
        for (int i = 0; i < curList.size(); i++) {
            // An item is refreshed by its position in curList, so curList must match the adapter's
            // order.
            if (mThumbNews.contains(curList.get(i).getNewsArticlrNo())) {
                RecyclerViewRootHelperKt.notifyItemLocalChanged(recyclerView, adapter, i, payload);
            }
        }
        mThumbNews.clear();
    }
}
