// Stand-in for the app store's install-assist AIDL interface
// (bound through action com.evmerel.appstore.assist.IAssistAidlInterface); callers only connect to it.
package assist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface InstallService extends IInterface {

    /**
     * Unlike a generated AIDL Stub, this one has no constructor that attaches the interface, so
     * asInterface wraps even a local Stub in a Proxy.
     */
    abstract class Stub extends Binder implements InstallService {
        private static final String DESCRIPTOR = "com.evmerel.appstore.assist.IAssistAidlInterface";

        public static InstallService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InstallService) {
                return (InstallService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements InstallService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
