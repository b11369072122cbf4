// Stand-in for a vivo ROM framework AIDL interface (android.app.IVivoProcessObserver; absent from android-all): the
// process/activity observer the vivo activity manager calls. No vivo ROM here: registration (by reflection on the
// activity manager) finds no method, so nothing calls it.
package android.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoProcessObserver extends IInterface {
    void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities, String packageName, String processName,
            ComponentName componentName) throws RemoteException;

    void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName, String processName) throws RemoteException;

    void onProcessCreated(int pid, int uid, String packageName, String processName) throws RemoteException;

    void onProcessDied(int pid, int uid, String packageName, String processName) throws RemoteException;

    abstract class Stub extends Binder implements IVivoProcessObserver {
        private static final String DESCRIPTOR = "android.app.IVivoProcessObserver";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        @Override public IBinder asBinder() { return this; }
    }
}
