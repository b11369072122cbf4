package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Syncs the cookie store of the web view core to storage.
 */
@Keep
public interface ICookieSyncManager {
    void sync();

    void startSync();

    void stopSync();

    void resetSync();
}
