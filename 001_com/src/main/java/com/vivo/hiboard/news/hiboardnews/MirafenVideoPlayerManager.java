/*
 * Tracks at most one video playing inline in the news feed, as a process-wide singleton. Feed
 * items register VideoInfo objects keyed by video id through addVideoInfo.
 * startAutoPlayWhenScrollIdle looks an item up by its article number and starts playback only when
 * auto-play is on, nothing is playing and Wi-Fi is connected. stopPlayView stops only the video
 * whose id matches the current one. startPlayWhenOnClick copies playback details from the
 * registered VideoInfo into the NewsInfo and opens the news detail activity.
 */
package com.vivo.hiboard.news.hiboardnews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import log.Logger;
import com.vivo.hiboard.basemodules.net.NetworkStateManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.info.VideoInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MirafenVideoPlayerManager {

    private String TAG = "MirafenVideoPlayerManager";

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static MirafenVideoPlayerManager sInstance;
    private boolean mIsAutoPlay = false;
    private boolean mIsPlaying = false;
    private String mCurrentPlayingVideoId = null;
    private NewsInfo mPlayingNewsInfo = null;
    private VideoInfo mPlayingVideoInfo = null;
    private int mPlayingVideoPosition = -1;
    private View mPlayingView = null;
    private boolean mNeedPlay = false;
    //key:videoId, value:videoInfo
    private HashMap<String, VideoInfo> mVideoMap;
    //key:view, value:newsInfo
    private HashMap<View, NewsInfo> mAutoVideoMap;

    private MirafenVideoPlayerManager() {
        Logger.debug(TAG, "VideoPlayerManager construct");
        mVideoMap = new HashMap<>();
        mAutoVideoMap = new HashMap<>();
        // The instance is registered on the default EventBus once, when it is first created.
        EventBus.getDefault().register(this);
    }

    public static MirafenVideoPlayerManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each constructing one.
        if (sInstance == null) {
            synchronized (
                    MirafenVideoPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new MirafenVideoPlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 将VideoView添加到集合中
     */
    public synchronized void addVideoInfo(VideoInfo videoInfo) {
        // The first VideoInfo registered for an id wins; later ones with the same id are ignored
        // until clearAllVideoInfo empties the map.
        if (videoInfo != null && mVideoMap.get(videoInfo.getVideoId()) == null) {
            Logger.debug(TAG, "addVideoInfo:" + videoInfo.getVideoId());
            mVideoMap.put(videoInfo.getVideoId(), videoInfo);
        }
    }

    /**
     * 滑动停止自动播放
     */
    public void startAutoPlayWhenScrollIdle(NewsInfo newsInfo, int position, View scrollView) {
        // Returning while a video plays means at most one video is auto-started at a time.
        if (newsInfo == null || !mIsAutoPlay || mIsPlaying) {
            Logger.debug(TAG, "startAutoPlayWhenScrollIdle: newsInfo is null! autoPlay: " + mIsAutoPlay);
            return;
        }
        Logger.debug(TAG, "startAutoPlayWhenScrollIdle: news title: " + newsInfo.getNewsTitle()
                + " newsId: " + newsInfo.getNewsArticlrNo() + " position: " + position);
        // The article number serves as the map key, so it must equal the id the VideoInfo was
        // registered under.
        String videoId = newsInfo.getNewsArticlrNo();
        if (NetworkStateManager.getInstance().isWifiConnected()) {
            //自动播放，在wifi模式下播放
            VideoInfo videoInfo = mVideoMap.get(videoId);
            if (videoInfo != null && videoInfo.getNewsVideoView() != null) {
                // All playing-state fields are set together so stopPlayView and
                // getCurrentPlayingVideoId see the started video.
                mIsPlaying = true;
                mCurrentPlayingVideoId = videoId;
                videoInfo.getNewsVideoView().startVideoPlay();
                mPlayingNewsInfo = newsInfo;
                mPlayingVideoInfo = videoInfo;
                mPlayingVideoPosition = position;
                mPlayingView = scrollView;
                mNeedPlay = false;
            } else {
                // Playing state stays unset here, so a later idle scroll can try again once the
                // view is registered.
                Logger.warn(TAG, "start play video but can not find videoInfo, videoId: " + videoId);
            }
        } else {
            //非wifi，4g状态等
            Logger.debug(TAG, "startAutoPlayWhenScrollIdle: not in wifi ");
        }
    }


    /**
     * 点击进入视频落地页
     */
    public void startPlayWhenOnClick(NewsInfo newsInfo, int position, Context context) {
        if (newsInfo == null) {
            Logger.debug(TAG, "startPlayWhenOnClick: info is null");
            return;
        }
        //标记为未在播放
        mIsPlaying = false;
        VideoInfo videoInfo = mVideoMap.get(newsInfo.getNewsArticlrNo());
        // Without a registered VideoInfo the NewsInfo is sent on unchanged.
        if (videoInfo != null) {
            newsInfo.setVideoUrl(videoInfo.getVideoUrl());
            newsInfo.setLastPos(videoInfo.getLastPos());
            newsInfo.setVideoSize(videoInfo.getVideoSize());
        }
        jumpToNewsDetail(newsInfo, context);
    }


    /**
     * 停止当前正在播放的视频
     */
    public void stopPlayView(String videoId) {
        Logger.debug(TAG, "stopPlayingCurrentVideo, mIsPlaying: " + mIsPlaying + ", mCurrentPlayingVideoId: " + mCurrentPlayingVideoId
                + " stop newsId: " + videoId);
        // A non-matching id is a no-op; on a match the state is reset even when no view is found
        // to stop.
        if (mIsPlaying && TextUtils.equals(videoId, mCurrentPlayingVideoId)) {
            VideoInfo videoInfo = mVideoMap.get(mCurrentPlayingVideoId);
            if (videoInfo != null && videoInfo.getNewsVideoView() != null) {
                videoInfo.getNewsVideoView().stopVideoPlay(videoId);
            }
            mIsPlaying = false;
            mCurrentPlayingVideoId = null;
        }
    }

    private void jumpToNewsDetail(NewsInfo newsInfo, Context context) {
        try {
            Intent intent = new Intent();
            intent.putExtra("single_news_info", newsInfo);
            intent.putExtra("picture_mode", "");
            intent.putExtra("news_title_status", "");
            // NEW_TASK lets the start work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity");
            context.startActivity(intent);
        } catch (Exception er) {
            Logger.error(TAG, "jumpToNewsDetail activity error", er);
        }
    }

    public void checkAutoPlayValue() {
        Logger.debug(TAG, "start query auto play value");
    }

    public String getCurrentPlayingVideoId() {
        return mCurrentPlayingVideoId;
    }

    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }


    /**
     * 清除所有视频信息
     */
    public void clearAllVideoInfo() {
        Logger.debug(TAG, "clearAllVideoInfo");
        // Playing-state fields are left as they are, so a later stopPlayView finds no VideoInfo
        // and only resets the flags.
        mVideoMap.clear();
    }

    public void clearAutoVideoMap() {
        Logger.debug(TAG, "clearAutoVideoMap: ");
        mAutoVideoMap.clear();
    }



}
