/*
 * Binder callback interface through which a remote sport service pushes state, GPS, movement and
 * time events. The nested stub is the receiving side: a subclass implements the four callbacks,
 * and onTransact unpacks each incoming parcel and calls the matching one on a Binder thread.
 */
package app.sport.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.health.sport.compat.event.SportGPSStateEvent;
import com.vivo.health.sport.compat.event.SportMoveEvent;
import com.vivo.health.sport.compat.event.SportStateEvent;
import com.vivo.health.sport.compat.event.SportTimeEvent;

/**
 * Each event argument may be null when the sender wrote no object.
 */
public interface SportEventListener extends IInterface {


    void onStateEvent(SportStateEvent event);

    void onGpsStateEvent(SportGPSStateEvent event);

    void onMoveEvent(SportMoveEvent event);

    void onTimeEvent(SportTimeEvent event);

    /**
     * Subclass this and hand its binder to the remote service so it can call back.
     */
    abstract class SportEventListenerStub extends Binder implements SportEventListener {

        /**
         * Must equal the token the sender writes, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.vivo.health.sport.compat.ISportEventListener";


        public SportEventListenerStub() {
            // Registers this object so an in-process queryLocalInterface with the same descriptor
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    com.vivo.health.sport.compat.event.SportStateEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SportStateEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onStateEvent(_arg0);
                    // Marks success so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    com.vivo.health.sport.compat.event.SportGPSStateEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SportGPSStateEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onGpsStateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    com.vivo.health.sport.compat.event.SportMoveEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.vivo.health.sport.compat.event.SportMoveEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onMoveEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    com.vivo.health.sport.compat.event.SportTimeEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.vivo.health.sport.compat.event.SportTimeEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onTimeEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

}
