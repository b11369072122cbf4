package netstate;

import android.content.Context;

import com.quadedor.vv.baselibrary.utils.NetworkUtils;

import appcontext.AppContextHolder;

/**
 * Tells whether the network is switching: the connection type changed within the last few seconds
 * (e.g. Wi-Fi to mobile data), when a player pauses by itself before anything started.
 */
public class NetStateHelper {

    private static final long SWITCH_WINDOW_MS = 3000L;

    private static int lastType = Integer.MIN_VALUE;
    private static long changeTime;

    public static synchronized boolean isSwitching() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        int type = NetworkUtils.getConnectType(context);
        long now = System.currentTimeMillis();
        if (lastType == Integer.MIN_VALUE) {
            lastType = type;
            return false;
        }
        if (type != lastType) {
            lastType = type;
            changeTime = now;
        }
        return changeTime > 0 && now - changeTime < SWITCH_WINDOW_MS;
    }
}
