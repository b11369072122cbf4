/*
 * Exposes an object of unknown type as a CardService, forwarding each call through ReflectUtil to
 * the method of the same name and parameter types on it. When the proxy is gone, each forwarding
 * method returns early with a log line, giving false or null where a value is due. Any exception
 * from the reflective call is logged and swallowed. Typed listener arguments are wrapped in client
 * classes loaded through the CardUtils class loader, and the debug service result is wrapped in
 * CardClientDebugService. destroy and destroyForUpdate clear the proxy on success, after which the
 * instance only logs.
 */
package org.brivirel.card.client;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

import org.brivirel.card.api.CardService;
import org.brivirel.card.api.Inset;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.api.debug.CardDebugController;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;
import tips.util.ReflectUtil;

public class CardClientServiceImpl implements CardService {
    private static final String TAG = "CardClientServiceImpl";
    /**
     * Target of all reflective calls, set by the constructor and cleared by a successful destroy
     * or destroyForUpdate.
     */
    private Object proxy;

    public CardClientServiceImpl(Object obj) {
        this.proxy = obj;
    }

    @Override
    public boolean bindService() {
        if (proxy == null) {
            LogUtils.e(TAG, "bindService.err: mObject is null");
            return false;
        }
        try {
            // A null or non-Boolean result fails the cast or unboxing and is reported as false,
            // the same as a missing proxy.
            return (Boolean) ReflectUtil.invoke(proxy.getClass(), proxy, "bindService");
        } catch (Exception e) {
            LogUtils.e(TAG, "bindService.exp", e);
        }
        return false;
    }

    @Override
    public void createCard(String pkg, String path, String dimension,
            VirtualCardListener virtualCardListener) {
        if (proxy == null) {
            LogUtils.e(TAG, "createCard.err: mObject is null");
            return;
        }
        try {
            // The wrapper class and the VirtualCardListener parameter type are both loaded from
            // this loader, so createCard is looked up with that loader's listener type. With a
            // null loader no card is requested, and this method never calls the listener.
            ClassLoader classLoader = CardUtils.getClassLoader();
            if (classLoader != null) {
                Class cardListenerClass = classLoader
                        .loadClass("org.brivirel.card.client.VirtualCardClientListener");
                Class[] types = new Class[]{String.class, String.class, String.class, classLoader
                        .loadClass("org.brivirel.card.api.VirtualCardListener")};
                Constructor<?> constructor = cardListenerClass.getConstructor(Object.class);
                ReflectUtil
                        .invoke(proxy.getClass(), proxy, "createCard", types, pkg, path, dimension,
                                constructor.newInstance(virtualCardListener));
            } else {
                LogUtils.d(TAG, "createCard.classLoader null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "createCard", e);
        }
    }

    @Override
    public boolean destroy() {
        if (proxy == null) {
            LogUtils.e(TAG, "destroy.err: mObject is null");
            return false;
        }
        try {
            // The proxy is cleared only when the call returns a Boolean. If it throws, the proxy
            // is kept and destroy returns false, so it can be tried again.
            boolean ret = (Boolean) ReflectUtil.invoke(proxy.getClass(), proxy, "destroy");
            proxy = null;
            return ret;
        } catch (Exception e) {
            LogUtils.e(TAG, "destroy.exp", e);
        }
        return false;
    }

    @Override
    public void destroyForUpdate() {
        if (proxy == null) {
            LogUtils.e(TAG, "destroyForUpdate.err: mObject is null");
            return;
        }
        try {
            LogUtils.i(TAG, "destroyForUpdate");
            ReflectUtil.invoke(proxy.getClass(), proxy, "destroyForUpdate");
            // Follows the same rule as destroy: the proxy is cleared only after a successful call,
            // and there is no result to report.
            proxy = null;
        } catch (Exception e) {
            LogUtils.e(TAG, "destroyForUpdate.exp", e);
        }
    }

    /**
     * Both createInset overloads and getCardDebugController return null without consulting the
     * proxy.
     */
    @Override
    public Inset createInset(Activity activity) {
        return null;
    }

    @Override
    public Inset createInset(Activity activity, String category) {
        return null;
    }

    @Override
    public CardDebugController getCardDebugController() {
        return null;
    }

    @Override
    public CardDebugService getCardDebugService() {
        if (proxy == null) {
            LogUtils.e(TAG, "getCardDebugService.err: mObject is null");
            return null;
        }
        try {
            // Whatever the proxy returns is wrapped without a null check. A null result gives a
            // wrapper whose calls each throw inside their try and return their defaults.
            return new CardClientDebugService(
                    ReflectUtil.invoke(proxy.getClass(), proxy, "getCardDebugService"));
        } catch (Exception e) {
            LogUtils.e(TAG, "getCardDebugService.exp", e);
        }
        return null;
    }

    @Override
    public void init(Context context, String appID) {
        if (proxy == null) {
            LogUtils.e(TAG, "init.err: mObject is null");
            return;
        }
        try {
            // Two-argument form, which the three-argument init below also uses as its fallback.
            ReflectUtil.invoke(proxy.getClass(), proxy, "init", new Class[]{Context.class,
                            String.class},
                    context, appID);
        } catch (Exception e) {
            LogUtils.e(TAG, "init.exp", e);
        }
    }

    @Override
    public void install(String pkg, int versionCode, String installPath,
            InstallListener installListener) {
        if (proxy == null) {
            LogUtils.e(TAG, "install.err: mObject is null");
            return;
        }
        try {
            LogUtils.d(TAG, "install:" + pkg);
            ClassLoader classLoader = CardUtils.getClassLoader();
            if (classLoader != null) {
                // Wraps the listener in the same way as createCard: ClientInstallListener adapts
                // it, and InstallListener from the same loader supplies the parameter type.
                // versionCode is passed with a primitive int parameter type.
                Class installListenerClientImplClass = classLoader
                        .loadClass("org.brivirel.card.client.ClientInstallListener");
                Class[] types = new Class[]{String.class, int.class, String.class,
                        classLoader.loadClass("org.brivirel.card.api.InstallListener")};
                Constructor<?> constructor = installListenerClientImplClass
                        .getConstructor(Object.class);
                ReflectUtil
                        .invoke(proxy.getClass(), proxy, "install", types, pkg, versionCode,
                                installPath,
                                constructor.newInstance(installListener));
            } else {
                LogUtils.d(TAG, "InstallListener.classLoader null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "InstallListener", e);
        }
    }

    @Override
    public void notifyKeyguardResult(int result) {
        if (proxy == null) {
            LogUtils.e(TAG, "notifyKeyguardResult.err: mObject is null");
            return;
        }
        try {
            ReflectUtil
                    .invoke(proxy.getClass(), proxy, "notifyKeyguardResult", new Class[]{int.class}
                            , result);
        } catch (Exception e) {
            LogUtils.e(TAG, "setKeyguardListener.err", e);
        }
    }

    @Override
    public void setHostAppId(String id) {
        if (proxy == null) {
            LogUtils.e(TAG, "setHostAppId.err: mObject is null");
            return;
        }
        try {
            // Setters like this one forward a single value with its declared type. Without a proxy
            // they do nothing but log.
            ReflectUtil.invoke(proxy.getClass(), proxy, "setHostAppId", new Class[]{String.class},
                    id);
        } catch (Exception e) {
            LogUtils.e(TAG, "setAppId.exp", e);
        }
    }

    @Override
    public void setHostVersion(int version) {
        if (proxy == null) {
            LogUtils.e(TAG, "setHostVersion.err: mObject is null");
            return;
        }
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "setHostVersion", new Class[]{int.class},
                    version);
        } catch (Exception e) {
            LogUtils.e(TAG, "setHostVersion.exp", e);
        }
    }

    @Override
    public void setJsEnvMode(int mode) {
        if (proxy == null) {
            LogUtils.e(TAG, "setJsEnvMode.err: mObject is null");
            return;
        }
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "setJsEnvMode", new Class[]{int.class},
                    mode);
        } catch (Exception e) {
            LogUtils.e(TAG, "setJsEnvMode.exp", e);
        }
    }

    @Override
    public void setKeyguardListener(Object keyguardListenerBridge) {
        if (proxy == null) {
            LogUtils.e(TAG, "setKeyguardListener.err: mObject is null");
            return;
        }
        try {
            // Unlike the typed listeners, the bridge is passed as is and looked up with an Object
            // parameter, so no class loading is needed.
            ReflectUtil
                    .invoke(proxy.getClass(), proxy, "setKeyguardListener", new Class[]{Object.class
                            }, keyguardListenerBridge);
        } catch (Exception e) {
            LogUtils.e(TAG, "setKeyguardListener.err", e);
        }
    }

    @Override
    public void setStatisticsListener(StatisticsListener statisticsListener) {
        if (proxy == null) {
            LogUtils.e(TAG, "setStatisticsListener.err: mObject is null");
            return;
        }
        try {
            ClassLoader classLoader = CardUtils.getClassLoader();
            if (classLoader != null) {
                // StatisticsListenerClientImpl wraps the listener in the same way as in createCard
                // and install.
                Class cardStatisticsListener = classLoader
                        .loadClass("org.brivirel.card.client.StatisticsListenerClientImpl");
                Class[] types = new Class[]{
                        classLoader.loadClass("org.brivirel.card.api.StatisticsListener")};
                Constructor<?> constructor = cardStatisticsListener
                        .getConstructor(Object.class);
                ReflectUtil.invoke(proxy.getClass(), proxy, "setStatisticsListener", types,
                        constructor.newInstance(statisticsListener));
            } else {
                LogUtils.d(TAG, "setStatisticsListener.classLoader null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setStatisticsListener", e);
        }
    }

    @Override
    public void setTheme(String theme) {
        if (proxy == null) {
            LogUtils.e(TAG, "setTheme.err: mObject is null");
            return;
        }
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "setTheme", new Class[]{String.class},
                    theme);
        } catch (Exception e) {
            LogUtils.e(TAG, "setTheme.exp", e);
        }
    }

    @Override
    public boolean unbindService() {
        if (proxy == null) {
            LogUtils.e(TAG, "unbindService.err: mObject is null");
            return false;
        }
        try {
            // Handles the Boolean as bindService does: a failure or a non-Boolean result yields
            // false.
            return (Boolean) ReflectUtil.invoke(proxy.getClass(), proxy, "unbindService");
        } catch (Exception e) {
            LogUtils.e(TAG, "unbindService.exp", e);
        }
        return false;
    }

    @Override
    public void uninstall(String packageName, String path) {
        if (proxy == null) {
            LogUtils.e(TAG, "uninstall.err: mObject is null");
            return;
        }
        try {
            LogUtils.d(TAG, "uninstall card, pkg = " + packageName + ", path = " + path);
            ReflectUtil.invoke(proxy.getClass(), proxy, "uninstall",
                    new Class[]{String.class, String.class},
                    packageName, path);
        } catch (Exception e) {
            LogUtils.e(TAG, "uninstall", e);
        }
    }

    @Override
    public void useProxyV8(boolean proxy) {
        // The parameter shadows the field, so this.proxy names the target while the bare name is
        // the boolean flag.
        if (this.proxy == null) {
            LogUtils.e(TAG, "useProxyV8.err: mObject is null");
            return;
        }
        try {
            ReflectUtil.invoke(this.proxy.getClass(), this.proxy, "useProxyV8",
                    new Class[]{boolean.class}, proxy);
        } catch (Exception e) {
            LogUtils.e(TAG, "useProxyV8.exp", e);
        }
    }

    @Override
    public void init(Context context, String appID, boolean preload) {
        if (proxy == null) {
            LogUtils.e(TAG, "init.err: mObject is null");
            return;
        }
        try {
            // Tries init(Context, String, boolean) first. If that throws for any reason, it logs
            // and retries the two-argument init, so the preload flag is dropped on that path.
            ReflectUtil
                    .invoke(proxy.getClass(), proxy, "init",
                            new Class[]{Context.class, String.class, boolean.class},
                            context, appID, preload);
        } catch (Exception e) {
            LogUtils.e(TAG, "init.exp", e);
            // Runs with the same proxy, which the failed call did not clear. A failure here is
            // logged and swallowed as well.
            init(context, appID);
        }
    }
}
