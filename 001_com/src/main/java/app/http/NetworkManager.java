/*
 * Keeps one lazily created snapshot of network state per process: availability, a type code (0
 * none, 1 mobile, 2 Wi-Fi, 3 Bluetooth), a subtype and an id. The snapshot is first filled on a
 * pool thread when the instance is created. After that, the registered NetworkCallback keeps it
 * current and posts NetworkChangeMessage on the event bus, and isNetworkAvailable re-checks it
 * lazily. The callback is registered by callers or from isNetworkAvailable. The broadcast receiver
 * is registered only through registerConnectivityReceiver and only posts MobileConnectedEvent.
 * getDetailedNetworkType and getNetStateFromPem query the system directly and do not touch the
 * snapshot.
 */
package app.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.threading.ThreadPoolManager;
import app.event.MobileConnectedEvent;
import eventbus.EventBus2;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkManager {
    /**
     * Tested in array order by getNetStateFromPem; the first flag whose bits are all present in
     * the raw value wins, so the order sets precedence when several are set.
     */
    public static final int[] NET_TYPE_FLAGS = {
            0x0000_0020,
            0x0000_0080,
            0x0000_0040,
            0x0000_0008,
            0x0000_0010,
            0x0000_0004,
            0x0000_0002,
    };
    private static NetworkManager instance;
    /**
     * Static and shared; set in the constructor, or later by getConnectivityManager if the
     * application was still null at construction.
     */
    private static ConnectivityManager connectivityManager;
    // network state
    private boolean networkAvailable;
    /**
     * Type code 0 to 3, written by the constructor's pool task, updateNetworkState,
     * updateNetworkStateFromNetwork and the network callback.
     */
    private int networkType;
    private int networkSubtype;

    private String networkId = null;

    /**
     * Starts at 0, so the first isNetworkAvailable call that finds no network always passes the
     * ten-minute check.
     */
    private static long lastCheckTime; // check time interval: 10 minutes
    /**
     * Prevents registering connectivityReceiver twice; it is set only after registerReceiver
     * returns.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    /**
     * Last active network type seen by the broadcast receiver; -1 means none has been seen yet, so
     * the first connected mobile network posts an event.
     */
    private int lastNetworkType = -1;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Read and written only inside the synchronized register and unregister methods, so
     * networkCallback is registered at most once at a time.
     */
    private boolean callbackRegistered = false;

    /**
     * Initial type and availability are computed off the calling thread, so getNetworkType and
     * isNetworkAvailable return their defaults, 0 and false, until that task has run.
     */
    private NetworkManager() {
        if (getContext() != null) {
            connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // update network state in background thread
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                networkType = resolveNetworkType(null);
                networkAvailable = checkNetworkAvailable();
            }
        });
        // Created once and reused, because unregisterNetworkCallback must receive the same
        // instance that was registered.
        networkCallback = new NetworkStateCallback();
    }

    private Context getContext() {
        return BaseModuleApplication.getApplication();
    }

    /**
     * Creates the single instance under the class lock on first use; later calls return it without
     * locking.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queries the connectivity service directly instead of using the cached flag; returns false
     * when the service is unavailable or there is no active network.
     */
    private boolean checkNetworkAvailable() {
        if (getConnectivityManager() == null) {
            return false;
        }
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    /**
     * 解绑网络监听
     */
    public void unregisterConnectivityReceiver() {
        AppLog.debugLegacy("NetworkManager", "unRegisterConnectChangedReceiver current pid = " + Process.myPid());
        // Runs on the heavy worker thread; if unregisterReceiver throws, the error is logged and
        // the flag stays true.
        HeavyWorkerThread.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (receiverRegistered.get()) {
                        AppContextProvider.getContext().getApplicationContext().unregisterReceiver(connectivityReceiver);
                        receiverRegistered.compareAndSet(true, false);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("NetworkManager", "unRegisterConnectChangedReceiver", e);
                }
            }

        });
    }

    public synchronized void unregisterNetworkCallback2() {
        AppLog.debugLegacy("NetworkManager", "unRegisterNetworkCallback: pid = " + Process.myPid());
        // Does nothing unless the callback is currently registered, so repeated calls have no
        // effect.
        if (getConnectivityManager() != null && callbackRegistered) {
            getConnectivityManager().unregisterNetworkCallback(networkCallback);
            callbackRegistered = false;
        }
    }

    /**
     * 刷新网络可用状态和连接方式
     */

    @SuppressWarnings("deprecation")
    public void updateNetworkState(NetworkInfo networkInfo) {
        // Availability always comes from a fresh query; only the type uses the passed NetworkInfo,
        // and null means the active network.
        networkAvailable = checkNetworkAvailable();
        networkType = resolveNetworkType(networkInfo);
        AppLog.debugLegacy("NetworkManager", "updateNetworkState, current network isAvailable : " + networkAvailable + " and type : " + networkType);
    }

    public void updateNetworkStateFromNetwork(Network network) {
        // Checks transports in the order Wi-Fi, cellular, Bluetooth. Null capabilities or none of
        // these transports give 0. Availability afterwards reflects the active network, which may
        // not be this one.
        NetworkCapabilities capabilities = getConnectivityManager().getNetworkCapabilities(network);
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = 2;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = 1;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                networkType = 3;
            } else {
                networkType = 0;
            }
        } else {
            networkType = 0;
        }
        networkAvailable = checkNetworkAvailable();
        AppLog.debugLegacy("NetworkManager", "updateNetworkStateFromNetWork, current network isAvailable : " + networkAvailable + " and type : " + networkType);
    }

    /**
     * @return Returns the networkSubtype.
     */
    public int getNetworkSubtype() {
        // Never computed in this class; it is only set through setNetworkSubtype and reset to 0 in
        // onLost.
        return networkSubtype;
    }

    public String getNetworkId() {
        // Supplied from outside through setNetworkId and cleared to null in onLost.
        return networkId;
    }

    /**
     * 获取连接方式
     *
     * @return 0-未联网  1-手机网络 2-wifi 3-蓝牙
     */
    public int resolveNetworkType(NetworkInfo networkinfo) {
        // A network that is not CONNECTED, or any other connection type such as Ethernet, gives 0,
        // the same as having no network.
        int nettype = 0;
        if (networkinfo == null) {
            // Falls back to the active network when the caller passes null.
            networkinfo = getConnectivityManager().getActiveNetworkInfo();
        }
        if (networkinfo == null) {
            AppLog.error("NetworkManager", "networkInfo == null");
        } else if (networkinfo.getState() != NetworkInfo.State.CONNECTED) {
            AppLog.debugLegacy("NetworkManager", "network not connected");
        } else {
            int nType = networkinfo.getType();
            AppLog.debugLegacy("NetworkManager", "current netType:" + nType);
            if (nType == ConnectivityManager.TYPE_WIFI) {
                nettype = 2;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                nettype = 1;
            } else if (nType == ConnectivityManager.TYPE_BLUETOOTH) {
                nettype = 3;
            }
        }

        return nettype;
    }

    public ConnectivityManager getConnectivityManager() {
        // Returns the cached service and retries the lookup on each call while it is still null.
        if (connectivityManager != null) {
            return connectivityManager;
        }
        if (getContext() != null) {
            connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getPemNetState() {
        // Calls getNetStateFromPem(false), so the two special raw values both collapse to 0.
        int pemNet = getNetStateFromPem(false);
        return pemNet;
    }

    public int getNetStateFromPem(boolean isRawVal) {
        // Gets the battery stats service through reflection and calls its notePem method with
        // fixed arguments, treating the returned int as a bit set. Any lookup or invocation
        // failure is logged and leaves net at 0.
        int net = 0;
        try {
            Object[] args = new Object[1];
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method m1 = clazz.getMethod("getService", String.class);
            args[0] = m1.invoke(clazz, new String("batterystats"));
            Class<?> clazzStub = Class.forName("com.android.internal.app.IBatteryStats" + "$Stub");
            Method m2 = clazzStub.getMethod("asInterface", IBinder.class);
            Object batteryStats = m2.invoke(clazzStub, (Object[]) args);
            Class<?> clazzBatteryStats = Class.forName("com.android.internal.app.IBatteryStats");
            Method m3 = clazzBatteryStats.getMethod("notePem", int.class, int.class, int.class);
            net = (int) m3.invoke(batteryStats, 30001, 0, 0);
        } catch (Exception e) {
            AppLog.errorWithThrowable("NetworkManager", "invoke resumeAppSwitches failed", e);
        }
        AppLog.debugLegacy("NetworkManager", "getNetStateFromPem notePem net: " + net);
        // Only 0 and 123 depend on isRawVal: both are returned as they are when it is true, and as
        // 0 otherwise. Every other value ignores the flag.
        if (net == 0 || net == 123) {
            return isRawVal ? net : 0;
        }
        // 返回第一个匹配的标志位，均不匹配时返回原值
        for (int i=0; i<NET_TYPE_FLAGS.length; i++) {
            int flag = NET_TYPE_FLAGS[i];
            if ((net & flag) == flag) {
                return flag;
            }
        }
        return net;
    }

    /**
     * 获取4g,3g,2g....
     */
    @SuppressWarnings("deprecation")
    public int getDetailedNetworkType() {
        // Returns 0 for no network, 2 for Wi-Fi connected or connecting, 4 for the 2G subtypes
        // listed, 5 for the 3G ones, 6 for LTE and 1 for other mobile. Wi-Fi is checked first, so
        // with both networks up the result is 2.
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return 0;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }

        NetworkInfo wiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wiFiState = wiFiNetworkInfo != null ? wiFiNetworkInfo.getState() : null;
        if (wiFiState != null) {
            if (wiFiState == NetworkInfo.State.CONNECTED || wiFiState == NetworkInfo.State.CONNECTING) {
                return 2;
            }
        }

        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo == null) {
            return 0;
        }
        NetworkInfo.State mobileState = mobileNetworkInfo.getState();
        String mobileNetworkType = mobileNetworkInfo.getSubtypeName();
        if (mobileState == null) {
            return 0;
        }
        if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
            int retNetType = 1;
            // The generation comes from the active network's subtype, while the
            // connected-or-connecting test above uses the mobile NetworkInfo.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    retNetType = 4;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    retNetType = 5;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    retNetType = 6;
                    break;
                default:
                    // Unlisted subtypes fall back to the subtype name: only these three names give
                    // 5, and everything else, including 5G, stays 1.
                    if (mobileNetworkType.equalsIgnoreCase("TD-SCDMA")
                            || mobileNetworkType.equalsIgnoreCase("WCDMA")
                            || mobileNetworkType.equalsIgnoreCase("CDMA2000")) {
                        retNetType = 5;
                    }

            }
            return retNetType;
        }
        return 0;
    }

    public boolean isMobile() {
        // Both read the cached type, so they reflect the last update, not a live query.
        return networkType == 1;
    }

    public boolean isWifi() {
        return networkType == 2;
    }

    public boolean isNetworkAvailable() {
        // A cached true is returned without checking. When the flag is false, at most once per
        // 600000 ms this registers the callback and schedules a refresh. This call still returns
        // false; later calls see the refreshed value.
        if (!networkAvailable) { // invalid network
            // check again after 10 minutes
            if (System.currentTimeMillis() - lastCheckTime > 10 * 60 * 1000) {
                // The timestamp is taken before the attempt, so even if registration fails the
                // next retry waits the full ten minutes.
                lastCheckTime = System.currentTimeMillis();
                try {
                    registerNetworkCallback2();
                } catch (Exception e) {
                    AppLog.errorWithThrowable("NetworkManager", "isNetworkAvailable: e = ", e);
                }
                // update network state in background thread
                ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        updateNetworkState(null);
                    }
                });
            }
        }
        return networkAvailable;
    }

    /**
     * 监听网络状态
     */
    public void registerConnectivityReceiver() {
        AppLog.debugLegacy("NetworkManager", "registerConnectChangedReceiver current pid = " + Process.myPid());
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!receiverRegistered.get()) {
                    IntentFilter filterReceiver = new IntentFilter();
                    filterReceiver.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // On API 33 and later the overload with an export flag is used, and the
                    // receiver is registered as exported.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        AppContextProvider.getContext().getApplicationContext().registerReceiver(connectivityReceiver, filterReceiver, Context.RECEIVER_EXPORTED);
                    } else {
                        AppContextProvider.getContext().getApplicationContext().registerReceiver(connectivityReceiver, filterReceiver);
                    }
                    // Reached only if registerReceiver returns, so the flag stays false if it
                    // throws.
                    receiverRegistered.compareAndSet(false, true);
                }
            }
        });
    }

    /**
     * 注册网络状态回调
     */
    public synchronized void registerNetworkCallback2() {
        AppLog.debugLegacy("NetworkManager", "registerNetworkCallback current pid = " + Process.myPid());
        // No extra criteria are added, so the builder's default capabilities decide which networks
        // trigger callbacks.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();

        if (getConnectivityManager() != null && !callbackRegistered) {
            getConnectivityManager().registerNetworkCallback(request, networkCallback);
            callbackRegistered = true;
        }
    }

    /**
     * 针对网络广播
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.debugLegacy("NetworkManager", "receive system broadcast, action: " + action);
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    HeavyWorkerThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                            if (networkInfo != null) {
                                // Posts only on a change of type. For example, Wi-Fi to connected
                                // mobile posts once, and repeated mobile broadcasts post nothing
                                // more.
                                if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                                        && networkInfo.getType() != lastNetworkType) {
                                    EventBus2.getDefault().post(new MobileConnectedEvent());
                                }
                                // Updated for every non-null active network, connected or not, so
                                // a not-yet-connected mobile entry also suppresses the event when
                                // it later connects.
                                lastNetworkType = networkInfo.getType();
                            }
                        }
                    });
                } catch (Exception e) {
                    AppLog.errorWithThrowable("NetworkManager", "ConnectivityManager.CONNECTIVITY_ACTION", e);
                }
            }
        }
    };


    /**
     * Updates the cached type and availability from system callbacks and posts
     * NetworkChangeMessage when a network becomes available or is lost.
     */
    private class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        private void pushNetworkEvent(boolean isFromOnLost) {
            AppLog.debugLegacy("NetworkManager", "pushEventBus isFromOnLost:" + isFromOnLost);
            // On loss, nothing is posted if another network still leaves the device connected, so
            // switching networks does not report a disconnect.
            if (isFromOnLost && checkNetworkAvailable()) {
                return;
            }
            // Availability is queried again here, while the type is the cached value just set by
            // the caller.
            EventBus2.getDefault().post(new NetworkChangeMessage(checkNetworkAvailable(), getNetworkType()));
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppLog.debugLegacy("NetworkManager", "network onAvailable" + network);
            updateNetworkStateFromNetwork(network);
            pushNetworkEvent(false);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            AppLog.debugLegacy("NetworkManager", "onCapabilitiesChanged " + network);
            // Changes only the type. Availability is untouched, no event is posted, and a network
            // with none of these transports keeps the previous type.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = 2;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = 1;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                networkType = 3;
            }
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            AppLog.debugLegacy("NetworkManager", "network onLosing " + network);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppLog.debugLegacy("NetworkManager", "network onLost " + network);
            // Refreshes from the active network, which after the loss may be another network or
            // none; subtype and id are cleared only after the event is posted.
            updateNetworkState(null);
            pushNetworkEvent(true);
            networkSubtype = 0;
            networkId = null;
        }
    }

    public void setNetworkSubtype(int networkSubtype) {
        this.networkSubtype = networkSubtype;
    }
}
