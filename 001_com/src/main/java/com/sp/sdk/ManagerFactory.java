/*
 * Creates each SDK manager by direct construction and returns it as its abstract type. The
 * scene-event manager is built from its own class because it has no separate implementation.
 */
package com.sp.sdk;

import com.sp.sdk.perfdata.SpPerfDataManagerImpl;
import com.sp.sdk.protect.SpProtectManagerImpl;
import com.sp.sdk.scene.SpSystemStateManagerImpl;
import com.sp.sdk.speedup.SpSpeedUpManagerImpl;

/** Makes the SDK's managers; each call makes a new one. */
final class ManagerFactory {

    /**
     * This class holds only static factory methods, so it is never instantiated.
     */
    private ManagerFactory() {
    }

    static SpPerfDataManager createPerfDataManager() {
        return new SpPerfDataManagerImpl();
    }

    static SpProtectManager createProtectManager() {
        return new SpProtectManagerImpl();
    }

    static SpSceneEventManager createSceneEventManager() {
        return new SpSceneEventManager();
    }

    static SpSpeedUpManager createSpeedUpManager() {
        return new SpSpeedUpManagerImpl();
    }

    static SpSystemStateManager createSystemStateManager() {
        return new SpSystemStateManagerImpl();
    }
}
