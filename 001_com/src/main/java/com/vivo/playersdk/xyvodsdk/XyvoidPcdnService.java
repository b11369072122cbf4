/*
 * Forwards the PCDNService calls to the static XYVodSDK API. isStarted and isLoaded are static, so
 * the SDK is initialised once per process however many instances exist, and the class check runs
 * only once. reportInfo pulls stats from the SDK and decodes them into XYVodSDKIInfoBean. It then
 * adds the CDN and peer amounts to PCdnSdkManager, using the given URL as the id.
 */
package com.vivo.playersdk.xyvodsdk;

import com.onething.xyvod.XYVodSDK;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;

/**
 * @name XyvoidPcdnService.java
 */
public class XyvoidPcdnService implements PCDNService {

    private static final String TAG = "XyvoidPcdnService";

    private static boolean isStarted = false;
    private static Boolean isLoaded = null;

    public XyvoidPcdnService() {

    }

    /**
     * Whether the SDK classes (and with them its native library) can be loaded; checked once per
     * process.
     */
    @Override
    public boolean isLoaded() {
        if (isLoaded == null) {
            try {
                Class.forName("com.onething.xyvod.XYVodSDK");
                isLoaded = true;
            } catch (Throwable e) {
                BBKLog.i(TAG, "XYVodSDK not loaded : " + e);
                isLoaded = false;
            }
        }
        return isLoaded;
    }

    @Override
    public int start() {
        if (!isStarted) {
            // The INIT result is only logged; start returns 1 even if that result signals failure.
            int result = XYVodSDK.INIT();
            BBKLog.i(TAG, "initXYVodSdk : " + result);
            isStarted = true;
        }
        return 1;
    }

    @Override
    public void stop() {
        // Releases without checking isStarted, and clears the flag so a later start initialises
        // the SDK again.
        int result = XYVodSDK.RELEASE();
        isStarted = false;
        BBKLog.i(TAG, "releaseXYVodSdk : " + result);
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public String getProxyUrl(String url) {
        return XYVodSDK.URL_REWRITE(url, 2);
    }

    @Override
    public void reportInfo(String url, String info) {
        String infoJson = XYVodSDK.GET_INFO(info);
        XYVodSDKIInfoBean infoBean = JsonUtils.decode(infoJson, XYVodSDKIInfoBean.class);
        if (infoBean != null) {
            PCdnSdkManager.getInstance().setFlowInfo(infoBean.downCdn, infoBean.downPeer, url);
        }
    }

    @Override
    public void onNetworkChange(int networkType) {
        XYVodSDK.NETWORK_CHANGED(networkType);
    }
}
