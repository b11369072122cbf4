package org.brivirel.card.sdk.utils;

import android.content.Context;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.brivirel.card.api.CardService;
import org.brivirel.card.client.CardClientServiceImpl;

/**
 * Finds the card engine's CardService inside the platform package: the implementation that the
 * platform registers for org.brivirel.card.api.CardService, looked up with the platform's own class
 * loader and wrapped in CardClientServiceImpl, which forwards every call to it. The result is kept
 * until clearsService (engine destroyed or updated); a failed lookup returns null and is retried.
 */
public class CardServiceLoader {
    private static final String TAG = "CardServiceLoader";
    private static volatile CardService cardService;

    public static CardService load(Context context) {
        if (cardService == null) {
            synchronized (CardServiceLoader.class) {
                if (cardService == null) {
                    ClassLoader classLoader = CardUtils.getClassLoader(context);
                    if (classLoader == null) {
                        LogUtils.e(TAG, "load: platform class loader is null");
                        return null;
                    }
                    try {
                        Class<?> serviceClass = classLoader.loadClass("org.brivirel.card.api.CardService");
                        Iterator<?> iterator = ServiceLoader.load(serviceClass, classLoader).iterator();
                        if (iterator.hasNext()) {
                            cardService = new CardClientServiceImpl(iterator.next());
                        } else {
                            LogUtils.e(TAG, "load: platform registers no CardService");
                        }
                    } catch (ClassNotFoundException | ServiceConfigurationError | LinkageError e) {
                        LogUtils.e(TAG, "load: ", e);
                    }
                }
            }
        }
        return cardService;
    }

    public static void clearsService() {
        cardService = null;
    }
}
