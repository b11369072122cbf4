package com.quadedor.vv.search.viewmodel;

import android.app.Activity;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.SearchResultOutput;

import java.util.ArrayList;
import java.util.List;

import callback.SearchLoadCallback;
import utils.ListUtils;

/**
 * The search result requests of one result page: a new search, a reload (from says why, 4 = pull to
 * refresh) and the next page (strategy 2), each through UgcSearchDataNetSource with the page's
 * input. The videos of the pages loaded so far are kept; the registered callbacks hear how each
 * request went.
 */
public class SearchViewModel {

    /** Load strategies, as the callbacks receive them. */
    public static final int STRATEGY_SEARCH = 0;
    public static final int STRATEGY_LOAD_MORE = 2;

    /** The input every request is sent with; the page fills in query and offset. */
    public final SearchResultInput requestInput;
    /** Query of the search last started; null until the first search. */
    public String searchState;

    private final List<SearchLoadCallback> callbacks = new ArrayList<>();
    private final List<OnlineVideo> videos = new ArrayList<>();

    public SearchViewModel(SearchResultInput input) {
        this.requestInput = input;
    }

    public void addCallback(SearchLoadCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(SearchLoadCallback callback) {
        callbacks.remove(callback);
    }

    /** The result tab the requests are made for (the input's search type). */
    public void setSearchSource(int searchSource) {
        requestInput.searchType = searchSource;
    }

    /** Starts a new search with the input as the page set it. */
    public void search(Activity activity) {
        searchState = requestInput.query;
        load(STRATEGY_SEARCH);
    }

    /** Sends the last request again; from says what asked for it. */
    public void reload(int from) {
        load(from);
    }

    /** Requests the page after the last one. */
    public void loadMoreData() {
        requestInput.offset++;
        load(STRATEGY_LOAD_MORE);
    }

    /** Videos of the pages loaded so far. */
    public List<OnlineVideo> getVideos() {
        return videos;
    }

    /** Same as getVideos. */
    public List<OnlineVideo> getVideoList() {
        return videos;
    }

    private void load(int strategy) {
        for (SearchLoadCallback callback : new ArrayList<>(callbacks)) {
            callback.onRequestStart(strategy);
        }
        UgcSearchDataNetSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<SearchResultOutput>() {
            @Override
            public void onSuccess(SearchResultOutput output) {
                List<SearchLoadCallback> current = new ArrayList<>(callbacks);
                if (strategy != STRATEGY_LOAD_MORE) {
                    videos.clear();
                }
                if (output == null || ListUtils.isEmpty(output.getData())) {
                    for (SearchLoadCallback callback : current) {
                        if (strategy == STRATEGY_LOAD_MORE) {
                            callback.onNoMoreData();
                        } else {
                            callback.onEmptyResult();
                            callback.onLoadComplete();
                        }
                    }
                } else {
                    if (output.getOnlineVideos() != null) {
                        videos.addAll(output.getOnlineVideos());
                    }
                    for (SearchLoadCallback callback : current) {
                        callback.onLoadSuccess(output, strategy);
                    }
                }
                for (SearchLoadCallback callback : current) {
                    callback.onRequestFinished();
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (strategy == STRATEGY_LOAD_MORE && requestInput.offset > 1) {
                    // The page was not loaded: asking again asks for it again.
                    requestInput.offset--;
                }
                String message = exception == null ? null : exception.getErrorMsg();
                for (SearchLoadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onLoadFailed(strategy, exception);
                    callback.onRequestError(strategy, message);
                    callback.onRequestFinished();
                }
            }
        }, requestInput);
    }
}
