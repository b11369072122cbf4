package com.sp.sdk.scene.observer;

import android.os.Binder;
import android.os.IBinder;

/** Local side of a system state observer: the binder handed to the service. */
public abstract class SpSystemStateObserverStub extends Binder implements ISpSystemStateObserver {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
