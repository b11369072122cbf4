/*
 * Holds one video's playback data and hands it to the play engine through the IPlayModel methods,
 * which use the video id as the unique id, cache key and uuid and the video URL as the address.
 * The URL has a validity window: the constructor sets an expiry thirty minutes ahead, setValidTime
 * and setExpiryDate move it, and isValidVideoUrl checks both the URL and the expiry. setVideoUrl
 * and setInvalidUrl keep the URL and the invalid flag in step. The video view and the feed ad view
 * are held only through weak references, so this model does not keep those views alive.
 */
package com.vivo.mirafen.news.video.info;

import android.text.TextUtils;

import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView;
import com.vivo.mirafen.news.video.widget.DefaultVideoView;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;

import app.log.AppLog;

import java.lang.ref.WeakReference;

/**
 * Implements Cloneable so getCopy can use Object.clone, which copies every field shallowly;
 * strings and weak references are shared between the original and the copy.
 */
public class VideoInfo implements IPlayModel, Cloneable {
    /**
     * Values held in status; a new instance starts at STATUS_STOP.
     */
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_STOP = 0;
    public static final int STATUS_END = 2;
    /**
     * Defaults to 2 in the constructor; subclasses can read it directly because it is protected.
     */
    protected int category;
    protected String touTiaoCardReqId;
    protected String touTiaoReqId;
    private static final String TAG = "VideoInfo";
    public static final String VIDEO_TYPE_M3U8 = "m3u8";
    public static final String VIDEO_URL_TYPE_HTTP = "http";
    /**
     * Defaults to 99 in the constructor.
     */
    protected int recSource;
    private String videoId;
    private long lastPos = 0;
    private int videoSize = 0;
    private String videoUrl;
    private String source;
    /**
     * Absolute wall-clock time in milliseconds; once the clock passes it, isValidVideoUrl returns
     * false even if a URL is set.
     */
    private long expiryDate;
    private long rate;
    private int status = STATUS_STOP;
    private String codec;
    /**
     * Set by setInvalidUrl(true), which also clears videoUrl, and reset to false by every
     * setVideoUrl call.
     */
    private boolean isInvalidUrl;
    private boolean isVolumnOn;
    private boolean isManualPlay;
    private String defaultImageUrl;
    private boolean isPortrait;

    private String fromPackage;

    private boolean mIsVideoChannel = false;
    /**
     * Weak, so a recycled ad view can be collected while this model is still cached; the getter
     * then returns null.
     */
    private WeakReference<BaseNativeAdView> feedAdImageViewWeak;
    private String title;
    private String meanVolume;
    private String maxVolume;
    private String adScene;
    private int adPictureShowTime;
    private WeakReference<DefaultVideoView> videoViewWeak;
    public VideoInfo() {
        recSource = 99;
        category = 2;
        // The product is computed in int as 1,800,000 ms, well inside int range, and then added to
        // the long clock value.
        expiryDate = System.currentTimeMillis() + 30 * 60 * 1000;//默认30分钟过期
    }

    public String getFromPackage() {
        return fromPackage;
    }

    public void setFromPackage(String fromPackage) {
        this.fromPackage = fromPackage;
    }

    public boolean getIsVideoChannel() {
        return mIsVideoChannel;
    }

    public void setIsVideoChannel(boolean isVideoChannel) {
        this.mIsVideoChannel = isVideoChannel;
    }

    public int getAdPictureShowTime() {
        return adPictureShowTime;
    }

    public void setAdPictureShowTime(int adPictureShowTime) {
        this.adPictureShowTime = adPictureShowTime;
    }

    public String getAdScene() {
        return adScene;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    /** Only ad views set an ad scene, so a video with one is an ad video. */
    public boolean isVideoAd() {
        return !TextUtils.isEmpty(adScene);
    }

    public String getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(String maxVolume) {
        this.maxVolume = maxVolume;
    }

    public String getMeanVolume() {
        return meanVolume;
    }

    public void setMeanVolume(String meanVolume) {
        this.meanVolume = meanVolume;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTouTiaoReqId() {
        return touTiaoReqId;
    }

    public void setTouTiaoReqId(String touTiaoReqId) {
        this.touTiaoReqId = touTiaoReqId;
    }

    public String getTouTiaoCardReqId() {
        return touTiaoCardReqId;
    }

    public void setTouTiaoCardReqId(String touTiaoCardReqId) {
        this.touTiaoCardReqId = touTiaoCardReqId;
    }


    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public boolean isVolumnOn() {
        return isVolumnOn;
    }

    public void setVolumnOn(boolean volumnOn) {
        isVolumnOn = volumnOn;
    }

    public boolean isManualPlay() {
        return isManualPlay;
    }

    public void setManualPlay(boolean manualPlay) {
        isManualPlay = manualPlay;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRate() {
        return rate;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    /**
     * Takes an absolute millisecond timestamp, unlike setValidTime, which takes a count of seconds
     * from now.
     */
    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setValidTime(long time) {
        // time is in seconds and is a long, so the multiply runs in long; for example 600 gives an
        // expiry 600,000 ms after the current time.
        this.expiryDate = System.currentTimeMillis() + time * 1000;
    }

    public boolean isValidVideoUrl() {
        // Needs both a non-empty URL and an expiry still in the future, so a URL cleared by
        // setInvalidUrl(true) always reads as invalid.
        if (!TextUtils.isEmpty(videoUrl) && expiryDate > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String playVideoUniqId() {
        return videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }

    @Override
    public String cacheKey() {
        return videoId;
    }

    @Override
    public String address() {
        return videoUrl;
    }

    @Override
    public PlayContext ctx() {
        // Every instance passes the same module string to look up its play context.
        return PlayContext.getCtxByModule("com.vivo.mirafen");
    }

    @Override
    public String uuid() {
        return videoId;
    }

    @Override
    public int getImagePosition() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public String getShareUrl() {
        return null;
    }

    @Override
    public boolean canCache() {
        // With no cache key, nothing is cached.
        if (TextUtils.isEmpty(this.cacheKey())) {
            return false;
        }
        String address = this.address();
        // A non-empty address must start with "http", which also admits "https"; an empty or null
        // address passes this check and the next one.
        if (!TextUtils.isEmpty(address) && !address.startsWith(VIDEO_URL_TYPE_HTTP)) {
            AppLog.info(TAG, "url not starts with http, do not cache: " + address);
            return false;
        }
        if (!TextUtils.isEmpty(address) && address.contains(VIDEO_TYPE_M3U8)) {
            AppLog.info(TAG, "video type is " + VIDEO_TYPE_M3U8 + address);
            return false;
        }
        return true;
    }

    @Override
    public String maxVolume() {
        return null;
    }

    @Override
    public String meanVolume() {
        return null;
    }

    @Override
    public boolean useMultiBitrate() {
        return false;
    }

    @Override
    public void setUseProxy(boolean b) {

    }

    @Override
    public String browserReqString() {
        return null;
    }

    public int getRecSource() {
        return recSource;
    }

    public void setRecSource(int recSource) {
        this.recSource = recSource;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getLastPos() {
        return lastPos;
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        // Any new URL clears the invalid flag, even when the new URL is null or empty.
        this.videoUrl = videoUrl;
        this.isInvalidUrl = false;
    }

    public boolean isInvalidUrl() {
        return isInvalidUrl;
    }

    public void setInvalidUrl(boolean invalid) {
        this.isInvalidUrl = invalid;
        // Only marking the URL invalid clears it; setInvalidUrl(false) leaves videoUrl as it was.
        if (invalid) {
            this.videoUrl = null;
        }
    }

    public DefaultVideoView getNewsVideoView() {
        // Returns null both when no view was ever set and when the weakly held view has been
        // collected, so callers must null-check.
        if (videoViewWeak != null) {
            return videoViewWeak.get();
        }
        return null;
    }

    public void setNewsVideoView(DefaultVideoView videoView) {
        // A null view drops the reference rather than wrapping null, which keeps the getter's null
        // check sufficient.
        if (videoView == null) {
            this.videoViewWeak = null;
        } else {
            this.videoViewWeak = new WeakReference<>(videoView);
        }
    }

    public void setFeedAdImageView(BaseNativeAdView feedAdImageView) {
        if (feedAdImageView == null) {
            this.feedAdImageViewWeak = null;
        } else {
            this.feedAdImageViewWeak = new WeakReference<>(feedAdImageView);
        }
    }

    public BaseNativeAdView getFeedAdImageView() {
        if (feedAdImageViewWeak != null) {
            return feedAdImageViewWeak.get();
        }
        return null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    @Override
    public String toString() {
        // Leaves out the title, package, ad fields, default image URL and view references.
        return "VideoInfo{" +
                "isVolumnOn=" + isVolumnOn +
                ", videoId='" + videoId + '\'' +
                ", lastPos=" + lastPos +
                ", videoSize=" + videoSize +
                ", videourl=" + videoUrl +
                ", isProtarit=" + isPortrait +
                ", source=" + source +
                ", expiryDate=" + expiryDate +
                ", rate=" + rate +
                ", status=" + status +
                ", codec=" + codec +
                ", recSource=" + recSource +
                ", touTiaoReqId=" + touTiaoReqId +
                ", touTiaoCardReqId=" + touTiaoCardReqId +
                ", category=" + category +
                ", meanVolume=" + meanVolume +
                ", maxVolume=" + maxVolume +
                '}';
    }


    /**
     * Returns a shallow copy, or logs the error and returns null if clone throws, so callers must
     * handle null.
     */
    public VideoInfo getCopy() {
        try {
            return (VideoInfo) clone();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getCopy error!", e);
        }
        return null;
    }
}
