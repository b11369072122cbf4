// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the tree's readable name for the SDK's obfuscated upload rules: a(config) whether a module may upload files (a configuration that allows it);
// a(context, module, event) whether the current network suits the event (enabled event on Wi-Fi).
package com.vivo.vcodeimpl.config;

import android.content.Context;

import com.vivo.vcodecommon.net.NetworkUtils;

public final class UploadRules {
    private UploadRules() { }

    public static boolean a(ModuleConfig config) { return config != null && config.isFileUploadEnabled(); }

    public static boolean a(Context context, String moduleId, String eventId) {
        ModuleConfig.EventConfig c = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
        return context != null && c != null && c.isEnabled() && NetworkUtils.isWifi();
    }
}
