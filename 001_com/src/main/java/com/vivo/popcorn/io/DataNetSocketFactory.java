/*
 * Obtains a cellular network while Wi-Fi is connected, so sockets can be routed over mobile data.
 * init checks API level, Wi-Fi, SIM and mobile-data state, then asks ConnectivityManager for a
 * cellular internet network; its callback stores the result in dataNetwork. createSocket then
 * returns that network's socket factory, and isDataNetworkSocketFactory tells whether a given
 * factory is that one. All state is static and shared by every caller. setNetworkNUll drops the
 * network so that init can request one again.
 */
package com.vivo.popcorn.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.vivo.playengine.engine.util.base.NetworkUtils;

import java.lang.reflect.Method;

import javax.net.SocketFactory;

import player.http.ClientFactory;

import player.log.ProxyLog;

/**
 * 流量网络
 */
public class DataNetSocketFactory {
    private static final String TAG = "DataNetSocketFactory";
    private static final int NETWORK_REQUEST_TIMEOUT = 6000;
    /**
     * Assigned only in onAvailable and cleared only by setNetworkNUll; it stays null below API 26
     * or until a request succeeds.
     */
    private static Network dataNetwork = null;
    /**
     * init sets this flag before requesting. Any callback, an exception or a failed check clears
     * it, and while it is set, overlapping init calls return early.
     */
    private static boolean isIniting = false;
    /**
     * Stays 0 until hasSimCard or isMobileEnableReflex sets it.
     */
    private static int simCardState = 0; //无sim卡时为-2，移动数据未开启时为-1，开启时为1

    /**
     * Returns null, meaning no special factory, below API 26 or before a cellular network has been
     * obtained.
     */
    public static SocketFactory createSocket() {

        SocketFactory socketFactory = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (dataNetwork != null && dataNetwork.getSocketFactory() != null) {
                socketFactory = dataNetwork.getSocketFactory();
                ProxyLog.debug(TAG, "createSocket return dataNetwork SocketFactory !");
                return socketFactory;
            }
        }
        ProxyLog.debug(TAG, "createSocket return default !");
        return socketFactory;
    }

    public static int getSimCardState() {
        return simCardState;
    }

    /**
     * States not listed keep result true and leave simCardState unchanged. READY and the PIN, PUK
     * and network-lock states do not reset it either, so a present SIM keeps whatever value was
     * set last.
     */
    public static boolean hasSimCard(Context context) {
        int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                simCardState = -2;
                result = false; // 卡不存在
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                result = true;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                result = true;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                result = true;
                break;
            case TelephonyManager.SIM_STATE_READY:
                result = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                simCardState = -2;
                result = false;
                break;
        }
        ProxyLog.debug(TAG, "hasSimCard : " + result);
        return result;
    }

    public static void init(Context context) {

        // A plain static flag rather than a lock: it only stops a second request from starting
        // while one is pending.
        if(isIniting) {
            ProxyLog.debug(TAG, "dataNetwork is init ing ");
            return ;
        } else {
            isIniting = true;
        }

        ProxyLog.debug(TAG, "dataNetwork init");
        // The checks run left to right, so hasSimCard and isMobileEnableReflex, which update
        // simCardState, are skipped when an earlier check fails.
        if (context != null && dataNetwork == null
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && NetworkUtils.isWifiConnected() &&hasSimCard(context) && isMobileEnableReflex(context)) {
            try {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder request = new NetworkRequest.Builder();
                request.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                // Because of the 6000 ms timeout, onUnavailable is called if no cellular network
                // is found in time, and that also clears isIniting.
                connectivityManager.requestNetwork(request.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        ProxyLog.debug(TAG, "onAvailable  network : " + network);
                        dataNetwork = network;
                        // This runs after dataNetwork is set, so clients that ClientFactory builds
                        // afterwards can get the cellular factory from createSocket.
                        ClientFactory.clearAll();
                        isIniting = false;
                    }

                    @Override
                    public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
                        super.onBlockedStatusChanged(network, blocked);
                        isIniting = false;
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        isIniting = false;
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        isIniting = false;
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        ProxyLog.debug(TAG, "onUnavailable");
                        isIniting = false;
                    }
                },NETWORK_REQUEST_TIMEOUT);
            } catch (Exception e) {
                ProxyLog.error(TAG, "init requestNetwork exception : " + e);
                isIniting = false;
            }
        } else {
            isIniting = false;
        }
    }

    public static boolean isDataNetworkNotNull() {
        if(dataNetwork != null) {
            return true;
        } else {
            ProxyLog.debug(TAG, "DataNetwork is Null !");
            return false;
        }
    }

    public static boolean isDataNetworkSocketFactory(SocketFactory socketFactory) {

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            // This is a reference comparison: it matches only the very object that
            // dataNetwork.getSocketFactory() returns, as handed out by createSocket.
            if( dataNetwork != null && dataNetwork.getSocketFactory() != null && null != socketFactory && socketFactory == dataNetwork.getSocketFactory() ) {
                ProxyLog.debug(TAG,"Is DataNetwork SocketFactory , Yes !");
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the hidden getMobileDataEnabled method by reflection. Any failure yields false and
     * leaves simCardState as it was; success sets it to 1 or -1.
     */
    public static boolean isMobileEnableReflex(Context context){
        boolean result;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            result = (Boolean) method.invoke(cm);
            if(!result) {
                simCardState = -1;
            } else {
                simCardState = 1;
            }
            ProxyLog.debug(TAG,"isMobileEnableReflex : " + result);
        } catch (Exception e) {
            result=false;
            ProxyLog.error(TAG,"isMobileEnableReflex false : " + e);
        }
        return result;
    }

    /**
     * Clearing the network makes createSocket return null again and lets the next init call
     * request a new one.
     */
    public static void setNetworkNUll() {
        if(dataNetwork != null) {
            dataNetwork = null;
        }
    }
}
