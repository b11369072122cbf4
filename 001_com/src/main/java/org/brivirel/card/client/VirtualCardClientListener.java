/*
 * Adapts a VirtualCardListener onto an object of unknown type, forwarding each callback to its
 * method of the same name through ReflectUtil and logging rather than throwing on failure.
 * onCreated wraps the card in a CardClientImpl loaded from the proxy's own class loader. A
 * reloadStart flag pairs the reload callbacks: a start is forwarded only when no reload is open,
 * and an end only when one is.
 */
package org.brivirel.card.client;

import java.lang.reflect.Constructor;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.sdk.utils.LogUtils;
import tips.util.ReflectUtil;

public class VirtualCardClientListener implements VirtualCardListener {
    /**
     * True between a forwarded onReloadStart and the next forwarded onReloadEnd.
     */
    private Object proxy;
    private boolean reloadStart;

    public VirtualCardClientListener(Object proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onCreated(Card card) {
        if (proxy != null) {
            try {
                // Uses the proxy's class loader, not the CardUtils one, and calls forName with
                // initialization. Both the wrapper and the Card parameter type therefore come from
                // the proxy's side.
                ClassLoader classLoader = proxy.getClass().getClassLoader();
                Class myCardClass = Class
                        .forName("org.brivirel.card.client.CardClientImpl", true, classLoader);
                Class[] types = new Class[]{Class
                        .forName("org.brivirel.card.api.Card", true, classLoader)};
                Constructor<?> constructor = myCardClass.getConstructor(Object.class);
                ReflectUtil.invoke(proxy.getClass(), proxy, "onCreated", types,
                        constructor.newInstance(card));
            } catch (Exception e) {
                LogUtils.e(VirtualCardClientListener.class.getSimpleName(), "onCreated.ex:", e);
            }
        }
    }

    @Override
    public void onFailed(int errorCode) {
        if (proxy != null) {
            try {
                ReflectUtil.invoke(proxy.getClass(), proxy, "onFailed", new Class[]{int.class},
                        errorCode);
            } catch (Exception e) {
                LogUtils.e(VirtualCardClientListener.class.getSimpleName(), "onFailed.ex:", e);
            }
        }
    }

    @Override
    public void onReloadEnd() {
        if (proxy != null && reloadStart) {
            try {
                // The flag changes before the call, so a failing invoke still closes the reload.
                // For example, start, start, end, end forwards one start and one end.
                reloadStart = false;
                ReflectUtil.invoke(proxy.getClass(), proxy, "onReloadEnd");
            } catch (Exception e) {
                LogUtils.e(VirtualCardClientListener.class.getSimpleName(), "onReloadEnd.ex:", e);
            }
        } else {
            LogUtils.d(VirtualCardClientListener.class.getSimpleName(), "onReloadEnd skip " +
                    "mReloadStart:" + reloadStart);
        }
    }

    @Override
    public void onReloadStart() {
        if (proxy != null && !reloadStart) {
            try {
                reloadStart = true;
                ReflectUtil.invoke(proxy.getClass(), proxy, "onReloadStart");
            } catch (Exception e) {
                LogUtils.e(VirtualCardClientListener.class.getSimpleName(), "onReloadStart.ex:", e);
            }
        } else {
            LogUtils.d(VirtualCardClientListener.class.getSimpleName(), "onReloadStart skip " +
                    "mReloadStart:" + reloadStart);
        }
    }

    @Override
    public boolean onUpdate() {
        if (proxy != null) {
            try {
                // Returns false without a proxy, and also when the call fails or returns a
                // non-Boolean.
                return (Boolean) ReflectUtil.invoke(proxy.getClass(), proxy, "onUpdate");
            } catch (Exception e) {
                LogUtils.e(VirtualCardClientListener.class.getSimpleName(), "onUpdate.ex:", e);
            }
        }
        return false;
    }
}
