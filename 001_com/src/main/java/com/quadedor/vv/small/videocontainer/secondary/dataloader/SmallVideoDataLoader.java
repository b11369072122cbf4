/*
 * Pages an uploader video list through one request input that load rewrites per mode. load sets
 * the pull type, page number and cursor, and one request at a time runs. The result comes back on
 * the UI thread, where onPage merges it into videos and updates the cursors and more-flags. onPage
 * then hands the page to every listener. A preload given before any listener exists is held until
 * loadData consumes it, so the first page then needs no request.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import android.app.Activity;
import android.text.TextUtils;

import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.smallvideo.VideoDataLoader;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video list of one uploader page tab, a page at a time through UgcUploaderVideoNetDataSource:
 * the viewer's own works (videoType 1) and likes (2), another user's works (3) and likes (4). The
 * first page is the host's preload when it handed one in. A further page is added to the loaded
 * videos and the whole list goes out again (mode 2); earlier videos (mode 4) go in front. The tab
 * registers the loader under sessionId (SpeedItemDelegate).
 */
public class SmallVideoDataLoader implements VideoDataLoader {

    private final UgcVideoSmallVideoListInput input;
    private final UgcUploaderVideoNetDataSource dataSource;
    private final List<LoadListener> listeners = new CopyOnWriteArrayList<>();
    private List<OnlineVideo> videos = new ArrayList<>();
    private UgcUploaderDetailVideoListOutput preload;
    /**
     * Page number of the next append. It starts from the input's page (1 when unset) and becomes 2
     * after a fresh first page.
     */
    private int nextPage;
    private String pcursor;
    /**
     * Cursor of the list's first page, used to pull earlier videos (mode 4). pcursor is the cursor
     * for appending.
     */
    private String firstPcursor;
    /**
     * hasMore tells whether later pages exist, and hasMoreLoad whether earlier ones do
     * (upHasMore).
     */
    private boolean hasMore;
    private boolean hasMoreLoad;
    /**
     * Set while a request is out. load ignores calls made in that time without queueing them.
     */
    private boolean loading;
    /** Whether dynamic covers refresh the list's cells when it shows again. */
    private boolean autoRefresh;

    public SmallVideoDataLoader(UgcVideoSmallVideoListInput input, int videoType, String sessionId) {
        this.input = input;
        this.dataSource = new UgcUploaderVideoNetDataSource(sceneOf(videoType));
        this.nextPage = input.mPageNum == null ? 1 : input.mPageNum;
    }

    /** The list endpoint of the tab: own works the personal home list, others' works the publish list, likes the tab list. */
    private static int sceneOf(int videoType) {
        switch (videoType) {
            case 1:
                return 2;
            case 3:
                return 3;
            // The likes tabs (2 and 4) and any unknown type use the tab list endpoint (4).
            default:
                return 4;
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void addListener(LoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<OnlineVideo> getVideos() {
        return videos;
    }

    @Override
    public void loadData(Activity activity) {
        // The preload is cleared before use, so it serves only one loadData; later calls go to the
        // network.
        if (preload != null) {
            UgcUploaderDetailVideoListOutput output = preload;
            preload = null;
            onPage(output, 0);
            return;
        }
        // A refresh restarts paging from page 1 with no cursor.
        nextPage = 1;
        pcursor = null;
        load(0, null);
    }

    @Override
    public void loadMoreData() {
        load(2, null);
    }

    @Override
    public void requestLoad(int loadMode) {
        load(loadMode, null);
    }

    @Override
    public void locateVideo(String videoId) {
        load(5, videoId);
    }

    @Override
    public void updateVideos(List<OnlineVideo> videos) {
        // Keeps a copy, so later edits to the caller's list do not reach this loader.
        this.videos = new ArrayList<>(videos);
    }

    @Override
    public void updateFollowState(String userId, int followState) {
        for (OnlineVideo video : videos) {
            if (video != null && TextUtils.equals(userId, video.getUserId())) {
                // Edits the loaded videos in place, so lists already handed to listeners see the
                // new state too.
                video.followed = followState;
            }
        }
    }

    @Override
    public void setPreload(UgcUploaderDetailVideoListOutput output) {
        if (output == null) {
            return;
        }
        // With no listener yet the page would reach no one, so it waits for loadData. Otherwise it
        // is delivered at once as a first page.
        if (listeners.isEmpty()) {
            preload = output;
            return;
        }
        preload = null;
        onPage(output, 0);
    }

    @Override
    public void cancelPreload() {
        preload = null;
    }

    private void load(final int loadMode, String locateVideoId) {
        if (loading) {
            return;
        }
        loading = true;
        // Mode 4 pulls earlier videos from the first page's cursor and leaves mPageNum as it was.
        if (loadMode == 4) {
            input.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_DOWN;
            input.mPcursor = firstPcursor;
        } else if (loadMode == 5) {
            // Mode 5 reloads around one video from page 1. Its result replaces the list like a
            // refresh.
            input.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_CURRENT;
            input.mSourceVideoId = locateVideoId;
            input.mPageNum = 1;
            input.mPcursor = null;
        } else {
            input.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_UP;
            // Mode 0 asks for page 1 with no cursor. Any other mode appends using nextPage and the
            // last pcursor.
            input.mPageNum = loadMode == 0 ? 1 : nextPage;
            input.mPcursor = loadMode == 0 ? null : pcursor;
        }
        for (LoadListener listener : listeners) {
            listener.onPageStart();
            // Only a refresh (mode 0) turns the refresh indicator on, and onPage or onFailure
            // turns it off again.
            if (loadMode == 0) {
                listener.setRefreshing(true);
            }
        }
        dataSource.loadData(new BaseDataSource2.ResultCallbackListener<UgcUploaderDetailVideoListOutput>() {
            @Override
            public void onSuccess(UgcUploaderDetailVideoListOutput data) {
                // loading is cleared before onPage, so a listener may start the next load from
                // inside its callback.
                ThreadUtils2.runOnUiThread(() -> {
                    loading = false;
                    onPage(data, loadMode);
                });
            }

            @Override
            public void onFailure(NetException exception) {
                ThreadUtils2.runOnUiThread(() -> {
                    loading = false;
                    for (LoadListener listener : listeners) {
                        if (loadMode == 0) {
                            listener.setRefreshing(false);
                        }
                        listener.onLoadFailed(loadMode, exception);
                    }
                });
            }
        }, input);
    }

    private void onPage(UgcUploaderDetailVideoListOutput output, int loadMode) {
        List<OnlineVideo> page = output.onlineVideos;
        // Already converted videos are used first, then raw videos are converted, and a missing
        // page becomes an empty list.
        if (page == null) {
            page = output.videos == null ? new ArrayList<>() : VideoConverter.convert(output.videos, new VideoRequestInfo());
        }
        DataLoadResult result = new DataLoadResult();
        // The dropped videos travel separately in DataLoadResult and never enter the list.
        if (output.invalidVideos != null) {
            result.videos.addAll(output.invalidVideos);
        }
        List<OnlineVideo> shown;
        if (loadMode == 4) {
            firstPcursor = output.firstPcursor;
            hasMoreLoad = output.upHasMore == 1;
            // Earlier videos go in front. Only the new page is sent out, and the later-page state
            // is left as it was.
            videos.addAll(0, page);
            shown = page;
        } else {
            if (loadMode == 0 || loadMode == 5) {
                videos = new ArrayList<>(page);
                firstPcursor = output.firstPcursor;
                hasMoreLoad = output.upHasMore == 1;
                // Page 1 is done, so the next append asks for page 2. After that append nextPage
                // is 3.
                nextPage = 2;
            } else {
                videos.addAll(page);
                nextPage++;
            }
            pcursor = output.pcursor;
            hasMore = output.hasMore == 1;
            // Load-more (mode 2) sends a copy of the whole list, so listeners cannot change the
            // loader's own list. Other modes send only the new page.
            shown = loadMode == 2 ? new ArrayList<>(videos) : page;
        }
        for (LoadListener listener : listeners) {
            if (loadMode == 0) {
                listener.setRefreshing(false);
            }
            listener.onVideosLoaded(shown, loadMode, hasMore, hasMoreLoad, result);
        }
    }
}
