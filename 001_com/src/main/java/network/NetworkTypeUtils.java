package network;

import android.content.Context;

import com.vivo.mirafen.basemodules.util.BaseUtils;

/**
 * Network type the web pages' report parameters carry: 1 on wifi, 2 on a mobile network, 0
 * otherwise.
 */
public final class NetworkTypeUtils {
    private NetworkTypeUtils() {
    }

    public static int getNetworkType(Context context) {
        return BaseUtils.getNetworkTypeIndex(context);
    }
}
