/*
 * Binder callback through which the policy service hands a policy to the app. The Stub receives
 * the handlePolicy transaction in the app's process. It reads two ints and an optional Bundle,
 * calls the app's handlePolicy, and writes the boolean back as 1 or 0. ParcelHelper reads the
 * Bundle behind an int presence flag.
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
 * 策略回调接口
 */
public interface IPolicyHandler extends IInterface {

    /**
     * 处理系统下发的策略
     *
     * @param requestType 请求类型
     * @param capability  请求能力
     * @param request     附加数据，可能为 null
     */
    public boolean handlePolicy(int requestType, int capability, Bundle request);

    public abstract static class Stub extends Binder implements IPolicyHandler {
        /**
         * Must match the interface token the calling side writes, or enforceInterface rejects the
         * call.
         */
        private static final String DESCRIPTOR = "com.vivo.vasf.sdk.rom_unfair.IPolicyHandler";
        static final int TRANSACTION_handlePolicy = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry the interface token. System codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch (code) {
                case TRANSACTION_handlePolicy: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    android.os.Bundle _arg2;
                    // The read order mirrors the writer: requestType, then capability, then the
                    // flag-prefixed Bundle.
                    _arg2 = ParcelHelper.readNullableParcelable(data, android.os.Bundle.CREATOR);
                    boolean _result = this.handlePolicy(_arg0, _arg1, _arg2);
                    // The no-exception header goes before the result so the caller's readException
                    // passes and the int that follows is the answer.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    static class ParcelHelper {
        private static <T> T readNullableParcelable(final Parcel p, final Parcelable.Creator<T> creator) {
            // A 0 flag means null. Any other value means Bundle data follows.
            if (p.readInt() != 0) {
                return creator.createFromParcel(p);
            } else {
                return null;
            }
        }
    }
}
