/*
 * Read-only access to an online flag, per-flag enabled checks, a level and a timeout.
 */
package com.qq.ads.comm.plugin;

public interface SwitchConfig {

    boolean isOnline();

    boolean isEnabled(int flag);

    int getLevel();

    long getTimeout();
}
