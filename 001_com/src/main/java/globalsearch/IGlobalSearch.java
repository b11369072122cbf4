/*
 * Converts a raw binder into an IGlobalSearch the usual Android binder way: asInterface first asks
 * the binder for a local object registered under the interface descriptor and otherwise wraps the
 * binder in a proxy whose only method hands that binder back.
 */
package globalsearch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IGlobalSearch extends IInterface {



    abstract class GlobalSearchStub extends Binder implements IGlobalSearch {

        public static IGlobalSearch asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder yields a null interface, so callers holding the result must allow
                // for null.
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.vasf.sdk.globalsearch.IGlobalSearch");
            // A local object is returned as is only when it really implements IGlobalSearch; any
            // other local object falls through to the proxy.
            if (((iin != null)) && ((iin instanceof IGlobalSearch))) {
                return ((IGlobalSearch) iin);
            }
            return new GlobalSearchProxy(obj);
        }

        private static class GlobalSearchProxy implements IGlobalSearch {
            private IBinder binder;

            GlobalSearchProxy(IBinder impl) {
                binder = impl;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
