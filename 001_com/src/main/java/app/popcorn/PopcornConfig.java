/*
 * Per-tag server config backed by a Prefs file named "PopCorn_ServerConfigs_" plus the tag.
 * Instances are kept in a static map, one per tag. The proxy state and real app id are read from
 * prefs on first use and cached in fields. putInt and putString write to prefs only.
 * fetchServerConfig starts at most one fetch per instance.
 */
package app.popcorn;

import android.text.TextUtils;

import app.storage2.Prefs;
import app.storage2.PrefsManager;

import java.util.HashMap;
import java.util.Map;

public class PopcornConfig {
    private String appId;
    private boolean fetched = false;
    private String realAppId = null;
    private int proxyState = -1;
    /**
     * Lookups run outside the lock, and creation runs inside it with a second check, so each tag
     * maps to one instance.
     */
    private static final Map<String, PopcornConfig> instances = new HashMap<>();

    private PopcornConfig(String appId) {
        this.appId = appId;
    }

    private int getProxyState() {
        // -1 means not yet loaded. A missing stored value defaults to 1, which counts as enabled.
        // Once cached, a value written later by putInt is not seen by this instance.
        if (proxyState == -1) {
            proxyState = getConfigStore().getInt("nProxyState", 1);
        }
        return proxyState;
    }

    public static PopcornConfig getInstance(String tag) {
        // Empty or null tags share one default instance.
        if (TextUtils.isEmpty(tag)) {
            tag = "com.vivo.popcorn";
        }
        PopcornConfig instance = instances.get(tag);
        if (instance == null) {
            synchronized (PopcornConfig.class) {
                instance = instances.get(tag);
                if (instance == null) {
                    instance = new PopcornConfig(tag);
                    instances.put(tag, instance);
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int val) {
        if (key == null) {
            return;
        }
        getConfigStore().putInt2(key, val);
    }

    public void putString(String key, String val) {
        // A null value is ignored, so an existing stored string is kept.
        if (key == null || val == null) {
            return;
        }
        getConfigStore().putString2(key, val);
    }

    public String getRealAppId() {
        if (TextUtils.isEmpty(realAppId)) {
            // Falls back to "playersdk" when nothing is stored. The field caches the first
            // non-empty result.
            realAppId = getConfigStore().getString("sRealAppId", "playersdk");
        }
        return realAppId;
    }

    public void fetchServerConfig(String tag) {
        if (fetched) {
            return;
        }
        // Set before the fetch starts, so a failed fetch is not retried by this instance.
        fetched = true;
        ConfigFetcher.fetchConfig(tag);
    }

    public boolean isProxyEnabled() {
        return getProxyState() == 1;
    }

    /**
     * Looks the prefs store up again on each call, keyed by this instance's tag.
     */
    Prefs getConfigStore() {
        return PrefsManager.getInstance().getPrefs("PopCorn_ServerConfigs_" + appId);
    }
}
