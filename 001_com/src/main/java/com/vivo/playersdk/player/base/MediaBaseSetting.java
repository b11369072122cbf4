/*
 * Playback settings taken from PlayerParams: caching, proxy use, start position, volume scale,
 * timeouts, user agent and request headers, plus runtime values such as speed, selected track and
 * preload mode. applyParams runs at each playback start and overwrites the params-derived fields.
 * reset restores only speed, volume scale, preload mode, user agent, continueBuffering and request
 * properties.
 */
package com.vivo.playersdk.player.base;

import android.text.TextUtils;

import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.SourceTypeUtil;
import com.vivo.playersdk.model.PlayerParams;

import app.popcorn.PopcornConfig;

import java.util.Map;

public class MediaBaseSetting {
    protected float meanVolume;
    protected float baseVolume;
    protected boolean isLocal;
    protected boolean useProxyDataSource;
    private long startPosition = 0;
    private int preloadMode = 2;
    private int selectedMediaTrack = -1;
    private float playbackSpeed = 1.0f;
    private boolean cacheMedia = false;
    private float volumeScale = 1.0f;
    private boolean useMpdContent = false;

    private boolean continueBuffering = true;

    /**
     * Seeded from the SDK config at construction; applyParams and reset both replace it.
     */
    private String userAgent = PlaySDKConfig.getInstance().getUserAgent();
    private Map<String, String> requestProperties;

    private boolean disableProxy = false;

    /** -1: the SDK config decides whether the surface is cleared; 1: it is cleared; else not. */
    private int clearSurfaceSwitch = -1;

    /**
     * The timeouts and check interval stay 0 until applyParams copies them from the params.
     */
    private int connectTimeOutMillis;
    private int readTimeOutMillis;
    private int continueLoadingCheckIntervalBytes;

    /**
     * Treats base minus mean as a decibel gain and converts it to a linear amplitude, 10^(d/20).
     * For example, base -26 and mean -20 give d = -6 and a scale of about 0.501; a gap within 0.01
     * gives exactly 1.0.
     */
    private float computeVolumeScale() {
        float difference = baseVolume - meanVolume;
        if (Math.abs(difference) > 0.01f) {
            return (float) Math.pow(10, difference / 20);
        } else {
            return 1.0f;
        }
    }

    public void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }

        cacheMedia = params.isCacheMedia();
        disableProxy = params.isDisableProxy();
        useMpdContent = params.isUseMpdContent();
        isLocal = SourceTypeUtil.isLocalSource(params);
        useProxyDataSource = params.useProxyDataSource();

        // 目前如果不是在线，只能禁止缓存
        if (isLocal || !TextUtils.isEmpty(params.getPlayUrl()) && !params.getPlayUrl().startsWith("http")) {
            cacheMedia = false;
        }

        // Only a positive bookmark replaces the start position; otherwise a value set earlier
        // through setStartPosition survives.
        startPosition = params.getBookmarkPoint() > 0 ? params.getBookmarkPoint() : startPosition;
        meanVolume = params.getMeanAudioVolume();
        baseVolume = params.getBaseAudioVolume();
        volumeScale = computeVolumeScale();
        LogEx.i("MediaBaseSetting_VolumeChanged",
                "MeanVolume = " + meanVolume + ", BaseVolume = " + baseVolume + ", ChangeVolume = " + (baseVolume - meanVolume) + " this = " + this);

        connectTimeOutMillis = params.getConnectTimeOutMillis();
        readTimeOutMillis = params.getReadTimeOutMillis();
        continueLoadingCheckIntervalBytes = params.getContinueLoadingCheckIntervalBytes();

        // User agent priority: the params' own value, then the default for the real app id
        // resolved through PopcornConfig, then the SDK config's user agent.
        if (!TextUtils.isEmpty(params.getUserAgent())) {
            userAgent = params.getUserAgent();
        } else if (!TextUtils.isEmpty(params.appId())) {
            String appId = PopcornConfig.getInstance(params.appId()).getRealAppId();
            userAgent = PlaySDKConfig.getInstance().getDefaultUserAgent(appId);
        } else {
            userAgent = PlaySDKConfig.getInstance().getUserAgent();
        }

        // The params' request properties replace any earlier ones, even when they are null.
        setRequestProperties(params.getRequestProperties());
    }

    public int getConnectTimeOutMillis() {
        return connectTimeOutMillis;
    }

    public int getReadTimeOutMillis() {
        return readTimeOutMillis;
    }

    public int getContinueLoadingCheckIntervalBytes() {
        return continueLoadingCheckIntervalBytes;
    }

    public void setPreloadMode(int preloadMode) {
        this.preloadMode = preloadMode;
    }

    public float getBaseVolume() {
        return baseVolume;
    }

    //--------------------------------------------------------------
    //                        Getter Functions
    //--------------------------------------------------------------
    public long getStartPosition() {
        return startPosition;
    }

    public int getSelectedMediaTrack() {
        return selectedMediaTrack;
    }
    public float getMeanVolume() {
        return meanVolume;
    }

    public int getPreloadMode() {
        return preloadMode;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public float getVolumeScale() {
        return volumeScale;
    }

    public boolean isDisableProxy() {
        return disableProxy;
    }

    public boolean isUseMpdContent() {
        return useMpdContent;
    }

    /**
     * startPosition, the volumes, caching, proxy flags, timeouts and clearSurfaceSwitch are left
     * as they are.
     */
    public void reset() {
        volumeScale = 1.0f;
        playbackSpeed = 1.0f;
        preloadMode = 2;
        userAgent = PlaySDKConfig.getInstance().getUserAgent();
        continueBuffering = true;
        requestProperties = null;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isUseProxyDataSource() {
        return useProxyDataSource;
    }

    public boolean isContinueBuffering() {
        return continueBuffering;
    }

    //--------------------------------------------------------------
    //                        Setter Functions
    //--------------------------------------------------------------
    public void setVolume(float meanVolume, float baseVolume) {
        // Both inputs are stored before the scale is recomputed, because computeVolumeScale reads
        // the fields.
        this.meanVolume = meanVolume;
        this.baseVolume = baseVolume;
        this.volumeScale = computeVolumeScale();
    }

    public void setRequestProperties(Map<String, String> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    public void setSelectedMediaTrack(int selectedMediaTrack) {
        this.selectedMediaTrack = selectedMediaTrack;
    }

    /**
     * The same as applyParams, including its null check.
     */
    public void setPlayerParams(PlayerParams params) {
        applyParams(params);
    }

    public int getClearSurfaceSwitch() {
        return clearSurfaceSwitch;
    }

    public void setClearSurfaceSwitch(int clearSurfaceSwitch) {
        this.clearSurfaceSwitch = clearSurfaceSwitch;
    }

    /**
     * getSpeed and setSpeed are aliases of getPlaybackSpeed and setPlaybackSpeed over the same
     * field.
     */
    public float getSpeed() {
        return playbackSpeed;
    }

    public void setSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    /** The volume applied to playback: the scale worked out from the mean and base volumes. */
    public float getVolume() {
        return volumeScale;
    }

    /** The HTTP headers of the source are its request properties. */
    public Map<String, String> getHeaders() {
        return requestProperties;
    }

    /**
     * Writes the same map that getRequestProperties and setRequestProperties use.
     */
    public void setHeaders(Map<String, String> headers) {
        this.requestProperties = headers;
    }

    /** The source is played as DASH when the caller gives the MPD content. */
    public boolean isDash() {
        return useMpdContent;
    }
}
