/*
 * Presents an object of unknown type as a Card by invoking its methods of the same name through
 * ReflectUtil. Every method first checks the proxy; once it is gone, the method logs and returns
 * early, giving null for getView. Exceptions from the reflective call are logged and swallowed.
 * destroy is the only call that clears the proxy, which ends the use of this wrapper.
 * setMessageCallback wraps the callback in a CardMessageClientCallback from the CardUtils class
 * loader before passing it on.
 */
package org.brivirel.card.client;

import android.view.View;

import java.lang.reflect.Constructor;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.sdk.CardManager;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;
import tips.util.ReflectUtil;

public class CardClientImpl implements Card {
    private static final String TAG = "CardClientImpl";
    /**
     * Null after a successful destroy, and every method tests it before use.
     */
    private Object proxy;

    public CardClientImpl(Object proxy) {
        this.proxy = proxy;
    }

    @Override
    public void destroy() {
        if (proxy == null) {
            LogUtils.e(TAG, "destroy.err: mProxy is null");
            return;
        }
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "destroy");
            // Unregistering and clearing run only after the reflective destroy returns. If that
            // call throws, the card stays registered with its proxy and destroy can be called
            // again.
            CardManager.removeCard(this);
            proxy = null;
        } catch (Exception e) {
            LogUtils.e(TAG, "destroy", e);
        }
    }

    @Override
    public void fold(boolean value) {
        if (proxy == null) {
            LogUtils.e(TAG, "fold.err: mProxy is null");
            return;
        }
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "fold", new Class[]{boolean.class}, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "foldCard", e);
        }
    }

    @Override
    public View getView() {
        if (proxy == null) {
            LogUtils.e(TAG, "getView.err: mProxy is null");
            return null;
        }
        try {
            // A result that is not a View fails the cast and is logged, giving null just as a
            // missing proxy does.
            return (View) ReflectUtil.invoke(proxy.getClass(), proxy, "getView");
        } catch (Exception e) {
            LogUtils.e(TAG, "getView.ex:", e);
            return null;
        }
    }

    @Override
    public void sendMessage(int messageType, String message) {
        if (proxy == null) {
            LogUtils.e(TAG, "sendMessage.err: mProxy is null");
            return;
        }
        try {
            ReflectUtil
                    .invoke(proxy.getClass(), proxy, "sendMessage",
                            new Class[]{int.class, String.class},
                            messageType, message);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendMessage", e);
        }
    }

    @Override
    public void setMessageCallback(CardMessageCallback callback) {
        if (proxy == null) {
            LogUtils.e(TAG, "setMessageCallback.err: mProxy is null");
            return;
        }
        try {
            LogUtils.d(TAG, "registerMessageCallback:" + callback);
            ClassLoader classLoader = CardUtils.getClassLoader();
            if (classLoader != null) {
                // The callback is wrapped rather than passed as is. The wrapper class and the
                // parameter type both come from the same loader, so the lookup of
                // setMessageCallback uses that loader's CardMessageCallback. If the loader is
                // null, nothing is registered and only a debug line is logged.
                Class cardMessageClientCallBackClass = classLoader
                        .loadClass("org.brivirel.card.client.CardMessageClientCallback");
                Class[] types = new Class[]{classLoader
                        .loadClass("org.brivirel.card.api.CardMessageCallback")};
                Constructor<?> constructor = cardMessageClientCallBackClass
                        .getConstructor(Object.class);
                ReflectUtil
                        .invoke(proxy.getClass(), proxy, "setMessageCallback", types,
                                constructor.newInstance(callback));
            } else {
                LogUtils.d(TAG, "registerMessageCallback.classLoader null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "registerMessageCallback", e);
        }
    }
}
