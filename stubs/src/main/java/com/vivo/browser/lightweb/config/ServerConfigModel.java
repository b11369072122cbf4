// Stand-in for the vivo browser light-web SDK (com.vivo.browser.lightweb; no registry serves it; its manager and config stand in the tree):
// the browser's server configuration update: no browser, nothing to update.
package com.vivo.browser.lightweb.config;

public final class ServerConfigModel {
    private ServerConfigModel() { }

    public static void startUpdateServerConfig() { }
}
