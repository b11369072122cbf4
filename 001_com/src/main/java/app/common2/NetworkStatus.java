/*
 * Keeps a cached connected flag for the app's network and refreshes it from three sources: an
 * initial check posted to the BackgroundExecutor worker, a ConnectivityManager callback, and a
 * throttled recheck inside isNetworkAvailable. The singleton is created on the first getInstance
 * call. The callback is built in the constructor but registered only when isNetworkAvailable finds
 * the flag false, and at most once. isWifiConnected reads the active network directly and ignores
 * the cached flag.
 */
package app.common2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Process;

import app.environment.AppContextHolder;

/**
 * NetworkStatus is a single instance object to provide API Application to check current network connection status.
 * eg. isNetworkAvailable : get current network connection status (connect is true),
 * getConnectivityManager : get ONLY WHEN for manual handles status.
 */

public class NetworkStatus {
    private static NetworkStatus mInstance = null;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private boolean mNetworkAvailable;
    private boolean mCallbackRegistered = false;
    /**
     * Static and starting at 0, so the first isNetworkAvailable call that sees a false flag always
     * triggers a recheck.
     */
    private static long lastCheckTime = 0L;
    /**
     * Static and lazily filled: if no context existed when the constructor ran,
     * getConnectivityManager tries again on each later call.
     */
    private static ConnectivityManager mConnectivityManager;

    private NetworkStatus() {
        if(getContext()!=null) {
            mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // The first check runs on the worker thread, so mNetworkAvailable reads false until it
        // finishes.
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mNetworkAvailable = isNetworkConnected();
            }
        });
        mNetworkCallback = new NetworkStateCallback();
    }
    private Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public static NetworkStatus getInstance() {
        if (mInstance == null) {
            synchronized (NetworkStatus.class) {
                if (mInstance == null) {
                    mInstance = new NetworkStatus();
                }
            }
        }
        return mInstance;
    }

    private boolean isNetworkConnected() {

        if (getConnectivityManager() == null) {
            return false;
        }
        final NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();

        // The network must be both available and connected; no active network counts as
        // disconnected.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * @return whether the active network is a connected Wi-Fi network
     */
    public boolean isWifiConnected() {
        if (getConnectivityManager() == null) {
            return false;
        }
        final NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public ConnectivityManager getConnectivityManager() {
        if (mConnectivityManager != null) {
            return mConnectivityManager;
        }
        if(getContext()!=null) {
            mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    /**
     * @return whether the network is currently available
     */
    public boolean isNetworkAvailable() {
        // Throttled to once per 600000 ms (ten minutes). A false flag at time T triggers a
        // recheck, and further false reads before T plus ten minutes just return false. A true
        // flag is returned without any check.
        if(!mNetworkAvailable && System.currentTimeMillis() - lastCheckTime > 600000L){
            lastCheckTime = System.currentTimeMillis();
            try {
                registerNetworkCallback3();
            } catch (Exception e) {
                Logger.error("NetworkManager", "isNetworkAvailable: e = " + e);
            }

            BackgroundExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateNetworkState();
                }
            });
        }
        // The posted refresh runs later, so this call still returns the old value.
        return mNetworkAvailable;
    }

    /**
     * register network callback, only once.
     * 注册网络状态监听。
     */
    public synchronized void registerNetworkCallback3() {
        Logger.debug("NetworkManager", "registerNetworkCallback current pid = " + Process.myPid());
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        // The flag keeps the callback from being registered twice; the request comes from a
        // default builder with no extra capabilities set.
        if (getConnectivityManager()!= null && !mCallbackRegistered) {
            getConnectivityManager().registerNetworkCallback(request, mNetworkCallback);
            mCallbackRegistered = true;
        }
    }

    /**
     * update network connection state to connected or disconnected.
     */
    public void updateNetworkState() {
        mNetworkAvailable = isNetworkConnected();
        Logger.debug("NetworkManager", "updateNetworkState, current network isAvailable : " + mNetworkAvailable);
    }

    private class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Logger.debug("NetworkManager", "network onAvailable");
            // Any network becoming available sets the flag to true without reading NetworkInfo.
            mNetworkAvailable = true;
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            Logger.debug("NetworkManager", "network onLosing " + network);
            // A network that is only about to go does not decide the state; it is read again.
            mNetworkAvailable = isNetworkConnected();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Logger.debug("NetworkManager", "network onLost " + network);
            // Losing one network recomputes the flag from the active network, so it stays true if
            // another network remains connected.
            mNetworkAvailable = isNetworkConnected();
        }
    }
}
