/*
 * Implements the store API by forwarding each request to a remote service reached through
 * DownloadServiceManager.getInstance(). Each public entry point either posts its work to the given
 * Handler or runs it at once. The work checks the connection: when connected it calls the matching
 * real* method, and otherwise it calls connect with a per-request callback. That callback holds
 * the Handler and arguments and later calls back into the same real* method. Query answers reach
 * callers through DataResponseListener, and status and progress events fan out to every listener
 * in two concurrent maps.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.PackageData;

import appstore.DataResponseListener;
import appstore.PackageStatusListener;
import appstore.ResultCallback2;
import appstore.StoreApi;

import appstore.core.InstallLog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadServerImpl implements StoreApi {
    /**
     * Log tag, also imported statically by the connect callback classes so their log lines share
     * it.
     */
    static final String TAG = "DownloadServerImpl";

    /**
     * Application context used for connecting. It stays null when the constructor gets null; the
     * request paths then log and stop. cancelDownload and registerStatusListener call
     * getPackageName on it and would throw NullPointerException.
     */
    private Context context;
    /**
     * Status listeners keyed by the host-prefixed callback key. ConcurrentHashMap lets service
     * callbacks iterate it while registrations change it, and it rejects null keys and values.
     */
    private final ConcurrentHashMap<String, PackageStatusListener> statusCallbacks = new ConcurrentHashMap<>();
    /**
     * Progress listeners under the same keys. Every registration path updates it together with
     * statusCallbacks, using the same arguments.
     */
    private final ConcurrentHashMap<String, PackageStatusListener> progressCallbacks = new ConcurrentHashMap<>();

    /**
     * Keeps the application context, so this object holds no reference to a shorter-lived
     * component passed in.
     */
    public DownloadServerImpl(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            InstallLog.info(TAG, "DownloadServerImpl context is null");
        }
    }

    /**
     * Closes the service only when a connection exists, preferring the passed context's
     * application context and falling back to the stored one. When not connected, or when both
     * contexts are null, it does nothing.
     */
    @Override
    public void init(Context context) {
        if (isConnected()) {
            InstallLog.info(TAG, "closeService");
            if (context != null) {
                DownloadServiceManager.getInstance().closeService(context.getApplicationContext());
            } else if (this.context != null) {
                DownloadServiceManager.getInstance().closeService(this.context);
            }
        }
    }

    /**
     * Runs query type 2 for pkgName. With a Handler, the whole check, connect and query chain
     * starts on that Handler's thread, and the connect callback posts back to it.
     */
    @Override
    public void queryPackageStatus(final String pkgName, final Handler handler, final DataResponseListener callback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestDownloadStatus(pkgName, handler, callback);
                }
            });
        } else {
            requestDownloadStatus(pkgName, null, callback);
        }
    }

    /**
     * Connected: query at once. Not connected: StatusConnectCallback runs the query after
     * connecting, or sends the type 2 fallback if connecting fails. With no context the listener
     * is never called.
     */
    private void requestDownloadStatus(String pkgName, Handler handler, DataResponseListener callback) {
        if (isConnected()) {
            realRequestDownloadStatus(pkgName, callback);
        } else if (context != null) {
            connect(context, new StatusConnectCallback(this, handler, pkgName, callback));
        } else {
            InstallLog.info(TAG, "requestDownloadStatus context is null");
        }
    }

    /**
     * Relays the service's data type and string unchanged, on whatever thread the service delivers
     * the callback on, not on the Handler. If the call throws, the error is logged and the
     * listener is not called.
     */
    void realRequestDownloadStatus(String pkgName, DataResponseListener callback) {
        try {
            InstallLog.debug(TAG, "realRequestDownloadStatus start:");
            DownloadServiceManager.getInstance().getService().queryPackageInfo(2, pkgName, new IDataCallback.Stub() {
                public void onDataResponse(int dataType, String result) {
                    InstallLog.debug(TAG, "realRequestDownloadStatus onDataResponse dataType:" + dataType + ", queryValue:" + result
                            + ", dataCallback is null:" + (callback == null));
                    DataResponseListener dataResponseListener = callback;
                    if (dataResponseListener != null) {
                        dataResponseListener.onDataResponse(dataType, result);
                    }
                }
            });
        } catch (Exception e) {
            InstallLog.error(TAG, "realRequestDownloadStatus", e);
        }
    }

    /**
     * Sends request code 5 for packageData through realCancelDownload and reports the outcome to
     * callback as data type 8. Threading follows the same Handler-or-inline rule as the other
     * entry points.
     */
    @Override
    public void downloadPackage(final PackageData packageData, final Handler handler, final DataResponseListener callback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelDownloadApp(packageData, handler, callback);
                }
            });
        } else {
            cancelDownloadApp(packageData, null, callback);
        }
    }


    /**
     * On connect failure CancelConnectCallback still answers with status -1, but with no context
     * the listener is never called.
     */
    private void cancelDownloadApp(PackageData packageData, Handler handler, DataResponseListener callback) {
        if (isConnected()) {
            realCancelDownload(packageData, callback);
        } else if (context != null) {
            connect(context, new CancelConnectCallback(this, handler, packageData, callback));
        } else {
            InstallLog.info(TAG, "cancelDownloadApp context is null");
        }
    }

    /**
     * The int returned by appRequest becomes cancel_status; for example, a return of 0 is reported
     * as [{"cancel_status":"0"}] under data type 8. The listener runs synchronously here. If
     * appRequest throws, only a log line results.
     */
    void realCancelDownload(PackageData packageData, DataResponseListener callback) {
        try {
            InstallLog.debug(TAG, "realCancelDownload start:");
            int result = DownloadServiceManager.getInstance().getService().appRequest(5, packageData);
            InstallLog.debug(TAG, "realCancelDownload result:" + result);
            if (callback != null) {
                callback.onDataResponse(8, getCancelDownloadResponse(result));
            }
        } catch (Exception e) {
            InstallLog.error(TAG, "realCancelDownload", e);
        }
    }

    /**
     * Runs query type 1 for pkgName through the same Handler and connect-first path. If the
     * connect fails, the listener gets data type 1 with the type 1 fallback.
     */
    @Override
    public void installPackage(final String pkgName, final Handler handler, final DataResponseListener callback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestDownloadProgress(pkgName, handler, callback);
                }
            });
        } else {
            requestDownloadProgress(pkgName, null, callback);
        }
    }

    /**
     * Mirrors requestDownloadStatus but uses ProgressConnectCallback. With no context the listener
     * is not called.
     */
    private void requestDownloadProgress(String pkgName, Handler handler, DataResponseListener callback) {
        if (isConnected()) {
            realRequestDownloadProgress(pkgName, callback);
        } else if (context != null) {
            connect(context, new ProgressConnectCallback(this, handler, pkgName, callback));
        } else {
            InstallLog.info(TAG, "requestDownloadProgress context is null");
        }
    }

    /**
     * Same as realRequestDownloadStatus but with query type 1. Answers are relayed unchanged on
     * the service's callback thread.
     */
    void realRequestDownloadProgress(String pkgName, DataResponseListener callback) {
        try {
            InstallLog.debug(TAG, "realRequestDownloadProgress start:");
            DownloadServiceManager.getInstance().getService().queryPackageInfo(1, pkgName, new IDataCallback.Stub() {
                public void onDataResponse(int dataType, String result) {
                    InstallLog.debug(TAG, "realRequestDownloadProgress onDataResponse dataType:" + dataType + ", queryValue:" + result
                            + ", dataCallback is null:" + (callback == null));
                    DataResponseListener dataResponseListener = callback;
                    if (dataResponseListener != null) {
                        dataResponseListener.onDataResponse(dataType, result);
                    }
                }
            });
        } catch (Exception e) {
            InstallLog.error(TAG, "realRequestDownloadProgress", e);
        }
    }

    /**
     * Removes the listeners for pkgName by passing flag 1 with a null listener. The key is host
     * package + "_" + pkgName + "_download_tag"; with host x.host and pkgName y.game, it removes
     * x.host_y.game_download_tag from both maps, the same key registerStatusListener stores under.
     */
    @Override
    public void cancelDownload(final String pkgName, final Handler handler) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDownloadCallback(context.getPackageName() + "_" + pkgName + "_download_tag", null, 1, handler);
                }
            });
        } else {
            handleDownloadCallback(context.getPackageName() + "_" + pkgName + "_download_tag", null, 1, null);
        }
    }

    /**
     * Sends request code 7 for packageData. The return value only says whether the request was
     * dispatched. With a Handler it is 1 at once, before the posted work runs. Without one it is 1
     * after a direct send or a connect attempt, and 2 when there is no context.
     */
    @Override
    public int getDownloadStatus(final PackageData packageData, final Handler handler) {
        int result;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resumeSingleForceStopApp(packageData, handler);
                }
            });
            result = 1;
        } else {
            result = resumeSingleForceStopApp(packageData, null);
        }
        InstallLog.debug(TAG, "resumeForceStopApp call result：" + result);
        return result;
    }

    /**
     * Returns 2 only when it can neither send nor connect. A later connect failure is logged by
     * ResumeConnectCallback and does not change this value.
     */
    private int resumeSingleForceStopApp(PackageData packageData, Handler handler) {
        int result = 1;
        if (isConnected()) {
            realResumeForceStopApp(packageData);
        } else if (context != null) {
            connect(context, new ResumeConnectCallback(this, handler, packageData));
        } else {
            InstallLog.info(TAG, "resumeSingleForceStopApp context is null");
            result = 2;
        }
        return result;
    }


    /**
     * Sets is_open_sdk to 1 unless a non-empty value is already there, changing the caller's
     * object in place, then sends request code 7. A null packageData skips the marking but is
     * still sent. Catching Throwable turns errors as well as exceptions into a log line.
     */
    void realResumeForceStopApp(PackageData packageData) {
        try {
            InstallLog.debug(TAG, "realResumeForceStopApp start: " + packageData);
            if (packageData != null && TextUtils.isEmpty(packageData.mThirdParams.get("is_open_sdk"))) {
                packageData.mThirdParams.put("is_open_sdk", "1");
            }
            DownloadServiceManager.getInstance().getService().appRequest(7, packageData);
        } catch (Throwable e) {
            InstallLog.error(TAG, "realResumeForceStopApp", e);
        }
    }

    /**
     * Sends request code 2 through realDownloadApp. The return value follows the same rules as
     * getDownloadStatus: 1 when posted or dispatched, and 2 when there is no context.
     */
    @Override
    public int getPackageStatus(final PackageData packageData, final Handler handler) {
        int result;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadApp(packageData, handler);
                }
            });
            result = 1;
        } else {
            result = downloadApp(packageData, null);
        }
        InstallLog.debug(TAG, "downloadApp call result：" + result);
        return result;
    }

    /**
     * Same three-way choice as resumeSingleForceStopApp, but it hands off to
     * DownloadConnectCallback when a connection is needed.
     */
    private int downloadApp(PackageData packageData, Handler handler) {
        int result = 1;
        if (isConnected()) {
            realDownloadApp(packageData);
        } else if (context != null) {
            connect(context, new DownloadConnectCallback(this, handler, packageData));
        } else {
            InstallLog.info(TAG, "downloadApp context is null");
            result = 2;
        }
        return result;
    }

    /**
     * Applies the same is_open_sdk marking as realResumeForceStopApp before sending request code
     * 2. Unlike that method, it catches only Exception.
     */
    void realDownloadApp(PackageData packageData) {
        try {
            InstallLog.debug(TAG, "realDownloadApp start:");
            if (packageData != null && TextUtils.isEmpty(packageData.mThirdParams.get("is_open_sdk"))) {
                packageData.mThirdParams.put("is_open_sdk", "1");
            }
            DownloadServiceManager.getInstance().getService().appRequest(2, packageData);
        } catch (Exception e) {
            InstallLog.error(TAG, "realDownloadApp", e);
        }
    }

    /**
     * Stores listener under the host-prefixed key with flag 0 in both maps and registers the
     * service callbacks. A null listener makes ConcurrentHashMap.put throw NullPointerException,
     * which this path does not catch.
     */
    @Override
    public void registerStatusListener(final String pkgName, final Handler handler, final PackageStatusListener listener) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDownloadCallback(context.getPackageName() + "_" + pkgName + "_download_tag", listener, 0, handler);
                }
            });
        } else {
            handleDownloadCallback(context.getPackageName() + "_" + pkgName + "_download_tag", listener, 0, null);
        }
    }

    // flag 0 registers the listener, any other value removes it
    private void handleDownloadCallback(String pkgName, PackageStatusListener callback, int flag, Handler handler) {
        if (isConnected()) {
            registerDownloadStatusCallBack(pkgName, callback, flag);
            registerDownloadProgressCallback(pkgName, callback, flag);
        } else if (context != null) {
            // The key, listener and flag wait in CallbackConnectCallback until the connect result
            // arrives. A failed connect drops the request after logging.
            connect(context, new CallbackConnectCallback(this, handler, pkgName, callback, flag));
        } else {
            InstallLog.info(TAG, "handleDownloadCallback context is null");
        }
    }


    @Override
    public void setNetworkType(int networkType) {
        DownloadServiceManager.getInstance().setNetworkType(networkType);
    }

    /**
     * Registers nothing. It runs query type 4 and delivers the answer to callback through the
     * usual Handler and connect-first path. On connect failure the answer is
     * [{"isSupportSilentDownload":"0"}] as data type 4.
     */
    @Override
    public void registerCallback(final Handler handler, final DataResponseListener callback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestSupportDownload(handler, callback);
                }
            });
        } else {
            requestSupportDownload(null, callback);
        }
    }

    private void requestSupportDownload(Handler handler, DataResponseListener callback) {
        if (isConnected()) {
            realRequestSupportDownload(callback);
        } else if (context != null) {
            connect(context, new SupportConnectCallback(this, handler, callback));
        } else {
            InstallLog.info(TAG, "supportDownload context is null");
        }
    }

    /**
     * Relays type 4 answers unchanged to the listener. A thrown exception is logged at warn level
     * and the listener is not called.
     */
    void realRequestSupportDownload(DataResponseListener dataCallback) {
        try {
            InstallLog.debug(TAG, "requestSupportDownload start");
            DownloadServiceManager.getInstance().getService().queryPackageInfo(4, "", new IDataCallback.Stub() {
                public void onDataResponse(int dataType, String queryValue) {
                    InstallLog.debug(TAG, "onDataResponse dataType:" + dataType + ", queryValue:" + queryValue + ", dataCallback is null:" + (dataCallback == null));
                    DataResponseListener dataResponseListener = dataCallback;
                    if (dataResponseListener != null) {
                        dataResponseListener.onDataResponse(dataType, queryValue);
                    }
                }
            });
        } catch (Exception e) {
            InstallLog.warn(TAG, "requestSupportDownload", e);
        }
    }

    /**
     * Unregisters nothing. It runs query type 3 and delivers the answer to callback. On connect
     * failure the answer is [{"isVCardUser":"0"}] as data type 3.
     */
    @Override
    public void unregisterCallback(final Handler handler, final DataResponseListener callback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestVCardFree(handler, callback);
                }
            });
        } else {
            requestVCardFree(null, callback);
        }
    }

    private void requestVCardFree(Handler handler, DataResponseListener callback) {
        if (isConnected()) {
            // Passes the same fixed package argument that VCardConnectCallback passes after a
            // deferred connect.
            realRequestVCardFree("", callback);
        } else if (context != null) {
            connect(context, new VCardConnectCallback(this, handler, callback));
        } else {
            InstallLog.info(TAG, "requestVCardFree context is null");
        }
    }

    /**
     * Relays type 3 answers unchanged. If the call throws, the listener is not called.
     */
    void realRequestVCardFree(String pkgName, DataResponseListener dataCallback) {
        try {
            InstallLog.debug(TAG, "realRequestVCardFree start:");
            DownloadServiceManager.getInstance().getService().queryPackageInfo(3, pkgName, new IDataCallback.Stub() {
                public void onDataResponse(int dataType, String queryValue) {
                    InstallLog.debug(TAG, "realRequestVCardFree onDataResponse dataType:" + dataType + ", queryValue:" + queryValue + ", dataCallback is null:" + (dataCallback == null));
                    DataResponseListener dataResponseListener = dataCallback;
                    if (dataResponseListener != null) {
                        dataResponseListener.onDataResponse(dataType, queryValue);
                    }
                }
            });
        } catch (Exception e) {
            InstallLog.error(TAG, "realRequestVCardFree", e);
        }
    }

    /**
     * Connection state lives in the object DownloadServiceManager.getInstance() returns, not in
     * this instance.
     */
    @Override
    public boolean isConnected() {
        return DownloadServiceManager.getInstance().isConnected();
    }

    /**
     * Each connect callback in this package treats result 1 as success and any other value as
     * failure.
     */
    @Override
    public void connect(Context context, ResultCallback2 callback) {
        DownloadServiceManager.getInstance().connectService(context, callback);
    }


    /**
     * Updates progressCallbacks, then registers a new IDownloadCallback stub under packageName,
     * passing flag along, so a removal with flag 1 also calls the service with a fresh stub. An
     * event reaching any stub goes to every listener in the map: with keys A and B registered, an
     * event on A's stub calls both listeners.
     */
    void registerDownloadProgressCallback(java.lang.String packageName, final PackageStatusListener listener, int flag) {
        if (flag == 0) {
            progressCallbacks.put(packageName, listener);
        } else {
            progressCallbacks.remove(packageName);
        }
        InstallLog.debug(TAG, "registerDownloadProgressCallback flag:" + flag + ", progressHashMap : " + progressCallbacks.size());
        try {
            DownloadServiceManager.getInstance().getService().registerDownloadCallback(packageName, new IDownloadCallback.Stub() {
                public void onPackageStatusChange(int dataType, DownloadPackageData data) {
                    try {
                        if (!progressCallbacks.isEmpty()) {
                            for (String key : progressCallbacks.keySet()) {
                                // get can return null if the key was removed after the key set was
                                // read, hence the null check.
                                PackageStatusListener value = progressCallbacks.get(key);
                                if (value != null) {
                                    // An exception thrown here ends the loop for this event, so
                                    // listeners not yet reached miss it. The exception is caught
                                    // and logged below.
                                    value.onPackageStatusChange(dataType, data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        InstallLog.error(TAG, "registerDownloadProgressCallback onPackageStatusChange", e);
                    }
                }
            }, flag);
        } catch (Exception e) {
            InstallLog.error(TAG, "registerDownloadProgressCallback ", e);
        }
    }

    /**
     * Same pattern for status events through an IClientInterface stub. Both sync methods forward
     * to every listener in statusCallbacks, and the browser variant passes its extra browserInfo
     * along.
     */
    void registerDownloadStatusCallBack(java.lang.String packageName, final PackageStatusListener listener, int flag) {
        if (flag == 0) {
            statusCallbacks.put(packageName, listener);
        } else {
            statusCallbacks.remove(packageName);
        }
        InstallLog.debug(TAG, "registerDownloadStatusCallBack flag:" + flag + ", statusHashMap : " + statusCallbacks.size());
        try {
            DownloadServiceManager.getInstance().getService().registerClientCallBack(packageName, new IClientInterface.Stub() {
                public void syncPackageStatusBrowser(String pkg, int status, String browserInfo) {
                    try {
                        if (!statusCallbacks.isEmpty()) {
                            for (String key : statusCallbacks.keySet()) {
                                // Handles a key removed during iteration, as in the progress loop.
                                PackageStatusListener value = statusCallbacks.get(key);
                                if (value != null) {
                                    value.syncPackageStatusBrowser(pkg, status, browserInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        InstallLog.error(TAG, "registerDownloadStatusCallBack syncPackageStatus", e);
                    }
                }

                public void syncPackageStatus(String pkg, int status) {
                    try {
                        if (!statusCallbacks.isEmpty()) {
                            for (String key : statusCallbacks.keySet()) {
                                PackageStatusListener value = statusCallbacks.get(key);
                                if (value != null) {
                                    value.syncPackageStatus(pkg, status);
                                }
                            }
                        }
                    } catch (Exception e) {
                        InstallLog.error(TAG, "registerDownloadStatusCallBack syncPackageStatus", e);
                    }
                }
            }, flag);
        } catch (Exception e) {
            InstallLog.error(TAG, "registerDownloadStatusCallBack ", e);
        }
    }

    // Fallback result reported when the store service cannot be connected
    String getDefaultResultInfo(int dataType) {
        // Types 4 and 6 get the silent-download key and type 3 gets the VCard key; for example,
        // dataType 4 yields [{"isSupportSilentDownload":"0"}]. Types 1 and 2, passed by the
        // progress and status callbacks, add no key, so the length check fails and the starting
        // result is returned.
        JSONObject jsonObject = new JSONObject();
        if (dataType == 4
                || dataType == 6) {
            try {
                jsonObject.put("isSupportSilentDownload", "0");
            } catch (Exception e) {
                InstallLog.error(TAG, "getDefaultResultInfo dataType:" + dataType, e);
            }
        } else if (dataType == 3) {
            try {
                jsonObject.put("isVCardUser", "0");
            } catch (Exception e2) {
                InstallLog.error(TAG, "getDefaultResultInfo dataType:" + dataType, e2);
            }
        }
        String result = "";
        // Wraps the single object in a JSON array, so callers always receive a one-element array
        // when a key was set.
        if (jsonObject.length() > 0) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            result = jsonArray.toString();
        }
        InstallLog.info(TAG, "getDefaultResultInfo result:" + result);
        return result;
    }

    /**
     * Builds the cancel answer with cancel_status as a string. The connect-failure paths pass -1,
     * which gives [{"cancel_status":"-1"}].
     */
    String getCancelDownloadResponse(int cancelStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cancel_status", String.valueOf(cancelStatus));
        } catch (Exception e) {
            InstallLog.error(TAG, "getCancelDownloadResponse", e);
        }
        String result = "";
        if (jsonObject.length() > 0) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            result = jsonArray.toString();
        }
        InstallLog.info(TAG, "getCancelDownloadResponse result:" + result);
        return result;
    }
}
