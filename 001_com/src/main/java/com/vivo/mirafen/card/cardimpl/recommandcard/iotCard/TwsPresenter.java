/*
 * Tracks battery and charging levels of connected true-wireless earbuds for a recommendation card
 * by binding to the earbud package's service and installing a notifier on it. startTwsService
 * checks the package's manifest support flag and binds. onServiceConnected stores the remote
 * interface and calls registerTwsListener, which installs the notifier and seeds the first data.
 * Notifier callbacks rebuild or update the shared mMirafenTws under mDataSyncObject, then post a
 * delayed MSG_MIRAFEN_DATA to the main looper, where IotPresenter.requestTwsData is asked to read
 * getTwsData. Device alias names are read by reflection on a single-thread executor with a
 * one-second wait, cached per MAC, and skipped after three quick timeouts.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.text.TextUtils;

import app.log.AppLog;

import com.android.vivo.tws.vivotws.IVivoTws;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotTwsData;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Each instance keeps its own binding, notifier, cache and timeout counters, but the data lock is
 * static, so all instances take the same monitor.
 */
public class TwsPresenter {
    private static final String TAG = "TwsManager";

    private static final String PKG_TWS = "com.android.vivo.tws.vivotws";

    /**
     * checkTwsUUID matches a device's cached service UUIDs against these two values
     * case-insensitively, and only when the service cannot answer.
     */
    public static final String VIVO_UUID = "8486eb03-d102-11e1-9b23-00025b00a5a5";
    public static final String VIVO_UUID_NEO = "8486eb04-d102-11e1-9b23-00025b00a5a5";
    /**
     * Integer manifest meta-data key of the earbud package; isTwsSupport treats 1 or more as
     * supported, and a missing key reads as 0.
     */
    private static final String TWS_SUPPORT_META = "com.vivo.tws.support_notify_battery";

    /**
     * Part selectors for getChargingState and getTwsBattery; they are only compared in switch
     * statements, never combined.
     */
    private static final int TWS_LEFT_EARPHONE = 1;

    private static final int TWS_RIGHT_EARPHONE = 2;

    private static final int TWS_CHARGE_BOX = 4;

    /**
     * Guards mMirafenTws between the notifier callbacks and the public getters, which may run on
     * different threads.
     */
    private static final Object mDataSyncObject = new Object();

    /**
     * Bit masks inside the notifier's chargingState value. For example state 5 (binary 101) gives
     * left charging, right not charging (5 & 2 is 0) and box charging (5 & 4 is 4).
     */
    private static final int CHARGE_STATE_LEFT = 1;

    private static final int CHARGE_STATE_RIGHT = 2;

    private static final int CHARGE_STATE_BOX = 4;

    private Context mContext;

    private IVivoTws mTwsService;

    private TwsNotifier mTwsNotifier;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Current snapshot for the card; null means no earbud data, and the presenter sees that on the
     * next MSG_MIRAFEN_DATA.
     */
    private IotTwsData mMirafenTws;

    /**
     * Counts REGISTER_TWS retries while no service is bound; with the cap of 10 and a 2 s delay,
     * retries stop after about 20 seconds.
     */
    private int mStartCount = 0;

    /**
     * Alias cache paired with mLastDeviceMac; the alias task writes both on the executor thread
     * and getAliasNameWithTimeout reads them on the calling thread.
     */
    private String mLastDeviceAlias = "";

    private String mLastDeviceMac = "";

    private IotPresenter mIotPresenter;

    private final int REGISTER_TWS = 1;
    private final int MSG_MIRAFEN_DATA = 2;

    /**
     * Bound to the main looper, so registration retries and presenter refreshes run on the main
     * thread whichever thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER_TWS:
                    registerTwsListener();
                    break;
                // Each data change removes any pending message of this kind before posting a new
                // one with a 1 s delay. A burst of callbacks therefore leads to a single
                // requestTwsData call 1 s after the last one.
                case MSG_MIRAFEN_DATA:
                    if (mIotPresenter != null) {
                        mIotPresenter.requestTwsData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clearing the alias cache and the timeout counters on both connect and disconnect makes alias
     * lookups start fresh for each binding.
     */
    private ServiceConnection mVirtualButtonConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLog.info(TAG, "onServiceConnected ");
            mTwsService = IVivoTws.Stub.asInterface(iBinder);
            mLastDeviceAlias = "";
            resetTimeoutCount();
            // Registration runs at once on connect; before that, registerTwsListener keeps
            // rescheduling itself through REGISTER_TWS.
            if (mTwsService != null) {
                registerTwsListener();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLog.info(TAG, "onServiceDisconnected ");
            mTwsService = null;
            mLastDeviceAlias = "";
            resetTimeoutCount();
        }
    };

    public TwsPresenter(IotPresenter iotPresenter) {
        mContext = BaseModuleApplication.getApplication();
        mIotPresenter = iotPresenter;
    }

    /**
     * Looks the no-argument method up among the runtime class's own declared methods first, which
     * covers non-public ones, then among public methods including inherited ones. setAccessible
     * lets a non-public declared method be invoked. A missing method or a failure inside the call
     * is thrown to the caller.
     */
    private Object callObjectMethod(Object target, String methodName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object object;
        Class<?> class_ = target.getClass();
        Method method = null;
        try {
            method = class_.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException noSuchMethodException) {
            method = class_.getMethod(methodName);
        }
        method.setAccessible(true);

        object = method.invoke(target);

        return object;
    }

    @SuppressLint("MissingPermission")
    private static boolean checkTwsUUID(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        ParcelUuid uuids[] = device.getUuids();
        if (uuids == null) {
            return false;
        }

        UUID uuId;
        boolean isTws = false;
        for (ParcelUuid puuid : uuids) {
            uuId = puuid.getUuid();
            AppLog.debugLegacy(TAG, "check tws is " + uuId);
            if (VIVO_UUID.equalsIgnoreCase(uuId.toString())
                    || VIVO_UUID_NEO.equalsIgnoreCase(uuId.toString())) {
                isTws = true;
            }
        }
        return isTws;
    }

    /**
     * Waits at most 1 second; on a timeout, a failure or a null device the name is the empty
     * string.
     */
    private String getAliasName(BluetoothDevice device) {
        return String.valueOf(
                mTimeoutInvoker.getAliasNameWithTimeout(device, 1));
    }

    /**
     * Runs the reflective getAlias call on its own thread so the caller can stop waiting after a
     * fixed number of seconds.
     */
    private class TimeoutInvoker {
        private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

        public Object getAliasNameWithTimeout(final BluetoothDevice target, int secondTimeout) {
            if (target == null) {
                return "";
            }
            // A non-empty alias is cached and returned only for the device it was read from. It is
            // cleared on service connect, on disconnect and on each listener registration.
            if (!TextUtils.isEmpty(mLastDeviceAlias)
                    && TextUtils.equals(mLastDeviceMac, target.getAddress())) {
                AppLog.info(TAG, "getAliasNameWithTimeout: return last device alias = " +
                        mLastDeviceAlias);
                return mLastDeviceAlias;
            }
            // After three counted timeouts every lookup returns empty at once until
            // resetTimeoutCount runs, so a stalled alias call does not cost one second on each
            // request.
            if (exTimes >= 3) {
                AppLog.info(TAG, "getAliasNameWithTimeout: return exTimes = " + exTimes);
                return "";
            }
            // A delay of 0 starts the task at once on the single executor thread. If an earlier
            // task is still running there, this one waits in the queue and the get below can time
            // out.
            Future<Object> scheduledFuture = executor.schedule(new Callable<Object>() {
                @Override
                public Object call() {
                    String str = "";
                    try {
                        str = (String) callObjectMethod(target, "getAlias");
                        // The cache is written only when reflection succeeds; an empty alias may
                        // be stored, but the cache check above ignores empty values.
                        mLastDeviceMac = target.getAddress();
                        mLastDeviceAlias = str;
                    } catch (NoSuchMethodException noSuchMethodException) {
                        AppLog.errorWithThrowable(TAG, "getAliasName NoSuchMethodException ",
                                noSuchMethodException);
                    } catch (IllegalAccessException illegalAccessException) {
                        AppLog.errorWithThrowable(TAG, "getAliasName IllegalAccessException ",
                                illegalAccessException);
                    } catch (InvocationTargetException invocationTargetException) {
                        AppLog.errorWithThrowable(TAG, "getAliasName InvocationTargetException ",
                                invocationTargetException);
                    }
                    // A null alias from getAlias becomes the empty string here.
                    return !TextUtils.isEmpty(str) ? str : "";
                }
            }, 0, TimeUnit.SECONDS);
            try {
                return scheduledFuture.get(secondTimeout, TimeUnit.SECONDS);
            } catch (ExecutionException executionException) {
                AppLog.errorWithThrowable(TAG, "getAliasNameWithTimeout ExecutionException ",
                        executionException);
            } catch (Exception exception) {
                AppLog.errorWithThrowable(TAG, "getAliasNameWithTimeout Exception ", exception);
                // Only timeouts are counted. The window opens at the first timeout and stays open
                // until resetTimeoutCount. For example timeouts at 0, 1.5 s and 3 s bring exTimes
                // to 3 and block further lookups, while a later timeout at 5 s would not be
                // counted.
                if (exception instanceof TimeoutException) {
                    if (timeoutStartTime < 0) {
                        timeoutStartTime = System.currentTimeMillis();
                    }
                    if ((System.currentTimeMillis() - timeoutStartTime) < 4000) {
                        exTimes++;
                    }
                }
            } finally {
                // Cancelling with interrupt drops a task that has not started and interrupts one
                // still running; after a completed get it has no effect.
                scheduledFuture.cancel(true);
            }
            return "";
        }
    }

    private TimeoutInvoker mTimeoutInvoker = new TimeoutInvoker();
    private long timeoutStartTime = -1L;
    private int exTimes = 0;

    /**
     * Tests the bit of state that belongs to the given part; an unknown part gives false.
     */
    private boolean getChargingState(int earPhone, int state) {
        boolean chargingState = false;
        AppLog.debugLegacy(TAG, "[getChargingState], part = " +
                earPhone + ", charge = " + state);
        switch (earPhone) {
            case TWS_LEFT_EARPHONE:
                chargingState = ((state & CHARGE_STATE_LEFT) == CHARGE_STATE_LEFT);
                break;
            case TWS_RIGHT_EARPHONE:
                chargingState = ((state & CHARGE_STATE_RIGHT) == CHARGE_STATE_RIGHT);
                break;
            case TWS_CHARGE_BOX:
                chargingState = ((state & CHARGE_STATE_BOX) == CHARGE_STATE_BOX);
                break;
        }
        return chargingState;
    }

    /**
     * Asks the bound service for one part's level. -1 means no service, an unknown part or a
     * failed remote call.
     */
    private int getTwsBattery(int earPhone) {
        int battery = -1;
        if (mTwsService == null) {
            AppLog.info(TAG, "[getTwsBattery] mTwsService is null");
            return battery;
        }
        try {
            switch (earPhone) {
                case TWS_LEFT_EARPHONE:
                    battery = mTwsService.getLeftEarBudBattery();
                    break;
                case TWS_RIGHT_EARPHONE:
                    battery = mTwsService.getRightEarBudBattery();
                    break;
                case TWS_CHARGE_BOX:
                    battery = mTwsService.getBoxBattery();
                    break;
            }
        } catch (RemoteException error) {
            AppLog.errorWithThrowable(TAG, "getTwsBattery ", error);
        }
        return battery;
    }

    @SuppressLint("MissingPermission")
    private BluetoothDevice isTwsDeviceConnected() {
        BluetoothDevice device;

        if (mBluetoothAdapter == null) {
            AppLog.debugLegacy(TAG, "[isTwsDeviceConnected] mBluetoothAdapter null");
            return null;
        }
        Set<BluetoothDevice> twsBtDevices = mBluetoothAdapter.getBondedDevices();

        if (twsBtDevices == null) {
            AppLog.debugLegacy(TAG, "[isTwsDeviceConnected] twsBtDevices null");
            return null;
        }
        Iterator<BluetoothDevice> iterator = twsBtDevices.iterator();
        while (iterator.hasNext()) {
            try {
                device = iterator.next();
                if ((this.mTwsService != null) && (this.mTwsService.isGetInfoFromEarBud(device))) {
                    return device;
                }
            } catch (RemoteException e2) {
                AppLog.infoWithThrowable(TAG, "[isTwsDeviceConnected] e = ", e2);
            }
        }
        return null;
    }

    /**
     * Reads the support flag from the earbud package's manifest meta-data. It returns false when
     * the package is missing, has no meta-data, or the value is below 1.
     */
    private boolean isTwsSupport() {
        ApplicationInfo appInfo;
        boolean isSupportNotifyDevice = false;
        try {
            appInfo = this.mContext.getPackageManager()
                    .getApplicationInfo(PKG_TWS, PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                int supportDevice = appInfo.metaData.getInt(TWS_SUPPORT_META);
                isSupportNotifyDevice = (supportDevice >= 1);
                AppLog.debugLegacy(TAG, "[isTwsSupport], supportDevice = " + supportDevice);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "[isTwsSupport] e = ", e);
        }
        return isSupportNotifyDevice;
    }

    @SuppressLint("MissingPermission")
    private void onOwsBatteryChanged(BluetoothDevice device, int earBattery, int boxBattery,
            int chargingState, boolean hasBox) {
        synchronized (mDataSyncObject) {
            AppLog.info(TAG, "onOwsBatteryChanged: device=" + device +
                    ", earBattery=" + earBattery + ", boxBattery=" + boxBattery +
                    ", chargingState=" + chargingState + ", hasBox=" + hasBox);

            mMirafenTws = new IotTwsData();
            if (null != device) {
                try {
                    // 添加设备为耳棒还是耳机的判断
                    int deviceType = mTwsService.getEarbudTypeByDevice(device);
                    AppLog.info(TAG, "onOwsBatteryChanged deviceType: " + deviceType);
                    mMirafenTws.setEarphoneType(deviceType);
                    mMirafenTws.setMac(device.getAddress());
                } catch (RemoteException error) {
                    AppLog.errorWithThrowable(TAG, "onOwsBatteryChanged: Exception: ", error);
                }
            }
            mMirafenTws.setBoxBattery(boxBattery);
            mMirafenTws.setEarBattery(earBattery);
            mMirafenTws.setChargingState(chargingState);
            mMirafenTws.setLeftBattery(-1);
            mMirafenTws.setRightBattery(-1);
            AppLog.debugLongLegacy(TAG, "onOwsBatteryChanged." + ": " + mMirafenTws.toString());
            mHandler.removeMessages(MSG_MIRAFEN_DATA);
            mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
        }
    }

    private void onTwsBatteryChanged(int leftBattery, int rightBattery, int boxBattery,
            int chargingState) {
        synchronized (mDataSyncObject) {
            // Battery updates are dropped until a connect event or a single-earbud event has
            // created mMirafenTws. They only update the current object.
            if (mMirafenTws != null) {
                mMirafenTws.setLeftCharging(getChargingState(TWS_LEFT_EARPHONE, chargingState));
                mMirafenTws.setRightCharging(getChargingState(TWS_RIGHT_EARPHONE, chargingState));
                mMirafenTws.setBoxCharging(getChargingState(TWS_CHARGE_BOX, chargingState));

                mMirafenTws.setLeftBattery(leftBattery);
                mMirafenTws.setRightBattery(rightBattery);
                mMirafenTws.setBoxBattery(boxBattery);
                // The type is queried again from the provider on every update, so a failed query
                // replaces an earlier type with -1.
                mMirafenTws.setEarphoneType(queryEarphoneTypeByMac(mMirafenTws.getMac()));
                mHandler.removeMessages(MSG_MIRAFEN_DATA);
                mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
            } else {
                AppLog.debugLegacy(TAG, "[onTwsBatteryChanged] no connected!");
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void onTwsConnectStatusChanged(BluetoothDevice device, boolean isConnect,
            int chargingState) {
        synchronized (mDataSyncObject) {
            if (isConnect) {
                try {
                    if (mTwsService != null
                            && !mTwsService.isVivoTwsDevice(device)) {
                        AppLog.debugLegacy(TAG, "onTwsConnectStatusChanged: not tws devices!!!");
                        return;
                    }
                } catch (Exception e) {
                    AppLog.debugLegacy(TAG, "Exception: e:" + e);
                    if (Build.VERSION.SDK_INT >= 31 || !checkTwsUUID(device)) {
                        AppLog.debugLegacy(TAG, "onTwsConnectStatusChanged:catch: "
                                + "not tws devices!!!");
                        return;
                    }
                }

                // A snapshot is built only if at least one part reports a level of 0 or more. The
                // levels are read again below, so a connect costs up to six remote calls.
                if ((getTwsBattery(TWS_LEFT_EARPHONE) < 0) &&
                        (getTwsBattery(TWS_RIGHT_EARPHONE) < 0) &&
                        (getTwsBattery(TWS_CHARGE_BOX) < 0)) {
                    AppLog.info(TAG, "onTwsConnectStatusChanged: all battery is -1 !!!");
                    return;
                }
                mMirafenTws = new IotTwsData();
                mMirafenTws.setMac(device.getAddress());
                // The alias lookup can block for up to 1 second while the data lock is held.
                mMirafenTws.setName(getAliasName(device));
                mMirafenTws.setLeftBattery(getTwsBattery(TWS_LEFT_EARPHONE));
                mMirafenTws.setRightBattery(getTwsBattery(TWS_RIGHT_EARPHONE));
                mMirafenTws.setBoxBattery(getTwsBattery(TWS_CHARGE_BOX));
                mMirafenTws.setEarphoneType(queryEarphoneTypeByMac(mMirafenTws.getMac()));
                // Status and registration paths pass -1, which skips this, so no charging flags
                // are set on connect.
                if (chargingState > 0) {
                    mMirafenTws.setLeftCharging(getChargingState(TWS_LEFT_EARPHONE, chargingState));
                    mMirafenTws.setRightCharging(getChargingState(TWS_RIGHT_EARPHONE,
                            chargingState));
                    mMirafenTws.setBoxCharging(getChargingState(TWS_CHARGE_BOX, chargingState));
                }
                mHandler.removeMessages(MSG_MIRAFEN_DATA);
                mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
                AppLog.info(TAG, " onTwsConnectStatusChanged: ");
            } else {
                AppLog.debugLegacy(TAG, "[onTwsConnectStatusChanged] no connected!");
                mMirafenTws = null;
                mHandler.removeMessages(MSG_MIRAFEN_DATA);
                mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
            }
        }
    }

    /**
     * Queries the earbud feature provider with the MAC as the only selection argument and no
     * selection string, and takes earphone_type from the first row. The result is -1 for no row,
     * no matching column or any exception, including a null client, whose query call fails inside
     * the try.
     */
    private int queryEarphoneTypeByMac(String mac) {
        String[] projection = {"earphone_type"};
        Uri uri = Uri.parse("content://com.vivo.tws.features.provider/config");
        Cursor cursor = null;
        int earphone_type = -1;
        try (ContentProviderClient client =
                mContext.getContentResolver().acquireContentProviderClient(uri)) {
            cursor = client.query(uri, projection, null, new String[]{mac}, null);
            if (cursor != null && cursor.moveToNext()) {
                // The column is found by name rather than by index; each column is logged with
                // getInt until earphone_type is reached.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    AppLog.info(TAG,
                            "queryEarphoneTypeByMac: " + cursor.getColumnName(i) + " = " +
                                    cursor.getInt(i));
                    if (TextUtils.equals("earphone_type", cursor.getColumnName(i))) {
                        earphone_type = cursor.getInt(i);
                        break;
                    }
                }
            } else {
                AppLog.debugLegacy(TAG, "queryEarphoneTypeByMac." + " no earphone_type Field");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "queryEarphoneTypeByMac error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return earphone_type;
    }

    /**
     * Registration needs manifest support. The notifier is created once and reused across
     * rebindings. With a service it installs the notifier and seeds data: below Android S it looks
     * for a bonded device the service knows; from S on, or when none is found, it only asks the
     * presenter to refresh. Without a service it retries itself every 2 s, at most 10 times.
     */
    private void registerTwsListener() {
        AppLog.debugLegacy(TAG, "[registerTwsListener]");
        if (!isTwsSupport()) {
            return;
        }
        if (this.mTwsNotifier == null) {
            this.mTwsNotifier = new TwsNotifier() {
                @Override
                public void onBatteryLevelChange(int leftBattery, int rightBattery, int boxBattery,
                        int chargingState) {
                    AppLog.info(TAG, "onBatteryLevelChange, l " + leftBattery + ", r " +
                            rightBattery + ", box " + boxBattery + ", chargingState " +
                            chargingState);
                    onTwsBatteryChanged(leftBattery, rightBattery, boxBattery, chargingState);
                }

                @Override
                public void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int l, int r,
                        int box, int chargingState) {
                    AppLog.info(TAG, "[onRemoteDeviceBatteryLevelChange]");
                    onTwsConnectStatusChanged(device, true, chargingState);
                }

                @Override
                public void onRemoteDeviceSingleBatteryLevelChange(BluetoothDevice device,
                        int earBattery, int boxBattery,
                        int chargingState, boolean hasBox) {
                    super.onRemoteDeviceSingleBatteryLevelChange(device,
                            earBattery, boxBattery, chargingState, hasBox);
                    AppLog.debugLegacy(TAG, "onRemoteDeviceSingleBatteryLevelChange:"
                            + "earBattery= " + earBattery +
                            "chargingState = " + chargingState);
                    onOwsBatteryChanged(device, earBattery, boxBattery, chargingState, hasBox);
                }

                @Override
                public void onRemoteDeviceStatusChange(BluetoothDevice device, boolean isConnect) {
                    AppLog.info(TAG, "[onRemoteDeviceStatusChange], connect = " + isConnect +
                            "  mService:" + (mTwsService == null));
                    // -1 as the charging state means connect events leave the charging flags
                    // unset.
                    onTwsConnectStatusChanged(device, isConnect, -1);
                }

                @Override
                public void onSingleBatteryLevelChange(int earBattery, int boxBattery,
                        int chargingState, boolean hasBox) {
                    super.onSingleBatteryLevelChange(earBattery, boxBattery,
                            chargingState, hasBox);
                    AppLog.debugLegacy(TAG, "onSingleBatteryLevelChange:"
                            + "earBattery= " + earBattery +
                            "chargingState = " + chargingState);
                    onOwsBatteryChanged(null, earBattery, boxBattery, chargingState, hasBox);
                }
            };
        }
        if (this.mTwsService != null) {
            try {
                // Clearing the alias cache makes the first name read after registration go to the
                // device.
                mLastDeviceAlias = "";
                this.mTwsService.setTwsNotifier(this.mTwsNotifier);
                BluetoothDevice device = null;
                // The bonded-device scan runs only below API level S (31).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    device = isTwsDeviceConnected();
                }

                if (device != null) {
                    onTwsConnectStatusChanged(device, true, -1);
                } else if (mIotPresenter != null) {
                    mIotPresenter.requestTwsData();
                }
            } catch (RemoteException e) {
                AppLog.infoWithThrowable(TAG, "mTwsService registerTwsListener ", e);
            }
        } else {
            AppLog.info(TAG, "mTwsService setTwsNotifier is null");
            if (this.mStartCount < 10) {
                mHandler.sendEmptyMessageDelayed(REGISTER_TWS, 2000L);
                this.mStartCount++;
            }
        }
    }

    /**
     * Returns the shared object itself, so a later onTwsBatteryChanged can change its fields after
     * the lock is released.
     */
    public IotTwsData getTwsData() {
        synchronized (mDataSyncObject) {
            return this.mMirafenTws;
        }
    }

    /**
     * This assumes mMirafenTws is non-null and throws otherwise. The alias lookup may block up to
     * 1 second while holding the lock.
     */
    public IotTwsData getTwsDataWithName() {
        synchronized (mDataSyncObject) {
            // Uses whichever device the scan finds now; with none, the alias lookup returns empty
            // and the stored name becomes the empty string.
            BluetoothDevice device = isTwsDeviceConnected();
            this.mMirafenTws.setName(getAliasName(device));
            return this.mMirafenTws;
        }
    }

    /**
     * The service's answer is used whenever the service is bound and the call succeeds.
     */
    public boolean isVivoTwsDevice(BluetoothDevice device) {
        try {
            if (mTwsService != null) {
                if (!mTwsService.isVivoTwsDevice(device)) {
                    AppLog.debugLegacy(TAG, "onTwsConnectStatusChanged: not tws devices!!!");
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "Exception: e:" + e);
        }
        // Without an answer from the service, this returns true only below S and only with a
        // matching UUID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && checkTwsUUID(device)) {
            return true;
        } else {
            AppLog.debugLegacy(TAG, "isVivoTwsDevice:catch: not tws devices!!!");
            return false;
        }
    }

    /**
     * Reopens alias lookups after the three-timeout cutoff. It runs on every service connect and
     * disconnect, and it is public so callers can reset it as well.
     */
    public void resetTimeoutCount() {
        timeoutStartTime = -1L;
        exTimes = 0;
    }

    /**
     * Binds only when the package declares support and either CommonUtils.isTwsReady is true or
     * CommonUtils.isSupportSPS2 is false for the package. Otherwise it clears the data and
     * schedules a refresh so the presenter reads null.
     */
    public void startTwsService() {
        if (isTwsSupport() && (CommonUtils.isTwsReady(mContext) || !CommonUtils.isSupportSPS2(
                "com.android.vivo.tws.vivotws", mContext))) {
            Intent intent;
            // A held service together with a live notifier binder counts as already started, and
            // no new binding is made.
            if ((this.mTwsService != null) && (this.mTwsNotifier != null) &&
                    (this.mTwsNotifier.asBinder() != null) &&
                    (this.mTwsNotifier.asBinder().isBinderAlive())) {
                AppLog.info(TAG, "startTwsService: service has started!");
                return;
            }
            try {
                intent = new Intent();
                intent.setComponent(new ComponentName(PKG_TWS,
                        "com.android.vivo.tws.vivotws.service.VivoAdapterService"));
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed;
                // onServiceConnected arrives later on the main thread.
                this.mContext.bindService(intent, this.mVirtualButtonConnection,
                        1);
                AppLog.debugLegacy(TAG, "startTwsService: bind tws service");
            } catch (Exception e) {
                AppLog.infoWithThrowable(TAG, "[startTwsService], e = ", e);
            }
            // The adapter is fetched even when binding threw; isTwsDeviceConnected returns null
            // until this has run.
            BluetoothManager bluetoothManager =
                    (BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            this.mBluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            AppLog.debugLegacy(TAG, "startTwsService error,remove card ");
            mMirafenTws = null;
            mHandler.removeMessages(MSG_MIRAFEN_DATA);
            mHandler.sendEmptyMessageDelayed(MSG_MIRAFEN_DATA, 1000);
        }
    }

    public void stopTwsService() {
        // Unbinds only while a service is held. An explicit unbind does not call
        // onServiceDisconnected, so the service and notifier references are dropped here, and the
        // next registration creates a new notifier.
        if (isTwsSupport() && this.mTwsService != null) {
            try {
                this.mContext.unbindService(this.mVirtualButtonConnection);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "stopTwsService: e = ", e);
            }
            if (this.mTwsNotifier != null) {
                this.mTwsNotifier = null;
            }
            this.mTwsService = null;
        }
    }
}
