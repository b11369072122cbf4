/*
 * Loads the episodes of one aggregation for its card strip and tracks the loaded window with two
 * cursors. The constructor starts both cursors at the current episode number; load-more asks from
 * maxCursor, load-previous asks from minCursor, and each response moves the ends it concerns.
 * Every request works on a clone of the shared input and reports onLoadStart first. On success it
 * updates the window, converts and stamps the videos, writes them to the card cache, and only then
 * calls the listener.
 */
package datasource;

import com.quadedor.vv.aggregation.net.AggregationVideosDataSource;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.smallvideo.FullPlayerApi;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

import cardcache.AggregationCacheManager;

/**
 * Episode request of an aggregation card strip: the page around the current episode, then later
 * and earlier pages from the ends of the loaded window. Every loaded page is also kept in the card
 * cache (aggregation id + {@link #CARD_CACHE_KEY}) before the listener hears of it.
 */
public class DividerItemDelegate {

    public static final int LOAD_NEXT = 2;
    public static final int LOAD_PREVIOUS = 4;
    public static final int LOAD_CURRENT = 5;
    /** The card strip reads its cache under the same suffix. */
    public static final String CARD_CACHE_KEY = "_aggregation_card_tag";

    private final AggregationInput input;
    private final String videoId;
    private final int currentNum;
    private final int sceneType;
    private final int source;
    private final String channelId;
    private final boolean fromCache;
    private FullPlayerApi loadListener;
    /**
     * maxCursor is the cursor of the later end of the loaded window; minCursor below is the
     * earlier end.
     */
    private int maxCursor;
    private int minCursor;
    /**
     * These flags tell whether later episodes remain (hasMore) and earlier ones remain
     * (hasForward); both are passed to every onLoadSuccess.
     */
    private boolean hasMore;
    private boolean hasForward;

    public DividerItemDelegate(AggregationInput input, String videoId, int currentNum, int sceneType,
                               int source, String channelId, boolean fromCache) {
        this.input = input;
        this.videoId = videoId;
        this.currentNum = currentNum;
        this.sceneType = sceneType;
        this.source = source;
        this.channelId = channelId;
        this.fromCache = fromCache;
        this.maxCursor = currentNum;
        this.minCursor = currentNum;
    }

    public void setLoadListener(FullPlayerApi loadListener) {
        this.loadListener = loadListener;
    }

    public String getVideoId() {
        return videoId;
    }

    /** The page around episode num. */
    public void loadCurrent(int num) {
        load(LOAD_CURRENT, num);
    }

    /** The page after the last loaded episode. */
    public void loadMoreData() {
        load(LOAD_NEXT, maxCursor);
    }

    /** The page before the first loaded episode; loadType is the pull type to report (4). */
    public void loadPrevious(int loadType) {
        // updateWindow moves the window by loadType, so a type other than LOAD_PREVIOUS or
        // LOAD_NEXT updates both ends, as a current load does.
        load(loadType, minCursor);
    }

    private void load(final int loadType, int cursor) {
        if (input == null) {
            return;
        }
        // The input is cloned so that the cursor and pull type set here never change the input
        // kept for later loads.
        AggregationInput request = (AggregationInput) input.clone();
        request.setCursor(cursor);
        request.setPullType(loadType);
        if (loadListener != null) {
            loadListener.onLoadStart(loadType);
        }
        AggregationVideosDataSource.getInstance().loadData(new BaseDataSource2.ResultCallbackListener<AggregationDetailOutput.AggregationVideosBean>() {
            @Override
            public void onSuccess(AggregationDetailOutput.AggregationVideosBean data) {
                // The window moves before the listener hears, so the hasMore and hasForward it
                // receives belong to this page.
                updateWindow(data, loadType);
                VideoRequestInfo info = new VideoRequestInfo();
                info.requestTime = String.valueOf(System.currentTimeMillis());
                info.sourceType = source;
                List<OnlineVideo> videos = VideoConverter.convert(data.mVideos, info);
                for (OnlineVideo video : videos) {
                    video.sceneType = sceneType;
                    // Videos the server sent without an aggregation id take the id from this
                    // strip's input.
                    if (video.aggregationId == null) {
                        video.aggregationId = input.getAggregationId();
                    }
                }
                String cacheKey = input.getAggregationId() + CARD_CACHE_KEY;
                // A current load replaces the cached list; later and earlier pages are added to
                // it, with the flag false only for LOAD_PREVIOUS.
                if (loadType == LOAD_CURRENT) {
                    AggregationCacheManager.getInstance().put(cacheKey, videos);
                } else {
                    AggregationCacheManager.getInstance().add(cacheKey, videos, loadType != LOAD_PREVIOUS);
                }
                // The listener is read once into a local so the null check and the calls that
                // follow use the same listener.
                FullPlayerApi listener = loadListener;
                if (listener == null) {
                    return;
                }
                if (videos.isEmpty()) {
                    listener.onLoadEmpty(loadType);
                    return;
                }
                listener.onLoadSuccess(videos, loadType, hasMore, hasForward);
            }

            @Override
            public void onFailure(NetException exception) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(loadType, exception);
                }
            }
        }, request);
    }

    private void updateWindow(AggregationDetailOutput.AggregationVideosBean data, int loadType) {
        AggregationDetailOutput.TwoWayHasMore twoWay = data.mTwoWayHasMore;
        // For example, current episode 10 starts both ends at 10. A current load answered with
        // mCursor 15 and mMinCursor 6 sets both ends, after which LOAD_NEXT asks from 15 and
        // LOAD_PREVIOUS from 6.
        if (loadType != LOAD_PREVIOUS) {
            maxCursor = data.mCursor;
            // Without the two-way flags, the later end falls back to the single hasMore, while
            // hasForward becomes false.
            hasMore = twoWay != null ? twoWay.mHasDownMore : data.mHasMore;
        }
        if (loadType != LOAD_NEXT) {
            minCursor = data.mMinCursor;
            hasForward = twoWay != null && twoWay.mHasUpMore;
        }
    }
}
