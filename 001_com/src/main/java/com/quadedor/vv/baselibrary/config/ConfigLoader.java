package com.quadedor.vv.baselibrary.config;

/**
 * Fetches the module's server config into {@link ConfigReader}.
 */
public interface ConfigLoader {
    void loadAll();

    void loadCommonConfig();
}
