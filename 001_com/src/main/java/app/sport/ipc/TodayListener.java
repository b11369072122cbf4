/*
 * Binder callback interface through which a remote sport service pushes today's sport summary. The
 * nested stub is the receiving side and turns transaction 1 into an onTodayUpdate call.
 */
package app.sport.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.health.sport.compat.bean.TodaySportAIDLBean;

public interface TodayListener extends IInterface {

    void onTodayUpdate(TodaySportAIDLBean bean);

    /**
     * Subclass and pass its binder to registerTodayListener. attachInterface lets in-process
     * lookups by the descriptor return this object.
     */
    abstract class TodayListenerStub extends Binder implements TodayListener {

        private static final String DESCRIPTOR = "com.vivo.health.sport.compat.ITodayAIDLListener";

        public TodayListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    com.vivo.health.sport.compat.bean.TodaySportAIDLBean _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.vivo.health.sport.compat.bean.TodaySportAIDLBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onTodayUpdate(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

}
