package com.sp.sdk.observer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.sp.sdk.log.SdkLog;

/** Local side of a misc observer: the binder handed to the service. */
public abstract class SpMiscObserverStub extends Binder implements ISpMiscObserver {
    public static final String DESCRIPTOR = "com.sp.sdk.observer.ISpMiscObserver";

    public SpMiscObserverStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The observer behind a binder of this process; a binder of another process has no proxy here. */
    public static ISpMiscObserver asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ISpMiscObserver) {
            return (ISpMiscObserver) local;
        }
        SdkLog.e("misc observer of another process; no proxy for it in this host");
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
