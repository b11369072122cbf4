/*
 * Service call that registers a state observer for a package and a list of major/minor records.
 */
package com.sp.sdk.scene;

import android.os.RemoteException;

import com.sp.sdk.SpSystemStateManager;
import com.sp.sdk.scene.observer.ISpSystemStateObserver;

import java.util.List;

/** System-state part of the super process service. */
public interface ISpSystemStateManager {
    /**
     * The implementation treats true as the registration being taken.
     */
    boolean registerSystemStateObserver(String packageName, ISpSystemStateObserver observer,
            List<SpSystemStateManager.SystemStateRecord> records) throws RemoteException;
}
