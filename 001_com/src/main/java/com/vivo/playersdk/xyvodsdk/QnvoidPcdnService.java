/*
 * Wraps a Proxy that is created lazily and under a lock: createProxyIfNull builds it once from the
 * token in QNPCDNParams, a 4000 timeout and the app cache directory. start creates it at once
 * unless delayed init was requested; in that case getProxyUrl creates it on first use. stop closes
 * and clears it, so a later getProxyUrl builds a fresh one.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.qcdn.Proxy;
import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * @name QnvoidPcdnService.java
 */
public class QnvoidPcdnService implements PCDNService {

    private static final String TAG = "QnvoidPcdnService";

    private Context mContext;

    private volatile Proxy mProxy;

    private PCdnSdkManager.QNPCDNParams mQNPCDNParams;


    public QnvoidPcdnService(Context context, PCdnSdkManager.QNPCDNParams params) {
        mContext = context;
        mQNPCDNParams = params;
    }

    /**
     * Being synchronized, together with the volatile field, means concurrent callers create at
     * most one Proxy.
     */
    private synchronized Proxy createProxyIfNull() {
        if (mProxy == null) {
            Proxy.Config config = Proxy.config(mContext)
                    .setTimeout(4000)
                    .setToken(mQNPCDNParams.getToken())
                    .setWorkspace(mContext.getCacheDir().getAbsolutePath());

            mProxy = new Proxy(config);
            BBKLog.e(TAG, "QnvoidPcdnService init success");
        }
        return mProxy;

    }

    @Override
    public int start() {
        // Always returns 1, whether or not the proxy was created in this call.
        if (!mQNPCDNParams.isDelayInit()) {
            createProxyIfNull();
        }
        return 1;

    }

    @Override
    public void stop() {
        Proxy proxy = mProxy;
        if (proxy != null) {
            proxy.close();
            mProxy = null;
        }
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public String getProxyUrl(String url) {
        createProxyIfNull();
        Proxy proxy = mProxy;
        if (proxy == null) {
            BBKLog.d(TAG, "proxy object is null");
            return url;
        }
        String vodUrl = proxy.makeVodUrl(url, 0);
        // An empty result falls back to the original URL, so playback still goes direct.
        if (TextUtils.isEmpty(vodUrl) || proxy.equals(vodUrl)) {
            BBKLog.d(TAG, "proxy url is null");
            return url;
        }
        return vodUrl;
    }

    @Override
    public void reportInfo(String url, String info) {

    }

    @Override
    public void onNetworkChange(int networkType) {

    }
}
