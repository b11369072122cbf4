// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the bag of settings a caller hands to the player; plain fields with getters and setters.
package com.vivo.playersdk.model;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

public class PlayerParams {
    private String playUrl;
    private String proxyUrl;
    private String contentId;
    private String appId = "com.vivo.popcorn";
    private String cacheKey;
    private String title;
    private String userAgent;
    private String seedUrl;
    private String shareUrl;
    private String traceId;
    private String mpdContent;
    private DashManifest dashManifest;
    private FileDescriptor fileDescriptor;
    private Map<String, String> requestProperties = new HashMap<>();
    private long bookmarkPoint;
    private boolean cacheMedia;
    private boolean disableProxy;
    private boolean useProxyCache;
    private boolean useProxyDataSource;
    private boolean startProxyCache;
    private boolean useRangeRequest;
    private boolean usePcdn;
    private boolean useMpdContent;
    private boolean supportUrlRedirect;
    private boolean openTrafficStat;
    private boolean isPreload;
    private boolean retryWhenPreloadTimeOut = true;
    private boolean enableThreadMaxPriority;
    private boolean useCustomLoadControl;
    private boolean useCustomTrackSelector;
    private boolean useFfmpegSoftDecoder;
    private boolean firstChunkLow;
    private boolean checkSurfaceTexture;
    private boolean runInWorkThread;
    private boolean mediaReportEnable = true;
    private boolean disableVideo;
    private boolean useMediaCodec = true;
    private boolean flushPackets;
    private boolean packetBuffering = true;
    private float baseAudioVolume;
    private float meanAudioVolume;
    private float maxAudioVolume;
    private int connectTimeoutMillis = 8000;
    private int readTimeoutMillis = 8000;
    private int continueLoadingCheckIntervalBytes = 1024 * 1024;
    private int formatIndex;
    private int proxyBufferMinBytes;
    private int proxyBufferMaxBytes;
    private int preloadMode = 2;
    private int clearSurfaceSwitch = -1;
    private int callerType;
    private int initFormat;
    private long minDuration;
    private long probeSize = 1024 * 1024;
    private long analyzeDuration = 1_000_000;
    private long analyzeFrameCount;
    private long frameDropCount = 1;
    private long firstFrameLoadCount;
    private long skipLoopFilter = 48;
    private long timeout = 10_000_000;
    private long seiType;
    private long noPktDurationAdjust;

    public PlayerParams() { }
    public PlayerParams(String playUrl) { this.playUrl = playUrl; }

    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
    public String getProxyUrl() { return proxyUrl; }
    public void setProxyUrl(String proxyUrl) { this.proxyUrl = proxyUrl; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String appId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getCacheKey() { return cacheKey; }
    public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public String getSeedUrl() { return seedUrl; }
    public void setSeedUrl(String seedUrl) { this.seedUrl = seedUrl; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getMpdContent() { return mpdContent; }
    public void setMpdContent(String mpdContent) { this.mpdContent = mpdContent; }
    public DashManifest getDashManifest() { return dashManifest; }
    public void setDashManifest(DashManifest dashManifest) { this.dashManifest = dashManifest; }
    public FileDescriptor getFileDescriptor() { return fileDescriptor; }
    public void setFileDescriptor(FileDescriptor fd) { this.fileDescriptor = fd; }
    public Map<String, String> getRequestProperties() { return requestProperties; }
    public void setRequestProperties(Map<String, String> p) { this.requestProperties = p; }
    public long getBookmarkPoint() { return bookmarkPoint; }
    public void setBookmarkPoint(long bookmarkPoint) { this.bookmarkPoint = bookmarkPoint; }
    public boolean isCacheMedia() { return cacheMedia; }
    public void setCacheMedia(boolean cacheMedia) { this.cacheMedia = cacheMedia; }
    public boolean isDisableProxy() { return disableProxy; }
    public void setDisableProxy(boolean disableProxy) { this.disableProxy = disableProxy; }
    public boolean useProxyCache() { return useProxyCache; }
    public void setUseProxyCache(boolean v) { this.useProxyCache = v; }
    public boolean useProxyDataSource() { return useProxyDataSource; }
    public void setUseProxyDataSource(boolean v) { this.useProxyDataSource = v; }
    public boolean isStartProxyCache() { return startProxyCache; }
    public void setStartProxyCache(boolean v) { this.startProxyCache = v; }
    public boolean isUseRangeRequest() { return useRangeRequest; }
    public void setUseRangeRequest(boolean v) { this.useRangeRequest = v; }
    public boolean isUsePcdn() { return usePcdn; }
    public void setUsePcdn(boolean v) { this.usePcdn = v; }
    public boolean isUseMpdContent() { return useMpdContent; }
    public void setUseMpdContent(boolean v) { this.useMpdContent = v; }
    public boolean isSupportUrlRedirect() { return supportUrlRedirect; }
    public void setSupportUrlRedirect(boolean v) { this.supportUrlRedirect = v; }
    public boolean isOpenTrafficStat() { return openTrafficStat; }
    public void setOpenTrafficStat(boolean v) { this.openTrafficStat = v; }
    public boolean isPreload() { return isPreload; }
    public void setIsPreload(boolean v) { this.isPreload = v; }
    public boolean isRetryWhenPreloadTimeOut() { return retryWhenPreloadTimeOut; }
    public void setRetryWhenPreloadTimeOut(boolean v) { this.retryWhenPreloadTimeOut = v; }
    public boolean isEnableThreadMaxPriority() { return enableThreadMaxPriority; }
    public void setEnableThreadMaxPriority(boolean v) { this.enableThreadMaxPriority = v; }
    public boolean isUseCustomLoadControl() { return useCustomLoadControl; }
    public void setUseCustomLoadControl(boolean v) { this.useCustomLoadControl = v; }
    public boolean isUseCustomTrackSelector() { return useCustomTrackSelector; }
    public void setUseCustomTrackSelector(boolean v) { this.useCustomTrackSelector = v; }
    public boolean isUseFfmpegSoftDecoder() { return useFfmpegSoftDecoder; }
    public void setUseFfmpegSoftDecoder(boolean v) { this.useFfmpegSoftDecoder = v; }
    public boolean isFirstChunkLow() { return firstChunkLow; }
    public void setFirstChunkLow(boolean v) { this.firstChunkLow = v; }
    public boolean checkSurfaceTexture() { return checkSurfaceTexture; }
    public void setCheckSurfaceTexture(boolean v) { this.checkSurfaceTexture = v; }
    public boolean runInWorkThread() { return runInWorkThread; }
    public void setRunInWorkThread(boolean v) { this.runInWorkThread = v; }
    public boolean mediaReportEnable() { return mediaReportEnable; }
    public void setMediaReportEnable(boolean v) { this.mediaReportEnable = v; }
    public boolean getDisableVideo() { return disableVideo; }
    public void setDisableVideo(boolean v) { this.disableVideo = v; }
    public boolean useMediaCodec() { return useMediaCodec; }
    public boolean shouldFlushPackets() { return flushPackets; }
    public boolean shouldPacketBuffering() { return packetBuffering; }
    public float getBaseAudioVolume() { return baseAudioVolume; }
    public void setBaseAudioVolume(float v) { this.baseAudioVolume = v; }
    public float getMeanAudioVolume() { return meanAudioVolume; }
    public void setMeanAudioVolume(float v) { this.meanAudioVolume = v; }
    public float getMaxAudioVolume() { return maxAudioVolume; }
    public void setMaxAudioVolume(float v) { this.maxAudioVolume = v; }
    public int getConnectTimeOutMillis() { return connectTimeoutMillis; }
    public void setConnectTimeoutMillis(int v) { this.connectTimeoutMillis = v; }
    public int getReadTimeOutMillis() { return readTimeoutMillis; }
    public void setReadTimeoutMillis(int v) { this.readTimeoutMillis = v; }
    public int getContinueLoadingCheckIntervalBytes() { return continueLoadingCheckIntervalBytes; }
    public void setContinueLoadingCheckIntervalBytes(int v) { this.continueLoadingCheckIntervalBytes = v; }
    public int getFormatIndex() { return formatIndex; }
    public void setFormatIndex(int v) { this.formatIndex = v; }
    public void setProxyBufferSizeBytes(int minBytes, int maxBytes) { proxyBufferMinBytes = minBytes; proxyBufferMaxBytes = maxBytes; }
    public int getProxyBufferMinBytes() { return proxyBufferMinBytes; }
    public int getProxyBufferMaxBytes() { return proxyBufferMaxBytes; }
    public int getPreloadMode() { return preloadMode; }
    public void setPreloadMode(int v) { this.preloadMode = v; }
    public int getClearSurfaceSwitch() { return clearSurfaceSwitch; }
    public void setClearSurfaceSwitch(int v) { this.clearSurfaceSwitch = v; }
    public int getCallerType() { return callerType; }
    public void setCallerType(int v) { this.callerType = v; }
    public int getInitFormat() { return initFormat; }
    public void setInitFormat(int v) { this.initFormat = v; }
    public long getMinDuration() { return minDuration; }
    public void setMinDuration(long v) { this.minDuration = v; }
    public long getProbeSize() { return probeSize; }
    public long getAnalyzeDuration() { return analyzeDuration; }
    public long getAnalyzeFrameCount() { return analyzeFrameCount; }
    public long frameDropCount() { return frameDropCount; }
    public long firstFrameLoadCount() { return firstFrameLoadCount; }
    public long getSkipLoopFilter() { return skipLoopFilter; }
    public long getTimeout() { return timeout; }
    public long getSeiType() { return seiType; }
    public long getNoPktDurationAdjust() { return noPktDurationAdjust; }
}
