/*
 * Decides whether the device has a connected network by reading the active NetworkInfo from
 * ConnectivityManager. getConnectionInfo fetches that object, and getConnectionType turns it into
 * a type constant, or TYPE_NONE when nothing is connected. isNetworkOK compares that result with
 * TYPE_NONE, and checkNetwork logs the answer and throws NetworkConnectivityException when it is
 * false. getConnectionTypeName builds a label only for Wi-Fi and mobile links.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * 网络辅助类
 */
public class NetWorkHelperUtils {

    /**
     * Returned by getConnectionType for a null context, no active network, or a network that is
     * not CONNECTED; isNetworkOK depends on it differing from every real type value.
     */
    public static final int TYPE_NONE = -1;

    /**
     * 校验网络可用性
     *
     * @param context
     * @throws NetworkConnectivityException 网络状态非可用时，抛出该异常
     */
    public static void checkNetwork(Context context) throws NetworkConnectivityException {
        // A null context counts as no network and leads to the exception as well.
        if (context == null || !isNetworkOK(context)) {
            LogPrinter.print("Network false");
            throw new NetworkConnectivityException("network is not connected");
        }
        LogPrinter.print("Network true");
    }

    /**
     * 获取网络连接状态
     *
     * @param context
     * @return
     */
    public static NetworkInfo getConnectionInfo(Context context) {
        NetworkInfo info = null;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager.getActiveNetworkInfo();
        }
        return info;
    }

    /**
     * 获取网络连接类型
     *
     * @param context
     * @return
     */
    public static int getConnectionType(Context context) {
        int result = TYPE_NONE;
        if (context != null) {
            NetworkInfo info = getConnectionInfo(context);
            // An active network that is still connecting or disconnecting counts as none.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                result = info.getType();
            }
        }
        return result;
    }

    /**
     * 获取网络连接TypeName
     *
     * @param context
     * @return
     */
    public static String getConnectionTypeName(Context context) {
        String result = null;
        if (context != null) {
            NetworkInfo info = getConnectionInfo(context);
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        result = info.getTypeName();
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Mobile labels join the extra info (the APN on mobile links) and the
                        // subtype name, e.g. "internet" and "LTE" give "internet_LTE"; any other
                        // connected type leaves the result null.
                        result = info.getExtraInfo() + "_" + info.getSubtypeName();
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkOK(Context context) {
        return getConnectionType(context) != TYPE_NONE;
    }

}
