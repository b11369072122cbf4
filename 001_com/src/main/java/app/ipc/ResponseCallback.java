/*
 * Callback contract for delivering a bus Response with its action code. BaseDtoCallback makes an
 * implementation a Binder, and DefaultImpl ignores every response and returns a null binder.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.vivo.vipc.databus.request.Response;

public interface ResponseCallback extends IInterface {

    void deliverResponse(int action, Response response);

    abstract class BaseDtoCallback extends Binder implements ResponseCallback {
    }

    class DefaultImpl implements ResponseCallback {
        @Override
        public void deliverResponse(int action, Response response) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
