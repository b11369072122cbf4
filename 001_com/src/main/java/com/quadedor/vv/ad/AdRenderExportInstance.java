/*
 * Lazily created singleton that forwards every AdExportListener call to a delegate supplied
 * through init, returning a fixed default (false, an empty string, null or 1) or doing nothing
 * while no delegate is set. init stores the context in AppContextHolder and keeps the delegate
 * before looking at the config bean, so forwarding works even when the bean is null. Only a
 * non-null bean sets the media type, and only one with isTrustAd true also pushes its gray config
 * and starts the ad SDK. unlockEventCallBack is the one method with its own logic: in locked mode
 * it answers the callback itself.
 */
package com.quadedor.vv.ad;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.model.UgcAdsSdkConfigBean;
import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.ads.api.IActionDismiss;

import r7.AdExportListener;

import s7.AdSdkSettings;
import appcontext.AppContextHolder;

import v7.AdUnlockCallback;

import y7.AdSdkInitializer;

@Keep
public class AdRenderExportInstance implements AdExportListener {


    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    private static volatile AdRenderExportInstance sInstance;
    /**
     * Assigned only by init; until then it is null and each override falls back to its default.
     */
    private AdExportListener adExportListener;

    public static AdRenderExportInstance getInstance() {
        // The first check avoids taking the lock on every call; the second, inside the lock, stops
        // two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (AdRenderExportInstance.class) {
                if (sInstance == null) {
                    sInstance = new AdRenderExportInstance();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean canSupportAggregateAdFlag() {
        if (adExportListener != null) {
            return adExportListener.canSupportAggregateAdFlag();
        }
        return false;
    }

    @Override
    public String getAppDpSource() {
        // With no delegate this returns an empty string, unlike getNoUnlockOptions and
        // getUgcSdkActionDismissWrapper, which return null.
        if (adExportListener == null) {
            return "";
        }
        return adExportListener.getAppDpSource();
    }


    @Override
    public String getNoUnlockOptions() {
        if (adExportListener != null) {
            return adExportListener.getNoUnlockOptions();
        }
        return null;
    }

    @Override
    public IActionDismiss getUgcSdkActionDismissWrapper(String s) {
        if (adExportListener != null) {
            return adExportListener.getUgcSdkActionDismissWrapper(s);
        }
        return null;
    }

    @Override
    public int getUnLockStatus() {
        if (adExportListener != null) {
            return adExportListener.getUnLockStatus();
        }
        // Without a delegate the unlock status defaults to 1.
        return 1;
    }

    @Override
    public void hideNavBar(Context context) {
        if (adExportListener != null) {
            adExportListener.hideNavBar(context);
        }
    }


    @Override
    public boolean isLocked() {
        if (adExportListener != null) {
            return adExportListener.isLocked();
        }
        return false;
    }

    @Override
    public void notifyAdStartDownload(String source, String adId) {
        if (adExportListener == null) {
            return;
        }
        adExportListener.notifyAdStartDownload(source, adId);
    }

    @Override
    public void onAdMonitorSendRequestServer(String adId, String reqId) {
        if (adExportListener != null) {
            adExportListener.onAdMonitorSendRequestServer(adId, reqId);
        }
    }

    @Override
    public void onSingleDelayEvent(String eventId, Object event) {
        if (adExportListener != null) {
            adExportListener.onSingleDelayEvent(eventId, event);
        }
    }

    @Override
    public void onTraceImmediateEvent(String eventId, Object event) {
        if (adExportListener != null) {
            adExportListener.onTraceImmediateEvent(eventId, event);
        }
    }

    @Override
    public void unlockEvent() {
        if (adExportListener != null) {
            adExportListener.unlockEvent();
        }
    }

    @Override
    public void unlockEventCallBack(Context context, AdUnlockCallback adUnlockCallback) {
        // In locked mode with a non-null callback, the result -1 with null payloads is delivered
        // at once and the delegate is never consulted; a null callback in locked mode falls
        // through to the delegate.
        if (UgcSdkUnifyAdUtils.isLockedMode() && adUnlockCallback != null) {
            adUnlockCallback.onResult(-1, null, null);
            return;
        }
        if (adExportListener != null) {
            adExportListener.unlockEventCallBack(context, adUnlockCallback);
        }
    }

    public void init(Context context, UgcAdsSdkConfigBean ugcAdsSdkConfigBean, AdExportListener listener) {
        // Context and delegate are stored before the null check, so a null config still enables
        // forwarding but skips all SDK setup.
        AppContextHolder.setContext(context);
        adExportListener = listener;
        if (ugcAdsSdkConfigBean == null) {
            return;
        }
        AdSdkSettings.setMediaType(ugcAdsSdkConfigBean.mediaType);
        if (ugcAdsSdkConfigBean.isTrustAd) {
            KxkAdConfigManager.getInstance().setGrayConfig(ugcAdsSdkConfigBean.adConfigOutput);
            // The cast means the context must be an Application whenever isTrustAd is true,
            // otherwise a ClassCastException is thrown; the gray config is already stored when
            // this runs.
            AdSdkInitializer.init((Application) context, ugcAdsSdkConfigBean);
        }
    }
}
