// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// the modules' configurations; none arrive from a server here, so every lookup is null until one is put.
package com.vivo.vcodeimpl.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleConfigManager {
    private static final ModuleConfigManager INSTANCE = new ModuleConfigManager();
    private final Map<String, ModuleConfig> configs = new ConcurrentHashMap<>();

    private ModuleConfigManager() { }

    public static ModuleConfigManager getInstance() { return INSTANCE; }

    public ModuleConfig getModuleConfig(String moduleId) { return moduleId == null ? null : configs.get(moduleId); }

    public void putModuleConfig(ModuleConfig config) { if (config != null) configs.put(config.getModuleId(), config); }
}
