/*
 * Singleton front for a package download service and an install service. Either init or
 * initForPackage creates both service objects and registers a ConnectionListener with
 * ConnectionRegistry, and init can also start connecting both services. Every other public method
 * forwards to one of the two services. Until that service is created, the method does nothing or
 * returns a fallback value, so calls made before initialization are dropped. isInited guards only
 * init; initForPackage can run any number of times.
 */
package appstore.client;

import android.content.Context;
import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

import app.download.DownloadServerImpl;
import app.install.InstallServerImpl;
import appstore.ConnectionListener;
import appstore.DataResponseListener;
import appstore.PackageStatusListener;
import appstore.ResultCallback2;
import appstore.StoreApi;
import appstore.StoreBridge;
import storeutil.ConnectionRegistry;
import appstore.core.InstallLog;

public class AppStoreClient {

    private AppStoreClient() {

    }

    /**
     * Holder class: the JVM initializes it, and so builds the single instance, on the first
     * getInstance call, and class initialization runs only once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final AppStoreClient instance = new AppStoreClient();
    }

    private StoreBridge installService;
    private Context appContext;
    private StoreApi downloadService;
    /**
     * Set only at the end of a successful init; initForPackage never sets it.
     */
    private boolean isInited;

    /**
     * Starts the install service connection with the caller's callback; nothing happens before the
     * service is created.
     */
    private void bindInstallService(Context context, ResultCallback2 callback) {
        if (installService != null) {
            installService.connect(context, callback);
        }
    }

    /**
     * The null check covers direct calls, since init has already dereferenced the context before
     * calling this. Both connections use the application context, and their result codes are only
     * logged.
     */
    private void connectServices(Context context) {
        if (context == null) {
            InstallLog.debug("AppStore", "connectService context is null");
            return;
        }
        bindDownloadService(context.getApplicationContext(), new ResultCallback2() {
            @Override
            public void onResult(int code, String msg) {
                InstallLog.info("AppStore", "connectDownloadService code:" + code + ",msg:" + msg);
            }
        });
        bindInstallService(context.getApplicationContext(), new ResultCallback2() {
            @Override
            public void onResult(int code, String msg) {
                InstallLog.info("AppStore", "connectInstallService code:" + code + ",msg:" + msg);
            }
        });
    }

    public static AppStoreClient getInstance() {
        return InstanceHolder.instance;
    }

    public void startDownload(PackageData param, Handler handler, DataResponseListener callback) {
        if (downloadService != null) {
            downloadService.downloadPackage(param, handler, callback);
        }
    }

    public void unbindDownload(Context context) {
        if (downloadService != null) {
            downloadService.init(context);
        }
    }

    public void unbindInstall(Context context) {
        if (installService != null) {
            installService.init(context);
        }
    }

    public void bindDownloadService(Context context, ResultCallback2 callback) {
        if (downloadService != null) {
            downloadService.connect(context, callback);
        }
    }

    /**
     * Returns the download service's package status, or 2 when that service has not been created
     * yet.
     */
    public int getStatus(PackageData param, Handler handler) {
        if (downloadService != null) {
            return downloadService.getPackageStatus(param, handler);
        }
        return 2;
    }

    public void checkStatus(PackageData param) {
        getStatus(param, null);
    }

    /**
     * The context must be non-null, because getApplicationContext is called on it. With repeat
     * true, both services are created but no connection is started. The listener is registered
     * under the calling app's own package name. isInited is set last, so if an exception is thrown
     * earlier, a later init runs again, keeping any service objects that already exist.
     */
    public void init(Context context, boolean repeat, ConnectionListener callback) {
        if (isInited) {
            InstallLog.debug("AppStore", "init initialized!");
            return;
        }
        InstallLog.debug("AppStore", "init start");
        appContext = context.getApplicationContext();
        if (installService == null) {
            installService = new InstallServerImpl(context);
        }
        if (downloadService == null) {
            downloadService = new DownloadServerImpl(context);
        }
        if (!repeat) {
            connectServices(context);
        }
        ConnectionRegistry.getInstance()
                .register(context.getPackageName(), callback);
        InstallLog.debug("AppStore", "init end");
        isInited = true;
    }

    /**
     * Unlike init, registers the listener under the given caller name, never starts connections
     * and neither checks nor sets isInited, so it still runs after init.
     */
    public void initForPackage(Context context, String caller, ConnectionListener callback) {
        appContext = context.getApplicationContext();
        if (installService == null) {
            installService = new InstallServerImpl(context);
        }
        if (downloadService == null) {
            downloadService = new DownloadServerImpl(context);
        }
        ConnectionRegistry.getInstance()
                .register(caller, callback);
    }

    /**
     * False both before the service exists and while it is not connected.
     */
    public boolean isDownloadReady() {
        if (downloadService != null) {
            return downloadService.isConnected();
        }
        return false;
    }

    public boolean isInstallReady() {
        if (installService != null) {
            return installService.isConnected();
        }
        return false;
    }

    public void requestDetail(String param, Handler handler, PackageStatusListener callback) {
        if (downloadService != null) {
            downloadService.registerStatusListener(param, handler, callback);
        }
    }

    public void requestUpdate(String pkgName, Handler hander, DataResponseListener callback) {
        if (downloadService != null) {
            downloadService.installPackage(pkgName, hander, callback);
        }
    }

    public void requestList(String pkgName, Handler handler, DataResponseListener callback) {
        if (downloadService != null) {
            downloadService.queryPackageStatus(pkgName, handler, callback);
        }
    }

    public void observeTasks(Handler handler, DataResponseListener callback) {
        if (downloadService != null) {
            downloadService.unregisterCallback(handler, callback);
        }
    }


    /**
     * Forwards to getDownloadStatus and, like getStatus, yields 2 when no download service exists.
     */
    public int enqueue(PackageData param, Handler handler) {
        if (downloadService != null) {
            return downloadService.getDownloadStatus(param, handler);
        }
        return 2;
    }

    public void setLevel(int level) {
        if (downloadService != null) {
            downloadService.setNetworkType(level);
        }
    }

    public void registerListener(Handler handler, DataResponseListener callback) {
        if (downloadService != null) {
            downloadService.registerCallback(handler, callback);
        }
    }

    public void cancel(String pkgName, Handler handler) {
        if (downloadService != null) {
            downloadService.cancelDownload(pkgName, handler);
        }
    }
}
