// Stand-in for the device ROM's system UI plugin binder that shows or hides an app's desktop icon
// badge (a ROM service; no registry serves it). No ROM service runs here, so Stub.asInterface answers
// only a local object (there is no remote proxy): null for a remote or missing binder.
package app.dornelor.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDesktopIconService extends IInterface {
    boolean isIconEnabled(String packageName, int uid, String callerPackage) throws RemoteException;
    boolean checkIconState(String packageName, int uid, String callerPackage) throws RemoteException;
    void setIconVisible(String packageName, int uid, boolean visible, String callerPackage) throws RemoteException;

    abstract class Stub extends Binder implements IDesktopIconService {
        public static final String DESCRIPTOR = "app.dornelor.ipc.IDesktopIconService";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IDesktopIconService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDesktopIconService ? (IDesktopIconService) local : null;
        }

        @Override public IBinder asBinder() { return this; }
    }
}
