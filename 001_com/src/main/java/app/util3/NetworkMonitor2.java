/*
 * Reports network state for the web layer in two ways. Availability and a coarse connection type
 * come from ConnectivityManager, and a mask-derived state comes from the battery stats service.
 * The context comes from the OperationWebView singleton, so the ConnectivityManager, kept in a
 * static field, stays null until a web view exists and is fetched again on each call until then.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.IBinder;

import java.lang.reflect.Method;

import webview.OperationWebView;

public class NetworkMonitor2 {
    /**
     * getPemNetworkType checks these in this order, and the first mask whose bits are all set in
     * the service result wins, so the order sets priority when several bits are present.
     */
    public static final int[] NET_STATE_MASKS = new int[]{32, 128, 64, 8, 16, 4, 2};
    private static NetworkMonitor2 instance;
    private static ConnectivityManager connectivityManager;
       private NetworkMonitor2() {
        Context context = getContext();
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }
    private Context getContext(){
        OperationWebView webView = OperationWebView.getInstanceOrNull();
        return webView == null ? null : webView.getContext();
    }
    /**
     * Returns null while no web view exists; callers then report no network.
     */
    private ConnectivityManager getConnectivityManager() {
        if (connectivityManager != null) {
            return connectivityManager;
        }
        Context context = getContext();
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }
    public static NetworkMonitor2 getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor2.class) {
                if (instance == null) {
                    instance = new NetworkMonitor2();
                }
            }
        }
        return instance;
    }
    public int getPemNetworkType() {
        int result = 0;
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            // Fetches the batterystats binder through ServiceManager and converts it to the
            // IBatteryStats interface before calling notePem.
            Object params = getService.invoke(serviceManager, new String("batterystats"));
            Class<?> stub = Class.forName("com.android.internal.app.IBatteryStats$Stub");
            Method asInterface = stub.getMethod("asInterface", IBinder.class);
            Object iBatteryStats = asInterface.invoke(stub, params);
            Class<?> iBatteryStatsClass = Class.forName("com.android.internal.app.IBatteryStats");
            Method notePem = iBatteryStatsClass.getMethod("notePem", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE});
            result = (Integer) notePem.invoke(iBatteryStats, 30001, 0, 0);
        } catch (Exception e) {
            Logger.error("NetworkManager", "invoke resumeAppSwitches failed", e);
            result = 0;
        }
        Logger.debug("NetworkManager", "getNetStateFromPem notePem net: " + result);
        // Results 0 and 123 both return 0 without mask matching.
        if (result == 0 || result == 123) {
            return 0;
        }
        int length = NET_STATE_MASKS.length;
        for (int i = 0; i < length; i++) {
            int netState = NET_STATE_MASKS[i];
            // For example, 96 (64 + 32) returns 32 because 32 is checked first, while 1 matches no
            // mask and is returned as it is.
            if ((result & netState) == netState) {
                return netState;
            }
        }
        return result;
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = this.getConnectivityManager();
        if (connectivityManager == null) {
            Logger.debug("NetworkManager", "connectivity manager null");
            return false;
        }
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not marked available, counts as offline.
        if (activeInfo == null || !activeInfo.isAvailable()) {
            Logger.debug("NetworkManager", "network info null");
            return false;
        }
        return true;
    }
    public int getNetworkType() {
        ConnectivityManager connectivityManager = this.getConnectivityManager();
        if (connectivityManager == null) {
            return 0;
        } else {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // Wi-Fi is checked first, so a connected or connecting Wi-Fi returns 2 even while
                // mobile data is also up.
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null) {
                    State state = wifiNetInfo.getState();
                    if (state != null && (state == State.CONNECTED || state == State.CONNECTING)) {
                        return 2;
                    }
                }
                NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetInfo != null) {
                    State stateMobile = mobileNetInfo.getState();
                    String subTypeName = mobileNetInfo.getSubtypeName();
                    if (stateMobile != null && (stateMobile == State.CONNECTED || stateMobile == State.CONNECTING)) {
                        // The subtype comes from the active network, while the name used in the
                        // default case comes from the mobile network info. The codes are
                        // TelephonyManager network types: 1, 2, 4, 7 and 11 (GPRS, EDGE, CDMA,
                        // 1xRTT, iDEN) return 4, the listed 3G types return 5, and 13 (LTE)
                        // returns 6.
                        switch (activeNetInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return 4;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                return 5;
                            case 13:
                                return 6;
                            default:
                                // Unlisted subtypes return 5 when the mobile subtype name is
                                // TD-SCDMA, WCDMA or CDMA2000, compared ignoring case, and 1
                                // otherwise.
                                return !subTypeName.equalsIgnoreCase("TD-SCDMA") && !subTypeName.equalsIgnoreCase("WCDMA") && !subTypeName.equalsIgnoreCase("CDMA2000") ? 1 : 5;
                        }
                    }
                }
                // An active network where neither Wi-Fi nor mobile is connected or connecting,
                // such as Ethernet, returns 0.
                return 0;
            } else {
                return 0;
            }
        }
    }


}
