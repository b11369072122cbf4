/*
 * Playback data model that the play engine reads through IPlayModel and PlayerTypeProvider. It
 * supplies the address, cache key, caching decision, cache and buffer rates chosen by network
 * type, and the player type and module. Parcelable support writes and reads fields in one fixed
 * order, so the two methods must change together. setPlayerTypeProvider overrides the type and
 * module; module in turn picks the PlayContext returned by ctx. Reading the cache policy through
 * canCache also triggers a single PCDN resource request.
 */
package com.quadedor.news.player.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.news.base.utils.KNNetworkUtils;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.cache.DownloadCacheCenter;

import java.util.List;
import java.util.Objects;

import app.log4.LogUtil2;

/**
 * 播放器播放数据实体
 */
@Keep
public class KNPlayerBean implements Parcelable, Cloneable, IPlayModel, PlayerTypeProvider {

    private static final String TAG = "KNPlayerBean";

    /**
     * m3u8 地址后缀
     */
    private static final String END_M3U8 = ".m3u8";

    /**
     * Returned by cacheDir but not parcelled, so a bean rebuilt from a Parcel has it null.
     */
    public String cacheDir;
    public int replayCnt;

    public int type;
    public int videoType;
    public String title;
    public String nickName;
    public String videoId;
    public String videoUniqueKey; // 视频唯一key，不为空时优先于videoId使用
    public Uri videoUri;
    public Uri coverUri;
    public int coverWidth;
    public int coverHeight;
    public int currentPosition;
    public int retryCount;
    public long urlAvailableTime;

    public double size;

    public String ugcReqId;
    public String mRequestTime;
    public int videoWidth;
    public int videoHeight;
    public int videoTime;
    public float bitrate;
    public int fps;
    public String videoDetailId;
    /**
     * -1 is the default until set, and it survives parcelling.
     */
    public int videoIsTransCoding = -1;
    public String definition;
    public String codec;
    public int isDpVideo;
    public boolean fw;
    public String meanVolume;
    public String maxVolume;
    public String moov;
    /**
     * Defaults to true. setUseProxy overwrites it, and canCache returns it only when the other
     * cache conditions hold.
     */
    public boolean useCache = true;
    // 总时长 单位秒
    public int totalDuration;
    public boolean isImageSet = false;
    public int imageSetMusicBegin;
    public String hostSource;
    public String localProxyUrl; // 本地代理地址
    public String videoFormat;  // 视频格式
    public boolean isImageAd; // 是否是图片广告
    public String hostEntrance; // 上游入口
    public boolean isShowedSmall;

    public String urlType;
    public boolean mHasBitrate;
    public boolean mHasLowerBitrate;
    public boolean mUseBitrate;
    public boolean mUseLowerBitrate;
    public String mSelectedIndex;
    public float mSpeed;

    public String videoFrom; // 视频来源
    public String realReqId;

    public int refreshCnt;

    public String tag;

    /**
     * Neither this list nor mLastSelectedPlayInfo is parcelled. clone shares the same list
     * instance.
     */
    public List<PlayInfo> playInfos; // 清晰度信息
    public PlayInfo mLastSelectedPlayInfo; // 上一次选中的PlayInfo
    public boolean usePcdnByServer; // 服务端下发的是否使用pcdn
    /**
     * Set once the PCDN resource has been sent, so later canCache calls do not send again. It is
     * parcelled, so a copy from a Parcel does not send either.
     */
    private boolean mRequestPcdn; // 是否已请求了pcdn
    public float wifiCacheRate;
    public float notWifiCacheRate;
    public float wifiBufferRate;
    public float notWifiBufferRate;
    public int wifiCacheCount;
    public int notWifiCacheCount;
    public long playParamsTimeout; // 播放参数过期时间
    public boolean isHorizontalAd; // 是否是横版广告

    /**
     * Transient and not parcelled. These are filled by setPlayerTypeProvider, or lazily by
     * getPlayerType for the type.
     */
    private transient PlayerType mPlayerType;
    private transient String mPlayerModule;

    public static class PlayInfo {
    }

    public KNPlayerBean() {
    }

    /**
     * Returns true when no timeout is set (<= 0) or when the current time has reached it. The rate
     * and count getters then return 0. For example, with playParamsTimeout = now + 60000 this is
     * false, so the server-sent WiFi or mobile values are used until that moment passes.
     */
    private boolean isValidPlayParams() {
        return this.playParamsTimeout <= 0 || (System.currentTimeMillis() >= this.playParamsTimeout);
    }

    private boolean isM3u8() {
        if (!TextUtils.isEmpty(videoFormat)) {
            return true;
        }
        if (videoUri != null && videoUri.toString().contains(END_M3U8)) {
            return true;
        }
        return false;
    }

    /**
     * Sends the resource at most once per bean. Sending requires a non-empty address, PCDN enabled
     * for the double-column module in PCdnSdkManager, and the server flag usePcdnByServer. The
     * resource is keyed by playVideoUniqId, the same key as the cache.
     */
    private void requestPcdn(String methodName) {
        if (TextUtils.isEmpty(this.address())) {
            return;
        }
        if (!mRequestPcdn
                && PCdnSdkManager.getInstance().isUsePCdn("com.quadedor.news.double.column")
                && this.isUsePcdn()) {
            DownloadCacheCenter.sendPcdnResource("com.quadedor.news.double.column", playVideoUniqId(), this.address());
            mRequestPcdn = true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in KNPlayerBean(Parcel) field for field.
     * Booleans travel as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.videoType);
        dest.writeString(this.title);
        dest.writeString(this.nickName);
        dest.writeString(this.videoId);
        dest.writeString(this.videoUniqueKey);
        dest.writeParcelable(videoUri, flags);
        dest.writeParcelable(coverUri, flags);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
        dest.writeInt(this.currentPosition);
        dest.writeInt(this.retryCount);
        dest.writeLong(this.urlAvailableTime);
        dest.writeDouble(this.size);
        dest.writeString(this.ugcReqId);
        dest.writeString(this.mRequestTime);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.videoTime);
        dest.writeFloat(this.bitrate);
        dest.writeInt(this.fps);
        dest.writeString(this.videoDetailId);
        dest.writeInt(this.videoIsTransCoding);
        dest.writeString(this.definition);
        dest.writeString(this.codec);
        dest.writeInt(this.isDpVideo);
        dest.writeByte(this.fw ? (byte) 1 : (byte) 0);
        dest.writeString(this.meanVolume);
        dest.writeString(this.maxVolume);
        dest.writeString(this.moov);
        dest.writeByte(this.useCache ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalDuration);
        dest.writeByte(this.isImageSet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageSetMusicBegin);
        dest.writeString(this.hostSource);
        dest.writeString(this.localProxyUrl);
        dest.writeString(this.videoFormat);
        dest.writeByte(this.isImageAd ? (byte) 1 : (byte) 0);
        dest.writeString(this.hostEntrance);
        dest.writeByte(isShowedSmall ? (byte) 1 : (byte) 0);
        dest.writeString(this.urlType);
        dest.writeByte(mHasBitrate ? (byte) 1 : (byte) 0);
        dest.writeByte(mHasLowerBitrate ? (byte) 1 : (byte) 0);
        dest.writeByte(mUseBitrate ? (byte) 1 : (byte) 0);
        dest.writeByte(mUseLowerBitrate ? (byte) 1 : (byte) 0);
        dest.writeString(mSelectedIndex);
        dest.writeFloat(mSpeed);
        dest.writeString(this.videoFrom);
        dest.writeString(this.realReqId);
        dest.writeInt(this.refreshCnt);
        dest.writeString(this.tag);
        dest.writeByte(this.usePcdnByServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mRequestPcdn ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.wifiCacheRate);
        dest.writeFloat(this.notWifiCacheRate);
        dest.writeFloat(this.wifiBufferRate);
        dest.writeFloat(this.notWifiBufferRate);
        dest.writeInt(this.wifiCacheCount);
        dest.writeInt(this.notWifiCacheCount);
        dest.writeLong(this.playParamsTimeout);
        dest.writeByte(this.isHorizontalAd ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Any byte read non-zero
     * becomes true.
     */
    protected KNPlayerBean(Parcel in) {
        this.type = in.readInt();
        this.videoType = in.readInt();
        this.title = in.readString();
        this.nickName = in.readString();
        this.videoId = in.readString();
        this.videoUniqueKey = in.readString();
        this.videoUri = in.readParcelable(Uri.class.getClassLoader());
        this.coverUri = in.readParcelable(Uri.class.getClassLoader());
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
        this.currentPosition = in.readInt();
        this.retryCount = in.readInt();
        this.urlAvailableTime = in.readLong();
        this.size = in.readDouble();
        this.ugcReqId = in.readString();
        this.mRequestTime = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoTime = in.readInt();
        this.bitrate = in.readFloat();
        this.fps = in.readInt();
        this.videoDetailId = in.readString();
        this.videoIsTransCoding = in.readInt();
        this.definition = in.readString();
        this.codec = in.readString();
        this.isDpVideo = in.readInt();
        this.fw = in.readByte() != 0;
        this.meanVolume = in.readString();
        this.maxVolume = in.readString();
        this.moov = in.readString();
        this.useCache = in.readByte() != 0;
        this.totalDuration = in.readInt();
        this.isImageSet = in.readByte() != 0;
        this.imageSetMusicBegin = in.readInt();
        this.hostSource = in.readString();
        this.localProxyUrl = in.readString();
        this.videoFormat = in.readString();
        this.isImageAd = in.readByte() != 0;
        this.hostEntrance = in.readString();
        this.isShowedSmall = in.readByte() != 0;
        this.urlType = in.readString();
        this.mHasBitrate = in.readByte() != 0;
        this.mHasLowerBitrate = in.readByte() != 0;
        this.mUseBitrate = in.readByte() != 0;
        this.mUseLowerBitrate = in.readByte() != 0;
        this.mSelectedIndex = in.readString();
        this.mSpeed = in.readFloat();
        this.videoFrom = in.readString();
        this.realReqId = in.readString();
        this.refreshCnt = in.readInt();
        this.tag = in.readString();
        this.usePcdnByServer = in.readByte() != 0;
        this.mRequestPcdn = in.readByte() != 0;
        this.wifiCacheRate = in.readFloat();
        this.notWifiCacheRate = in.readFloat();
        this.wifiBufferRate = in.readFloat();
        this.notWifiBufferRate = in.readFloat();
        this.wifiCacheCount = in.readInt();
        this.notWifiCacheCount = in.readInt();
        this.playParamsTimeout = in.readLong();
        this.isHorizontalAd = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; it rebuilds beans through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<KNPlayerBean> CREATOR = new Creator<KNPlayerBean>() {
        @Override
        public KNPlayerBean createFromParcel(Parcel source) {
            return new KNPlayerBean(source);
        }

        @Override
        public KNPlayerBean[] newArray(int size) {
            return new KNPlayerBean[size];
        }
    };

    /**
     * Unlike address, this returns null rather than "" when there is no uri.
     */
    public String getPlayUrl() {
        if (this.videoUri == null) {
            return null;
        }
        return this.videoUri.toString();
    }

    /**
     * True only for the three listed type codes.
     */
    public boolean isAdsType() {
        return type == 3 || type == 6 || type == 57;
    }

    @Override
    public String address() {
        // An empty string here makes requestPcdn skip sending.
        return videoUri != null ? videoUri.toString() : "";
    }

    @Override
    public PlayContext ctx() {
        // The context follows module(), so it changes once a provider has set a module.
        return PlayContext.getCtxByModule(module());
    }

    @Override
    public void setUseProxy(boolean useProxy) {
        this.useCache = useProxy;
    }

    @Override
    public void checkValid(CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResource> callback) {
        // 不做校验
    }

    @Override
    public String browserReqString() {
        return "";
    }

    /**
     * Image ads return null; every other bean returns videoId, which may itself be null.
     */
    @Override
    public String uuid() {
        if (this.isImageAd) {
            return null;
        }
        return this.videoId;
    }

    /**
     * Returns 0 while isValidPlayParams is true. Otherwise it returns the WiFi or non-WiFi rate,
     * checking connectivity on each call.
     */
    @Override
    public float cacheRate() {
        if (isValidPlayParams()) {
            return 0;
        }
        if (KNNetworkUtils.isWifiConnected()) {
            return this.wifiCacheRate;
        } else {
            return this.notWifiCacheRate;
        }
    }

    @Override
    public float bufferRate() {
        if (isValidPlayParams()) {
            return 0;
        }
        if (KNNetworkUtils.isWifiConnected()) {
            return this.wifiBufferRate;
        } else {
            return this.notWifiBufferRate;
        }
    }

    /**
     * Follows the same rule as cacheRate: 0 without live params, otherwise the count for the
     * current network type.
     */
    @Override
    public int cacheCount() {
        if (isValidPlayParams()) {
            return 0;
        }
        if (KNNetworkUtils.isWifiConnected()) {
            return wifiCacheCount;
        } else {
            return notWifiCacheCount;
        }
    }

    @Override
    public String module() {
        if (!TextUtils.isEmpty(this.mPlayerModule)) {
            return this.mPlayerModule;
        }
        return "com.quadedor.news.double.column";
    }

    @Override
    public String cacheDir() {
        return this.cacheDir;
    }

    @Override
    public boolean canCache() {
        // 非 http 地址、没有 videoId 或 m3u8 资源不走缓存
        requestPcdn("canCache");
        if ((videoUri == null || videoUri.toString().startsWith("http"))
                && !TextUtils.isEmpty(videoId) && !isM3u8()) {
            return this.useCache;
        }
        return false;
    }

    /**
     * A non-empty videoUniqueKey replaces videoId. cacheKey and the PCDN request both use this
     * value, so they share one identity.
     */
    @Override
    public String playVideoUniqId() {
        String playVideoUniqId = videoId;
        if (!TextUtils.isEmpty(videoUniqueKey)) {
            playVideoUniqId = videoUniqueKey;
        }
        return playVideoUniqId;
    }

    @Override
    public String cacheKey() {
        return playVideoUniqId();
    }

    @Override
    public boolean isUsePcdn() {
        return this.usePcdnByServer;
    }

    @Override
    public PlayerType getPlayerType() {
        // The first call with no type set fixes UNITED_PLAYER, and later calls return that same
        // value.
        if (mPlayerType != null) {
            return mPlayerType;
        }
        return mPlayerType = PlayerType.UNITED_PLAYER;
    }

    /**
     * A null provider changes nothing. If the provider returns a null type, getPlayerType falls
     * back to UNITED_PLAYER; an empty module makes module() use the default.
     */
    public void setPlayerTypeProvider(PlayerTypeProvider provider) {
        if (provider == null) {
            return;
        }
        mPlayerType = provider.getPlayerType();
        mPlayerModule = provider.module();
    }

    @Override
    public String meanVolume() {
        return this.meanVolume;
    }

    @Override
    public String maxVolume() {
        return this.maxVolume;
    }

    @Override
    public boolean useMultiBitrate() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return this.currentPosition;
    }

    @Override
    public int getImagePosition() {
        return this.imageSetMusicBegin;
    }

    /**
     * totalDuration is in seconds. Multiplying by 1000L does the math in long, so 3,000,000 s
     * gives 3,000,000,000 ms without int overflow.
     */
    @Override
    public long durationMs() {
        return this.totalDuration * 1000L;
    }

    /**
     * Shallow copy: the Uri objects and playInfos are shared with the original. As with
     * KNNewsInput, the catch cannot trigger because the class is Cloneable.
     */
    @Override
    public Object clone() {
        KNPlayerBean bean = null;
        try {
            bean = (KNPlayerBean) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil2.warnThrowable(e);
        }
        return bean;
    }

    /**
     * hashCode and equals both use only title, videoId, videoUri and coverUri. Beans differing in
     * any other field, position included, are equal and hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(title, videoId, videoUri, coverUri);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KNPlayerBean bean = (KNPlayerBean) o;
        return Objects.equals(title, bean.title) && Objects.equals(videoId, bean.videoId)
                && Objects.equals(videoUri, bean.videoUri) && Objects.equals(coverUri, bean.coverUri);
    }

    /**
     * The share url is the local proxy address, which is null unless set.
     */
    @Override
    public String getShareUrl() {
        return localProxyUrl;
    }
}
