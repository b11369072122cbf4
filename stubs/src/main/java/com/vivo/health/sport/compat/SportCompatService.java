package com.vivo.health.sport.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Health app's sport service (com.vivo.health/.sport.compat.SportCompatService),
 * which the health card binds. The real service counts steps from the device; this one answers
 * only with what it was told through its calls: recordSport (today's totals, as the step counter
 * hands them over), setActive (the user agreed to the Health app's privacy terms), setStatus and
 * setSportState. Nothing recorded means 0 steps, not active, status 0, state IDLE. A host registers
 * it for binding, e.g. Robolectric's ShadowApplication.setComponentNameAndServiceForBindService.
 *
 * Wire format (the client's proxy, app.sport.ipc.SportServiceBinder): 1 isActive, 3 getTodaySport
 * (int steps, double calorie, double distance), 9 getSportState (state name), 13 getStatus,
 * 14 registerSportListener, 15 registerTodayListener (pkg, binder). Today listeners are told each
 * recorded change (ITodayAIDLListener code 1).
 */
public class SportCompatService extends Binder {
    private static final String DESCRIPTOR = "com.vivo.health.sport.compat.ISportServiceBinder";
    private static final String TODAY_DESCRIPTOR = "com.vivo.health.sport.compat.ITodayAIDLListener";

    private boolean active;
    private int status;
    private String sportState = "IDLE";
    private int steps;
    private double calorie;
    private double distance;
    private final List<IBinder> todayListeners = new ArrayList<>();
    private final List<IBinder> sportListeners = new ArrayList<>();

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    /** One of the client's SportState names (IDLE, SPORTING, PAUSED, ...). */
    public synchronized void setSportState(String sportState) {
        this.sportState = sportState;
    }

    /** Today's totals: steps, calories and distance in metres. */
    public void recordSport(int steps, double calorie, double distance) {
        List<IBinder> listeners;
        synchronized (this) {
            this.steps = steps;
            this.calorie = calorie;
            this.distance = distance;
            listeners = new ArrayList<>(todayListeners);
        }
        for (IBinder listener : listeners) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(TODAY_DESCRIPTOR);
                data.writeInt(1);
                writeToday(data);
                listener.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException ignored) {
                // a dead listener is skipped
            } finally {
                data.recycle();
            }
        }
    }

    private synchronized void writeToday(Parcel out) {
        out.writeInt(steps);
        out.writeDouble(calorie);
        out.writeDouble(distance);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        synchronized (this) {
            switch (code) {
                case 1:
                    reply.writeNoException();
                    reply.writeInt(active ? 1 : 0);
                    return true;
                case 3:
                    reply.writeNoException();
                    reply.writeInt(1);
                    writeToday(reply);
                    return true;
                case 9:
                    reply.writeNoException();
                    reply.writeInt(1);
                    reply.writeString(sportState);
                    return true;
                case 13:
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 14:
                case 15:
                    data.readString();
                    IBinder listener = data.readStrongBinder();
                    if (listener != null) {
                        (code == 14 ? sportListeners : todayListeners).add(listener);
                    }
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
