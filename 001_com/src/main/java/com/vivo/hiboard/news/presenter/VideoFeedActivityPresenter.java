/*
 * Runs a video feed screen that opens on one tapped news video and then lists recommended videos
 * and ads under it. setData reads that item from the launching intent, copies it into a feed entry
 * and into a player entry registered with VideoPlayerManager, and posts a recommendation request.
 * The JSON reply is parsed in mHttpCallback into list items that go to the activity. onItemClick
 * copies the tapped entry into the intent's news object and opens the detail page. onDestroy stops
 * playback and clears the activity, so callbacks that arrive later leave the UI alone.
 */
package com.vivo.hiboard.news.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.appletstore.settings.collection.CollectionManager;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.utils.NewsJumpUtils;
import com.vivo.hiboard.news.VideoFeedActivity;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.hiboard.news.contract.VideoFeedActivityContract;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFeedActivityPresenter implements VideoFeedActivityContract.Presenter {
    private final String TAG = "VideoFeedActivityPresenter";
    private final String FROM_SOURCE = "com.vivo.mirafen_feed";
    /**
     * Cleared by setData and set by the first reply that carries a data array, so the original
     * video and the header row are put in front of the list only once per setData.
     */
    private boolean isAlreadyAddOriginalVideInfo = false;

    /**
     * Nulled in onDestroy, and the network callbacks check it before touching the screen.
     */
    private VideoFeedActivity mActivity;
    private VideoFeedInfo mOriginalVideoInfo;
    private int mNewsPictureMode;
    private boolean mShowNewsTitle, mIsCardStastus;
    private String mOriginalVideoId;
    private int mOriginalPositionId;
    private NewsInfo mNewsInfo;
    /**
     * The player manager's entry for the same article number as it was before this screen replaced
     * it; it is only read when continuous play is enabled, and onDestroy puts it back.
     */
    private VideoInfo mOriginalInfo;

    /**
     * A second player entry for the original video, filled from the same fields as the one given
     * to setVideoInfo.
     */
    private VideoInfo mFirstVideoInfo;

    private String mPackageName;

    public VideoFeedActivityPresenter(VideoFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public void setData(Intent intent) {
        com.vivo.hiboard.basemodules.log.Logger.d(TAG, "setData: intent = " + intent);
        // Resetting here lets the next reply put the original video at the top again.
        isAlreadyAddOriginalVideInfo = false;
        if (intent != null) {
            processIntentData(intent);
        }
    }

    @Override
    public void onDestroy() {
        // The first item of the activity's list is where the first reply puts the original video.
        // Its playback position is copied into the saved entry, and that entry is registered again
        // so the manager keeps the position reached on this screen.
        if (ViewUtils.isContinuousPlayEnabled() && mOriginalInfo != null && mActivity.getVideoData() != null && mActivity.getVideoData().size() > 0) {
            NewsInfo temp = mActivity.getVideoData().get(0);
            if (temp != null) {
                mOriginalInfo.setLastPos(temp.getLastPos());
            }
            VideoPlayerManager.getInstance().addVideoInfoWithReplace(mOriginalInfo);
        }
        // Playback stops whether or not continuous play is on.
        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
        mActivity = null;
        mNewsInfo = null;
    }

    @Override
    public void onItemClick(View view, int position, Bundle bundle) {
        com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onItemClick: ");
        // Position indexes the activity's list, which after the first reply holds the original
        // video at 0 and the type 8 header row at 1.
        NewsInfo videoFeedInfo = mActivity.getVideoData().get(position);
        // The tapped item's fields are written into the news object taken from the intent, so that
        // object changes in place and is not rebuilt.
        mNewsInfo.setNewsFirstIconUrl(videoFeedInfo.getNewsFirstIconUrl());
        mNewsInfo.setSource(videoFeedInfo.getSource());
        mNewsInfo.setNewsTitle(videoFeedInfo.getNewsTitle());
        mNewsInfo.setVideoSize(videoFeedInfo.getVideoSize());
        mNewsInfo.setVideoDur(videoFeedInfo.getVideoDur());
        mNewsInfo.setNewsArticlrNo(videoFeedInfo.getNewsArticlrNo());
        mNewsInfo.setVideoUrl(videoFeedInfo.getVideoUrl());
        // Type 2 is the same value the parser gives to video items.
        mNewsInfo.setNewsType(2);
        mNewsInfo.setNewsVideoHideUrl(videoFeedInfo.getNewsVideoHideUrl());
        mNewsInfo.setLastPos(videoFeedInfo.getLastPos());
        if (bundle != null) {
            // The key defaults to false. When it is true, a comment event is reported and both
            // objects are flagged to show comments.
            boolean isNeedScrollToComment = bundle.getBoolean("isNeedScrollToComment", false);
            if (isNeedScrollToComment) {
                ReportManager.getInstance().reportNewsComment("10", videoFeedInfo.getNewsArticlrNo() , 2);
            }
            mNewsInfo.setNeedShowComment(isNeedScrollToComment);
            videoFeedInfo.setNeedShowComment(isNeedScrollToComment);
        }

        com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onItemClick: VideoPlayerManager.getInstance().isPlaying() = " + AssistPlayer.get().isPlaying());
        // Status 1 is set only when the player is playing, the playing item has the same article
        // number as the tapped one, and the network is connected. For example, if "A" is playing
        // and "A" is tapped online, the status is 1; if "B" is tapped, or nothing is playing, it
        // is 0.
        if (AssistPlayer.get().isPlaying()) {
            NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
            if (playingNewsInfo != null && TextUtils.equals(playingNewsInfo.getNewsArticlrNo(), videoFeedInfo.getNewsArticlrNo()) && NetworkStateManager.getInstance().isNetworkConnected()) {
                VideoPlayerManager.getInstance().setVideoPlayStatus(videoFeedInfo.getNewsArticlrNo(), 1);
            } else {
                VideoPlayerManager.getInstance().setVideoPlayStatus(videoFeedInfo.getNewsArticlrNo(), 0);
            }
        } else {
            VideoPlayerManager.getInstance().setVideoPlayStatus(videoFeedInfo.getNewsArticlrNo(), 0);
        }
        com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onItemClick: " + videoFeedInfo.getLastPos());
        // The list item itself is passed, not the intent object, along with the display settings
        // read from the intent.
        NewsJumpUtils.openNewsDetail(videoFeedInfo, position, mActivity, mNewsPictureMode, mShowNewsTitle, mIsCardStastus, false);
    }

    /**
     * Needs the "single_news_info" extra. The display settings fall back to picture mode 1, title
     * shown and card edge shown when their extras are absent.
     */
    private void processIntentData(Intent intent) {
        mNewsInfo = intent.getParcelableExtra("single_news_info");
        mOriginalPositionId = mNewsInfo.getVideoNewsPosition();
        mOriginalVideoId = mNewsInfo.getNewsArticlrNo();
        mNewsPictureMode = intent.getIntExtra("picture_mode", 1);
        mShowNewsTitle = intent.getBooleanExtra("news_title_status", true);//默认为展示标题
        mIsCardStastus = intent.getBooleanExtra("news_card_status", true);//默认为展示边缘
        mPackageName = intent.getStringExtra("package_name");
        // Must run before the request, because the reply handler puts mOriginalVideoInfo at the
        // top of the list.
        parsrOriginalVideo();
        getVideoFeedData(1);//TODO 是否所有的视频刷新都是需要广告的
    }

    /**
     * Builds a feed entry for the opened video, typed as video (2), marked to start playing and
     * flagged with the collection state that CollectionManager reports. A player entry is then
     * made from it and registered through setVideoInfo.
     */
    private void parsrOriginalVideo() {
        mOriginalVideoInfo = new VideoFeedInfo();
        mOriginalVideoInfo.setNewsFirstIconUrl(mNewsInfo.getNewsFirstIconUrl());
        mOriginalVideoInfo.setSource(mNewsInfo.getSource());
        mOriginalVideoInfo.setNewsFrom(mNewsInfo.getNewsFrom());
        mOriginalVideoInfo.setNewsTitle(mNewsInfo.getNewsTitle());
        mOriginalVideoInfo.setVideoSize(mNewsInfo.getVideoSize());
        mOriginalVideoInfo.setNewsArticlrNo(mNewsInfo.getNewsArticlrNo());
        mOriginalVideoInfo.setVideoPlayedCount(mNewsInfo.getVideoPlayedCount());
        mOriginalVideoInfo.setVideoUrl(mNewsInfo.getVideoUrl());
        mOriginalVideoInfo.setNewsType(2);
        mOriginalVideoInfo.setNewsVideoHideUrl(mNewsInfo.getNewsVideoHideUrl());
        mOriginalVideoInfo.setStartPlay(true);
        boolean isCollected = CollectionManager.isCollected(mOriginalVideoInfo);
        mOriginalVideoInfo.setCollect(isCollected);
        mOriginalVideoInfo.setLiked(mNewsInfo.isLiked());
        mOriginalVideoInfo.setLastPos(mNewsInfo.getLastPos());
        mOriginalVideoInfo.setLikedCount(mNewsInfo.getLikedCount());
        mOriginalVideoInfo.setCommentsnum(mNewsInfo.getCommentsnum());
        mOriginalVideoInfo.setVideoPlayedCount(mNewsInfo.getVideoPlayedCount());
        mOriginalVideoInfo.setIsVideo(true);
        mOriginalVideoInfo.setNewsOriginalUrl(mNewsInfo.getNewsOriginalUrl());
        mOriginalVideoInfo.setVideoDur(mNewsInfo.getVideoDur());

        ArrayList<NewsInfo> originalVideo = new ArrayList<>();
        originalVideo.add(mOriginalVideoInfo);

        // The video id is the article number, which is the key setVideoInfo and onItemClick use
        // with the player manager.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoUrl(mOriginalVideoInfo.getVideoUrl());
        videoInfo.setDefaultImageUrl(mOriginalVideoInfo.getNewsFirstIconUrl());
        videoInfo.setLastPos(mOriginalVideoInfo.getLastPos());
        videoInfo.setVideoSize(mOriginalVideoInfo.getVideoSize());
        videoInfo.setTitle(mOriginalVideoInfo.getNewsTitle());
        videoInfo.setSource(mOriginalVideoInfo.getSource());
        videoInfo.setVideoId(mOriginalVideoInfo.getNewsArticlrNo());
        videoInfo.setVideoSize(mOriginalVideoInfo.getVideoSize());

        mFirstVideoInfo = new VideoInfo();
        mFirstVideoInfo.setVideoUrl(mOriginalVideoInfo.getVideoUrl());
        mFirstVideoInfo.setDefaultImageUrl(mOriginalVideoInfo.getNewsFirstIconUrl());
        mFirstVideoInfo.setLastPos(mOriginalVideoInfo.getLastPos());
        mFirstVideoInfo.setVideoSize(mOriginalVideoInfo.getVideoSize());
        mFirstVideoInfo.setTitle(mOriginalVideoInfo.getNewsTitle());
        mFirstVideoInfo.setSource(mOriginalVideoInfo.getSource());
        mFirstVideoInfo.setVideoId(mOriginalVideoInfo.getNewsArticlrNo());
        mFirstVideoInfo.setVideoSize(mOriginalVideoInfo.getVideoSize());

        setVideoInfo(videoInfo);
    }

    /**
     * With continuous play on, the existing entry for the article number is kept before it is
     * replaced, so onDestroy can restore it. Otherwise the entry is simply added.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        if (ViewUtils.isContinuousPlayEnabled()) {
            // remember the previous info so it can be restored in onDestroy
            mOriginalInfo = VideoPlayerManager.getInstance().getVideoInfo(mNewsInfo.getNewsArticlrNo());
            VideoPlayerManager.getInstance().addVideoInfoWithReplace(videoInfo);
        } else {
            VideoPlayerManager.getInstance().addVideoInfo(videoInfo);
        }
    }

    @Override
    public void getVideoFeedData(int loadType) {
        // After onDestroy this returns without sending a request or reporting a load.
        if (mActivity == null) {
            return;
        }

        // The ad part of the body is built for the original video's id, and the load type is
        // reported as soon as the request is posted, before any reply arrives.
        CardRequestClient
                .post("https://smart-feeds.example/articlecore/recommend/withadvert/main/video", mHttpCallback, 50, AdUtils.buildAdRequestStr4VideoFeed(MiraFenApplication.getApplication(), true, mOriginalVideoId));
        ReportManager.getInstance().reportVideoFeedLoad(loadType);
    }

    /**
     * Turns the reply into the list for the activity. Errors and unsuccessful replies give the
     * activity a null list and an error call.
     */
    private RequestCallback mHttpCallback = new RequestCallback() {
        @Override
        public void onSusscess(String data, int type, Object object) {
            com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onSusscess: data = " + data);
            ArrayList<NewsInfo> recommandNews = new ArrayList<>();
            // An empty body changes nothing: no list update and no error call.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // With success true but no data array, nothing is sent to the activity.
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        String requestId = jsonObject.optString("requestId");
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray != null) {
                            // On the first reply the list starts with the original video and a
                            // header row (type 8, empty article number). For example, a first
                            // reply with three default items yields five entries, and a later
                            // reply with three yields three.
                            if (!isAlreadyAddOriginalVideInfo) {
                                recommandNews.add(mOriginalVideoInfo); //添加本推荐
                                NewsInfo recommandTitle = new NewsInfo();
                                recommandTitle.setNewsType(8);
                                recommandTitle.setNewsArticlrNo("");
                                recommandNews.add(recommandTitle);
                                isAlreadyAddOriginalVideInfo = true;
                            }

                            // Items are dispatched on classifyText; values other than "default"
                            // and "advert" are skipped.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject videoFeedJSONObj = dataArray.optJSONObject(i);
                                String classifyText = videoFeedJSONObj.optString("classifyText");
                                if (TextUtils.equals(classifyText, "default")) {
                                    JSONObject articleObj = videoFeedJSONObj.optJSONObject("article");
                                    if (articleObj != null) {
                                        // Each article is parsed with the reply's requestId, the
                                        // feed source tag and the package name from the intent.
                                        VideoFeedInfo temp = new VideoFeedInfo(articleObj, requestId, FROM_SOURCE, mPackageName);
                                        temp.setNewsType(2);
                                        temp.setIsVideo(true);

                                        recommandNews.add(temp);
                                    }
                                } else if (TextUtils.equals(classifyText, "advert")) {
                                    JSONObject adObj = videoFeedJSONObj.optJSONObject("advert");
                                    if (adObj == null) {
                                        ReportManager.getInstance().reportEvent(1, 0, "010|016|46|035", new HashMap<String, String>());
                                        com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onSusscess: got adInfo failed");
                                    } else if(adObj.optBoolean("success") && !TextUtils.isEmpty(adObj.optString("adUuid"))) {
                                        // If one ad fails to parse, it is logged and dropped, and
                                        // the loop goes on with the next item.
                                        try {
                                            ADInfo adInfo = new ADInfo(videoFeedJSONObj, requestId, i, FROM_SOURCE);
                                            adInfo.setClassifyText(classifyText);
                                            // The ad's title comes from its video creative when
                                            // there is one.
                                            if (adInfo.getAdObject() != null && adInfo.getAdObject().video != null) {
                                                adInfo.setNewsTitle(adInfo.getAdObject().video.title);//TODO from adInfo get action info
                                            }

                                            com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onSusscess: adInfo = " + adInfo);
                                            recommandNews.add(adInfo);

                                            // The load report is sent only after the ad has been
                                            // added to the list.
                                            AdDataReportUtils.adsReportLoader(adInfo.getReportADInfo());
                                        } catch (Exception e) {
                                            com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onSusscess: parse exception " + e);
                                        }
                                    } else {
                                        ReportManager.getInstance().reportEvent(1, 0, "010|016|46|035", new HashMap<String, String>());
                                        com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onSusscess: got adInfo failed");
                                    }
                                }
                            }
                            // Checked because the reply can arrive after onDestroy.
                            if (mActivity != null) {
                                mActivity.updateVideoData(recommandNews, mPackageName);
                            }
                        }
                    } else {
                        if (mActivity != null) {
                            mActivity.updateVideoData(null, mPackageName);
                            mActivity.onGetVideDataError();
                        }
                    }
                } catch (Exception e) {
                    com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onSusscess: e = " + e);
                    if (mActivity != null) {
                        mActivity.updateVideoData(null, mPackageName);
                        mActivity.onGetVideDataError();
                    }
                }
            }
        }

        @Override
        public void onError(String meg, Object object) {
            com.vivo.hiboard.basemodules.log.Logger.d(TAG, "onError: meg = " + meg);
            if (mActivity != null) {
                mActivity.updateVideoData(null, mPackageName);
                mActivity.onGetVideDataError();
            }
        }
    };

    /**
     * The package name from the launching intent, or null if that extra was absent.
     */
    public String getSourcePackage() {
        return mPackageName;
    }
}
