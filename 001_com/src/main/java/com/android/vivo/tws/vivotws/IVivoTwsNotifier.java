/*
 * Carries earbud notifications (battery levels, configuration changes, version data and install
 * progress) from one process to another over binder. A sender gets an IVivoTwsNotifier by passing
 * a binder to Stub.asInterface. For a binder in another process it gets a Proxy, which packs each
 * call's arguments into a Parcel in a fixed order and sends it as a one-way transaction under that
 * method's code. On the receiving side Stub.onTransact checks the interface token, switches on the
 * code and reads the arguments back in the same order before calling the subclass's method.
 * _Parcel holds the null-marker encoding used for BluetoothDevice arguments, and Default gives a
 * do-nothing implementation.
 */
package com.android.vivo.tws.vivotws;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every one of the 31 notification methods returns void. Because the proxy sends each call
 * one-way, no result or reply parcel ever travels back to the sender.
 */
public interface IVivoTwsNotifier extends IInterface {
    /**
     * The proxy writes this token at the head of every transaction, and onTransact checks it with
     * enforceInterface. Both processes must use the same string, or calls in the checked code
     * range are rejected before any argument is read.
     */
    String DESCRIPTOR = "com.android.vivo.tws.vivotws.IVivoTwsNotifier";

    /**
     * Receiving base class. A subclass implements the notification methods, and the binder
     * framework hands each incoming transaction to onTransact, which unpacks the arguments and
     * calls the matching method on this object.
     */
    public static abstract class Stub extends Binder implements IVivoTwsNotifier {

        private static class Proxy implements IVivoTwsNotifier {
            /**
             * The binder given to asInterface. The proxy keeps it for its whole life and uses it
             * as the target of every transact call.
             */
            private IBinder mRemote;

            /**
             * Stores the binder as given. asInterface has already handled null, so a Proxy is only
             * ever built around a real binder.
             */
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, not this object, so writing this proxy into
             * another parcel passes the original binder along.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Every proxy method follows this pattern. It takes a pooled Parcel, writes the
             * interface token first and then the arguments in declared order, and calls transact
             * with flag 1 (FLAG_ONEWAY) so it returns without waiting for the receiver. The reply
             * parcel is null because one-way calls get no reply.
             */
            public void onANCConfChange(int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(conf);
                    // Because the call is one-way, an exception thrown inside the receiving
                    // implementation is not reported back to this caller. A RemoteException from
                    // transact itself still reaches the caller, after the finally block has run.
                    this.mRemote.transact(Stub.TRANSACTION_onANCConfChange, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws. The parcel must not be touched after this line.
                    _data.recycle();
                }
            }

            /**
             * Same one-int layout as onANCConfChange, but sent under code 4. The receiver can tell
             * the two calls apart only by their transaction code.
             */
            public void onAOVConfChange(int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(conf);
                    this.mRemote.transact(Stub.TRANSACTION_onAOVConfChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The device goes through writeTypedObject, so a null device becomes a single 0 int
             * and ambientInfo follows right after it. For example, (null, "a") puts 0 and then the
             * string after the token. onTransact case 31 reads the marker first and gets null
             * back.
             */
            public void onAmbientLightEffectEvent(BluetoothDevice device, String ambientInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 is passed through to the device's own writeToParcel, asking for no
                    // special writing behaviour.
                    _Parcel.writeTypedObject(_data, device, 0);
                    _data.writeString(ambientInfo);
                    this.mRemote.transact(Stub.TRANSACTION_onAmbientLightEffectEvent, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int after the token. onTransact case 16 reads it straight back as the audio
             * effect argument.
             */
            public void onAudioEffectChange(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(type);
                    this.mRemote.transact(Stub.TRANSACTION_onAudioEffectChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 10 carries a single int, laid out the same way as the other
             * configuration-change calls.
             */
            public void onAutoPlayConfChange(int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(conf);
                    this.mRemote.transact(Stub.TRANSACTION_onAutoPlayConfChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Four ints in this order: left level, left charging, right level, right charging. For
             * example, (80, 1, 75, 0) goes out as token, 80, 1, 75, 0, and onTransact case 6 reads
             * them back by position into the same four parameters.
             */
            public void onBatteryLevelChange(int leftlevel, int leftcharging, int rightlevel, int rightcharging) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(leftlevel);
                    _data.writeInt(leftcharging);
                    _data.writeInt(rightlevel);
                    _data.writeInt(rightcharging);
                    this.mRemote.transact(Stub.TRANSACTION_onBatteryLevelChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A device marker and object, then one int. Case 15 reads the marker before the level,
             * so the two sides must keep this order.
             */
            public void onBleBatteryUpdate(BluetoothDevice device, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, device, 0);
                    _data.writeInt(level);
                    this.mRemote.transact(Stub.TRANSACTION_onBleBatteryUpdate, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Single int under code 7. The receiver's parameter is named chargeState, but only the
             * position on the wire matters.
             */
            public void onChargeStateChange(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(state);
                    this.mRemote.transact(Stub.TRANSACTION_onChargeStateChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The string goes first, then the flag. Case 17 reads them in the same order.
             */
            public void onCheckNewVersion(String versionName, boolean hasNewVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(versionName);
                    // A boolean has no slot of its own here. It is written as int 1 or 0, and the
                    // receiver turns any non-zero value back into true.
                    _data.writeInt(hasNewVersion ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onCheckNewVersion, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two strings and then an int. A null string is allowed, because Parcel.writeString
             * encodes null and readString on the other side returns null.
             */
            public void onDeviceModelNotify(String modelValue, String pidValue, int versionValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(modelValue);
                    _data.writeString(pidValue);
                    _data.writeInt(versionValue);
                    this.mRemote.transact(Stub.TRANSACTION_onDeviceModelNotify, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two ints in key-then-data order. Case 1 reads them back in that order, so swapping
             * the writes would swap the arguments at the receiver.
             */
            public void onDoubleClickSetChange(int key, int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(key);
                    _data.writeInt(data);
                    this.mRemote.transact(Stub.TRANSACTION_onDoubleClickSetChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * There are no arguments, so the parcel carries only the interface token. The token is
             * still needed, because onTransact enforces it for code 19 like every other code in
             * the checked range.
             */
            public void onDownloadSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onDownloadSuccess, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Write order is device marker and object, the boolean as an int, then four ints. For
             * example, (null, true, 50, 60, 70, 1) goes out as 0, 1, 50, 60, 70, 1. Case 28 reads
             * the same sequence and rebuilds a null device and true.
             */
            public void onFromEarbudChange(BluetoothDevice earbud, boolean isForeground, int leftLevel, int rightLevel, int caseLevel, int caseState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, earbud, 0);
                    // Encoded as 1 or 0, and decoded with != 0 in case 28.
                    _data.writeInt(isForeground ? 1 : 0);
                    _data.writeInt(leftLevel);
                    _data.writeInt(rightLevel);
                    _data.writeInt(caseLevel);
                    _data.writeInt(caseState);
                    this.mRemote.transact(Stub.TRANSACTION_onFromEarbudChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 20. The receiving interface calls this value percentage.
             */
            public void onInstallChange(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(state);
                    this.mRemote.transact(Stub.TRANSACTION_onInstallChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Token only, under code 21. It works like onDownloadSuccess and onInstallFailed and
             * differs only in transaction code.
             */
            public void onInstallCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onInstallCompleted, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Token only, under code 22. The receiver gets no detail about the failure beyond the
             * fact that this code arrived.
             */
            public void onInstallFailed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onInstallFailed, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same two-int layout as onDoubleClickSetChange, but under code 24.
             */
            public void onLongPressSetChange(int key, int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(key);
                    _data.writeInt(data);
                    this.mRemote.transact(Stub.TRANSACTION_onLongPressSetChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 3, laid out like the other configuration-change calls.
             */
            public void onMicConfChange(int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(conf);
                    this.mRemote.transact(Stub.TRANSACTION_onMicConfChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 26. Case 26 passes it straight through as modeId.
             */
            public void onNoiseModelChange(int modeId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(modeId);
                    this.mRemote.transact(Stub.TRANSACTION_onNoiseModelChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 18. Nothing checks the value on either side, so it is not limited
             * to 0 through 100.
             */
            public void onProgressChange(int percentage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(percentage);
                    this.mRemote.transact(Stub.TRANSACTION_onProgressChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A single string, which may be null. Case 25 reads it with readString.
             */
            public void onQueryFeature(String features) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(features);
                    this.mRemote.transact(Stub.TRANSACTION_onQueryFeature, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A device marker and object, then the four battery ints in the same left/right order
             * as onBatteryLevelChange. Case 27 reads the device first and then the four ints.
             */
            public void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int leftlevel, int leftcharging, int rightlevel, int rightcharging) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, device, 0);
                    _data.writeInt(leftlevel);
                    _data.writeInt(leftcharging);
                    _data.writeInt(rightlevel);
                    _data.writeInt(rightcharging);
                    this.mRemote.transact(Stub.TRANSACTION_onRemoteDeviceBatteryLevelChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A device marker and object, three ints, and the boolean last as an int. Case 30
             * reads enabled with != 0 after the three ints.
             */
            public void onRemoteDeviceSingleBatteryLevelChange(BluetoothDevice device, int bud, int batterylevel, int charging, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, device, 0);
                    _data.writeInt(bud);
                    _data.writeInt(batterylevel);
                    _data.writeInt(charging);
                    // The trailing boolean must stay last. Case 30 reads it as the final int of
                    // this transaction.
                    _data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onRemoteDeviceSingleBatteryLevelChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A device and a flag. A null device is sent as marker 0, and the flag int follows
             * right after it.
             */
            public void onRemoteDeviceStatusChange(BluetoothDevice device, boolean success) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, device, 0);
                    _data.writeInt(success ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onRemoteDeviceStatusChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Four ints read back by position in case 12. The interface declares these parameters
             * under other names, but only their position on the wire reaches the receiver.
             */
            public void onRemoteInfoReceive(int wearStatus, int wearType, int ear, int Effectiveness) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(wearStatus);
                    _data.writeInt(wearType);
                    _data.writeInt(ear);
                    _data.writeInt(Effectiveness);
                    this.mRemote.transact(Stub.TRANSACTION_onRemoteInfoReceive, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 9. The value is sent exactly as given, negative values included.
             */
            public void onRssiChange(int rssi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(rssi);
                    this.mRemote.transact(Stub.TRANSACTION_onRssiChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Three ints and then the boolean as an int. Case 29 rebuilds isPureMode from the
             * fourth int with != 0.
             */
            public void onSingleBatteryLevelChange(int bud, int level, int state, boolean isPureMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(bud);
                    _data.writeInt(level);
                    _data.writeInt(state);
                    _data.writeInt(isPureMode ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onSingleBatteryLevelChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onVersionNotify(int majorVersion, int minVersion, int patchVersion, int buildVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(majorVersion);
                    _data.writeInt(minVersion);
                    _data.writeInt(patchVersion);
                    _data.writeInt(buildVersion);
                    this.mRemote.transact(Stub.TRANSACTION_onVersionNotify, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 5, laid out like the other configuration-change calls.
             */
            public void onVolumeAdustConfChange(int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(conf);
                    this.mRemote.transact(Stub.TRANSACTION_onVolumeAdustConfChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 2, laid out like the other configuration-change calls.
             */
            public void onWearMonitorConfChange(int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(conf);
                    this.mRemote.transact(Stub.TRANSACTION_onWearMonitorConfChange, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int under code 23. Even though the name starts with set, it is a one-way
             * notification like the rest.
             */
            public void setInstallProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(progress);
                    this.mRemote.transact(Stub.TRANSACTION_setInstallProgress, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * The 31 constants each take one value from 1 to 31, though they are not listed in numeric
         * order. A proxy and a stub in different processes must agree on every number, so
         * renumbering one would send its data to the wrong method at the receiver.
         */
        static final int TRANSACTION_onAOVConfChange = 4;
        static final int TRANSACTION_onANCConfChange = 11;
        static final int TRANSACTION_onAmbientLightEffectEvent = 31;
        static final int TRANSACTION_onAudioEffectChange = 16;
        static final int TRANSACTION_onAutoPlayConfChange = 10;
        static final int TRANSACTION_onBatteryLevelChange = 6;
        static final int TRANSACTION_onBleBatteryUpdate = 15;
        static final int TRANSACTION_onChargeStateChange = 7;
        static final int TRANSACTION_onCheckNewVersion = 17;
        static final int TRANSACTION_onDeviceModelNotify = 14;
        static final int TRANSACTION_onDoubleClickSetChange = 1;
        static final int TRANSACTION_onDownloadSuccess = 19;
        static final int TRANSACTION_onFromEarbudChange = 28;
        static final int TRANSACTION_onInstallChange = 20;
        static final int TRANSACTION_onInstallCompleted = 21;
        static final int TRANSACTION_onInstallFailed = 22;
        static final int TRANSACTION_onLongPressSetChange = 24;
        static final int TRANSACTION_onMicConfChange = 3;
        static final int TRANSACTION_onNoiseModelChange = 26;
        static final int TRANSACTION_onProgressChange = 18;
        static final int TRANSACTION_onQueryFeature = 25;
        static final int TRANSACTION_onRemoteDeviceBatteryLevelChange = 27;
        static final int TRANSACTION_onRemoteDeviceSingleBatteryLevelChange = 30;
        static final int TRANSACTION_onRemoteDeviceStatusChange = 13;
        static final int TRANSACTION_onRemoteInfoReceive = 12;
        static final int TRANSACTION_onRssiChange = 9;
        static final int TRANSACTION_onSingleBatteryLevelChange = 29;
        static final int TRANSACTION_onVersionNotify = 8;
        static final int TRANSACTION_onVolumeAdustConfChange = 5;
        static final int TRANSACTION_onWearMonitorConfChange = 2;
        static final int TRANSACTION_setInstallProgress = 23;

        /**
         * attachInterface registers this object under DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface hand the object back directly to a caller in the same
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process and implements the
         * interface, it returns that object itself, so calls run directly without parcels.
         * Otherwise it wraps the binder in a new Proxy.
         */
        public static IVivoTwsNotifier asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns a local interface only when this process has attached one under this exact
            // descriptor. A binder from another process yields null here.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // If a local interface exists under this descriptor but is not an IVivoTwsNotifier, it
            // falls through to a Proxy instead of being cast.
            if (iin == null || !(iin instanceof IVivoTwsNotifier)) {
                return new Proxy(obj);
            }
            return (IVivoTwsNotifier) iin;
        }

        /**
         * A Stub is itself the binder, so writing it into a parcel passes this object to the other
         * process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for each code handled below and writes to reply only for
         * INTERFACE_TRANSACTION. Codes it does not know go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 16777215 is 0x00FFFFFF, the top of the range reserved for user call codes. Every
            // code in that range must carry a matching token, or enforceInterface throws.
            // Framework codes above the range skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Answers descriptor queries by writing DESCRIPTOR into reply. This code lies above
            // the checked range, so it carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them. Java evaluates call arguments left to right, so several readInt calls in one
            // argument list take values from the parcel in sequence.
            switch (code) {
                // The literal 1 here is the value of TRANSACTION_onDoubleClickSetChange.
                case 1:
                    onDoubleClickSetChange(data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onWearMonitorConfChange:
                    onWearMonitorConfChange(data.readInt());
                    return true;
                case TRANSACTION_onMicConfChange:
                    onMicConfChange(data.readInt());
                    return true;
                case TRANSACTION_onAOVConfChange:
                    onAOVConfChange(data.readInt());
                    return true;
                case TRANSACTION_onVolumeAdustConfChange:
                    onVolumeAdustConfChange(data.readInt());
                    return true;
                case TRANSACTION_onBatteryLevelChange:
                    onBatteryLevelChange(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onChargeStateChange:
                    onChargeStateChange(data.readInt());
                    return true;
                case TRANSACTION_onVersionNotify:
                    onVersionNotify(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onRssiChange:
                    onRssiChange(data.readInt());
                    return true;
                case TRANSACTION_onAutoPlayConfChange:
                    onAutoPlayConfChange(data.readInt());
                    return true;
                case TRANSACTION_onANCConfChange:
                    onANCConfChange(data.readInt());
                    return true;
                case TRANSACTION_onRemoteInfoReceive:
                    onRemoteInfoReceive(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onRemoteDeviceStatusChange:
                    // readTypedObject reads the marker int: 0 gives a null device, and anything
                    // else makes BluetoothDevice.CREATOR build one. The flag int is read only
                    // after the device.
                    onRemoteDeviceStatusChange((BluetoothDevice) _Parcel.readTypedObject(data, BluetoothDevice.CREATOR), data.readInt() != 0);
                    return true;
                case TRANSACTION_onDeviceModelNotify:
                    onDeviceModelNotify(data.readString(), data.readString(), data.readInt());
                    return true;
                case TRANSACTION_onBleBatteryUpdate:
                    // The device marker and object are read before the level, matching the order
                    // in Proxy.onBleBatteryUpdate.
                    onBleBatteryUpdate((BluetoothDevice) _Parcel.readTypedObject(data, BluetoothDevice.CREATOR), data.readInt());
                    return true;
                case TRANSACTION_onAudioEffectChange:
                    onAudioEffectChange(data.readInt());
                    return true;
                case TRANSACTION_onCheckNewVersion:
                    // The same decoding as the other booleans, written out in full. The string is
                    // read first because the proxy wrote it first. For example, a name followed by
                    // int 1 arrives as (name, true).
                    boolean hasNewVersion;
                    String versionName = data.readString();
                    if (data.readInt() != 0) {
                        hasNewVersion = true;
                    } else {
                        hasNewVersion = false;
                    }
                    onCheckNewVersion(versionName, hasNewVersion);
                    return true;
                case TRANSACTION_onProgressChange:
                    onProgressChange(data.readInt());
                    return true;
                case TRANSACTION_onDownloadSuccess:
                    onDownloadSuccess();
                    return true;
                case TRANSACTION_onInstallChange:
                    onInstallChange(data.readInt());
                    return true;
                case TRANSACTION_onInstallCompleted:
                    onInstallCompleted();
                    return true;
                case TRANSACTION_onInstallFailed:
                    onInstallFailed();
                    return true;
                case TRANSACTION_setInstallProgress:
                    setInstallProgress(data.readInt());
                    return true;
                case TRANSACTION_onLongPressSetChange:
                    onLongPressSetChange(data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onQueryFeature:
                    onQueryFeature(data.readString());
                    return true;
                case TRANSACTION_onNoiseModelChange:
                    onNoiseModelChange(data.readInt());
                    return true;
                case TRANSACTION_onRemoteDeviceBatteryLevelChange:
                    // One device and then four ints, read in the order
                    // Proxy.onRemoteDeviceBatteryLevelChange wrote them.
                    onRemoteDeviceBatteryLevelChange((BluetoothDevice) _Parcel.readTypedObject(data, BluetoothDevice.CREATOR), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onFromEarbudChange:
                    // Trace: the ints 0, 1, 50, 60, 70, 1 decode to a null device, true, 50, 60,
                    // 70, 1. The second readInt becomes the boolean, and the last four stay plain
                    // ints.
                    onFromEarbudChange((BluetoothDevice) _Parcel.readTypedObject(data, BluetoothDevice.CREATOR), data.readInt() != 0, data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onSingleBatteryLevelChange:
                    // The fourth int becomes the boolean. A sender writing 2 would still decode as
                    // true, since only zero means false.
                    onSingleBatteryLevelChange(data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
                    return true;
                case TRANSACTION_onRemoteDeviceSingleBatteryLevelChange:
                    onRemoteDeviceSingleBatteryLevelChange((BluetoothDevice) _Parcel.readTypedObject(data, BluetoothDevice.CREATOR), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
                    return true;
                case TRANSACTION_onAmbientLightEffectEvent:
                    // The device comes first and the string follows, mirroring
                    // Proxy.onAmbientLightEffectEvent.
                    onAmbientLightEffectEvent((BluetoothDevice) _Parcel.readTypedObject(data, BluetoothDevice.CREATOR), data.readString());
                    return true;
                // Codes not listed above, including ones from a peer with a different table, go to
                // the Binder default. It handles other framework codes and returns false for the
                // rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Methods the receiving subclass implements. Parameter names here need not match the proxy's,
     * because only the order and type of values cross the process boundary.
     */
    public void onDoubleClickSetChange(int key, int data) throws RemoteException;

    public void onWearMonitorConfChange(int conf) throws RemoteException;

    public void onMicConfChange(int conf) throws RemoteException;

    public void onAOVConfChange(int conf) throws RemoteException;

    public void onVolumeAdustConfChange(int conf) throws RemoteException;

    /**
     * The four values arrive in left level, left charge state, right level, right charge state
     * order, as both sides lay them out.
     */
    public void onBatteryLevelChange(int left, int leftChargeState, int right, int rightChargeState) throws RemoteException;

    public void onChargeStateChange(int chargeState) throws RemoteException;

    public void onVersionNotify(int major, int minor, int revision, int build) throws RemoteException;

    public void onRssiChange(int rssi) throws RemoteException;

    public void onAutoPlayConfChange(int conf) throws RemoteException;

    public void onANCConfChange(int conf) throws RemoteException;

    public void onRemoteInfoReceive(int wearstatus, int weartype, int isleft, int isright) throws RemoteException;

    /**
     * On the wire this flag is the proxy's success argument. The receiver sees it here as
     * isConnected.
     */
    public void onRemoteDeviceStatusChange(BluetoothDevice device, boolean isConnected) throws RemoteException;

    public void onDeviceModelNotify(String deviceModel, String productID, int versionID) throws RemoteException;

    public void onBleBatteryUpdate(BluetoothDevice device, int batteryLevel) throws RemoteException;

    public void onAudioEffectChange(int audioEffect) throws RemoteException;

    public void onCheckNewVersion(String versionName, boolean hasNewVersion) throws RemoteException;

    public void onProgressChange(int percentage) throws RemoteException;

    public void onDownloadSuccess() throws RemoteException;

    public void onInstallChange(int percentage) throws RemoteException;

    public void onInstallCompleted() throws RemoteException;

    public void onInstallFailed() throws RemoteException;

    public void setInstallProgress(int percentage) throws RemoteException;

    public void onLongPressSetChange(int key, int data) throws RemoteException;

    public void onQueryFeature(String content) throws RemoteException;

    public void onNoiseModelChange(int modeId) throws RemoteException;

    public void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int leftBattery, int leftCharging, int rightBattery, int rightCharging) throws RemoteException;

    /**
     * Receives the device, the boolean and four ints in the order case 28 decodes them. The names
     * differ from the proxy's, but the positions line up.
     */
    public void onFromEarbudChange(BluetoothDevice device, boolean state, int h10Left, int h10Right, int caseTrueWirelessDevices, int chargeStatus) throws RemoteException;

    public void onSingleBatteryLevelChange(int bud, int batterylevel, int charging, boolean nowpuremode) throws RemoteException;

    public void onRemoteDeviceSingleBatteryLevelChange(BluetoothDevice device, int bud, int batterylevel, int charging, boolean isWearing) throws RemoteException;

    public void onAmbientLightEffectEvent(BluetoothDevice device, String ambientLightEffectEvent) throws RemoteException;

    /**
     * Every method has an empty body and asBinder returns null. An instance can stand in where a
     * notifier is required but nothing should happen; it has no binder, so it cannot be handed to
     * another process.
     */
    public static class Default implements IVivoTwsNotifier {
        /**
         * There is no binder behind this object, so callers that need one get null.
         */
        public IBinder asBinder() {
            return null;
        }

        public void onDoubleClickSetChange(int key, int data) {
        }

        public void onWearMonitorConfChange(int conf) {
        }

        public void onMicConfChange(int conf) {
        }

        public void onAOVConfChange(int conf) {
        }

        public void onVolumeAdustConfChange(int conf) {
        }

        public void onBatteryLevelChange(int left, int leftChargeState, int right, int rightChargeState) {
        }

        public void onChargeStateChange(int chargeState) {
        }

        public void onVersionNotify(int major, int minor, int revision, int build) {
        }

        public void onRssiChange(int rssi) {
        }

        public void onAutoPlayConfChange(int conf) {
        }

        public void onANCConfChange(int conf) {
        }

        public void onRemoteInfoReceive(int wearstatus, int weartype, int isleft, int isright) {
        }

        public void onRemoteDeviceStatusChange(BluetoothDevice device, boolean isConnected) {
        }

        public void onDeviceModelNotify(String deviceModel, String productID, int versionID) {
        }

        public void onBleBatteryUpdate(BluetoothDevice device, int batteryLevel) {
        }

        public void onAudioEffectChange(int audioEffect) {
        }

        public void onCheckNewVersion(String versionName, boolean hasNewVersion) {
        }

        public void onProgressChange(int percentage) {
        }

        public void onDownloadSuccess() {
        }

        public void onInstallChange(int percentage) {
        }

        public void onInstallCompleted() {
        }

        public void onInstallFailed() {
        }

        public void setInstallProgress(int percentage) {
        }

        public void onLongPressSetChange(int key, int data) {
        }

        public void onQueryFeature(String content) {
        }

        public void onNoiseModelChange(int modeId) {
        }

        public void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int leftBattery, int leftCharging, int rightBattery, int rightCharging) {
        }

        public void onFromEarbudChange(BluetoothDevice device, boolean state, int h10Left, int h10Right, int caseTrueWirelessDevices, int chargeStatus) {
        }

        public void onSingleBatteryLevelChange(int bud, int batterylevel, int charging, boolean nowpuremode) {
        }

        public void onRemoteDeviceSingleBatteryLevelChange(BluetoothDevice device, int bud, int batterylevel, int charging, boolean isWearing) {
        }

        public void onAmbientLightEffectEvent(BluetoothDevice device, String ambientLightEffectEvent) {
        }
    }

    /**
     * Holds the null-aware encoding for Parcelable arguments. Its private methods are still
     * reachable from Proxy and Stub, because Java gives nested types access to private members of
     * their shared top-level type.
     */
    public static class _Parcel {
        /**
         * Mirror of writeTypedObject. It reads the marker int, and 0 returns null without reading
         * anything more. A non-zero marker lets the creator read the object from the current
         * position, and the cast returns whatever the creator built.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return (T) c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * For a non-null value it writes int 1 and then the object's own fields through
         * writeToParcel with the given flags. For null it writes a single 0. The reader must use
         * readTypedObject so the marker is consumed, otherwise every later field would be read one
         * int off.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T val, int parcelableFlags) {
            if (val != null) {
                parcel.writeInt(1);
                val.writeToParcel(parcel, parcelableFlags);
                return;
            }
            // Null takes up exactly one int. The next argument then starts right after it, and
            // readTypedObject skips reading an object in that case.
            parcel.writeInt(0);
        }
    }

}
