/*
 * Feeds a vertical pager of short-video pages: it builds or reuses one page view per list item,
 * chooses the view class from the item type and the configured view type, and tags each view with
 * its item and position so later lookups and getItemPosition can match views to items.
 * registerDataSetObserver captures the pager and wraps its page-change listener, and that listener
 * together with setPrimaryItem moves the visible hint between pages, exposes items to the optional
 * cache window and runs deferred data binding for views two pages away. Keep-position state
 * (keepVideoId, hasCover flags, hasPendingExpose, keepPosition) is set before notifyDataSetChanged
 * and consumed by getItemPosition, which tells the pager where each existing view should now sit.
 * Videos found invalid are removed from the list either at once or, while playNext is set, once
 * scrolling goes idle.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import adapter.AggregationListAdapter;
import pager.KinfoCacheDataProvider;
import pager.PreloadableView;
import pager.SecondarySizeProvider;
import pager.SmallVideoDataProvider;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.BaseViewPageAdapter;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.CommonVerticalVideoDetailComponentDelegate;
import com.quadedor.vv.small.detail.detailpage.view.CommonVerticalVideoDetailView;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoImmersiveDetailView;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.fullplayer.FullPlayerViewDelegate;
import com.quadedor.vv.small.fullplayer.VideoFullScreenView;
import com.quadedor.vv.small.immersive.NormalInsertView;
import com.quadedor.vv.small.interest.InterestRecommendView;
import com.quadedor.vv.small.videocontainer.ItemCallBackListener;
import com.quadedor.vv.small.videocontainer.secondary.detailview.UgcEmptyView;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import com.torviria.core.utils.ArrayUtils;
import utils.ListUtils;
import utils.StringUtils2;
import utils.ViewUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import callback.VisibleListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import log.Logger;

import stats.SmallVideoSettings;


import ad.OrientationUtils;

/**小视频详情页 ViewPager 适配器。
 */
@SuppressLint("RestrictedApi")
public class SmallVideoDetailViewAdapter extends BaseViewPageAdapter implements AggregationListAdapter {

    private static final String TAG = "SmallVideoDetailViewAdapter";

    //加载来源
    private int loadMode = -1;
    //视频列表
    List<SmallVideoDetailPageItem> pageItems;
    //滑动 ViewPage 的回调
    private PageScrollListener pageListener;
    /**
     * Passed to each newly built SmallVideoDetailView; set by the loadMode constructor or by
     * setDataCallback.
     */
    private VisibleListener dataCallback;
    /**
     * Passed to each newly built SmallVideoDetailView; the main constructor has no parameter for
     * it, so it is set afterwards by the shorter constructors or setDetailCallback.
     */
    private DetailPageCallback detailCallback;
    /**
     * Handed to new detail views, and called by the notify*Callback methods when the current or
     * given item has fromType 10001 or 10002.
     */
    private ItemCallBackListener itemCallBackListener;
    //当前选中页的 position
    int currentIndex;
    //小视频播放器的入口类型，可能是普通小视频播放器或小视频全屏播放器
    private int viewType = 0;
    //小视频场景类型
    private int sceneType = -1;
    //操作button监听器
    private DetailCallback operateListener;
    //POSITION_UNCHANGED 或 POSITION_NONE
    private int positionType = -1;
    /**
     * Forwarded into every view constructor and argument bundle; changed only through
     * setShowDetailBar.
     */
    private boolean showDetailBar = false;

    //playSource
    private String sourceFrom;
    //extraKey
    private String sourceExtra;
    /**
     * -1 means unset; otherwise createView copies it into each item's status together with
     * sourceFrom and sourceExtra.
     */
    private int sceneCode = -1;
    /**
     * Resolved once in the constructor from pageFromFlag and stamped onto each created item's
     * video.
     */
    private String partnerSource;
    //记录当前 item 的页面来源标识
    private String pageFromFlag;

    /**
     * Passed to full-screen and regular detail views when they are built or rebound.
     */
    private String startVideoId;

    /**
     * Set in setPrimaryItem; notifyDataSetChanged resets it to -1 when positionType is -2, and
     * both removal paths return early while it is -1.
     */
    private int showPosition = -1;       // 当前竖向页面展示的position
    /**
     * Written in onPageSelected as the new position being greater than the previous currentIndex;
     * removeInvalidVideo uses it to decide whether the previous or the next item is the one
     * leaving the screen.
     */
    private boolean slideDown;  // 滑动方向标志位，true为向下滑，false为向上滑
    /**
     * While true, removeInvalidVideo only remembers the view in pendingRemoveView;
     * releasePendingRemoval clears the flag and removes that view's video when scrolling goes
     * idle.
     */
    private boolean playNext; // 为 true 时暂缓删除无效视频
    private boolean autoPlay;
    /**
     * Forwarded only to full-screen views and their bundles.
     */
    private boolean secondaryFlow;
    /**
     * Recomputed at the top of every createView call and fed to updatePreloadState.
     */
    private boolean slideNext = true; // createView 的 position 是否大于上次的 lastPosition
    /**
     * Comes from the constructor's fromImmersive argument and is only forwarded to immersive view
     * builders; the immersive branch itself is chosen by viewType == 1.
     */
    private boolean immersiveMode;
    private boolean landscape;
    //页面标识
    private String pageTag;

    /**
     * Page view made primary by the last setPrimaryItem; its visible hint is turned off when
     * another page takes over, and getBaseView casts it to BaseView.
     */
    private View primaryView;
    /**
     * One instance shared by all detail views so they can read the item count and currentIndex
     * without holding the list.
     */
    private PositionProvider sizeCallback = new AdapterPositionProvider(this);

    /**
     * Recycled views created exactly two pages from showPosition; their argument bundle is set
     * later by bindCurrentViewData or bindNextViewData.
     */
    private LinkedList<BaseView> pendingBindViews = new LinkedList<>();
    //是否需要重置滚动位置
    private boolean needScroll = false;
    /**
     * Views handed out by createView and not yet destroyed; findViewByPosition searches it and
     * destroyItem removes from it.
     */
    private Set<View> activeViews = new HashSet<>();
    /**
     * View tag keys: tagPositionKey holds the page position as an Integer, tagItemKey the item
     * given in createView, tagLoadedItemKey the item bound in setPrimaryItem.
     */
    private static final int tagPositionKey = 1435388803;
    private static final int tagItemKey = -1467478422;
    private static final int tagLoadedItemKey = 500584848;
    /**
     * Copied onto every created item's video in createView.
     */
    private boolean fromDeepLink = false;
    /**
     * Position given to the last setPrimaryItem; onPageScrolled compares against it to swap hints
     * back when the pager rests at zero offset.
     */
    private int lastPrimaryIndex = -1;
    /**
     * Position of the last createView call; bindNextViewData binds the pending views created for
     * this position.
     */
    private int lastPosition = -1;
    /**
     * Cached gray switch shared by all adapters; null means the config has not been read yet.
     */
    private static volatile Boolean viewAddCheck;
    private boolean preloadEnabled;
    /**
     * From the constructor's needShowCheck; forwarded only to immersive views and bundles.
     */
    private boolean showPreload;

    /**需要保持位置的视频 id*/
    private String keepVideoId;
    /**需要保持的 position*/
    private int keepPosition = -1;
    /**
     * Told onAdapterRefresh(false) when setPrimaryItem changes the primary view, and
     * onAdapterRefresh(true) from notifyAdapterListener.
     */
    private AdapterRefreshListener adapterListener;
    /**
     * -1 means unset; forwarded to each new detail view.
     */
    private int exportFragmentHashCode = -1;

    /**
     * Each video seen in createView goes through SmallVideoSettings.addVideo with both lists;
     * reportOnlineVideos hands the two lists to its report.
     */
    private List<OnlineVideo> onlineVideos = new ArrayList<>();
    private List<OnlineVideo> onlineVideosCache = new ArrayList<>();
    /**
     * Set when a keep request names no video id but type 10002; getItemPosition then places
     * type-10002 views through findKeepPositionByType, which clears it on a match.
     */
    private boolean hasPendingExpose = false;
    /**
     * Captured in registerDataSetObserver; null until the pager registers, and several methods
     * return early while it is.
     */
    private VerticalViewPager viewPager;

    private View pendingRemoveView;//需要删除的播放资源的 view
    /**
     * Queued by setPendingRemoveItem and removed by removePendingVideo when scrolling goes idle.
     */
    private SmallVideoDetailPageItem pendingRemoveItem;
    /**
     * Read from the host activity's intent and written into each item's statusText in createView;
     * stays null for non-Activity contexts.
     */
    private String ugcChannelId;

    /**
     * Created only when AppConfig.isPreloadEnabled(); otherwise null and every use is skipped.
     */
    private CacheSlidingWindow cacheWindow;

    /**
     * Gives the view at newPosition the visible hint and takes it from the old primary view;
     * nothing happens if no BaseView is registered at newPosition or it is already primary.
     * primaryView itself is reassigned only in setPrimaryItem.
     */
    private void setViewVisibleAt(int oldPosition, int newPosition) {
        View newView = findViewByPosition(newPosition);

        if (newView instanceof BaseView) {
            if (primaryView != newView) {
                if (null != primaryView && primaryView instanceof BaseView) {
                    setViewVisibleHint(primaryView, false);
                }
                setViewVisibleHint(newView, true);
            }
        }
    }

    /**
     * Swaps visible hints between the primary view and the view one page after position so the
     * next page can start early: with isSlideDown false the next view is shown and the primary
     * hidden, with true the reverse. Hiding the primary view also runs removeInvalidVideo on it
     * through setViewVisibleHint.
     */
    private void preloadNextView(int position, boolean isSlideDown) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int maxItem = viewPager.getAdapter().getCount();
        // On the last page there is no following page to prepare.
        if (viewPager.getCurrentItem() >= maxItem - 1) {
            return;
        }
        View nextView = findViewByPosition(position + 1);
        if (nextView instanceof BaseView) {
            if (primaryView != nextView) {
                if (null != primaryView && primaryView instanceof BaseView) {
                    setViewVisibleHint(primaryView, isSlideDown);
                }
                setViewVisibleHint(nextView, !isSlideDown);
            }
        }
    }

    @Deprecated
    public SmallVideoDetailViewAdapter(Context context, String pageTag, List<SmallVideoDetailPageItem> pageItems) {
        // Delegates with every flag false, source "other" and an empty extra key and page flag.
        this(context, pageTag, pageItems, false, false, false, false, false, "other", "", "");
    }

    @Deprecated
    public SmallVideoDetailViewAdapter(Context context, String pageTag, List<SmallVideoDetailPageItem> pageItems, DetailPageCallback detailCallback) {
        this(context, pageTag, pageItems, false, false, false, false, false, "other", "", "");
        // Assigned after delegation because the main constructor has no detailCallback parameter.
        this.detailCallback = detailCallback;
    }

    @Deprecated
    public SmallVideoDetailViewAdapter(Context context, String pageTag, List<SmallVideoDetailPageItem> pageItems, boolean fromImmersive, DetailPageCallback detailCallback) {
        this(context, pageTag, pageItems, fromImmersive, false, false, false, false, "other", "", "");
        this.detailCallback = detailCallback;
    }

    @Deprecated
    public SmallVideoDetailViewAdapter(Context context, String pageTag, List<SmallVideoDetailPageItem> pageItems, int loadMode, VisibleListener dataCallback) {
        this(context, pageTag, pageItems, false, false, false, false, false, "other", "", "");
        // Assigned after delegation so it replaces the default -1; this constructor never requests
        // the secondary-timeline mode 40.
        this.loadMode = loadMode;
        this.dataCallback = dataCallback;
    }

    /**
     * Stores the page settings and, when preload is enabled in AppConfig, builds a cache sliding
     * window whose provider reads the adapter's pageItems field on each call, so a list swapped in
     * later by setPageItems is seen too.
     */
    public SmallVideoDetailViewAdapter(Context context,
                                       String pageTag,
                                       List<SmallVideoDetailPageItem> pageItems,
                                       boolean fromImmersive,
                                       boolean needShowCheck,
                                       boolean landscape,
                                       boolean preloadEnabled,
                                       boolean fromSecondaryTimeline,
                                       String sourceFrom,
                                       String sourceExtra,
                                       String pageFromFlag) {
        super(context, 4);
        // Without an Activity context ugcChannelId stays null, and createView writes that null
        // into each item's statusText.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null) {
                ugcChannelId = activity.getIntent().getStringExtra("ugc_channel_id_for_adapter");
                activity.getIntent().putExtra("ugc_channel_id_for_adapter", ugcChannelId);
            }
        }

        this.pageTag = pageTag;
        this.pageItems = pageItems;
        this.immersiveMode = fromImmersive;
        this.showPreload = needShowCheck;
        this.landscape = landscape;
        this.preloadEnabled = preloadEnabled;
        this.sourceFrom = sourceFrom;
        this.sourceExtra = sourceExtra;
        this.pageFromFlag = pageFromFlag;
        this.partnerSource = VideoSourceManager.getInstance().resolveAlternateUrl(pageFromFlag);

        if (AppConfig.isDebug()) {
            Logger.d(TAG, "SmallVideoDetailViewAdapter " + this.landscape);
        }

        // Secondary timeline pages use load mode 40, which createView and bindViewData then copy
        // into items.
        if (fromSecondaryTimeline) {
            setLoadMode(40);
        }

        if (AppConfig.isPreloadEnabled()) {
            SmallVideoDataProvider pvd = new SmallVideoDataProvider(new KinfoCacheDataProvider() {
                @Override
                public List<OnlineVideo> getVideos() {
                    ArrayList<OnlineVideo> videos = new ArrayList<>();
                    // A null list yields an empty video list, and null items are skipped rather
                    // than added as null.
                    if (SmallVideoDetailViewAdapter.this.pageItems == null) {
                        return videos;
                    }
                    for (SmallVideoDetailPageItem pageItem : SmallVideoDetailViewAdapter.this.pageItems) {
                        if (pageItem == null) {
                            continue;
                        }
                        videos.add(pageItem.onlineVideo);
                    }
                    return videos;
                }
            });
            cacheWindow = CacheControlFactory.create(PlayContext.getCtxByModule("com.kaixinkan.ugc.video"), pvd);
        }
    }

    /**
     * Clears the list in place, so any holder of the same list (getPageItems returns it directly)
     * sees it empty too, and getCount drops to 0.
     */
    @Override
    public void release() {
        if (pageItems != null) {
            pageItems.clear();
        }
    }

    public void reportOnlineVideos() {
        SmallVideoSettings.getInstance().report(onlineVideos, onlineVideosCache);
    }

    public void clearPlayInfo() {
        VivoVideoEngineShareData.forceClearPlayInfo();
    }

    /**
     * Marks the item getItemPosition should keep: keepVideoId is stored (null only clears it) and
     * at most one item is newly flagged hasCover. With position -1 the list is scanned from the
     * end, clearing each item passed until the first whose key matches; items before the match
     * keep their old flags. Example: keys [a,b,c], id b: c is cleared, b flagged, a untouched.
     * Otherwise every flag is cleared and the item at position, if in range, is flagged without
     * checking its key.
     */
    @Override
    public void setVideoIdNeedKeepPosition(String videoId, int position) {
        if (AppConfig.isDebug()) {
            Logger.d(TAG, "setVideoIdNeedKeepPosition: " + videoId);
        }

        keepVideoId = videoId;

        if (keepVideoId == null) {
            return;
        }

        if (position == -1) {
            for (int i = pageItems.size() - 1; i >= 0; i--) {
                SmallVideoDetailPageItem item = pageItems.get(i);
                if (item == null) {
                    continue;
                }
                item.hasCover = false;
                if (videoId.equals(item.getVideoKey())) {
                    item.hasCover = true;
                    return;
                }
            }
        } else {
            for (int i = pageItems.size() - 1; i >= 0; i--) {
                SmallVideoDetailPageItem item = pageItems.get(i);
                if (item != null) {
                    item.hasCover = false;
                }
            }
            // An out-of-range position leaves every flag cleared, so findKeepPositionByVideoId
            // will return -2.
            if (position < pageItems.size() && pageItems.get(position) != null) {
                pageItems.get(position).hasCover = true;
            }
        }
    }

    /** Marks the page of the video to keep its place across the next refresh (see setVideoIdNeedKeepPosition). */
    public void locateVideo(String videoId, int position) {
        setVideoIdNeedKeepPosition(videoId, position);
    }

    @Override
    public void setVideoIdNeedKeepPosition(String videoId, int position, int videoType) {

        keepVideoId = videoId;

        if (StringUtils2.isEmpty(videoId) && videoType == -1) {
            return;
        }
        if (StringUtils2.isEmpty(videoId) && videoType == 10002) {
            hasPendingExpose = true;
            // 将所有的hasCover设为false
            if (position == -1) {
                // Same backward scan as the id variant, but matching getType() against videoType;
                // items before the match keep their old flags.
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    SmallVideoDetailPageItem item = pageItems.get(i);
                    if (item == null) {
                        continue;
                    }
                    item.hasCover = false;
                    if (videoType == item.getType()) {
                        item.hasCover = true;
                        return;
                    }
                }
            } else {
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    SmallVideoDetailPageItem item = pageItems.get(i);
                    if (item != null) {
                        item.hasCover = false;
                    }
                }
                if (position < pageItems.size() && pageItems.get(position) != null) {
                    pageItems.get(position).hasCover = true;
                }
            }

        } else {
            setVideoIdNeedKeepPosition(videoId, position);
        }
    }


    /**
     * Returns null for a null list or an index outside 0..size-1.
     */
    private SmallVideoDetailPageItem getPageItemAt(int position) {
        if (position < 0 || pageItems == null || position >= pageItems.size()) {
            return null;
        }

        return pageItems.get(position);
    }

    /**
     * Turns an empty key into null so callers compare only real ids.
     */
    private String getVideoId(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null) {
            return null;
        }

        String videoId = pageItem.getVideoKey();
        return StringUtils2.isEmpty(videoId) ? null : videoId;
    }

    /**
     * Same bounds checks as getPageItemAt, used by setPrimaryItem.
     */
    private SmallVideoDetailPageItem getPageItemSafe(int position) {
        if (pageItems == null) {
            return null;
        }
        int itemCount = pageItems.size();
        if (position < 0 || position >= itemCount) {
            return null;
        }
        return pageItems.get(position);
    }

    private void onBindPageItem(SmallVideoDetailPageItem pageItem) {

    }

    /**
     * Used when the invalid video is the only item and cannot be removed: a full-screen view
     * releases its player, a vertical detail view stops its player; destroyed delegates and other
     * view types are left alone.
     */
    private void releaseViewResources(View view) {
        if (view instanceof VideoFullScreenView) {
            FullPlayerViewDelegate fullPlayerDelegate = ((VideoFullScreenView) view).mVideoFullScreenViewDelegate;
            if (fullPlayerDelegate != null && !fullPlayerDelegate.isDestroyed()) {
                fullPlayerDelegate.releasePlayer();
            }
        } else if (view instanceof CommonVerticalVideoDetailView) {
            CommonVerticalVideoDetailComponentDelegate componentDelegate =
                ((CommonVerticalVideoDetailView) view).mCommonVerticalVideoDetailComponentDelegate;
            if (componentDelegate != null && !componentDelegate.isDestroyed()) {
                componentDelegate.stopPlayer(null);
            }
        }
    }

    /**
     * Id of the item setPrimaryItem last bound to this view through tagLoadedItemKey, or null if
     * none is bound or its key is empty.
     */
    private String getVideoIdOfView(View view) {
        SmallVideoDetailPageItem pageItem = view.getTag(tagLoadedItemKey) instanceof SmallVideoDetailPageItem
            ? (SmallVideoDetailPageItem) view.getTag(tagLoadedItemKey) : null;
        return getVideoId(pageItem);
    }

    /**
     * Counts, among items before position, those whose video is an ad, a native ugc ad, has video
     * type -1 or has type 10001; null items and null videos are skipped. Detail views get this
     * through SecondarySizeProvider.countBefore. Example: [ad, normal, type 10001, normal] with
     * position 3 gives 2.
     */
    private int countVisibleItemsBefore(int position) {
        if (ListUtils.isEmpty(pageItems)) {
            return 0;
        }
        int realPosition = 0;
        SmallVideoDetailPageItem pageItem;
        for (int i = 0; i < pageItems.size(); i++) {
            if (i >= position) {
                break;
            }
            pageItem = pageItems.get(i);
            if (pageItem == null || pageItem.onlineVideo == null) {
                continue;
            }
            if (pageItem.onlineVideo.isAdsType() || pageItem.onlineVideo.isUgcNativeAd
                || pageItem.onlineVideo.getVideoType() == -1
                || pageItem.onlineVideo.getType() == 10001) {
                realPosition++;
            }
        }
        return realPosition;
    }

    /**
     * Scans from the end for an item of the given type still flagged hasCover; on a hit the flag
     * and hasPendingExpose are cleared and its index returned, so only the first view asking gets
     * that index. Otherwise -2, the value setPositionType logs as POSITION_NONE.
     */
    private int findKeepPositionByType(int type) {
        if (ListUtils.isEmpty(pageItems)) {
            return -2;
        }

        for (int i = pageItems.size() - 1; i >= 0; i--) {
            SmallVideoDetailPageItem item = pageItems.get(i);
            if (item == null) {
                continue;
            }
            if (type == item.getType() && item.hasCover) {
                item.hasCover = false;
                hasPendingExpose = false;
                return i;
            }
        }
        return -2;
    }

    /**
     * Returns the index of the last item, scanning backwards, whose key equals videoId and still
     * has hasCover. On a hit the flag and keepVideoId are cleared, so later views no longer match
     * the keep rule in getItemPosition; otherwise -2.
     */
    private int findKeepPositionByVideoId(String videoId) {
        if (ListUtils.isEmpty(pageItems)) {
            return -2;
        }

        for (int i = pageItems.size() - 1; i >= 0; i--) {
            SmallVideoDetailPageItem item = pageItems.get(i);
            // An empty id matches nothing; the loop still runs to the end and returns -2.
            if (TextUtils.isEmpty(videoId) || item == null) {
                continue;
            }
            if (videoId.equals(item.getVideoKey()) && item.hasCover) {
                item.hasCover = false;

                keepVideoId = null;

                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "real position: " + i + ",videoId:" + videoId);
                }
                return i;
            }
        }
        return -2;
    }

    /**
     * Reads the id from the view's live delegate rather than from tags; other view types and
     * destroyed delegates give null, which makes removeInvalidVideo ignore the view.
     */
    private String getVideoIdFromView(View view) {
        if (view instanceof VideoFullScreenView) {
            FullPlayerViewDelegate fullPlayerDelegate = ((VideoFullScreenView) view).mVideoFullScreenViewDelegate;
            if (fullPlayerDelegate == null || fullPlayerDelegate.isDestroyed()) {
                return null;
            }

            if (fullPlayerDelegate.currentItem == null) {
                return null;
            }
            if (AppConfig.isDebug()) {
                Logger.d(TAG, "getVideoIdFromView CommonVideoFullScreenViewDelegate mPageItem.loadVideoId");
            }
            return fullPlayerDelegate.currentItem.videoId;
        } else if (view instanceof CommonVerticalVideoDetailView) {
            CommonVerticalVideoDetailComponentDelegate componentDelegate =
                ((CommonVerticalVideoDetailView) view).mCommonVerticalVideoDetailComponentDelegate;
            if (componentDelegate == null || componentDelegate.isDestroyed()) {
                return null;
            }

            if (componentDelegate.mPageItem == null) {
                return null;
            }
            if (AppConfig.isDebug()) {
                Logger.d(TAG, "getVideoIdFromView CommonVerticalVideoDetailComponentDelegate mPageItem.loadVideoId");
            }
            return componentDelegate.mPageItem.videoId;
        } else {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "getVideoIdFromView empty mPageItem.loadVideoId");
            }
            return null;
        }
    }

    @SuppressFBWarnings("LI_LAZY_INIT_UPDATE_STATIC")
    private static boolean isViewAddCheckEnabled() {
        if (viewAddCheck == null) {
            viewAddCheck = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.key_ugc_sdk_view_add_check, 1) == 1;
            if (AppConfig.isDebug()) {
                Logger.d("VC_TAG", "isViewAddCheck:" + viewAddCheck);
            }
        }
        return viewAddCheck;
    }

    /**
     * Only for the first page, a non-null video, an Activity context and portrait orientation:
     * copies the second item's previewGuide onto the first item's video, or clears it when the
     * list has one item.
     */
    private void updatePreviewGuide(SmallVideoDetailPageItem pageItem, int position) {
        if (position != 0) {
            return;
        }
        if (pageItem == null || pageItem.onlineVideo == null || pageItems == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (OrientationUtils.isLandscape()) {
            return;
        }

        // getCount reads the same list, so count > 1 means index 1 exists; a null second item or
        // video leaves the guide unchanged.
        int count = getCount();
        if (count > 1) {
            SmallVideoDetailPageItem secondItem = pageItems.get(1);
            if (secondItem == null || secondItem.onlineVideo == null) {
                return;
            }
            pageItem.onlineVideo.previewGuide = secondItem.onlineVideo.previewGuide;
        } else if (count == 1) {
            pageItem.onlineVideo.previewGuide = null;
        }
    }

    /**
     * 删除待移除的视频
     */
    private void removePendingVideo() {
        // Runs when scrolling goes idle: removes the queued item, keeps the item at showPosition
        // by its id and forces every page to be placed again with positionType -2. Items without a
        // key, an unknown showPosition or a list too short for it leave the queue untouched.
        if (pendingRemoveItem == null || TextUtils.isEmpty(pendingRemoveItem.getVideoKey())) {
            return;
        }

        if (showPosition == -1) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo mShowPosition = -1");
            }
            return;
        }

        if (pageItems == null || pageItems.size() <= showPosition) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo mSmallVideoList empty");
            }
            return;
        }

        // Read before removeItem so the keep target is the item on screen even if the removed item
        // lay before it and indexes shift.
        SmallVideoDetailPageItem currentPageItem = ArrayUtils.get(pageItems, showPosition);
        removeItem(pendingRemoveItem);
        setVideoIdNeedKeepPosition(currentPageItem.videoId, -1);

        // With -2, notifyDataSetChanged resets showPosition to -1 and getItemPosition answers -2
        // for views no keep rule claims.
        setPositionType(-2);
        notifyDataSetChanged();

        // Cleared only after the notify, so a failed guard above leaves the item queued for the
        // next idle state.
        pendingRemoveItem = null;
    }

    /**
     * 执行 ViewPager 的删除视频操作
     */
    private void releasePendingRemoval() {

        // Acts only on a removal deferred while playNext was true; playNext is cleared first
        // because removeInvalidVideo would otherwise defer the same view again.
        if (pendingRemoveView == null || !playNext) {
            return;
        }
        playNext = false;
        removeInvalidVideo(pendingRemoveView, false);
        pendingRemoveView = null;
    }

    /**
     * 删除无效视频
     *
     * @param view      被判断是否可删除的 view
     * @param isCurrent 是否为当前展示的 view
     */
    private void removeInvalidVideo(View view, boolean isCurrent) {
        // Removes the list entry of a video whose view is hidden or reported invalid. The id from
        // the view's delegate must match the expected item: the current one when isCurrent,
        // otherwise the item before showPosition after a move to a higher index (slideDown) or the
        // item after it. Nothing is removed with an empty id, unknown showPosition, a list too
        // short, or while playNext defers; a one-item list only stops playback. After a removal it
        // keeps an item by id and forces re-placement with positionType -2.
        final String videoId = getVideoIdFromView(view);
        if (StringUtils2.isEmpty(videoId)) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo empty videoId");
            }
            return;
        }

        if (showPosition == -1) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo mShowPosition = -1");
            }
            return;
        }

        if (pageItems == null || pageItems.size() <= showPosition) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo mSmallVideoList empty");
            }
            return;
        }

        // With one item left there is nothing to show instead, so playback is stopped and the item
        // stays.
        if (pageItems.size() == 1) {
            releaseViewResources(view);
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo mSmallVideoList = 1");
            }
            return;
        }

        if (playNext) {
            // Only the latest view is remembered; an earlier deferred view is replaced.
            pendingRemoveView = view;
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo mPlayNext is true");
            }
            return;
        }
        SmallVideoDetailPageItem currentPageItem = ArrayUtils.get(pageItems, showPosition);
        if (currentPageItem == null || currentPageItem.videoId == null) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "removeInvalidVideo current pageItem is null");
            }
            return;
        }

        // Neighbours are read before any removal so they still refer to the right items once
        // indexes shift.
        SmallVideoDetailPageItem preItem = getPageItemAt(showPosition - 1);
        SmallVideoDetailPageItem nextItem = getPageItemAt(showPosition + 1);
        if (isCurrent) {
            if (AppConfig.isDebug()) {
                Logger.d(TAG, "removeInvalidVideo isCurrent is true");
            }

            if (!videoId.equals(currentPageItem.videoId)) {
                if (AppConfig.isDebug()) {
                    Logger.w(TAG, "removeInvalidVideo pageItem invalid");
                }
                return;
            }
            pageItems.remove(showPosition);

            // The last-index test uses the list size after removal; there the previous item is
            // kept, otherwise the next item if one existed.
            if (showPosition == pageItems.size() - 1 && preItem != null) {
                setVideoIdNeedKeepPosition(preItem.videoId, -1);
            } else if (nextItem != null) {
                setVideoIdNeedKeepPosition(nextItem.videoId, -1);
            }


        } else {
            if (slideDown) {
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "removeInvalidVideo mSlideDirection is true");
                }
                if (preItem == null || !videoId.equals(preItem.videoId)) {
                    if (AppConfig.isDebug()) {
                        Logger.w(TAG, "removeInvalidVideo preItem invalid");
                    }
                    return;
                }
                if (showPosition - 1 >= 0) {
                    pageItems.remove(showPosition - 1);
                }
                // The current item stays on screen but its index drops by one, so it is kept by
                // id.
                setVideoIdNeedKeepPosition(currentPageItem.videoId, -1);
            } else {
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "removeInvalidVideo mSlideDirection is false");
                }
                if (nextItem == null || !videoId.equals(nextItem.videoId)) {
                    if (AppConfig.isDebug()) {
                        Logger.w(TAG, "removeInvalidVideo nextItem invalid");
                    }
                    return;
                }
                // Compared with the unchanged size, since nothing has been removed on this path.
                if (showPosition + 1 < pageItems.size()) {
                    pageItems.remove(showPosition + 1);
                }
                setVideoIdNeedKeepPosition(currentPageItem.videoId, -1);
            }
        }

        setPositionType(-2);
        notifyDataSetChanged();

    }

    @Override
    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    @Override
    public View createView(int position, View recyclingView, ViewGroup container) {

        // slideNext and lastPosition are updated even when the call then returns null.
        if (position > lastPosition) {
            slideNext = true;
        } else {
            slideNext = false;
        }
        lastPosition = position;
        if (ListUtils.isEmpty(pageItems)) {
            return null;
        }

        if (position < 0 || position >= pageItems.size()) {
            return null;
        }

        View itemView = null;
        SmallVideoDetailPageItem pageItem = ArrayUtils.get(pageItems, position);
        if (pageItem == null) {
            return null;
        }

        // Video types 34 and 35 keep their own load mode.
        if (loadMode != -1 && pageItem.getVideoType() != 35
            && pageItem.getVideoType() != 34) {
            pageItem.setLoadMode(loadMode);
        }

        // Sources are copied only when a scene code is set; bindViewData copies them regardless.
        if (sceneCode != -1) {
            pageItem.status = sceneCode;
            pageItem.playSource = sourceFrom;
            pageItem.extraKey = sourceExtra;
        }
        pageItem.statusText = ugcChannelId;
        pageItem.setPageIndex(position);

        OnlineVideo video = pageItem.getOnlineVideo();
        if (video != null) {
            video.fromDeepLink = fromDeepLink;
            SmallVideoSettings.getInstance().addVideo(onlineVideos, onlineVideosCache, video);
            video.partnerSource = partnerSource;
        }
        if (!TextUtils.isEmpty(pageFromFlag)) {
            pageItem.setPageFromFlag(pageFromFlag);
            if (video != null) {
                video.pageFromFlag = pageFromFlag;
            }
        }

        // viewType 1 selects the immersive builders; the immersiveMode field is only forwarded as
        // an argument.
        boolean isImmersiveMode = 1 == viewType;

        if (recyclingView == null) {
            if (isImmersiveMode) {
                if (pageItem.getType() == 10002) {
                    recyclingView = new NormalInsertView(context, pageItem, this);
                } else if (pageItem.getType() == 10001) {
                    recyclingView = new InterestRecommendView(context, this,
                        video != null ? video.interestLabel : null);
                } else {
                    itemView = SmallVideoImmersiveDetailView.newInstance(context, pageTag, pageItem, false, immersiveMode,
                        showPreload, showDetailBar, landscape, new SecondarySizeProvider() {
                            @Override
                            public int countBefore(int position) {
                                return countVisibleItemsBefore(position);
                            }
                        });
                    recyclingView = itemView;
                    ((SmallVideoDetailView) itemView).setOnItemCallBackListener(itemCallBackListener);
                    ((SmallVideoDetailView) itemView).setOnAdapterSizeCallBack(sizeCallback);
                    ((SmallVideoDetailView) itemView).setOnSmallVideoOperateListener(operateListener);
                    ((SmallVideoDetailView) itemView).setExportFragmentHashCode(exportFragmentHashCode);
                }

            } else {
                if (pageItem.getType() == 10002) {
                    recyclingView = new NormalInsertView(context, pageItem, this);
                } else if (pageItem.getType() == 10001) {
                    recyclingView = new InterestRecommendView(context, this,
                        video != null ? video.interestLabel : null);
                } else {
                    if (4 == viewType) {
                        itemView = VideoFullScreenView.newInstance(context, pageTag, pageItem, startVideoId, false, viewType,
                            preloadEnabled, loadMode, autoPlay, secondaryFlow);
                        recyclingView = itemView;
                        ((VideoFullScreenView) itemView).setOnSmallVideoOperateListener(operateListener);
                        ((VideoFullScreenView) itemView).setSceneType(sceneType);
                    } else {
                        // A missing video counts as load UI type 0, so it gets a regular detail
                        // view.
                        boolean isUgcEmptyView = (video == null ? 0 : video.mLoadUiType) == 2;
                        if (isUgcEmptyView) {
                            recyclingView = UgcEmptyView.newInstance(context);
                        } else {
                            itemView =
                                SmallVideoDetailView.newInstance(context, pageTag, pageItem, false, false, viewType, showDetailBar, detailCallback,
                                    dataCallback, new SecondarySizeProvider() {
                                        @Override
                                        public int countBefore(int position) {
                                            return countVisibleItemsBefore(position);
                                        }
                                    });
                            recyclingView = itemView;
                            ((SmallVideoDetailView) itemView).setOnSmallVideoOperateListener(operateListener);
                            ((SmallVideoDetailView) itemView).setStartVideoId(startVideoId);
                            ((SmallVideoDetailView) itemView).setOnItemCallBackListener(itemCallBackListener);
                            ((SmallVideoDetailView) itemView).setOnAdapterSizeCallBack(sizeCallback);
                            ((SmallVideoDetailView) itemView).setExportFragmentHashCode(exportFragmentHashCode);
                        }
                    }
                }
            }

            // New views get their preload permission, then performCreate runs with the pager's
            // delay-prepare flag applied, and finally they start hidden; that hide also runs
            // removeInvalidVideo.
            updatePreloadState(recyclingView, position, slideNext);

            if (null != viewPager && viewPager.mShouldPostDelayPreparePlayer) {
                ((BaseView) recyclingView).setShouldPostPreparePlayer(true);
            }

            ((BaseView) recyclingView).performCreate(context);

            ((BaseView) recyclingView).setShouldPostPreparePlayer(false);

            // The flag is reset before this so it applies only while performCreate runs.
            setViewVisibleHint(recyclingView, false);
        } else {
            if (recyclingView instanceof SmallVideoDetailView) {
                ((SmallVideoDetailView) recyclingView).setOnSmallVideoOperateListener(operateListener);
            }
            setViewVisibleHint(recyclingView, false);
            // Recycled interest views are registered but get no new data, preload state or tags.
            if (recyclingView instanceof InterestRecommendView) {
                activeViews.add(recyclingView);
                return recyclingView;
            }
            updatePreloadState(recyclingView, position, slideNext);
            //与展示位置相隔两页的 view 延后绑定数据
            if (showPosition != -1 && Math.abs(showPosition - position) == 2) {
                ((BaseView) recyclingView).setCreatedPosition(position);
                // Deferred views keep their old arguments until bindCurrentViewData or
                // bindNextViewData sets them. Example: showPosition 3 defers positions 1 and 5,
                // while position 4 is bound at once.
                pendingBindViews.add((BaseView) recyclingView);
            } else {
                if (isImmersiveMode) {
                    ((BaseView) recyclingView).setArgument(SmallVideoImmersiveDetailView
                        .createBundle(pageItem, false, immersiveMode, showPreload, showDetailBar, landscape));
                } else {
                    ((BaseView) recyclingView)
                        .setArgument(SmallVideoDetailView.createBundle(pageItem, false, preloadEnabled, viewType, showDetailBar));
                }
            }
        }

        // Every path that reaches here tags the view and registers it, which findViewByPosition
        // and getItemPosition rely on.
        recyclingView.setTag(tagItemKey, pageItem);
        recyclingView.setTag(tagPositionKey, Integer.valueOf(position));
        activeViews.add(recyclingView);

        return recyclingView;
    }

    /**
     * Lets a preloadable view prepare its player when moving forward and it sits two pages past
     * showPosition, or when nothing or page 0 is shown yet. Example: showPosition 3 and slideNext:
     * position 5 may preload, 4 may not; with showPosition 0, any forward position may.
     */
    private void updatePreloadState(View view, int position, boolean isSlideNext) {
        if (view instanceof PreloadableView) {
            if (showPosition + 2 == position && isSlideNext || (showPosition == -1 || showPosition == 0) && isSlideNext) {
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "can preload view:" + view + ",position:" + position);
                }
                ((PreloadableView) view).setCanPreloadVideoPlayer(true, position);
            } else {
                ((PreloadableView) view).setCanPreloadVideoPlayer(false, position);
            }
        }
    }

    /**
     * Non-BaseView views are ignored; each hide also checks the view for removal through
     * removeInvalidVideo with isCurrent false.
     */
    private void setViewVisibleHint(View view, boolean isVisible) {
        if (view instanceof BaseView) {
            ((BaseView) view).setUserVisibleHintInternal(isVisible);
            if (!isVisible) {
                removeInvalidVideo(view, false);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (AppConfig.isDebug()) {
            Logger.d(TAG, "notifyDataSetChanged");
        }
        if (positionType == -2) {
            showPosition = -1;
        }
        if (pageItems != null) {
            for (int i = 0; i < pageItems.size(); i++) {
                SmallVideoDetailPageItem pageItem = pageItems.get(i);
                if (pageItem != null) {
                    pageItem.positionChanged = true;
                    updatePreviewGuide(pageItem, i);
                }
            }
        }
        if (cacheWindow != null) {
            cacheWindow.exposedDataChanged(positionType);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Sets a deferred view's argument bundle from the item now at position, choosing the builder
     * by viewType as createView does; a null item leaves the view unchanged.
     */
    private void bindViewData(BaseView bindFragment, int position) {
        SmallVideoDetailPageItem pageItem = ArrayUtils.get(pageItems, position);
        if (pageItem == null) {
            return;
        }

        if (loadMode != -1) {
            pageItem.setLoadMode(loadMode);
        }

        if (sceneCode != -1) {
            pageItem.status = sceneCode;
        }
        pageItem.playSource = sourceFrom;
        pageItem.extraKey = sourceExtra;
        pageItem.setPageIndex(position);

        boolean isImmersiveMode = 1 == viewType;

        if (isImmersiveMode) {
            bindFragment
                .setArgument(SmallVideoImmersiveDetailView
                    .createBundle(pageItem, false, immersiveMode, showPreload, showDetailBar, landscape));
        } else {
            if (4 == viewType) {
                bindFragment.setArgument(
                    VideoFullScreenView.createBundle(pageItem, startVideoId, false,
                        viewType, preloadEnabled, loadMode, autoPlay, secondaryFlow));
            } else {
                bindFragment.setArgument(SmallVideoDetailView.createBundle(pageItem, false, preloadEnabled, viewType, showDetailBar));
            }
        }
    }

    /**
     * Binds the deferred views created for lastPosition, then drops every deferred view, matched
     * or not. Skipped when none are pending, page 0 is shown, or the last created position is the
     * shown one.
     */
    private void bindNextViewData() {
        if (ListUtils.isEmpty(pendingBindViews) || showPosition == 0 || showPosition == lastPosition) {
            return;
        }
        for (BaseView pendingFragment : pendingBindViews) {
            if (pendingFragment.getCreatedPosition() == lastPosition) {
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "bindNextViewData position:" + lastPosition + "***" + pendingFragment);
                }
                bindViewData(pendingFragment, lastPosition);
            }
        }
        pendingBindViews.clear();
    }

    /**
     * Binds and removes only the deferred views created for showPosition; the rest stay for
     * bindNextViewData.
     */
    private void bindCurrentViewData() {
        if (ListUtils.isEmpty(pendingBindViews)) {
            return;
        }
        // Matched views are removed through the iterator so the loop can go on over the list.
        for (Iterator<BaseView> it = pendingBindViews.iterator(); it.hasNext(); ) {
            BaseView pendingFragment = it.next();
            if (pendingFragment.getCreatedPosition() == showPosition) {
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "bindCurrentViewData position:" + showPosition + "***" + pendingFragment);
                }
                bindViewData(pendingFragment, showPosition);
                it.remove();
            }
        }
    }

    @Override
    public int getItemType(int position) {
        SmallVideoDetailPageItem pageItem = ArrayUtils.get(pageItems, position);
        if (pageItem != null && pageItem.fromType == 10001) {
            return 1;
        } else if (pageItem != null && pageItem.fromType == 10002) {
            return 3;
        } else if (pageItem != null && pageItem.onlineVideo != null
            && pageItem.onlineVideo.mLoadUiType == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewType(View child) {
        if (child instanceof NormalInsertView) {
            return 3;
        } else if (child instanceof InterestRecommendView) {
            return 1;
        } else if (child instanceof UgcEmptyView) {
            return 2;
        }
        return 0;
    }

    /**
     * Null before the first setPrimaryItem.
     */
    @Override
    public BaseView getBaseView() {
        return (BaseView) primaryView;
    }

    /**
     * Searches the pager's views for a detail view whose controller has the given video id; when
     * none matches it falls back to the primary view, which may be null.
     */
    public BaseView findViewByVideoId(String aggregationName) {
        List<BaseView> baseViews = viewPager.getBaseViews();
        if (baseViews == null || baseViews.isEmpty()) {
            return null;
        }
        for (BaseView view : baseViews) {
            if (view instanceof SmallVideoDetailView) {
                DetailPageController controller = ((SmallVideoDetailView) view).getController();
                if (controller != null && TextUtils.equals(aggregationName, controller.getVideoId())) {
                    return view;
                }
            }
        }
        return ((BaseView) primaryView);
    }

    /**
     * 根据 videoID 查找尚未曝光的 View
     */
    public BaseView findExposableViewByVideoId(String videoId) {
        // Only SmallVideoDetailView pages are checked; a matching view whose expose info is
        // missing or already exposed is passed over and the search continues.
        if (viewPager == null) {
            return null;
        }

        List<BaseView> baseViews = viewPager.getBaseViews();
        if (baseViews == null || baseViews.isEmpty()) {
            return null;
        }

        for (BaseView view : baseViews) {
            if (view instanceof SmallVideoDetailView) {
                DetailPageController controller = ((SmallVideoDetailView) view).getController();
                if (controller == null || !TextUtils.equals(videoId, controller.getVideoId())) {
                    continue;
                }

                if (controller.getExposeInfo() != null && !controller.getExposeInfo().hasExposed) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * 根据 videoID 查找 View
     */
    public BaseView findDisplayedViewByVideoId(String aggregationName) {
        // Returns the first detail view with the id whether exposed or not; null when none
        // matches.
        if (viewPager == null) {
            return null;
        }

        List<BaseView> baseViews = viewPager.getBaseViews();
        if (baseViews == null || baseViews.isEmpty()) {
            return null;
        }

        for (BaseView view : baseViews) {
            if (view instanceof SmallVideoDetailView) {
                DetailPageController controller = ((SmallVideoDetailView) view).getController();
                if (controller == null || !TextUtils.equals(aggregationName, controller.getVideoId())) {
                    continue;
                }
                return view;
            }
        }
        return null;
    }

    /**
     * 检查该位置的 item 是否为兴趣推荐或插入项
     */
    public boolean isPreloadableItem(int position) {
        // A null or empty list, an index past the end or a null item all give false.
        if (ListUtils.isEmpty(pageItems) || position > pageItems.size() - 1) {
            return false;
        }
        SmallVideoDetailPageItem pageItem = pageItems.get(position);
        if (pageItem == null) {
            return false;
        }

        if (pageItem.fromType == 10001 || pageItem.fromType == 10002) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so release or setPageItems change the count at once.
        return pageItems.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (AppConfig.isDebug()) {
            Logger.d("VC_TAG", "destroyItem position:" + position);
        }

        if (object instanceof InterestRecommendView && recycledViews.length > 1) {
            recycledViews[1].clear();
        }
        if (object instanceof NormalInsertView && recycledViews.length > 3) {
            recycledViews[3].clear();
        }
        if (object != null && object instanceof BaseView) {
            ((BaseView) object).reset();
            activeViews.remove(object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (object == null) {
            return;
        }

        int curPosition = position;
        // Not on the last page: the slide guide is marked shown under key "1" in immersive mode
        // and "2" otherwise.
        if (position < pageItems.size() - 1 && UgcGuideViewManager.isSlideGuideEnabled()) {
            boolean isImmersiveMode = 1 == viewType;
            UgcGuideViewManager.setGuideShown(isImmersiveMode ? "1" : "2", true);
        }

        lastPrimaryIndex = position;

        final View oldPrimaryView = primaryView;
        // Compared before showPosition is overwritten. Example: showPosition 4 and position 3 give
        // true.
        boolean isSlideDown = showPosition > position;
        showPosition = position;

        final SmallVideoDetailPageItem pageItem = getPageItemSafe(curPosition);
        final String videoId = getVideoId(pageItem);
        final String loadedVideoId = getVideoIdOfView((View) object);

        ((View) object).setTag(tagPositionKey, Integer.valueOf(position));
        // Also reruns when the same view object now belongs to a different video after a data
        // change; both ids must be known for that case.
        if (object != primaryView || (videoId != null && loadedVideoId != null && !videoId.equals(loadedVideoId))) {
            if (AppConfig.isDebug()) {
                Logger.d(TAG, "setPrimaryItem position:" + curPosition);
            }

            if (cacheWindow != null) {
                cacheWindow.exposedItem(videoId);
            }
            // Deferred binding runs before the hint changes so the page becomes visible with this
            // item's arguments.
            bindCurrentViewData();

            if (null != primaryView && primaryView instanceof BaseView) {
                setViewVisibleHint(primaryView, false);
            }
            if (object instanceof BaseView) {
                setViewVisibleHint((View) object, true);
            }

            // Runs after the new page is shown; it skips itself when the last created position is
            // the shown one.
            bindNextViewData();

            if (primaryView != object) {
                primaryView = (View) object;
                if (adapterListener != null) {
                    adapterListener.onAdapterRefresh(false);
                }
            }
            if (needScroll) {
                if (primaryView.getParent() instanceof VerticalViewPager
                    && primaryView.getHeight() != 0) {
                    ((VerticalViewPager) primaryView.getParent()).scrollTo(0, primaryView.getHeight() * curPosition);
                }
                needScroll = false;
            }

            if (primaryView instanceof SmallVideoDetailView) {
                onBindPageItem(pageItem);
            }
            // Runs on a background executor through a method reference on the old view.
            if (isSlideDown && oldPrimaryView instanceof PreloadableView) {
                ThreadUtils2.getExecutor().execute(((PreloadableView) oldPrimaryView)::preloadPlayerWhenMoveDown);
            }
        }

        // Clears the flag set by notifyDataSetChanged; the loaded-item tag is what
        // getVideoIdOfView compares on the next call.
        if (pageItem != null) {
            pageItem.positionChanged = false;
            //记录已加载的 item
            ((View) object).setTag(tagLoadedItemKey, pageItem);
        }

        if (!isViewAddCheckEnabled()) {
            return;
        }

        if (container != null && container.indexOfChild((View) object) == -1) { // view 未添加到容器中
            if (AppConfig.isDebug()) {
                Logger.d("VC_TAG", "view is not exist");
            }
            ViewUtils2.addView(container, (View) object);
        } else if (((View) object).getHeight() <= 0 && position != 0) {
            if (AppConfig.isDebug()) {
                Logger.d("VC_TAG", "view height is " + ((View) object).getHeight() + ", position " + position);
            }
            ((View) object).setLayoutParams(new VerticalViewPager.LayoutParams());
            ((View) object).requestLayout();
        }
    }

    @Override
    public List<SmallVideoDetailPageItem> getPageItems() {
        return pageItems;
    }

    @Override
    public List<SmallVideoDetailPageItem> getDataList() {
        return pageItems;
    }

    @Override
    public void setPageItems(List<SmallVideoDetailPageItem> list) {
        pageItems = list;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setStartVideoId(String videoId) {
        startVideoId = videoId;
    }

    @Override
    public void setPendingRemoveItem(SmallVideoDetailPageItem pageItem) {
        // Keyless items are ignored, matching the guard in removePendingVideo; a new call replaces
        // an earlier queued item.
        if (pageItem == null || TextUtils.isEmpty(pageItem.getVideoKey())) {
            return;
        }
        pendingRemoveItem = pageItem;
    }

    @Override
    public void setOnSmallVideoOperateListener(DetailCallback listener) {
        operateListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSecondaryFlow(boolean secondaryFlow) {
        this.secondaryFlow = secondaryFlow;
    }

    public void setPageFromFlag(String pageFromFlag) {
        this.pageFromFlag = pageFromFlag;
    }

    @Override
    public void setLoadMode(int quote) {
        this.loadMode = quote;
    }

    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void setFromDeepLink(boolean deepLink) {
        this.fromDeepLink = deepLink;
    }

    @Override
    public void removeItem(SmallVideoDetailPageItem pageItem) {
        int position = pageItems.indexOf(pageItem);
        if (position == -1) {
            return;
        }
        pageItems.remove(pageItem);
        // 后续 item 的序号前移
        for (int i = position, size = pageItems.size(); i < size; i++) {
            int index = pageItems.get(i).getPageIndex();
            pageItems.get(i).setPageIndex(index - 1);
        }
    }

    /** Same as {@link #setPositionType(int)}: -2 makes the pager create every page again. */
    @Override
    public void setItemPositionOverride(int positionType) {
        setPositionType(positionType);
    }

    /** Same as {@link #setPositionType(int)}. */
    @Override
    public void setState(int positionType) {
        setPositionType(positionType);
    }

    /** Keeps the given video at its place on the next data change. */
    @Override
    public void setCurrentVideo(String videoKey, int position) {
        setVideoIdNeedKeepPosition(videoKey, position);
    }

    /** A survey insert was completed: its page is placed again on the next data change. */
    @Override
    public void onSurveyComplete() {
        notifyDataSetChanged();
    }

    /**
     * Linear search of activeViews by position tag; views without the tag are skipped and null is
     * returned when none matches.
     */
    public View findViewByPosition(int position) {
        for (View view : activeViews) {
            if (view.getTag(tagPositionKey) != null && ((Integer) view.getTag(tagPositionKey)).intValue() == position) {
                return view;
            }
        }
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (keepVideoId != null) {
            Object tagItem = ((View) object).getTag(tagItemKey);
            if (tagItem instanceof SmallVideoDetailPageItem) {
                SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) tagItem;
                if (keepVideoId.equals(item.getVideoKey())) {
                    return findKeepPositionByVideoId(keepVideoId);
                }
            }
        }
        if (hasPendingExpose) {
            Object tagItem = ((View) object).getTag(tagItemKey);
            if (tagItem instanceof SmallVideoDetailPageItem) {
                SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) tagItem;
                if (item.getType() == 10002) {
                    return findKeepPositionByType(item.fromType);
                }
            }
        }
        if (keepPosition != -1) {

            Object tagItem = ((View) object).getTag(tagItemKey);
            if (tagItem instanceof SmallVideoDetailPageItem) {
                SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) tagItem;
                if (item != null && !TextUtils.isEmpty(item.getVideoKey()) && !ListUtils.isEmpty(pageItems)) {
                    // 列表中找不到该 item 或 hasAudio 时刷新该页
                    if (keepPosition >= 0 && keepPosition < pageItems.size()
                        && (pageItems.indexOf(item) == -1 || item.hasAudio)) {
                        // keepPosition and hasAudio are cleared so only one view is dropped per
                        // request.
                        keepPosition = -1;
                        item.hasAudio = false;
                        return -2;
                    }
                }
            }
        }
        return positionType;
    }

    @Override
    public void setShowDetailBar(boolean commentExist) {
        this.showDetailBar = commentExist;
    }

    @Override
    public void notifyInterestItemCallback() {
        if (viewPager == null) {
            return;
        }
        int curPosition = viewPager.getCurrentItem();

        if (curPosition < 0 || curPosition >= pageItems.size()) {
            return;
        }
        SmallVideoDetailPageItem pageItem = pageItems.get(curPosition);

        if (itemCallBackListener != null && pageItem != null && pageItem.fromType == 10001) {
            itemCallBackListener.notifyCurrentItem();
        }
    }

    @Override
    public void notifyCurrentItemCallback() {
        if (viewPager == null) {
            return;
        }
        int curPosition = viewPager.getCurrentItem();

        if (curPosition < 0 || curPosition >= pageItems.size()) {
            return;
        }
        SmallVideoDetailPageItem pageItem = pageItems.get(curPosition);

        if (itemCallBackListener != null && pageItem != null
            && (pageItem.fromType == 10001 || pageItem.fromType == 10002)) {
            itemCallBackListener.notifyCurrentItem();
        }
    }

    @Override
    public void setUniqueVideoIdNeedKeepPosition(String aggregationName, String videoId, int position) {
        if (AppConfig.isDebug()) {
            Logger.d(TAG, "setVideoIdNeedKeepPosition videoId: " + videoId + " , uniqueVideoId : " + aggregationName);
        }

        if (StringUtils2.isEmpty(aggregationName)) {
            setVideoIdNeedKeepPosition(videoId, position);
        } else {
            keepVideoId = videoId;

            if (keepVideoId == null) {
                return;
            }

            if (position == -1) {
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    SmallVideoDetailPageItem item = pageItems.get(i);
                    if (item == null) {
                        continue;
                    }
                    item.hasCover = false;
                    if (aggregationName.equals(item.aggregationName)) {
                        if (AppConfig.isDebug()) {
                            Logger.d(TAG, "get uniqueVideoId ," + item.pageIndex);
                        }

                        item.hasCover = true;
                        return;
                    }
                }
            } else {
                for (SmallVideoDetailPageItem item : pageItems) {
                    if (item == null) {
                        continue;
                    }
                    item.hasCover = false;
                }
                if (position < pageItems.size() && pageItems.get(position) != null) {
                    pageItems.get(position).hasCover = true;
                }
            }
        }

    }

    @Override
    public void setUniqueVideoIdNeedKeepPosition(String aggregationName, String videoId, int position, int videoType) {
        if (StringUtils2.isEmpty(aggregationName) && StringUtils2.isEmpty(videoId) && videoType == 10002) {
            hasPendingExpose = true;
            // 将所有的hasCover设为false
            if (position == -1) {
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    SmallVideoDetailPageItem item = pageItems.get(i);
                    if (item == null) {
                        continue;
                    }
                    item.hasCover = false;
                    if (videoType == item.getType()) {
                        item.hasCover = true;
                        return;
                    }
                }
            } else {
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    SmallVideoDetailPageItem item = pageItems.get(i);
                    if (item != null) {
                        item.hasCover = false;
                    }
                }
                if (position < pageItems.size() && pageItems.get(position) != null) {
                    pageItems.get(position).hasCover = true;
                }
            }
        } else {
            setUniqueVideoIdNeedKeepPosition(aggregationName, videoId, position);
        }
    }

    @Override
    public void setPositionType(int positionType) {
        if (AppConfig.isDebug()) {
            String type;
            if (positionType == -1) {
                type = "POSITION_UNCHANGED";
            } else {
                type = "POSITION_NONE";
            }
            Logger.d(TAG, "setPositionType: " + type);
        }
        this.positionType = positionType;
    }

    public void setPlayNext(boolean playNext) {
        this.playNext = playNext;
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setOnItemCallBackListener(ItemCallBackListener listener) {
        itemCallBackListener = listener;
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (observer instanceof VerticalViewPager.PagerObserver) {
            viewPager = ((VerticalViewPager.PagerObserver) observer).getViewPager();
            ViewPager.OnPageChangeListener l1 = viewPager.getOnPageChangeListener();
            if (pageListener == null) {
                pageListener = new ScrollListenerProxy(this);
            }
            if (l1 != pageListener) {
                pageListener.setOriginalListener(l1);
                viewPager.setOnPageChangeListener(pageListener);
            }
        }
    }

    @Override
    public void setCurrentItem(int currentItem, boolean smoothScroll) {
        if (viewPager == null) {
            return;
        }
        if (!smoothScroll) {
            viewPager.setCurrentItem(currentItem);
        } else {
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    public void setAdapterListener(AdapterRefreshListener listener) {
        adapterListener = listener;
    }

    public void notifyAdapterListener() {
        // Unlike the call from setPrimaryItem, this one passes true.
        if (adapterListener != null) {
            adapterListener.onAdapterRefresh(true);
        }
    }


    public void removeCurrentVideo() {
        // Removes the primary page's video only if it matches the item at showPosition; it is
        // deferred while playNext is set.
        removeInvalidVideo(primaryView, true);
    }

    public void setDetailCallback(DetailPageCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    public void setDataCallback(VisibleListener dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setPreloadEnabled(boolean enabled) {
        this.preloadEnabled = enabled;
    }

    @Override
    public void setExportFragmentHashCode(int fragmentHashCode) {
        exportFragmentHashCode = fragmentHashCode;
    }

    @Override
    public void setKeepPosition(int position) {
        keepPosition = position;
    }

    @Override
    public void notifyItemCallback(SmallVideoDetailPageItem pageItem) {
        if (viewPager == null) {
            return;
        }
        if (itemCallBackListener != null && pageItem != null && (pageItem.fromType == 10001
            || pageItem.fromType == 10002)) {
            itemCallBackListener.notifyItem(pageItem.pageIndex);
        }
    }

    public interface AdapterRefreshListener {
        void onAdapterRefresh(boolean needNotify);
    }

    public interface PositionProvider {
        int getItemCount();

        int getCurrentIndex();
    }

    /**
     * Each override calls the proxy's own handling first, then adds the adapter's work.
     */
    class PageScrollListener extends VerticalViewPager.PageListenerProxy {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // ViewPager state 1 is dragging and starts slide tracing; state 0 is idle and resets
            // the velocity, runs both deferred removals and stops tracing.
            if (state == 1) {
                SlideTracer.getInstance().startTracing(context, "scene_feeds");
            }
            if (state == 0) {
                if (viewPager != null) {
                    viewPager.setVelocity(0);
                }
                // The deferred invalid-video removal runs before the queued item removal; each
                // notifies the adapter itself.
                releasePendingRemoval();
                removePendingVideo();
                SlideTracer.getInstance().stopTracing();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // More than half way into the next page at a speed below 1200, the next page is shown
            // early; back at rest on the last primary page, the hints are swapped back.
            if (viewPager != null && position == viewPager.getCurrentItem() && positionOffset > 0.5F && Math.abs(viewPager.getVelocity()) < 1200) {
                preloadNextView(position, false);
            } else if (positionOffset == 0.0F && position == lastPrimaryIndex) {
                preloadNextView(position, true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (AppConfig.isDebug()) {
                Logger.d("VC_TAG", "onPageSelected i:" + position);
            }
            super.onPageSelected(position);
            // slideDown is the direction relative to the previous selection, read before
            // currentIndex moves to the new position.
            slideDown = position > currentIndex;
            currentIndex = position;
            setViewVisibleAt(0, position);
        }
    }
}
