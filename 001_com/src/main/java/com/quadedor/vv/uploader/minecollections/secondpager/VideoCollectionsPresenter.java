package com.quadedor.vv.uploader.minecollections.secondpager;

import android.app.Activity;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.Videos;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pages through the user's collected videos with one query input, keeps the valid videos loaded
 * so far (in list order) and tells its callbacks how each load ended.
 */
public class VideoCollectionsPresenter {
    static final int ACTION_REFRESH = 0;
    static final int ACTION_LOAD_MORE = 2;

    private final VideoCollectionsQueryInput queryInput;
    private final List<VideoCollectionsCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<Videos> videos = new ArrayList<>();
    private boolean hasMore = true;
    private boolean loading;

    public VideoCollectionsPresenter(VideoCollectionsQueryInput queryInput) {
        this.queryInput = queryInput;
    }

    public void addCallback(VideoCollectionsCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(VideoCollectionsCallback callback) {
        callbacks.remove(callback);
    }

    /** Loads from the first page again; the page the activity shows must still be open. */
    public void refresh(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        queryInput.pageNum = 1;
        load(ACTION_REFRESH);
    }

    /** Loads the page after the last one loaded; after the last page it only says there is no more. */
    public void loadMore() {
        if (!hasMore) {
            for (VideoCollectionsCallback callback : callbacks) {
                callback.onNoMoreData();
            }
            return;
        }
        if (loading) {
            return;
        }
        queryInput.pageNum++;
        load(ACTION_LOAD_MORE);
    }

    private void load(final int actionType) {
        loading = true;
        VideoCollectionsNetSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<VideoCollectionsQueryOutput>() {
            @Override
            public void onSuccess(VideoCollectionsQueryOutput data) {
                loading = false;
                if (actionType == ACTION_REFRESH) {
                    videos.clear();
                }
                if (data.videos != null) {
                    videos.addAll(data.videos);
                }
                hasMore = data.hasMore != 0;
                for (VideoCollectionsCallback callback : callbacks) {
                    callback.onLoadSuccess(data, actionType);
                }
                if (!hasMore && !videos.isEmpty()) {
                    for (VideoCollectionsCallback callback : callbacks) {
                        callback.onNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(NetException exception) {
                loading = false;
                if (actionType == ACTION_LOAD_MORE) {
                    // the same page is asked for again next time
                    queryInput.pageNum--;
                }
                for (VideoCollectionsCallback callback : callbacks) {
                    callback.onLoadFailed(actionType, exception);
                }
            }
        }, queryInput);
    }

    /** The video at position was made private (privacyStatus -1) or public again. */
    public void updatePrivacyStatus(int position, int privacyStatus) {
        if (position >= 0 && position < videos.size()) {
            videos.get(position).setPrivacyStatus(privacyStatus);
        }
    }

    /** The video at position left the collection. */
    public void removeItem(int position) {
        if (position >= 0 && position < videos.size()) {
            videos.remove(position);
        }
    }
}
