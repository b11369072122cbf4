// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// process-wide player settings; the user agent is built from the app id and the platform.
package com.vivo.playersdk.common;

import android.content.Context;
import android.os.Build;

public final class PlaySDKConfig {
    private static final PlaySDKConfig INSTANCE = new PlaySDKConfig();
    private Context context;
    private PlayerTypeConfig typeConfig = new PlayerTypeConfig();
    private boolean debug;
    private boolean forceUseSurfaceView;
    private boolean reusePlayer;
    private boolean useBlockingProxy;
    private boolean multiplePreload;
    private boolean clearSurface;
    private int redirectTimeOut = 10000;

    public static PlaySDKConfig getInstance() { return INSTANCE; }

    public static class PlayerTypeConfig {
        public boolean exoEnable = true;
        public boolean ijkEnable;
        public boolean mediaPlayerEnable = true;
    }

    public void init(Context context, PlayerTypeConfig config) {
        this.context = context != null ? context.getApplicationContext() : null;
        if (config != null) typeConfig = config;
    }
    public Context getContext() { return context; }
    public PlayerTypeConfig getPlayerTypeConfig() { return typeConfig; }
    public String getUserAgent() { return getDefaultUserAgent(context != null ? context.getPackageName() : "com.vivo.popcorn"); }
    public String getDefaultUserAgent(String appId) {
        return appId + " (Linux;Android " + Build.VERSION.RELEASE + ") PlayerSdk";
    }
    public boolean isDebug() { return debug; }
    public void setDebugLogEnabled(boolean enabled) { debug = enabled; }
    public boolean isForceUseSurfaceView() { return forceUseSurfaceView; }
    public void setForceUseSurfaceView(boolean v) { forceUseSurfaceView = v; }
    public boolean shouldReusePlayer() { return reusePlayer; }
    public void setReusePlayer(boolean v) { reusePlayer = v; }
    public boolean isUseBlockingProxy() { return useBlockingProxy; }
    public void setUseBlockingProxy(boolean v) { useBlockingProxy = v; }
    public boolean isMultiplePreload() { return multiplePreload; }
    public void setMultiplePreload(boolean v) { multiplePreload = v; }
    public boolean shouldClearSurface() { return clearSurface; }
    public int getRedirectTimeOut() { return redirectTimeOut; }
    public void setRedirectTimeOut(int ms) { redirectTimeOut = ms; }
}
