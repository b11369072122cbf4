/*
 * Binder-facing calls of the service's activity-manager part. They cover a key-to-Bundle store, a
 * monkey-test check, and register/unregister pairs for activity and misc observers; each call may
 * throw RemoteException.
 */
package com.sp.sdk.ams;

import android.os.Bundle;
import android.os.RemoteException;

import com.sp.sdk.observer.ISpActivityObserver;
import com.sp.sdk.observer.ISpMiscObserver;

/** Activity-manager part of the super process service. */
public interface ISpAms {
    Bundle getBundle(String key) throws RemoteException;

    boolean isMonkeyTesting() throws RemoteException;

    /**
     * Registering is keyed by package name, but unregistering needs only the observer instance.
     */
    boolean registerActivityObserver(String packageName, ISpActivityObserver observer) throws RemoteException;

    boolean registerMiscObserver(String packageName, ISpMiscObserver observer) throws RemoteException;

    boolean setBundle(String key, Bundle value) throws RemoteException;

    void setGameSecen(String packageName, String gpDt, int one, int two, int three) throws RemoteException;

    boolean unregisterActivityObserver(ISpActivityObserver observer) throws RemoteException;

    boolean unregisterMiscObserver(ISpMiscObserver observer) throws RemoteException;
}
