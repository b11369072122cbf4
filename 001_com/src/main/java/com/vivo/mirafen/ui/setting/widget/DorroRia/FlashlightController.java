/*
 * A single instance is built lazily from the application context; the constructor picks the flash
 * camera once and registers a torch callback on the main looper. setFlashlightEnabled asks the
 * camera manager for the new torch mode and reports onSwitched at once, while the system's torch
 * callback later updates the cached state and reports onStateChanged. The cached flag is guarded
 * by the instance's lock and the listener list by its own lock, and listeners are always called on
 * a copy of the list.
 */
package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;

/**
 * The flashlight of the quick function icons: turns the torch of the first camera that has a
 * flash on and off, and tells its listeners when the torch state changes.
 */
public class FlashlightController {
    private static final String TAG = "DorroRia.FlashlightController";

    private static volatile FlashlightController sInstance;

    private final CameraManager mCameraManager;
    private final ArrayList<FlashlightListener> mListeners = new ArrayList<>();
    private String mCameraId;
    private boolean mFlashlightEnabled = false;

    public interface FlashlightListener {
        void onSwitched(boolean switched);

        void onStateChanged(boolean enabled);

        void onReady();
    }

    private final CameraManager.TorchCallback mTorchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            // Torch reports arrive for every camera; only the one chosen in the constructor
            // counts.
            if (!cameraId.equals(mCameraId)) {
                return;
            }
            boolean changed;
            // The compare and the write share the lock that isFlashlightEnabled reads under;
            // listeners are called after the lock is released.
            synchronized (FlashlightController.this) {
                changed = mFlashlightEnabled != enabled;
                mFlashlightEnabled = enabled;
            }
            // A report that repeats the cached state reaches no listener.
            if (changed) {
                for (FlashlightListener listener : listenersCopy()) {
                    listener.onStateChanged(enabled);
                }
            }
        }
    };

    private FlashlightController(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        mCameraId = findFlashCamera();
        if (mCameraManager != null && mCameraId != null) {
            // A main-looper handler makes onStateChanged run on the UI thread.
            mCameraManager.registerTorchCallback(mTorchCallback, new Handler(Looper.getMainLooper()));
        }
    }

    public static FlashlightController getInstance() {
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (FlashlightController.class) {
                if (sInstance == null) {
                    sInstance = new FlashlightController(MiraFenApplication.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public synchronized boolean isFlashlightEnabled() {
        return mFlashlightEnabled;
    }

    public void setFlashlightEnabled(boolean enabled) {
        if (mCameraManager == null || mCameraId == null) {
            LogUtils.d(TAG, "no camera with a flash");
            return;
        }
        try {
            // onSwitched carries the requested state as soon as the request is accepted, before
            // the torch callback confirms it; if setTorchMode throws, no listener is told.
            mCameraManager.setTorchMode(mCameraId, enabled);
            for (FlashlightListener listener : listenersCopy()) {
                listener.onSwitched(enabled);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "setTorchMode fail", e);
        }
    }

    /**
     * A listener added while a flash camera is known is told at once that the flashlight is ready.
     */
    public void registerListener(FlashlightListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            // Adding the same listener twice keeps one entry.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        // mCameraId is only set in the constructor, so without a flash camera a listener never
        // gets onReady; onReady runs on the caller's thread, outside the lock.
        if (mCameraId != null) {
            listener.onReady();
        }
    }

    public void unregisterListener(FlashlightListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private ArrayList<FlashlightListener> listenersCopy() {
        // The copy lets a listener register or unregister during a callback without disturbing the
        // loop that is calling it.
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    private String findFlashCamera() {
        if (mCameraManager == null) {
            return null;
        }
        try {
            // The first id in list order whose flash flag is TRUE wins; a missing flag counts as
            // no flash, and an exception from any camera ends the search with null.
            for (String id : mCameraManager.getCameraIdList()) {
                Boolean flash = mCameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "find flash camera fail", e);
        }
        return null;
    }
}
