/*
 * Loads pages of a video feed over HTTP, parses them on the main thread into video and ad items,
 * and hands them to the contract view, while keeping the tab's state from the intent entity.
 * setIntentEntity may show the opened video first and then starts the first request.
 * getVideoFeedData posts the result to mHandler, where onFeedData or onFeedError updates the view.
 * Ads from the activity presenter arrive through handleAdInsert. They are either added at once or
 * held in mPendingAds until the next page. onDestroy sets mIsDestroyed, drops queued callbacks and
 * releases the view, and the handlers check that state before they touch the view.
 */
package com.vivo.hiboard.news.videofeed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoAlbumInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.mainviewnews.channel.MainNewsVideoFeedManager;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.mirafen.news.videofeed.VideoFeedActivityContract;
import com.vivo.mirafen.news.videofeed.VideoFeedActivityPresenter;
import com.vivo.mirafen.news.videofeed.VideoFeedIntentEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import device.DeviceParams;

/**
 * Logic of one video feed tab: loads the pages of videos around the video the feed was opened
 * with (or of the album it was opened on), keeps the tab's state read from the intent, and puts
 * the ads the activity presenter loads into the recommend tab.
 */
public class VideoFeedPresenter implements VideoFeedActivityContract.Presenter {
    private static final String TAG = "VideoFeedPresenter";
    private static final String FEED_URL = "https://smart-feeds.example/articlecore/recommend/withadvert/main/video";
    /**
     * Passed to every ADInfo and VideoFeedInfo this presenter parses as their source.
     */
    private static final String FROM_SOURCE = "com.vivo.mirafen_feed";

    /**
     * The HTTP callbacks post their work here, so parsing and view updates run on the main thread
     * whatever thread the callback uses; onDestroy empties its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoFeedActivityContract.View mView;
    private VideoFeedActivityPresenter mActivityPresenter;
    private VideoFeedIntentEntity mEntity;

    /** Start time of the last request; the view keeps its loading state at least 1.5 s from it. */
    public long getDataCurrentTimeMs;

    /**
     * True from the start of a request until its data or error is handled; handleAdInsert holds
     * ads back while it is set.
     */
    private boolean mIsLoading;
    private boolean mIsDestroyed;
    /**
     * Load type of the last request; 3 is the refresh read by needShowTopLoading and by the top
     * tips.
     */
    private int mLoadType;
    /**
     * Counts requests over the presenter's life, across all load types; it is incremented before
     * use, so the first request sends "1".
     */
    private int mLoadTimes;
    /**
     * Set when a page from load type 3 arrives and cleared by any other page; the view can also
     * reset it.
     */
    private boolean mShowTopTips;
    /**
     * While set, loadPatchAd requests nothing.
     */
    private boolean mLoadPatchAdTimeOut;
    /**
     * -1 until an item has been opened.
     */
    private int mClickDetailsPosition = -1;
    /**
     * Ads waiting for the next page; emptied when inserted, on ad failure, on a new batch and on
     * destroy.
     */
    private final List<NewsInfo> mPendingAds = new ArrayList<>();

    public VideoFeedPresenter(VideoFeedActivityContract.View view, VideoFeedActivityPresenter activityPresenter) {
        mView = view;
        mActivityPresenter = activityPresenter;
    }

    /** Takes the parsed intent; the video the feed was opened with is shown first, then the first page loads. */
    public void setIntentEntity(VideoFeedIntentEntity entity) {
        // Stored even when null or when the view is gone, so the getters below read the same
        // entity.
        mEntity = entity;
        if (entity == null || mView == null) {
            return;
        }
        NewsInfo original = entity.getNewsInfo();
        // The opened video goes on screen first only on tab 0 and only when the news is not an
        // album; an album entity just loads the feed and is read back through getFirstVideoAlbum.
        if (original != null && !(original instanceof VideoAlbumInfo) && getFeedTab() == 0) {
            ArrayList<NewsInfo> first = new ArrayList<>();
            first.add(toVideoFeedInfo(original));
            mView.updateVideoData(first);
        }
        // Every non-null entity with a live view leads to a first request with load type 1.
        getVideoFeedData(1);
    }

    private VideoFeedInfo toVideoFeedInfo(NewsInfo info) {
        // An item that already is a VideoFeedInfo is reused, not copied, so the intent's own
        // object gets the start-play mark.
        if (info instanceof VideoFeedInfo) {
            ((VideoFeedInfo) info).setStartPlay(true);
            return (VideoFeedInfo) info;
        }
        // Other news is copied field by field into a new video item with type 2 and the video
        // flag, the same marks onFeedData gives parsed articles.
        VideoFeedInfo video = new VideoFeedInfo();
        video.setNewsFirstIconUrl(info.getNewsFirstIconUrl());
        video.setSource(info.getSource());
        video.setNewsFrom(info.getNewsFrom());
        video.setNewsTitle(info.getNewsTitle());
        video.setVideoSize(info.getVideoSize());
        video.setNewsArticlrNo(info.getNewsArticlrNo());
        video.setVideoUrl(info.getVideoUrl());
        video.setNewsType(2);
        video.setNewsVideoHideUrl(info.getNewsVideoHideUrl());
        video.setStartPlay(true);
        video.setLiked(info.isLiked());
        video.setLastPos(info.getLastPos());
        video.setLikedCount(info.getLikedCount());
        video.setCommentsnum(info.getCommentsnum());
        video.setVideoPlayedCount(info.getVideoPlayedCount());
        video.setIsVideo(true);
        video.setNewsOriginalUrl(info.getNewsOriginalUrl());
        video.setVideoDur(info.getVideoDur());
        video.setAuthorInfo(info.getAuthorInfo());
        return video;
    }

    @Override
    public void getVideoFeedData(final int loadType) {
        // Nothing is sent after destroy or without a view, and mLoadTimes is not counted then.
        if (mIsDestroyed || mView == null) {
            return;
        }
        mLoadType = loadType;
        mIsLoading = true;
        getDataCurrentTimeMs = System.currentTimeMillis();
        // Shows the footer as loading; handleFooterLoadMore(false, count) in the result handlers
        // ends it.
        mView.handleFooterLoadMore(true, 0);
        // Builds a new map so the keys added below leave the map from buildParams unchanged.
        HashMap<String, Object> params = new HashMap<>(DeviceParams.buildParams());
        // Missing ids are sent as empty strings through nonNull.
        params.put("articleNo", nonNull(getOriginalVideoId()));
        params.put("topicId", nonNull(getVideoALbumTopicID()));
        params.put("feedTab", getReportFeedTab());
        params.put("loadType", String.valueOf(loadType));
        params.put("loadTimes", String.valueOf(++mLoadTimes));
        params.put("fromPackage", nonNull(getPackageName()));
        AppLog.debugLegacy(TAG, "getVideoFeedData loadType = " + loadType + ", tab = " + getFeedTab());
        // loadType is captured per request, so the handlers get this request's type even if a
        // later call has changed mLoadType.
        HttpUtils2.postJsonData(FEED_URL, new RequestCallback2() {
            @Override
            public void onSusscess(String data, int resultCode, Object tag) {
                mHandler.post(() -> onFeedData(data, loadType));
            }

            @Override
            public void onError(String error, Object tag) {
                mHandler.post(() -> onFeedError(loadType));
            }
        }, params, FEED_URL);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void onFeedData(String data, int loadType) {
        if (mIsDestroyed || mView == null) {
            return;
        }
        ArrayList<NewsInfo> news = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            // One requestId covers the whole page and is handed to each parsed item.
            String requestId = obj.optString("requestId");
            JSONArray array = obj.optJSONArray("data");
            // A missing "data" array yields an empty list, which is then handled as an error.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String classifyText = item.optString("classifyText");
                // An advert item is kept only when its advert object reports success and carries
                // an adUuid; others are dropped. Index i counts all items of the array, including
                // skipped ones.
                if (TextUtils.equals(classifyText, "advert")) {
                    JSONObject adObj = item.optJSONObject("advert");
                    if (adObj != null && adObj.optBoolean("success") && !TextUtils.isEmpty(adObj.optString("adUuid"))) {
                        try {
                            // The scene is the report tab followed by the package name, for
                            // example tab 0 and package "p" give "1p". A failing constructor drops
                            // only this ad.
                            ADInfo adInfo = new ADInfo(item, requestId, i, FROM_SOURCE, getPackageName(), getReportFeedTab() + getPackageName());
                            adInfo.setClassifyText(classifyText);
                            news.add(adInfo);
                        } catch (Exception e) {
                            AppLog.debugLegacy(TAG, "parse advert failed: " + e);
                        }
                    }
                } else {
                    // Any other item needs an "article" object, or it is skipped.
                    JSONObject article = item.optJSONObject("article");
                    if (article != null) {
                        VideoFeedInfo info = new VideoFeedInfo(article, requestId, FROM_SOURCE, getPackageName());
                        info.setNewsType(2);
                        info.setIsVideo(true);
                        news.add(info);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "parse video feed failed: " + e);
            onFeedError(loadType);
            return;
        }
        mIsLoading = false;
        // A page with no usable item is reported as an error rather than as an empty update.
        if (news.isEmpty()) {
            onFeedError(loadType);
            return;
        }
        // Waiting ads are merged before the update, so they arrive within this page.
        insertPendingAds(news);
        mShowTopTips = loadType == 3;
        mView.handleFooterLoadMore(false, news.size());
        mView.updateVideoData(news);
    }

    private void onFeedError(int loadType) {
        // Cleared before the destroy check, so the loading state ends even after destroy.
        mIsLoading = false;
        if (mIsDestroyed || mView == null) {
            return;
        }
        mView.handleFooterLoadMore(false, 0);
        mView.onGetVideoDataError(loadType);
    }

    /** The ads waiting from the activity presenter go after the first video of the page. */
    private void insertPendingAds(List<NewsInfo> news) {
        if (mPendingAds.isEmpty()) {
            return;
        }
        // Ads go in at index 1, or 0 for an empty list; page [v1, v2] with ads [a1] becomes [v1,
        // a1, v2].
        news.addAll(Math.min(1, news.size()), mPendingAds);
        mPendingAds.clear();
    }

    /** The activity presenter loaded ads for the recommend tab. */
    public void handleAdInsert(JSONObject extObj) {
        if (mActivityPresenter == null || mIsDestroyed) {
            return;
        }
        // A new batch replaces any waiting one, and null entries are skipped.
        mPendingAds.clear();
        for (NewsInfo ad : mActivityPresenter.adList) {
            if (ad != null) {
                mPendingAds.add(ad);
            }
        }
        // With the page already on screen the ads are added to it now; otherwise they wait for it.
        if (!mIsLoading && mView != null && mView.getVideoData() != null && !mView.getVideoData().isEmpty()
                && !mPendingAds.isEmpty()) {
            // The view gets its own list, so clearing mPendingAds does not empty what it received.
            ArrayList<NewsInfo> ads = new ArrayList<>(mPendingAds);
            mPendingAds.clear();
            mView.updateVideoData(ads);
        }
    }

    public void handleAdFail() {
        // A page loaded after an ad failure gets no ads.
        mPendingAds.clear();
    }

    /** The activity presenter's ad request has ended: its list is handed over, so it is emptied. */
    public void clearCacheWhenFlowEnd() {
        if (mActivityPresenter != null) {
            // Only the activity presenter's list is emptied; ads already copied into mPendingAds
            // stay.
            mActivityPresenter.adList.clear();
        }
    }

    @Override
    public void onDestroy() {
        mIsDestroyed = true;
        // Drops any onFeedData or onFeedError still queued from an earlier request.
        mHandler.removeCallbacksAndMessages(null);
        mPendingAds.clear();
        // Afterwards the getters fall back to their defaults: getFeedTab gives 0 and getContext
        // gives the application.
        mView = null;
        mActivityPresenter = null;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public void onItemClick(View view, int position, Bundle bundle) {
        // The position is checked against the view's current list, and out-of-range clicks do
        // nothing.
        if (mView == null || mView.getVideoData() == null || position < 0 || position >= mView.getVideoData().size()) {
            return;
        }
        NewsInfo info = mView.getVideoData().get(position);
        if (bundle != null) {
            // Without a bundle, the item's comment flag is left as it was.
            info.setNeedShowComment(bundle.getBoolean("isNeedScrollToComment", false));
        }
        mClickDetailsPosition = position;
        // Without an entity, the title and card status default to true and from-other-app to
        // false.
        NewsJumpUtils.jumpToNewsDetail(info, mView.getActivity(), getPictureMode(), mEntity == null || mEntity.getShowNewsTitle(),
                position, mEntity == null || mEntity.isCardStastus(), getPackageName(), getSourceMirafenPage(),
                getFromSelfTopicId(), mEntity != null && mEntity.isFromOtherApp(), -1, null, 2, getOriginalVideoId());
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    public int getLoadType() {
        return mLoadType;
    }

    /** A refresh that replaces the list shows the spinner on top of the first item. */
    public boolean needShowTopLoading() {
        // True only while a type 3 load is running.
        return mIsLoading && mLoadType == 3;
    }

    public boolean showTopTips() {
        return mShowTopTips;
    }

    public void setShowTopTips(boolean show) {
        mShowTopTips = show;
    }

    @Override
    public String getOriginalVideoId() {
        return mEntity == null ? null : mEntity.getOriginalVideoId();
    }

    @Override
    public int getOriginalPosition() {
        // -1 when no entity is set.
        return mEntity == null ? -1 : mEntity.getPosition();
    }

    public String getPackageName() {
        return mEntity == null ? null : mEntity.getPackageName();
    }

    public String getSourceMirafenPage() {
        return mEntity == null ? null : mEntity.getSourceMirafenPage();
    }

    /** The page the feedback panel and its reports name. */
    public String getFromSourcePage() {
        String page = getSourceMirafenPage();
        // An unknown page becomes an empty string.
        return page == null ? "" : page;
    }

    public String getVideoALbumTopicID() {
        return mEntity == null ? null : mEntity.getVideoAlbumId();
    }

    public String getFromSelfTopicId() {
        return mEntity == null ? null : mEntity.comeFromSelfTopicId();
    }

    public VideoAlbumInfo getFirstVideoAlbum() {
        return mEntity != null && mEntity.getNewsInfo() instanceof VideoAlbumInfo ? (VideoAlbumInfo) mEntity.getNewsInfo() : null;
    }

    public boolean isAlbumUseRec() {
        // Without an entity, albums use recommendations.
        return mEntity == null || mEntity.isAlbumUseRec();
    }

    public int getPictureMode() {
        // Picture mode 1 without an entity; setPictureMode stores nothing in that case.
        return mEntity == null ? 1 : mEntity.getNewsPictureMode();
    }

    public void setPictureMode(int mode) {
        if (mEntity != null) {
            mEntity.setNewsPictureMode(mode);
        }
    }

    /** The tab this presenter serves (0 recommend). */
    public int getFeedTab() {
        // Without a view, the presenter counts as tab 0, the recommend tab.
        return mView == null ? 0 : mView.getTabType();
    }

    /** The tab as the reports and ad scenes name it: tab index + 1. */
    public String getReportFeedTab() {
        // For example, tab 0 is reported as "1".
        return String.valueOf(getFeedTab() + 1);
    }

    public String getListAdSourceAppend() {
        return AdDataUtils.INSTANCE.getSourceAppend();
    }

    public VideoFeedActivityContract.View getContractView() {
        return mView;
    }

    public Context getContext() {
        if (mView != null && mView.getActivity() != null) {
            return mView.getActivity();
        }
        // Falls back to the application when the view or its activity is gone.
        return BaseModuleApplication.getApplication();
    }

    public int getCountVideoPodcastInMobile() {
        return mEntity == null ? 0 : mEntity.getMCountVideoPodcastInMobile();
    }

    public void setCountVideoPodcastInMobile(int count) {
        if (mEntity != null) {
            mEntity.setMCountVideoPodcastInMobile(count);
        }
    }

    public boolean isVideoPodcastPlayOver(boolean showNextHint) {
        return mEntity != null && mEntity.isVideoPodcastPlayOver(showNextHint);
    }

    public int getClickDetailsPosition() {
        return mClickDetailsPosition;
    }

    public void setClickDetailsPosition(int position) {
        mClickDetailsPosition = position;
    }

    public void onSwitchScreen(boolean isFull) {
        if (mView != null) {
            // The status bar is hidden in full screen and shown again on leaving it.
            mView.setStatusBarAppear(!isFull);
        }
    }

    public void setLoadPatchAdTimeOut(boolean timeOut) {
        mLoadPatchAdTimeOut = timeOut;
    }

    public void loadPatchAd(String videoId, float progress) {
        // Once the timeout flag is set, no patch ad is requested until it is set back to false.
        if (mLoadPatchAdTimeOut) {
            return;
        }
        MainNewsVideoFeedManager.getInstance().loadPatchAd(videoId, progress, -1);
    }

    public void onPatchAdShow() {
        MainNewsVideoFeedManager.getInstance().onPatchAdShow();
    }

    public NewsPatchNativeView getPatchAdView(String videoId) {
        return MainNewsVideoFeedManager.getInstance().getPatchAdView(videoId);
    }

    public void removePatchAdView(String videoId) {
        MainNewsVideoFeedManager.getInstance().removePatchAdView(videoId);
    }

    /** Shows the search words the item already carries. */
    public void showVideoFeedWord(VideoFeedInfo info) {
        if (mView != null && info != null && info.words != null) {
            // Marked as shown before the view receives the item.
            info.hasShowed = true;
            mView.onReceiveVideoFeedWord(info);
        }
    }

    /** The words come with the item's data; once it holds them they are shown. */
    public void requestVideoFeedWord(VideoFeedInfo info) {
        // Nothing is shown while the item is still requesting its words; no request is made here.
        if (info == null || info.isRequestingWords) {
            return;
        }
        showVideoFeedWord(info);
    }
}
