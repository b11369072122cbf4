/*
 * Routes card requests to engine services, one per integer card type, held in a SparseArray
 * guarded by its own lock. A single process-wide instance is created on the first getInstance
 * call. registerService gets services from CardEngineRegistry, initialises and stores them, and
 * starts the state observer. Later calls such as createCard, showCard, stateChange or pause look
 * up the service by card type and forward to it, logging an error when the type has none.
 * Forwarded calls run after the lock is released, so a service's own work never runs under the map
 * lock.
 */
package com.vivo.card.engine.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.card.engine.core.Util.VivoLog;

import java.util.ArrayList;

public final class VivoCardManager implements ICardLifecycle, IStateChanged, IFeedBack {
    private static final String TAG = "VivoCardManager";
    private Context mApplicationCtx;
    private final SparseArray<CardEngineService> mEngineServices = new SparseArray<>();
    private static volatile VivoCardManager mInstance;

    /**
     * Takes the class lock on every call, not only the first. ctx is used only when the instance
     * is created and is ignored afterwards.
     */
    public static VivoCardManager getInstance(Context ctx) {
        synchronized (VivoCardManager.class) {
            if (mInstance == null) {
                mInstance = new VivoCardManager(ctx);
            }
        }
        return mInstance;
    }

    /**
     * An Activity is replaced by its application context so the long-lived singleton does not keep
     * the Activity; any other context is stored as given.
     */
    private VivoCardManager(Context ctx) {
        if (ctx instanceof Activity) {
            mApplicationCtx = ctx.getApplicationContext();
        } else {
            mApplicationCtx = ctx;
        }
    }

    /**
     * Takes the map lock itself and returns the service for cardType, or null. It removes the
     * entry only when needRemove is true, which only unregisterService passes.
     */
    private CardEngineService lookupAndRemovedServiceLocked(int cardType, boolean needRemove) {
        synchronized (mEngineServices) {
            CardEngineService service = mEngineServices.get(cardType);
            if (service != null && needRemove) {
                mEngineServices.remove(cardType);
            }
            return service;
        }
    }

    /**
     * A null info is ignored without logging; the service is chosen by info's card type.
     */
    @Override
    public void showCard(CardInfo info) {
        if (info == null) {
            return;
        }
        int cardType = info.getCardType();
        ICardLifecycle lifecycle = lookupAndRemovedServiceLocked(cardType, false);
        if (lifecycle != null) {
            lifecycle.showCard(info);
        } else {
            VivoLog.e(TAG, "showCard failed, not register server for " + cardType);
        }
    }

    @Override
    public void hideCard(CardInfo info) {
        if (info == null) {
            return;
        }
        int cardType = info.getCardType();
        ICardLifecycle lifecycle = lookupAndRemovedServiceLocked(cardType, false);
        if (lifecycle != null) {
            lifecycle.hideCard(info);
        } else {
            VivoLog.e(TAG, "hideCard failed, not register server for " + cardType);
        }
    }

    /**
     * Initialises the service on first use if registration did not, then forwards the request.
     * When the type has no service, the callback, if present, receives NOT_FOUND_SERVER. A null
     * cardParams returns without calling the callback at all.
     */
    @Override
    public void createCard(ICardParams cardParams, ICardCallback callback) {
        VivoLog.e(TAG, "createCard params=" + cardParams+",this="+this);
        if (cardParams == null) {
            return;
        }
        int cardType = cardParams.getCardType();
        CardEngineService service = lookupAndRemovedServiceLocked(cardType, false);
        if (service != null) {
            if (!service.hasInit()) {
                service.init();
            }
            service.createCard(cardParams, callback);
        } else {
            if (callback != null) {
                callback.onFailure(SDK.CODE.NOT_FOUND_SERVER.code,
                        SDK.CODE.NOT_FOUND_SERVER.message);
            }
            VivoLog.e(TAG, "createCard failed, not register server for " + cardType);
        }
    }

    @Override
    public void removeCard(CardInfo info) {
        if (info == null) {
            return;
        }
        int cardType = info.getCardType();
        ICardLifecycle lifecycle = lookupAndRemovedServiceLocked(cardType, false);
        if (lifecycle != null) {
            lifecycle.removeCard(info);
        } else {
            VivoLog.e(TAG, "removeCard failed, not register server for " + cardType);
        }
    }

    /**
     * The service is chosen by the cardType argument, not by the type inside info.
     */
    @Override
    public void stateChange(int cardType, int state, Bundle extra, CardInfo info) {
        CardEngineService service = lookupAndRemovedServiceLocked(cardType, false);
        if (service != null) {
            service.stateChange(cardType, state, extra, info);
        } else {
            VivoLog.e(TAG, "stateChange failed, not register server for " + cardType);
        }
    }

    @Override
    public void stateChange(int cardType, int state, Bundle extra) {
        CardEngineService service = lookupAndRemovedServiceLocked(cardType, false);
        if (service != null) {
            service.stateChange(cardType, state, extra);
        } else {
            VivoLog.e(TAG, "stateChange failed, not register server for " + cardType);
        }
    }

    @Override
    public void feedBackToEngineServer(int cardType, Bundle params) {
        IFeedBack handlerFunc = lookupAndRemovedServiceLocked(cardType, false);
        if (handlerFunc != null) {
            handlerFunc.feedBackToEngineServer(cardType, params);
        } else {
            VivoLog.e(TAG, "feedBackToEngineServer failed, not register server for " + cardType);
        }
    }

    /**
     * The service is chosen by info's card type, and cardParams is passed through as given.
     */
    @Override
    public void requestUpdateCard(CardInfo info, ICardParams cardParams) {
        if (info == null) {
            return;
        }
        int cardType = info.getCardType();
        ICardLifecycle lifecycle = lookupAndRemovedServiceLocked(cardType, false);
        if (lifecycle != null) {
            lifecycle.requestUpdateCard(info, cardParams);
        } else {
            VivoLog.e(TAG, "requestUpdateCard failed, not register server for " + cardType);
        }
    }

    /**
     * For each non-null config whose card type has no service yet, asks CardEngineRegistry for
     * one; a service that comes back is initialised and stored under that type. A type already
     * present keeps its existing service, and the new config is not used. Returns true when at
     * least one config's type is registered, either newly or from before, and false when config is
     * null or no service was found. getServiceConfigList must not return null.
     */
    public boolean registerService(CardConfigBuilder config) {
        if (config != null) {
            ArrayList<ICardConfig> configList = config.getServiceConfigList();
            boolean hasError = false;
            int size = configList.size();
            for (int i = 0; i < size; i++) {
                ICardConfig iCardConfig = configList.get(i);
                if (iCardConfig != null) {
                    int cardType = iCardConfig.getCardType();
                    CardEngineService cardEngineService = lookupAndRemovedServiceLocked(cardType, false);
                    if (cardEngineService == null) {
                        cardEngineService = CardEngineRegistry.getService(mApplicationCtx, iCardConfig);
                        if (cardEngineService != null) {
                            hasError = true;
                            if (cardType != 20) {
                                cardEngineService.init();
                            }
                            synchronized (mEngineServices) {
                                mEngineServices.put(cardType, cardEngineService);
                            }
                            VivoLog.i(TAG, "service for " + cardType + " register success");
                        }
                        if (cardEngineService != null) {
                            cardEngineService.init();
                        }

                    } else {
                        VivoLog.i(TAG, "service for " + cardType + " has register!");
                        hasError = true;
                    }
                }
            }
            // Runs after every non-null config, even when nothing new was registered.
            StateChangedObserver.getInstance().init(mApplicationCtx);
            return hasError;
        }
        VivoLog.w(TAG, "register service failed,config is null");
        return false;
    }

    /**
     * Each type is removed under the lock and its service released outside it. A type with no
     * service, or one repeated in the arguments, finds nothing on lookup and is skipped. A null
     * array does nothing.
     */
    public void unregisterService(int... cardTypes) {
        if (cardTypes == null) {
            return;
        }
        for (int cardType : cardTypes) {
            CardEngineService service = lookupAndRemovedServiceLocked(cardType, true);
            VivoLog.d(TAG, "unregisterService for " + cardType);
            if (service != null) {
                service.release();
            }
        }
        // The observer is released once no service remains. The size is read under the map lock.
        boolean noServiceLeft;
        synchronized (mEngineServices) {
            noServiceLeft = mEngineServices.size() == 0;
        }
        if (noServiceLeft) {
            StateChangedObserver.getInstance().release();
        }
    }

    /**
     * id is a card type; returns whatever the service's onCommandExtra returns, or null when no
     * service is registered for it.
     */
    public Bundle onCommandToWidgetService(int id, int what, Object extra, Bundle bundle) {
        CardEngineService service = lookupAndRemovedServiceLocked(id, false);
        if (service != null) {
            return service.onCommandExtra(id, what, extra, bundle);
        }
        VivoLog.e(TAG, "onCommandToSDkService failed, cardEngineService is null,cardType= " + id + ",code " + what + ",o" + extra + ",bundle" + bundle);
        return null;
    }

    /**
     * Forwards to the service without changing its registration; resume below works the same way.
     */
    public void pause(int id) {
        CardEngineService service = lookupAndRemovedServiceLocked(id, false);
        if (service != null) {
            service.pause();
        } else {
            VivoLog.e(TAG, "pause failed, not register server for " + id);
        }
    }

    public void resume(int id) {
        CardEngineService service = lookupAndRemovedServiceLocked(id, false);
        if (service != null) {
            service.resume();
        } else {
            VivoLog.e(TAG, "resume failed, not register server for " + id);
        }
    }

    /**
     * Calls the service's destroy but leaves it in the map, so later calls for this type still
     * reach the same service; only unregisterService removes it.
     */
    public void destroy(int cardType) {
        CardEngineService service = lookupAndRemovedServiceLocked(cardType, false);
        if (service != null) {
            service.destroy();
        } else {
            VivoLog.e(TAG, "destroy failed, not register server for " + cardType);
        }
    }
}
