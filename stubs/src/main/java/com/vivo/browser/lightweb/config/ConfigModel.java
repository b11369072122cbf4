// Stand-in for the vivo browser light-web SDK (com.vivo.browser.lightweb; no registry serves it; its manager and config stand in the tree):
// what the vivo browser app offers. The browser app is absent, so it supports nothing, is not used or locked, and
// warm-ups and event reports are dropped (logged).
package com.vivo.browser.lightweb.config;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

public final class ConfigModel {
    private static final String TAG = "LightWebConfigModel";

    private ConfigModel() { }

    public static boolean isBrowserSupport() { return false; }
    public static boolean isBrowserSupportCustomWeb() { return false; }
    public static boolean isBrowserSupportBrowserStyleWeb() { return false; }
    public static boolean isBrowserSupportBrowserStyleSearchPage() { return false; }
    public static boolean isBrowserSupportBrowserStyleCustomSearch() { return false; }
    public static boolean isBrowserSupportCustomBottomBar() { return false; }
    public static boolean isBrowserUsed() { return false; }
    public static boolean isBrowserLocked() { return false; }

    public static void warmUp(List<String> urls) { Log.d(TAG, "warmUp dropped: no browser"); }

    public static void warmUpBrowser() { Log.d(TAG, "warmUpBrowser dropped: no browser"); }

    public static void reportSingleDelayEventToBrowser(String eventId, Bundle params) { Log.d(TAG, "event " + eventId + " dropped: no browser"); }
}
