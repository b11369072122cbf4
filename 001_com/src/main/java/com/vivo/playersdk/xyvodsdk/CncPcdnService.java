/*
 * Adapts the P2PManager singleton to the PCDNService contract. start initialises the manager with
 * the stored context and returns 1 or 0, and stop uninitialises it. getProxyUrl asks the manager
 * to rewrite a playback URL and falls back to the input URL when nothing usable comes back; info
 * reports and network changes are ignored.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.cnc.p2p.sdk.P2PManager;
import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * @name CncPcdnService.java
 */
public class CncPcdnService implements PCDNService {

    private static final String TAG = "CncPcdnService";

    private Context mCtx;

    private static final String TOKEN = "acme";


    public CncPcdnService(Context ctx) {
        mCtx = ctx;
    }

    @Override
    public int start() {
        // The boolean init result becomes 1 for success and 0 for failure, which is the int that
        // callers of start receive.
        int result = P2PManager.getInstance().init(mCtx) ? 1 : 0;
        if (result == 0) {
            BBKLog.e(TAG, "CncPcdnService init failed");
        } else {
            BBKLog.e(TAG, "CncPcdnService init success");
        }
        return result;
    }

    @Override
    public void stop() {
        P2PManager.getInstance().uninit();
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public String getProxyUrl(String url) {
        String proxyUrl = P2PManager.getInstance().loadUrl(url);
        if (TextUtils.isEmpty(proxyUrl)) {
            BBKLog.d(TAG, "proxy url is null");
            return url;
        }
        return proxyUrl;
    }

    @Override
    public void reportInfo(String url, String info) {

    }

    @Override
    public void onNetworkChange(int networkType) {

    }
}
