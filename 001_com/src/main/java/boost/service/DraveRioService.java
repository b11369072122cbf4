/*
 * Wraps the binder fetched from ServiceManagerProxy in a lazily created single instance and sends
 * two kinds of transaction. Code 1 returns an int status and code 2 returns a Bundle. Both write
 * the same layout: an interface token on API 35 and later, the index, a state int, then the
 * request bundle after SdkUtils.fillAppInfo adds the caller's app info. The binder is read only in
 * the constructor, so a null binder makes every call on that instance fail at once.
 */
package boost.service;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class DraveRioService {
    public static volatile DraveRioService instance;
    public final IBinder binder;

    public DraveRioService() {
        this.binder = ServiceManagerProxy.getInstance().getService();
    }

    public static DraveRioService getInstance() {
        if (instance == null) {
            synchronized (DraveRioService.class) {
                if (instance == null) {
                    instance = new DraveRioService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -2 when the binder is null, when transact returns false, or on any exception, such
     * as a dead remote object. Otherwise it returns the first int the service wrote to the reply.
     */
    public int sendRequest(int index, int state, Bundle bundle) {
        if (this.binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                if (Build.VERSION.SDK_INT >= 35) {
                    String desc = this.binder.getInterfaceDescriptor();
                    // The descriptor comes from the remote binder itself. If it reports none, an
                    // empty token is written.
                    data.writeInterfaceToken(desc != null ? desc : "");
                }
                data.writeInt(index);
                data.writeInt(state);
                // fillAppInfo changes the caller's bundle, so isWill, sdkVersion, appVersion and
                // pkgName remain in it after the call.
                SdkUtils.fillAppInfo(bundle, false);
                data.writeBundle(bundle);
                if (this.binder.transact(1, data, reply, 0)) {
                    // readInt runs before the finally block recycles the reply, so the value is
                    // read while the parcel is still valid.
                    return reply.readInt();
                }
            } catch (Exception e) {
                LogUtils2.logError("DraveRioServiceUtils", e);
            } finally {
                // Parcels come from Parcel.obtain's pool and are handed back here on every path,
                // including the early returns.
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception e2) {
                    LogUtils2.logError("DraveRioServiceUtils", e2);
                }
            }
        }
        return -2;
    }

    public Bundle queryBundle(int index, Bundle bundle) {
        if (this.binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                if (Build.VERSION.SDK_INT >= 35) {
                    String desc = this.binder.getInterfaceDescriptor();
                    data.writeInterfaceToken(desc != null ? desc : "");
                }
                data.writeInt(index);
                // Bundle queries always send state 1.
                data.writeInt(1);
                SdkUtils.fillAppInfo(bundle, false);
                data.writeBundle(bundle);
                if (this.binder.transact(2, data, reply, 0)) {
                    Bundle resultBundle = new Bundle();
                    resultBundle.readFromParcel(reply);
                    return resultBundle;
                }
                return null;
            } catch (Exception e) {
                LogUtils2.logError("DraveRioServiceUtils", e);
                return null;
            } finally {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception e2) {
                    LogUtils2.logError("DraveRioServiceUtils", e2);
                }
            }
        }
        return null;
    }
}
