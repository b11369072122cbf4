/*
 * Tracks one connected earphone device for the card. It binds to a service in another package,
 * registers a TwsNotifier on it, and keeps an IotTwsData snapshot of the device's address, alias,
 * battery levels and charging flags. Control runs startTwsService, then onServiceConnected, then
 * registerTwsListener, which registers the callback and seeds the snapshot. Binder callbacks then
 * rebuild, update or clear the snapshot under mDataSyncObject. Each change posts a delayed
 * main-thread message, so IotPresenter.requestTwsData runs once, a second after the last event,
 * and reads the data through getTwsData or getTwsDataWithName.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.tws.service.aidl.TwsService;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotTwsData;
import com.vivo.hiboard.log.HiLogger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class TwsPresenter {

    private static final String TAG = "TwsManager";
    /**
     * Package probed for support metadata in isTwsSupport and hosting the service bound in
     * startTwsService.
     */
    private static final String PKG_TWS = "com.android.vivo.tws.vivotws";

    /**
     * Part ids are distinct bits (1, 2, 4), so the CHARGE_STATE_ constants below reuse them as
     * masks over one charging-state value.
     */
    private static final int TWS_LEFT_EARPHONE = 1;
    private static final int TWS_RIGHT_EARPHONE = 2;
    private static final int TWS_CHARGE_BOX = 4;
    private static final int CHARGE_STATE_LEFT = TWS_LEFT_EARPHONE;
    private static final int CHARGE_STATE_RIGHT = TWS_RIGHT_EARPHONE;
    private static final int CHARGE_STATE_BOX = TWS_CHARGE_BOX;
    /**
     * Metadata key read from the PKG_TWS application; a value of 1 or more marks the feature as
     * supported.
     */
    private static final String TWS_SUPPORT_META = "com.vivo.tws.support_notify_battery";

    /**
     * UUID strings that checkTwsUUID compares against a device's advertised UUIDs; the two public
     * ones are matched ignoring case, the two private ones exactly.
     */
    public static final String VIVO_UUID_NEO = "8486eb04-d102-11e1-9b23-00025b00a5a5";
    public static final String VIVO_UUID = "8486eb03-d102-11e1-9b23-00025b00a5a5";
    private static final String GAIA_UUID_NEO = "00000837-d102-11e1-9b23-00025b00a5a5";
    private static final String GAIA_NEO_COMPATIBLE = "a5a5005b-0200-239b-e111-02d137080000";

    /**
     * Guards mMirafenTws, which binder-thread callbacks write and callers read.
     */
    private static final Object mDataSyncObject = new Object();
    private IotTwsData mMirafenTws;
    private Context mContext;
    /**
     * Counts REGISTER_TWS retries while the service is unbound; registerTwsListener stops
     * scheduling them at 10, and nothing shown resets it.
     */
    private int mStartCount = 0;
    /**
     * Stays true until the first onRemoteDeviceBatteryLevelChange, which on Android S and later is
     * where the initial connection state is read.
     */
    private boolean mInit = true;
    private BluetoothAdapter mBluetoothAdapter;
    private IotPresenter mIotPresenter;

    /**
     * Message codes for mHandler: REGISTER_TWS retries registration, and MSG_MIRAFEN_DATA asks
     * IotPresenter to fetch the snapshot.
     */
    private final int REGISTER_TWS = 1;
    private final int MSG_MIRAFEN_DATA = 2;

    private TwsNotifier mTwsNotifier;
    private TwsService mTwsService;

    public TwsPresenter(IotPresenter presenter) {
        mContext = JoviCardApplication.getApplication();
        mIotPresenter = presenter;
    }

    /**
     * Bound to the main looper, so binder-thread callbacks hand their follow-up work to the main
     * thread here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER_TWS:
                    registerTwsListener();
                    break;
                case MSG_MIRAFEN_DATA:
                    if (mIotPresenter == null) {
                        return;
                    }
                    mIotPresenter.requestTwsData();
                    break;
            }
        }
    };

    /**
     * Returns false when PKG_TWS is not installed or has no metadata, and also when the key is
     * missing, since Bundle.getInt then yields 0. The package manager is queried on every start,
     * stop and registration.
     */
    private boolean isTwsSupport() {
        try {
            PackageManager pm = mContext.getPackageManager();
            boolean supportDevice = false;
            ApplicationInfo appInfo;
            appInfo = pm.getApplicationInfo(PKG_TWS, PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                int supportValue = appInfo.metaData.getInt(TWS_SUPPORT_META);
                Logger.info(TAG, "[isTwsSupport], supportDevice = " + supportValue);
                supportDevice = supportValue >= 1;
            }
            return supportDevice;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "[isTwsSupport] e = " + e);
        }
        return false;
    }

    /**
     * Tests one bit of chargeState for the given part. With chargeState 5 (binary 101), the left
     * and box checks are true and the right check is false. An unknown id gives false.
     */
    private boolean getChargingState(int id, int chargeState) {
        Logger.info(TAG, "[getChargingState], part = " + id + ", charge = " + chargeState);
        boolean chargingState = false;
        switch (id) {
            case TWS_LEFT_EARPHONE:
                chargingState = (chargeState & CHARGE_STATE_LEFT) == CHARGE_STATE_LEFT;
                break;
            case TWS_RIGHT_EARPHONE:
                chargingState = ((chargeState & CHARGE_STATE_RIGHT) == CHARGE_STATE_RIGHT);
                break;
            case TWS_CHARGE_BOX:
                chargingState = ((chargeState & CHARGE_STATE_BOX) == CHARGE_STATE_BOX);
                break;
            default:
                break;
        }
        return chargingState;
    }

    /**
     * Reads one part's battery level from the bound service; the result is -1 when the service is
     * unbound, the id is unknown or the remote call fails.
     */
    private int getTwsBattery(int id) {
        if (mTwsService == null) {
            Logger.debug(TAG, "[getTwsBattery] mTwsService is null");
            return -1;
        }
        int batLevel = -1;
        try {
            switch (id) {
                case TWS_LEFT_EARPHONE:
                    batLevel = mTwsService.getLeftBattery();
                    break;
                case TWS_RIGHT_EARPHONE:
                    batLevel = mTwsService.getRightBattery();
                    break;
                case TWS_CHARGE_BOX:
                    batLevel = mTwsService.getBoxBattery();
                    break;
                default:
                    break;
            }
        } catch (RemoteException remoteException) {
            Logger.error(TAG, "getTwsBattery " + remoteException.getMessage());
        }
        return batLevel;
    }

    /**
     * Registration starts as soon as the binder arrives. On disconnect only mTwsService is
     * cleared, so the existing mTwsNotifier is reused when the service comes back.
     */
    private ServiceConnection mVirtualButtonConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "onServiceConnected ");
            mTwsService = TwsService.Stub.asInterface(service);
            if (mTwsService != null) {
                registerTwsListener();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "onServiceDisconnected ");
            mTwsService = null;
        }
    };

    /**
     * Returns early when the feature is unsupported, or when a service and a live notifier are
     * already in place, so repeated calls do not bind again.
     */
    public void startTwsService() {
        if (!isTwsSupport()) {
            return;
        }
        if (mTwsService != null && mTwsNotifier != null
                && mTwsNotifier.asBinder() != null && mTwsNotifier.asBinder().isBinderAlive()) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(PKG_TWS, "com.android.vivo.tws.vivotws.service.VivoAdapterService"));
            // BIND_AUTO_CREATE starts the service if needed; the result arrives later through
            // mVirtualButtonConnection, and a failure here is only logged.
            mContext.bindService(intent, mVirtualButtonConnection, Context.BIND_AUTO_CREATE);
            Logger.info(TAG, "startTwsService: bind tws service");
        } catch (Exception e) {
            Logger.debug(TAG, "[startTwsService], e = " + e);
        }
        // Assigned even when binding failed; isTwsDeviceConnected returns null until this has run.
        mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Does nothing unless a service is bound; afterwards the next registerTwsListener creates a
     * new TwsNotifier.
     */
    public void stopTwsService() {
        if (!isTwsSupport() || mTwsService == null) {
            return;
        }
        try {
            mContext.unbindService(mVirtualButtonConnection);
        } catch (Exception e) {
            Logger.info(TAG, "stopTwsService: e = " + e);
        }
        if (mTwsNotifier != null) {
            mTwsNotifier = null;
        }
        mTwsService = null;
    }

    /**
     * Called from binder callbacks and from registerTwsListener, always holding mDataSyncObject
     * while it replaces or clears the snapshot.
     */
    private void onTwsConnectStatusChanged(BluetoothDevice device, boolean connected) {
        synchronized (mDataSyncObject) {
            if (connected) {
                try {
                    // When the service is unbound this check is skipped and the device is
                    // accepted, and every battery level is then read as -1.
                    if (mTwsService != null && !mTwsService.isTwsDevice(device)) {
                        Logger.info(TAG, "onTwsConnectStatusChanged: not tws devices!!!");
                        return;
                    }
                } catch (Exception e) {
                    Logger.info(TAG, "Exception: e:" + e);
                    // If the remote check throws, Android S and later reject the device outright,
                    // while older versions fall back to matching its advertised UUIDs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || !checkTwsUUID(device)) {
                        Logger.info(TAG, "catch: not tws devices!!!");
                        return;
                    }
                }
                // A fresh object replaces any earlier snapshot rather than updating it, so
                // charging flags are not carried over from the previous one.
                mMirafenTws = new IotTwsData();
                mMirafenTws.setMac(device.getAddress());
                mMirafenTws.setName(getAliasName(device));
                mMirafenTws.setLeftBattery(getTwsBattery(TWS_LEFT_EARPHONE));
                mMirafenTws.setRightBattery(getTwsBattery(TWS_RIGHT_EARPHONE));
                mMirafenTws.setBoxBattery(getTwsBattery(TWS_CHARGE_BOX));
                // Removing the pending message first collapses a burst of events into one request
                // sent a second after the last event.
                mHandler.removeMessages(MSG_MIRAFEN_DATA);
                mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
            } else {
                Logger.info(TAG, "[onTwsConnectStatusChanged] no connected!");
                // Disconnection clears the snapshot but still schedules the request, so
                // IotPresenter learns that no device is present.
                mMirafenTws = null;
                mHandler.removeMessages(MSG_MIRAFEN_DATA);
                mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
            }
        }
    }

    /**
     * Battery reports that arrive before any connected device is known are dropped. Otherwise the
     * existing snapshot is updated in place and the same delayed request is scheduled.
     */
    private void onTwsBatteryChanged(int left, int right, int box, int chargingState) {
        synchronized (mDataSyncObject) {
            if (mMirafenTws == null) {
                Logger.info(TAG, "[onTwsBatteryChanged] no connected!");
                return;
            }
            mMirafenTws.setLeftCharging(getChargingState(TWS_LEFT_EARPHONE, chargingState));
            mMirafenTws.setRightCharging(getChargingState(TWS_RIGHT_EARPHONE, chargingState));
            mMirafenTws.setBoxCharging(getChargingState(TWS_CHARGE_BOX, chargingState));
            mMirafenTws.setLeftBattery(left);
            mMirafenTws.setRightBattery(right);
            mMirafenTws.setBoxBattery(box);
            mHandler.removeMessages(MSG_MIRAFEN_DATA);
            mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
        }
    }

    /**
     * Reached from onServiceConnected and from the REGISTER_TWS retry; the callback object is
     * created once and reused across registrations.
     */
    private void registerTwsListener() {
        Logger.info(TAG, "[registerTwsListener]");
        if (!isTwsSupport()) {
            return;
        }
        if (mTwsNotifier == null) {
            mTwsNotifier = new TwsNotifier() {
                @Override
                public void onBatteryLevelChange(int left, int right, int box, int chargingState) {
                    Logger.info(TAG, "onBatteryLevelChange, l " + left + ", r " + right + ", box "
                                                  + box + ", chargingState " + chargingState);
                    onTwsBatteryChanged(left, right, box, chargingState);
                }

                @Override
                public void onRemoteDeviceStatusChange(BluetoothDevice device, boolean connected) {
                    Logger.info(TAG, "[onRemoteDeviceStatusChange], connect = " + connected + "  mService:" + (mTwsService == null));
                    onTwsConnectStatusChanged(device, connected);
                }

                @Override
                public void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int l, int r,
                                                             int box, int chargingState) throws RemoteException {
                    Logger.info(TAG, "[onRemoteDeviceBatteryLevelChange]");
                    // Only the first such callback counts, and only on Android S and later does it
                    // set the connection state, in place of the bonded-device scan that older
                    // versions do below. mInit turns false after the first call on any version.
                    if (mInit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        onTwsConnectStatusChanged(device, mTwsService.isDeviceConnected(device));
                    }
                    mInit = false;
                }
            };
        }
        // Before Android S the bonded devices are scanned for one the service reports connected.
        // If one is found the snapshot is built; otherwise IotPresenter is asked for data at once,
        // without the one-second delay.
        if (mTwsService != null) {
            try {
                mTwsService.registerNotifier(mTwsNotifier);
                BluetoothDevice twsDevice = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    twsDevice = isTwsDeviceConnected();
                }
                if (twsDevice != null) {
                    onTwsConnectStatusChanged(twsDevice, true);
                } else {
                    if (mIotPresenter != null) {
                        mIotPresenter.requestTwsData();
                    }
                }
            } catch (RemoteException e) {
                Logger.debug(TAG, "mTwsService registerTwsListener " + e);
            }
        } else {
            Logger.debug(TAG, "mTwsService setTwsNotifier is null");
            // While the service is unbound, registration is retried every two seconds, at most 10
            // times.
            if (mStartCount < 10) {
                mHandler.sendEmptyMessageDelayed(REGISTER_TWS, 2000);
                mStartCount++;
            }
        }
    }

    /**
     * Returns the first bonded device the service reports as connected, in whatever order the set
     * yields them; a device whose remote check fails is skipped. It calls mTwsService without a
     * null check, and registerTwsListener reaches it only after confirming the service is bound.
     */
    private BluetoothDevice isTwsDeviceConnected() {
        if (mBluetoothAdapter == null) {
            Logger.info(TAG, "[isTwsDeviceConnected] mBluetoothAdapter null");
            return null;
        }
        Set<BluetoothDevice> twsBtDevices = mBluetoothAdapter.getBondedDevices();
        if (twsBtDevices == null) {
            Logger.info(TAG, "[isTwsDeviceConnected] twsBtDevices null");
            return null;
        }
        for (BluetoothDevice btDevice : twsBtDevices) {
            try {
                if (mTwsService.isDeviceConnected(btDevice)) {
                    return btDevice;
                }
            } catch (RemoteException remoteException) {
                Logger.debug(TAG, "[isTwsDeviceConnected] e = " + remoteException.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads the device alias by reflection; any reflection failure or a null result gives an empty
     * string instead of null.
     */
    private String getAliasName(BluetoothDevice device) {
        String name = "";
        if (device == null) {
            return name;
        }
        try {
            name = (String) callObjectMethod(device, "getAlias");
        } catch (NoSuchMethodException noSuchMethodException) {
            Logger.error(TAG, "getAliasName NoSuchMethodException " + noSuchMethodException.getMessage());
        } catch (IllegalAccessException illegalAccessException) {
            Logger.error(TAG, "getAliasName IllegalAccessException " + illegalAccessException.getMessage());
        } catch (InvocationTargetException invocationTargetException) {
            Logger.error(TAG, "getAliasName InvocationTargetException " + invocationTargetException.getMessage());
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    /**
     * Returns the shared object itself, not a copy, and null when no device is connected.
     */
    public IotTwsData getTwsData() {
        synchronized (mDataSyncObject) {
            return mMirafenTws;
        }
    }

    /**
     * Assumes mMirafenTws is set; when no device is found the name becomes "".
     */
    public IotTwsData getTwsDataWithName() {
        synchronized (mDataSyncObject) {
            // Looks up the device again rather than using the stored address, so the name follows
            // whichever bonded device is connected now.
            BluetoothDevice device = isTwsDeviceConnected();
            mMirafenTws.setName(getAliasName(device));
            return mMirafenTws;
        }
    }

    /**
     * Looks up a no-argument method declared on the object's runtime class, which may be
     * non-public, and falls back to a public method inherited from a superclass; setAccessible
     * lets a non-public one be called.
     */
    private Object callObjectMethod(Object obj, String method) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class cls = obj.getClass();
        Method mtd = null;
        try {
            mtd = cls.getDeclaredMethod(method);
        } catch (NoSuchMethodException e) {
            mtd = cls.getMethod(method);
        }
        mtd.setAccessible(true);
        return mtd.invoke(obj);
    }

    /**
     * True when any UUID the device advertises equals one of the four constants; a null device or
     * a null UUID array gives false. The loop keeps going after a match, so every UUID is logged.
     */
    private static boolean checkTwsUUID(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        ParcelUuid[] uuids = device.getUuids();
        if (uuids == null) {
            return false;
        }
        boolean uuidMatched = false;

        for (ParcelUuid uuid : uuids) {
            UUID u = uuid.getUuid();
            Logger.info(TAG, "check tws is " + u);
            if (VIVO_UUID.equalsIgnoreCase(u.toString())
                    || VIVO_UUID_NEO.equalsIgnoreCase(u.toString())
                    || TextUtils.equals(u.toString(), GAIA_UUID_NEO)
                    || TextUtils.equals(u.toString(), GAIA_NEO_COMPATIBLE)) {
                uuidMatched = true;
            }
        }

        if (!uuidMatched) {
            return false;
        }

        return true;
    }
}
