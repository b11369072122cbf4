/*
 * Runs a horizontal strip of episode cards for an aggregation, a series of numbered videos, under
 * a small-video player. initAggregationCard checks whether the strip may show, then initCardList
 * wraps the card adapter in a load-more wrapper. It fills the strip from the cache manager when an
 * earlier card switch set needReadFromCache; otherwise it asks a DividerItemDelegate to load the
 * page around the current episode, and the load callbacks replace or extend the adapter data and
 * reveal the strip. Card taps and auto-advance move the isCardSelected highlight, smooth-scroll to
 * the card and post a change event on EventBus after 300 ms. bindRootView must run before
 * initAggregationCard, which returns early while the views are null.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.report.UgcAggregationCardBean;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.smallvideo.FullPlayerApi;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.SpeedItemDelegate;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import ui.common.BezierInterpolator;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.preload.CacheSlidingWindow;

import ad.OrientationUtils;

import common.FeatureSwitch;
import utils.ListUtils;
import utils.ResourceUtils;
import common.ViewPaddingUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import page.ConfigManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import provider.ContextProvider;

import player.PlayerTracker;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import datasource.DividerItemDelegate;

import cardcache.AggregationCardSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregationCardArea implements AggregationCardSelector {
    private static final String TAG = "AggregationCardArea";
    /**
     * Appended to an aggregationId to form the cache key of the strip's own card list; the bare
     * aggregationId is the key of the separate slide list merged in initCardList.
     */
    private static final String CARD_CACHE_KEY = "_aggregation_card_tag";
    /**
     * The three JSON keys written by buildTraceId.
     */
    private static final String KEY_AGGREGATION_CARD = "aggregation_card";
    private static final String KEY_AGGREGATION_ID = "aggregation_id";
    private static final String KEY_CURRENT_NUM = "current_num";
    /**
     * Minimum gap in milliseconds between two handled taps on the more image; a second tap within
     * 100 ms of the last accepted one is dropped.
     */
    private static final int LOAD_MORE_DELAY=100;
    private static final String VIDEO_FROM_TAG="aggregation_card";
    public boolean isCardEnabled=false;
    /**
     * Set when the fade-in alpha animation ends and cleared by hideCard; while set, animateCardIn
     * only snaps the height to 52dp instead of animating again.
     */
    private boolean isCardShown;
    /**
     * Set by playSelectedCard and autoPlayNextCard after a switch, and consumed by the next
     * initCardList, which resets it to false and rebuilds the strip from cache instead of clearing
     * it.
     */
    private boolean needReadFromCache = false;
    private Context context;
    private OnlineVideoRecyclerView recyclerView;
    private ImageView moreImage;
    private View rootView;
    private boolean isLandscape;
    private LinearLayoutManager layoutManager;
    private CenterSmoothScroller smoothScroller;
    /**
     * Both direction flags come from the cache bounds in initCardList and are overwritten by every
     * successful load.
     */
    private boolean hasMoreBefore;
    private boolean hasMoreAfter;
    /**
     * Guards against overlapping requests: set right after a request is issued and cleared by each
     * of the three load callbacks.
     */
    private boolean isLoading;
    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    /**
     * Selection model of the strip, mutated in place; the same instance is handed to
     * createSlidingWindow, so the window sees later refills.
     */
    private List<OnlineVideo> cardList=new ArrayList<>();
    private CacheSlidingWindow slidingWindow;
    private long lastClickTime;
    private RelativeLayout cardLayout;
    /**
     * Read by CenterSmoothScroller, so it must be updated before a smooth scroll starts for the
     * right offset to apply.
     */
    private int selectedNum;
    /**
     * Episode number sent with the portrait change event and reset by restoreNum.
     */
    private int lastNum;
    private boolean fromFollow;
    private DividerItemDelegate dataRequest;
    private SmallVideoDetailPageItem currentItem;
    int sceneType;
    boolean isFeedScene;
    boolean shortAggregationEnabled;
    public CardClickListener cardClickListener;
    /**
     * Cached by shouldShowMoreView from the adapter's inner item count and used by
     * updateCardWidth.
     */
    private int itemCount;

    public FallbackListener fallbackListener;

    /**
     * Keys under which each dataRequest was registered with SpeedItemDelegate.
     */
    private List<String> requestIds=new ArrayList<>();

    /**
     * Stops exposure tracking on the inner adapter, which the cast requires to be a
     * CommonExposeAdapter; hideCard removes any pending post of this task.
     */
    private Runnable exposeRefreshTask=new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper==null){
                return;
            }
            CommonExposeAdapter exposeAdapter=(CommonExposeAdapter)loadMoreWrapper.getInnerAdapter();
            exposeAdapter.stopExpose();
        }
    };

    /**
     * Builds the adapter chain for item and fills it, either from cache when the current episode
     * lies inside the cached range or through a loadCurrent request. It replaces loadMoreWrapper,
     * layoutManager, smoothScroller, dataRequest and slidingWindow on every call, so each call
     * starts a fresh strip. context must be a FragmentActivity for the wrapper's cast.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void initCardList(final SmallVideoDetailPageItem item) {
        if (item == null) {
            return;
        }
        Logger.d(TAG, "excuteShowAggregationCardList" + item.getOnlineVideo().currentNum);
        OnlineVideo onlineVideo = item.onlineVideo;
        int min = 0;
        int max = 0;
        if (onlineVideo==null){
            return;
        }
        String entrance=onlineVideo.hostEntrance;
        String src=onlineVideo.src;
        Logger.d(TAG, "mNeedReadFromCache=" + needReadFromCache);
        // Cache path: taken only once after a card switch, because the flag is cleared
        // immediately.
        if (needReadFromCache) {
            needReadFromCache = false;
            List<OnlineVideo> currentCardList = new ArrayList<>();
            List<OnlineVideo> cacheList = new ArrayList<>();
            // Card cache and slide cache are read separately and merged below; both copies go into
            // new lists, so the merge does not alter the cached lists themselves.
            cacheList.addAll(cardcache.AggregationCacheManager.getInstance().getCachedList(onlineVideo.aggregationId + CARD_CACHE_KEY));
            logCardList(cacheList, "card_cache");
            List<OnlineVideo> slideList = new ArrayList<>();
            slideList.addAll(cardcache.AggregationCacheManager.getInstance().getCachedList(onlineVideo.aggregationId));
            logCardList(slideList, "slide_landscape_cache");
            // The merge runs only when both lists are non-empty; an empty card cache leaves the
            // slide list unused.
            if (slideList.size() > 0) {
                if (cacheList.size() > 0) {
                    // Each pass scans the slide list from the back for episodes below the current
                    // head, prepending them, and from the front for episodes above the current
                    // tail, appending them. With cache [5,6,7] and slide [3,4,8]: pass 1 adds 4 at
                    // the front, pass 2 adds 3 at the front and 8 at the end, giving
                    // [3,4,5,6,7,8].
                    for (int i = 0; i < slideList.size(); i++) {
                        if (slideList.get(slideList.size() - i - 1).currentNum < cacheList.get(0).currentNum) {
                            cacheList.add(0, slideList.get(slideList.size() - i - 1));
                        }
                        if (slideList.get(i).currentNum > cacheList.get(cacheList.size() - 1).currentNum) {
                            cacheList.add(slideList.get(i));
                        }
                    }
                }
            }
            currentCardList.addAll(cacheList);
            cardList.clear();
            cardList.addAll(currentCardList);
            logCardList(cardList, "mCurrentCardList_cache");
            if (!ListUtils.isEmpty(cardList)) {
                // Every cached card takes the playing item's sceneType, and only the card with the
                // playing videoId is flagged selected.
                for (int i = 0; i < cardList.size(); i++) {
                    cardList.get(i).sceneType=item.onlineVideo.sceneType;
                    if (!TextUtils.isEmpty(item.onlineVideo.videoId)
                            && item.onlineVideo.videoId.equals(cardList.get(i).videoId)) {
                        cardList.get(i).isCardSelected = true;
                    } else {
                        cardList.get(i).isCardSelected = false;
                    }
                }
                // min and max assume the list is ascending by episode number; they stay 0 when the
                // cache is empty.
                min = cardList.get(0).currentNum;
                max = cardList.get(cardList.size() - 1).currentNum;
                Logger.d(TAG, "showAggregationCard: min = " + min + "--- max = " + max);
                // No earlier episodes remain only when the first card is episode 1, and none later
                // only when the last card equals latestUpdateNum; with cards 3..8 and
                // latestUpdateNum 10 both flags become true.
                hasMoreBefore = min != 1;
                hasMoreAfter = max != onlineVideo.aggregationDetailDTO.latestUpdateNum;
            }
        } else {
            // Without the cache flag the list is emptied, which later forces the loadCurrent
            // request.
            cardList.clear();
        }
        AggregationCardSmallVideoAdapter cardAdapter = new AggregationCardSmallVideoAdapter(context, new
                AggregationCardSmallVideoAdapter.ItemEventListener() {
                    @Override
                    public void onHolderBound(RecyclerView.ViewHolder holder) {

                    }

                    // Taps on the episode already playing, matched by currentNum, are ignored, so
                    // no event or report fires for them.
                    @Override
                    public void onItemClick(BaseViewHolder holder, OnlineVideo videoItem, int position) {
                        if (videoItem == null) {
                            return;
                        }
                        Logger.d(TAG, "onWorksVideoClicked==" + videoItem.currentNum+"---"+item.getOnlineVideo().currentNum+"----"+position);
                        if (videoItem.currentNum == item.getOnlineVideo().currentNum) {
                            return;
                        }
                        // Flags the switch as manual for the tracker before playSelectedCard posts
                        // the change event.
                        PlayerTracker.getInstance().setManualSwitch(true);
                        playSelectedCard(videoItem);
                        // Click report built from the tapped card plus the request id and page ids
                        // read at tap time.
                        UgcAggregationCardBean parameters = new UgcAggregationCardBean();
                        parameters.requestId = tracking.ConfigManager.getInstance().getRequestId();
                        parameters.aggregationId = videoItem.aggregationId;
                        parameters.num = String.valueOf(videoItem.currentNum);
                        parameters.contentId = String.valueOf(videoItem.getVideoId());
                        parameters.currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(context));
                        parameters.pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(context));
                        ReportFacade.onTraceImmediateEvent("004|047|01|203", parameters);
                    }
                }, isLandscape);

        cardAdapter.setHolderAttachListener(new AggregationCardSmallVideoAdapter.HolderAttachListener() {
            @Override
            public void onHolderAttached(RecyclerView.ViewHolder holder) {

            }
        });

        cardAdapter.setExposeCallback(new ExposeCallback<OnlineVideo>() {
            // Sends one report per exposed card; the page ids are read once per batch and the
            // request id comes from each card's ugcReqId.
            @Override
            public void onExpose(List<OnlineVideo> exposeInfo) {
                if (ListUtils.isEmpty(exposeInfo)) {
                    return;
                }
                int size = exposeInfo.size();
                String currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(context));
                String pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(context));
                for (int i = 0; i < size;
                     i++) {
                    UgcAggregationCardBean parameters = new UgcAggregationCardBean();
                    parameters.aggregationId = exposeInfo.get(i).aggregationId;
                    parameters.num = String.valueOf(exposeInfo.get(i).currentNum);
                    parameters.requestId = String.valueOf(exposeInfo.get(i).ugcReqId);
                    parameters.contentId = String.valueOf(exposeInfo.get(i).videoId);
                    parameters.currentPageId = currentPageId;
                    parameters.pageSourceId = pageSourceId;
                    ReportFacade.onTraceImmediateEvent("004|047|02|203", parameters);
                }
            }
        });
        // canExpose always returns true, so exposure tracking is never turned off by this checker.
        cardAdapter.setExposeChecker(new CommonExposeAdapter.ExposeChecker() {
            @Override
            public boolean isEnabled() {
                return canExpose();
            }
        });
        // The cast needs context to be a FragmentActivity, otherwise a ClassCastException is
        // thrown here.
        loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(context, cardAdapter, new ContextProvider((FragmentActivity) context)
                , true);
        loadMoreWrapper.setLoadMoreDisabled(true);
        loadMoreWrapper.setOnMultiLoadMoreListener(new MultiDirectLoadMoreWrapper.OnMultiLoadMoreListener() {
            // loadType 405 asks for earlier episodes through loadPrevious(4), whose results arrive
            // in the loadType 4 branch of onLoadSuccess and are prepended; any other type asks for
            // later episodes through loadMoreData. When a direction has nothing left, the matching
            // wrapper end is closed with the no-more text, and isLoading keeps a second request
            // from starting while one is in flight.
            @Override
            public void onLoadMoreRequested(int loadType) {
                if (dataRequest != null) {
                    // 向前加载更早的剧集
                    if (loadType == 405) {
                        if (hasMoreBefore) {
                            if (!isLoading) {
                                dataRequest.loadPrevious(4);
                                isLoading = true;
                            }
                        } else {
                            loadMoreWrapper.finishFooterLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                        }
                    } else {
                        if (hasMoreAfter) {
                            if (!isLoading) {
                                dataRequest.loadMoreData();
                                isLoading = true;
                            }
                        } else {
                            loadMoreWrapper.finishHeaderLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                        }
                    }
                }
            }
        });
        // User drags are refused because canScrollHorizontally returns false; the strip moves only
        // through scrollToPositionWithOffset and the smooth scroller.
        layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollHorizontally() {
                return  false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(loadMoreWrapper);

        // In landscape each scroll-state change of the strip is forwarded over EventBus.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.d(TAG,"onScrollStateChanged"+newState);
                if (isLandscape){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new cardscroll.CardScrollStateEvent(newState));
                }
            }
        });

        // One scroller instance is reused by every selection method, each of which sets a new
        // target before starting it.
        smoothScroller = new CenterSmoothScroller(context);
        String requestId = String.valueOf(System.currentTimeMillis());
        // Without aggregation details no request is made and the strip shows whatever the adapter
        // already holds.
        Aggregation aggregationDetailDTO=onlineVideo.aggregationDetailDTO;
        if (aggregationDetailDTO!=null){
            final AggregationInput aggregationInput = new AggregationInput(onlineVideo.aggregationId, onlineVideo
                    .aggregationName, onlineVideo.currentNum, 15, 2, 1, 1,
                    aggregationDetailDTO.playCount);
            // Short aggregation is supported when the stored sceneType allows it; otherwise the
            // current item's status decides, and it stays false when currentItem is null.
            boolean isShortSupport=false;
            if (!AppConfig2.isSupportShortAggregation(sceneType)){
                if (currentItem!=null){
                    isShortSupport=AppConfig2.isSupportShortAggregation(currentItem.status);
                }
            }else {
                isShortSupport=true;
            }
            aggregationInput.setSupportShortAggregation(isShortSupport);
            dataRequest = new DividerItemDelegate(aggregationInput, onlineVideo.videoId, onlineVideo.currentNum, onlineVideo.sceneType,
                    3, "-1", false);
            // The delegate is registered under a timestamp id, which is also kept in requestIds.
            SpeedItemDelegate.getInstance().register(requestId, dataRequest);
            if (!TextUtils.isEmpty(requestId)) {
                requestIds.add(requestId);
            }
            dataRequest.setLoadListener(new FullPlayerApi() {
                @Override
                public void onLoadStart(int loadType) {

                }

                // Clears isLoading and takes both direction flags from the response before the
                // empty check, so even an empty page updates whether more can be loaded. Type 2
                // replaces all data, type 0 resets it, type 4 prepends, and type 5 rebuilds the
                // strip around the playing episode and scrolls to it; every non-empty success then
                // reveals the strip and tells the sliding window that the data changed.
                @Override
                public void onLoadSuccess(List<OnlineVideo> videoList, int loadType, boolean hasMore, boolean
                        hasForward) {
                    isLoading = false;
                    hasMoreAfter = hasMore;
                    hasMoreBefore = hasForward;
                    if (ListUtils.isEmpty(videoList)) {
                        return;
                    }
                    // Copies the entrance and source captured from the playing item onto every
                    // loaded video.
                    setCardHostSource(videoList,entrance,src);

                    if (loadType == 2) {
                        loadMoreWrapper.replaceAllTimed(videoList);
                        loadMoreWrapper.finishHeaderLoading(null);
                        logCardList(videoList, "load_more");
                    } else if (loadType == 0) {
                        loadMoreWrapper.resetData(videoList);
                        logCardList(videoList, "load_pre");


                    } else if (loadType == 4) {
                        // With an empty adapter the page is appended, otherwise inserted at index
                        // 0, before the insert notification.
                        if (ListUtils.isEmpty(loadMoreWrapper.getDataList())) {
                            loadMoreWrapper.appendData(videoList);
                        } else {
                            loadMoreWrapper.addData(videoList, 0);
                        }
                        loadMoreWrapper.notifyItemRangeInserted(0, videoList.size());
                        loadMoreWrapper.finishFooterLoadWithMessage(null);
                        logCardList(videoList, "load_up");
                    } else if (loadType == 5) {
                        loadMoreWrapper.finishHeaderLoading(null);
                        loadMoreWrapper.finishFooterLoadWithMessage(null);
                        // For type 5, cardList is refilled from the card cache while the adapter
                        // receives videoList, so the selection model and the shown cards come from
                        // different lists.
                        List<OnlineVideo> mergeList = new ArrayList<>();
                        mergeList.addAll(cardcache.AggregationCacheManager.getInstance().getCachedList(onlineVideo.aggregationId + CARD_CACHE_KEY));

                        if (cardList != null) {
                            cardList.clear();
                            cardList.addAll(mergeList);
                        }

                        logCardList(cardList, "load_current_mCurrentCardList");

                        // Same marking as the cache path: the playing item's sceneType on every
                        // card and the selection flag only on the card whose videoId matches.
                        for (int i = 0; i < videoList.size(); i++) {
                            videoList.get(i).sceneType = item.onlineVideo.sceneType;
                            if (!TextUtils.isEmpty(item.onlineVideo.videoId) && item.onlineVideo.videoId.equals
                                    (videoList.get(i).videoId)) {
                                videoList.get(i).isCardSelected = true;
                            } else {
                                videoList.get(i).isCardSelected = false;
                            }
                        }
                        Logger.d(TAG, "load data notifyDataSetChangedWithClear");
                        loadMoreWrapper.resetData(videoList);
                        logCardList(videoList, "load_current");

                        // Scrolls to each card whose videoId matches the playing item.
                        for (int i = 0; i < videoList.size(); i++) {
                            if (!TextUtils.isEmpty(item.onlineVideo.videoId) && item.onlineVideo.videoId.equals
                                    (videoList.get(i).videoId)) {
                                moveToPosition(layoutManager, i, videoList.get(i).videoId);
                            }
                        }
                    }

                    showCardView();

                    if (slidingWindow != null) {
                        slidingWindow.exposedDataChanged();
                    }
                }

                // With cards already shown, a type 5 failure falls back through fallbackListener,
                // type 4 closes the footer and other types close the header with the no-more text.
                // With no cards, type 5 falls back, types 4 and 2 just stop their spinners, and
                // the strip and more image are hidden.
                @Override
                public void onLoadFailed(int loadType, NetException exception) {
                    Logger.d(TAG, "load data onFailed, loadMode = " + loadType);
                    isLoading = false;
                    // 有数据，只提示加载失败
                    if (loadMoreWrapper.getInnerItemCount() > 0) {
                        if (loadType == 5) {
                            if (fallbackListener != null) {
                                fallbackListener.onFallback();
                            }
                        } else {
                            // 部分加载失败
                            if (loadType == 4) {
                                loadMoreWrapper.finishFooterLoadWithMessage(ResourceUtils.getString(R.string
                                        .kxk_sdk_load_more_no_more));

                            } else {
                                loadMoreWrapper.finishHeaderLoadWithMessage(ResourceUtils.getString(R.string
                                        .kxk_sdk_load_more_no_more));
                            }
                        }
                    } else {
                        //第一次加载失败
                        if (loadType == 5) {
                            if (fallbackListener != null) {
                                fallbackListener.onFallback();
                            }
                        } else {
                            // 部分加载失败
                            if (loadType == 4) {
                                loadMoreWrapper.finishFooterLoading(null);
                            } else if (loadType == 2) {
                                loadMoreWrapper.finishHeaderLoading(null);
                            }
                        }
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Passing false for noAnimate always hides the more image.
                        showMoreView(null, false);
                    }
                }

                // Only a type 5 empty result triggers the fallback; other types just clear
                // isLoading.
                @Override
                public void onLoadEmpty(int loadType) {
                    isLoading = false;
                    if (loadType == 5) {
                        if (fallbackListener != null) {
                            fallbackListener.onFallback();
                        }
                    }
                }
            });
            // The window is built over cardList itself, so later refills of the list affect it
            // too.
            slidingWindow = preload.AggregationPreloadManager.getInstance().createSlidingWindow(cardList);
            if (!ListUtils.isEmpty(cardList)) {
                // When the playing episode lies inside the cached range the adapter is served from
                // cache and no request is sent; with cards 3..8, episode 6 stays local while
                // episode 9 falls through to loadCurrent.
                if (onlineVideo.currentNum >= min && onlineVideo.currentNum <= max) {
                    Logger.d(TAG, "cache notifyDataSetChangedWithClear," + cardList.size());
                    int removeCount = loadMoreWrapper.getInnerItemCount();
                    loadMoreWrapper.resetData(cardList);
                    // showCardView runs here only when the adapter held no cards before the reset.
                    if (removeCount == 0) {

                        showCardView();
                    }
                    logCardList(cardList, "mCurrentCardList");
                    for (int i = 0; i < cardList.size(); i++) {
                        if (!TextUtils.isEmpty(item.onlineVideo.videoId) && item.onlineVideo.videoId.equals
                                (cardList.get(i).videoId)) {
                            moveToPosition(layoutManager, i, cardList.get(i).videoId);
                            // Stops after scrolling to the first card matching the playing video.
                            return;
                        }
                    }
                    return;
                }
            }

            Logger.d(TAG, "loadCurrentData : min =  " + min + ", max =" + max + ", currentNum = " + onlineVideo
                    .currentNum);
            // The current page is requested only when no other request is in flight.
            if (!isLoading) {
                dataRequest.loadCurrent(onlineVideo.currentNum);
                isLoading = true;
            }

        }else {
            showCardView();
        }

    }

    /**
     * Linear search by videoId, returning the first index or -1 when absent; the argument's
     * videoId must be non-null for equals.
     */
    private int findItemPosition(OnlineVideo onlineVideo){
        for (int j = 0; j < cardList.size(); j++) {
            if (onlineVideo.getVideoId().equals(cardList.get(j).getVideoId())) {
                Logger.d(TAG, "findItemPosition===" + j);
                return j;
            }
        }
        return -1;
    }


    /**
     * 判断是否为单集合集 true:为单集合集
     */
    private boolean isSingleEpisodeAggregation(final SmallVideoDetailPageItem item, boolean isFeed) {
        // Only feed scenes treat an aggregation whose latestUpdateNum is 0 or 1 as single-episode;
        // other scenes never do here.
        if (isFeed && item != null && item.onlineVideo != null && item.onlineVideo.aggregationDetailDTO !=
                null && item.onlineVideo.aggregationDetailDTO.latestUpdateNum <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Always true, so showCardView always takes the animated path and the expose checker stays
     * enabled.
     */
    private boolean canExpose(){
        return true;
    }

    /**
     * Refuses a null item, scene type 40 and the network manager's basic mode before the shared
     * condition check.
     */
    public boolean isAggregationAvailable(SmallVideoDetailPageItem item, int sceneType, boolean isFeedScene, boolean
            shortAggregationEnabled) {
        if (item == null) {
            return false;
        }
        if (sceneType == 40) {
            return false;
        } else if (NetWorkManager.getInstance().isBasicMode()) {
            return false;
        }
        return checkAggregationCondition(item, sceneType, isFeedScene);
    }

    /**
     * item must be non-null, since its video is dereferenced. Single-episode feed aggregations and
     * videos with non-empty videoExt are refused; the rest need preload-manager support and either
     * a feed scene or a stored sceneType outside 52, 201 and 202.
     */
    public boolean checkAggregationCondition(SmallVideoDetailPageItem item, int sceneType, boolean isFeedScene) {
        if (isSingleEpisodeAggregation(item, isFeedScene)) {
            return false;
        }
        OnlineVideo video = item.getOnlineVideo();
        final boolean supportScene = isFeedScene || isSupportedScene(video);
        boolean isEnable =false;
        isEnable=!TextUtils.isEmpty(video.getVideoExt());
        if (isEnable) return  false;
        return preload.AggregationPreloadManager.getInstance().isSupportAggregation(item) && supportScene;
    }

    /**
     * Reads the sceneType field stored by initAggregationCard, not a value from video.
     */
    private boolean isSupportedScene(final OnlineVideo video) {
        return sceneType != 52
                && sceneType != 201 && sceneType != 202;
    }

    /**
     * Same condition as the strip minus the scene 40 and basic-mode checks; shouldShowMoreView
     * uses it and passes null safely because of the guard.
     */
    public boolean isMoreAvailable(SmallVideoDetailPageItem item, int sceneType, boolean isFeedScene, boolean
            shortAggregationEnabled) {
        if (item == null) {
            return false;
        }
        return checkAggregationCondition(item, sceneType, isFeedScene);
    }

    /**
     * Applies the animator's current int value as the card layout height on each frame.
     */
    private void setCardHeightByAnimator(ValueAnimator animation) {
        int h = (int) animation.getAnimatedValue();
        setViewHeight(cardLayout, h);
    }

    /**
     * Index 0 is aligned flush with the start; any other index is placed 33dp before the start
     * edge, matching the offset CenterSmoothScroller uses for episodes other than 1. The card is
     * then marked exposed in the sliding window.
     */
    private void moveToPosition(LinearLayoutManager manager, int n, String videoId) {
        Logger.d(TAG, "moveToPosition===" + n);
        if (n == 0) {
            manager.scrollToPositionWithOffset(n, 0);
        } else {
            manager.scrollToPositionWithOffset(n, -ResourceUtils.dp2px(33));
        }
        if (slidingWindow != null) {
            slidingWindow.exposedItem(videoId);
        }
    }

    public AggregationCardArea(Context context) {
        this(context, false);
    }

    /**
     * The one-argument constructor passes false, giving a portrait strip.
     */
    public AggregationCardArea(Context context, boolean isLandscape) {
        super();
        this.context = context;
        this.isLandscape = isLandscape;
    }

    /**
     * The event is posted through the RecyclerView, so nothing is sent when no view is bound. The
     * runnable records the clicked videoId, then posts a landscape event or a portrait event; both
     * carry the activity hash code and the follow flag, and the portrait one also carries lastNum
     * and this area after clearing a foreign page flag.
     */
    private void postVideoChangeEvent(final OnlineVideo onlineVideo,final int delayMillis) {
        if (recyclerView!=null){
            recyclerView.postDelayed(new Runnable() {
                @Override
                @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
                public void run() {
                    if (onlineVideo == null) {
                        return;
                    }
                    clickreport.ClickReporter.clickedVideoId = onlineVideo.videoId;
                    Logger.d(TAG, "notifyAggregationCardVideoChangeEvent##mIsLandscape++" + isLandscape);
                    if (isLandscape) {
                        cardchange.LandscapeCardChangeEvent event = new cardchange.LandscapeCardChangeEvent(onlineVideo);
                        if (context != null) {
                            event.activityHashCode = context.hashCode();
                        }
                        event.fromFollow = fromFollow;
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    } else {
                        AggregationCardVideoChangeEvent event = new AggregationCardVideoChangeEvent(onlineVideo);
                        if (context != null) {
                            event.activityHashCode = context.hashCode();
                        }
                        event.lastNum = lastNum;
                        event.aggregationCardArea = AggregationCardArea.this;
                        clearPageFromFlag(onlineVideo);
                        event.mFromFollow = fromFollow;
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    }
                }
            },delayMillis);
        }

    }

    /**
     * Puts the highlight back on the episode numbered num, when the page did not switch to the
     * episode the card area asked for.
     */
    public void restoreNum(int num) {
        selectedNum = num;
        lastNum = num;
        if (loadMoreWrapper == null) {
            return;
        }
        // Only cards whose flag actually changes are rebound; the adapter position adds the header
        // count, so with one header card index 3 is position 4.
        for (int j = 0; j < cardList.size(); j++) {
            OnlineVideo card = cardList.get(j);
            boolean selected = card.currentNum == num;
            if (card.isCardSelected != selected) {
                card.isCardSelected = selected;
                loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
            }
        }
    }

    /**
     * A single pass clears any old selection and selects the card with the tapped videoId;
     * selectedNum is set before the smooth scroll so the scroller applies the right offset. The
     * video is tagged as started from the strip, needReadFromCache is set for the next
     * initCardList, and the change event is posted after 300 ms even when no card matched.
     */
    private void playSelectedCard(final OnlineVideo onlineVideo) {
        for (int j = 0; j < cardList.size(); j++) {
            if (cardList.get(j).isCardSelected) {
                cardList.get(j).isCardSelected = false;
                loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
            }
            if (onlineVideo.videoId != null && onlineVideo.videoId.equals(cardList.get(j).videoId)) {
                Logger.d(TAG, "playSelectedAggregationCard找到了" + j);
                selectedNum = onlineVideo.currentNum;
                lastNum = onlineVideo.currentNum;
                smoothScroller.setTargetPosition(j);
                layoutManager.startSmoothScroll(smoothScroller);
                cardList.get(j).isCardSelected = true;
                loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
                if (slidingWindow != null) {
                    slidingWindow.exposedItem(onlineVideo.videoId);
                }
            }
        }
        onlineVideo.videoFrom = VIDEO_FROM_TAG;
        onlineVideo.isAggregationCard = true;
        onlineVideo.traceId = buildTraceId(onlineVideo);
        needReadFromCache = true;
        postVideoChangeEvent(onlineVideo,300);
        Logger.d(TAG,"realCount:"+loadMoreWrapper.getInnerItemCount());
    }

    /**
     * Picks the card right after item's position in cardList; item at index 2 leads to index 3. It
     * returns false when item is not in the list, since -1 + 1 fails the greater-than-zero test,
     * or when item is the last card.
     */
    public boolean autoPlayNextCard(final OnlineVideo item) {
        Logger.d(TAG, "autoPlayNextAggregationCard==item.currentNum==" + item.currentNum);
        lastNum = item.currentNum;
        final int currentNum = lastNum + 1;
        int currentPos=findItemPosition(item);
        currentPos=currentPos+1;
        Logger.d(TAG, "autoPlayNextAggregationCard==targetNum==" + currentNum);
        Logger.d(TAG, "autoPlayNextAggregationCard==nextPlayPos==" + currentPos);
        // The lower bound excludes the not-found case, and the upper bound excludes the last card.
        if (currentPos > 0 && currentPos < cardList.size()) {
            int targetNum = cardList.get(currentPos).currentNum;
            OnlineVideo targetOnlineVideo = null;
            for (int j = 0; j < cardList.size(); j++) {
                Logger.d(TAG, "autoPlayNextAggregationCard" + "---" + j);
                if (cardList.get(j).isCardSelected) {
                    cardList.get(j).isCardSelected = false;
                    loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
                }
                if (targetNum == cardList.get(j).currentNum) {
                    targetOnlineVideo = cardList.get(j);
                    Logger.d(TAG, "autoPlayNextAggregationCard#videoid" + targetOnlineVideo.videoId);
                    if (targetOnlineVideo.videoId != null && targetOnlineVideo.videoId.equals(cardList.get(j)
                            .videoId)) {
                        selectedNum = item.currentNum;
                        smoothScroller.setTargetPosition(j);
                        layoutManager.startSmoothScroll(smoothScroller);
                        cardList.get(j).isCardSelected = true;
                        loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
                    }
                }
            }
            // Both the finished item and the target are tagged as strip videos before the change
            // event is posted after 300 ms.
            if (targetOnlineVideo != null) {
                Logger.d(TAG, "aggregation card auto play " + targetOnlineVideo.getTitle() + targetOnlineVideo
                        .currentNum);
                item.videoFrom = VIDEO_FROM_TAG;
                item.isAggregationCard = true;
                targetOnlineVideo.traceId = buildTraceId(targetOnlineVideo);
                targetOnlineVideo.isAggregationCard = true;
                targetOnlineVideo.videoFrom = VIDEO_FROM_TAG;
                needReadFromCache = true;
                postVideoChangeEvent(targetOnlineVideo,300);
                return true;
            }
        }
        return false;
    }


    /**
     * Logs the episode numbers in order, with the aggregationId of the last entry.
     */
    private void logCardList(List<OnlineVideo> videoList, String tag) {
        if (ListUtils.isEmpty(videoList)) {
            return;
        }
        List<String> list = new ArrayList<>();
        String id = null;
        for (OnlineVideo item : videoList) {
            list.add(String.valueOf(item.currentNum));
            id = item.aggregationId;
        }
        Logger.d(TAG, tag + ",id= " + id + ",---" + list.toString());
    }


    /**
     * Produces a JSON string with the card flag, aggregation id and episode number, for example
     * {"aggregation_card":true,"aggregation_id":"a","current_num":3}; on a JSONException it logs
     * and returns an empty string.
     */
    public String buildTraceId(final OnlineVideo item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_AGGREGATION_CARD, true);
            jsonObject.put(KEY_AGGREGATION_ID, item.aggregationId);
            jsonObject.put(KEY_CURRENT_NUM, item.currentNum);
        } catch (JSONException e) {
            Logger.logException(e);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Reports at most one event, for the card whose videoId matches item; item and its video must
     * be non-null whenever cardList has entries.
     */
    private void reportCardEvent(String reportEvent, SmallVideoDetailPageItem item) {
        for (int j = 0; j < cardList.size(); j++) {
            if (!TextUtils.isEmpty(item.onlineVideo.videoId) && item.onlineVideo.videoId.equals(cardList.get(j)
                    .videoId)) {
                UgcAggregationCardBean parameters = new UgcAggregationCardBean();
                parameters.aggregationId = String.valueOf(cardList.get(j).aggregationId);
                parameters.contentId = String.valueOf(cardList.get(j).videoId);
                parameters.pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(context));
                parameters.currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(context));
                ReportFacade.onTraceImmediateEvent(reportEvent, parameters);
                return;
            }
        }
    }

    /**
     * Removes the stored page flag only when it is non-empty and belongs to a different video than
     * the one being switched to; onlineVideo.videoId must be non-null.
     */
    private void clearPageFromFlag(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        String flagVideoId = pageflag.PageFromFlagStore.getVideoId(onlineVideo.pageFromFlag);
        if (!TextUtils.isEmpty(flagVideoId) && !onlineVideo.videoId.equals(flagVideoId)) {
            pageflag.PageFromFlagStore.remove(onlineVideo.pageFromFlag);
        }
    }

    /**
     * Has side effects: caches itemCount and resizes the card width. The more image is needed only
     * with more than 5 cards and a passing isMoreAvailable, and when needed it is pinned to the
     * parent's end edge.
     */
    private boolean shouldShowMoreView(SmallVideoDetailPageItem item) {
        if (loadMoreWrapper == null || moreImage == null) {
            return false;
        }
        itemCount = loadMoreWrapper.getInnerItemCount();
        updateCardWidth();
        final boolean enoughCount = itemCount > 5;
        boolean needMore = isMoreAvailable(item, sceneType, isFeedScene, shortAggregationEnabled) && enoughCount;
        if (moreImage == null) {
            return needMore;
        }
        ViewGroup.LayoutParams layoutParams = moreImage.getLayoutParams();
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            return needMore;
        }

        if (needMore) {
            RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            moreLayoutParams.removeRule(RelativeLayout.START_OF);
            moreLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            moreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            moreImage.setLayoutParams(moreLayoutParams);
        }
        return needMore;
    }

    /**
     * Needs both the availability check and at least one card in the adapter.
     */
    private boolean canShowCard(SmallVideoDetailPageItem item) {
        if (isAggregationAvailable(item, sceneType, isFeedScene, shortAggregationEnabled)) {
            if (loadMoreWrapper != null && loadMoreWrapper.getInnerItemCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null view is ignored; the view must already have layout params.
     */
    private void setViewHeight(View view, int h) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
        view.setLayoutParams(params);
    }

    /**
     * The more image shows only when shouldShowMoreView passes and noAnimate is true, reporting an
     * exposure event; otherwise it is hidden with alpha 0.
     */
    private void showMoreView(SmallVideoDetailPageItem item, boolean noAnimate) {
        Logger.d(TAG, "showAggregationCardMoreView");
        if (moreImage == null) {
            return;
        }
        final boolean showMoreView = shouldShowMoreView(item) && noAnimate;
        if (showMoreView) {
            moreImage.setVisibility(View.VISIBLE);
            moreImage.setAlpha(1.f);
            reportCardEvent("004|092|02|203", item);
        } else {
            moreImage.setVisibility(View.GONE);
            moreImage.setAlpha(0.f);
        }
    }

    /**
     * Uses currentItem, stored by initAggregationCard, and does nothing unless the strip or the
     * more image can show. Since canExpose is always true the card area always animates in.
     */
    private void showCardView() {
        Logger.d(TAG, "showAggregationCardView");
        final boolean showCard = canShowCard(currentItem);
        final boolean showMoreView = shouldShowMoreView(currentItem);
        if (!showCard && !showMoreView) {
            return;
        }
        if (canExpose()) {
            animateCardIn();
        } else {
            setViewHeight(cardLayout, ResourceUtils.dp2px(52.f));
        }
        if (showCard) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAlpha(1.f);
            }
        }
        if (showMoreView) {
            showMoreView(currentItem, true);
        }
    }

    /**
     * Height grows from 0 to 52dp over 300 ms while alpha fades in over 200 ms after a 150 ms
     * delay, so the reveal ends at 350 ms. isCardShown is set only at the fade's end, so a call
     * during the animation starts it again.
     */
    private void animateCardIn() {
        if (isCardShown) {
            setViewHeight(cardLayout, ResourceUtils.dp2px(52.f));
            return;
        }
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, ResourceUtils.dp2px(52.f));
        heightAnimator.addUpdateListener(this::setCardHeightByAnimator);
        heightAnimator.setDuration(300);
        heightAnimator.setInterpolator(new BezierInterpolator(0.26f, 0.6f, 0.2f, 1f));
        heightAnimator.start();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                cardLayout.setAlpha(alpha);
            }
        });

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                isCardShown = true;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.45f, 0.3f, 1f));
        alphaAnimator.setStartDelay(150);
        alphaAnimator.start();
        // Alpha is forced to 0 after starting, because the delayed fade writes no value until its
        // 150 ms delay passes.
        cardLayout.setAlpha(0.f);
    }

    /**
     * The click handler uses the item and scene captured at bind time; lastClickTime moves only on
     * accepted taps, and nothing is reported while cardClickListener is unset.
     */
    private void bindMoreClick(final SmallVideoDetailPageItem item, final boolean isFeedScene, final int sceneType) {
        if (moreImage != null) {
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    long current = System.currentTimeMillis();
                    if (current - lastClickTime > AggregationCardArea.LOAD_MORE_DELAY) {
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        return;
                    }
                    if (cardClickListener == null) {
                        return;
                    }
                    reportCardEvent("004|092|01|203", item);
                    cardClickListener.onCardClick(item, isFeedScene, sceneType);
                }
            });
        }
    }

    /**
     * item must be non-null, since its video is read at once. Scene parameters are stored first
     * because the availability checks and showCardView read the fields. The strip starts hidden
     * and is revealed only by the load or cache path in initCardList; when unavailable, the more
     * image is hidden too.
     */
    public void initAggregationCard(final SmallVideoDetailPageItem item, boolean isInAggregationPage, final boolean
            isFeedScene, final int sceneType, final boolean fromShare, final boolean shortAggregationEnabled) {
        this.isFeedScene = isFeedScene;
        this.sceneType = sceneType;
        this.shortAggregationEnabled = shortAggregationEnabled;
        currentItem = item;
        OnlineVideo originalItem = item.getOnlineVideo();
        if (originalItem == null) {
            return;
        }
        if (recyclerView == null || moreImage == null) {
            return;
        }
        recyclerView.setCanCoherentRefresh(isLandscape);
        ViewUtils2.setVisibility(recyclerView, View.GONE);
        boolean canShowAggregation = isAggregationAvailable(item, this.sceneType, this.isFeedScene,
                this.shortAggregationEnabled);
        if (!canShowAggregation) {
            ViewUtils2.setVisibility(recyclerView, View.GONE);
            showMoreView(item, false);
            return;
        }
        originalItem.isAggregationCard = true;
        if (isAggregationAvailable(item, this.sceneType, this.isFeedScene, this.shortAggregationEnabled)) {
            Logger.d(TAG, "initAggregationCard#step4");
            initCardList(item);
            bindMoreClick(item, isFeedScene, sceneType);
        }
    }

    /**
     * Only on fold screens with the fold switch on: the width is (46dp + card padding) ×
     * min(itemCount, 7), so if 46dp is 138 px and the padding is 12 px, 10 cards give 1050 px and
     * 3 cards give 450 px.
     */
    public void updateCardWidth() {
        if (cardLayout == null) {
            return;
        }
        if (FeatureSwitch.INSTANCE.isFoldEnabled() && WindowUtils.isFoldScreen()) {
            final ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
            int minCount = Math.min(itemCount, 7);
            layoutParams.width = (ResourceUtils.dp2px(46) + ResourceUtils.getDimensionPixelSize(R.dimen.ugc_aggregation_card_padding)) *
                    minCount;
            cardLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Null entries are skipped; the others take the entrance and source of the playing video.
     */
    private void setCardHostSource(List<OnlineVideo> videoList,final String entrance,final String src){
        for (OnlineVideo onlineVideo:videoList){
            if (onlineVideo==null){
                continue;
            }
            onlineVideo.hostEntrance=entrance;
            onlineVideo.src=src;
        }
    }


    /**
     * Ignores an empty list, a negative num and an unbuilt adapter. Each pass clears any old flag
     * and selects every card numbered num whose videoId is non-null, setting selectedNum before
     * the smooth scroll.
     */
    @Override
    public void selectCardByNum(int num) {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }

        if (num < 0) {
            return;
        }
        if (loadMoreWrapper == null) {
            return;
        }
        final int count = cardList.size();

        for (int j = 0; j < count; j++) {
            if (cardList.get(j) == null) {
                continue;
            }
            if (cardList.get(j).isCardSelected) {
                cardList.get(j).isCardSelected = false;
                loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
            }
            if (num == cardList.get(j).currentNum) {
                OnlineVideo targetOnlineVideo = cardList.get(j);
                if (targetOnlineVideo.videoId != null && targetOnlineVideo.videoId.equals(cardList.get(j)
                        .videoId)) {
                    selectedNum = targetOnlineVideo.currentNum;
                    smoothScroller.setTargetPosition(j);
                    layoutManager.startSmoothScroll(smoothScroller);
                    cardList.get(j).isCardSelected = true;
                    loadMoreWrapper.notifyItemChanged(loadMoreWrapper.getHeaderCount() + j);
                }
            }
        }
    }

    /**
     * rootView must be set first. The bottom padding is half of 50dp in landscape or 46dp in
     * portrait, so 46dp at 138 px gives 69 px.
     */
    public void bindViews() {
        recyclerView = rootView.findViewById(R.id.aggregation_card_recyclerView);
        moreImage = rootView.findViewById(R.id.aggregation_card_more_image);
        cardLayout = rootView.findViewById(R.id.aggregation_card_layout);
        ViewUtils.setTouchFeedback(moreImage);
        int paddingBottom = ResourceUtils.dp2px(OrientationUtils.isLandscape() ? 50.f : 46.f) / 2;
        ViewPaddingUtils.setVerticalPadding(recyclerView, 0, paddingBottom);
    }


    /**
     * 是否是聚合剧集的最后一集
     */
    public boolean isLastCard(final OnlineVideo item) {
        // Compares the episode number with the count of cards in cardList, so with cards 1..8
        // loaded, episode 8 counts as last.
        return item != null && item.currentNum == cardList.size();
    }

    /**
     * Collapses the card area to height 0 and clears isCardShown, so the next showCardView
     * animates in again.
     */
    public void hideCard() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            recyclerView.removeCallbacks(exposeRefreshTask);
        }
        if (moreImage != null) {
            moreImage.setVisibility(View.GONE);
        }
        setViewHeight(cardLayout, 0);
        isCardShown = false;
    }

    public void setFallbackListener(FallbackListener listener) {
        fallbackListener = listener;
    }

    public void setFromFollow(boolean fromFollow) {
        this.fromFollow = fromFollow;
    }

    public void setCardClickListener(CardClickListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * Must precede initAggregationCard, which returns early while the views are unbound.
     */
    public void bindRootView(View view) {
        rootView = view;
        bindViews();
    }

    /**
     * Called when a type 5 load fails or comes back empty.
     */
    public interface FallbackListener {
        void onFallback();
    }

    /**
     * Called by a debounced tap on the more image, with the item and scene captured in
     * bindMoreClick.
     */
    public interface CardClickListener {
        void onCardClick(final SmallVideoDetailPageItem item, boolean isFeedScene, final int sceneType);
    }

    /**
     * Snaps the target card to the start edge with a fixed 100 ms per scroll computation, shifting
     * by 33dp unless the selected episode is 1.
     */
    public class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int calculateTimeForScrolling(final int dx) {
            return 100;
        }

        /**
         * The start case subtracts 33dp from the plain start alignment, except for episode 1: with
         * boxStart 0, viewStart 300 and 33dp at 99 px, episode 3 gives -399 and episode 1 gives
         * -300. The end and any cases follow LinearSmoothScroller's own rules.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            switch (snapPreference) {
                case SNAP_TO_START:
                    // 非第一集时额外偏移 33dp
                    if (selectedNum == 1) {
                        return boxStart - viewStart;
                    }
                    return boxStart - viewStart - ResourceUtils.dp2px(33);
                case SNAP_TO_END:
                    return boxEnd - viewEnd;
                case SNAP_TO_ANY:
                    final int dtStart = boxStart - viewStart;
                    if (dtStart > 0) {
                        return dtStart;
                    }
                    final int dtEnd = boxEnd - viewEnd;
                    if (dtEnd < 0) {
                        return dtEnd;
                    }
                    return 0;
                default:
                    throw new IllegalArgumentException("snap preference should be one of the" + " constants " +
                            "defined in SmoothScroller, starting with SNAP_");
            }
        }
    }
}
