/*
 * Keeps one process-wide instance holding the launcher and SystemUI overlay callbacks, which other
 * code stores and fetches later. The two fields are independent. Storing the launcher callback
 * also queues background work that refreshes widget downloads and reports the ones in progress,
 * but only when the launcher supports more widgets. Resetting it only clears the field.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import app.threading.HeavyWorkerThread;
import com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlayCallback;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.widgetcard.utils.WidgetUtil;
import widget.download.WidgetDownloadHelper;

public class OverlayCallbackManager {
    private ILauncherOverlayCallback mLauncherCallback;

    private ISystemUIOverlayCallback mSystemUICallback;

    private static OverlayCallbackManager mInstance;

    private OverlayCallbackManager() {
    }

    public static OverlayCallbackManager getInstance() {
        // Creates the instance lazily. The second null check inside the lock stops two threads
        // that both saw null from each building one.
        if (mInstance == null) {
            synchronized (OverlayCallbackManager.class) {
                if (mInstance == null) {
                    mInstance = new OverlayCallbackManager();
                }
            }
        }
        return mInstance;
    }

    public ILauncherOverlayCallback getLauncherOverlayCallback() {
        return mLauncherCallback;
    }

    /**
     * Later getLauncherOverlayCallback calls return null after this, and no background work runs
     * here.
     */
    public void resetLauncherOverlayCallback() {
        mLauncherCallback = null;
    }

    public void setLauncherOverlayCallback(ILauncherOverlayCallback mLauncherCallback) {
        this.mLauncherCallback = mLauncherCallback;
        // The widget refresh is queued on the heavy worker thread, so this setter returns without
        // waiting for it. The refresh is queued again on each call, even when the same callback is
        // set twice.
        HeavyWorkerThread.getInstance().execute(() -> {
            if (WidgetUtil.isLauncherSupportMoreWidget(MiraFenApplication.getApplication())) {
                WidgetDownloadHelper.INSTANCE.refreshDownloads();
                WidgetDownloadHelper.INSTANCE.reportDownloadingWidgets();
            }
        });
    }

    /**
     * Null until SystemUI attaches its window.
     */
    public ISystemUIOverlayCallback getSystemUIOverlayCallback() {
        return mSystemUICallback;
    }

    /**
     * This is a plain store with no extra work, unlike the launcher setter. Passing null makes the
     * getter return null again.
     */
    public void setSystemUIOverlayCallback(ISystemUIOverlayCallback systemUICallback) {
        this.mSystemUICallback = systemUICallback;
    }
}
