/*
 * Collects the state of nearby devices and pushes each kind to one IIotDataListener as a
 * Gson-serialized IoTGetDeviceResponseData. Each push uses action 1 and a dataType tag: 2 for TWS,
 * 3 for watch, 4 for third-party Bluetooth, 5 for camera handle. Sub-presenters fetch the data,
 * and requesetChargeData is the main entry that triggers all of them in turn. A Bluetooth state
 * receiver keeps the shared isBluetoothOpen flag current, and on power-off it clears third-party
 * data and stops the TWS service. requestCardData is a separate path: it sends a databus request
 * to a server package and forwards the raw reply through the same listener.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IoTGetDeviceResponseData;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotTwsData;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.IotCardModel;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import java.util.ArrayList;

import app.iot.camera.ThirdBluetoothData;
import app.log.AppLog;

public class IotPresenter {
    private static final String TAG = "IotPresenter";
    private static final String VIPC_SCHEMA_HB_IOT = "schema_hb_iot";
    private WatchPresenter mWatchPresenter;
    private TwsPresenter mTwsPresenter;
    private BluetoothPresenter mBluetoothPresenter;
    private CameraHandlePresenter mCameraHandlePresenter;
    private String mInnerModel = "";
    /**
     * Resolved once when the class loads. It may be empty, and requestCardData looks it up again
     * before giving up.
     */
    private static String sServerPkg = IoTIntentUtils.getSupportedServerPkg(BaseModuleApplication.getApplication());
    private IIotDataListener mListener;
    private IotCardModel mIotCardModel;
    /**
     * Set once a watch request has been made. While true, requesetChargeData skips the version and
     * bound-count checks. The watch callbacks reset it when no connected watch is found or the
     * request fails.
     */
    private boolean isRequestWatchData = false;

    public void setListener(IIotDataListener listener) {
        mListener = listener;
    }

    /**
     * onChange receives a JSON string; onError receives the text of a failed databus response.
     */
    public interface IIotDataListener {
        void onChange(String data);
        void onError(String error);
    }

    /**
     * Sub-presenters are created before any Bluetooth work, because the receiver and battery
     * registration below call into mBluetoothPresenter.
     */
    public IotPresenter(IotCardModel iotCardModel, IIotDataListener listener) {
        mIotCardModel = iotCardModel;
        mListener = listener;
        mWatchPresenter = new WatchPresenter();
        mTwsPresenter = new TwsPresenter(this);
        mBluetoothPresenter = new BluetoothPresenter(this);
        mInnerModel = SystemPropertyUtil2.getProductModel();

        AppLog.info(TAG, "IotPresenter_innerModel: " + mInnerModel);

        // The camera-handle presenter exists only when the product model contains PD2547.
        // Otherwise it stays null, and requesetChargeData skips it.
        if (mInnerModel.contains("PD2547")) {
            mCameraHandlePresenter = new CameraHandlePresenter(this, mIotCardModel);
        }

        mBluetoothPresenter.setThirdBluetoothListener(new BluetoothPresenter.ThirdBluetoothListener() {
            @Override
            public void onDataChanged(@NonNull ArrayList<ThirdBluetoothData> thirdBluetoothDataArrayList) {
                refreshThirdBluetoothData(thirdBluetoothDataArrayList);
            }
        });

        // Takes an initial snapshot of the adapter state, which the receiver then keeps current.
        // This must happen here, because requesetChargeData and requestThirdBluetoothBattery read
        // the cached flag.
        isBluetoothOpen = getBluetoothState();

        // Field initializers run before the constructor body, so the flag is still false here and
        // the receiver is always registered.
        if (!isBindBlueToothReceiver) {
            registerBluetoothReceiver();
        }
    }

    private boolean isBluetoothOpen = false;

    /**
     * Returns false whenever the adapter lookup or isEnabled throws, for example when the device
     * has no adapter and getDefaultAdapter yields null.
     */
    private boolean getBluetoothState() {
        boolean isOpen = false;
        BluetoothAdapter adapter;
        try {
            adapter = BluetoothAdapter.getDefaultAdapter();
            isOpen = adapter.isEnabled();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "getBluetoothState: e = ", e);
        }
        return isOpen;
    }

    /**
     * Always pushes a dataType 4 payload. An empty list leaves the list unset, so the result
     * matches clearThirdBluetoothBattery.
     */
    private void refreshThirdBluetoothData(ArrayList<ThirdBluetoothData> thirdBluetoothDataArrayList) {
        IoTGetDeviceResponseData bleResponseData = new IoTGetDeviceResponseData();
        bleResponseData.setAction(1);
        bleResponseData.setDataType(4);
        if (!thirdBluetoothDataArrayList.isEmpty()) {
            bleResponseData.setThirdBluetoothDataList(thirdBluetoothDataArrayList);
        }
        String resultData = new Gson().toJson(bleResponseData);
        if (mListener != null) {
            mListener.onChange(resultData);
        }
    }


    /**
     * Only the TWS service is stopped. The watch server and receivers are released separately.
     */
    public void unSubscribeCall() {
        mTwsPresenter.stopTwsService();
    }

    public void unregisterWatchServer() {
        if(mWatchPresenter != null) {
            mWatchPresenter.unregisterServer();
        }
    }

    /**
     * On success the response string is forwarded unchanged. On failure the listener gets
     * response.toString() through onError.
     */
    private Subscriber mDataSubscriber = new Subscriber() {
        @Override
        public void onResponse(Response response) {
            if (response.isSuccess()) {
                String dataStr = response.getStringData();
                AppLog.debugLegacy(TAG, "[onResponse], original response dataStr = " + dataStr);

                if (mListener != null) {
                    mListener.onChange(dataStr);
                }
            } else {
                AppLog.error(TAG, "[onResponse],  error msg: " + response.toString());
                if (mListener != null) {
                    mListener.onError(response.toString());
                }
            }
        }
    };

    /**
     * Bound to the main looper, so the delayed battery request in requesetChargeData runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isBindBlueToothReceiver = false;
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                AppLog.debugLegacy(TAG, "onReceive: intent is null!!!");
                return;
            }
            String actionStr = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(actionStr)) {
                // A missing extra defaults to 0, which matches no case below and is ignored.
                int blthState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blthState) {
                    // Marks Bluetooth closed, then pushes an empty third-party payload so stale
                    // batteries disappear. It also drops the battery receiver and stops the TWS
                    // service.
                    case BluetoothAdapter.STATE_OFF:
                        AppLog.debugLegacy(TAG, "onReceive: off");
                        isBluetoothOpen = false;
                        clearThirdBluetoothBattery();
                        mBluetoothPresenter.unRegisBatteryChangedReceiver();
                        unSubscribeCall();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        AppLog.debugLegacy(TAG, "onReceive: on ");
                        isBluetoothOpen = true;
                        // The battery refresh and battery receiver depend on charge support, just
                        // as in registerBluetoothReceiver.
                        if(mIotCardModel.isChargeSupported()) {
                            requestThirdBluetoothBattery();
                            mBluetoothPresenter.regisBatteryChangedReceiver();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        AppLog.debugLegacy(TAG, "onReceive: turing off");
                        break;
                    // Falls through to an empty default, so turning on only logs.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        AppLog.debugLegacy(TAG, "onReceive: turing on ");
                    default:
                }
            }
        }
    };

    /**
     * The state receiver is registered at most once, guarded by the flag. The battery receiver
     * call is outside that guard and runs on every call when charging is supported.
     */
    private void registerBluetoothReceiver() {
        AppLog.debugLegacy(TAG, "registerBluetoothReceiver: " + isBindBlueToothReceiver);
        if (!isBindBlueToothReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            BaseModuleApplication.getApplication().registerReceiver(bluetoothReceiver, intentFilter);
            // 已经注册成功
            isBindBlueToothReceiver = true;
        }
        if (mIotCardModel.isChargeSupported()) {
            mBluetoothPresenter.regisBatteryChangedReceiver();
        }

    }

    /**
     * The battery receiver is unregistered even if the state receiver was never bound. Any
     * exception is logged and swallowed.
     */
    public void unRegisterBluetoothReceiver() {
        try {
            AppLog.debugLegacy(TAG, "unRegisterBluetoothReceiver: " + isBindBlueToothReceiver);
            if (isBindBlueToothReceiver) {
                BaseModuleApplication.getApplication().unregisterReceiver(bluetoothReceiver);
                isBindBlueToothReceiver = false;
            }
            mBluetoothPresenter.unRegisBatteryChangedReceiver();
        }catch (Exception e){
            AppLog.debugLegacyWithThrowable(TAG, "unRegisterBluetoothReceiver:  e = ", e);
        }

    }

    /**
     * Both callbacks push a dataType 3 payload. A failure sends it with no watch list, so the card
     * shows no watches instead of stale ones.
     */
    private void requestWatchData() {
        mWatchPresenter.requestWatchData(new WatchPresenter.WatchListener() {
            @Override
            public void onScucess(WatchListData watchListData) {
                IoTGetDeviceResponseData watchResponseData = new IoTGetDeviceResponseData();
                watchResponseData.setAction(1);
                watchResponseData.setDataType(3);

                boolean isConnectedWatch = false;
                // Any exception while reading the list is logged, and the payload is still sent
                // with whatever was set before the throw.
                try {
                    if (watchListData != null) {
                        watchResponseData.setWatchDeviceList(watchListData.deviceList);
                        for (int i = 0; i < watchListData.deviceList.size(); i++) {
                            if (watchListData.deviceList.get(i).isConnected()) {
                                isConnectedWatch = true;
                                break;
                            }
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "[requestWatchData] watch null");
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, "onScucess: e = " + e);
                }

                AppLog.info(TAG, "onScucess: hasWatchData " + isConnectedWatch);

                // Clearing the flag makes the next requesetChargeData go through the version and
                // bound-count checks again. For example, if the only watch disconnects, no request
                // is made while the bound count reads 0.
                if (!isConnectedWatch) {
                    isRequestWatchData = false;
                }
                String dataStr = new Gson().toJson(watchResponseData);
                if (mListener != null) {
                    mListener.onChange(dataStr);
                }
            }

            @Override
            public void onFail(String failCause) {
                AppLog.debugLegacy(TAG, "[requestWatchData], onFail errMsg = " + failCause);
                isRequestWatchData = false;

                IoTGetDeviceResponseData watchResponseData = new IoTGetDeviceResponseData();
                watchResponseData.setAction(1);
                watchResponseData.setDataType(3);
                String dataStr = new Gson().toJson(watchResponseData);
                if (mListener != null) {
                    mListener.onChange(dataStr);
                }
            }
        });

    }

    public void bindTwsService () {
        if(mTwsPresenter != null) {
            mTwsPresenter.startTwsService();
        }
    }

    /**
     * Sends the dataType 4 tag with no list, which the listener receives as "no third-party
     * devices".
     */
    public void clearThirdBluetoothBattery() {
        IoTGetDeviceResponseData bleResponseData = new IoTGetDeviceResponseData();
        bleResponseData.setAction(1);
        bleResponseData.setDataType(4);
        String resultData = new Gson().toJson(bleResponseData);
        if (mListener != null) {
            mListener.onChange(resultData);
        }
    }

    public ArrayList<ThirdBluetoothData> getThirdAuthorizationData() {
        return mBluetoothPresenter.getAuthorizationData();
    }

    /**
     * Returns false when no TWS presenter exists.
     */
    public boolean isVivoTwsDevice(BluetoothDevice device) {
        boolean isVivoTws = false;
        if(mTwsPresenter != null) {
            isVivoTws = mTwsPresenter.isVivoTwsDevice(device);
        }
        return isVivoTws;
    }

    /**
     * Modifies the caller's object by overwriting its type and action. Without a listener, nothing
     * is changed or sent.
     */
    public void refreshCameraHandleData(IoTGetDeviceResponseData cameraData) {
        // 推送
        if (mListener != null) {
            cameraData.setDataType(5);
            cameraData.setAction(1);
            String resultData = new Gson().toJson(cameraData);
            mListener.onChange(resultData);
        }
    }


    /**
     * Returns without pushing when there is no TWS data at all. Otherwise it sends the named
     * variant, or an empty dataType 2 payload when the named data is null or the adapter is off.
     */
    public void refreshTwsName() {
        IotTwsData twsData = mTwsPresenter.getTwsData();
        if (twsData == null) {
            return;
        }
        IotTwsData twsDataWithName = mTwsPresenter.getTwsDataWithName();

        IoTGetDeviceResponseData twsResponseData = new IoTGetDeviceResponseData();
        twsResponseData.setAction(1);
        twsResponseData.setDataType(2);
        if (twsDataWithName != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                ArrayList<IotTwsData> twsDeviceList = new ArrayList<>();
                twsDeviceList.add(twsDataWithName);
                twsResponseData.setTwsDeviceList(twsDeviceList);
            }
        }
        String resultData = new Gson().toJson(twsResponseData);
        if (mListener != null) {
            mListener.onChange(resultData);
        }
    }


    /**
     * Refreshes every source in a fixed order: the state receiver, watch, TWS, third-party
     * battery, then camera handle. num selects two things: 1 resets the TWS timeout count, and 0
     * delays the battery request by 1000 ms.
     */
    public void requesetChargeData(boolean isOpenPage, int num) {
        if (!isBindBlueToothReceiver) {
            registerBluetoothReceiver();
        }
        AppLog.debugLegacy(TAG, "requesetChargeData: isRequestWatchData = " + isRequestWatchData);
        if (!isRequestWatchData) {
            int healthServerVersion = CommonUtils.getHealthDeviceVersion(BaseModuleApplication.getApplication());
            AppLog.debugLegacy(TAG, "requesetChargeData: version = " + healthServerVersion);
            // On health versions 3 and up, a watch is requested only if Settings.Global reports at
            // least one bound watch. Example: version 3 with count 0 makes no request and leaves
            // the flag false. Older versions always request.
            if (healthServerVersion >= 3) {
                int boundWatchCount = Settings.Global.getInt(BaseModuleApplication.getApplication().getContentResolver(), "com.vivo.health.watch.boundWatchDeviceCount", 0);
                AppLog.debugLegacy(TAG, "requesetChargeData: boundWatchCount = " + boundWatchCount);
                if (boundWatchCount > 0) {
                    requestWatchData();
                    isRequestWatchData = true;
                }
            } else {
                requestWatchData();
                isRequestWatchData = true;
            }
        } else {
            requestWatchData();
        }
        if (num == 1) {
            mTwsPresenter.resetTimeoutCount();
        }

        // When Bluetooth is off and the page is not open, the TWS service is stopped and no TWS
        // data is pushed. Otherwise the service is started before requestTwsData reads from it.
        if (!isBluetoothOpen && !isOpenPage) {
            AppLog.debugLegacy(TAG, "requesetChargeData: bluetooth is close return !!! and unbindservice");
            unSubscribeCall();
        } else {
            AppLog.debugLegacy(TAG, "requesetChargeData: request data!!!");
            mTwsPresenter.startTwsService();
            requestTwsData();
        }
        if (num == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestThirdBluetoothBattery();
                }
            }, 1000);
        } else {
            requestThirdBluetoothBattery();
        }
        // Checks for a null presenter and the model again, since the presenter is created only for
        // PD2547 models.
        if (mCameraHandlePresenter != null && mInnerModel.contains("PD2547")) {
            mCameraHandlePresenter.requestCameraHandleData();
        }
    }

    /**
     * Returns null when no server package can be found. Otherwise the subscriber is attached to
     * the returned call and later forwards the reply through mListener.
     */
    public AsyncCall requestCardData(String param, int action) {
        if (TextUtils.isEmpty(sServerPkg)) {
            sServerPkg = IoTIntentUtils.getSupportedServerPkg(BaseModuleApplication.getApplication());
            if (TextUtils.isEmpty(sServerPkg)) {
                AppLog.error(TAG, "[requestCardData], no supported server, return");
                return null;
            }
        }

        AppLog.debugLegacy(TAG, "[requestCardData], params: " + param);
        AsyncCall call = Request.obtain(sServerPkg, VIPC_SCHEMA_HB_IOT)
                .action(action)
                .body(param)
                .asyncCall();
        call.onSubscribe(mDataSubscriber);
        return call;
    }

    /**
     * Always pushes a dataType 2 payload. The device list is filled only when TWS data exists and
     * the adapter is enabled right now. That check reads the adapter directly rather than the
     * cached isBluetoothOpen.
     */
    public void requestTwsData() {
        IotTwsData twsData = mTwsPresenter.getTwsData();
        IoTGetDeviceResponseData twsResponseData = new IoTGetDeviceResponseData();
        twsResponseData.setAction(1);
        twsResponseData.setDataType(2);
        if (twsData != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                ArrayList<IotTwsData> twsDeviceList = new ArrayList<>();
                twsDeviceList.add(twsData);
                twsResponseData.setTwsDeviceList(twsDeviceList);
            }
        }
        String resultData = new Gson().toJson(twsResponseData);
        if (mListener != null) {
            mListener.onChange(resultData);
        }
    }

    /**
     * Passes the third-party switch and the cached Bluetooth state, and does nothing beyond
     * logging when charging is not supported.
     */
    public void requestThirdBluetoothBattery() {
        if(mIotCardModel.isChargeSupported()) {
            mBluetoothPresenter.requestAllBondedBluetoothDevices(mIotCardModel.isThirdSwitchOn(), isBluetoothOpen);
        } else {
            AppLog.debugLegacy("ThirdBluetoothBattery_TAG", "[IotPresenter:requestThirdBluetoothBattery] isChargeSupport=false");
        }
    }
}
