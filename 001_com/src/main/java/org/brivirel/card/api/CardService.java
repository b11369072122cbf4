/*
 * Declares the card engine calls: two init overloads (one with a preload flag), service binding
 * and unbinding, card and inset creation, package install and uninstall, host settings, the
 * keyguard answer, debug access and teardown.
 */
package org.brivirel.card.api;

import android.app.Activity;
import android.content.Context;

import org.brivirel.card.api.debug.CardDebugController;
import org.brivirel.card.api.debug.CardDebugService;

/** The card engine service as CardClient drives it: set-up, binding, cards, packages, debug and teardown. */
public interface CardService {
    boolean bindService();

    /**
     * No return value; the created card or error code arrives through the listener.
     */
    void createCard(String pkg, String path, String dimension, VirtualCardListener virtualCardListener);

    boolean destroy();

    Inset createInset(Activity activity);

    Inset createInset(Activity activity, String category);

    CardDebugController getCardDebugController();

    CardDebugService getCardDebugService();

    void destroyForUpdate();

    void init(Context context, String appID);

    void init(Context context, String appID, boolean preload);

    /**
     * The outcome for the package comes back through InstallListener.onInstallResult.
     */
    void install(String pkg, int versionCode, String installPath, InstallListener installListener);

    /**
     * The answer to a card's KeyguardListener.requestAuthenticationScreen request.
     */
    void notifyKeyguardResult(int result);

    void setHostAppId(String id);

    void setHostVersion(int version);

    void setJsEnvMode(int mode);

    void setKeyguardListener(Object keyguardListenerBridge);

    void setStatisticsListener(StatisticsListener statisticsListener);

    void setTheme(String theme);

    boolean unbindService();

    void uninstall(String packageName, String path);

    void useProxyV8(boolean proxy);
}
