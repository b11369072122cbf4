/*
 * Connects an ad's download-notification LiveData to an AdDownloadView and routes clicks on that
 * view. The builder collects the view, lifecycle owner, ad data and callback; the private
 * constructor looks up the LiveData for the download info, then wires the view's listeners and
 * asks AppDownloadManager whether downloading is supported. After registerObserver, each accepted
 * notify item updates currentStatus and notifyItem, and updateButtonText turns that status into
 * progress or a label on the view. A click then goes through an unlock step,
 * ImmersiveAdHelper.dealButtonClick or the app store, and on those paths the AdActionHandler is
 * told; unregisterObserver removes the same observer instance.
 */
package com.quadedor.news.ad.download.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.quadedor.news.ad.download.view.notify.KNAdNotifyItem;
import com.quadedor.news.ad.download.view.notify.KNAdNotifyLiveData;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.ClickThrottleUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.PackageUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;

import app.ad.config.AdItemHelper;
import app.ad.config.ImmersiveAdHelper;
import app.log4.AppContextHolder;
import app.log4.HostManager;
import app.log4.LogUtil2;
import app.ad.download.AdActionHandler;
import install.AdInstallChecker;
import app.ad.notify.AdNotifyManager;
import app.common.state.UnlockSceneBundleBuilder;
import app.store.AdItemData;
import app.store.AdItemHolder;
import app.store.AppDownloadManager;
import app.unlock.UnlockListener;

/**
 * Instances come only from AdNotifyBinderBuilder.build(), since both constructors are private.
 */
public final class AdNotifyViewBinder {
   /**
    * Receives every progress and label update; when it is null, setupBinding returns early and no
    * click listeners are attached.
    */
   private AdDownloadView viewCallback;
    /**
     * Ad holder read for the deep-link flag, dldStyle, app name and button colour; it is public,
     * so callers can read or replace it after building.
     */
    public AdItemHolder adItem;
    private LifecycleOwner lifecycleOwner;
    private KNAdNotifyLiveData liveData;
    private Observer<KNAdNotifyItem> notifyObserver;

    /**
     * Latest item accepted by onNotifyItemChanged; getProgressPercent reads its sizes and may
     * write totalSize into it.
     */
    private KNAdNotifyItem notifyItem;

    /**
     * Status of the last accepted item; it stays -1 until the first item arrives, which
     * updateButtonText treats as no change and bindClickEvent treats as needing the unlock step.
     */
    private int currentStatus = -1;

    /**
     * Written only by the AppDownloadManager.checkSupport callbacks; false until one of them runs,
     * and it decides whether a click goes to bindClickEvent or to openAppOrStore.
     */
    private boolean canDownload = false;
    private String trackingTag;
    private AdNotifyStatusListener statusListener;

    private AdItemData downloadInfo;
    private String appUrl;
    /**
     * Taken from adItem.label in setupBinding and passed into the unlock bundle and every ad
     * request built on click.
     */
    private String packageName;
    private AdActionHandler callback;
    /**
     * Last clicked view, recorded in onViewClicked; its Context is what dealButtonClick and
     * openAppStore are given.
     */
    private View boundView;

    /**
     * Method references kept as final fields, so the view receives one stable listener instance
     * each.
     */
    private final View.OnClickListener clickListener = this::onViewClicked;
    private final View.OnClickListener deleteClickListener = AdNotifyViewBinder::onDeleteClicked;

    private AdNotifyViewBinder() {
    }

    /**
     * Collects the constructor inputs; setters return the builder for chaining, unset fields stay
     * null, and each build() call makes a new binder that looks up the LiveData and checks
     * download support again.
     */
    public static class AdNotifyBinderBuilder {
        LifecycleOwner lifecycleOwner;
        AdDownloadView viewCallback;
        AdItemData downloadInfo;
        AdItemHolder adItemParam;
        String appUrl;
        AdActionHandler callback;
        String trackingTag;
        AdNotifyStatusListener statusListener;

        public AdNotifyBinderBuilder setAdItem(AdItemHolder adItem) {
            this.adItemParam = adItem;
            return this;
        }

        public AdNotifyBinderBuilder setAppUrl(@NonNull String url) {
            this.appUrl = url;
            return this;
        }

        public AdNotifyViewBinder build() {
            return new AdNotifyViewBinder(this);
        }

        public AdNotifyBinderBuilder setDownloadInfo(@NonNull AdItemData downloadInfo) {
            this.downloadInfo = downloadInfo;
            return this;
        }

        public AdNotifyBinderBuilder setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public AdNotifyBinderBuilder setViewCallback(@NonNull AdDownloadView viewCallback) {
            this.viewCallback = viewCallback;
            return this;
        }

        public AdNotifyBinderBuilder setStatusListener(AdNotifyStatusListener statusListener) {
            this.statusListener = statusListener;
            return this;
        }

        public AdNotifyBinderBuilder setCallback(AdActionHandler callback) {
            this.callback = callback;
            return this;
        }

        public AdNotifyBinderBuilder setTrackingTag(String trackingTag) {
            this.trackingTag = trackingTag;
            return this;
        }
    }

    /**
     * Needs a lifecycle owner; the observer is created once and reused, so unregisterObserver
     * later removes exactly what was added. Without a LiveData for the download info nothing is
     * observed.
     */
    public void registerObserver() {
        if (lifecycleOwner == null) {
            return;
        }
        if (notifyObserver == null) {
            notifyObserver = this::onNotifyItemChanged;
        }
        if (liveData != null) {
            liveData.observe(lifecycleOwner, notifyObserver);
        }
    }

    /**
     * Needs both the LiveData and the observer, so calling it before registerObserver does
     * nothing.
     */
    public void unregisterObserver() {
        if (liveData != null && notifyObserver != null) {
            liveData.removeObserver(notifyObserver);
        }
    }

    private AdNotifyViewBinder(AdNotifyBinderBuilder builder) {
        this.lifecycleOwner = builder.lifecycleOwner;
        this.viewCallback = builder.viewCallback;
        // The LiveData is looked up from the builder before any field is assigned, so it depends
        // only on the download info passed in.
        this.liveData = AdNotifyManager.getNotifyLiveData(getDownloadInfoFrom(builder));
        this.downloadInfo = builder.downloadInfo;
        this.adItem = builder.adItemParam;
        this.appUrl = builder.appUrl;
        this.callback = builder.callback;
        this.trackingTag = builder.trackingTag;
        this.statusListener = builder.statusListener;
        // Runs last because it reads viewCallback, adItem, appUrl and liveData, all assigned
        // above.
        setupBinding();
    }

    /**
     * Runs on a click once downloading is supported. For status 3, 4 or 8 it checks whether
     * downloadInfo's package is installed: if so and a view was clicked, the ad request goes to
     * ImmersiveAdHelper.dealButtonClick. The callback is invoked on every branch.
     */
    private void bindClickEvent() {
        LogUtil2.info("KNAdNotifyViewBinding", "bindClickEvent");
        // 状态 3、4、8 以外需先解锁，解锁成功后再回调
        if (currentStatus != 3 && currentStatus != 4
                && currentStatus != 8) {
            // Unlock event 1001 with a bundle built from packageName and trackingTag; the listener
            // only defines a success handler.
            HostManager.getInstance().unlockEvent(1001,
                    new UnlockListener() {
                        @Override
                        public void onUnlockSuccess(Bundle extraData) {
                            LogUtil2.info("KNAdNotifyViewBinding",
                                    "onUnlockSuccess");
                            // On success the callback receives the unlock extras, and
                            // liveData.unregisterListener() is called after it.
                            if (callback != null) {
                                callback.onAdAction(adItem,
                                        viewCallback, appUrl, extraData);
                            }

                            if (liveData != null) {
                                liveData.unregisterListener();
                            }
                        }
                    },
                    UnlockSceneBundleBuilder.getInstance()
                            .putUnlockParams(new Bundle(),
                                    1,
                                    packageName, true),
                    trackingTag);
            // Invoked straight away with null extras, independent of the unlock outcome.
            if (callback != null) {
                callback.onAdAction(adItem, viewCallback, appUrl, null);
            }
        } else {
            // A null downloadInfo is handled like an app that is not installed, so only the
            // callback runs.
            if (downloadInfo == null
                    || !PackageUtils.isAppInstalled(AppContextHolder.getAppContext(), downloadInfo.packageName)) {
                if (callback != null) {
                    callback.onAdAction(adItem, viewCallback, appUrl, null);
                }
            } else {
                if (boundView != null) {
                    ImmersiveAdHelper.dealButtonClick(boundView.getContext(), appUrl,
                            AdItemHelper.createAdRequestWithSource(appUrl, packageName,
                                    1, trackingTag));
                }

                if (callback != null) {
                    callback.onAdAction(adItem, viewCallback, appUrl, null);
                }
            }
        }
    }

    /**
     * Maps currentStatus to a label and, for download statuses, a progress value. For example
     * status 9 pushes the progress and then the continue string, while statuses 1 and 10 push
     * progress only and then call setShowContent with a null label. Unknown statuses, including
     * the initial -1, change nothing.
     */
    private void updateButtonText() {
        // Never reassigned, so the colour passed on is null unless bottomButtonRgb applies.
        String bottomColor = null;
        int progress = getProgressPercent();
        String content = null;
        boolean isUpdate = true;
        switch (currentStatus) {
            case 3:
            case 4:
            case 8:
                // The detail string is chosen only when the ad has a deep link whose status is 1;
                // any missing link in that chain falls back to the open-now string.
                if (adItem != null && adItem.adItem != null
                        && adItem.adItem.deepLink != null
                        && adItem.adItem.deepLink.status == 1) {
                    content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_open_detail);
                } else {
                    content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_open_now);
                }
                break;
            case 2:
                content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_installing);
                break;
            case 1:
            case 10:
                updateProgress(progress);
                break;
            case 0:
            case 16:
                updateProgress(progress);
                // Prefers the server-provided installText; a null downloadInfo or an empty text
                // both use the install-now string.
                if (downloadInfo == null) {
                    content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_install_now);
                } else {
                    if (!TextUtils.isEmpty(downloadInfo.installText)) {
                        content = downloadInfo.installText;
                    } else {
                        content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_install_now);
                    }
                }
                break;
            case 9:
            case 13:
                updateProgress(progress);
                content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_continue);
                break;
            case 6:
                updateProgress(progress);
                content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_redownload);
                break;
            case 5:
                updateProgress(progress);
                content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_reinstall);
                break;
            case 7:
            case 15:
                updateProgress(progress);
                content = ResourceUtils.getStringSafe(R.string.kn_ad_string_download_waiting);
                break;
            default:
                isUpdate = false;
                break;
        }
        // Skipped when the ad has no appInfo, because the app name is required; the updateProgress
        // calls above have the same guard.
        if (isUpdate && viewCallback != null) {
            if (adItem == null || adItem.adItem == null || adItem.adItem.appInfo == null){
                return;
            }
            // The colour sent is appInfo.bottomButtonRgb when AdInstallChecker allows it,
            // otherwise null.
            boolean shouldUseBottomButtonRgb = AdInstallChecker.shouldUseBottomButtonRgb(adItem.adItem);
            viewCallback.setShowContent(currentStatus, content, adItem.adItem.appInfo.name,
                    shouldUseBottomButtonRgb ? adItem.adItem.appInfo.bottomButtonRgb : bottomColor);
        }
    }

    /**
     * Pushes a percent to the view together with the app name; does nothing without a view or
     * appInfo, and picks the colour the same way as updateButtonText.
     */
    private void updateProgress(int progress) {
        if (viewCallback == null) {
            return;
        }
        if (adItem == null || adItem.adItem == null
                || adItem.adItem.appInfo == null) {
            return;
        }
        boolean shouldUseBottomButtonRgb = AdInstallChecker.shouldUseBottomButtonRgb(adItem.adItem);
        String color = null;
        viewCallback.setProgress(progress, adItem.adItem.appInfo.name,
                shouldUseBottomButtonRgb ? adItem.adItem.appInfo.bottomButtonRgb : color);
    }

    private AdItemData getDownloadInfoFrom(AdNotifyBinderBuilder builder) {
        return builder.downloadInfo;
    }

    /**
     * Converts notifyItem sizes to a percent, and gives 0 when no item has arrived. A total of 0
     * uses the item's own progress; otherwise, for example currentSize 30 and totalSize 120, it
     * yields 100 * 30 / 120 = 25, multiplied in long arithmetic before the int cast.
     */
    private int getProgressPercent() {
        if (notifyItem == null) {
            return 0;
        }
        int progress = 0;
        // A total of -1 is replaced with downloadInfo.totalSize and 0 is returned for this update;
        // later calls on the same item then use the copied total.
        if (notifyItem.totalSize == -1) {
            notifyItem.totalSize = downloadInfo.totalSize;
        } else if (notifyItem.totalSize == 0) {
            progress = notifyItem.progress;
        } else {
            progress = ((int) (100L * notifyItem.currentSize / notifyItem.totalSize));
        }
        return progress;
    }

    /**
     * Unless the JSON-encode strategy flag is on, appUrl is replaced by the ad serialised with
     * JsonUtils2, so the builder's URL survives only then or when there is no ad. The final appUrl
     * goes to the LiveData with the ad, the listeners are attached, and download support is
     * queried to set canDownload.
     */
    private void setupBinding() {
        if (viewCallback == null) {
            return;
        }

        if (adItem != null && adItem.adItem != null) {
            if (!StrategyConfigManager.getInstance().isKnAnrAdJsonEncode()) {
                this.appUrl = JsonUtils2.toJson(adItem.adItem);
            }
            packageName = adItem.label;
        }
        if (this.liveData != null) {
            this.liveData.setAdId(adItem, appUrl);
        }
        viewCallback.setOnClickListener(clickListener);
        viewCallback.setOnDeleteClickListener(deleteClickListener);
        AppDownloadManager.getInstance().checkSupport(this::onDownloadEnabledChanged);
    }

    /**
     * True only for an enabled ad whose dldStyle is 2; such clicks stop in onViewClicked right
     * after the status listener is told.
     */
    private boolean isDirectDeepLink() {
        if (adItem == null) {
            return false;
        }
        if (!adItem.enabled) {
            return false;
        }
        if (adItem.adItem == null) {
            return false;
        }
        return adItem.adItem.dldStyle == 2;
    }

    /**
     * Drops repeats: an item with the same status as the last one is ignored, except status 1,
     * which keeps passing so progress can advance. For example 9 then 9 updates once, while 1 then
     * 1 updates twice.
     */
    private void onNotifyItemChanged(KNAdNotifyItem item) {
        if (item == null) {
            return;
        }
        if (currentStatus != 1
                && currentStatus == item.status) {
            return;
        }
        currentStatus = item.status;
        notifyItem = item;
        updateButtonText();
    }

    /**
     * Both checkSupport callbacks only record the flag and return false.
     */
    private boolean onDownloadEnabledChanged(boolean isEnabled) {
        canDownload = isEnabled;
        return false;
    }

    private boolean onPendingStateChanged(boolean isEnabled) {
        canDownload = isEnabled;
        return false;
    }

    /**
     * Records the view, drops clicks that ClickThrottleUtils.isTooFast(200) reports, tells the
     * status listener whether the ad is a direct deep link, and stops there if it is. Otherwise it
     * routes by canDownload, then queries support again so the next click sees a fresh value.
     */
    private void onViewClicked(View view) {
        // Stored before the throttle check, so even a dropped click updates boundView.
        boundView = view;
        if (ClickThrottleUtils.isTooFast(200)) {
            return;
        }

        boolean isDirectLink = isDirectDeepLink();
        if (statusListener != null) {
            statusListener.onDownloadIntercepted(isDirectLink);
        }

        if (isDirectLink) {
            return;
        }
        if (canDownload) {
            bindClickEvent();
        } else {
            openAppOrStore();
            LogUtil2.info("KNAdNotifyViewBinding", "not isSupportDownload");
        }
        AppDownloadManager.getInstance().checkSupport(this::onPendingStateChanged);
    }

    private static void onDeleteClicked(View view) {

    }

    /**
     * Used when downloading is not supported: an installed package goes to dealButtonClick,
     * otherwise the app store is opened through ImmersiveJumpUtil, and the callback follows either
     * way. Expects downloadInfo to be set, since its packageName is read directly.
     */
    private void openAppOrStore() {
        if (PackageUtils.isAppInstalled(AppContextHolder.getAppContext(), downloadInfo.packageName)) {
            if (boundView != null) {
                ImmersiveAdHelper.dealButtonClick(boundView.getContext(), appUrl,
                        AdItemHelper.createAdRequestWithSource(appUrl,
                                packageName, 1, trackingTag));
            }
        } else {
            if (boundView != null && boundView.getContext() != null) {
                ImmersiveJumpUtil.openAppStore(boundView.getContext(), appUrl,
                        true, AdItemHelper.createAdRequestWithSource(appUrl,
                                packageName, 1, trackingTag));
            }
        }

        if (callback != null) {
            callback.onAdAction(adItem, viewCallback,
                    appUrl, null);
        }
    }

    /**
     * Optional hook whose default does nothing; implementers override it to learn the deep-link
     * result of each click that passes the throttle.
     */
    public interface AdNotifyStatusListener {
        default void onDownloadIntercepted(boolean directDeepLink) {
        }
    }
}
