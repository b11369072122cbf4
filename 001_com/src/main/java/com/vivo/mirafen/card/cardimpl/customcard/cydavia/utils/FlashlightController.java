/*
 * Singleton that finds the first back-facing camera with a flash, switches its torch through
 * CameraManager and, when a system property allows it, sets a brightness gear through methods
 * looked up by reflection. Construction posts camera discovery to a worker looper, registers a
 * torch callback one second later if an id was found, and drops the init handler after two
 * seconds. setTorchEnabled posts the switch to backgroundHandler, and the result is posted back to
 * the main thread, where torchModeOn is updated and weakly held TorchListeners are notified. The
 * torch callback changes torchOn and torchModeOn under the instance lock and notifies listeners
 * outside it.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FlashlightController {
    /**
     * Obtained by reflection in initVivoCameraManager; while it is null, both reflected methods
     * stay null too.
     */
    private Object vivoCameraManager;
    private final Context context;
    private CameraManager cameraManager;
    private Method setValueMethod;
    /**
     * Either the two-int or the one-int getInfo, whichever lookup succeeds first; while null,
     * getTorchValue returns 0.
     */
    private Method getInfoMethod;
    /**
     * First back-facing camera reporting a flash; null until the init message has run, or when no
     * camera qualifies.
     */
    private String cameraId;
    private Handler uiHandler, backgroundHandler, initHandler;
    /**
     * True from the start of findFlashCameraId until a delayed task in initCameraAsync clears it;
     * setTorchEnabled then posts the switch even with a null id, and setFlashlight returns early.
     */
    private boolean cameraQueried = false;
    /**
     * Last torch availability seen by torchCallback, not whether the torch is lit.
     */
    private boolean torchOn;
    /**
     * Held weakly; collected listeners are pruned during the next notifyListeners.
     */
    private final ArrayList<WeakReference<TorchListener>> listeners = new ArrayList<>(1);
    @SuppressLint("StaticFieldLeak")
    private static FlashlightController instance;

    /**
     * Lit state from the torch callback or from setFlashlight's main-thread post; isTorchOn reads
     * it.
     */
    private boolean torchModeOn = false;
    /**
     * Parsed from a system property: "0" gives false, "2" gives true, and a non-numeric value is
     * logged and leaves false.
     */
    boolean levelSupported = false;

    public interface TorchListener {
        void onAvailabilityChanged(boolean available);
        void onStateReset();
        void onModeChanged(boolean available);
    }

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        // Changes torchOn only under the controller lock and notifies only on a real change, so
        // repeated callbacks with the same value stay silent; torchModeOn below follows the same
        // pattern.
        private void dispatchAvailability(boolean available) {
            boolean dispatch = false;
            synchronized (FlashlightController.this) {
                if (FlashlightController.this.torchOn != available) {
                    dispatch = true;
                    FlashlightController.this.torchOn = available;
                }
            }
            if (dispatch) {
                AppLog.debugLegacy("HFlashlightController", "dispatchAvailabilityChanged(" + available + ")");
                dispatchAvailabilityChanged2(available);
            }
        }

        private void dispatchMode(boolean available) {
            boolean dispatch = false;
            synchronized (FlashlightController.this) {
                if (FlashlightController.this.torchModeOn != available) {
                    dispatch = true;
                    FlashlightController.this.torchModeOn = available;
                }
            }
            if (dispatch) {
                AppLog.debugLegacy("HFlashlightController", "dispatchModeChanged(" + available + ")");
                dispatchModeChanged2(available);
            }
        }

        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            // The callback fires for every camera on the device, so events for other ids are
            // dropped.
            if (!TextUtils.equals(cameraId, FlashlightController.this.cameraId)) {
                return;
            }
            // A mode change implies the torch is usable, so availability is raised before the mode
            // is reported.
            dispatchAvailability(true);
            dispatchMode(enabled);
        }

        @Override
        public void onTorchModeUnavailable(String cameraId) {
            if (!TextUtils.equals(cameraId, FlashlightController.this.cameraId)) {
                return;
            }
            // Mode is cleared before availability, the reverse of the order in onTorchModeChanged.
            dispatchMode(false);
            dispatchAvailability(false);
        }
    };

    private FlashlightController(Context context) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        uiHandler = new Handler(Looper.getMainLooper());
        // Starts the async lookup before the property and reflection are read, so the worker may
        // run findFlashCameraId while the constructor is still finishing.
        initialize();
        try {
            String supportLevel = SystemPropertyUtil2.getSystemProperty("persist.vendor.camera.vivo_torch","0");
            AppLog.debugLegacy("HFlashlightController", "FlashlightController: isSupportFlashlightLevel supportFlashlightValue = " + supportLevel);
            levelSupported = Integer.parseInt(supportLevel) > 0 ? true : false;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("HFlashlightController", "FlashlightController: e = ", e);
        }
        // setTorchGear and getTorchValue check for null methods, so a failed lookup only disables
        // gear control.
        initVivoCameraManager();
    }

    private void initVivoCameraManager() {
        // Each lookup runs only while its target is still null, so a later call retries just what
        // is missing.
        if (this.vivoCameraManager == null) {
            this.vivoCameraManager = ReflectUtils2.invokeMethod(
                    "android.hardware.vivocamera.VivoCameraManager", null, "getInstance",
                    null);
        }

        if (this.vivoCameraManager != null) {
            if (this.setValueMethod == null) {
                this.setValueMethod = ReflectUtils2.getDeclaredMethodSafely(
                        this.vivoCameraManager.getClass(), "setValue", int.class, int.class);

                AppLog.debugLegacy("HFlashlightController", " initVivoCameraManagerInstance mMethodSetValue = " + setValueMethod);
            }

            if (this.getInfoMethod == null) {
                this.getInfoMethod = ReflectUtils2.getDeclaredMethodSafely(
                        this.vivoCameraManager.getClass(), "getInfo", int.class,
                        int.class);

                AppLog.debugLegacy("HFlashlightController", " initVivoCameraManagerInstance mMethodGetValue = " + getInfoMethod);

                // fall back to the single-argument getInfo variant
                if (this.getInfoMethod == null) {
                    this.getInfoMethod = ReflectUtils2.getDeclaredMethodSafely(
                            this.vivoCameraManager.getClass(), "getInfo", int.class);

                    AppLog.debugLegacy("HFlashlightController", " initVivoCameraManagerInstance mMethodGetValue 2 = " + getInfoMethod);
                }
            }
        }
    }

    /**
     * With level support, turning on applies the gear from getTorchValue and turning off applies
     * gear 0; without it, this only logs.
     */
    private void setCurrentTorchGear(boolean isChecked) {
        AppLog.error("HFlashlightController", "setCurrentTorchGear: isSupportFlashlightLevel " + levelSupported);
        if (levelSupported) {
            if (isChecked) {
                int gear = getTorchValue();
                setTorchGear(gear);
            } else {
                setTorchGear(0);
            }
        } else {
            AppLog.debugLegacy("HFlashlightController", "setCurrentTorchGear: unsupport flash light level!!!");
        }
    }

    /**
     * Runs on backgroundHandler. An empty id returns before anything is posted, so listeners hear
     * nothing for that attempt.
     */
    private void setFlashlight(String cameraId, boolean enabled) {
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        boolean pendingError = false;
        try {
            // The gear is applied before the torch is switched; any exception in this block marks
            // the attempt as failed.
            setCurrentTorchGear(enabled);
            AppLog.info("HFlashlightController", "setFlashlight, enabled = " + enabled + ",mCameraId =" + this.cameraId);
            cameraManager.setTorchMode(cameraId, enabled);
        } catch (Exception e) {
            pendingError = true;
            AppLog.errorWithThrowable("HFlashlightController", "Couldn't set torch mode", e);
        }

        final boolean enabledLocal = enabled;
        final boolean success = !pendingError;
        // On success torchModeOn becomes the requested value; on failure it becomes false and an
        // extra off event follows. For example, enabled=true with setTorchMode throwing leaves
        // torchModeOn false.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                torchModeOn = success ? enabledLocal : false;
                dispatchModeChanged2(torchModeOn);
                if (!success) {
                    dispatchModeOff();
                }
            }
        });
    }



    /**
     * initCameraAsync posts delayed tasks on backgroundHandler, so the handler must exist first.
     */
    private void initialize(){
        this.initBackgroundHandler();
        this.initCameraAsync();
    }

    /**
     * Walks backwards so that removals do not shift unvisited indexes; passing null removes only
     * entries whose referent was collected.
     */
    private void removeListener(TorchListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            TorchListener cl = listeners.get(i).get();
            if (cl == null || cl == listener) {
                listeners.remove(i);
            }
        }
    }

    interface Switch {
        int EVENT_STATE_RESET = 0;
        int EVENT_SWITCH_OFF = 1;
        int EVENT_SWITCH_ON = 2;
    }

    private void dispatchAvailabilityChanged2(final boolean available){
        notifyListeners(Switch.EVENT_SWITCH_ON, available);
    }

    private void dispatchModeOff(){
        notifyListeners(Switch.EVENT_SWITCH_OFF, false);
    }

    /**
     * Calls the callback chosen by the event code on each live listener in list order while
     * holding the list lock; an unknown code calls nothing. Collected entries are skipped and
     * swept afterwards, so the cached size stays valid during the loop.
     */
    private void notifyListeners(int event, boolean state) {
        synchronized (listeners) {
            final int size = listeners.size();
            boolean cleanup = false;
            for (int i = 0; i < size; i++) {
                TorchListener callback = listeners.get(i).get();
                if (callback == null) {
                    cleanup = true;
                    continue;
                }
                if (event == Switch.EVENT_STATE_RESET) {
                    callback.onStateReset();
                } else if (event == Switch.EVENT_SWITCH_OFF) {
                    callback.onAvailabilityChanged(state);
                } else if (event == Switch.EVENT_SWITCH_ON) {
                    callback.onModeChanged(state);
                }
            }
            if (cleanup) {
                removeListener(null);
            }
        }
    }

    private void dispatchModeChanged2(final boolean available){
        notifyListeners(Switch.EVENT_SWITCH_OFF, available);
    }

    private synchronized void initBackgroundHandler() {
        if (backgroundHandler == null) {
            backgroundHandler = new Handler(HeavyWorkerThread.getLooper());
        }
    }

    /**
     * Recreated on demand because the two-second task in initCameraAsync nulls it. Message 4
     * stores the found id and logs, rather than throws, on failure.
     */
    private synchronized void ensureInitHandler() {
        if (initHandler == null) {
            initHandler = new Handler(HeavyWorkerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 4:
                            try {
                                AppLog.info("HFlashlightController", "start init");
                                FlashlightController.this.cameraId = findFlashCameraId();
                                AppLog.info("HFlashlightController", "mCameraId = " + FlashlightController.this.cameraId);
                                return;
                            } catch (Throwable e) {
                                AppLog.errorWithThrowable("HFlashlightController", "Couldn't initialize.", e);
                                return;
                            }
                        default:
                            return;
                    }
                }
            };
        }
    }

    /**
     * Returns the first id in getCameraIdList order with a flash and a back-facing lens, or null;
     * both values are null-checked because characteristics may omit them.
     */
    private String findFlashCameraId() throws CameraAccessException{
        cameraQueried = true;
        for (String id: cameraManager.getCameraIdList()) {
            CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);
            Boolean flashAvailable = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            Integer lensDirection = c.get(CameraCharacteristics.LENS_FACING);
            if(flashAvailable != null && flashAvailable && lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK){
                return id;
            }
        }
        return null;
    }

    public static FlashlightController getInstance() {
        if (instance == null) {
            synchronized(FlashlightController.class){
                if(instance == null){
                    instance = new FlashlightController(AppContextProvider.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Reads the system setting first; 0 or less falls back to reflected getInfo with argument 29,
     * and a final 0 becomes 3. For example, an absent setting and getInfo returning null give 3.
     */
    public int getTorchValue() {
        int torchValue = 0;
        if (this.getInfoMethod != null) {
            try {
                torchValue = Settings.System.getInt(context.getContentResolver(), "flashligt_level", 0);
                AppLog.debugLegacy("HFlashlightController", "getTorchValue: from system getInt torchValue = " + torchValue);

                if (torchValue <= 0) {
                    Object value = this.getInfoMethod.invoke(this.vivoCameraManager,29);
                    if (value != null) {
                        torchValue = (Integer) value;
                    }
                    AppLog.debugLegacy("HFlashlightController", "getTorchValue: from getInfo torchvalue = " + torchValue);
                }
            }catch (Exception e) {
                AppLog.errorWithThrowable("HFlashlightController", "getTorchValue err ", e);
            }

            if (torchValue == 0) {
                AppLog.debugLegacy("HFlashlightController", "getTorchValue: for default");
                torchValue = 3;
            }
        }else{
            AppLog.error("HFlashlightController", "mMethodGetValue is null");
        }

        AppLog.error("HFlashlightController", "getTorchValue " + torchValue);
        return torchValue;
    }

    public synchronized boolean isTorchOn(){
        return torchModeOn;
    }

    /**
     * After 1 s the torch callback is registered only if discovery already set an id; after 2 s
     * initHandler and its pending messages are discarded and cameraQueried is reset.
     */
    public void initCameraAsync() {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        ensureInitHandler();
        initHandler.sendEmptyMessage(4);
        backgroundHandler.postDelayed(new Runnable() {
            public void run() {
                if (FlashlightController.this.cameraId != null) {
                    FlashlightController.this.cameraQueried = false;
                    FlashlightController.this.cameraManager.registerTorchCallback(torchCallback, backgroundHandler);
                }
            }
        }, 1000);
        backgroundHandler.postDelayed(new Runnable() {
            public void run() {
                if (FlashlightController.this.initHandler != null) {
                    FlashlightController.this.initHandler.removeCallbacksAndMessages(null);
                    FlashlightController.this.initHandler = null;
                }
                FlashlightController.this.cameraQueried = false;
                AppLog.info("HFlashlightController", "quitSafely");
            }
        }, 2000);
    }

    /**
     * Posts only when the requested state differs from torchModeOn; with neither an id nor a query
     * running, it restarts discovery and returns without notifying. Otherwise listeners get the
     * current torchModeOn immediately, so switching on from off reports false first and true after
     * setFlashlight's post.
     */
    public void setTorchEnabled(final boolean enabled) {
        synchronized (this) {
            if (this.cameraId != null || this.cameraQueried) {
                if (this.torchModeOn != enabled) {
                    final boolean _enabled = enabled;
                    this.backgroundHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setFlashlight(FlashlightController.this.cameraId, _enabled);
                        }
                    });
                }
            } else {
                AppLog.info("HFlashlightController", "setFlashlight failed, mCameraId is null, try init again");
                initCameraAsync();
                return;
            }
        }
        dispatchModeChanged2(torchModeOn);
    }

    /**
     * Needs both the reflected setValue and levelSupported; it passes argument 29 with the gear
     * and logs reflection errors instead of throwing them.
     */
    public void setTorchGear(int torchGear) {
        AppLog.error("HFlashlightController", "setTorchGear torch gear is " + torchGear);
        if (this.setValueMethod != null && levelSupported) {
            try {
                this.setValueMethod.invoke(this.vivoCameraManager, 29, torchGear);
            } catch (Exception e) {
                AppLog.errorWithThrowable("HFlashlightController", "setTorchGear err ", e);
            }
        } else {
            AppLog.error("HFlashlightController", "mMethodSetTorchValue is null");
        }
    }
}
