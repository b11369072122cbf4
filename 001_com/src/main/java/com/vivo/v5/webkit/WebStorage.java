/*
 * Lets the app delete pages' stored data, either all of it or one origin's, through whichever
 * IWebStorage WebViewV5Delegate returns at first use. One shared instance keeps that backing for
 * good.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebStorage;

/**
 * Web storage of the pages; served by the core or by the platform through WebViewV5Delegate.
 */
@Keep
public class WebStorage {
    /**
     * This has the same method as IWebStorage.QuotaUpdater but is a separate type, so neither can
     * be passed in place of the other.
     */
    @Keep
    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }

    private static WebStorage sInstance;

    private final IWebStorage mWebStorage;

    private WebStorage(IWebStorage webStorage) {
        mWebStorage = webStorage;
    }

    public static synchronized WebStorage getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorage(WebViewV5Delegate.getWebStorage());
        }
        return sInstance;
    }

    public void deleteAllData() {
        // With no backing, the call does nothing.
        if (mWebStorage != null) {
            mWebStorage.deleteAllData();
        }
    }

    public void deleteOrigin(String origin) {
        if (mWebStorage != null) {
            mWebStorage.deleteOrigin(origin);
        }
    }
}
