/*
 * Process-wide registry that picks a PCDN provider for each playback id, starts it and remembers
 * it, and adds up CDN and peer traffic per id. startPcdn maps provider 1, 2 and 3 to
 * XyvoidPcdnService, QnvoidPcdnService and CncPcdnService. Only a service whose isLoaded returns
 * true is started and stored, so isUsePCdn and getPcdnService find nothing for the others.
 * Services report traffic through setFlowInfo, and getFlowInfo reads it back as a two-slot array.
 * The service and mode maps are plain HashMaps with no locking, while the flow maps are
 * concurrent.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @name PCdnSdkManager.java
 */
public class PCdnSdkManager {

    public static final String PCDN_FLOW_INFO = "pcdn_flow_info";
    public static final String PCDN_MODE = "pcdn_mode";
    public static final String PCDN_PROVIDER = "pcdn_provider";
    public static final int PCDN_MODE_NONE = 0;
    public static final int PCDN_MODE_SDK = 1;
    public static final int PCDN_MODE_P2P = 2;



    public static final String TAG = "XYVodSdkManager";

    /**
     * Keyed by playback id; a later startPcdn with the same id replaces the entry without stopping
     * the old service.
     */
    private final HashMap<String, PCDNService> mUsePCdnMap = new HashMap<>();
    private final HashMap<String, Integer> mPcdnModeMap= new HashMap<>();

    private final ConcurrentHashMap<String, Long> mP2pFlowMap = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Long> mCdnFlowMap = new ConcurrentHashMap<>();

    private PCdnSdkManager() {
    }

    private static class PCdnSdkManagerHolder {
        private static final PCdnSdkManager sInstance = new PCdnSdkManager();
    }

    public static PCdnSdkManager getInstance() {
        return PCdnSdkManagerHolder.sInstance;
    }

    public long[] getFlowInfo(String id) {
        long[] flowInfo = new long[2];
        if (TextUtils.isEmpty(id)) {
            return flowInfo;
        }
        // Slot 0 holds the CDN amount and slot 1 the peer amount; an id that was never reported
        // gives {0, 0}.
        flowInfo[0] = mCdnFlowMap.get(id) == null ? 0 : mCdnFlowMap.get(id);
        flowInfo[1] = mP2pFlowMap.get(id) == null ? 0 : mP2pFlowMap.get(id);

        return flowInfo;
    }

    public PCDNService getPcdnService(String id) {
        return mUsePCdnMap.get(id);
    }

    public boolean isUsePCdn(String id) {
        return mUsePCdnMap.get(id) != null;
    }

    public void netWorkChange(String id, int networkType) {
        final PCDNService pcdfService = PCdnSdkManager.getInstance().getPcdnService(id);
        if (pcdfService != null) {
            pcdfService.onNetworkChange(networkType);
        }
        BBKLog.i(TAG, "netWorkChange : " + networkType);
    }

    public void setFlowInfo(long downCdn, long downP2p, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Adds to the running totals instead of replacing them: with 100 stored and downCdn 50,
        // the CDN entry becomes 150.
        long cdn = mCdnFlowMap.get(id) == null ? 0 : mCdnFlowMap.get(id);
        long p2p = mP2pFlowMap.get(id) == null ? 0 : mP2pFlowMap.get(id);
        mCdnFlowMap.put(id, cdn + downCdn);
        mP2pFlowMap.put(id, p2p + downP2p);
    }

    public void startPcdn(String id, int provider, Context ctx, PCDNParams params) {
        PCDNService pcdnService = null;
        if (provider == 1) {
            pcdnService = new XyvoidPcdnService();
        } else if (provider == 2) {

            if (params instanceof QNPCDNParams) {
                pcdnService = new QnvoidPcdnService(ctx, (QNPCDNParams) params);
            } else {
                throw new IllegalArgumentException("qn pcdn need QNPCDNParams, but is:" + params);
            }

        } else if (provider == 3) {
            pcdnService = new CncPcdnService(ctx);
        }

        // A provider other than 1, 2 or 3 leaves the service null, so nothing is started or stored
        // and no error is raised.
        if (pcdnService != null && pcdnService.isLoaded()) {
            pcdnService.start();
            mUsePCdnMap.put(id, pcdnService);
        }
    }

    /**
     * Stops the service but keeps it in the map, so isUsePCdn still returns true for this id
     * afterwards.
     */
    public void stopPcdn(String id) {
        PCDNService pcdnService = getPcdnService(id);
        if (pcdnService != null) {
            pcdnService.stop();
        }
    }

    /**
     * Provider 2 requires these parameters: token goes into the proxy config, and isDelayInit
     * postpones proxy creation until the first URL request.
     */
    public static class QNPCDNParams implements PCDNParams {
        public int token;
        public boolean isDelayInit;

        public QNPCDNParams(int token) {
            setToken(token);
        }

        public int getToken() {
            return token;
        }

        public boolean isDelayInit() {
            return isDelayInit;
        }

        public void setDelayInit(boolean delayInit) {
            this.isDelayInit = delayInit;
        }

        public void setToken(int token) {
            this.token = token;
        }

        public QNPCDNParams(int token, boolean isDelayInit) {
            this(token);
            this.isDelayInit = isDelayInit;

        }
    }

    public interface PCDNParams {

    }
}
