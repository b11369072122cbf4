package com.vivo.playengine.engine;

import com.vivo.playengine.model.IPlayModel;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * What the engines share across instances: the engine that opened playback last, and the player,
 * url and cache key of the playback running now. Engines set these when they open a video and
 * clear them on release; preload strategies read them to keep away from the playing video.
 */
public class VivoVideoEngineShareData {
    private static volatile IRealPlayer sLastOpenPlaySdk;
    private static volatile UnitedPlayer sCurrentPlayer;
    private static volatile String sCurrentPlayUrl;
    private static volatile String sCurrentCacheKey;

    public static IRealPlayer getLastOpenPlaySdk() {
        return sLastOpenPlaySdk;
    }

    public static void setLastOpenPlaySdk(IRealPlayer realPlayer) {
        sLastOpenPlaySdk = realPlayer;
    }

    public static UnitedPlayer getCurrentPlayer() {
        return sCurrentPlayer;
    }

    public static void setCurrentPlayer(UnitedPlayer player) {
        sCurrentPlayer = player;
    }

    public static String getCurrentPlayUrl() {
        return sCurrentPlayUrl;
    }

    public static void setCurrentPlayUrl(String url) {
        sCurrentPlayUrl = url;
    }

    public static String getCurrentCacheKey() {
        return sCurrentCacheKey;
    }

    public static void setCurrentCacheKey(String cacheKey) {
        sCurrentCacheKey = cacheKey;
    }

    /**
     * Whether the last opened video was played through the cache proxy.
     */
    public static boolean getLastPlayUseProxy() {
        IRealPlayer realPlayer = sLastOpenPlaySdk;
        IPlayModel bean = realPlayer == null ? null : realPlayer.getCurrentBean();
        return bean != null && bean.canCache() && bean.ctx() != null && bean.ctx().isUseProxyDataSource();
    }

    /**
     * Forgets the playback running now (player, url, cache key) and the last opened engine.
     */
    public static void forceClearPlayInfo() {
        sCurrentPlayer = null;
        sCurrentPlayUrl = null;
        sCurrentCacheKey = null;
        sLastOpenPlaySdk = null;
    }

    public static void destroy() {
        forceClearPlayInfo();
    }
}
