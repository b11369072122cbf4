package com.quadedor.vv.small.aggregate.net;

import android.content.Context;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateVideoListOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the video feed of one aggregate (topic, music, inspiration). A refresh starts again from
 * the first page; each load-more continues from the cursors of the last page. Results reach the
 * listeners on the main thread: refresh state 0 for a refresh, 2 for a load-more, and a load
 * state of 2 once the feed has no more pages.
 */
public class FeedLoader {

    public static final int STATE_REFRESH = 0;
    public static final int STATE_LOAD_MORE = 2;
    /** Load state: the feed has no more pages. */
    public static final int STATE_NO_MORE = 2;

    private static final int PAGE_SIZE = 20;

    private final String aggregateId;
    private final int aggregateType;
    private final BaseDataSource2<AggregateVideoListOutput, AggregateInput> source =
            DataSourceFactory2.create(AggregateListDataSource.getInstance());
    private final List<SmallVideoListener> listeners = new ArrayList<>();
    private final List<OnlineVideo> videos = new ArrayList<>();

    private int pageNo;
    private int cursor;
    private String pcursor;
    private boolean hasMore = true;
    private boolean loading;
    private int generation;

    public FeedLoader(String aggregateId, int aggregateType) {
        this.aggregateId = aggregateId;
        this.aggregateType = aggregateType;
    }

    public void addListener(SmallVideoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SmallVideoListener listener) {
        listeners.remove(listener);
    }

    /** Loads the first page again; the page asking is only used as the load's context. */
    public void refresh(Context context) {
        pageNo = 0;
        cursor = 0;
        pcursor = null;
        hasMore = true;
        generation++;
        loading = false;
        load(STATE_REFRESH);
    }

    /** Loads the page after the last one; the page number asked is not used, the loader keeps it. */
    public void loadMore(int page) {
        if (!hasMore) {
            for (SmallVideoListener listener : new ArrayList<>(listeners)) {
                listener.onLoadStateChanged(STATE_NO_MORE);
            }
            return;
        }
        load(STATE_LOAD_MORE);
    }

    private void load(final int refreshState) {
        if (loading) {
            return;
        }
        loading = true;
        final int requestGeneration = generation;
        AggregateInput input = new AggregateInput();
        input.aggregateId = aggregateId;
        input.aggregateType = aggregateType;
        input.pageNo = pageNo + 1;
        input.pageSize = PAGE_SIZE;
        input.cursor = cursor;
        input.pcursor = pcursor;
        source.loadData(new BaseDataSource2.ResultCallbackListener<AggregateVideoListOutput>() {
            @Override
            public void onSuccess(AggregateVideoListOutput data) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                List<OnlineVideo> page = data == null || data.mOnlineVideos == null
                        ? new ArrayList<>() : data.mOnlineVideos;
                pageNo++;
                if (data != null) {
                    cursor = data.cursor;
                    pcursor = data.pcursor;
                    hasMore = data.hasMore;
                } else {
                    hasMore = false;
                }
                if (refreshState == STATE_REFRESH) {
                    videos.clear();
                }
                videos.addAll(page);
                for (SmallVideoListener listener : new ArrayList<>(listeners)) {
                    listener.onDataLoaded(page, refreshState, hasMore);
                    if (!hasMore) {
                        listener.onLoadStateChanged(STATE_NO_MORE);
                    }
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                for (SmallVideoListener listener : new ArrayList<>(listeners)) {
                    listener.onLoadFailed(refreshState, exception);
                }
            }
        }, input);
    }
}
