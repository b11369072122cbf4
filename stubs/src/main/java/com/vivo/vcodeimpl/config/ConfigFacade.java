// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the tree's readable name for the SDK's obfuscated config facade: c() the instance; m() whether file events are taken (only when some module's
// configuration allows file upload); e(module) its ModuleConfig; a(module, event) its EventConfig; k() the file upload
// address, which no server has given (empty).
package com.vivo.vcodeimpl.config;

public final class ConfigFacade {
    private static final ConfigFacade INSTANCE = new ConfigFacade();
    private volatile boolean fileEventsEnabled;

    private ConfigFacade() { }

    public static ConfigFacade c() { return INSTANCE; }

    public static String k() { return ""; }

    public boolean m() { return fileEventsEnabled; }

    public void setFileEventsEnabled(boolean enabled) { fileEventsEnabled = enabled; }

    public ModuleConfig e(String moduleId) { return ModuleConfigManager.getInstance().getModuleConfig(moduleId); }

    public ModuleConfig.EventConfig a(String moduleId, String eventId) { return ConfigManager.getInstance().getEventConfig(moduleId, eventId); }
}
