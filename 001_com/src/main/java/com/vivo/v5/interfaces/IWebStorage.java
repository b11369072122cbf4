package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Web storage (database, local storage) of the web view core.
 */
@Keep
public interface IWebStorage {
    @Keep
    interface QuotaUpdater {
        void updateQuota(long newQuota);
    }

    void deleteAllData();

    void deleteOrigin(String origin);
}
