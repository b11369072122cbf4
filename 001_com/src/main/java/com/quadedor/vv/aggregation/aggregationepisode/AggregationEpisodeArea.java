/*
 * Drives a horizontal strip of episode cards for an aggregated video series on a detail page. It
 * decides whether the strip may appear, inflates it from a view stub, fills it from cached episode
 * lists or from an AggregationDataLoader, and keeps the current episode's card selected. bindViews
 * must run before bindDetailItem, which records the item, source type and screen mode, checks
 * canShowAggregation and then calls executeShowCardList to build the adapter, layout manager and
 * loader. The loader callbacks set the hasNext, hasPrevious and loading flags that handleLoadMore
 * reads, so no new page request starts while loading is set. selectByNum and autoPlayNextCard move
 * the selection within cardList and centre it; autoPlayNextCard also sets needReadFromCache for
 * the next bind and posts the chosen video as an AggregationCardVideoChangeEvent after a short
 * delay.
 */
package com.quadedor.vv.aggregation.aggregationepisode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.report.UgcAggregationCardBean;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.smallvideo.AggregationLoadListener;
import com.quadedor.vv.online.smallvideo.DataLoaderRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.AggregationEpisodeRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.preload.CacheSlidingWindow;

import aggregation.AggregationCacheManager;
import aggregation.AggregationNumSelector;

import detail.DetailPageHost;

import drawable.DrawableFactory;

import eventbus.EventDispatcher;

import flag.PageFlagStore;

import java.util.ArrayList;
import java.util.List;

import loader.AggregationDataLoader;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import page.ConfigManager;

import preload.AggregationPreloadHelper;

import provider.ContextProvider;

import state.PlayState;

import util.AccessibilityUtils;
import util.CollectionUtils;
import util.ObjectUtils;
import utils.ResourceUtils;
import util.ThreadUtils;
import com.quadedor.news.base.utils.ViewUtils;

/**
 * Implements AggregationNumSelector through selectByNum, so other code can select a card by its
 * episode number.
 */
public class AggregationEpisodeArea implements AggregationNumSelector {
    private static final String TAG = "AggregationEpisodeArea";
    private final Context context;
    private AggregationEpisodeRecyclerView episodeRecyclerView;
    private LinearLayoutManager layoutManager;
    private CenterSmoothScroller smoothScroller;
    /**
     * Set by bindDetailItem. The value 40 always hides the strip in canShowAggregation. The values
     * 52, 201 and 202 hide it through isFromAllowedEntrance, which only runs when
     * ignoreNewEntrance is false.
     */
    int sourceType;
    private boolean isSmallScreen;
    /**
     * Copy of bindDetailItem's ignoreNewEntrance. canShowCardView passes it back to
     * canShowAggregation, so later visibility checks use the same entrance rule as the bind.
     */
    boolean forceShow;
    /**
     * Paging flags. The cache branch of executeShowCardList and every loader success overwrite
     * them, and handleLoadMore reads them to decide whether to request more or show the no-more
     * message.
     */
    private boolean hasNext;
    private boolean hasPrevious;
    /**
     * Set when a load request is issued and cleared by onSuccess, onFailed and onLoadFinished. It
     * stops a second request from starting while one is pending.
     */
    private boolean loading;
    /**
     * Every request id that executeShowCardList registered with DataLoaderRegistry;
     * releaseRequests unregisters each one.
     */
    private final List<String> requestIds = new ArrayList<>();
    private View clickView;
    private AggregationDataLoader dataLoader;
    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    private SmallVideoDetailPageItem currentItem;
    private DetailPageHost cardCallback;
    private View placeholderView;
    private CacheSlidingWindow cacheSlidingWindow;
    private boolean fromFollow;
    private ViewStub viewStub;
    /**
     * Cards the strip is built from, in the order the caches or the loader supplied. Card
     * positions in the adapter are these indexes plus the wrapper's header count, which is why
     * notifyItemChanged adds getHeaderCount().
     */
    private final List<OnlineVideo> cardList = new ArrayList<>();
    /**
     * One-shot switch set by autoPlayNextCard. The next executeShowCardList rebuilds cardList from
     * the caches and then clears the switch.
     */
    private boolean needReadFromCache = false;
    /**
     * Time in milliseconds of the last exposure event, used by reportThrottled.
     */
    private long lastReportTime = 0;
    /**
     * Episode number autoPlayNextCard advanced from, sent as lastNum in the change event. Local
     * variables in executeShowCardList and bindDetailItem reuse this name but do not write it.
     */
    private int currentNum;

    public AggregationEpisodeArea(Context context) {
        this.context = context;
    }

    /**
     * Inflates the stub at most once, because later calls see a non-null episodeRecyclerView.
     * Nothing happens before bindViews has supplied a stub, so every view-dependent method checks
     * episodeRecyclerView for null.
     */
    private void inflateView() {
        if (viewStub != null && episodeRecyclerView == null) {
            FrameLayout view = (FrameLayout) viewStub.inflate();
            episodeRecyclerView = view.findViewById(R.id.aggregation_episode_recyclerview);
            clickView = view.findViewById(R.id.rv_aggregation_click_view);
            if (episodeRecyclerView != null) {
                episodeRecyclerView.setBackground(DrawableFactory.createStrokeDrawable(context, 4, ResourceUtils.parseColor("#4D000000", 0), ResourceUtils.parseColor("#3DFFFFFF", 0), ResourceUtils.dp2px(1f)));
                episodeRecyclerView.setClickView(clickView);
            }
            if (clickView != null) {
                // Taps on the overlay view are forwarded to the host as a card click.
                clickView.setOnClickListener(this::onClickView);
            }

        }
    }

    /**
     * Only stores the views and defers inflation to inflateView. It must run before
     * bindDetailItem, or the strip can never be inflated or shown.
     */
    public void bindViews(ViewStub viewStub, View placeholderView) {
        this.viewStub = viewStub;
        this.placeholderView = placeholderView;
    }

    /**
     * Returns true only when ignoreNewEntrance is set and the aggregation reports at most one
     * updated episode. For example, latestUpdateNum 1 gives true and 2 gives false. With
     * ignoreNewEntrance false it always returns false.
     */
    private boolean hasSingleUpdate(SmallVideoDetailPageItem item, boolean ignoreNewEntrance) {
        if (ignoreNewEntrance && item != null && item.onlineVideo != null
                && item.onlineVideo.aggregationDetailDTO != null) {
            return item.onlineVideo.aggregationDetailDTO.latestUpdateNum <= 1;
        }
        return false;
    }

    /**
     * The item must be non-null. hasSingleUpdate tolerates null, but getOnlineVideo on a null item
     * would throw. The entrance check is skipped exactly when ignoreNewEntrance is true, which is
     * also the only case in which single-update series are rejected.
     */
    public boolean shouldShow(SmallVideoDetailPageItem item, boolean ignoreNewEntrance) {
        if (hasSingleUpdate(item, ignoreNewEntrance)) {
            return false;
        }
        OnlineVideo onlineVideo = item.getOnlineVideo();
        return onlineVideo != null && !onlineVideo.isAdsType()
                && AggregationPreloadHelper.getInstance().isSupported(item)
                && (ignoreNewEntrance || isFromAllowedEntrance(onlineVideo));
    }

    /**
     * Without a host the card counts as enabled. The adapter uses this as its exposure gate.
     */
    private boolean isCardEnabled() {
        if (cardCallback != null) {
            return cardCallback.isCardEnabled();
        }
        return true;
    }

    /**
     * Sends one immediate trace event per exposed card. Each event carries that card's aggregation
     * id, episode number, request id and video id. The two page ids are read once before the loop
     * and shared by every event.
     */
    private void reportCardExposure(List<OnlineVideo> onlineVideoList) {
        if (!CollectionUtils.isEmpty(onlineVideoList)) {
            int size = onlineVideoList.size();
            String fFQId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(context));
            String prePage = ConfigManager.getInstance().getPageSourceId(context);
            for (int i = 0; i < size; i++) {
                UgcAggregationCardBean reportBean = new UgcAggregationCardBean();
                reportBean.aggregationId = onlineVideoList.get(i).aggregationId;
                reportBean.num = String.valueOf(onlineVideoList.get(i).currentNum);
                reportBean.requestId = String.valueOf(onlineVideoList.get(i).ugcReqId);
                reportBean.contentId = String.valueOf(onlineVideoList.get(i).videoId);
                reportBean.currentPageId = fFQId;
                reportBean.pageSourceId = prePage;
                ReportFacade.onTraceImmediateEvent("004|047|02|203", reportBean);
            }
        }
    }

    /**
     * Load mode 405 asks the loader for type 4, whose results onSuccess inserts at the front of
     * the list. Any other mode calls loadMoreData. If that direction has nothing left, the wrapper
     * shows the no-more message on the footer for 405 and on the header otherwise. If a request is
     * already pending, the call is ignored.
     */
    private void handleLoadMore(int loadMode) {
        if (dataLoader == null) {
            return;
        }
        if (loadMode == 405) {
            // The flag is set only after the request call returns, so a listener that fires
            // synchronously would have loading reset and then set again.
            if (hasPrevious) {
                if (!loading) {
                    dataLoader.loadData(4);
                    loading = true;
                }
            } else {
                ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishFooterLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
            }
        } else {
            if (hasNext) {
                if (!loading) {
                    dataLoader.loadMoreData();
                    loading = true;
                }
            } else {
                ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishHeaderLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
            }
        }
    }

    /**
     * Reached only through the click overlay wired in inflateView; without a host the tap is
     * ignored.
     */
    private void onClickView(View v) {
        if (cardCallback != null) {
            cardCallback.onCardClick();
        }
    }

    /**
     * Any exception thrown while starting the smooth scroll is logged and swallowed, so a failed
     * animation only leaves the strip at the position scrollToPosition already set.
     */
    private void startSmoothScroll2() {
        try {
            layoutManager.startSmoothScroll(smoothScroller);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Before posting, the event records the global current video id, tags the event with the
     * context's hash code, and clears a page flag that points at another video. A null video posts
     * nothing.
     */
    private void postVideoChangeEvent(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        PlayState.currentVideoId = onlineVideo.videoId;
        AggregationCardVideoChangeEvent event = new AggregationCardVideoChangeEvent(onlineVideo);
        if (context != null) {
            event.activityHashCode = context.hashCode();
        }
        // This is the episode number stored by autoPlayNextCard, not the number of the video being
        // posted.
        event.lastNum = currentNum;
        event.aggregationCardArea = this;
        resetPageFlag(onlineVideo);
        event.mFromFollow = fromFollow;
        EventDispatcher.getInstance().post(event);
    }

    /**
     * Scrolls only when there are at least three cards and the position lies inside cardList. It
     * first jumps to the position, then smooth-scrolls so that CenterSmoothScroller centres
     * adapter item position + 1. For example, position 4 jumps to 4 and then eases to item 5. With
     * fewer than three cards nothing scrolls and the sliding window is not told.
     */
    private void moveToPosition(int position) {
        Logger.d(TAG, "moveToPosition===" + position);
        if (!CollectionUtils.isEmpty(cardList) && position < cardList.size() && cardList.size() >= 3) {
            layoutManager.scrollToPosition(position);
            smoothScroller.setTargetPosition(position + 1);
            // The smooth scroll is posted to the recycler view's UI thread, and any exception it
            // throws is only logged in startSmoothScroll2.
            episodeRecyclerView.post(this::startSmoothScroll2);
            if (cacheSlidingWindow != null) {
                cacheSlidingWindow.exposedItem(position);
            }
        }
    }

    /**
     * Delays the change event by 300 ms after the selection has been updated. If the strip was
     * never inflated, no event is posted.
     */
    private void playAfterDelay(OnlineVideo onlineVideo) {
        if (episodeRecyclerView != null) {
            episodeRecyclerView.postDelayed(() -> postVideoChangeEvent(onlineVideo), 300);
        }
    }

    /**
     * Logs the aggregation id of the last card together with every episode number, for example
     * "tag,id= x,---[3, 4, 5]".
     */
    private void logCardList(List<OnlineVideo> cardList, String tag) {
        if (!CollectionUtils.isEmpty(cardList)) {
            String aggregationId = null;
            List<String> nums = new ArrayList<>();
            for (OnlineVideo video : cardList) {
                nums.add(String.valueOf(video.currentNum));
                aggregationId = video.aggregationId;
            }
            Logger.d(TAG, tag + ",id= " + aggregationId + ",---" + nums.toString());
        }
    }

    /**
     * Reports at most once per 400 ms. For example, calls at 1000, 1300 and 1500 report at 1000
     * and at 1500, because 1300 - 1000 = 300 does not exceed 400.
     */
    private void reportThrottled() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastReportTime > 400) {
            lastReportTime = currentTimeMillis;
            ReportFacade.onTraceImmediateEvent("004|205|02|203", null);
        }
    }

    /**
     * Removes the stored flag only when it is non-empty and names a different video. An empty flag
     * or one matching this video is kept. The video id must be non-null whenever a flag exists.
     */
    private void resetPageFlag(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        String flag = PageFlagStore.get(onlineVideo.pageFromFlag);
        if (!TextUtils.isEmpty(flag) && !onlineVideo.videoId.equals(flag)) {
            PageFlagStore.remove(onlineVideo.pageFromFlag);
        }
    }

    /**
     * Rejects source types 52, 201 and 202 and the two uploader-top videoFrom values. Any other
     * combination is allowed.
     */
    private boolean isFromAllowedEntrance(OnlineVideo onlineVideo) {
        return sourceType != 52 && sourceType != 201 && sourceType != 202
                && !"uploader_top".equals(onlineVideo.videoFrom)
                && !"uploader_top_enter".equals(onlineVideo.videoFrom);
    }

    /**
     * Rebuilds the whole strip for one item: it fills cardList from the caches when
     * needReadFromCache is set, then creates a fresh adapter, wrapper, layout manager, scroller
     * and loader. It then either shows the cached cards or asks the loader for the current
     * episode.
     */
    private void executeShowCardList(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        if (smallVideoDetailPageItem == null || episodeRecyclerView == null) {
            return;
        }
        final OnlineVideo onlineVideo = smallVideoDetailPageItem.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        // Episode numbers start at 1 here. A zero or negative number leaves the strip exactly as
        // it was.
        int currentNum = smallVideoDetailPageItem.getOnlineVideo().currentNum;
        if (currentNum <= 0) {
            return;
        }
        Logger.d(TAG, "executeShowAggregationCardList" + smallVideoDetailPageItem.getOnlineVideo().currentNum);
        // Captured so the listener can stamp the host entrance and src onto every card it loads.
        final String hostEntrance = onlineVideo.hostEntrance;
        final String src = onlineVideo.src;
        // min and max stay 0 unless the cache branch fills cardList. The range check further down
        // then fails and the current episode is requested from the loader.
        int min = 0;
        int max = 0;
        Logger.d(TAG, "mNeedReadFromCache=" + needReadFromCache);
        if (needReadFromCache) {
            needReadFromCache = false;
            // Both cache reads are copied into new lists, so the merge below edits the copies and
            // not the lists held by the cache.
            List<OnlineVideo> clonedCardList = new ArrayList<>(AggregationCacheManager.getInstance().getCachedList(
                    onlineVideo.aggregationId + "_aggregation_card_tag"));
            logCardList(clonedCardList, "card_cache");
            List<OnlineVideo> cachedlandList = new ArrayList<>(AggregationCacheManager.getInstance().getCachedList(onlineVideo.aggregationId));
            logCardList(cachedlandList, "slide_landscape_cache");
            // Prepends landscape-cache entries numbered below the card list's first episode and
            // appends those numbered above its last, walking the landscape list from both ends at
            // once. For example, card list 5,6,7 and landscape list 3..9 in ascending order become
            // 3..9: index 5 adds 4 and 8, then index 6 adds 3 and 9.
            if (cachedlandList.size() > 0 && clonedCardList.size() > 0) {
                for (int i = 0; i < cachedlandList.size(); i++) {
                    if (cachedlandList.get(cachedlandList.size() - i - 1).currentNum < clonedCardList.get(0).currentNum) {
                        clonedCardList.add(0, cachedlandList.get(cachedlandList.size() - i - 1));
                    }
                    if (cachedlandList.get(i).currentNum > clonedCardList.get(clonedCardList.size() - 1).currentNum) {
                        clonedCardList.add(cachedlandList.get(i));
                    }
                }
            }
            cardList.clear();
            cardList.addAll(clonedCardList);
            logCardList(cardList, "mCurrentCardList_cache");
            if (!CollectionUtils.isEmpty(cardList)) {
                for (int i = 0; i < cardList.size(); i++) {
                    // Only the card whose video id equals the item's video id is marked selected;
                    // every other card is unmarked.
                    cardList.get(i).isCardSelected = !TextUtils.isEmpty(smallVideoDetailPageItem.onlineVideo.videoId)
                            && smallVideoDetailPageItem.onlineVideo.videoId.equals(cardList.get(i).videoId);
                }
                min = cardList.get(0).currentNum;
                max = cardList.get(cardList.size() - 1).currentNum;
                Logger.d(TAG, "showAggregationCard: min = " + min + "--- max = " + max);
                // hasPrevious is false only when the first card is episode 1, and hasNext is false
                // only when the last card equals latestUpdateNum. For example, cards 3..9 with
                // latestUpdateNum 9 give hasPrevious true and hasNext false.
                hasPrevious = min != 1;
                hasNext = max != onlineVideo.aggregationDetailDTO.latestUpdateNum;
            }
        } else {
            // Without a pending cache read the list starts empty, so the loader must supply the
            // cards.
            cardList.clear();
        }
        // Each call replaces the previous adapter, wrapper, layout manager and smooth scroller, so
        // no scroll or selection state carries over from the last bind.
        AggregationEpisodeAdapter adapter = new AggregationEpisodeAdapter(context);
        adapter.setExposeListener(this::reportCardExposure);
        adapter.setExposeEnabledChecker(this::isCardEnabled);
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        ContextProvider supportScrollManager = new ContextProvider((FragmentActivity) context);
        loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(context, adapter, supportScrollManager, true);
        loadMoreWrapper.setLoadMoreEnabled(true);
        loadMoreWrapper.setLoadMoreListener(this::handleLoadMore);
        layoutManager = new CommonLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeRecyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator animator = ObjectUtils.safeCast(episodeRecyclerView.getItemAnimator(),
                SimpleItemAnimator.class);
        if (animator != null) {
            // Turning off change animations stops the notifyItemChanged calls made on selection
            // swaps from cross-fading the cards.
            animator.setSupportsChangeAnimations(false);
        }
        episodeRecyclerView.setAdapter(loadMoreWrapper);
        smoothScroller = new CenterSmoothScroller(context);
        // The current time in milliseconds serves as the registry key for this loader.
        String requestId = String.valueOf(System.currentTimeMillis());
        Aggregation aggregation = onlineVideo.aggregationDetailDTO;
        if (aggregation != null) {
            // A non-positive episode number falls back to 1 when the loader input is built.
            final AggregationInput aggregationInput = new AggregationInput(onlineVideo.aggregationId, onlineVideo.aggregationName,
                    onlineVideo.currentNum <= 0 ? 1 : onlineVideo.currentNum, 15, 2,
                    1, 1, aggregation.playCount);
            dataLoader = new AggregationDataLoader(aggregationInput,
                    onlineVideo.videoId, onlineVideo.currentNum,
                    onlineVideo.sceneType, 3, "-1", false);
            DataLoaderRegistry.getInstance().register(requestId, dataLoader);
            if (!TextUtils.isEmpty(requestId)) {
                requestIds.add(requestId);
            }
            dataLoader.setLoadListener(new AggregationLoadListener() {
                @Override
                public void onSuccess(List<OnlineVideo> list, int loadType,
                              boolean hasMore, boolean hasPrevious) {
                    // Every response, even an empty one, clears loading and overwrites both paging
                    // flags.
                    loading = false;
                    hasNext = hasMore;
                    AggregationEpisodeArea.this.hasPrevious = hasPrevious;
                    if (CollectionUtils.isEmpty(list)) {
                        return;
                    }
                    setEntranceInfo(list, hostEntrance, src);
                    // Type 2 replaces the wrapper's data with the response and closes the header
                    // loading indicator.
                    if (loadType == 2) {
                        loadMoreWrapper.replaceAllTimed(list);
                        ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishHeaderLoading(null);
                        logCardList(list, "load_more");
                    } else if (loadType == 0) {
                        loadMoreWrapper.resetData(list);
                        logCardList(list, "load_pre");
                    } else if (loadType == 4) {
                        if (CollectionUtils.isEmpty(loadMoreWrapper.getDataList())) {
                            loadMoreWrapper.appendData(list);
                        } else {
                            loadMoreWrapper.addData(list, 0);
                        }
                        loadMoreWrapper.notifyItemRangeInserted(0, list.size());
                        ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishFooterLoadWithMessage(null);
                        logCardList(list, "load_up");
                    } else if (loadType == 5) {
                        ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishHeaderLoading(null);
                        ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishFooterLoadWithMessage(null);
                        List<OnlineVideo> clonedCardList2 = new ArrayList<>(AggregationCacheManager.getInstance().getCachedList(onlineVideo.aggregationId + "_aggregation_card_tag"));
                        cardList.clear();
                        cardList.addAll(clonedCardList2);
                        logCardList(cardList, "load_current_mCurrentCardList");
                        for (int i = 0; i < list.size(); i++) {
                            OnlineVideo v = list.get(i);
                            v.isCardSelected = !TextUtils.isEmpty(smallVideoDetailPageItem.onlineVideo.videoId)
                                    && smallVideoDetailPageItem.onlineVideo.videoId.equals(v.videoId);
                        }
                        Logger.d(TAG, "load data notifyDataSetChangedWithClear");
                        loadMoreWrapper.resetData(list);
                        logCardList(list, "load_current");
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(smallVideoDetailPageItem.onlineVideo.videoId)
                                    && smallVideoDetailPageItem.onlineVideo.videoId.equals(list.get(i).videoId)) {
                                moveToPosition(i);
                            }
                        }
                    }
                    // Sizes the strip by card count: exactly two cards use the two-card width, and
                    // any other count uses the normal width. For example, 2 selects width_two,
                    // while 1 or 3 select width_normal.
                    if (episodeRecyclerView != null && !CollectionUtils.isEmpty(loadMoreWrapper.getDataList())) {
                        ViewGroup.LayoutParams layoutParams = episodeRecyclerView.getLayoutParams();
                        int idRes = loadMoreWrapper.getDataList().size() == 2 ? R.dimen.kxk_sdk_aggregation_episode_width_two :
                                R.dimen.kxk_sdk_aggregation_episode_width_normal;
                        layoutParams.width = ResourceUtils.getDimensionPixelSize(idRes);
                        episodeRecyclerView.setLayoutParams(layoutParams);

                        ResourceUtils.setViewSize(episodeRecyclerView, idRes,
                                R.dimen.ugc_play_model_item_height);
                    }
                    // After each non-empty response the strip is shown if canShowCardView allows
                    // it, and the sliding window is told its data changed.
                    showCardView();
                    if (cacheSlidingWindow != null) {
                        cacheSlidingWindow.exposedDataChanged();
                    }

                }

                @Override
                public void onFailed(int loadType, NetException e) {
                    Logger.d(TAG, "load data onFailed, loadMode = " + loadType);
                    loading = false;
                    // If cards are already shown, a failure only puts the no-more message on the
                    // footer for type 4 and on the header otherwise, and the strip stays visible.
                    // With no cards, the loading indicator is closed and the strip is hidden.
                    if (loadMoreWrapper.getInnerItemCount() > 0) {
                        if (loadType == 4) {
                            ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishFooterLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                        } else {
                            ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishHeaderLoadWithMessage(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                        }
                        return;
                    }
                    if (loadType == 4) {
                        ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishFooterLoading(null);
                    } else if (loadType == 2) {
                        ((MultiDirectLoadMoreWrapper) loadMoreWrapper).finishHeaderLoading(null);
                    }
                    if (episodeRecyclerView != null) {
                        setRecyclerVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadFinished(int loadType) {
                    // A finished load clears loading whatever the outcome, so a later
                    // handleLoadMore can issue a new request.
                    loading = false;
                }

                @Override
                public void onTotalCount(int allCount) {
                }
            });
            // A new preload window is created over cardList on each bind. moveToPosition and
            // onSuccess report exposure changes to it.
            cacheSlidingWindow = AggregationPreloadHelper.getInstance().createSlidingWindow(cardList);
            // The cache is used only when it holds cards and the current episode lies within
            // min..max. For example, min 3, max 9 and current 5 show the cache, while current 10
            // calls loadCurrent(10).
            if (!CollectionUtils.isEmpty(cardList) && onlineVideo.currentNum >= min && onlineVideo.currentNum <= max) {
                Logger.d(TAG, "cache notifyDataSetChangedWithClear," + cardList.size());
                int count = loadMoreWrapper.getInnerItemCount();
                loadMoreWrapper.resetData(cardList);
                // showCardView runs here only when the wrapper held no items before the reset.
                if (count == 0) {
                    showCardView();
                }
                logCardList(cardList, "mCurrentCardList");
                // Only the first card matching the item's video id is scrolled to.
                for (int i = 0; i < cardList.size(); i++) {
                    if (!TextUtils.isEmpty(smallVideoDetailPageItem.onlineVideo.videoId)
                            && smallVideoDetailPageItem.onlineVideo.videoId.equals(cardList.get(i).videoId)) {
                        moveToPosition(i);
                        break;
                    }
                }
            } else {
                Logger.d(TAG, "loadCurrentData : min =  " + min + ", max =" + max + ", currentNum = " + onlineVideo.currentNum);
                if (!loading) {
                    dataLoader.loadCurrent(onlineVideo.currentNum);
                    loading = true;
                }
            }
            // Returning here skips the trailing showCardView, which is reached only when the video
            // has no aggregation details and so no loader is built.
            return;
        }
        showCardView();
    }

    /**
     * Inflates first, then checks the stored currentItem through canShowCardView. When allowed, it
     * shows both the strip and the placeholder, restores full opacity and sends a throttled
     * exposure event.
     */
    private void showCardView() {
        Logger.d(TAG, "showAggregationCardView");
        inflateView();
        if (!canShowCardView(currentItem)) {
            return;
        }
        if (episodeRecyclerView != null) {
            ViewUtils.setVisibility(episodeRecyclerView, View.VISIBLE);
            ViewUtils.setVisibility(placeholderView, View.VISIBLE);
            episodeRecyclerView.setAlpha(1f);
            reportThrottled();
        }
    }

    /**
     * Returns the index of the first card with the same video id, or -1 if there is none. The
     * given video's id must be non-null.
     */
    private int findItemPosition(OnlineVideo video) {
        int position = -1;
        for (int i = 0; i < cardList.size(); i++) {
            if (video.getVideoId().equals(cardList.get(i).getVideoId())) {
                position = i;
                Logger.d(TAG, "findItemPosition===" + position);
                break;
            }
        }
        return position;
    }

    /**
     * Null entries are skipped; every other card is overwritten with the given host entrance and
     * src.
     */
    private void setEntranceInfo(List<OnlineVideo> list, String hostEntrance, String src) {
        for (OnlineVideo bean : list) {
            if (bean == null) {
                continue;
            }
            bean.hostEntrance = hostEntrance;
            bean.src = src;
        }
    }

    public void setCardCallback(DetailPageHost cardCallback) {
        this.cardCallback = cardCallback;
    }

    /**
     * Cheap rejections run first: a null item, source type 40, basic network mode, or aggregation
     * disabled by config. Only then does shouldShow apply the per-video rules.
     */
    public boolean canShowAggregation(SmallVideoDetailPageItem currentItem, int sourceType, boolean ignoreNewEntrance) {
        if (currentItem == null) {
            return false;
        } else if (sourceType == 40) {
            return false;
        } else if (NetWorkManager.getInstance().isBasicMode()) {
            return false;
        } else if (ConfigReader.isAggregationDisabled()) {
            return false;
        }
        return shouldShow(currentItem, ignoreNewEntrance);
    }

    /**
     * Hides the strip and the placeholder and cancels a pending exposure stop. Registered requests
     * stay registered until releaseRequests runs.
     */
    public void onDestroyCard() {
        Logger.d(TAG, "onDestroyAggregationLayoutCard");
        if (episodeRecyclerView != null) {
            setRecyclerVisibility(View.GONE);
            episodeRecyclerView.removeCallbacks(exposeRunnable);
        }
        ViewUtils.setVisibility(placeholderView, View.GONE);
    }

    /**
     * Unregisters every loader this area created across all binds.
     */
    public void releaseRequests() {
        if (!CollectionUtils.isEmpty(requestIds)) {
            for (String requestId : requestIds) {
                DataLoaderRegistry.getInstance().unregister(requestId);
            }
        }
    }

    public void setFromFollow(boolean fromFollow) {
        this.fromFollow = fromFollow;
    }

    /**
     * Opening shows the strip only when canShowCardView allows it, while closing hides it
     * unconditionally. The placeholder is left unchanged either way.
     */
    public void updateCardVisibility(SmallVideoDetailPageItem currentItem, boolean isCardOpen) {
        if (currentItem == null) {
            return;
        }
        if (AppConfig.isDebug()) {
            Logger.d(TAG, ("showAggregationCard" + isCardOpen));
        }
        if (isCardOpen) {
            if (canShowCardView(currentItem) && episodeRecyclerView != null) {
                setRecyclerVisibility(View.VISIBLE);
            }
        } else {
            if (episodeRecyclerView != null) {
                setRecyclerVisibility(View.GONE);
            }
        }
    }

    private void setRecyclerVisibility(int visible) {
        if (episodeRecyclerView != null) {
            episodeRecyclerView.setVisibility(visible);
        }
    }

    /**
     * Stops exposure tracking on the inner adapter, but only when that adapter is a
     * CommonExposeAdapter; otherwise it does nothing.
     */
    private final Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }
            CommonExposeAdapter adapter = ObjectUtils.safeCast(
                    ((HeaderAndFooterWrapper) loadMoreWrapper).getInnerAdapter(), CommonExposeAdapter.class);
            if (adapter != null) {
                adapter.stopExpose();
            }
        }
    };

    /**
     * Each call first cancels any pending exposure stop. When selected, it reports exposure if the
     * strip is visible and schedules the stop for one second later. When not selected, the cancel
     * is all it does.
     */
    public void scheduleExpose(boolean selected) {
        if (episodeRecyclerView == null) {
            return;
        }
        episodeRecyclerView.removeCallbacks(exposeRunnable);
        if (selected) {
            if (episodeRecyclerView.getVisibility() == View.VISIBLE) {
                reportThrottled();
            }
            episodeRecyclerView.postDelayed(exposeRunnable, 1000L);
        }

    }

    /**
     * Clears every selected card and selects the cards whose number matches, notifying each change
     * at its adapter position and scrolling to the match. Zero is accepted, while a negative
     * number, an empty list or a missing wrapper does nothing.
     */
    @Override
    public void selectByNum(int currentNum) {
        if (!CollectionUtils.isEmpty(cardList) && currentNum >= 0) {
            if (loadMoreWrapper != null) {
                for (int i = 0; i < cardList.size(); i++) {
                    OnlineVideo video = cardList.get(i);
                    if (video == null) {
                        continue;
                    }
                    if (video.isCardSelected) {
                        video.isCardSelected = false;
                        loadMoreWrapper.notifyItemChanged(i + loadMoreWrapper.getHeaderCount());
                    }
                    if (currentNum == video.currentNum) {
                        cardList.get(i).isCardSelected = true;
                        loadMoreWrapper.notifyItemChanged(i + loadMoreWrapper.getHeaderCount());
                        moveToPosition(i);
                    }
                }
            }
        }
    }

    /**
     * Plays the card after lastOnlineVideo's position in cardList. For example, with cards 3..7
     * and the last video at index 2 (episode 5), index 3 (episode 6) is selected and played. An
     * absent video gives nextPlayPos 0 and the last card gives size, and both return false. The
     * currentNum field is updated even in those cases.
     */
    public boolean autoPlayNextCard(OnlineVideo lastOnlineVideo) {
        if (lastOnlineVideo == null) {
            return false;
        }
        currentNum = lastOnlineVideo.currentNum;
        int targetNum = currentNum + 1;
        int position = findItemPosition(lastOnlineVideo);
        int nextPlayPos = position + 1;
        Logger.d(TAG, "autoPlayNextAggregationCard==targetNum==" + targetNum);
        Logger.d(TAG, "autoPlayNextAggregationCard==nextPlayPos==" + nextPlayPos);
        boolean isPlayNext = false;
        if (nextPlayPos > 0 && nextPlayPos < cardList.size()) {
            int num = cardList.get(nextPlayPos).currentNum;
            OnlineVideo matchVideo = null;
            // Moves the selection to every card numbered like the next card, notifying each change
            // at its adapter position and scrolling to it.
            for (int i = 0; i < cardList.size(); i++) {
                Logger.d(TAG, "autoPlayNextAggregationCard---" + i);
                if (cardList.get(i).isCardSelected) {
                    cardList.get(i).isCardSelected = false;
                    loadMoreWrapper.notifyItemChanged(i + loadMoreWrapper.getHeaderCount());
                }
                if (num == cardList.get(i).currentNum) {
                    matchVideo = cardList.get(i);
                    Logger.d(TAG, "autoPlayNextAggregationCard#videoid" + matchVideo.videoId);
                    if (matchVideo.videoId != null
                            && matchVideo.videoId.equals(cardList.get(i).videoId)) {
                        cardList.get(i).isCardSelected = true;
                        loadMoreWrapper.notifyItemChanged(i + loadMoreWrapper.getHeaderCount());
                        moveToPosition(i);
                    }
                }
            }

            if (matchVideo != null) {
                Logger.d(TAG, "aggregation card auto play " + matchVideo.getTitle() + matchVideo.currentNum);
                // The chosen video gets scene type 1301 in small-screen mode and 1303 otherwise.
                if (isSmallScreen) {
                    matchVideo.sceneType = 1301;
                } else {
                    matchVideo.sceneType = 1303;
                }
                lastOnlineVideo.videoFrom = "aggregation_card";
                lastOnlineVideo.isAggregationCard = true;
                // Both videos are marked as aggregation-card plays, and the next video gets a JSON
                // trace id. needReadFromCache makes the following bind rebuild cardList from the
                // caches.
                matchVideo.traceId = buildTraceId(matchVideo);
                matchVideo.isAggregationCard = true;
                matchVideo.videoFrom = "aggregation_card";
                needReadFromCache = true;
                playAfterDelay(matchVideo);
                isPlayNext = true;
            }
        }
        return isPlayNext;
    }

    /**
     * Both branches need the same two conditions, cards in the wrapper and canShowAggregation
     * passing for the stored source type and forceShow. Fast-check mode only changes the order, so
     * the item count is checked first.
     */
    public boolean canShowCardView(SmallVideoDetailPageItem currentItem) {
        if (AppConfig.isFastCheckEnabled()) {
            if (loadMoreWrapper != null && loadMoreWrapper.getInnerItemCount() > 0
                    && canShowAggregation(currentItem, sourceType, forceShow)) {
                return true;
            }
        } else {
            if (canShowAggregation(currentItem, sourceType, forceShow)) {
                if (loadMoreWrapper != null && loadMoreWrapper.getInnerItemCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a JSON string with the keys aggregation_card, aggregation_id and current_num, for
     * example {"aggregation_card":true,"aggregation_id":"a1","current_num":6}. If JSON building
     * throws, it returns an empty string.
     */
    public String buildTraceId(OnlineVideo onlineVideo) {
        JSONObject traceObject = new JSONObject();
        try {
            traceObject.put("aggregation_card", true);
            traceObject.put("aggregation_id", onlineVideo.aggregationId);
            traceObject.put("current_num", onlineVideo.currentNum);
            String object = traceObject.toString();
            return object;
        } catch (JSONException e) {
            Logger.printStackTrace(e);
            return "";
        }
    }

    /**
     * The item must be non-null. The screen mode, entrance rule, source type and item are stored
     * before any early return, so later visibility checks use them even when this bind stops
     * early. A rejected item hides an already inflated strip.
     */
    public void bindDetailItem(SmallVideoDetailPageItem smallVideoDetailPageItem, boolean ignoreNewEntrance,
                               int sourceType, boolean isSmallScreen) {
        this.isSmallScreen = isSmallScreen;
        forceShow = ignoreNewEntrance;
        this.sourceType = sourceType;
        currentItem = smallVideoDetailPageItem;
        OnlineVideo onlineVideo = smallVideoDetailPageItem.getOnlineVideo();
        if (onlineVideo == null) {
            return;
        }
        if (!canShowAggregation(smallVideoDetailPageItem, this.sourceType, forceShow)) {
            if (episodeRecyclerView != null) {
                setRecyclerVisibility(View.GONE);
            }
            return;
        }
        inflateView();
        onlineVideo.isAggregationCard = true;
        if (episodeRecyclerView != null) {
            int currentNum = onlineVideo.currentNum;
            // Only positive episode numbers get a spoken description and a click action for
            // accessibility services.
            if (currentNum > 0) {
                String contentDescription = ResourceUtils.getFormatString(R.string.ugc_aggregation_talk_back_text,
                        currentNum);
                AccessibilityUtils.setContentDescription(episodeRecyclerView, contentDescription);
                AccessibilityUtils.setAccessibilityAction(episodeRecyclerView,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        }

        if (canShowAggregation(smallVideoDetailPageItem, this.sourceType, forceShow)) {
            executeShowCardList(smallVideoDetailPageItem);
        }
    }

    /**
     * A smooth scroller that centres its target item and uses a fixed timing.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context ctx) {
            super(ctx);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return 100;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
