/*
 * Receives binder calls from a remote peer and delivers the result bundles they carry to
 * registered callbacks on a handler. Code 1 is the only code handled here. For code 1, the id and
 * Bundle are read on the binder thread. A task is then posted that looks the id up in
 * CallbackRegistry.callbacks, holding that class's lock, and calls onResult. Every other code
 * falls through to the default Binder handling.
 */
package boost.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public final class BoostBinder extends Binder {

    public BoostBinder() {
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // The returned instance is discarded; only the static state field is consulted
                // next.
                SdkInitializer.getInstance();
                // results are only delivered while the service is in state 3002
                if (SdkInitializer.state.get() == 3002) {
                    // parcel layout: callback id, then the result bundle
                    final int id = data.readInt();
                    final Bundle bundle = new Bundle();
                    // The bundle is read after the int, so it starts at the parcel position that
                    // follows the id.
                    bundle.readFromParcel(data);
                    // The holder is created lazily under the class lock. The outer null check
                    // skips the lock once the holder exists.
                    if (HandlerHolder.instance == null) {
                        synchronized (HandlerHolder.class) {
                            if (HandlerHolder.instance == null) {
                                HandlerHolder.instance = new HandlerHolder();
                            }
                        }
                    }
                    // Delivery is posted, so the binder thread returns at once. An id with no
                    // registered callback is dropped silently, and exceptions from onResult never
                    // leave the posted task.
                    HandlerHolder.instance.handler.post(() -> {
                        synchronized (CallbackRegistry.class) {
                            ResultCallback2 resultCallback = CallbackRegistry.callbacks.get(id);
                            if (resultCallback != null) {
                                try {
                                    resultCallback.onResult(id, null, bundle);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    });
                }
                // Code 1 is reported as handled even when the state check skipped delivery.
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
