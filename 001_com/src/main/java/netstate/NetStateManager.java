package netstate;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

/**
 * The network-state texts the video pages show when a request finds no network.
 */
public class NetStateManager {

    private static final NetStateManager INSTANCE = new NetStateManager();

    public static NetStateManager getInstance() {
        return INSTANCE;
    }

    public String getNoNetworkString() {
        return ResourceUtils.getString(R.string.kxk_sdk_online_lib_network_error);
    }
}
