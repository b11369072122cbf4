/*
 * Maps a card type code to the class name of its engine service and builds that service by
 * reflection, so each service library is needed at runtime only for the card types actually used.
 * getService reads the type from the config, looks up the class, loads it and calls its (Context,
 * ICardConfig) constructor. Every failure is logged and returns null, so callers must check the
 * result.
 */
package com.vivo.card.engine.core;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import com.vivo.card.engine.core.Util.VivoLog;

import java.lang.reflect.Constructor;

final class CardEngineRegistry {
    private static final String TAG = "CardEngineRegistry";
    /**
     * Keyed by card type, matching SDK.CardType values 10, 20, 30 and 50; first is the service
     * class name, second is a hint added to the error log. Type 40 has no entry, so it takes the
     * not-found branch.
     */
    private static final SparseArray<Pair<String, String>> ENGINE_SERVICE_CLASS = new SparseArray<>();

    static {
        ENGINE_SERVICE_CLASS.put(10, new Pair<>("com.vivo.card.engine.sdk.widget.WidgetCardEngineService", "需要引入widget服务库"));
        ENGINE_SERVICE_CLASS.put(20, new Pair<>("com.vivo.card.engine.sdk.quick.QuickCardEngineService", "需要引入快应用引擎库"));
        ENGINE_SERVICE_CLASS.put(30, new Pair<>("com.vivo.card.engine.sdk.dynamiccard.DynamicCardService", "需要引入json模板服务库"));
        ENGINE_SERVICE_CLASS.put(50, new Pair<>("com.vivo.card.engine.sdk.tempcard.normal.TemplateCardService", "需要引入普通模板服务库"));
    }

    private CardEngineRegistry() {
    }

    public static CardEngineService getService(Context context, ICardConfig cardConfig) {
        int cardType = cardConfig.getCardType();
        Pair<String, String> serviceClass = ENGINE_SERVICE_CLASS.get(cardType);
        if (serviceClass == null) {
            VivoLog.e(TAG, "getService for " + cardType + " not found");
            return null;
        }
        if (serviceClass.first == null) {
            VivoLog.e(TAG, "getService for " + cardType + " not found, " + serviceClass.second);
            return null;
        }
        // The catch covers a missing class, a missing (Context, ICardConfig) constructor, a
        // constructor that throws, and a class that is not a CardEngineService, because the cast
        // runs inside the try.
        try {
            VivoLog.e(TAG, "getService for " + serviceClass.first);
            Class<?> clazz = Class.forName(serviceClass.first);
            Constructor<?> constructor = clazz.getConstructor(Context.class, ICardConfig.class);
            return (CardEngineService) constructor.newInstance(context, cardConfig);
        } catch (Exception e) {
            e.printStackTrace();
            VivoLog.e(TAG, "getService for " + cardType + " occur error, msg " + e.getMessage() + "," + serviceClass.second, e);
            return null;
        }
    }
}
