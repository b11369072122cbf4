package connectivity;

import com.vivo.mirafen.basemodules.util.BaseUtils;

/**
 * Network type of the ad pages: the connect type code the ad requests carry (100 on wifi, else the
 * mobile network's code).
 */
public final class NetworkTypeUtils {
    private NetworkTypeUtils() {
    }

    public static int getNetworkType() {
        try {
            return Integer.parseInt(BaseUtils.getConnectTypeCode());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
