/*
 * Fetches the watch device list from the com.vivo.health package over a vipc databus request and
 * hands the parsed result to a WatchListener. The public requestWatchData first checks that
 * package's metadata version. doRequest then stores the listener, registers an inner server on the
 * remote schema and sends the first fetch. Each call that reaches that server's process triggers
 * another fetch, so results keep arriving at the stored listener until unregisterServer removes
 * the server. The listener and the server are the only shared state, and the server doubles as the
 * registered flag.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchPresenter {
    public static final String ACTION = "action";
    public static final String ACTION_DEVICE_LIST = "ACTION_DEVICE_LIST";
    /**
     * Metadata key read by isSupport; its integer value must be at least 1.
     */
    public static final String MEAT_DATA_VERSION = "health.device.manager.version";
    public static final String PACKAGE = "com.vivo.health";
    public static final String SCHEMA = "biz_device_schema";
    /**
     * Schema the inner server answers on, with the health package named as its content provider;
     * outgoing fetches use SCHEMA instead.
     */
    public static final String SCHEMA_REMOTE = "biz_device_schema_remote";
    private static final String TAG = "WatchPresenter";
    private WatchListener mWatchListener;
    /**
     * Non-null exactly while registered; doRequest and unregisterServer use it as the registration
     * flag.
     */
    private WatchResponseServer mWatchResponseServer;

    private class WatchResponseServer extends Server {
        @Override
        public String getContentProviderPkgName() {
            return "com.vivo.health";
        }

        @Override
        @NonNull
        public String getSchema() {
            return WatchPresenter.SCHEMA_REMOTE;
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            // Uses the listener held at the latest registration; listeners passed to doRequest
            // while registered are not stored.
            WatchPresenter.this.mWatchListener.onFail("[doRequest] onError");
            AppLog.debugLegacy(WatchPresenter.TAG, "[onError] i = " + errorCode + ", s = " + message);
        }

        @Override
        @NonNull
        public Response process(Param param) {
            WatchPresenter.this.requestWatchData();
            // The fetch result reaches the listener later; the reply returned here only echoes the
            // incoming string data.
            return Response.obtainData(param.getStringData());
        }
    }

    public interface WatchListener {
        void onFail(String reason);

        void onScucess(WatchListData watchListData);
    }

    private void doRequest(@NonNull WatchListener watchListener) {
        // The listener is kept only when registering, and only that call registers the server
        // and fetches; further calls do nothing until unregisterServer() clears the server.
        if (this.mWatchListener == null || this.mWatchResponseServer == null) {
            this.mWatchListener = watchListener;
        }
        if (this.mWatchResponseServer == null) {
            this.mWatchResponseServer = new WatchResponseServer();
            // The register() result is only logged; the fetch below runs whatever it returns.
            AppLog.debugLegacy(TAG, "[doRequest] register = " + this.mWatchResponseServer.register());
            requestWatchData();
        }
    }

    private boolean isSupport() {
        // Bundle.getInt yields 0 for a missing key, so an app without the key is unsupported, like
        // one that is not installed; a value of 1 or more passes.
        try {
            ApplicationInfo applicationInfo = BaseModuleApplication.getApplication().getPackageManager().getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA);
            if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                int i = applicationInfo.metaData.getInt(MEAT_DATA_VERSION);
                AppLog.debugLegacy(TAG, "[isSupport] = " + i);
                if (i >= 1) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isSupport] e = ", e);
        }
        return false;
    }

    private void requestWatchData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body sent is {"action":"ACTION_DEVICE_LIST"}.
            jsonObject.put("action", ACTION_DEVICE_LIST);
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable(TAG, "[doRequest] JSONException = ", e);
        }
        Request.obtain("com.vivo.health", SCHEMA).action(1).body(jsonObject.toString()).asyncCall().onSubscribe(new Subscriber() {
            @Override // com.vivo.vipc.databus.interfaces.Subscriber
            public void onResponse(Response response) {
                AppLog.debugLegacy(WatchPresenter.TAG, "[doRequest] response = " + response.isSuccess() + ", data = " + response.getStringData());
                if (response.isSuccess()) {
                    try {
                        // A body of "null" or an empty body yields a null result, which is reported
                        // through onFail like a parse failure.
                        WatchResponseData watchResponseData = new Gson().fromJson(response.getStringData(), WatchResponseData.class);
                        if (watchResponseData == null) {
                            WatchPresenter.this.mWatchListener.onFail("[doRequest] empty data");
                            return;
                        }
                        // A response with no data field passes null to onScucess, so listeners
                        // must accept a null WatchListData.
                        WatchPresenter.this.mWatchListener.onScucess(watchResponseData.data);
                    } catch (JsonSyntaxException e) {
                        AppLog.debugLegacyWithThrowable(WatchPresenter.TAG, "[doRequest] JsonSyntaxException = ", e);
                        WatchPresenter.this.mWatchListener.onFail("[doRequest] JSONException");
                    }
                } else {
                    WatchPresenter.this.mWatchListener.onFail("[doRequest] response fail");
                }
            }
        });
    }

    /**
     * Support is rechecked on every call. When the check fails, the given listener gets onFail at
     * once, and the stored listener and server stay as they were.
     */
    public void requestWatchData(@NonNull WatchListener watchListener) {
        if (isSupport()) {
            doRequest(watchListener);
            return;
        }
        AppLog.error(TAG, "[requestWatchData] not support");
        watchListener.onFail("[requestWatchData] not support");
    }

    /**
     * The stored listener stays set; a later requestWatchData replaces it, registers a new server
     * and fetches again. Repeated calls do nothing once the server is null.
     */
    public void unregisterServer() {
        WatchResponseServer watchResponseServer = this.mWatchResponseServer;
        if (watchResponseServer != null) {
            watchResponseServer.unRegister();
            this.mWatchResponseServer = null;
        }
    }
}
