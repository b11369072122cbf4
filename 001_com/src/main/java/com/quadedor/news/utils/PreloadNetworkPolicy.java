/*
 * Decides whether preloading may use the network by checking Wi-Fi. It asks the host config when
 * the strategy flag is on, and the local network utility otherwise.
 */
package com.quadedor.news.utils;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.KNNetworkUtils;

import app.host.HostConfigHolder;

public class PreloadNetworkPolicy {

    public static boolean isPreloadNetworkOk() {
        if (StrategyConfigManager.getInstance().isKnAnrWifiStatus()) {
            return HostConfigHolder.getHostConfig().isWifiConnected();
        } else {
            return KNNetworkUtils.isWifiConnected();
        }
    }
}
