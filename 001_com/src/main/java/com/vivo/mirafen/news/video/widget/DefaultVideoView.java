/*
 * Abstract base for the feed's video views: a rounded layout that also acts as the player
 * controller, the player event listener and a video container root. Apart from
 * onRequestVideoUrlError, every playback, patch-ad and screen method is an empty hook or returns
 * false or null, so subclasses override only what they support. The host feed is reached through a
 * VideoFunction set with setFunction.
 */
package com.vivo.mirafen.news.video.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.ui.widget.viewgroup.RoundedRelativeLayout;

import videoplay.VideoPlayListener;
import videoplay.VideoPlayController;

public abstract class DefaultVideoView extends RoundedRelativeLayout implements VideoPlayController, VideoPlayListener, VideoContainerRoot {

    private final String TAG = "DefaultVideoView";
    /**
     * Protected so subclasses share the same key; it is used as it stands.
     */
    protected final String VIDEO_DELETE = "vidoe_delete";

    /**
     * Kept only for subclasses that still read it; the View's own getContext() returns the context
     * given to the constructors.
     */
    @Deprecated
    protected Context mContext;

    /**
     * Stays null until setFunction is called, so subclasses must check it before calling back into
     * the host feed.
     */
    protected VideoFunction mFunction;

    protected String mVideoId;

    protected String mSource;

    public void playVideoOnClick(boolean showAdGuide, boolean switchScreen2Origin, boolean showFullScreenGuide) {
    }

    public void stopVideoPlay(String from) {
    }

    public void reAddPlayEventListener() {

    }

    @Override
    public void onPlayerEvent(int eventType, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventType, Bundle bundle) {

    }

    /**
     * The only abstract method, so every concrete view must decide how to react when a video URL
     * cannot be fetched for the given uuid.
     */
    public abstract void onRequestVideoUrlError(String uuid, Object o);

    /**
     * Stores the flag before calling the no-argument overload, so a subclass override of
     * startVideoPlay() can read isAutoPlay; for example, startVideoPlay(true) leaves isAutoPlay
     * true for that start.
     */
    public void startVideoPlay(boolean showGuide) {
        isAutoPlay = showGuide;
        startVideoPlay();
    }

    public void startVideoPlay() {

    }

    protected void startPlay() {
    }

    /**
     * Written only by startVideoPlay(boolean); the no-argument startVideoPlay() leaves whatever
     * value the previous call stored.
     */
    protected boolean isAutoPlay = false;


    public void setFunction(VideoFunction videoFunction) {
        mFunction = videoFunction;
    }

    /**
     * Like the other patch-ad queries below, this default reports "not over" or "not showing"
     * until a subclass overrides it.
     */
    public boolean isVideoAdPlayOver() {
        return false;
    }

    public boolean isVideoPodcastPlayOver() {
        return false;
    }

    public void pausePatchAdView() {
    }

    public void resumePatchAdView() {
    }

    public void destroyPatchAdView() {
    }

    public boolean isEndingCardViewShowing() {
        return false;
    }

    public void completePlayPatchAd() {
    }

    public NewsPatchNativeView getPatchAdView() {
        return null;
    }

    public void playLastItemVideo() {
    }

    public void updateLastPos() {

    }

    public void switchScreen(boolean toFull, boolean isPlaying, int progress) {

    }

    public NewsPatchNativeView getPlayingPatchAdView() {
        return null;
    }

    public DefaultVideoView(Context context) {
        super(context);
    }

    public DefaultVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DefaultVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Receives the news uuid and a time value to record as that item's last play position.
     */
    public interface OnUpdateVideoLastPosListener {
        void onUpdateVideoLastPos(String newsUuid, int newTime);
    }

    /**
     * Registered through VideoFunction.observeVideoFeedSizeChanged and called with the new feed
     * size.
     */
    public interface VideoFeedSizeListener {
        void onVideoFeedSizeChanged(int feedSize);
    }

    /**
     * Callbacks that a video view uses to query and drive its host feed: resume and focus state,
     * scrolling, feed size, looking up the next item by position and counting podcast plays.
     */
    public interface VideoFunction {

        boolean isOnResume();

        void onFirstFrameCallback();

        void setVideoViewFocused(boolean focused);

        boolean isVideoViewFocused();

        void scrollItemToTop(int position);

        int getVideoFeedSize();

        /**
         * Returns the feed item after the given position; the non-ad variant below skips ad
         * entries.
         */
        NewsInfo getNextVideoFeedInfo(int position);

        NewsInfo getNextNonAdVideoFeedInfo(int position);


        void resetVideoPodcastPlayCount();

        boolean isVideoPodcastPlayOver();

        void observeVideoFeedSizeChanged(VideoFeedSizeListener listener);

        void notifyDataChanged(NewsInfoWrapper uuid);
    }

}
