/*
 * Answers network questions for the playback engine by querying the platform's ConnectivityManager
 * and WifiManager. getConnectionType reduces the active network to one of the ConnectType codes,
 * and isMobileConnected builds on it. getNetworkStateByKw turns a cellular link into a generation
 * label. getWIFIInfo and getWIFIStrength report the Wi-Fi signal on a 0 to 4 scale, and wifiIsWeak
 * compares that scale with a caller's threshold. Methods that take no Context read the application
 * context from PlayContext, and the class keeps no state of its own between calls.
 */
package com.vivo.playengine.engine.util.base;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.annotation.IntDef;

import com.vivo.playengine.model.PlayContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkUtils {
    /**
     * 表示当前没有网络或无网络类型
     */
    public final static int CONNECTION_TYPE_NULL = 0;

    /**
     * 表示当前网络为移动网络
     */
    public final static int CONNECTION_TYPE_MOBILE = 1;

    /**
     * 表示当前网络为WiFi
     */
    public final static int CONNECTION_TYPE_WIFI = 2;

    /**
     * These codes are not in numeric order: Bluetooth is 3 while Ethernet is 4 and DUN mobile is
     * 5. Callers should compare against the names, not against ranges.
     */
    public final static int CONNECTION_TYPE_ETHERNET = 4;
    public final static int CONNECTION_TYPE_MOBILE_DUN = 5;
    public final static int CONNECTION_TYPE_BLUETOOTH = 3;
    /**
     * 4G的一种
     */
    public static final int NETWORK_TYPE_LTE_CA = 19;
    /**
     * 增加定义的int类型定义值
     */
    @IntDef({CONNECTION_TYPE_NULL, CONNECTION_TYPE_MOBILE, CONNECTION_TYPE_WIFI, CONNECTION_TYPE_BLUETOOTH,
            CONNECTION_TYPE_ETHERNET, CONNECTION_TYPE_MOBILE_DUN})
    public @interface ConnectType {
    }

    /**
     * Returns CONNECTION_TYPE_NULL when there is no connectivity service, no active network, or an
     * active network that is not fully CONNECTED. A network that is still CONNECTING therefore
     * counts as none.
     */
    @ConnectType
    public static int getConnectionType(Context context) {
        int connectionType = CONNECTION_TYPE_NULL;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return CONNECTION_TYPE_NULL;
            }

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return CONNECTION_TYPE_NULL;
            }

            NetworkInfo.State state = activeNetworkInfo.getState();
            if (state != NetworkInfo.State.CONNECTED) {
                return CONNECTION_TYPE_NULL;
            }

            // Platform types outside these five, such as VPN, match no branch and leave the result
            // at CONNECTION_TYPE_NULL.
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                connectionType = CONNECTION_TYPE_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                connectionType = CONNECTION_TYPE_MOBILE;
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                connectionType = CONNECTION_TYPE_BLUETOOTH;
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                connectionType = CONNECTION_TYPE_ETHERNET;
            } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
                connectionType = CONNECTION_TYPE_MOBILE_DUN;
            }
        } catch (Exception e) {
            // Any failure while querying the service is reported as no connection instead of being
            // thrown to the caller.
            e.printStackTrace();
            connectionType = CONNECTION_TYPE_NULL;
        }
        return connectionType;
    }

    /**
     * There are three kinds of result. null means there is no connectivity service or the active
     * network is missing or unavailable. An empty string means Wi-Fi is connected or connecting,
     * or the subtype is unknown. Otherwise the result is a cellular label: "2g", "3g", "4g" or
     * "5g".
     */
    public static String getNetworkStateByKw(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        String netState = "";
        // When an active network exists but neither Wi-Fi nor mobile is connected or connecting,
        // control falls through to the final return with netState still set to "".
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {

            // WIFI
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(connectivityManager.TYPE_WIFI);
            // Wi-Fi is checked before mobile, so a device with both links up reports "" rather
            // than a cellular label.
            if (wifiNetworkInfo != null) {
                NetworkInfo.State netWorkState = wifiNetworkInfo.getState();
                if (netWorkState != null
                        && (netWorkState == NetworkInfo.State.CONNECTED || netWorkState == NetworkInfo.State.CONNECTING)) {
                    netState = "";
                    return netState;
                }
            }

            NetworkInfo moblieNetworkInfo = connectivityManager
                    .getNetworkInfo(connectivityManager.TYPE_MOBILE);
            if (moblieNetworkInfo != null) {
                NetworkInfo.State netWorkState = moblieNetworkInfo.getState();
                String moblieSubTypeName = moblieNetworkInfo.getSubtypeName();
                if (netWorkState != null
                        && (netWorkState == NetworkInfo.State.CONNECTED || netWorkState == NetworkInfo.State.CONNECTING)) {
                    // The generation comes from the active network's subtype, while the guard
                    // above checks the mobile network's state. For example, an active LTE subtype
                    // gives "4g".
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:// 3G
                        case TelephonyManager.NETWORK_TYPE_HSDPA:// 3.5G
                        case TelephonyManager.NETWORK_TYPE_HSUPA:// 3.5G
                        case TelephonyManager.NETWORK_TYPE_HSPA:// 3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:// 3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:// 3G
                        case TelephonyManager.NETWORK_TYPE_EHRPD:// 3G
                        case TelephonyManager.NETWORK_TYPE_HSPAP:// 3G
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:// 3G
                            netState = "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:// 4G
                        case TelephonyManager.NETWORK_TYPE_IWLAN:// 4G
                        case NETWORK_TYPE_LTE_CA:// 4G
                            netState = "4g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:// 5G
                            netState = "5g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:// 2G
                        case TelephonyManager.NETWORK_TYPE_EDGE:// 2G
                        case TelephonyManager.NETWORK_TYPE_CDMA:// 2G
                        case TelephonyManager.NETWORK_TYPE_1xRTT:// 2G
                        case TelephonyManager.NETWORK_TYPE_IDEN:// 2G
                        case TelephonyManager.NETWORK_TYPE_GSM:// 2G
                            netState = "2g";
                            break;
                        default:
                            // Unlisted subtypes fall back to the mobile network's subtype name.
                            // "WCDMA", for example, gives "3g", and any other name gives "".
                            if (moblieSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || moblieSubTypeName.equalsIgnoreCase("WCDMA")
                                    || moblieSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                netState = "3g";
                            } else {
                                netState = "";
                            }
                            break;
                    }
                    return netState;
                }
            }
        } else {
            // null is kept apart from "" so that callers can tell "no usable network" from "Wi-Fi
            // or unknown".
            netState = null;
            return netState;
        }
        return netState;
    }

    /**
     * Returns "" when there is no application context, no associated access point, or any
     * exception. Otherwise it returns a JSON object holding the SSID and a 0 to 4 signal level,
     * for example {"ssid":"\"home\"","strength":3}. The key order is not fixed because the map is
     * a HashMap.
     */
    public static String getWIFIInfo() {
        String result = "";
        if (PlayContext.getAppCtx() == null) {
            return result;
        }
        try {
            WifiManager wifiManager = (WifiManager) PlayContext.getAppCtx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String bssid = connectionInfo.getBSSID();
            // WifiInfo reports a null BSSID while the device is not associated with an access
            // point, so no JSON is built in that case.
            if (bssid != null) {
                String ssid = connectionInfo.getSSID();
                // Dividing the RSSI range into 5 levels gives values from 0 (weakest) to 4
                // (strongest).
                final int signalLevel = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5);
                Map<String, Object> map = new HashMap<>();
                map.put("ssid", ssid);
                map.put("strength", signalLevel);
                return new JSONObject(map).toString();
            }

        } catch (Exception ex) {
        }
        return result;
    }

    // 获取WIFI强度
    public static int getWIFIStrength() {
        // Negative results are error codes kept apart from the 0 to 4 signal level: -1 means no
        // application context, -2 means Wi-Fi is not the connected active network, and -101 means
        // the query threw.
        if (PlayContext.getAppCtx() == null) {
            return -1;
        }
        if (!isWifiConnected()) {
            return -2;
        }
        try {
            WifiManager wifiManager = (WifiManager) PlayContext.getAppCtx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            return WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5);
        } catch (Exception ex) {
            return -101;
        }
    }

    /**
     * Unlike the other queries, this accepts an active network in any sub-state as long as
     * NetworkInfo.isConnected reports true. An exception from the service leaves networkInfo null,
     * so the result is false.
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) PlayContext.getAppCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isMobileConnected() {
        // DUN (tethering) mobile links count as mobile here alongside plain mobile.
        @ConnectType int type = getConnectionType(PlayContext.getAppCtx());
        return (type == CONNECTION_TYPE_MOBILE || type == CONNECTION_TYPE_MOBILE_DUN);
    }

    /**
     * Returns true only when the active network is Wi-Fi and fully CONNECTED. A secondary Wi-Fi
     * link that is not the active network does not count, and any exception gives false.
     */
    public static boolean isWifiConnected() {
        try {
            Context context = PlayContext.getAppCtx();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED &&
                    networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            return false;
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return false;
    }

    public static boolean notConnected() {
        return !isConnected();
    }

    /**
     * True when the current level is between 0 and the given threshold, inclusive. For example,
     * with network = 1, level 1 gives true and level 2 gives false. The negative error codes from
     * getWIFIStrength always give false, so a missing Wi-Fi link is never reported as weak.
     */
    public static boolean wifiIsWeak(int network) {
        int strength = getWIFIStrength();
        if (strength > -1 && strength <= network) {
            return true;
        }
        return false;
    }
}
