/*
 * Tracks a window of loaded cursors between minCursor and maxCursor. loadFirstPage fetches the
 * detail and sets both ends from its video list. Each later request clones the input, sets a
 * cursor and pull type, and on success moves one or both ends. A callback should be set before
 * loading: every outcome goes through it, and with none the window still updates but results are
 * dropped.
 */
package m8;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.net.AggregationDetailDataSource;
import com.quadedor.vv.aggregation.net.AggregationVideosDataSource;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

import i8.AggregationDataParser;

/**
 * Presenter of the aggregation detail page: loads the detail (first page) and then the video pages
 * in both directions from the ends of the loaded window. Pull types: 2 = next page, 4 = earlier
 * page, 5 = the page around a cursor.
 */
public class AbConfig {

    public static final int PULL_NEXT = 2;
    public static final int PULL_PREVIOUS = 4;
    public static final int PULL_AROUND = 5;

    private final AggregationInput input;
    private int currentCursor;
    /** Ends of the loaded window, as the server reports them. */
    private int maxCursor;
    private int minCursor;
    private boolean hasMoreVideos;
    private boolean hasMoreHistory;
    private AggregationLoadCallback callback;

    /**
     * Without an input, both ends start at 1 and every load returns at once; otherwise both ends
     * start at the input's cursor, so cursor 7 gives min 7 and max 7.
     */
    public AbConfig(AggregationInput input, int currentCursor) {
        this.input = input;
        this.currentCursor = currentCursor;
        this.maxCursor = input == null ? 1 : input.getCursor();
        this.minCursor = this.maxCursor;
    }

    public void setCallback(AggregationLoadCallback callback) {
        this.callback = callback;
    }

    public void loadFirstPage() {
        if (input == null) {
            return;
        }
        if (callback != null) {
            callback.onLoadStart(input.getPullType());
        }
        // The detail's video list counts as a PULL_AROUND for the window, so both ends are set.
        // Its errors are also reported as PULL_AROUND, while onLoadStart got the input's own pull
        // type.
        AggregationDetailDataSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<AggregationDetailOutput>() {
            @Override
            public void onSuccess(AggregationDetailOutput data) {
                if (data.mAggregationVideos != null) {
                    updateWindow(data.mAggregationVideos, PULL_AROUND);
                }
                if (callback != null) {
                    callback.onLoadSuccess(data);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null) {
                    callback.onLoadError(PULL_AROUND, exception);
                }
            }
        }, input);
    }

    public void loadNextPage() {
        loadPageByType(PULL_NEXT);
    }

    /** Reloads the page around the given cursor (the current video's episode). */
    public void jumpToCursor(int cursor) {
        // Stored so that a later loadPageByType(PULL_AROUND) reloads around the same cursor.
        currentCursor = cursor;
        loadPage(PULL_AROUND, cursor);
    }

    /**
     * Any type other than 4 or 5 counts as a next page. With a window of min 3 and max 7, an
     * earlier page asks from cursor 3 and a next page from cursor 7.
     */
    public void loadPageByType(int pullType) {
        if (pullType == PULL_PREVIOUS) {
            loadPage(PULL_PREVIOUS, minCursor);
        } else if (pullType == PULL_AROUND) {
            loadPage(PULL_AROUND, currentCursor);
        } else {
            loadPage(PULL_NEXT, maxCursor);
        }
    }

    private void loadPage(final int pullType, int cursor) {
        if (input == null) {
            return;
        }
        // The shared input is cloned so its own cursor and pull type stay unchanged for later
        // requests.
        AggregationInput request = (AggregationInput) input.clone();
        request.setCursor(cursor);
        request.setPullType(pullType);
        if (callback != null) {
            callback.onLoadStart(pullType);
        }
        AggregationVideosDataSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<AggregationDetailOutput.AggregationVideosBean>() {
            @Override
            public void onSuccess(AggregationDetailOutput.AggregationVideosBean data) {
                // The window is updated before the callback check, so its ends move even when no
                // callback is set.
                updateWindow(data, pullType);
                List<AggregationDetailItemBean> items = AggregationDataParser.parseVideos(data, input.getAggregationId());
                if (callback == null) {
                    return;
                }
                // Only an empty page around a cursor is an error; an empty next or earlier page
                // still reaches onDataLoaded, carrying an empty list and the has-more flags.
                if (items.isEmpty() && pullType == PULL_AROUND) {
                    callback.onLoadRefreshError(pullType);
                    return;
                }
                callback.onDataLoaded(items, pullType, hasMoreVideos, hasMoreHistory);
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null) {
                    callback.onLoadError(pullType, exception);
                }
            }
        }, request);
    }

    private void updateWindow(AggregationDetailOutput.AggregationVideosBean data, int pullType) {
        if (data == null) {
            return;
        }
        AggregationDetailOutput.TwoWayHasMore twoWay = data.mTwoWayHasMore;
        // Next (2) and around (5) move the upper end; earlier (4) and around move the lower one.
        // Without two-way info, hasMoreVideos falls back to mHasMore, while hasMoreHistory becomes
        // false.
        if (pullType != PULL_PREVIOUS) {
            maxCursor = data.mCursor;
            hasMoreVideos = twoWay != null ? twoWay.mHasDownMore : data.mHasMore;
        }
        if (pullType != PULL_NEXT) {
            minCursor = data.mMinCursor;
            hasMoreHistory = twoWay != null && twoWay.mHasUpMore;
        }
    }
}
