/*
 * Client singleton for a remote app store service. bindService binds by action and package, and
 * once the connection callback stores the service interface, request, queryPackageInfo and the
 * register methods forward their calls to it. Until then those calls are skipped, except request,
 * which opens the store's details page with auto-download extras instead. Caller callbacks are
 * wrapped in cached stubs so that repeated registrations with the same callback reuse one stub,
 * and exceptions from remote calls are caught and logged rather than rethrown.
 */
package appstore.download;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.IStoreService;
import com.evmerel.appstore.openinterface.PackageData;

import java.util.HashMap;
import java.util.Map;

import app.util3.Logger;

public class AppStoreClient {

    /**
     * Receives each package status change forwarded by the download stub, with the status code and
     * the download data that carries the progress.
     */
    public interface DownloadStatusCallback {
        void onDownloadProgress(int packageStatus, DownloadPackageData data);
    }

    /**
     * Receives per-package status codes forwarded by the client interface stub.
     */
    public interface SyncStatusCallback {
        void onPackageStatus(String packageName, int packageStatus);
    }

    /**
     * Created lazily under the class lock in getInstance; volatile makes the published reference
     * visible to other threads.
     */
    private static volatile AppStoreClient instance = null;
    /**
     * Set only by onServiceConnected and cleared by unbindService; while null, every forwarding
     * call is skipped, except request, which falls back to the details page.
     */
    private IStoreService appStoreService = null;
    private IClientInterface clientInterface = null;
    /**
     * The last callback wrapped into clientInterface, compared by identity to decide whether the
     * cached stub can be reused.
     */
    private SyncStatusCallback syncStatusTarget = null;
    /**
     * Cached stub wrapping downloadProgressTarget; it is replaced whenever a different callback
     * object is registered.
     */
    private IDownloadCallback downloadCallback = null;
    private DownloadStatusCallback downloadProgressTarget = null;
    /**
     * Created on the first bind and reused by later binds, so unbindService passes back the same
     * object that was bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * serviceConnected tracks the live connection and bindSucceeded holds bindService's return
     * value; unbindService acts only when both are true, and a disconnect clears both.
     */
    private boolean serviceConnected = false;
    private boolean bindSucceeded = false;

    public static synchronized AppStoreClient getInstance() {
        if (instance == null) {
            instance = new AppStoreClient();
        }
        return instance;
    }

    private AppStoreClient() {

    }

    /**
     * Does nothing while a service interface is already held. The interface arrives later on the
     * connection callback, so calls made right after this method returns still see a null service.
     */
    public void bindService(Context context) {
        if (appStoreService == null) {
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.com.bbk.appstore.openinterface.IServiceInterfaceV2");
            intent.setPackage("com.evmerel.appstore");
            // A connection left from an earlier bind is reused, keeping a single object for
            // unbindService to hand back.
            if (serviceConnection != null) {
                bindSucceeded = context.bindService(
                        intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Logger.debug(
                                "AppStoreDownloadController",
                                "onServiceConnected,ComponentName =  " + name);
                        // Converts the raw binder into the typed interface that every forwarding
                        // method checks for null.
                        appStoreService = IStoreService.Stub.asInterface(service);
                        serviceConnected = true;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        Logger.debug(
                                "AppStoreDownloadController",
                                "onServiceDisconnected,ComponentName =  " + name);
                        // Clearing both flags makes unbindService skip the unbind call after the
                        // connection drops.
                        serviceConnected = false;
                        bindSucceeded = false;
                    }
                };
                bindSucceeded = context.bindService(
                        intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * packageData must be non-null, because its toString and fields are read on every path.
     * Without a bound service, the details page is opened with mId as the id extra, mPackageName
     * in the URI and empty third-party parameters.
     */
    public void request(Context context, int dateType, PackageData packageData) {
        Logger.debug(
                "AppStoreDownloadController",
                "context = "
                        + context
                        + " dataType = "
                        + dateType
                        + " packageData = "
                        + packageData.toString()
                        + " appStoreService = "
                        + appStoreService);
        if (appStoreService != null) {
            try {
                appStoreService.appRequest(dateType, packageData);
            } catch (Exception e) {
                Logger.debug("AppStoreDownloadController", "e :: " + e.getMessage());
            }
        } else {
            startDetailsActivity(
                    context,
                    String.valueOf(packageData.mId),
                    packageData.mPackageName,
                    "",
                    "");
        }
    }

    /**
     * Forwards only when the service is bound; otherwise nothing happens and clientCallback is
     * never invoked, so callers must not wait on it unconditionally.
     */
    public void queryPackageInfo(
            int dateType, String packageList, IDataCallback clientCallback) {
        Logger.debug(
                "AppStoreDownloadController",
                "appStoreService = "
                        + appStoreService
                        + " dateType = "
                        + dateType
                        + " packageList = "
                        + packageList);
        if (appStoreService != null) {
            try {
                appStoreService.queryPackageInfo(dateType, packageList, clientCallback);
            } catch (Exception e) {
                Logger.debug("AppStoreDownloadController", "e :: " + e.getMessage());
            }
        }
    }

    /**
     * Creates and caches a new stub whenever downloadProgressCallback differs from the one last
     * wrapped. Later calls with that same callback register the cached stub under their tag.
     */
    public void registerDownloadCallbackWithProgress(
            String registerTag,
            int type,
            final DownloadStatusCallback downloadProgressCallback) {
        Logger.debug(
                "AppStoreDownloadController",
                "registerTag = "
                        + registerTag
                        + " downloadCallback = "
                        + downloadCallback
                        + " addFlag = "
                        + type
                        + " appStoreService = "
                        + appStoreService
                        + " downloadProgressCallback = "
                        + downloadProgressCallback);
        if (appStoreService != null) {
            try {
                // Reuse depends on object identity. Registering tag A and then tag B with the same
                // callback object builds one stub and sends it twice, while passing a new lambda
                // each time builds a fresh stub on every call.
                if (downloadCallback != null && downloadProgressTarget == downloadProgressCallback) {
                    appStoreService.registerDownloadCallback(registerTag, downloadCallback, type);
                } else {
                    // The target and the stub are both replaced before the remote call, so even if
                    // registration throws, the new stub stays cached for the next call with the
                    // same callback.
                    downloadProgressTarget = downloadProgressCallback;
                    downloadCallback = new IDownloadCallback.Stub() {
                        @Override
                        public void onPackageStatusChange(
                                int packageStatus,
                                DownloadPackageData downloadPackageData) {
                            Logger.debug(
                                    "AppStoreDownloadController",
                                    "onPackageStatusChange progress = "
                                            + downloadPackageData.mProgress
                                            + " IDownloadCallback = "
                                            + this);
                            // The stub captures the callback parameter rather than the field, so
                            // it keeps calling the callback it was built for even after the field
                            // changes.
                            if (downloadProgressCallback != null) {
                                downloadProgressCallback.onDownloadProgress(packageStatus,
                                        downloadPackageData);
                            }
                        }
                    };
                    appStoreService.registerDownloadCallback(registerTag, downloadCallback, type);
                }
            } catch (Exception e) {
                Logger.debug("AppStoreDownloadController", "e :: " + e.getMessage());
            }
        }
    }

    /**
     * Same caching rule as registerDownloadCallbackWithProgress, for syncStatusCallback.
     */
    public void registerClientCallback(
            String tag, int flag, final SyncStatusCallback syncStatusCallback) {
        Logger.debug(
                "AppStoreDownloadController",
                "registerTag = "
                        + tag
                        + " clientInterface = "
                        + clientInterface
                        + " addFlag = "
                        + flag
                        + " appStoreService = "
                        + appStoreService
                        + " downloadStatusCallback = "
                        + syncStatusCallback);
        if (appStoreService != null) {
            try {
                // Same identity rule as the download path: one stub per distinct callback object,
                // re-sent under each new tag.
                if (clientInterface != null && syncStatusTarget == syncStatusCallback) {
                    appStoreService.registerClientCallBack(tag, clientInterface, flag);
                } else {
                    syncStatusTarget = syncStatusCallback;
                    clientInterface = new IClientInterface.Stub() {
                        @Override
                        public void syncPackageStatus(String packageName,
                                int packageStatus) {
                            Logger.debug(
                                    "AppStoreDownloadController",
                                    "syncPackageStatus packageStatus = "
                                            + packageStatus
                                            + " IClientInterface = "
                                            + this);
                            if (syncStatusCallback != null) {
                                syncStatusCallback.onPackageStatus(packageName, packageStatus);
                            }
                        }
                    };
                    appStoreService.registerClientCallBack(tag, clientInterface, flag);
                }
            } catch (Exception e) {
                Logger.debug("AppStoreDownloadController", "e :: " + e.getMessage());
            }
        }
    }

    /**
     * Sends a caller-built interface directly, without touching clientInterface or
     * syncStatusTarget.
     */
    public void registerClientInterface(
            String registerTag, IClientInterface callback, int type) {
        Logger.debug(
                "AppStoreDownloadController",
                "registerTag = "
                        + registerTag
                        + " clientInterface = "
                        + callback
                        + " addFlag = "
                        + type
                        + " appStoreService = "
                        + appStoreService);
        if (appStoreService != null) {
            try {
                appStoreService.registerClientCallBack(registerTag, callback, type);
            } catch (Exception e) {
                Logger.debug("AppStoreDownloadController", "e :: " + e.getMessage());
            }
        }
    }

    /**
     * The parameter shadows the cached field, so the caller's object is sent as it is and the
     * cache stays unchanged.
     */
    public void registerDownloadCallback(
            String registerTag, IDownloadCallback downloadCallback, int addFlag) {
        Logger.debug(
                "AppStoreDownloadController",
                "registerTag = "
                        + registerTag
                        + " downloadCallback = "
                        + downloadCallback
                        + " addFlag = "
                        + addFlag
                        + " appStoreService = "
                        + appStoreService);
        if (appStoreService != null) {
            try {
                appStoreService.registerDownloadCallback(
                        registerTag, downloadCallback, addFlag);
            } catch (Exception e) {
                Logger.debug("AppStoreDownloadController", "e :: " + e.getMessage());
            }
        }
    }

    /**
     * Clears the service reference before unbinding, so later forwarding calls are skipped and
     * request falls back to the details page. The connection flags are not reset by this method.
     */
    public void unbindService(Context context) {
        Logger.debug(
                "AppStoreDownloadController",
                "isBindServiceSuccess = "
                        + bindSucceeded
                        + " isServiceConnected = "
                        + serviceConnected
                        + " serviceConnection = "
                        + serviceConnection
                        + " context = "
                        + context);
        try {
            if (bindSucceeded && serviceConnected && serviceConnection != null
                    && context != null) {
                appStoreService = null;
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            Logger.error("AppStoreDownloadController", "unbind service error", e);
        }
    }

    // Fallback when the service is not bound: open the app store's details page with auto-download.
    private static void startDetailsActivity(Context context, String id,
            String packageName, String thirdParam, String thirdStParam) {
        Logger.debug(
                "AppStoreDownloadController",
                "context = "
                        + context
                        + " id = "
                        + id
                        + " packageName = "
                        + packageName
                        + " thirdParam = "
                        + thirdParam
                        + " thirdStParam =  "
                        + thirdStParam);
        try {
            Intent intent = new Intent();
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", packageName)
                    .build();
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);
            // The extras travel as one HashMap under "param", asking the store to start the
            // download automatically and naming the caller with a fixed name and version 1.
            Map<String, String> map = new HashMap();
            map.put("id", id);
            map.put("is_auto_down", "true");
            map.put("th_name", "com.vivo.webviewsdk");
            map.put("th_version", Integer.toString(1));
            map.put("third_param", thirdParam);
            map.put("third_st_param", thirdStParam);
            intent.putExtra("param", (HashMap) map);
            intent.setFlags(268435456);
            // If no activity handles the intent, the ActivityNotFoundException is swallowed and
            // the request is dropped without notice; other exceptions still propagate.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
