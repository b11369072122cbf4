/*
 * Runs one search at a time. search resets paging and sends the first page, and loadMore sends the
 * next; both go through request, which reads the word, the tags and the page size as they are at
 * that moment. Each answer updates nextPage, hasMore and loading before the callback hears of it.
 * isStale drops answers from an older search, answers that arrive after the activity finishes or
 * is destroyed, and all answers when there is no callback.
 */
package com.quadedor.vv.comment.edit.network;

import android.app.Activity;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.edit.network.input.CommentImageQueryInput;
import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.netlibrary.NetException;

import java.lang.ref.WeakReference;

/**
 * Pages through the image emojis found for a search word (type 3, the general emoji query with
 * the word as query). Answers of an older search, or arriving after the asking activity finishes,
 * are dropped.
 */
public class ImageSearchRequest {

    private final ImageSearchCallback callback;
    private final CommentImageNetDataSource dataSource;
    private final int type;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private String searchWord;
    private String tags;
    private String secondTags;
    /**
     * Sent unchanged as pageSize; it stays 0 until setPageSize is called.
     */
    private int pageSize;

    /** Index of the next page to load; 0 before the first page. */
    private int nextPage;
    private boolean hasMore = true;
    private boolean loading;
    /**
     * Bumped by each search. A request remembers the value it was sent under, and its answer
     * counts only while the two still match.
     */
    private int generation;

    public ImageSearchRequest(ImageSearchCallback callback, int type) {
        this.callback = callback;
        this.type = type;
        this.dataSource = new CommentImageNetDataSource(type);
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setSecondTags(String secondTags) {
        this.secondTags = secondTags;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Starts a new search from the first page. */
    public void search(Activity activity) {
        activityRef = new WeakReference<>(activity);
        generation++;
        nextPage = 0;
        hasMore = true;
        // Clearing loading lets a new search go out at once, even while a page of the previous
        // search is still loading.
        loading = false;
        request();
    }

    public void loadMore() {
        if (loading) {
            return;
        }
        if (!hasMore) {
            if (callback != null) {
                callback.onNoMoreData();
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
        input.query = searchWord;
        // pageNo is one-based: after the first page succeeds, nextPage is 1 and loadMore sends
        // pageNo 2.
        input.pageNo = page + 1;
        input.pageSize = pageSize;
        input.topCategory = tags;
        input.subCategory = secondTags;

        dataSource.loadData(new BaseDataSource2.ResultCallbackListener<CommentImageQueryOutput>() {
            @Override
            public void onSuccess(CommentImageQueryOutput data) {
                if (isStale(requestGeneration)) {
                    return;
                }
                loading = false;
                nextPage = page + 1;
                // A null answer is treated as the last page, so a later loadMore reports
                // onNoMoreData.
                hasMore = data != null && data.hasMore;
                if (page == 0) {
                    callback.onShowList();
                }
                callback.onSuccess(data, page);
            }

            @Override
            public void onFailure(NetException exception) {
                if (isStale(requestGeneration)) {
                    return;
                }
                loading = false;
                // 0 and 2 match the load types in ImageSearchCallback. A failed page does not
                // advance nextPage, so loadMore retries that same page.
                callback.onFailed(page == 0 ? 0 : 2, exception);
            }
        }, input);
    }

    private boolean isStale(int requestGeneration) {
        if (callback == null || requestGeneration != generation) {
            return true;
        }
        Activity activity = activityRef.get();
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
