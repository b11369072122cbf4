/*
 * Static helpers that read the active network from ConnectivityManager: a type code for the
 * connection, whether any network is connected, and whether Wi-Fi is connected. getConnectType
 * uses the Context passed in; the others use the application context from AppContextHolder. Errors
 * are caught and reported as no network or false.
 */
package com.quadedor.news.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class KNNetworkUtils {
    /**
     * @return 获取当前网络连接类型，如果是WIFI连接，则返回整数2，如果是数据流量，则返回整数1，没有网络则返回0。
     */
    @ConnectType
    public static int getConnectType(Context context) {
        // Codes: 2 Wi-Fi, 1 mobile, 3 Bluetooth, 4 Ethernet, 5 mobile DUN, beyond the three the
        // doc comment lists. Returns 0 with no service, no active network, any state other than
        // CONNECTED (for example Wi-Fi still connecting), or any exception.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return 0;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }
            NetworkInfo.State state = info.getState();
            if (state != NetworkInfo.State.CONNECTED) {
                return 0;
            }
            // Stays 0 for connected types not listed below, such as VPN.
            int connectType = 0;
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                connectType = 2;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                connectType = 1;
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                connectType = 3;
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                connectType = 4;
            } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
                connectType = 5;
            }
            return connectType;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = null;
        // Only this call is guarded; its failure leaves info null and gives false, while a failure
        // in getSystemService above is not caught.
        try {
            info = connectivity.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return info != null && info.isConnected();
    }

    /**
     * @return wifi是否连接
     */
    public static boolean isWifiConnected() {
        try {
            Context context = AppContextHolder.getAppContext();
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            }
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // All three must hold: an active network, state CONNECTED, and type Wi-Fi.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            // Its result is not used; the method returns false whenever the check above did not
            // pass.
            context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return false;
    }

    /**
     * @return 网络是否不可用
     */
    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable();
    }


    /**
     * 网络连接类型：0：没有网络；1：数据流量；2：WIFI网络；3：蓝牙网络；4：有线网络；5：移动DUN网络
     */
    public @interface ConnectType {
    }

}
