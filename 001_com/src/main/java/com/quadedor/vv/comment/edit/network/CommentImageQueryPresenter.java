/*
 * Loads image emoji pages on demand. refresh starts over from page 0 and loadMore asks for the
 * next page; both go through request, which builds a CommentImageQueryInput from the current
 * setter values and sends it through the data source. Each answer updates the shared paging state
 * (nextPage, hasMore, loading) and then reaches the callback. isStale drops the answer if it
 * belongs to an older refresh, if the activity is finishing or destroyed, or if there is no
 * callback. Setter values are read when each request is sent, so they belong before refresh.
 */
package com.quadedor.vv.comment.edit.network;

import android.app.Activity;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.edit.network.input.CommentImageQueryInput;
import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.netlibrary.NetException;

import java.lang.ref.WeakReference;

/**
 * Pages through the image emojis of one tab (type 1 recommended, 2 my collection) with
 * CommentImageNetDataSource. Results of a request are dropped once the activity that asked for
 * the first page is finishing.
 */
public class CommentImageQueryPresenter {

    /** Load types handed to onRequestError. */
    public static final int LOAD_FIRST_PAGE = 0;
    public static final int LOAD_NEXT_PAGE = 2;

    /**
     * Every page request asks for 20 items; unlike ImageSearchRequest, the size here cannot be
     * changed.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private final CommentImageQueryCallback callback;
    private final CommentImageNetDataSource dataSource;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private String videoId;
    private String keywords;
    private String tags;

    /** Index of the next page to load; 0 before the first page. */
    private int nextPage;
    private boolean hasMore = true;
    private boolean loading;
    /** Bumped by every refresh so answers of an older refresh are dropped. */
    private int generation;

    public CommentImageQueryPresenter(CommentImageQueryCallback callback, int type) {
        this.callback = callback;
        this.dataSource = new CommentImageNetDataSource(type);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Clearing loading lets the new first page go out even while an older request is in flight;
     * the generation bump makes that older answer stale.
     */
    public void refresh(Activity activity) {
        activityRef = new WeakReference<>(activity);
        generation++;
        nextPage = 0;
        hasMore = true;
        loading = false;
        request();
    }

    /**
     * While a request is in flight this does nothing, so repeated scroll triggers do not ask for
     * the same page twice.
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        if (!hasMore) {
            if (callback != null) {
                callback.onLoadComplete();
            }
            return;
        }
        request();
    }

    private void request() {
        final int page = nextPage;
        final int requestGeneration = generation;
        loading = true;

        CommentImageQueryInput input = new CommentImageQueryInput();
        // The server counts pages from 1 while nextPage counts from 0: page 0 goes out as pageNo 1
        // and page 1 as pageNo 2.
        input.pageNo = page + 1;
        input.pageSize = DEFAULT_PAGE_SIZE;
        input.videoId = videoId;
        input.topCategory = keywords;
        input.subCategory = tags;

        dataSource.loadData(new BaseDataSource2.ResultCallbackListener<CommentImageQueryOutput>() {
            @Override
            public void onSuccess(CommentImageQueryOutput data) {
                if (isStale(requestGeneration)) {
                    return;
                }
                loading = false;
                nextPage = page + 1;
                // A null answer ends paging. A failure leaves nextPage unchanged, so the next
                // loadMore asks for the same page again.
                hasMore = data != null && data.hasMore;
                if (page == 0) {
                    callback.onDataReady();
                }
                callback.onQueryResult(data, page);
            }

            @Override
            public void onFailure(NetException exception) {
                if (isStale(requestGeneration)) {
                    return;
                }
                loading = false;
                callback.onRequestError(page == 0 ? LOAD_FIRST_PAGE : LOAD_NEXT_PAGE, exception);
            }
        }, input);
    }

    private boolean isStale(int requestGeneration) {
        if (callback == null || requestGeneration != generation) {
            return true;
        }
        Activity activity = activityRef.get();
        // An empty reference (the activity was collected or none was given) does not count as
        // stale, so the answer is still delivered.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
