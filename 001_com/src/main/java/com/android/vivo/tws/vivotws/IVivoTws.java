/*
 * Defines a Binder IPC contract whose calls, numbered 1 through 81, read and change settings and
 * status of a Bluetooth audio device, its peer and its case. It comes with a server base class, a
 * client proxy and an implementation that does nothing. Callers get an IVivoTws from
 * Stub.asInterface: inside the serving process they get the Stub object itself, and elsewhere a
 * Proxy. The Proxy writes the interface token and each argument into a Parcel and sends it under a
 * fixed numeric code. Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the matching abstract method. It then writes a no-exception header and any return
 * value, which the Proxy reads back. _Parcel supplies the presence-flag framing used for
 * BluetoothDevice and Bundle arguments, and Default answers every call with 0, false or null.
 */
package com.android.vivo.tws.vivotws;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The contract shared by the service and its clients. Every method can throw RemoteException
 * because a Proxy call crosses processes. Any change to a parameter list must be made in the same
 * order in the Proxy writes and in the onTransact reads.
 */
public abstract interface IVivoTws extends IInterface
{
  /**
   * The interface token. Proxy writes this string first in every request, and onTransact rejects
   * any call in the user range whose token differs. The same string is spelled out as a literal
   * throughout the file, so every copy must stay identical.
   */
  public static final String DESCRIPTOR = "com.android.vivo.tws.vivotws.IVivoTws";

  /**
   * Sent as code 70 with the address as a string. The boolean answer comes back as int 1 or 0.
   */
  public abstract boolean checkEarphoneCanBell(String address)
    throws RemoteException;

  /**
   * Code 36 carries no arguments. The service's int is returned unchanged, and Default returns 0.
   */
  public abstract int checkStateForEarbudsUpgrade()
    throws RemoteException;

  /**
   * Code 52 carries the address string. Even though the method returns nothing, the Proxy waits
   * for the reply so that a remote exception can be rethrown.
   */
  public abstract void disConnected(String address)
    throws RemoteException;

  /**
   * Code 13, with no arguments and an int result.
   */
  public abstract int getANCConf()
    throws RemoteException;

  public abstract int getAOVConf()
    throws RemoteException;

  /**
   * Paired with setAovConfig, which uses code 2; this getter uses code 3.
   */
  public abstract int getAovConfig()
    throws RemoteException;

  public abstract int getAudioEffect()
    throws RemoteException;

  public abstract int getAutoPlayConf()
    throws RemoteException;

  /**
   * The device is framed by _Parcel, so a null device reaches the service as null instead of
   * failing on the client.
   */
  public abstract int getBleBatteryLevel(BluetoothDevice device)
    throws RemoteException;

  public abstract int getBoxBattery()
    throws RemoteException;

  public abstract int getChargeState()
    throws RemoteException;

  /**
   * Code 79. It takes one framed device and returns an int.
   */
  public abstract int getConnectType(BluetoothDevice device)
    throws RemoteException;

  public abstract int getCurrentEarStatus()
    throws RemoteException;

  /**
   * Code 80. The string result may be null, because writeString and readString carry null through
   * unchanged.
   */
  public abstract String getDongleDeivceList()
    throws RemoteException;

  public abstract String getEarBudSoftwareVersion()
    throws RemoteException;

  public abstract String getEarbudLogCode()
    throws RemoteException;

  /**
   * Code 77 with one framed device.
   */
  public abstract int getEarbudTypeByDevice(BluetoothDevice device)
    throws RemoteException;

  public abstract int getLeftDoubleClickFunc()
    throws RemoteException;

  public abstract int getLeftEarBudBattery()
    throws RemoteException;

  public abstract int getLeftEarBudHardwareVersion()
    throws RemoteException;

  public abstract int getLeftEarBudSoftwareVersion()
    throws RemoteException;

  public abstract int getLeftLongPressFunc()
    throws RemoteException;

  /**
   * Code 65 with a framed device. Its right-side counterpart is code 66.
   */
  public abstract int getLeftTwsEarBudBatteryByDevice(BluetoothDevice device)
    throws RemoteException;

  public abstract int getMicConf()
    throws RemoteException;

  /**
   * The two devices are written in parameter order, first device then peerDevice. The service
   * reads them in that same order as the first and second device of code 47.
   */
  public abstract int getModelByDevice(BluetoothDevice device, BluetoothDevice peerDevice)
    throws RemoteException;

  public abstract int getNoiseModel()
    throws RemoteException;

  public abstract int getRightDoubleClickFunc()
    throws RemoteException;

  public abstract int getRightEarBudBattery()
    throws RemoteException;

  public abstract int getRightEarBudHardwareVersion()
    throws RemoteException;

  public abstract int getRightEarBudSoftwareVersion()
    throws RemoteException;

  public abstract int getRightLongPressFunc()
    throws RemoteException;

  public abstract int getRightTwsEarBudBatteryByDevice(BluetoothDevice device)
    throws RemoteException;

  public abstract int getRssi()
    throws RemoteException;

  /**
   * Code 78 with one framed device.
   */
  public abstract int getSingleEarBudBatteryByDevice(BluetoothDevice device)
    throws RemoteException;

  public abstract int getTwsAovStatus()
    throws RemoteException;

  /**
   * The flag is written as int 1 or 0 before the address string. onTransact must read them in that
   * order.
   */
  public abstract String getTwsEarphoneInfor(boolean enable, String address)
    throws RemoteException;

  /**
   * Code 41. The device goes in framed, and the result comes back as a possibly null string.
   */
  public abstract String getTwsPeerAddress(BluetoothDevice device)
    throws RemoteException;

  public abstract int getUpgradeStateFromPref()
    throws RemoteException;

  public abstract int getVolumeAdjustConf()
    throws RemoteException;

  public abstract int getWearMonitorConf()
    throws RemoteException;

  public abstract boolean hasNewVersion()
    throws RemoteException;

  public abstract boolean hasTwoEarbuds()
    throws RemoteException;

  public abstract boolean isCharging()
    throws RemoteException;

  /**
   * Code 37, boolean result.
   */
  public abstract boolean isGetInfoFromEarBud(BluetoothDevice device)
    throws RemoteException;

  public abstract boolean isInternalAdapter(BluetoothDevice device)
    throws RemoteException;

  public abstract boolean isNewEarPhone()
    throws RemoteException;

  public abstract boolean isSupportCallNoiseReduction(BluetoothDevice device)
    throws RemoteException;

  public abstract boolean isSupportCallNoiseReductionSpecial()
    throws RemoteException;

  public abstract boolean isSupportEarbudLog()
    throws RemoteException;

  public abstract boolean isTwsDevice(BluetoothDevice device)
    throws RemoteException;

  public abstract boolean isUpgrading()
    throws RemoteException;

  public abstract boolean isVendorDevice(BluetoothDevice device)
    throws RemoteException;

  public abstract boolean isVivoTwsDevice(BluetoothDevice device)
    throws RemoteException;

  /**
   * The address is written before the flag, which is the reverse of getTwsEarphoneInfor. The
   * result is an int, not a boolean.
   */
  public abstract int sendToDeviceBell(String address, boolean enable)
    throws RemoteException;

  public abstract void sendUpdateStep(int step)
    throws RemoteException;

  /**
   * Three ints are sent in the order step, progress, status under code 39.
   */
  public abstract void sendUpdateStepV2(int step, int progress, int status)
    throws RemoteException;

  public abstract void setAOV(int state)
    throws RemoteException;

  /**
   * Code 81. The framed device comes first, then the effect string, and the boolean result comes
   * back.
   */
  public abstract boolean setAmbientLightEffect(BluetoothDevice device, String effect)
    throws RemoteException;

  public abstract void setAncState(int state)
    throws RemoteException;

  public abstract void setAovConfig(int config)
    throws RemoteException;

  /**
   * The int state is written before the framed device, under code 62.
   */
  public abstract void setAsyncCallNoiseReductionState(int state, BluetoothDevice device)
    throws RemoteException;

  public abstract void setAudioEffect(int effect)
    throws RemoteException;

  public abstract void setAutoPlay(int state)
    throws RemoteException;

  /**
   * Code 76. The key string comes first, then the callback as a strong binder, and a string result
   * comes back.
   */
  public abstract String setCommonCallback(String key, IVivoTwsCallback callback)
    throws RemoteException;

  public abstract void setDoubleClickStart(int function)
    throws RemoteException;

  public abstract void setDoubleClickStartLeft(int function)
    throws RemoteException;

  public abstract void setDoubleClickStartRight(int function)
    throws RemoteException;

  public abstract void setEarMonitor(int state)
    throws RemoteException;

  /**
   * Code 75. The Bundle is framed by _Parcel so it may be null, and the callback follows as a
   * strong binder.
   */
  public abstract void setEarbudFeature(Bundle bundle, IVivoTwsCallback callback)
    throws RemoteException;

  public abstract void setLongPressLeft(int function)
    throws RemoteException;

  public abstract void setLongPressRight(int function)
    throws RemoteException;

  public abstract void setMic(int state)
    throws RemoteException;

  public abstract void setRemoteDeviceName(String name)
    throws RemoteException;

  /**
   * Code 5. The notifier travels as a binder, so the service can call back into the client's
   * process.
   */
  public abstract void setTwsNotifier(IVivoTwsNotifier notifier)
    throws RemoteException;

  /**
   * Code 1, the lowest transaction code. The listener is sent as a strong binder.
   */
  public abstract void setTwsWakeupListener(IVivoTwsWakeup listener)
    throws RemoteException;

  public abstract void setVolumeAdjust(int state)
    throws RemoteException;

  public abstract boolean shouldGoTws(BluetoothDevice device)
    throws RemoteException;

  /**
   * Code 67. It takes a name string instead of a device and returns a boolean.
   */
  public abstract boolean shouldGoTwsByName(String name)
    throws RemoteException;

  /**
   * Code 53. The flag is sent as int 1 or 0 and decoded on the service side as any nonzero value
   * meaning true.
   */
  public abstract void startCheckNewVersion(boolean enable)
    throws RemoteException;

  public abstract void startQueryFeature()
    throws RemoteException;

  /**
   * Code 4, with no arguments and no result.
   */
  public abstract void toggleVad()
    throws RemoteException;

  /**
   * Server-side base. A service subclasses Stub, implements the abstract methods and hands the
   * Stub out as its IBinder. Incoming transactions then run through onTransact on a binder thread
   * of the serving process.
   */
  public static abstract class Stub extends Binder
    implements IVivoTws
  {
    /**
     * Transaction codes, one per method. Each value must equal both the case label in onTransact
     * and the literal the matching Proxy method passes to transact; for example
     * checkEarphoneCanBell is 70 in all three places.
     */
    static final int TRANSACTION_checkEarphoneCanBell = 70;
    static final int TRANSACTION_checkStateForEarbudsUpgrade = 36;
    static final int TRANSACTION_disConnected = 52;
    static final int TRANSACTION_getANCConf = 13;
    static final int TRANSACTION_getAOVConf = 22;
    static final int TRANSACTION_getAovConfig = 3;
    static final int TRANSACTION_getAudioEffect = 50;
    static final int TRANSACTION_getAutoPlayConf = 12;
    static final int TRANSACTION_getBleBatteryLevel = 48;
    static final int TRANSACTION_getBoxBattery = 16;
    static final int TRANSACTION_getChargeState = 72;
    static final int TRANSACTION_getConnectType = 79;
    static final int TRANSACTION_getCurrentEarStatus = 43;
    static final int TRANSACTION_getDongleDeivceList = 80;
    static final int TRANSACTION_getEarBudSoftwareVersion = 6;
    static final int TRANSACTION_getEarbudLogCode = 74;
    static final int TRANSACTION_getEarbudTypeByDevice = 77;
    static final int TRANSACTION_getLeftDoubleClickFunc = 18;
    static final int TRANSACTION_getLeftEarBudBattery = 14;
    static final int TRANSACTION_getLeftEarBudHardwareVersion = 8;
    static final int TRANSACTION_getLeftEarBudSoftwareVersion = 7;
    static final int TRANSACTION_getLeftLongPressFunc = 55;
    static final int TRANSACTION_getLeftTwsEarBudBatteryByDevice = 65;
    static final int TRANSACTION_getMicConf = 21;
    static final int TRANSACTION_getModelByDevice = 47;
    static final int TRANSACTION_getNoiseModel = 60;
    static final int TRANSACTION_getRightDoubleClickFunc = 19;
    static final int TRANSACTION_getRightEarBudBattery = 15;
    static final int TRANSACTION_getRightEarBudHardwareVersion = 10;
    static final int TRANSACTION_getRightEarBudSoftwareVersion = 9;
    static final int TRANSACTION_getRightLongPressFunc = 57;
    static final int TRANSACTION_getRightTwsEarBudBatteryByDevice = 66;
    static final int TRANSACTION_getRssi = 11;
    static final int TRANSACTION_getSingleEarBudBatteryByDevice = 78;
    static final int TRANSACTION_getTwsAovStatus = 46;
    static final int TRANSACTION_getTwsEarphoneInfor = 69;
    static final int TRANSACTION_getTwsPeerAddress = 41;
    static final int TRANSACTION_getUpgradeStateFromPref = 35;
    static final int TRANSACTION_getVolumeAdjustConf = 23;
    static final int TRANSACTION_getWearMonitorConf = 20;
    static final int TRANSACTION_hasNewVersion = 42;
    static final int TRANSACTION_hasTwoEarbuds = 34;
    static final int TRANSACTION_isCharging = 17;
    static final int TRANSACTION_isGetInfoFromEarBud = 37;
    static final int TRANSACTION_isInternalAdapter = 68;
    static final int TRANSACTION_isNewEarPhone = 58;
    static final int TRANSACTION_isSupportCallNoiseReduction = 63;
    static final int TRANSACTION_isSupportCallNoiseReductionSpecial = 64;
    static final int TRANSACTION_isSupportEarbudLog = 73;
    static final int TRANSACTION_isTwsDevice = 40;
    static final int TRANSACTION_isUpgrading = 45;
    static final int TRANSACTION_isVendorDevice = 44;
    static final int TRANSACTION_isVivoTwsDevice = 61;
    static final int TRANSACTION_sendToDeviceBell = 71;
    static final int TRANSACTION_sendUpdateStep = 38;
    static final int TRANSACTION_sendUpdateStepV2 = 39;
    static final int TRANSACTION_setAOV = 27;
    static final int TRANSACTION_setAmbientLightEffect = 81;
    static final int TRANSACTION_setAncState = 24;
    static final int TRANSACTION_setAovConfig = 2;
    static final int TRANSACTION_setAsyncCallNoiseReductionState = 62;
    static final int TRANSACTION_setAudioEffect = 49;
    static final int TRANSACTION_setAutoPlay = 25;
    static final int TRANSACTION_setCommonCallback = 76;
    static final int TRANSACTION_setDoubleClickStart = 29;
    static final int TRANSACTION_setDoubleClickStartLeft = 30;
    static final int TRANSACTION_setDoubleClickStartRight = 31;
    static final int TRANSACTION_setEarMonitor = 32;
    static final int TRANSACTION_setEarbudFeature = 75;
    static final int TRANSACTION_setLongPressLeft = 54;
    static final int TRANSACTION_setLongPressRight = 56;
    static final int TRANSACTION_setMic = 33;
    static final int TRANSACTION_setRemoteDeviceName = 28;
    static final int TRANSACTION_setTwsNotifier = 5;
    static final int TRANSACTION_setTwsWakeupListener = 1;
    static final int TRANSACTION_setVolumeAdjust = 26;
    static final int TRANSACTION_shouldGoTws = 51;
    static final int TRANSACTION_shouldGoTwsByName = 67;
    static final int TRANSACTION_startCheckNewVersion = 53;
    static final int TRANSACTION_startQueryFeature = 59;
    /**
     * Codes run from 1 to 81 without gaps, all inside the user range that onTransact checks for
     * the token.
     */
    static final int TRANSACTION_toggleVad = 4;

    /**
     * The constructor registers this object under the descriptor. That registration lets
     * queryLocalInterface in asInterface find it for callers in the same process.
     */
    public Stub()
    {
      // Without this registration asInterface could never return the local object, and
      // same-process callers would pay for parcel round-trips.
      attachInterface(this, "com.android.vivo.tws.vivotws.IVivoTws");
    }

    /**
     * Turns a raw binder into an IVivoTws. A null binder gives null. A local binder that
     * implements the interface is returned as is, so calls run as plain method calls on the
     * caller's thread. Any other binder is wrapped in a new Proxy.
     */
    public static IVivoTws asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // queryLocalInterface only yields an object when the binder lives in this process and was
      // registered under this descriptor.
      IInterface localInterface = binder.queryLocalInterface("com.android.vivo.tws.vivotws.IVivoTws");
      // The instanceof test guards the cast in case a different interface was registered under the
      // same descriptor.
      if ((localInterface != null) && ((localInterface instanceof IVivoTws)))
        return (IVivoTws)localInterface;
      // A fresh Proxy is created on every call. The wrappers for the same remote all share the
      // same binder.
      return new Proxy(binder);
    }

    /**
     * The Stub is its own binder, while Proxy.asBinder returns the remote handle instead.
     */
    @Override
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Decodes one incoming call. Each case reads arguments in exactly the order the matching Proxy
     * method wrote them and invokes the implementation. It then writes the no-exception header
     * before any result. If the implementation throws, this method is left before writeNoException
     * runs, so no result is written.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Calls in the user transaction range must carry this interface's token
      if ((code >= 1) && (code <= 16777215))
        data.enforceInterface("com.android.vivo.tws.vivotws.IVivoTws");
      // INTERFACE_TRANSACTION
      if (code == 1598968902)
      {
        // Answers the descriptor query with the bare descriptor. This code lies above the checked
        // range, so no token was enforced for it.
        reply.writeString("com.android.vivo.tws.vivotws.IVivoTws");
        // Returning true tells Binder the code was handled. Returning false, as the base class
        // does for unknown codes, marks the transaction unhandled.
        return true;
      }
      // Each case maps one code to one method. A missing or duplicated label would send the
      // matching Proxy call to the default branch or to the wrong method.
      switch (code)
      {
      case 1:
        // The listener arrives as a strong binder and is turned back into an IVivoTwsWakeup, local
        // or proxied, before the call.
        setTwsWakeupListener(IVivoTwsWakeup.Stub.asInterface(data.readStrongBinder()));
        // Void calls still write the header, so the caller's readException finds it and returns
        // normally.
        reply.writeNoException();
        return true;
      case 2:
        // The int is read straight from the parcel and passed on unchecked; any range rules belong
        // to the implementation.
        setAovConfig(data.readInt());
        reply.writeNoException();
        return true;
      case 3:
        // For int getters the header goes first and the value second. An implementation returning
        // 5 yields the header and then 5, which Proxy reads in that order.
        int aovConfig = getAovConfig();
        reply.writeNoException();
        reply.writeInt(aovConfig);
        return true;
      case 4:
        // Only the token was sent and only the header is returned.
        toggleVad();
        reply.writeNoException();
        return true;
      case 5:
        // The notifier binder is converted with IVivoTwsNotifier.Stub.asInterface, so the
        // implementation receives a typed object and not a raw binder.
        setTwsNotifier(IVivoTwsNotifier.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 6:
        // A null version string is written as null and read back as null by the Proxy.
        String earBudSoftwareVersion = getEarBudSoftwareVersion();
        reply.writeNoException();
        reply.writeString(earBudSoftwareVersion);
        return true;
      case 7:
        // Version numbers travel as ints here, unlike getEarBudSoftwareVersion, which returns a
        // string.
        int leftEarBudSoftwareVersion = getLeftEarBudSoftwareVersion();
        reply.writeNoException();
        reply.writeInt(leftEarBudSoftwareVersion);
        return true;
      case 8:
        int leftEarBudHardwareVersion = getLeftEarBudHardwareVersion();
        reply.writeNoException();
        reply.writeInt(leftEarBudHardwareVersion);
        return true;
      case 9:
        int rightEarBudSoftwareVersion = getRightEarBudSoftwareVersion();
        reply.writeNoException();
        reply.writeInt(rightEarBudSoftwareVersion);
        return true;
      case 10:
        int rightEarBudHardwareVersion = getRightEarBudHardwareVersion();
        reply.writeNoException();
        reply.writeInt(rightEarBudHardwareVersion);
        return true;
      case 11:
        // The int is written exactly as returned, including negative values.
        int rssi = getRssi();
        reply.writeNoException();
        reply.writeInt(rssi);
        return true;
      case 12:
        int autoPlayConf = getAutoPlayConf();
        reply.writeNoException();
        reply.writeInt(autoPlayConf);
        return true;
      case 13:
        int ancConf = getANCConf();
        reply.writeNoException();
        reply.writeInt(ancConf);
        return true;
      case 14:
        // Battery values are passed through unchanged; any scaling or sentinel is up to the
        // implementation.
        int leftEarBudBattery = getLeftEarBudBattery();
        reply.writeNoException();
        reply.writeInt(leftEarBudBattery);
        return true;
      case 15:
        int rightEarBudBattery = getRightEarBudBattery();
        reply.writeNoException();
        reply.writeInt(rightEarBudBattery);
        return true;
      case 16:
        int boxBattery = getBoxBattery();
        reply.writeNoException();
        reply.writeInt(boxBattery);
        return true;
      case 17:
        // Booleans are written as 1 or 0. Proxy maps any nonzero int back to true, so both sides
        // agree on these two values.
        boolean charging = isCharging();
        reply.writeNoException();
        reply.writeInt(charging ? 1 : 0);
        return true;
      case 18:
        int leftDoubleClickFunc = getLeftDoubleClickFunc();
        reply.writeNoException();
        reply.writeInt(leftDoubleClickFunc);
        return true;
      case 19:
        int rightDoubleClickFunc = getRightDoubleClickFunc();
        reply.writeNoException();
        reply.writeInt(rightDoubleClickFunc);
        return true;
      case 20:
        int wearMonitorConf = getWearMonitorConf();
        reply.writeNoException();
        reply.writeInt(wearMonitorConf);
        return true;
      case 21:
        int micConf = getMicConf();
        reply.writeNoException();
        reply.writeInt(micConf);
        return true;
      case 22:
        int aovConf = getAOVConf();
        reply.writeNoException();
        reply.writeInt(aovConf);
        return true;
      case 23:
        int volumeAdjustConf = getVolumeAdjustConf();
        reply.writeNoException();
        reply.writeInt(volumeAdjustConf);
        return true;
      case 24:
        // Setter cases read one int, call the method and write only the header.
        setAncState(data.readInt());
        reply.writeNoException();
        return true;
      case 25:
        setAutoPlay(data.readInt());
        reply.writeNoException();
        return true;
      case 26:
        setVolumeAdjust(data.readInt());
        reply.writeNoException();
        return true;
      case 27:
        setAOV(data.readInt());
        reply.writeNoException();
        return true;
      case 28:
        // The name string may be null, since readString returns null when null was written.
        setRemoteDeviceName(data.readString());
        reply.writeNoException();
        return true;
      case 29:
        // Codes 29, 30 and 31 each read a single int for the same-named method; only the code
        // decides which of the three runs.
        setDoubleClickStart(data.readInt());
        reply.writeNoException();
        return true;
      case 30:
        setDoubleClickStartLeft(data.readInt());
        reply.writeNoException();
        return true;
      case 31:
        setDoubleClickStartRight(data.readInt());
        reply.writeNoException();
        return true;
      case 32:
        setEarMonitor(data.readInt());
        reply.writeNoException();
        return true;
      case 33:
        setMic(data.readInt());
        reply.writeNoException();
        return true;
      case 34:
        // Code 34 needs no arguments, and its boolean goes back as 1 or 0.
        boolean twoEarbuds = hasTwoEarbuds();
        reply.writeNoException();
        reply.writeInt(twoEarbuds ? 1 : 0);
        return true;
      case 35:
        int upgradeStateFromPref = getUpgradeStateFromPref();
        reply.writeNoException();
        reply.writeInt(upgradeStateFromPref);
        return true;
      case 36:
        // Code 36 returns the int exactly as checkStateForEarbudsUpgrade produced it.
        int upgradeCheckState = checkStateForEarbudsUpgrade();
        reply.writeNoException();
        reply.writeInt(upgradeCheckState);
        return true;
      case 37:
        // The device was written with a presence flag. _Parcel.readTypedObject returns null when
        // that flag is 0, so implementations can receive a null device.
        boolean infoFromEarBud = isGetInfoFromEarBud(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(infoFromEarBud ? 1 : 0);
        return true;
      case 38:
        sendUpdateStep(data.readInt());
        reply.writeNoException();
        return true;
      case 39:
        // The three ints are read left to right as step, progress and status. Java evaluates call
        // arguments left to right, which keeps this order aligned with the Proxy writes.
        sendUpdateStepV2(data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 40:
        // Each device-taking boolean query follows the same pattern: one framed device in, one 0
        // or 1 int out.
        boolean twsDevice = isTwsDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(twsDevice ? 1 : 0);
        return true;
      case 41:
        // The peer address may come back null and is written with writeString, which carries null
        // through.
        String twsPeerAddress = getTwsPeerAddress(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeString(twsPeerAddress);
        return true;
      case 42:
        boolean newVersion = hasNewVersion();
        reply.writeNoException();
        reply.writeInt(newVersion ? 1 : 0);
        return true;
      case 43:
        // Code 43 takes no arguments and returns the int status as is.
        int currentEarStatus = getCurrentEarStatus();
        reply.writeNoException();
        reply.writeInt(currentEarStatus);
        return true;
      case 44:
        boolean vendorDevice = isVendorDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(vendorDevice ? 1 : 0);
        return true;
      case 45:
        boolean upgrading = isUpgrading();
        reply.writeNoException();
        reply.writeInt(upgrading ? 1 : 0);
        return true;
      case 46:
        int twsAovStatus = getTwsAovStatus();
        reply.writeNoException();
        reply.writeInt(twsAovStatus);
        return true;
      case 47:
        // The first framed device is read before the second, matching Proxy's write order of
        // device then peerDevice.
        BluetoothDevice firstDevice = _Parcel.readTypedObject(data, BluetoothDevice.CREATOR);
        // If either device was sent as null, its flag is 0 and this read consumes only that int.
        BluetoothDevice secondDevice = _Parcel.readTypedObject(data, BluetoothDevice.CREATOR);
        int modelByDevice = getModelByDevice(firstDevice, secondDevice);
        reply.writeNoException();
        reply.writeInt(modelByDevice);
        return true;
      case 48:
        // Code 48 reads one framed device and returns an int level.
        int bleBatteryLevel = getBleBatteryLevel(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(bleBatteryLevel);
        return true;
      case 49:
        setAudioEffect(data.readInt());
        reply.writeNoException();
        return true;
      case 50:
        // Codes 49 and 50 form the set and get pair for the audio effect.
        int audioEffect = getAudioEffect();
        reply.writeNoException();
        reply.writeInt(audioEffect);
        return true;
      case 51:
        // The result is written as 1 or 0 for the boolean from shouldGoTws.
        boolean goTws = shouldGoTws(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(goTws ? 1 : 0);
        return true;
      case 52:
        // The address string is passed through, possibly null.
        disConnected(data.readString());
        reply.writeNoException();
        return true;
      case 53:
        // The boolean is rebuilt from an int, so any nonzero value counts as true; for example 2
        // would enable just as 1 does.
        startCheckNewVersion(data.readInt() != 0);
        reply.writeNoException();
        return true;
      case 54:
        // Codes 54 and 56 set the left and right long-press functions, and codes 55 and 57 read
        // them back.
        setLongPressLeft(data.readInt());
        reply.writeNoException();
        return true;
      case 55:
        int leftLongPressFunc = getLeftLongPressFunc();
        reply.writeNoException();
        reply.writeInt(leftLongPressFunc);
        return true;
      case 56:
        setLongPressRight(data.readInt());
        reply.writeNoException();
        return true;
      case 57:
        int rightLongPressFunc = getRightLongPressFunc();
        reply.writeNoException();
        reply.writeInt(rightLongPressFunc);
        return true;
      case 58:
        // Code 58 takes no arguments and returns a boolean.
        boolean newEarPhone = isNewEarPhone();
        reply.writeNoException();
        reply.writeInt(newEarPhone ? 1 : 0);
        return true;
      case 59:
        // Code 59 takes no arguments and returns nothing, so the reply holds only the header.
        startQueryFeature();
        reply.writeNoException();
        return true;
      case 60:
        int noiseModel = getNoiseModel();
        reply.writeNoException();
        reply.writeInt(noiseModel);
        return true;
      case 61:
        // Same framing as isVendorDevice but dispatched under code 61.
        boolean vivoTwsDevice = isVivoTwsDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(vivoTwsDevice ? 1 : 0);
        return true;
      case 62:
        // The int must be read before the device because Proxy writes the state first.
        int noiseReductionState = data.readInt();
        // Reading the device second leaves the parcel position correct; swapping these two reads
        // would misparse both values.
        BluetoothDevice noiseReductionDevice = _Parcel.readTypedObject(data, BluetoothDevice.CREATOR);
        setAsyncCallNoiseReductionState(noiseReductionState, noiseReductionDevice);
        reply.writeNoException();
        return true;
      case 63:
        // Code 63 takes a device, while the special variant at code 64 takes no arguments.
        boolean supportCallNoiseReduction = isSupportCallNoiseReduction(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(supportCallNoiseReduction ? 1 : 0);
        return true;
      case 64:
        boolean supportCallNoiseReductionSpecial = isSupportCallNoiseReductionSpecial();
        reply.writeNoException();
        reply.writeInt(supportCallNoiseReductionSpecial ? 1 : 0);
        return true;
      case 65:
        // Codes 65 and 66 differ only in which implementation method they call.
        int leftTwsEarBudBattery = getLeftTwsEarBudBatteryByDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(leftTwsEarBudBattery);
        return true;
      case 66:
        int rightTwsEarBudBattery = getRightTwsEarBudBatteryByDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(rightTwsEarBudBattery);
        return true;
      case 67:
        // Takes a name string where shouldGoTws takes a device.
        boolean goTwsByName = shouldGoTwsByName(data.readString());
        reply.writeNoException();
        reply.writeInt(goTwsByName ? 1 : 0);
        return true;
      case 68:
        // The answer is written as 1 or 0 for the framed device.
        boolean internalAdapter = isInternalAdapter(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(internalAdapter ? 1 : 0);
        return true;
      case 69:
        // The flag is read before the address because Proxy writes the int first.
        boolean infoEnable = data.readInt() != 0;
        // readString is evaluated after infoEnable has already been read, so the two reads keep
        // the wire order.
        String twsEarphoneInfor = getTwsEarphoneInfor(infoEnable, data.readString());
        reply.writeNoException();
        reply.writeString(twsEarphoneInfor);
        return true;
      case 70:
        // Code 70 reads one address string and returns the boolean as 1 or 0.
        boolean canBell = checkEarphoneCanBell(data.readString());
        reply.writeNoException();
        reply.writeInt(canBell ? 1 : 0);
        return true;
      case 71:
        // The address is read first here, the reverse of the order in code 69.
        String bellAddress = data.readString();
        boolean bellEnable = data.readInt() != 0;
        // Unlike checkEarphoneCanBell, the answer here is an int, passed through unchanged.
        int bellResult = sendToDeviceBell(bellAddress, bellEnable);
        reply.writeNoException();
        reply.writeInt(bellResult);
        return true;
      case 72:
        int chargeState = getChargeState();
        reply.writeNoException();
        reply.writeInt(chargeState);
        return true;
      case 73:
        // Code 73 takes no arguments and returns a boolean.
        boolean supportEarbudLog = isSupportEarbudLog();
        reply.writeNoException();
        reply.writeInt(supportEarbudLog ? 1 : 0);
        return true;
      case 74:
        // The log code string may be null.
        String earbudLogCode = getEarbudLogCode();
        reply.writeNoException();
        reply.writeString(earbudLogCode);
        return true;
      case 75:
        // The Bundle is framed like a device; a 0 flag yields a null Bundle without calling
        // Bundle.CREATOR.
        Bundle featureBundle = _Parcel.readTypedObject(data, Bundle.CREATOR);
        // The callback binder follows the Bundle, and a null binder is handed to asInterface as
        // is.
        IVivoTwsCallback featureCallback = IVivoTwsCallback.Stub.asInterface(data.readStrongBinder());
        setEarbudFeature(featureBundle, featureCallback);
        reply.writeNoException();
        return true;
      case 76:
        // The key is read before the callback, matching Proxy.setCommonCallback.
        String callbackKey = data.readString();
        IVivoTwsCallback commonCallback = IVivoTwsCallback.Stub.asInterface(data.readStrongBinder());
        // The string returned by the implementation is sent back after the header.
        String callbackResult = setCommonCallback(callbackKey, commonCallback);
        reply.writeNoException();
        reply.writeString(callbackResult);
        return true;
      case 77:
        // Code 77 reads one framed device and returns an int type.
        int earbudType = getEarbudTypeByDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(earbudType);
        return true;
      case 78:
        // Code 78 reads one framed device and returns an int battery value.
        int singleEarBudBattery = getSingleEarBudBatteryByDevice(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(singleEarBudBattery);
        return true;
      case 79:
        // Code 79 has the same shape as code 78.
        int connectType = getConnectType(_Parcel.readTypedObject(data, BluetoothDevice.CREATOR));
        reply.writeNoException();
        reply.writeInt(connectType);
        return true;
      case 80:
        // The string list goes back as is, possibly null.
        String dongleDeviceList = getDongleDeivceList();
        reply.writeNoException();
        reply.writeString(dongleDeviceList);
        return true;
      case 81:
        // The device comes before the effect string here, matching Proxy.setAmbientLightEffect.
        BluetoothDevice lightDevice = _Parcel.readTypedObject(data, BluetoothDevice.CREATOR);
        boolean lightResult = setAmbientLightEffect(lightDevice, data.readString());
        reply.writeNoException();
        reply.writeInt(lightResult ? 1 : 0);
        return true;
      default:
        // Codes outside 1 to 81 go to Binder's own handler, which returns false for codes it does
        // not know.
        return super.onTransact(code, data, reply, flags);
      }
    }

    /**
     * Client side for a service in another process. Each method obtains two pooled parcels, writes
     * the token and arguments, and calls transact with flags 0, which blocks until the reply
     * arrives. It then rethrows any remote exception through readException, reads the result and
     * recycles both parcels in finally.
     */
    private static class Proxy
      implements IVivoTws
    {
      /**
       * The remote handle that every call goes through; it is set once in the constructor.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        // The binder is stored as given; asInterface only calls this with a non-null binder.
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        // Returns the remote handle, so passing this Proxy back through a parcel sends the
        // original binder.
        return this.mRemote;
      }

      @Override
      public boolean checkEarphoneCanBell(String address)
        throws RemoteException
      {
        // Both parcels come from a pool. The finally block returns them even if transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must be the first thing written, because the service checks it before
          // reading any argument.
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeString(address);
          // Code 70 matches the case in onTransact. Flags 0 make this a two-way call that waits
          // for the reply.
          this.mRemote.transact(70, data, reply, 0);
          // Rethrows an exception the service reported. Otherwise it consumes the header so that
          // the next read is the result.
          reply.readException();
          // Decodes the boolean. A reply value of 1 gives true, 0 gives false, and any other
          // nonzero value also gives true.
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          // The result was already copied into a local, so recycling afterwards does not affect
          // the returned value.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int checkStateForEarbudsUpgrade()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 36 sends only the token.
          this.mRemote.transact(36, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void disConnected(String address)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The address may be null; writeString records null and the service reads null.
          data.writeString(address);
          // The void call still waits for the reply so that a remote exception surfaces here.
          this.mRemote.transact(52, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getANCConf()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 13 sends no arguments and reads back one int.
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getAOVConf()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 22 is separate from code 3 (getAovConfig), even though the two names are close.
          this.mRemote.transact(22, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getAovConfig()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 3 reads the value that code 2 (setAovConfig) sets on the service side, if the
          // implementation links them.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getAudioEffect()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 50 is the getter paired with setAudioEffect at code 49.
          this.mRemote.transact(50, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getAutoPlayConf()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 12 sends no arguments.
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getBleBatteryLevel(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The device is written behind a presence flag: 1 followed by its fields, or a lone 0
          // when it is null.
          _Parcel.writeTypedObject(data, device, 0);
          // Code 48, read on the service side with BluetoothDevice.CREATOR.
          this.mRemote.transact(48, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getBoxBattery()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 16 sends no arguments and reads back one int.
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getChargeState()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 72 returns an int, unlike isCharging, which returns a boolean under code 17.
          this.mRemote.transact(72, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getConnectType(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The device is framed the same way as in getBleBatteryLevel.
          _Parcel.writeTypedObject(data, device, 0);
          // Code 79.
          this.mRemote.transact(79, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getCurrentEarStatus()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 43 sends no arguments.
          this.mRemote.transact(43, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getDongleDeivceList()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          this.mRemote.transact(80, data, reply, 0);
          reply.readException();
          // readString may return null if the service returned null.
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getEarBudSoftwareVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 6 is the only version getter that returns a string; codes 7 to 10 return ints.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getEarbudLogCode()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 74 sends no arguments and reads back a string.
          this.mRemote.transact(74, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getEarbudTypeByDevice(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // One framed device is sent under code 77.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(77, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Not part of IVivoTws; it returns the same descriptor the token uses.
       */
      public String getInterfaceDescriptor()
      {
        return "com.android.vivo.tws.vivotws.IVivoTws";
      }

      @Override
      public int getLeftDoubleClickFunc()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 18 reads the left double-click setting; the right side is code 19.
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getLeftEarBudBattery()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 14 is the left battery; code 15 is the right.
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getLeftEarBudHardwareVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 8 is the left hardware version; code 10 is the right.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getLeftEarBudSoftwareVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 7 is the left software version; code 9 is the right.
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getLeftLongPressFunc()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 55, the getter for the value setLongPressLeft sends with code 54.
          this.mRemote.transact(55, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getLeftTwsEarBudBatteryByDevice(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 65.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(65, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getMicConf()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 21, the getter paired with setMic at code 33.
          this.mRemote.transact(21, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getModelByDevice(BluetoothDevice device, BluetoothDevice peerDevice)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // device is written first and peerDevice second; each carries its own presence flag, so
          // either may be null.
          _Parcel.writeTypedObject(data, device, 0);
          _Parcel.writeTypedObject(data, peerDevice, 0);
          // Code 47 reads both devices back in this order.
          this.mRemote.transact(47, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getNoiseModel()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 60 sends no arguments.
          this.mRemote.transact(60, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRightDoubleClickFunc()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 19.
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRightEarBudBattery()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 15.
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRightEarBudHardwareVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 10.
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRightEarBudSoftwareVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 9.
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRightLongPressFunc()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 57, the getter paired with setLongPressRight at code 56.
          this.mRemote.transact(57, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRightTwsEarBudBatteryByDevice(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 66, the right-side counterpart of code 65.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(66, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRssi()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 11 sends no arguments and returns the int as given.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getSingleEarBudBatteryByDevice(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 78.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(78, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getTwsAovStatus()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 46 sends no arguments.
          this.mRemote.transact(46, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getTwsEarphoneInfor(boolean enable, String address)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The flag is written as 1 or 0 before the address; the service reads it as true for any
          // nonzero value.
          data.writeInt(enable ? 1 : 0);
          data.writeString(address);
          // Code 69.
          this.mRemote.transact(69, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getTwsPeerAddress(BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 41; the string reply may be null.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(41, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getUpgradeStateFromPref()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 35 sends no arguments.
          this.mRemote.transact(35, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getVolumeAdjustConf()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 23, the getter paired with setVolumeAdjust at code 26.
          this.mRemote.transact(23, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getWearMonitorConf()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 20, the getter paired with setEarMonitor at code 32.
          this.mRemote.transact(20, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean hasNewVersion()
        throws RemoteException
      {
        // The result starts as false and is set to true only when the reply int is nonzero.
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 42 sends no arguments.
          this.mRemote.transact(42, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean hasTwoEarbuds()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 34.
          this.mRemote.transact(34, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isCharging()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 17.
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isGetInfoFromEarBud(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 37.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(37, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isInternalAdapter(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 68.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(68, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isNewEarPhone()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 58.
          this.mRemote.transact(58, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isSupportCallNoiseReduction(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 63.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(63, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isSupportCallNoiseReductionSpecial()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 64 sends no device, unlike code 63.
          this.mRemote.transact(64, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isSupportEarbudLog()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 73.
          this.mRemote.transact(73, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isTwsDevice(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 40.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(40, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isUpgrading()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 45.
          this.mRemote.transact(45, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isVendorDevice(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 44.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(44, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isVivoTwsDevice(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 61.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(61, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int sendToDeviceBell(String address, boolean enable)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The address is written first and the flag second, as 1 or 0; the service reads them in
          // this order under code 71.
          data.writeString(address);
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(71, data, reply, 0);
          reply.readException();
          // The int result is returned unchanged and is not interpreted as a boolean.
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void sendUpdateStep(int step)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // A single int goes out under code 38.
          data.writeInt(step);
          this.mRemote.transact(38, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void sendUpdateStepV2(int step, int progress, int status)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The order step, progress, status must match the three reads in onTransact case 39.
          data.writeInt(step);
          data.writeInt(progress);
          data.writeInt(status);
          this.mRemote.transact(39, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAOV(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 27.
          data.writeInt(state);
          this.mRemote.transact(27, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean setAmbientLightEffect(BluetoothDevice device, String effect)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The device is written before the effect string, matching the read order in case 81.
          _Parcel.writeTypedObject(data, device, 0);
          data.writeString(effect);
          this.mRemote.transact(81, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          // The result is true only when the service wrote a nonzero int.
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAncState(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 24.
          data.writeInt(state);
          this.mRemote.transact(24, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAovConfig(int config)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 2, read back by getAovConfig under code 3.
          data.writeInt(config);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAsyncCallNoiseReductionState(int state, BluetoothDevice device)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The state int is written before the device, matching case 62.
          data.writeInt(state);
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(62, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAudioEffect(int effect)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 49.
          data.writeInt(effect);
          this.mRemote.transact(49, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAutoPlay(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 25.
          data.writeInt(state);
          this.mRemote.transact(25, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String setCommonCallback(String key, IVivoTwsCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The key is written before the callback.
          data.writeString(key);
          // A null callback is written as a null binder; otherwise its binder is sent so the
          // service can call back into this process.
          data.writeStrongInterface(callback);
          this.mRemote.transact(76, data, reply, 0);
          reply.readException();
          // The string returned by the service may be null.
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setDoubleClickStart(int function)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(function);
          // Code 29, distinct from the per-side codes 30 and 31.
          this.mRemote.transact(29, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setDoubleClickStartLeft(int function)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(function);
          // Code 30.
          this.mRemote.transact(30, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setDoubleClickStartRight(int function)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(function);
          // Code 31.
          this.mRemote.transact(31, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setEarMonitor(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(state);
          // Code 32.
          this.mRemote.transact(32, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setEarbudFeature(Bundle bundle, IVivoTwsCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The Bundle is framed with a presence flag, so a null Bundle sends only a 0.
          _Parcel.writeTypedObject(data, bundle, 0);
          // The callback binder follows the Bundle, matching case 75.
          data.writeStrongInterface(callback);
          this.mRemote.transact(75, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setLongPressLeft(int function)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(function);
          // Code 54.
          this.mRemote.transact(54, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setLongPressRight(int function)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(function);
          // Code 56.
          this.mRemote.transact(56, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setMic(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(state);
          // Code 33.
          this.mRemote.transact(33, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setRemoteDeviceName(String name)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The name may be null.
          data.writeString(name);
          this.mRemote.transact(28, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setTwsNotifier(IVivoTwsNotifier notifier)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The notifier's binder is sent, or a null binder when notifier is null.
          data.writeStrongInterface(notifier);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setTwsWakeupListener(IVivoTwsWakeup listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeStrongInterface(listener);
          // Code 1. The listener's binder reaches the service, which can then call into this
          // process.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setVolumeAdjust(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          data.writeInt(state);
          // Code 26.
          this.mRemote.transact(26, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean shouldGoTws(BluetoothDevice device)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Framed device, then code 51.
          _Parcel.writeTypedObject(data, device, 0);
          this.mRemote.transact(51, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean shouldGoTwsByName(String name)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The name string, then code 67.
          data.writeString(name);
          this.mRemote.transact(67, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void startCheckNewVersion(boolean enable)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // The flag is encoded as 1 or 0.
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(53, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void startQueryFeature()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 59 sends only the token.
          this.mRemote.transact(59, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void toggleVad()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTws");
          // Code 4 sends only the token.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * Presence-flag framing for Parcelable values, shared by Stub and Proxy so that both sides agree
   * on how a possibly null object is laid out.
   */
  public static class _Parcel
  {
    /**
     * Reads the leading int. A nonzero flag means an object follows and the creator builds it; 0
     * means null, and nothing more is consumed. For example, flag 1 followed by a device's fields
     * yields that BluetoothDevice.
     */
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator)
    {
      if (parcel.readInt() != 0)
        return creator.createFromParcel(parcel);
      return null;
    }

    /**
     * Writes 1 and then the object's own fields, or a lone 0 for null. The flags are passed on to
     * writeToParcel, and every caller in this file passes 0.
     */
    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int flags)
    {
      if (value != null)
      {
        parcel.writeInt(1);
        value.writeToParcel(parcel, flags);
        return;
      }
      parcel.writeInt(0);
    }
  }

  /**
   * An implementation with no behaviour: asBinder returns null, every query returns 0, false or
   * null, and every void method returns at once. It gives callers an IVivoTws that needs no
   * service.
   */
  public static class Default
    implements IVivoTws
  {
    @Override
    public IBinder asBinder()
    {
      // Returns null, unlike Stub and Proxy, so writing this object with writeStrongInterface
      // would send a null binder.
      return null;
    }

    @Override
    public boolean checkEarphoneCanBell(String address)
    {
      // Reports false, the same value a Proxy would decode from a reply int of 0.
      return false;
    }

    @Override
    public int checkStateForEarbudsUpgrade()
    {
      // Every int method here returns 0, whatever the meaning of 0 is to the real service.
      return 0;
    }

    @Override
    public void disConnected(String address)
    {
    }

    @Override
    public int getANCConf()
    {
      return 0;
    }

    @Override
    public int getAOVConf()
    {
      return 0;
    }

    @Override
    public int getAovConfig()
    {
      return 0;
    }

    @Override
    public int getAudioEffect()
    {
      return 0;
    }

    @Override
    public int getAutoPlayConf()
    {
      return 0;
    }

    @Override
    public int getBleBatteryLevel(BluetoothDevice device)
    {
      return 0;
    }

    @Override
    public int getBoxBattery()
    {
      return 0;
    }

    @Override
    public int getChargeState()
    {
      return 0;
    }

    @Override
    public int getConnectType(BluetoothDevice device)
    {
      return 0;
    }

    @Override
    public int getCurrentEarStatus()
    {
      return 0;
    }

    @Override
    public String getDongleDeivceList()
    {
      // Every String method here returns null, so callers must handle null just as they would a
      // null reply string.
      return null;
    }

    @Override
    public String getEarBudSoftwareVersion()
    {
      return null;
    }

    @Override
    public String getEarbudLogCode()
    {
      return null;
    }

    @Override
    public int getEarbudTypeByDevice(BluetoothDevice device)
    {
      return 0;
    }

    @Override
    public int getLeftDoubleClickFunc()
    {
      return 0;
    }

    @Override
    public int getLeftEarBudBattery()
    {
      return 0;
    }

    @Override
    public int getLeftEarBudHardwareVersion()
    {
      return 0;
    }

    @Override
    public int getLeftEarBudSoftwareVersion()
    {
      return 0;
    }

    @Override
    public int getLeftLongPressFunc()
    {
      return 0;
    }

    @Override
    public int getLeftTwsEarBudBatteryByDevice(BluetoothDevice device)
    {
      return 0;
    }

    @Override
    public int getMicConf()
    {
      return 0;
    }

    @Override
    public int getModelByDevice(BluetoothDevice device, BluetoothDevice peerDevice)
    {
      // Ignores both devices, including null ones.
      return 0;
    }

    @Override
    public int getNoiseModel()
    {
      return 0;
    }

    @Override
    public int getRightDoubleClickFunc()
    {
      return 0;
    }

    @Override
    public int getRightEarBudBattery()
    {
      return 0;
    }

    @Override
    public int getRightEarBudHardwareVersion()
    {
      return 0;
    }

    @Override
    public int getRightEarBudSoftwareVersion()
    {
      return 0;
    }

    @Override
    public int getRightLongPressFunc()
    {
      return 0;
    }

    @Override
    public int getRightTwsEarBudBatteryByDevice(BluetoothDevice device)
    {
      return 0;
    }

    @Override
    public int getRssi()
    {
      return 0;
    }

    @Override
    public int getSingleEarBudBatteryByDevice(BluetoothDevice device)
    {
      return 0;
    }

    @Override
    public int getTwsAovStatus()
    {
      return 0;
    }

    @Override
    public String getTwsEarphoneInfor(boolean enable, String address)
    {
      // Returns null regardless of the flag and address.
      return null;
    }

    @Override
    public String getTwsPeerAddress(BluetoothDevice device)
    {
      return null;
    }

    @Override
    public int getUpgradeStateFromPref()
    {
      return 0;
    }

    @Override
    public int getVolumeAdjustConf()
    {
      return 0;
    }

    @Override
    public int getWearMonitorConf()
    {
      return 0;
    }

    @Override
    public boolean hasNewVersion()
    {
      return false;
    }

    @Override
    public boolean hasTwoEarbuds()
    {
      return false;
    }

    @Override
    public boolean isCharging()
    {
      return false;
    }

    @Override
    public boolean isGetInfoFromEarBud(BluetoothDevice device)
    {
      return false;
    }

    @Override
    public boolean isInternalAdapter(BluetoothDevice device)
    {
      return false;
    }

    @Override
    public boolean isNewEarPhone()
    {
      return false;
    }

    @Override
    public boolean isSupportCallNoiseReduction(BluetoothDevice device)
    {
      return false;
    }

    @Override
    public boolean isSupportCallNoiseReductionSpecial()
    {
      return false;
    }

    @Override
    public boolean isSupportEarbudLog()
    {
      return false;
    }

    @Override
    public boolean isTwsDevice(BluetoothDevice device)
    {
      return false;
    }

    @Override
    public boolean isUpgrading()
    {
      return false;
    }

    @Override
    public boolean isVendorDevice(BluetoothDevice device)
    {
      return false;
    }

    @Override
    public boolean isVivoTwsDevice(BluetoothDevice device)
    {
      return false;
    }

    @Override
    public int sendToDeviceBell(String address, boolean enable)
    {
      // Returns 0 without using the address or flag.
      return 0;
    }

    @Override
    public void sendUpdateStep(int step)
    {
    }

    @Override
    public void sendUpdateStepV2(int step, int progress, int status)
    {
    }

    @Override
    public void setAOV(int state)
    {
    }

    @Override
    public boolean setAmbientLightEffect(BluetoothDevice device, String effect)
    {
      // Returns false, so callers see the effect as not applied.
      return false;
    }

    @Override
    public void setAncState(int state)
    {
    }

    @Override
    public void setAovConfig(int config)
    {
    }

    @Override
    public void setAsyncCallNoiseReductionState(int state, BluetoothDevice device)
    {
    }

    @Override
    public void setAudioEffect(int effect)
    {
    }

    @Override
    public void setAutoPlay(int state)
    {
    }

    @Override
    public String setCommonCallback(String key, IVivoTwsCallback callback)
    {
      // Returns null and keeps no reference to the callback.
      return null;
    }

    @Override
    public void setDoubleClickStart(int function)
    {
    }

    @Override
    public void setDoubleClickStartLeft(int function)
    {
    }

    @Override
    public void setDoubleClickStartRight(int function)
    {
    }

    @Override
    public void setEarMonitor(int state)
    {
    }

    @Override
    public void setEarbudFeature(Bundle bundle, IVivoTwsCallback callback)
    {
    }

    @Override
    public void setLongPressLeft(int function)
    {
    }

    @Override
    public void setLongPressRight(int function)
    {
    }

    @Override
    public void setMic(int state)
    {
    }

    @Override
    public void setRemoteDeviceName(String name)
    {
    }

    @Override
    public void setTwsNotifier(IVivoTwsNotifier notifier)
    {
    }

    @Override
    public void setTwsWakeupListener(IVivoTwsWakeup listener)
    {
    }

    @Override
    public void setVolumeAdjust(int state)
    {
    }

    @Override
    public boolean shouldGoTws(BluetoothDevice device)
    {
      // Returns false for any device, including null.
      return false;
    }

    @Override
    public boolean shouldGoTwsByName(String name)
    {
      // Returns false for any name, including null.
      return false;
    }

    @Override
    public void startCheckNewVersion(boolean enable)
    {
    }

    @Override
    public void startQueryFeature()
    {
    }

    @Override
    public void toggleVad()
    {
    }
  }
}
