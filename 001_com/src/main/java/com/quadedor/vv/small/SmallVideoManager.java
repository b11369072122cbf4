package com.quadedor.vv.small;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.baselibrary.config.ConfigReader;

import app.host.HostConfigHolder;
import tabconfig.TabConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the short-video pages.
 */
public class SmallVideoManager {
    private static final String PREFS = "vv_small_video";
    private static final String KEY_FOLLOW_POP_STATUS = "follow_pop_status";

    private static final SmallVideoManager INSTANCE = new SmallVideoManager();

    /** Whether the hot rank popup was closed by the user; cleared while the popup is open. */
    public boolean hotRankPopupClosed;

    /** Whether the hot topic tip has not been shown yet; cleared once it shows. */
    public boolean hotTopicFirstShow = true;

    public static SmallVideoManager getInstance() {
        return INSTANCE;
    }

    /** How far the follow-channel guide has gone (0 = never shown); kept across launches. */
    public int getFollowPopViewStatue(Activity activity) {
        SharedPreferences sp = prefs(activity);
        return sp == null ? 0 : sp.getInt(KEY_FOLLOW_POP_STATUS, 0);
    }

    public void changeFollowPopViewStatue(Activity activity, int status) {
        SharedPreferences sp = prefs(activity);
        if (sp != null) {
            sp.edit().putInt(KEY_FOLLOW_POP_STATUS, status).apply();
        }
    }

    /** Name of the hot rank tab of a list type, from the hot rank tab config. */
    public String getHotRankTitle(int listType) {
        return TabConfigManager.getInstance().getTitle(listType);
    }

    /** Quick app platform version code, as the host reports it. */
    public int getQuickAppPVersion() {
        return HostConfigHolder.getHostConfig().getQuickAppPVersion();
    }

    /** Quick app platform version name, as the host reports it. */
    public String getQuickAppPVersionName() {
        return HostConfigHolder.getHostConfig().getQuickAppPVersionName();
    }

    /** The host's ad switch (1 = ads on), sent with every ad request. */
    public int getOStatus() {
        return HostConfigHolder.getHostConfig().getAdStatus();
    }

    /** Same switch as {@link #getOStatus()}, under the name of the media ad requests. */
    public int isOStatusOpen() {
        return getOStatus();
    }

    /** The host's third-party ad switch (0 = off). */
    public int getThirdAdSwitch() {
        return HostConfigHolder.getHostConfig().getThirdAdSwitch();
    }

    /** Seconds an image ad stays on screen, from the short-video ad config. */
    public int getImageAdPlayTime() {
        return KxkAdConfigManager.getInstance().getImageAdPlayTime();
    }

    /** The host names no partner source: 0 counts as unset for the callers. */
    public int getPartnerSource() {
        return 0;
    }

    /** The host passes no DMP tags; null leaves them out of the request. */
    public String getDmpTags() {
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
    /** A right-hand page that builds its content only once asked to. */
    public interface RightPageLoader {
        boolean tryLazyLoad();
    }

    private final List<WeakReference<RightPageLoader>> mRightPages = new ArrayList<>();
    private WeakReference<Fragment> mVisibleUploaderPage;

    public synchronized void addRightPage(RightPageLoader page) {
        if (page != null) {
            mRightPages.add(new WeakReference<>(page));
        }
    }

    public synchronized void removeRightPage(RightPageLoader page) {
        Iterator<WeakReference<RightPageLoader>> it = mRightPages.iterator();
        while (it.hasNext()) {
            RightPageLoader p = it.next().get();
            if (p == null || p == page) {
                it.remove();
            }
        }
    }

    /**
     * Asks the right-hand pages to build their content: the given page, or every page still
     * alive when none is given.
     */
    public void onLazyLoadVideoRightPage(Context context, int position, RightPageLoader page) {
        if (context == null) {
            return;
        }
        if (page != null) {
            page.tryLazyLoad();
            return;
        }
        List<RightPageLoader> pages = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<RightPageLoader> ref : mRightPages) {
                RightPageLoader p = ref.get();
                if (p != null) {
                    pages.add(p);
                }
            }
        }
        for (RightPageLoader p : pages) {
            p.tryLazyLoad();
        }
    }

    /** A right page may build its content while its screen is alive. */
    public boolean canLazyLoad(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** Remembers which uploader page is on screen now (null when none is). */
    public void setUploaderFragmentVisible(Fragment page, boolean visible) {
        if (visible) {
            mVisibleUploaderPage = new WeakReference<>(page);
        } else if (mVisibleUploaderPage != null && mVisibleUploaderPage.get() == page) {
            mVisibleUploaderPage = null;
        }
    }

    public Fragment getVisibleUploaderFragment() {
        return mVisibleUploaderPage == null ? null : mVisibleUploaderPage.get();
    }

    private volatile SmallVideoCallback mHandler;

    /** The host's handler; null clears it. */
    public void setHandler(SmallVideoCallback handler) {
        mHandler = handler;
    }

    public com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean getCurrentScenesMuteModel(String page) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? null : handler.getCurrentScenesMuteModel(page);
    }

    public void muteActionChange(String page, int action) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.muteActionChange(page, action);
        }
    }

    /** Id of the host page shown now; 0 while no host handler is set. */
    public int getCurrentPageId(Context context) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getCurrentPageId(context);
    }

    /** Id of the host page the video pages came from; 0 while no host handler is set. */
    public int getPageSourceId(Context context) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getPageSourceId(context);
    }

    /** The host's name of a hot rank list type; the type itself while no host handler is set. */
    public String getHostListType(int listType) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? String.valueOf(listType) : handler.getHostListType(listType);
    }

    /** Tells the host's so loader to drop the listener of this tag; nothing while no host handler is set. */
    public void soLoaderRemoveListener(String tag) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.soLoaderRemoveListener(tag);
        }
    }

    /** The host's switch for the sound of image ads; 0 (off) while no host handler is set. */
    public int getImageAdMusicSwitch() {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getImageAdMusicSwitch();
    }
    private volatile boolean mAutoPlay;

    /** Reads the host's auto-play setting again; off while no host handler is set. */
    public void checkAutoPlayValue() {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.checkAutoPlayValue();
        }
        mAutoPlay = handler != null && handler.canAutoPlayByWifi();
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    private volatile List<?> mChannels = new ArrayList<>();
    private volatile float mBottomTabLayoutAlpha = 1f;

    /** The channel list of the short-video tab once it is loaded. */
    public void setChannels(List<?> channels) {
        mChannels = channels == null ? new ArrayList<>() : channels;
    }

    /** The loaded channel list; empty until a list is loaded. */
    public List<?> getChannels() {
        return mChannels;
    }

    /** Alpha of the host's bottom tab bar while the pages slide (1 = fully shown). */
    public void changeBottomTabLayoutAlpha(float alpha) {
        mBottomTabLayoutAlpha = alpha;
    }

    public float getBottomTabLayoutAlpha() {
        return mBottomTabLayoutAlpha;
    }

    public void notifyAdsInfoReceived(String adsInfoJson) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.notifyAdsInfoReceived(adsInfoJson);
        }
    }
    /**
     * A boolean A/B switch from the gray config group of the page: "1" or "true" is on, any other
     * value off; defaultValue when the group has no value for the key.
     */
    public boolean getBooleanAbTest(String key, boolean defaultValue, FragmentActivity activity, String channelId) {
        Map<String, String> values = ConfigReader.getGrayConfigs().get(ConfigReader.getDataKey(activity));
        String value = values == null || key == null ? null : values.get(key);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The jump check waits while the host has not handed its callback over yet (VExport init). */
    public boolean isValidPending() {
        return mHandler == null;
    }

    /** The host's answer once its callback is set, else the reason a detail page cannot be opened. */
    public String isValidForJump() {
        SmallVideoCallback handler = mHandler;
        return handler != null ? handler.isValidForJump() : "error_not_init";
    }

    private volatile List<?> mVideoList = new ArrayList<>();

    /** The videos (OnlineVideo) the detail page opens with; the first one is shown first. */
    public void setVideoList(List<?> videos) {
        mVideoList = videos == null ? new ArrayList<>() : videos;
    }

    /** The videos the detail page opens with, as set by the jump. */
    public List<?> getVideoList() {
        return mVideoList;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentVideo() {
        List<?> videos = mVideoList;
        return videos.isEmpty() ? null : (T) videos.get(0);
    }

    // Settings the host passes through VExport.
    private volatile int mAdStatus;
    private volatile String mNetMobileToast;
    private volatile String mVCardToast;
    private volatile int mPersonalRecommend;

    /** The host's ad switch status. */
    public void setAdStatus(int status) {
        mAdStatus = status;
    }

    /** Prompt shown when a video starts playing on mobile data. */
    public void setNetMobileToast(String prompt) {
        mNetMobileToast = prompt;
    }

    /** Prompt shown when a video plays on a free-data (v-card) plan. */
    public void setVCardToast(String prompt) {
        mVCardToast = prompt;
    }

    /** 1 or 0 as VExport.switchPersonalRecommend passes it. */
    public void setPersonalRecommend(int personalRecommend) {
        mPersonalRecommend = personalRecommend;
    }

    /**
     * The host's full-screen function panel (clarity or episode list) of the given type; null
     * while no host handler is set or the host has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T getFunctionView(Context context, com.quadedor.vv.baselibrary.guide.GuideManager guideManager,
            String sceneId, String videoId, int from, int functionType) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? null : (T) handler.getFunctionView(context, guideManager, sceneId, videoId, from, functionType);
    }

    /**
     * Passes a video page's back press to the host; false (the page goes back itself) while no
     * host handler is set.
     */
    public boolean exportOnBackPressed(int pageFrom, Boolean noNeedInMirafen) {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.exportOnBackPressed(pageFrom, noNeedInMirafen);
    }

    /** Lets the host set the close animation of a finishing video detail activity. */
    public void overrideCloseActivityAnim(Activity activity) {
        SmallVideoCallback handler = mHandler;
        if (handler != null && activity != null) {
            handler.overrideCloseActivityAnim(activity);
        }
    }

    /** The full-screen player opened (true) or closed; the host handler is told. */
    public void notifyVideoFullScreen(boolean fullScreen) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.onVideoFullScreen(fullScreen);
        }
    }

    /** Whether the activity is the host's main activity; false while no host handler is set. */
    public boolean isInMainActivity(Activity activity) {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.isInMainActivity(activity);
    }

    /** Whether the host shows its short-video tab now; false while no host handler is set. */
    public boolean isInMainTab() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.isInMainTab();
    }

    /** Whether the first-slide optimisation of the inner flow applies to videos opened from the entrance. */
    public boolean canInnerFirstSlidOpt(String hostEntrance) {
        return !android.text.TextUtils.isEmpty(hostEntrance)
                && com.quadedor.vv.online.config.UgcConfigManager.getInstance().isDetailFirstUpSlideOpt();
    }

    /** Whether the system's auto-rotate setting is on; off without an app context. */
    public boolean isAutoRotateEnable() {
        Context context = appcontext.AppContextHolder.getContext();
        return context != null && android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    // The list page the host opened by id (VExport.openVideoByList / openPlayletByList); the host
    // loads the list itself and hands it over through notifyVideoList / notifyVideoByParam.
    private volatile String mListId;
    private volatile boolean mPlayletList;
    private volatile com.quadedor.vv.baselibrary.config.FragmentParam mListParam;
    private volatile videolist.VideoListListener mListListener;
    private volatile deeplink.NewsDeepLinkVideoListener mListDeepLinkListener;
    private volatile String mListTraceId;
    private volatile String mIgnoreAlgVideoId;
    private volatile int mListFrom;
    private volatile boolean mListIncludePush;
    private volatile int mListRecmd;
    private volatile List<?> mHostVideos = new ArrayList<>();
    private volatile com.quadedor.vv.netlibrary.NetException mListError;

    public void openVideoByList(String id, com.quadedor.vv.baselibrary.config.FragmentParam param,
            videolist.VideoListListener listener, deeplink.NewsDeepLinkVideoListener deepLinkListener) {
        openList(id, param, listener, deepLinkListener, false);
    }

    public void openPlayletByList(String id, com.quadedor.vv.baselibrary.config.FragmentParam param,
            videolist.VideoListListener listener, deeplink.NewsDeepLinkVideoListener deepLinkListener) {
        openList(id, param, listener, deepLinkListener, true);
    }

    private synchronized void openList(String id, com.quadedor.vv.baselibrary.config.FragmentParam param,
            videolist.VideoListListener listener, deeplink.NewsDeepLinkVideoListener deepLinkListener, boolean playlet) {
        mListId = id;
        mListParam = param;
        mListListener = listener;
        mListDeepLinkListener = deepLinkListener;
        mPlayletList = playlet;
        mHostVideos = new ArrayList<>();
        mListError = null;
    }

    /** The host's list came as a page param (its videos inside); exception is set when loading failed. */
    public synchronized void notifyVideoByParam(String ignoreAlgVideoId,
            com.quadedor.vv.baselibrary.config.FragmentParam param, com.quadedor.vv.netlibrary.NetException exception) {
        mIgnoreAlgVideoId = ignoreAlgVideoId;
        if (param != null) {
            mListParam = param;
        }
        mListError = exception;
    }

    /** The host's loaded list (its Videos items); isRecmd 1 for a recommend list. */
    public synchronized void notifyVideoList(String traceId, int from, boolean includePush, List<?> videos, int isRecmd,
            com.quadedor.vv.netlibrary.NetException exception) {
        mListTraceId = traceId;
        mListFrom = from;
        mListIncludePush = includePush;
        mHostVideos = videos == null ? new ArrayList<>() : new ArrayList<>(videos);
        mListRecmd = isRecmd;
        mListError = exception;
    }

    public String getListId() {
        return mListId;
    }

    public boolean isPlayletList() {
        return mPlayletList;
    }

    public com.quadedor.vv.baselibrary.config.FragmentParam getListParam() {
        return mListParam;
    }

    public videolist.VideoListListener getListListener() {
        return mListListener;
    }

    public deeplink.NewsDeepLinkVideoListener getListDeepLinkListener() {
        return mListDeepLinkListener;
    }

    public List<?> getHostVideos() {
        return mHostVideos;
    }

    public com.quadedor.vv.netlibrary.NetException getListError() {
        return mListError;
    }

    public String getListTraceId() {
        return mListTraceId;
    }

    public String getIgnoreAlgVideoId() {
        return mIgnoreAlgVideoId;
    }

    public int getListFrom() {
        return mListFrom;
    }

    public boolean isListIncludePush() {
        return mListIncludePush;
    }

    public boolean isRecommendList() {
        return mListRecmd == 1;
    }

    // How many items ahead of the first / of every later refresh ad slot the ad is requested;
    // 0 until the host sets them.
    private volatile int mFirstRefreshAdRePos;
    private volatile int mNormalRefreshAdRePos;

    public void setRefreshAdRePos(int firstRefreshAdRePos, int normalRefreshAdRePos) {
        mFirstRefreshAdRePos = firstRefreshAdRePos;
        mNormalRefreshAdRePos = normalRefreshAdRePos;
    }

    public int getFirstRefreshAdRePos() {
        return mFirstRefreshAdRePos;
    }

    public int getNormalRefreshAdRePos() {
        return mNormalRefreshAdRePos;
    }

    // Search ids of the pages opened from a search result, by the page's hash code.
    private final Map<Integer, String[]> mSearchIds = new java.util.concurrent.ConcurrentHashMap<>();

    public void setSearchIds(int pageHash, String searchRequestId, String clickId, String cardType) {
        mSearchIds.put(pageHash, new String[]{searchRequestId, clickId, cardType});
    }

    public void removeSearchIds(int pageHash) {
        mSearchIds.remove(pageHash);
    }

    public String getSearchRequestId(int pageHash) {
        String[] ids = mSearchIds.get(pageHash);
        return ids == null ? null : ids[0];
    }

    public String getClickId(int pageHash) {
        String[] ids = mSearchIds.get(pageHash);
        return ids == null ? null : ids[1];
    }

    public String getCardType(int pageHash) {
        String[] ids = mSearchIds.get(pageHash);
        return ids == null ? null : ids[2];
    }

    /** Card type of the search result a page (by its hash code) was opened from; null when none. */
    public String getSearchResultCardType(int pageHash) {
        return getCardType(pageHash);
    }

    /** Whether the page of this context was opened from a search result (its search ids are kept). */
    public boolean isUserConnectSearchData(Context context) {
        return context != null && mSearchIds.containsKey(context.hashCode());
    }

    /** The host's back icon for the detail pages; 0 (keep the page's icon) while no host handler is set. */
    public int getDetailBackIconResId() {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getDetailBackIconResId();
    }

    /** The host's search icon for the detail pages; 0 (keep the page's icon) while no host handler is set. */
    public int getSearchIconResId() {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getSearchIconResId();
    }

    /** Id of the host page shown now for a video page key; 0 while no host handler is set. */
    public int getPageSource(String pageKey) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getPageSource(pageKey);
    }

    /** Id of the host page a video page (by its key) came from; 0 while no host handler is set. */
    public int getPageSourceId(String pageKey) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getPageSourceId(pageKey);
    }

    public void interruptMoveEvent(Activity activity) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.interruptMoveEvent(activity);
        }
    }

    public void onIVideoHostExtraInfo(int videoSource) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.onIVideoHostExtraInfo(videoSource);
        }
    }

    public void onSearchVideo(String videoId, String title) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.onSearchVideo(videoId, title);
        }
    }

    public void onOpenUserProtocol(String trialType, String popUpSrc) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.onOpenUserProtocol(trialType, popUpSrc);
        }
    }

    /** Whether the host's follow guide over the progress bar shows; false while no host handler is set. */
    public boolean isCurrentProgressFollowPopViewShow(Activity activity) {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.isCurrentProgressFollowPopViewShow(activity);
    }

    public void onLiveIconClick(Activity activity) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.onLiveIconClick(activity);
        }
    }

    /** Whether the host closed the video detail page itself; false while no host handler is set. */
    public boolean specialCloseVideoDetailFragment() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.specialCloseVideoDetailFragment();
    }

    /** Whether a back from full screen returns to the detail page; true while no host handler is set. */
    public boolean isFullScreenBackEnabled(int pageFrom) {
        SmallVideoCallback handler = mHandler;
        return handler == null || handler.isFullScreenBackEnabled(pageFrom);
    }

    /** Whether the host shows its own mobile-data reminder; false while no host handler is set. */
    public boolean dealMobileNetRemindByHost() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.dealMobileNetRemindByHost();
    }

    /** Whether the host runs its earn-gold feature; false while no host handler is set. */
    public boolean isSupportEarnGold() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.isSupportEarnGold();
    }

    public void earnGoldAddVideoId(String videoId, int scene) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.earnGoldAddVideoId(videoId, scene);
        }
    }

    public void earnGoldGetVideoFromPush(String videoId) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.earnGoldGetVideoFromPush(videoId);
        }
    }

    public void earnGoldPauseCount() {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.earnGoldPauseCount();
        }
    }

    public boolean earnGoldShouldCountDown(String videoId, int scene) {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.earnGoldShouldCountDown(videoId, scene);
    }

    public void earnGoldShowBall(boolean show, String videoId, int scene) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.earnGoldShowBall(show, videoId, scene);
        }
    }

    /** Whether the host shows its recommend tab now; false while no host handler is set. */
    public boolean isInRecommendTab() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.isInRecommendTab();
    }

    /** Whether the host's ad feedback view is open; false while no host handler is set. */
    public boolean isOpenAdFeedbackView() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.isOpenAdFeedbackView();
    }

    public void onVideoFrameOrError(String videoId) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.onVideoFrameOrError(videoId);
        }
    }

    public void playTimeCallBack(FragmentActivity activity, int status, boolean isAds, String videoKey, long totalTime) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.playTimeCallBack(activity, status, isAds, videoKey, totalTime);
        }
    }

    /** The host's collect state of a video; the video's own state (userCollected 1) while no host handler is set. */
    public boolean queryCollectionState(Context context, String videoId, int userCollected, int type,
            Map<String, String> params) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? userCollected == 1
                : handler.queryCollectionState(context, videoId, userCollected, type, params);
    }

    /** Whether third-party ads show their own ending card; false while no host handler is set. */
    public boolean thirdAdSupportEndingCard() {
        SmallVideoCallback handler = mHandler;
        return handler != null && handler.thirdAdSupportEndingCard();
    }

    public void updateDramaHistory(com.quadedor.vv.online.storage.DramaHistory history) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.updateDramaHistory(history);
        }
    }

    /** The collect and like state of a video, as the host keeps it. */
    public static class CollectAndLikeStatus {
        public boolean isCollect;
        public boolean isLike;
    }

    /** Gets the state asked for through queryCollectionAndLikeState. */
    public interface CollectAndLikeCallback {
        void onResult(CollectAndLikeStatus status);
    }

    /**
     * Asks the host for the collect and like state of a video (type: the video's type, params:
     * its report parameters); the host answers through the callback, none answers while no host
     * handler is set.
     */
    public void queryCollectionAndLikeState(String videoId, CollectAndLikeCallback callback, int type,
            Map<String, String> params) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.queryCollectionAndLikeState(videoId, callback, type, params);
        }
    }

    /** Asks the host to open its play-mode setting page (see SmallVideoCallback#openPlayerModelSetting). */
    public void openPlayerModelSetting(Context context, int openType, String videoId, String firstVideoId) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.openPlayerModelSetting(context, openType, videoId, firstVideoId);
        }
    }

    public void updatePlayState(String videoId, com.vivo.playersdk.common.Constants.PlayerState state) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.updatePlayState(videoId, state);
        }
    }

    /**
     * A video began to play: the data of the video now shown takes this moment as the real start
     * of its play (AlgVideoData.startTime), which the stay times are counted from.
     */
    public void reportVideoStartPlay(com.vivo.playengine.engine.provider.PlayerTypeProvider bean,
            com.vivo.playengine.engine.IRealPlayer player) {
        com.quadedor.vv.report.alg.data.AlgVideoData data = algreport.AlgReportManager.getInstance().getCurrentAlgData();
        if (data != null) {
            data.startTime = System.currentTimeMillis();
        }
    }

    /** The play of the bean's video ended: the host is told its END state (see updatePlayState). */
    public void reportVideoPlayEnd(com.quadedor.vv.player.PlayerBean bean, com.vivo.playengine.model.IPlayModel playModel) {
        if (bean != null) {
            updatePlayState(bean.videoId, com.vivo.playersdk.common.Constants.PlayerState.END);
        }
    }

    /**
     * The start of the first video was reported: the data of the video now shown stops counting
     * as the first video, so the report is made once.
     */
    public void reportFirstVideoStartPlay(com.quadedor.vv.player.PlayerBean.PlayInfo playInfo) {
        com.quadedor.vv.report.alg.data.AlgVideoData data = algreport.AlgReportManager.getInstance().getCurrentAlgData();
        if (data != null) {
            data.isFirstVideo = false;
        }
    }

    public void notifyClearAdCache(int adsPageType) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.notifyClearAdCache(adsPageType);
        }
    }

    public void releaseAdCache(int pageHash) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.releaseAdCache(pageHash);
        }
    }

    public void notifyAdsInfoReceived(String adsInfoJson, int adType, int adScene, int code) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.notifyAdsInfoReceived(adsInfoJson, adType, adScene, code);
        }
    }

    /** The free-data (v-card) prompt the host set; empty when the user has no such plan. */
    public String getVCardPolicyInfo() {
        return mVCardToast;
    }

    /** The mobile-data prompt the host set for traffic users; empty when it set none. */
    public String getTrafficUserPolicyInfo() {
        return mNetMobileToast;
    }

    // State of the video pages, kept for the process.
    private volatile WeakReference<Fragment> mExportFragment;
    private volatile int mPageStatus;
    private volatile int mScene;
    private volatile int mVideoMode;
    private volatile int mCurrentPlayVideoPosition;
    private volatile boolean mNetExceptionPreload;
    private volatile int mFreeLongVideoSelectedCategory;
    private volatile com.quadedor.vv.online.model.MediaInfo mMedia;

    /** The export fragment of the page the full-screen player was opened from. */
    public void setExportFragment(Fragment fragment) {
        mExportFragment = fragment == null ? null : new WeakReference<>(fragment);
    }

    /** The fragment set by {@link #setExportFragment(Fragment)}; null when none is alive. */
    public Fragment getCurrentFragment() {
        WeakReference<Fragment> ref = mExportFragment;
        return ref == null ? null : ref.get();
    }

    /** Status of the page item the full-screen player was opened for. */
    public void setPageStatus(int status) {
        mPageStatus = status;
    }

    public int getPageStatus() {
        return mPageStatus;
    }

    /** Scene of the detail page opened last (3 or 15). */
    public void setScene(int scene) {
        mScene = scene;
    }

    public int getScene() {
        return mScene;
    }

    /** Video mode of the detail page opened last (3 or 15). */
    public void setVideoMode(int videoMode) {
        mVideoMode = videoMode;
    }

    public int getVideoMode() {
        return mVideoMode;
    }

    /** Position of the video playing now in its detail page. */
    public void updateCurrentPlayVideoPosition(int position) {
        mCurrentPlayVideoPosition = position;
    }

    public int getCurrentPlayVideoPosition() {
        return mCurrentPlayVideoPosition;
    }

    /** Whether the feed pre-caches and preloads for a bad network; off until set. */
    public boolean enableNetExceptionPreload() {
        return mNetExceptionPreload;
    }

    public void setNetExceptionPreload(boolean enabled) {
        mNetExceptionPreload = enabled;
    }

    /** Category the user picked in the free long-video list, sent with the feed requests; 0 until set. */
    public int getFreeLongVideoSelectedCategory() {
        return mFreeLongVideoSelectedCategory;
    }

    public void setFreeLongVideoSelectedCategory(int category) {
        mFreeLongVideoSelectedCategory = category;
    }

    /** The media info the last feed response carried. */
    public void setMedia(com.quadedor.vv.online.model.MediaInfo media) {
        mMedia = media;
    }

    public com.quadedor.vv.online.model.MediaInfo getMedia() {
        return mMedia;
    }

    /** Stops the music played from a row of the music collections; no row of this build plays any. */
    public void stopMusic() {
    }

    /** Lets go of the location asked for the collected-places page; the page asks for none in this build. */
    public void destroyLocation() {
    }
}
