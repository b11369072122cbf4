/*
 * Asks the package manager whether the ad's app is installed and pushes the answer to the button
 * and, when one is set, to the immersive listener. registerDownload turns refreshing on and
 * refreshes at once. unregisterDownload only stops later refreshDownloadState calls and leaves the
 * button as it was last set. Nothing in this class reacts to installs by itself, so
 * refreshDownloadState has to be called again whenever the app may have been installed or removed.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadedor.vv.ad.listener.ImmersiveListener;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.AdDownLoadButton;

/**
 * Keeps an ad's download button in step with the ad's app: while registered, an installed app
 * shows the button finished (state 4), any other the button reset (state 1); the state is also
 * handed to the button's real-state callback (4 installed, 0 not).
 */
public class AdDownloadButtonHelper {
    private final AdsItem adsItem;
    private final AdDownLoadButton button;
    private final String from;
    private ImmersiveListener immersiveListener;
    private boolean registered;

    public AdDownloadButtonHelper(AdsItem adsItem, AdDownLoadButton button, String from) {
        this.adsItem = adsItem;
        this.button = button;
        this.from = from;
    }

    public void setImmersiveListener(ImmersiveListener immersiveListener) {
        this.immersiveListener = immersiveListener;
    }

    public void registerDownload() {
        registered = true;
        refreshDownloadState();
    }

    public void unregisterDownload() {
        registered = false;
    }

    public void refreshDownloadState() {
        // Calls made before registerDownload or after unregisterDownload change nothing.
        if (!registered) {
            return;
        }
        // The lookup uses the button's context, so the button must not be null.
        boolean installed = isInstalled(button.getContext(), getPackageName());
        button.setState(installed ? 4 : 1);
        button.realStateCallBack(installed ? 4 : 0);
        if (immersiveListener != null) {
            // The listener gets the same code as realStateCallBack, for example 0 when the package
            // is not found, and not the button's 1.
            immersiveListener.onStatusChanged(installed ? 4 : 0);
        }
    }

    private String getPackageName() {
        // Uses the appInfo package when appInfo exists and its package is non-empty. Otherwise it
        // falls back to the item's packageName, which may itself be empty.
        if (adsItem.appInfo != null && !TextUtils.isEmpty(adsItem.appInfo.appPackage)) {
            return adsItem.appInfo.appPackage;
        }
        return adsItem.packageName;
    }

    private static boolean isInstalled(Context context, String packageName) {
        // A missing context or an empty name counts as not installed without asking the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks only for basic info. NameNotFoundException is the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
