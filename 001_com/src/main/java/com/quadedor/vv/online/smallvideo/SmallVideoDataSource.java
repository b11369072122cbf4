package com.quadedor.vv.online.smallvideo;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list of a small-video tab: keeps the loaded videos and hands every load result to the
 * tab set as callback. loadType: 0 = refresh, 1 = entry (first load of the tab), 2 = load more.
 * Subclasses make the request itself.
 */
public abstract class SmallVideoDataSource {

    public static final int LOAD_REFRESH = 0;
    public static final int LOAD_ENTRY = 1;
    public static final int LOAD_MORE = 2;

    /** Result of one request of a subclass. */
    protected interface RequestCallback {
        void onSuccess(List<OnlineVideo> videos);

        void onFailure(NetException exception);
    }

    protected final List<OnlineVideo> videoList = new ArrayList<>();
    protected int pageSize = 20;
    private ISmallTab callback;
    private boolean loading;
    private long lastRefreshTime;
    private int currentPosition;
    /** Bumped by cancelRequest so that results of requests started before are dropped. */
    private int requestSeq;

    protected abstract void request(int loadType, int from, String pageLink, int pageSize, RequestCallback callback);

    public void setCallback(ISmallTab callback) {
        this.callback = callback;
    }

    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    public void loadEntry(FragmentActivity activity, String pageLink) {
        // Videos already loaded (the tab was shown before) are handed over without a request.
        if (!videoList.isEmpty() && callback != null) {
            callback.onDataLoaded(new ArrayList<>(videoList), LOAD_ENTRY);
            return;
        }
        load(LOAD_ENTRY, 0, pageLink);
    }

    public void refresh(FragmentActivity activity, int from, String pageLink) {
        load(LOAD_REFRESH, from, pageLink);
    }

    public void loadMore(int from, String pageLink) {
        if (loading) {
            return;
        }
        load(LOAD_MORE, from, pageLink);
    }

    /** Drops the results of running requests when the tab is still the callback. */
    public void cancelRequest(ISmallTab tab) {
        if (callback == tab) {
            requestSeq++;
            loading = false;
        }
    }

    public void removeVideo(OnlineVideo video) {
        videoList.remove(video);
    }

    public boolean isLoading() {
        return loading;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public List<OnlineVideo> getVideoList() {
        return videoList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private void load(final int loadType, int from, String pageLink) {
        loading = true;
        final int seq = ++requestSeq;
        request(loadType, from, pageLink, pageSize, new RequestCallback() {
            @Override
            public void onSuccess(List<OnlineVideo> videos) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (videos == null || videos.isEmpty()) {
                    if (callback != null) {
                        callback.onEmptyState(loadType);
                    }
                    return;
                }
                if (loadType == LOAD_MORE) {
                    videoList.addAll(videos);
                } else {
                    videoList.clear();
                    videoList.addAll(videos);
                    currentPosition = 0;
                    lastRefreshTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    callback.onDataLoaded(new ArrayList<>(videos), loadType);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (callback != null) {
                    callback.onLoadError(loadType, exception);
                }
            }
        });
    }
}
