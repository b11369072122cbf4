/*
 * Holds the data that drives playback of one video and picks which stream of it to play. Stream
 * selection runs once through initPlayInfo. It first tries to reuse the stream chosen last time.
 * Otherwise it narrows playInfoList by codec and screen size, then chooses by measured network
 * speed. Each choice is written into the bean's own fields by applyPlayInfo, and onErrorSelectNext
 * drops a failed stream and chooses again. The engine reads the result through address, cacheKey,
 * the cache and buffer rates and getPlayerType. Only part of the fields survive parcelling, and
 * they are read back in the order writeToParcel writes them.
 */
package com.quadedor.vv.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.player.model.LongVideoModel;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.common.PlayerShareCacheUtils;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.cache.DownloadCacheCenter;

import log.Logger;
import util.DisplayUtils;
import utils.ListUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import utils.StringUtils2;
import utils.UriParamUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 用于控制播放器的数据
 *
 */
@SuppressFBWarnings(value = {"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class PlayerBean implements Parcelable, Cloneable, IPlayModel, PlayerTypeProvider {
    private static final String TAG = "PlayerBean";

    // Default module name returned by module(). reportPcdn always uses this constant for the PCDN
    // check and report, even when a provider has set another module name.
    private static final String PLAYER_MODULE = "com.kaixinkan.ugc.video";

    // Content type code: isAd and isSpecialType treat 3, 6 and 57 as ads, and hasExtraPayload
    // checks for 5.
    public int type;
    public int videoType;
    public String title;
    public String subTitle;
    public String videoId;
    /** Set for a video opened from a link: no ad video plays before it on the first load. */
    public boolean notPlayAdVideoWhenFirstLoad;
    public String coverUrl;
    public int sourceType;
    // Key of the stream now in use, written by applyPlayInfo. playVideoUniqId prefers it over
    // videoId, and onErrorSelectNext uses it to find the stream that failed.
    public String videoUniqueKey;
    public String fileName;
    public int videoFlag;
    public boolean flagB;
    // Address actually played; address() and getUriString() expose it, and applyPlayInfo replaces
    // it with the chosen stream's first URL.
    public Uri videoUri;
    public Uri backupUri;
    public int loadCount = 0;
    public int errorCount = 0;
    public int position;
    public int retryCount = 0;
    // Set by applyPlayInfo to now plus the stream's durationSeconds in milliseconds.
    public long expireTime;
    public double fileSize;
    public LongVideoModel longVideoModel;
    // 当前视频被重播的次数
    public int replayCnt;
    public String extraInfo;

    public boolean flagN;
    public boolean flagO;
    public boolean flagP;

    // 默认自动播放
    public boolean autoPlay = true;
    public int sourceFrom;
    public Object extraPayload;

    public String reqString;
    public String authorId;
    public String urlType0;
    public String cover;
    public Integer optionalP0;
    public String reserveX;
    public String reserveY;

    public int height;
    // Width of the current stream; applyPlayInfo writes it together with height0, and
    // filterResolution needs both to be non-zero.
    public int width;
    // Height of the current stream as set by applyPlayInfo, which leaves the separate height field
    // untouched.
    public int height0;
    public int durationSeconds;
    // Bitrate of the current stream in kbps. Speed selection compares candidates with it to set
    // lowBitrateFlag and lowResolutionFlag, and to decide whether the lowest-bitrate fallback may
    // be used.
    public float bitrateKbps;
    public int codecFlag;
    public String selectedKey;
    // -1 when the stream's urlType is unknown, 0 for ORIGINAL, 1 for TRANSCODING; see
    // applyPlayInfo.
    public int originalType = -1;
    public String playUrlExtra0;
    public String codecType;
    public int dpType;
    public boolean flagK0;
    //平均音量
    public String meanVolume;
    //最大音量
    public String maxVolume;
    public String volumeExtra;
    // Defaults to true, so canCache allows caching unless a caller turns it off.
    public boolean useProxy = true;
    public int valueP0;
    public String textExtraQ0;
    // 视频的总时长
    public int videoDurationSeconds;
    public String textExtraS0;
    public String textExtraT0;
    public String textExtraU0;
    public boolean flagV0 = false;
    public String textExtraW0;
    public boolean flagX0 = false;
    public boolean isImageFlag = false;
    public int imagePosition;
    public boolean flagZ0 = false;
    public boolean flagB0 = false;
    public String textC0;
    public String textD0;
    public int valueE0;

    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public boolean flagC1;
    public String textF0;

    public String textG0;
    public int valueH0;
    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public String shareUserKey;
    public String textI0;
    public String textJ0;
    public String textK0;
    public int valueL0;
    public String textM0;
    public String textN0;
    public String textO0;
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public int valueH1;

    public String textQ0;
    public String textR0;
    public String textS0;
    public String browserReq;
    public String shareUrl;
    // 视频格式，可能为空
    public String formatName;
    public boolean isPrivate;
    public String textX0;
    public boolean flagY0;
    // 清晰度参数 ORIGINAL  TRANSCODING
    public String urlTypeName;
    public String seedUrl;
    public int valueR1;
    public String seedToken;
    public String seedChannelId;

    // Zero until initPlayInfo first runs; any other value makes initPlayInfo return at once. It is
    // parcelled, so a restored bean does not select again.
    public long startTime;
    // Filled either by setPlayerTypeProvider or lazily by getPlayerType. Being transient, it is
    // rebuilt after parcelling.
    private transient PlayerType playerType;
    private transient String moduleName;
    // Must be true, together with the PCDN manager enabling the module, before reportPcdn sends
    // anything.
    public boolean usePcdn;
    public boolean flagD1;
    public boolean hasH265;
    public boolean lowBitrateFlag;
    // Set when speed selection finds a stream, even one that matches the current key.
    public boolean multiBitrateSelected;
    public boolean lowResolutionFlag;
    // Selection summary written as "candidates_position"; see selectPlayInfoBySpeed for how the
    // position is counted.
    public String selectionKey;
    // Last estimated bandwidth in kbps used by speed selection, or 1 when a lower bitrate was
    // forced.
    public float avgBitrate;
    public String textK1;
    public String textL1;
    // Set only when speed selection switched to a different stream; useMultiBitrate tests it.
    public PlayInfo selectedPlayInfo;
    // Receives the replay count from setReplayCount when present; not parcelled.
    private transient PlayReportExtraBean reportExtra;
    public String textO1;
    public int valueP1;
    public String textR1;
    public String textS1;
    // Makes reportPcdn send at most once per bean. Not parcelled, though clone copies its current
    // value.
    private boolean pcdnReported = false;
    public boolean flagT1;
    public long targetCacheSize;
    public boolean cacheEnabled;
    // Key of the previously played stream; selectPlayInfoById matches it only when flagY1 is set.
    public String lastPlayInfoKey;
    public boolean flagU1;
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public boolean flagU1b;
    public boolean flagV1;
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public boolean flagW1;
    @SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
    public boolean flagX1;
    public boolean flagY1;
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String textF1;
    // 播放列表
    public List<PlayInfo> playInfoList;
    /** The play info last applied (the address in use); not parcelled. */
    public transient PlayInfo playInfo;
    //**************预加载统计****************
    public float cacheRateWifi;
    public float cacheRateMobile;
    public float bufferRateWifi;
    public float bufferRateMobile;
    public int cacheCountWifi;
    public int cacheCountMobile;
    // Epoch milliseconds after which the preload figures are ignored. A value of 0 or less counts
    // as already expired.
    public long expireDeadline;
    // When true, shouldUseProxy returns false whatever the other fields say.
    public boolean flagQ1b;
    public boolean flagQ1;
    // 请求播放地址时带上的来源与应用参数
    public Integer videoReqFrom;
    public String appId;
    public String videoAppId;
    public String openudid;
    // 作者信息
    public String upId;
    public String upSource;
    public String algConcatId;
    public String shareKey;
    public String videoUuid;
    public String enterFrom;
    // 倍速记录的key，为空时按videoId记录
    public String speedKey;
    public String relatedVideoId;
    public String sceneId;
    public String warmupTag;
    public boolean mobileConfirmFlag;
    public boolean mobileFlag;
    public boolean alwaysShowCover;
    public boolean blockStart;
    public boolean autoReplay;
    // 播完后下次从头播放
    public boolean replayFromStart;
    public boolean isCachedVideo;
    public boolean keepVolume;
    public boolean imageMute;
    public boolean forceMute;
    public boolean fromOtherEntry;
    public boolean isNotPlay;
    public boolean isFakeFrame;
    public boolean inMix;
    public boolean isIncentive;
    public boolean forceShowProgress;
    public int playPosition;
    // 浏览上报参数
    public String actionSrc;
    public String channelName;
    public String backup;
    public String cardType;
    public String cardPosition;
    public String scene;
    // 播放上报参数（由 PlayerBeanFactory 从视频数据填入）
    public String requestId;
    public String requestTime;
    public String algId;
    public String clickId;
    public String fromChannelId;
    public String posId;
    public int pageSource;
    public int refreshCnt;
    public boolean firstReq;
    public boolean firstPlay;
    public boolean nativeBusiness;
    public boolean videoTypeFlag;
    public int playPos = -1;
    public float flowSaveMode;
    public String srcAppPackage;
    public String srcAppVersionCode;
    public String category;
    // 合作方 SDK 视频的上报参数
    public int totalDuration;
    public String sdkRequestId;
    public String expTag;
    /** Made for preloading or a silent play: such plays are not reported. */
    public boolean prePlay;
    public boolean silentPlay;
    /** When set, the next play report counts the whole duration as played; the report clears it. */
    public boolean useDurationAsPlayed;

    public PlayerBean() {
    }

    /** Video types 3, 6 and 57 are ads (as OnlineVideo#isAdsType). */
    public boolean isAd() {
        return type == 3 || type == 6 || type == 57;
    }

    /** A bean made only to preload the video, not to play it. */
    public boolean isPreview() {
        return prePlay;
    }

    // A stream with zero bitrate, width or height, or with no key or codec, is never a candidate.
    // Selection and resolution filtering both skip it.
    public static boolean isInvalidPlayInfo(PlayInfo info) {
        return info.bitrate == 0 ||
                info.width == 0 ||
                info.height == 0 ||
                TextUtils.isEmpty(info.uniqueKey) ||
                TextUtils.isEmpty(info.codecType);
    }

    // Sends the PCDN resource once, keyed by playVideoUniqId. It needs a non-empty address, PCDN
    // enabled for PLAYER_MODULE and usePcdn; pcdnReported then blocks later calls.
    private void reportPcdn(String from) {
        if (!TextUtils.isEmpty(address())
                && !pcdnReported
                && PCdnSdkManager.getInstance().isUsePCdn(PLAYER_MODULE)
                && isUsePcdn()
        ) {
            DownloadCacheCenter.sendPcdnResource(PLAYER_MODULE, playVideoUniqId(), address());
            pcdnReported = true;
        }
    }

    // Chooses a stream from the measured speed and applies it when its key differs from the
    // current one. It returns null with no play context, with multi-bitrate off, with no usable
    // bandwidth or with no valid stream, and the bean is then left as it was. Passing true forces
    // the bandwidth to 1 kbps, so only a cached stream or the lowest-bitrate fallback can win.
    private PlayInfo selectPlayInfoBySpeed(boolean shouldLowerBitrate) {
        PlayerType type = getPlayerType();
        PlayContext ctx = ctx();
        if (ctx == null) {
            Logger.d(TAG, "play ctx is null, type: " + type);
            return null;
        }
        if (!ctx.isEnalbeMultiBitrate()) {
            return null;
        }

        // 根据speed, 选择播放地址
        float avgSpeed = VivoVideoEngineUtils.getBitrateEstimate(ctx, 5).networkSpeed;
        // The estimate is logged as KB/s; times 8 gives kbps to compare with stream bitrates. For
        // example, 200 KB/s becomes 1600 kbps.
        float avgBitrate = 8 * avgSpeed;
        if (AppConfig.isDebug()) {
            Logger.d(TAG, "selectPlayInfoBySpeed videoId:" + videoId +
                    ",videoUniqueKey:" + videoUniqueKey +
                    ",bitrate:" + bitrateKbps + " kbps" +
                    ",speed:" + avgSpeed + "KB/s");
        }
        if (shouldLowerBitrate) {
            avgBitrate = 1;
        }
        this.avgBitrate = avgBitrate;
        if (avgBitrate <= 0) {
            return null;
        }

        if (playInfoList == null || playInfoList.size() == 0) {
            return null;
        }

        List<PlayInfo> list = new ArrayList<PlayInfo>(playInfoList.size());
        List<PlayInfo> listHevc = new ArrayList<PlayInfo>(playInfoList.size());

        boolean hasHevc = false;
        boolean lowBitrateFlag = false;
        // Keeps only valid streams and collects the H.265 ones separately. It also records whether
        // any valid stream is lighter than the current bitrate.
        for (PlayInfo info : playInfoList) {
            if (!isInvalidPlayInfo(info)) {
                list.add(info);
                if ("h265".equalsIgnoreCase(info.codecType)) {
                    listHevc.add(info);
                    hasHevc = true;
                }
                if (info.bitrate < bitrateKbps) {
                    lowBitrateFlag = true;
                }
            }
        }
        this.lowBitrateFlag = lowBitrateFlag;
        this.hasH265 = hasHevc;

        if (AppConfig.isDebug()) {
            Logger.d(TAG, "now avg bitrate:" + avgBitrate);
        }
        // On a device that decodes H.265, only H.265 streams are considered once any exist.
        if (DisplayUtils.isSupportH265() && hasHevc) {
            list.clear();
            list.addAll(listHevc);
        }

        if (list.size() == 0) {
            if (AppConfig.isDebug()) {
                Logger.d(TAG, "info list empty");
            }
            return null;
        }

        // Highest score first, so the loop below meets the best stream first.
        Collections.sort(list, (a, b) -> compareScoreDescOther(a, b));

        // 选择出我们需要的 PlayInfo
        PlayInfo found = null;
        int index = 0;
        int size = list.size();
        // The first cached stream wins outright. Otherwise the first stream whose bitrate fits the
        // bandwidth wins, which after sorting is the richest one that fits. Example: current 2000
        // kbps, candidates 3000, 1500 and 800, bandwidth 1600. The 3000 stream is too heavy, 1500
        // fits at position 2, selectionKey becomes "3_2", and lowResolutionFlag is set because
        // 1500 is below 2000.
        for (PlayInfo item : list) {
            index += 1;
            if (isInvalidPlayInfo(item)) {
                continue;
            }
            long cacheSize = VivoVideoEngineUtils.getCacheSize(ctx.getVideoProxyCacheManager(), item.uniqueKey);
            if (cacheSize > 0) {
                found = item;
                Logger.d(TAG, "select by cache");
                // A cache hit records position 0 in selectionKey.
                index = 0;
                break;
            } else if (item.bitrate <= avgBitrate) {
                found = item;
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "select bitrate less than avgBitrate, bitrate:" + item.bitrate
                            + ", avgBitrate:" + avgBitrate + ",content id:" + videoId);
                }
                break;
            }
        }

        // 没有合适的，选择最低的码率
        if (found == null) {
            // Falls back to the lowest-scored stream only when it is lighter than the known
            // current bitrate. With bitrateKbps at 0 nothing is chosen, and the current stream
            // stays.
            PlayInfo last = list.get(list.size() - 1);
            if (!isInvalidPlayInfo(last) && bitrateKbps != 0 && last.bitrate < bitrateKbps) {
                found = last;
                Logger.debugFormat(TAG, "select min bitrate, content id: %s, play url: %s", videoId, found.getFirstUrl());
                index = size;
            }
        }

        if (found != null) {
            multiBitrateSelected = true;
            selectionKey = size + "_" + index;
            // Re-applying the stream already in use is skipped, so selectedPlayInfo stays unset in
            // that case.
            if (!TextUtils.equals(found.uniqueKey, videoUniqueKey)) {
                if (bitrateKbps > 0 && found.bitrate < bitrateKbps) {
                    lowResolutionFlag = true;
                }
                applyPlayInfo(found);
                this.selectedPlayInfo = found;
                if (AppConfig.isDebug()) {
                    Logger.d(TAG, "selected videoId:" + videoId +
                            ",videoUniqueKey:" + videoUniqueKey +
                            ",bitrate:" + bitrateKbps);
                }
            }
        }
        return found;
    }

    // 按上次的 uniqueKey 选择相同的播放信息
    private boolean selectPlayInfoById() {
        if (!flagY1) return false;
        if (TextUtils.isEmpty(lastPlayInfoKey)) return false;
        if (ListUtils.isEmpty(playInfoList)) return false;
        for (PlayInfo info : playInfoList) {
            if (info == null) {
                continue;
            }

            if (TextUtils.equals(info.uniqueKey, lastPlayInfoKey)) {
                applyPlayInfo(info);
                return true;
            }
        }
        return false;
    }

    // The three comparators below are identical and sort by descending getScore.
    private static int compareScoreDesc(PlayInfo a, PlayInfo b) {
        return Float.compare(b.getScore(), a.getScore());
    }

    private static int compareScoreDescAlt(PlayInfo a, PlayInfo b) {
        return Float.compare(b.getScore(), a.getScore());
    }

    private static int compareScoreDescOther(PlayInfo a, PlayInfo b) {
        return Float.compare(b.getScore(), a.getScore());
    }

    // && binds tighter than ||. A stream is HLS when formatName is exactly "m3u8", or when the URI
    // text contains ".m3u8".
    private boolean isM3u8() {

        return !TextUtils.isEmpty(formatName) && "m3u8".equals(formatName)
                || (videoUri != null && videoUri.toString().contains(".m3u8"));
    }

    private boolean isExpired() {
        return expireDeadline <= 0 || System.currentTimeMillis() >= expireDeadline;
    }

    // Copies the chosen stream into the bean fields; a null urlType leaves originalType at -1.
    public void applyPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
        videoUniqueKey = playInfo.uniqueKey;
        width = playInfo.width;
        height0 = playInfo.height;
        expireTime = playInfo.durationSeconds * 1000L + System.currentTimeMillis();
        videoUri = UriParamUtils.parseUri(playInfo.getFirstUrl());
        bitrateKbps = playInfo.bitrate;
        urlTypeName = playInfo.urlType;
        codecType = playInfo.codecType;
        selectedKey = playInfo.uniqueKey;
        originalType = -1;
        targetCacheSize = playInfo.targetCacheSize;
        if ("ORIGINAL".equals(urlTypeName)) {
            originalType = 0;
        } else if ("TRANSCODING".equals(urlTypeName)) {
            originalType = 1;
        }
        playUrlExtra0 = playInfo.extraM;
    }

    // 只初始化一次
    public void initPlayInfo() {
        // startTime doubles as the run-once guard, and it is set before selection begins.
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        // Reusing the previous stream skips all three steps below. Otherwise each step may call
        // applyPlayInfo, and a later step overrides an earlier one. The H.265 filter runs first so
        // that no later step can pick a stream the device cannot decode.
        if (!selectPlayInfoById()) {
            // 如果支持 H.265, 则跳过这次选择
            selectCodecInfo();
            filterResolution();
            // 自适应码率选择
            selectPlayInfoBySpeed(false);
        }
        // Runs on both paths, so the PCDN report uses whichever address was finally applied.
        reportPcdn("selectPlayInfoBySpeed");
    }

    public void setReportExtra(PlayReportExtraBean reportExtra) {
        this.reportExtra = reportExtra;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    // A null provider leaves the defaults.
    public void setPlayerTypeProvider(PlayerTypeProvider playerTypeProvider) {
        if (playerTypeProvider == null) {
            return;
        }
        playerType = playerTypeProvider.getPlayerType();
        moduleName = playerTypeProvider.module();
    }

    // Keeps the report bean in step with the bean's own count when a report bean has been set.
    public void setReplayCount(int replayCount) {
        this.replayCnt = replayCount;
        if (reportExtra != null) {
            reportExtra.replayCnt = replayCount;
        }
    }

    @Override
    public String address() {
        // Returns an empty string rather than null when no URI is set; reportPcdn relies on this
        // emptiness check.
        return videoUri != null ? videoUri.toString() : "";
    }

    public String browserReqString() {
        return browserReq;
    }

    public float bufferRate() {
        if (isExpired()) {
            return 0;
        } else if (NetworkUtils.isWifiConnected()) {
            return bufferRateWifi;
        } else {
            return bufferRateMobile;
        }
    }

    public int cacheCount() {
        if (isExpired()) {
            return 0;
        } else if (NetworkUtils.isWifiConnected()) {
            return cacheCountWifi;
        } else {
            return cacheCountMobile;
        }
    }

    // Returns the shared player cache root only when cacheEnabled is set and the root directory
    // exists; otherwise null.
    public String cacheDir() {
        if (cacheEnabled) {
            File root = PlayerShareCacheUtils.getCacheRootDir(DisplayUtils.getContext());
            if (root != null) {
                String path = root.getPath();
                Logger.d(TAG, "cacheDir path:" + path);
                return path;
            }
        }
        Logger.d(TAG, "cacheDir path null");
        return null;
    }

    // Shares its key with the PCDN report: the stream key when one is set, otherwise videoId.
    public String cacheKey() {
        return playVideoUniqId();
    }

    public float cacheRate() {
        if (isExpired()) {
            return 0;
        } else if (NetworkUtils.isWifiConnected()) {
            return cacheRateWifi;
        } else {
            return cacheRateMobile;
        }
    }

    // Also triggers the one-time PCDN report. Caching is allowed for a missing URI or one starting
    // with "http" (https included), a non-empty videoId and a non-HLS stream. The result then
    // follows useProxy.
    public boolean canCache() {
        reportPcdn("canCache");
        if ((videoUri == null || videoUri.toString().startsWith("http"))
                && !TextUtils.isEmpty(videoId)
                && !isM3u8()
        ) {
            return useProxy;
        }
        return false;
    }

    public void checkValid(final CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResource> r) {
        // isPlayUrlExpired returns true for a usable URL, which is handed back at once;
        // otherwise the callback waits for a refreshed URL and fires only when the observer gets
        // a non-null bean.
        if (OnlineVideoRetryModel.isPlayUrlExpired(this)) {
            r.callback(this);
            return;
        }
        // The PCDN report is attempted on every change, including a null bean.
        OnlineVideoRetryModel.observeValidVideoUrl(TAG, this,
                new OnlineVideoRetryModel.PreconnectObserver() {
                    @Override
                    public void onChanged(@Nullable PlayerBean playerBean) {
                        super.onChanged(playerBean);
                        reportPcdn("checkValid");
                        if (playerBean != null) {
                            r.callback(PlayerBean.this);
                        }
                    }
                });
    }

    @Override
    public Object clone() {
        PlayerBean newPlayerBean = null;
        try {
            newPlayerBean = (PlayerBean) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.printStackTrace(e);
        }
        return newPlayerBean;
    }

    public PlayContext ctx() {
        // Looks up the engine context for module(), so a provider's module name changes which
        // context is used.
        return PlayContext.getCtxByModule(module());
    }

    public long durationMs() {
        // Widened to long before multiplying, so large second counts do not overflow int.
        return videoDurationSeconds * 1000L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerBean bean = (PlayerBean) o;
        // Two beans are equal when title, videoId, videoUri and backupUri all match; stream and
        // position fields are ignored.
        return Objects.equals(title, bean.title) && Objects.equals(videoId, bean.videoId) && Objects.equals(videoUri, bean.videoUri) && Objects.equals(backupUri, bean.backupUri);
    }


    // Does nothing when the list is empty or the device decodes H.265. Otherwise it deletes every
    // H.265 stream from playInfoList. If any stream is left, it applies the one with the highest
    // bitrate, since without H.265 the score equals the bitrate.
    public void selectCodecInfo() {
        if (playInfoList == null || playInfoList.size() == 0) {
            return;
        }

        // 支持 H.265 时不过滤
        boolean result = DisplayUtils.isSupportH265();
        if (result) return;

        List<PlayInfo> list = new ArrayList<PlayInfo>(playInfoList.size());
        for (PlayInfo info : playInfoList) {
            if ("h265".equalsIgnoreCase(info.codecType)) {
                list.add(info);
            }
        }
        playInfoList.removeAll(list);
        if (playInfoList.size() == 0) {
            Logger.d(TAG, "playInfo has no support codecType");
            return;
        }
        Collections.sort(playInfoList, (a, b) -> compareScoreDesc(a, b));
        PlayInfo next = playInfoList.get(0);
        applyPlayInfo(next);
    }

    public long getBitrateKbps() {
        return (long) bitrateKbps;
    }

    public int getCurrentPosition() {
        // A positive saved position under a shared player defers to that player's live position;
        // otherwise the saved value is returned.
        if (position > 0 && shareplayer.SharePlayerCache.isShared(shareUserKey)) {
            Logger.d(TAG, "share_player user last position");
            return shareplayer.SharePlayerCache.getPlayer(shareUserKey).getCurrentPosition();
        } else {
            return position;
        }
    }

    public int getImagePosition() {
        return imagePosition;
    }

    @Override
    public PlayerType getPlayerType() {
        if (playerType != null) {
            return playerType;
        }
        // A bean without a videoId counts as live and gets the IJK player; all others get the
        // united player. The result is cached.
        playerType = isLive() ? PlayerType.IJK_PLAYER : PlayerType.UNITED_PLAYER;
        return playerType;
    }

    /**
     * 在线视频选择预加载时长
     */
    public long getPreloadDurationSeconds() {
        // Read from gray config with a default of 0, which makes useFixedCacheSize return true.
        int preloadDurationSeconds = ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkPreloadDurationSecondsV2, 0);
        Logger.info(TAG, "PreloadParams: video duration = " + durationSeconds
                + ", preload duration = " + preloadDurationSeconds
                + ", bitrate = " + bitrateKbps);
        return preloadDurationSeconds;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getTargetCacheSize() {
        return targetCacheSize;
    }

    public long getVideoDurationSeconds() {
        return videoDurationSeconds;
    }

    // Needs a current width and height0 and a non-empty list. It removes invalid streams, streams
    // whose shorter side exceeds the screen's shorter side, and H.265 streams at a resolution the
    // device cannot decode. The current stream is replaced only when it is itself too large, and
    // then by the top-scored stream that is left.
    public void filterResolution() {
        if (width == 0
                || height0 == 0
                || playInfoList == null
                || playInfoList.size() == 0) {
            return;
        }
        // For a 1080x2400 screen the limit is 1080. A 1440x2560 stream is dropped and a 1080x1920
        // stream is kept.
        int tooHighWidthHeight = Math.min(ResourceUtils.getScreenWidth(), ResourceUtils.getScreenHeight());
        // 小于0异常情况需要排除
        if (tooHighWidthHeight <= 0) {
            return;
        }
        List<PlayInfo> list = new ArrayList<PlayInfo>(playInfoList.size());
        for (PlayInfo info : playInfoList) {
            if (isInvalidPlayInfo(info)) {
                list.add(info);
                continue;
            }

            if (Math.min(info.width, info.height) > tooHighWidthHeight) {
                list.add(info);
            }
            // 过滤不支持该分辨率的 h265
            if (DisplayUtils.isSupportH265() && "h265".equalsIgnoreCase(info.codecType) && !DisplayUtils.isSupportH265Resolution(info.width, info.height)) {
                Logger.info(TAG, "resolution is not support H265");
                list.add(info);
            }
        }
        playInfoList.removeAll(list);
        // If every stream was removed, the current stream is left in place.
        if (playInfoList.size() == 0) {
            return;
        }

        if (Math.min(width, height0) > tooHighWidthHeight) {
            Collections.sort(playInfoList, (a, b) -> compareScoreDescAlt(a, b));
            PlayInfo next = playInfoList.get(0);
            applyPlayInfo(next);
        }
    }

    @Override
    public int hashCode() {
        // Also mixes in position, which equals ignores, so the hex suffix in toString changes as
        // position changes.
        return Objects.hash(title, videoId, videoUri, backupUri, position);
    }

    /**
     * 获取栏目Id
     *
     * @return
     */
    public String getChannelId() {
        // Serialises extraPayload to JSON and reads its "channelId" entry.
        String json = JsonUtils.encode(extraPayload);
        return JsonUtils.getJsonObjectString(json, "channelId");
    }

    @Override
    public boolean isImage() {
        return isImageFlag;
    }

    public boolean isLive() {
        // An empty videoId is taken to mean a live stream; getPlayerType relies on this.
        return TextUtils.isEmpty(videoId);
    }

    public boolean isUsePcdn() {
        return usePcdn;
    }

    public String getUriString() {
        return videoUri == null ? null : videoUri.toString();
    }

    public int getReplayCount() {
        return this.replayCnt;
    }

    public String maxVolume() {
        return this.maxVolume;
    }

    public String meanVolume() {
        return this.meanVolume;
    }

    @Override
    public String module() {
        if (!TextUtils.isEmpty(moduleName)) {
            return moduleName;
        }
        return PLAYER_MODULE;
    }

    // 特殊类型判断
    public boolean isSpecialType() {
        // Same type set as isAd.
        return type == 3 || type == 6 || type == 57;
    }

    public boolean hasExtraPayload() {
        return type == 5 && extraPayload != null;
    }

    public String playVideoUniqId() {
        if (!TextUtils.isEmpty(videoUniqueKey)) {
            return videoUniqueKey;
        }
        return videoId;
    }

    public boolean shouldUseProxy() {
        if (flagQ1b) {
            return false;
        }

        if (sourceType == 1) {
            // Proxy use needs sourceType 1 and flagQ1b unset. Under those, it applies when the
            // feature manager is disabled, or when the URL is supported and the video is not
            // private.
            return !feature.FeatureManager.getInstance().isEnabled() || StringUtils2.isSupportedUrl(getUriString()) && !isPrivate;
        }
        return false;
    }

    public String seedAddress() {
        return seedUrl;
    }

    /**
     * 是否支持设置切片缓存大小
     */
    public boolean useFixedCacheSize() {
        // A preload duration of 0 or less means a fixed cache size is used instead.
        return getPreloadDurationSeconds() <= 0;
    }

    public boolean useMultiBitrate() {
        return selectedPlayInfo != null;
    }

    /**
     * 是否使用range分片预加载
     */
    public boolean useRangeDownload() {
        PlayContext ctx = ctx();
        // Range preloading needs a context with a range fetch config that enables it, and a
        // non-empty videoId that does not start with "st04_".
        return ctx != null && !TextUtils.isEmpty(videoId)
                && ctx.getRangeFetchConfig() != null
                && ctx.getRangeFetchConfig().useRangeFetcher()
                && !videoId.startsWith("st04_");
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public String uuid() {
        // Private videos expose no id.
        if (isPrivate) {
            return null;
        }
        return videoId;
    }

    // One available stream of the video: its resolution, codec, bitrate and URLs. The score ranks
    // H.265 streams first and higher bitrates next.
    public static class PlayInfo {

        public String uniqueKey;
        public int width;
        public int height;
        public String codecType;
        public float bitrate;
        public String urlType;
        public String vtype;
        public String md5;
        public int fileSize;
        public long durationSeconds;
        public String extraH;
        public String extraI;
        public String extraM;
        public List<String> playUrls;
        public long targetCacheSize;
        public double frameRate;
        public float scoreO;
        public float scoreP;
        public float scoreQ;
        public float scoreR;
        public int indexS;
        public int indexT;

        public float getScore() {
            float ret = 0;
            // h265 优先
            if ("h265".equalsIgnoreCase(codecType)) {
                // The H.265 bonus of 1,000,000 outweighs any realistic bitrate. An 800 kbps H.265
                // stream scores 1,000,800, while a 3000 kbps H.264 stream scores 3000.
                ret += 100 * 10000f;
            }
            ret += (bitrate <= 0 ? 0 : bitrate);
            return ret;
        }

        public String getFirstUrl() {
            // Returns null when there are no URLs; applyPlayInfo passes that result straight to
            // the URI parser.
            return playUrls != null && playUrls.size() > 0 ? playUrls.get(0) : null;
        }
    }

    public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
        @Override
        public PlayerBean createFromParcel(Parcel in) {
            return new PlayerBean(in);
        }

        @Override
        public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };

    // Reads fields in exactly the order writeToParcel writes them; a field added to one side must
    // go to the same place in the other. Fields not read here, such as playInfoList and the report
    // parameters, keep their declared defaults.
    protected PlayerBean(Parcel in) {
        type = in.readInt();
        videoType = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        videoId = in.readString();
        coverUrl = in.readString();
        sourceType = in.readInt();
        videoUniqueKey = in.readString();
        fileName = in.readString();
        videoFlag = in.readInt();
        videoUri = in.readParcelable(Uri.class.getClassLoader());
        backupUri = in.readParcelable(Uri.class.getClassLoader());
        loadCount = in.readInt();
        errorCount = in.readInt();
        position = in.readInt();
        retryCount = in.readInt();
        expireTime = in.readLong();
        fileSize = in.readDouble();
        longVideoModel = in.readParcelable(LongVideoModel.class.getClassLoader());
        replayCnt = in.readInt();
        extraInfo = in.readString();
        flagN = in.readByte() != 0;
        flagO = in.readByte() != 0;
        autoPlay = in.readByte() != 0;
        sourceFrom = in.readInt();
        reqString = in.readString();
        authorId = in.readString();
        urlType0 = in.readString();
        cover = in.readString();
        reserveX = in.readString();
        reserveY = in.readString();
        height = in.readInt();
        width = in.readInt();
        height0 = in.readInt();
        durationSeconds = in.readInt();
        bitrateKbps = in.readFloat();
        codecFlag = in.readInt();
        selectedKey = in.readString();
        originalType = in.readInt();
        playUrlExtra0 = in.readString();
        codecType = in.readString();
        dpType = in.readInt();
        flagK0 = in.readByte() != 0;
        meanVolume = in.readString();
        maxVolume = in.readString();
        volumeExtra = in.readString();
        useProxy = in.readByte() != 0;
        valueP0 = in.readInt();
        textExtraQ0 = in.readString();
        videoDurationSeconds = in.readInt();
        textExtraS0 = in.readString();
        textExtraT0 = in.readString();
        textExtraU0 = in.readString();
        flagV0 = in.readByte() != 0;
        textExtraW0 = in.readString();
        flagX0 = in.readByte() != 0;
        isImageFlag = in.readByte() != 0;
        imagePosition = in.readInt();
        flagB0 = in.readByte() != 0;
        textC0 = in.readString();
        textD0 = in.readString();
        valueE0 = in.readInt();
        textF0 = in.readString();
        textG0 = in.readString();
        valueH0 = in.readInt();
        textI0 = in.readString();
        textJ0 = in.readString();
        textK0 = in.readString();
        valueL0 = in.readInt();
        textM0 = in.readString();
        textN0 = in.readString();
        textO0 = in.readString();
        // A presence byte comes before the nullable Integer: 0 means null, 1 means an int follows.
        if (in.readByte() == 0) {
            optionalP0 = null;
        } else {
            optionalP0 = in.readInt();
        }
        textQ0 = in.readString();
        textR0 = in.readString();
        textS0 = in.readString();
        browserReq = in.readString();
        shareUrl = in.readString();
        formatName = in.readString();
        isPrivate = in.readByte() != 0;
        textX0 = in.readString();
        flagY0 = in.readByte() != 0;
        urlTypeName = in.readString();
        // Restoring startTime means a parcelled bean that has already selected a stream will not
        // select again.
        startTime = in.readLong();
        flagD1 = in.readByte() != 0;
        hasH265 = in.readByte() != 0;
        lowBitrateFlag = in.readByte() != 0;
        multiBitrateSelected = in.readByte() != 0;
        lowResolutionFlag = in.readByte() != 0;
        selectionKey = in.readString();
        avgBitrate = in.readFloat();
        textK1 = in.readString();
        textL1 = in.readString();
        textO1 = in.readString();
        valueP1 = in.readInt();
        textR1 = in.readString();
        textS1 = in.readString();
        flagT1 = in.readByte() != 0;
        targetCacheSize = in.readLong();
        textF1 = in.readString();
        cacheRateWifi = in.readFloat();
        cacheRateMobile = in.readFloat();
        bufferRateWifi = in.readFloat();
        bufferRateMobile = in.readFloat();
        cacheCountWifi = in.readInt();
        cacheCountMobile = in.readInt();
        expireDeadline = in.readLong();
        flagQ1b = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(videoType);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(videoId);
        dest.writeString(coverUrl);
        dest.writeInt(sourceType);
        dest.writeString(videoUniqueKey);
        dest.writeString(fileName);
        dest.writeInt(videoFlag);
        dest.writeParcelable(videoUri, flags);
        dest.writeParcelable(backupUri, flags);
        dest.writeInt(loadCount);
        dest.writeInt(errorCount);
        dest.writeInt(position);
        dest.writeInt(retryCount);
        dest.writeLong(expireTime);
        dest.writeDouble(fileSize);
        dest.writeParcelable(longVideoModel, flags);
        dest.writeInt(replayCnt);
        dest.writeString(extraInfo);
        dest.writeByte((byte) (flagN ? 1 : 0));
        dest.writeByte((byte) (flagO ? 1 : 0));
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeInt(sourceFrom);
        dest.writeString(reqString);
        dest.writeString(authorId);
        dest.writeString(urlType0);
        dest.writeString(cover);
        dest.writeString(reserveX);
        dest.writeString(reserveY);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(height0);
        dest.writeInt(durationSeconds);
        dest.writeFloat(bitrateKbps);
        dest.writeInt(codecFlag);
        dest.writeString(selectedKey);
        dest.writeInt(originalType);
        dest.writeString(playUrlExtra0);
        dest.writeString(codecType);
        dest.writeInt(dpType);
        dest.writeByte((byte) (flagK0 ? 1 : 0));
        dest.writeString(meanVolume);
        dest.writeString(maxVolume);
        dest.writeString(volumeExtra);
        dest.writeByte((byte) (useProxy ? 1 : 0));
        dest.writeInt(valueP0);
        dest.writeString(textExtraQ0);
        dest.writeInt(videoDurationSeconds);
        dest.writeString(textExtraS0);
        dest.writeString(textExtraT0);
        dest.writeString(textExtraU0);
        dest.writeByte((byte) (flagV0 ? 1 : 0));
        dest.writeString(textExtraW0);
        dest.writeByte((byte) (flagX0 ? 1 : 0));
        dest.writeByte((byte) (isImageFlag ? 1 : 0));
        dest.writeInt(imagePosition);
        dest.writeByte((byte) (flagB0 ? 1 : 0));
        dest.writeString(textC0);
        dest.writeString(textD0);
        dest.writeInt(valueE0);
        dest.writeString(textF0);
        dest.writeString(textG0);
        dest.writeInt(valueH0);
        dest.writeString(textI0);
        dest.writeString(textJ0);
        dest.writeString(textK0);
        dest.writeInt(valueL0);
        dest.writeString(textM0);
        dest.writeString(textN0);
        dest.writeString(textO0);
        // Writes the presence byte that the constructor reads before optionalP0.
        if (optionalP0 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(optionalP0);
        }
        dest.writeString(textQ0);
        dest.writeString(textR0);
        dest.writeString(textS0);
        dest.writeString(browserReq);
        dest.writeString(shareUrl);
        dest.writeString(formatName);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeString(textX0);
        dest.writeByte((byte) (flagY0 ? 1 : 0));
        dest.writeString(urlTypeName);
        dest.writeLong(startTime);
        dest.writeByte((byte) (flagD1 ? 1 : 0));
        dest.writeByte((byte) (hasH265 ? 1 : 0));
        dest.writeByte((byte) (lowBitrateFlag ? 1 : 0));
        dest.writeByte((byte) (multiBitrateSelected ? 1 : 0));
        dest.writeByte((byte) (lowResolutionFlag ? 1 : 0));
        dest.writeString(selectionKey);
        dest.writeFloat(avgBitrate);
        dest.writeString(textK1);
        dest.writeString(textL1);
        dest.writeString(textO1);
        dest.writeInt(valueP1);
        dest.writeString(textR1);
        dest.writeString(textS1);
        dest.writeByte((byte) (flagT1 ? 1 : 0));
        dest.writeLong(targetCacheSize);
        dest.writeString(textF1);
        dest.writeFloat(cacheRateWifi);
        dest.writeFloat(cacheRateMobile);
        dest.writeFloat(bufferRateWifi);
        dest.writeFloat(bufferRateMobile);
        dest.writeInt(cacheCountWifi);
        dest.writeInt(cacheCountMobile);
        dest.writeLong(expireDeadline);
        dest.writeByte((byte) (flagQ1b ? 1 : 0));
    }

    @Override
    public String toString() {
        return "PlayerBean{" +
                "type=" + type +
                ", videoType=" + videoType +
                ", title='" + title + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoUri=" + videoUri +
                "\', videoUniqueKey=" + videoUniqueKey +
                "\', urlType=" + urlTypeName +
                "\', bitrate:" + bitrateKbps +
                ", isDpVideo:" + dpType +
                '}' + "@0x" + Integer.toHexString(hashCode());
    }

    // Removes the stream now in use, and if several share its key, the last match. Error code
    // 401001 also removes every H.265 stream. Selection then runs again on what is left, and the
    // removals persist in playInfoList. It returns the newly chosen stream, or null when the list
    // is empty or nothing fits.
    public PlayInfo onErrorSelectNext(ErrorInfo errorInfo) {
        if (ListUtils.isEmpty(playInfoList)) {
            return null;
        }
        PlayInfo existInfo = null;
        for (PlayInfo playInfo : playInfoList) {
            if (TextUtils.equals(videoUniqueKey, playInfo.uniqueKey)) {
                existInfo = playInfo;
            }
        }
        if (existInfo != null) {
            playInfoList.remove(existInfo);
        }
        // 该错误码下移除 h265 播放信息
        if (errorInfo != null && TextUtils.equals(errorInfo.main, String.valueOf(401001))) {
            List<PlayInfo> list = new ArrayList<>(playInfoList.size());
            for (PlayInfo info : playInfoList) {
                if ("h265".equalsIgnoreCase(info.codecType)) {
                    list.add(info);
                }
            }
            playInfoList.removeAll(list);
        }

        PlayContext ctx = ctx();
        // A measured speed below 512, the unit logged as KB/s, forces the lowest-bitrate path.
        // Without a context this stays false, and speed selection then returns null anyway.
        boolean shouldLowerBitrate = ctx != null
                && VivoVideoEngineUtils.getBitrateEstimate(ctx, 5).networkSpeed < 512.0f;
        return selectPlayInfoBySpeed(shouldLowerBitrate);
    }
}
