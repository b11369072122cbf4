package org.brivirel.card.api;

/** Result of installing a card package; resultCode 997 is used when the engine is not available. */
public interface InstallListener {
    void onInstallResult(String pkg, int resultCode);
}
