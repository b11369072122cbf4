// Stand-in for the vivo ROM app-statistics service interface (com.vivo.appstatistic.IAppStatisticManager; not in
// android-all, no registry serves it): the binder interface the app reads launch predictions from. No ROM service
// runs here, so Stub.asInterface answers only a local object (no remote proxy): null for a remote or missing binder.
package com.vivo.appstatistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAppStatisticManager extends IInterface {
    /** Package names of the apps most likely launched next (at most count). */
    List<String> getLaunchablePredictList(int count) throws RemoteException;

    abstract class Stub extends Binder implements IAppStatisticManager {
        public static final String DESCRIPTOR = "com.vivo.appstatistic.IAppStatisticManager";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IAppStatisticManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAppStatisticManager ? (IAppStatisticManager) local : null;
        }

        @Override public IBinder asBinder() { return this; }
    }
}
