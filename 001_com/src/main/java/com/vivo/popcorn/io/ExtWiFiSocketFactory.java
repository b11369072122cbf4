/*
 * Obtains the device's second Wi-Fi network so sockets can be bound to it, relying on the
 * VturboManager class when it is present. init records whether that class exists, checks dual
 * Wi-Fi support and state, then requests a network whose transport type is read by reflection from
 * NetworkCapabilities. The callback stores the network in extWiFiNetwork. createSocket returns
 * that network's socket factory, and isExtWiFiNetworkSocketFactory recognises it. All state is
 * static, and setNetworkNUll lets a later init request again.
 */
package com.vivo.popcorn.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.vturbo.VturboManager;

import java.lang.reflect.Field;

import javax.net.SocketFactory;

import player.log.ProxyLog;

/**
 * 双wlan网络
 */
public class ExtWiFiSocketFactory {
    public static final String TAG = "ExtWiFiSocketFactory";
    private static final int NETWORK_REQUEST_TIMEOUT = 6000;
    private static Network extWiFiNetwork = null;
    /**
     * Set only by init. Until init has run, the VturboManager queries below report -1 or false
     * without touching that class.
     */
    private static boolean classIsExists = false;
    /**
     * init sets this flag before requesting. Any callback, an exception or a failed check clears
     * it, and while it is set, overlapping init calls return early.
     */
    private static boolean isIniting = false;

    /**
     * Loading the class by name tells at run time whether VturboManager is available. Only a
     * missing class returns false; other errors propagate.
     */
    private static boolean checkClassExists(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null below API 26 or before the second Wi-Fi network has been obtained.
     */
    public static SocketFactory createSocket() {

        SocketFactory socketFactory = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (extWiFiNetwork != null && extWiFiNetwork.getSocketFactory() != null) {
                socketFactory = extWiFiNetwork.getSocketFactory();
                ProxyLog.debug(TAG, "return ext wifi SocketFactory in create socket!");
                return socketFactory;
            }
        }
        ProxyLog.debug(TAG, "createSocket return null !");
        return socketFactory;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static int getConst(String name) {
        try {
            Field field = NetworkCapabilities.class.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns -1 when the class is absent; isSupportDoubleWiFi goes on only when this is 1.
     */
    public static int getDualWifiState(Context context) {
        if(!classIsExists)
            return -1;
        int stage = VturboManager.getInstance().getDualWifiEnabledState(context);
        ProxyLog.debug(TAG,"getDualWifiState state : " + stage);
        return stage;
    }

    public static void init(Context context) {

        // The class check runs on every call, before the isIniting guard, so each call refreshes
        // classIsExists.
        classIsExists = checkClassExists("com.vivo.vturbo.VturboManager");
        if(!classIsExists) {
            ProxyLog.debug(TAG,"class com.vivo.vturbo.VturboManager not found!");
            return;
        }

        if(isIniting) {
            ProxyLog.debug(TAG, "extWiFiNetwork is init ing ");
            return ;
        } else {
            isIniting = true;
        }

        ProxyLog.debug(TAG, "extWiFiNetwork init");
        // Through isSupportDoubleWiFi this also requires API 26 or higher, dual Wi-Fi support,
        // state 1 and non-null ext Wi-Fi network info.
        if (context != null && extWiFiNetwork == null
                && isSupportDoubleWiFi(context)) {
            try {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder request = new NetworkRequest.Builder();
                // The transport type comes from getConst, so it is -1 if NetworkCapabilities has
                // no TRANSPORT_EXTWIFI field.
                request.addTransportType(getConst("TRANSPORT_EXTWIFI"));
                request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                // Because of the 6000 ms timeout, onUnavailable is called if no such network
                // appears in time; every callback clears isIniting.
                connectivityManager.requestNetwork(request.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        ProxyLog.debug(TAG, "onAvailable  network : " + network);
                        extWiFiNetwork = network;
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

    /**
     * Returns true only when the class exists and reports no info. Without the class it returns
     * false, but isSupportDoubleWiFi has already failed on isSupportDualWifi by then.
     */
    public static boolean isExtWiFiNetInfoIsNull(Context context) {
        if(!classIsExists)
            return false;
        NetworkInfo info = VturboManager.getInstance().getNetworkInfoForExtWifi(context);
        ProxyLog.debug(TAG,"getNetworkInfo info : " + info);
        if(info == null) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isExtWiFiNetworkNotNull() {
        if(extWiFiNetwork != null) {
            return true;
        } else {
            ProxyLog.debug(TAG, "ExtWiFi Network is Null !");
            return false;
        }
    }

    /**
     * This is a reference comparison with extWiFiNetwork's factory, the one that createSocket
     * hands out.
     */
    public static boolean isExtWiFiNetworkSocketFactory(SocketFactory socketFactory) {

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            if(extWiFiNetwork != null && extWiFiNetwork.getSocketFactory() != null && null != socketFactory && socketFactory == extWiFiNetwork.getSocketFactory() ) {
                ProxyLog.debug(TAG,"Is extWiFiNetwork SocketFactory , Yes !");
                return true;
            }
        }
        return false;
    }

    /**
     * The checks short-circuit in order, so VturboManager is called only after the context and API
     * checks pass, and each later query runs only if the earlier ones succeeded.
     */
    public static boolean isSupportDoubleWiFi(Context context){
        return context != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && isSupportDualWifi(context) && getDualWifiState(context) == 1 && !isExtWiFiNetInfoIsNull(context);
    }

    public static boolean isSupportDualWifi(Context context){
        if(!classIsExists)
            return false;
        boolean support = VturboManager.getInstance().supportDualWifi(context);
        ProxyLog.debug(TAG,"isSupportDualWifi support : " + support);
        return support;
    }

    /**
     * Clearing the network makes createSocket return null and lets init request a new one.
     */
    public static void setNetworkNUll() {
        if(extWiFiNetwork != null) {
            extWiFiNetwork = null;
        }
    }
}
