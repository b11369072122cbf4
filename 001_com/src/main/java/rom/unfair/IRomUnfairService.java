/*
 * Binder client for the system policy service: registerPolicy and reportUserHabit are packed into
 * parcels and sent to the remote binder. asInterface returns the local object when the binder was
 * created in this process, and otherwise wraps it in Proxy. registerPolicy blocks and rethrows
 * exceptions the service reports. reportUserHabit is sent one-way with no reply, so failures on
 * the service side are not seen. ParcelWriter writes an optional Parcelable behind an int presence
 * flag.
 */
package rom.unfair;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 系统策略服务接口
 */
public interface IRomUnfairService extends IInterface {
    /**
     * @param pkgName     app包名
     * @param requestType 请求类型
     * @param handler     策略回调接口
     */
    void registerPolicy(String pkgName, int requestType, IPolicyHandler handler)
            throws RemoteException;

    /**
     * 单向调用，不等待返回
     */
    void reportUserHabit(String pkgName, int type, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IRomUnfairService {
        private static final String DESCRIPTOR = "com.vivo.vasf.sdk.rom_unfair.IRomUnfairService";
        /**
         * These codes are agreed with the service side. Swapping or changing them routes calls to
         * the wrong remote method.
         */
        static final int TRANSACTION_registerPolicy = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_reportUserHabit = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static IRomUnfairService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A non-null result means the binder lives in this process under the same descriptor,
            // so calls skip marshalling.
            if (((iin != null) && (iin instanceof IRomUnfairService))) {
                return ((IRomUnfairService) iin);
            }
            return new IRomUnfairService.Stub.Proxy(obj);
        }

        private static class Proxy implements IRomUnfairService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void reportUserHabit(String pkgName, int type, Bundle data)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token lets the service verify the target interface. The fields then
                    // follow in the order the service reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(type);
                    ParcelWriter.writeNullableParcelable(_data, data, 0);
                    // FLAG_ONEWAY returns once the transaction is queued, which is why no reply
                    // parcel is passed.
                    this.remote.transact(TRANSACTION_reportUserHabit, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Parcels are pooled, and recycling in finally returns them even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


            @Override
            public void registerPolicy(String pkgName, int requestType, IPolicyHandler handler)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(requestType);
                    // Sends the handler's binder so the service can call handlePolicy back in this
                    // process.
                    _data.writeStrongInterface(handler);
                    this.remote.transact(Stub.TRANSACTION_registerPolicy, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        static class ParcelWriter {
            private static <T extends Parcelable> void writeNullableParcelable(final Parcel p, final T value, final int flags) {
                // A leading 0 marks null. A 1 marks a value whose own fields follow.
                if (value == null) {
                    p.writeInt(0);
                } else {
                    p.writeInt(1);
                    value.writeToParcel(p, flags);
                }
            }
        }
    }
}
