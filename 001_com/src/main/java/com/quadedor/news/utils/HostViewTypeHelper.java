/*
 * Provides the host's view type, read from the host config. getHostViewType2 returns the value
 * stored by setHostViewType only within one second of that call, and otherwise reads the config
 * again. The three isHostViewType checks always read the config.
 */
package com.quadedor.news.utils;

import app.host.HostConfigHolder;

public class HostViewTypeHelper {
    public static int hostViewType;
    public static long lastUpdateTime;

    public static int getHostViewType2() {
        // If the value was set at time T, a call at T+500 ms returns the stored value and a call
        // at T+1500 ms reads the config. Before any set, lastUpdateTime is 0, so the config is
        // read.
        if(System.currentTimeMillis() - lastUpdateTime > 1000) { // 1秒过期
            return fetchHostViewType();
        }
        return hostViewType;
    }

    public static int fetchHostViewType() {
        return HostConfigHolder.getHostConfig().getHostViewType();
    }

    public static boolean isHostViewTypeThree() {
        return fetchHostViewType() == 3;
    }

    public static boolean isHostViewTypeOne() {
        return fetchHostViewType() == 1;
    }

    public static boolean isHostViewTypeTwo() {
        return fetchHostViewType() == 2;
    }

    public static void setHostViewType(int hostViewType, int detailViewType) {
        lastUpdateTime = System.currentTimeMillis();
        HostViewTypeHelper.hostViewType = hostViewType;
    }
}
