/*
 * Client for a remote favorites service reached by binding to a fixed package and action. init
 * stores the application context and enables the other calls, connect binds, and
 * FavoriteConnection sets or clears the server stub as the service comes and goes. Each operation
 * checks for init and a stub and reports negative codes through the caller's callback when one is
 * missing. It then builds a JSON payload with NotificationJsonBuilder and calls the server, and
 * results arrive on remote callback stubs. Call init, then connect, and wait for
 * onServiceConnected before operations can reach the server.
 */
package favorite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import adconfig.AdConfig2;

import app.notify.AppLog;
import app.notify.NotificationJsonBuilder;
import app.notify.PackageUtil;


import favorite.ipc.IFavoriteRemoteCallback;
import favorite.ipc.IFavoriteRemoteCallback2;
import favorite.ipc.IFavoriteServer;

public class FavoriteClient {
    private Context context;
    /**
     * Bound and unbound by connect and disconnect; its callbacks fill and clear server.
     */
    private ServiceConnection connection = new FavoriteConnection();
    /**
     * Set by init, not by the binding, so it means a context is stored; isConnected checks for the
     * stub instead.
     */
    private boolean connected;
    private IFavoriteServer server;
    /**
     * Sent as the enabled flag in each addFavorite payload, so setSupported must run before the
     * add it should affect.
     */
    private boolean supported = false;

    class FavoriteConnection implements ServiceConnection {
        FavoriteConnection() {
        }

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLog.debug("Favorite-SDK", "onServiceConnected....");
            FavoriteClient.this.server = IFavoriteServer.IFavoriteServerStub.asInterface(iBinder);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            AppLog.debug("Favorite-SDK", "onServiceDisconnected....");
            FavoriteClient.this.server = null;
        }
    }

    /**
     * Returns true when the call must stop: -9 without init, -5 without a stub, -6 when no SDK
     * version is reported. False means ready, and the callback may be null.
     */
    private boolean checkReady(FavoriteCallback callback) {
        boolean z = true;
        if (!this.connected) {
            if (callback != null) {
                callback.onFavoriteAction(-9);
            }
            AppLog.debug("Favorite-SDK", "SDK is not init");
        } else if (this.server == null) {
            if (callback != null) {
                callback.onFavoriteAction(-5);
            }
            AppLog.debug("Favorite-SDK", "mFavoriteServer is null");
        } else if (preDoIsSupportSDK()) {
            z = false;
        } else {
            if (callback != null) {
                callback.onFavoriteAction(-6);
            }
            AppLog.debug("Favorite-SDK", "isSupportSDK is false");
        }
        return z;
    }

    /**
     * Same inverted result, but reports -4 instead of -9 through onResult and skips the SDK
     * version check.
     */
    private boolean checkReadyForResult(FavoriteResultCallback callback) {
        boolean z = true;
        if (!this.connected) {
            if (callback != null) {
                callback.onResult(-4, null);
            }
            AppLog.debug("Favorite-SDK", "SDK is not init");
        } else if (this.server == null) {
            if (callback != null) {
                callback.onResult(-5, null);
            }
            AppLog.debug("Favorite-SDK", "mFavoriteServer is null");
        } else {
            z = false;
        }
        return z;
    }

    /**
     * True when PackageUtil reports an SDK version above 0 for the service.
     */
    private boolean preDoIsSupportSDK() {
        return PackageUtil.getVivoFavoriteSdkVersion(this.context) > 0;
    }

    /**
     * Repeats the init and stub checks inline. A missing SDK version falls through to the legacy
     * call instead of reporting -6.
     */
    public void addFavorite(String title, String url, String message, FavoriteCallback callback) {
        try {
            if (!this.connected) {
                if (callback != null) {
                    callback.onFavoriteAction(-9);
                }
                AppLog.debug("Favorite-SDK", "SDK is not init");
            } else if (this.server == null) {
                if (callback != null) {
                    callback.onFavoriteAction(-5);
                }
                AppLog.debug("Favorite-SDK", "mFavoriteServer is null");
            } else {
                AdConfig2 adConfig = new AdConfig2.Builder().setLabel(title).setUrl(url).setMessage(message).setCount(0).setLevel(0).setEnabled(this.supported).build();
                if (preDoIsSupportSDK()) {
                    // An empty payload reports -8 without calling the service; otherwise the
                    // callback receives whatever count the service returns.
                    String jsonStr = NotificationJsonBuilder.buildNotificationJson(this.context, adConfig);
                    if (TextUtils.isEmpty(jsonStr)) {
                        if (callback != null) {
                            callback.onFavoriteAction(-8);
                        }
                    } else {
                        this.server.addCallback2(jsonStr, new IFavoriteRemoteCallback2.IFavoriteRemoteCallback2Stub() {
                            @Override
                            public void notifyFavoriteCount(int count) {
                                if (callback != null) {
                                    callback.onFavoriteAction(count);
                                }
                            }
                        }, 3000);
                    }
                } else {
                    // Service without SDK support: legacy call that only reports success
                    this.server.addCallback(NotificationJsonBuilder.buildNotificationJson(this.context, adConfig), new IFavoriteRemoteCallback.IFavoriteRemoteCallbackStub() {
                        @Override
                        public void notifyFavoriteState(boolean isFavorited) {
                            if (callback != null) {
                                callback.onFavoriteAction(0);
                            }
                        }
                    }, 3000);
                }
            }
        } catch (RemoteException e) {
            // A RemoteException from either server call reports -7.
            if (callback != null) {
                callback.onFavoriteAction(-7);
            }
            e.printStackTrace();
        }
    }

    /**
     * Needs init first for the context. Flag 1 is BIND_AUTO_CREATE, so the service is started if
     * needed. Binding errors are only logged, and the stub arrives later in onServiceConnected.
     */
    public void connect() {
        Intent intent = new Intent();
        intent.setAction("vivo.favorite.control");
        intent.setPackage("com.vivo.favorite");
        try {
            this.context.bindService(intent, this.connection, 1);
            AppLog.debug("Favorite-SDK", "connect [connect to favorite server]");
        } catch (Exception e) {
            AppLog.debug("Favorite-SDK", "connect [connect failure to server]");
        }
    }

    /**
     * Unbinding a connection that is not bound throws; the exception is caught and logged.
     */
    public void disconnect() {
        boolean isDisconnect = false;
        try {
            if (this.connection != null) {
                this.context.unbindService(this.connection);
                isDisconnect = true;
            }
            if (isDisconnect) {
                AppLog.debug("Favorite-SDK", "disconnect [connection is disconnect]");
            } else {
                AppLog.debug("Favorite-SDK", "disconnect[connection is null]");
            }
        } catch (Exception e) {
            AppLog.debug("Favorite-SDK", "disconnect exception:" + e.getMessage());
        }
    }

    /**
     * Only the first call takes effect. It keeps the application context for binding, version
     * checks and payload building.
     */
    public void init(Context context) {
        if (!this.connected) {
            this.connected = true;
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Reports whether the service stub is held, unlike the connected field, which init sets.
     */
    public boolean isConnected() {
        return this.server != null;
    }

    /**
     * Returns false when not ready or on a RemoteException; no SDK version check applies here.
     */
    public boolean isServiceEnabled() {
        try {
            if (!checkReadyForResult(null)) {
                return this.server.hasFavorites();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Also requires an SDK version above 0. Any failure, including a RemoteException, yields
     * false.
     */
    public boolean isFavorite(String url) {
        try {
            if (!checkReady(null)) {
                return this.server.isFavorite(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same readiness codes as checkReady. An empty URL payload and a RemoteException both
     * report -8, and a successful call forwards the service's count.
     */
    public void removeFavorite(String url, FavoriteCallback callback) {
        if (!checkReady(callback)) {
            try {
                AdConfig2 adConfig = new AdConfig2.Builder().setUrl(url).setCount(1).setLevel(0).build();
                String urlJson = NotificationJsonBuilder.buildUrlJson(this.context, adConfig);
                if (TextUtils.isEmpty(urlJson)) {
                    if (callback != null) {
                        callback.onFavoriteAction(-8);
                    }
                    return;
                }
                this.server.removeCallback2(urlJson, new IFavoriteRemoteCallback2.IFavoriteRemoteCallback2Stub() {
                    @Override
                    public void notifyFavoriteCount(int count) {
                        if (callback != null) {
                            callback.onFavoriteAction(count);
                        }
                    }
                }, 1000);
            } catch (RemoteException e) {
                if (callback != null) {
                    callback.onFavoriteAction(-8);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Read only when the next addFavorite builds its payload.
     */
    public void setSupported(boolean supported) {
        this.supported = supported;
    }
}
