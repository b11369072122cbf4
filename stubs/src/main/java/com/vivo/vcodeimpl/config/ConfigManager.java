// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// event-configuration lookups over ModuleConfigManager (null when the module or event has none).
package com.vivo.vcodeimpl.config;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() { }

    public static ConfigManager getInstance() { return INSTANCE; }

    public ModuleConfig.EventConfig getEventConfig(String moduleId, String eventId) {
        ModuleConfig m = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        return m == null ? null : m.getEventConfig(eventId);
    }
}
