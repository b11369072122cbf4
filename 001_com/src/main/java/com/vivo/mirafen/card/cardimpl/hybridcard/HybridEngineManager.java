/*
 * Starts the CardClient SDK once per process and relays its engine-update signal to the rest of
 * the app as an ApplicationChangeEvent on EventBus2. Callers get the single instance through
 * getInstance, call initCardEngine with a Context, and can check isEngineInited afterwards.
 */
package com.vivo.mirafen.card.cardimpl.hybridcard;

import android.annotation.SuppressLint;
import android.content.Context;

import eventbus.EventBus2;

import app.event.ApplicationChangeEvent;

import org.brivirel.card.api.EngineStatusListener;
import org.brivirel.card.sdk.CardClient;

import app.log.AppLog;

@SuppressLint({"SecDev_Quality_DR_43"})
public class HybridEngineManager {
    private static HybridEngineManager instance;
    private final String logTag = "HybridEngineManager";
    // Static, so the guard holds for the whole process and not per instance.
    private static boolean engineInited = false;

    private HybridEngineManager() {
    }

    // Creates the instance lazily. The null check is repeated inside the lock so that two threads
    // racing past the first check still create only one instance.
    public static HybridEngineManager getInstance() {
        if (instance == null) {
            synchronized(HybridEngineManager.class) {
                if (instance == null) {
                    instance = new HybridEngineManager();
                }
            }
        }

        return instance;
    }

    public void initCardEngine(Context context) {
        AppLog.debugLegacy("HybridEngineManager", "initCardEngine,sEngineInited:" + engineInited);
        // After the first call, later calls only log. The flag is set right after init and resume,
        // before the listener is attached.
        if (!engineInited) {
            AppLog.debugLegacy("HybridEngineManager", "start init cardSdk");
            CardClient.init(context, "0001", 77005000);
            CardClient.getInstance().resume();
            engineInited = true;
            CardClient.getInstance().setEngineStatusListener(new EngineStatusListener() {
                @Override
                public void onEngineUpdated() {
                    // Only the engine-update callback reaches other components, through an
                    // ApplicationChangeEvent with code 1; the other two callbacks just log.
                    EventBus2.getDefault().post(new ApplicationChangeEvent("com.vivo.hybrid.platform", 1));
                    AppLog.info("HybridEngineManager", "onEngineUpdated");
                }

                @Override
                public void onSdkEnabled() {
                    AppLog.info("HybridEngineManager", "onSdkEnabled");
                }

                @Override
                public void onSdkDisabled() {
                    AppLog.info("HybridEngineManager", "onSdkDisabled");
                }
            });
        }

    }

    public boolean isEngineInited() {
        return engineInited;
    }

    public void release() {
    }
}
