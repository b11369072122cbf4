package com.vivo.tipssdk.callback;

/**
 * Told the package name of a newly installed app (TipsSdk.registerAppInstallReceiver).
 */
public interface PackageInstallCallback {
    void packageInstall(String packageName);
}
