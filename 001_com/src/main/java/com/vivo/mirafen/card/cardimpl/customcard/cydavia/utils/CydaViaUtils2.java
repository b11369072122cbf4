/*
 * Turns quick-service entries (CydaViaInfo) into icons, labels and launches. Rendering starts at
 * setIconAndName. It picks an icon source by entry type: a bundled drawable, an image URL, or the
 * package manager. It also picks a title, and it caches app icons and labels in the static
 * iconCache and nameCache under each entry's app key. Clicks enter through onQuickServiceClick,
 * which shows a removal dialog for withdrawn entries or hands off to the ad, game, deeplink or
 * native handler; those handlers post the click on the event bus through reportClick. The
 * remaining helpers query and delete rows behind ProviderUris.QUICK_SERVICES_URI, check helper
 * apps' manifest meta-data for feature flags, and compute grid spacing.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceConfig;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaIconView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.RecyclerViewRef;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.api.INewsModuleService;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.mirafen.news.model.config.DialogInfo;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.JumpUtils2;
import com.vivo.mirafen.utils.common.BitmapUtils;
import com.vivo.mirafen.utils.common.DeviceUtils;
import com.vivo.mirafen.utils.common.ReflectUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import app.display3.DisplayUtils;
import app.event.AppletFlagState;
import eventbus.EventBus2Holder;
import app.resource.HandlerHolder;
import app.http.NetworkManager;
import app.imageloader.ImageLoaderFactory;
import image.loader2.ImageRequestBuilder;
import image.loader2.LoadResultListener;
import app.log.AppLog;
import quickpay.QuickpayManager;
import app.threading.HeavyWorkerThread;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CydaViaUtils2 {
    private static final String TAG = "CydaViaUtils";
    /**
     * Looked up once when the class loads, and every launch path below goes through it. If no
     * service is registered under "mainapp" by then, the first use fails with a
     * NullPointerException.
     */
    private static IMainAppModuleService mainAppService = ((IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp"));
    /**
     * App labels keyed by CydaViaInfo.getKeyForApp(). setIconName fills it for type 100 and the
     * extra types, and reads it before any label lookup. Blank values count as misses.
     */
    public static final ConcurrentHashMap<String, String> nameCache = new ConcurrentHashMap<>();
    /**
     * Resolved on the first ad click in clickAdFunction and reused by later clicks.
     */
    private static INewsModuleService newsService = null;
    public static boolean pendingFlag = false;
    /**
     * Chooses how types 500 and 501 start in clickNativeFunction. When true, the launch goes
     * through IntentLauncher and startQuickPay is posted as a fallback 500 ms later. When false,
     * startQuickPay is called directly.
     */
    public static boolean quickPayEnabled = true;
    /**
     * Rendered app icons, keyed the same way as nameCache. loadAppIcon writes it from the worker
     * handler thread and reads it on the caller's thread. Only clearIconCache empties it.
     */
    public static final ConcurrentHashMap<String, Bitmap> iconCache = new ConcurrentHashMap<>();

    /**
     * Returns true only when the row for this type has enabled == 1, serviceState == 1 and
     * available == 0. Example: 1, 1, 0 gives true; available 1 gives false. Each row overwrites
     * all three flags, so with several rows the last one decides. A null or empty cursor returns
     * false. An exception keeps whatever flags were read before it.
     */
    public static boolean isQuickServiceReady(Context context, long id) {
        boolean isUnAdded = false;
        boolean isServiceState = false;
        boolean isAvailable = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.QUICK_SERVICES_URI, new String[]{"enabled", "serviceState", "available"}, "type=?", new String[]{String.valueOf(id)}, null);
            // Returning here still runs the finally block, so closeQuietly is called on this path
            // as well.
            if (cursor == null || cursor.getCount() == 0) {
                AppLog.debugLegacy(TAG, "query db error");
                return false;
            }
            // getColumnIndexOrThrow throws if the provider lacks a column. The catch below turns
            // that into the default false result.
            int enabledIndex = cursor.getColumnIndexOrThrow("enabled");
            int serviceStateIndex = cursor.getColumnIndexOrThrow("serviceState");
            int availableIndex = cursor.getColumnIndexOrThrow("available");
            while (cursor.moveToNext()) {
                if (cursor.getInt(enabledIndex) == 1) {
                    isUnAdded = true;
                } else {
                    isUnAdded = false;
                }
                if (cursor.getInt(serviceStateIndex) == 1) {
                    isServiceState = true;
                } else {
                    isServiceState = false;
                }
                if (cursor.getInt(availableIndex) == 0) {
                    isAvailable = true;
                } else {
                    isAvailable = false;
                }
                AppLog.debugLegacy(TAG, "query ok, id = " + id + ", and isUnAdded = " + isUnAdded + " isServiceState " + isServiceState + " isAvailable " + isAvailable);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query card position error", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return isUnAdded && isServiceState && isAvailable;
    }

    /**
     * Reports whether a feature type can run on this device; any type not listed reaches the
     * default case and counts as supported. Type 1 needs a resolvable wallet deeplink. Type 504
     * needs a scanner meta-data flag. Types 506 and 515 accept either of two vtouch/scanner
     * checks. Types 509/510 need a cloned package. Types 511/512 need only an installed package.
     * Types 513 and 516-519 rely on wallet NFC meta-data, with device-level swing checks tried
     * first for 516-518.
     */
    public static boolean isDorroRiaSupported(int iconType, Context context) {
        if (iconType == 1) {
            return BaseUtils.isIntentResolvable("vivowallet://com.vivo.wallet/livingpayment/flowrecharge_activity?source=com.vivo.mirafen&channelId=1564492543&page=Jovi&type=2", "com.vivo.wallet", context);
        } else if (iconType == 504) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // The manifest meta-data flag must be present and true. A missing scanner package
                // throws NameNotFoundException, which is logged and reported as unsupported.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.vivo.scanner", 128);
                if (applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.getBoolean("vivo.scan.suport.pailigou", false)) {
                    return false;
                }
                return true;
            } catch (PackageManager.NameNotFoundException e3) {
                AppLog.errorWithThrowable(TAG, "vivo.scan.suport.pailigou error", e3);
                return false;
            }
        } else if (iconType == 506) {
            // Both checks are always evaluated, and either one being true is enough.
            boolean analysisCameraSupported = isVtouchAnalysisCameraSupported(context);
            boolean visionSupported = isVtouchVisionSupported(context, "examination_questions");
            return analysisCameraSupported || visionSupported;
        }
        switch (iconType) {
            case 509:
            case 510:
                return DualInstanceUtils.isPackageCloned(context, "com.tencent.mm");
            case 511:
                try {
                    // Only installation is tested here. getApplicationInfo throws when the package
                    // is absent, and any exception means unsupported.
                    context.getPackageManager().getApplicationInfo("com.eg.android.AlipayGphone", 8192);
                    return true;
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "isDorroRiaSupport parse ali bus error", e);
                    return false;
                }
            case 512:
                try {
                    context.getPackageManager().getApplicationInfo("com.tencent.mm", 8192);
                    return true;
                } catch (Exception e2) {
                    AppLog.error(TAG, "isDorroRiaSupport parse wechat bus error: " + e2.getMessage());
                    return false;
                }
            case 513:
                // A null key makes isWalletNfcSupported check only the nfc and swing flags and the
                // eSE property.
                return isWalletNfcSupported(context, null);
            case 515: {
                boolean objectSupported = isScannerObjectSupported(context);
                boolean visionSupported = isVtouchVisionSupported(context, "common");
                return objectSupported || visionSupported;
            }
            case 516:
                // A built-in swing wallet is accepted without looking at wallet meta-data.
                if (SystemPropertyUtil2.isWalletSwingBuiltIn()) {
                    return true;
                }
                return isWalletNfcSupported(context, "com.vivo.wallet.support.typeswing");
            case 517:
                // All four device conditions must hold, including a swing service version of at
                // least 101. Otherwise the wallet's swing meta-data decides.
                if (DeviceUtils.hasSwingFeature() && DeviceUtils.isSwingServiceReady(context) && DeviceUtils.getSwingLevel() >= 1 && DeviceUtils.getSwingServiceVersion(context) >= 101) {
                    return true;
                }
                return isWalletNfcSupported(context, "com.vivo.wallet.support.typeswing");
            case 518:
                // With the eSE property set to "true", the wallet meta-data alone decides.
                // Otherwise a built-in swing wallet, or a wallet version code above 29000, is
                // enough. Example: no eSE, not built in, version code 29001 gives true; 29000
                // gives false.
                if (TextUtils.equals("true", SystemPropertyUtil2.getEseSupport())) {
                    return isWalletNfcSupported(context, "com.vivo.wallet.support.typeswing");
                }
                if (SystemPropertyUtil2.isWalletSwingBuiltIn()) {
                    return true;
                }
                return BaseUtils.getPackageVersionCode(context, "com.vivo.wallet") > 29000;
            case 519:
                return isWalletNfcSupported(context, "com.vivo.wallet.support.typeswing");
            default:
                return true;
        }
    }

    /**
     * Shows the install dialog only when the APK file exists on the device. A missing file is only
     * logged, so the click then produces nothing visible.
     */
    private static void installFromApk(Context context, String apkPath, String message) {
        if (!new File(apkPath).exists()) {
            AppLog.warn(TAG, "apk does not exist, apkPath: " + apkPath);
        } else {
            QuickServiceManager.INSTANCE.showApkInstallDialog(context, apkPath, message);
        }
    }

    /**
     * Uses the generic install-confirm string as the dialog title. Callers pass their per-feature
     * hint string in the appName slot.
     */
    private static void showInstallHint(Context context, CydaViaInfo cydaViaInfo, String appPkg, String appName) {
        showInstallDialog(context, cydaViaInfo, appPkg, appName, context.getResources().getString(R.string.card_install_confirm));
    }

    private static void showInstallDialog(Context context, CydaViaInfo appInfo, String appPkg, String appName, String appStoreTitle) {
        QuickServiceManager.INSTANCE.showStoreJumpDialog(context, appPkg, appName, appStoreTitle);
    }

    /**
     * Parses the deeplink as an intent URI and starts it on display 0. The package is pinned only
     * when pkg is non-empty and contains a dot; otherwise the system may pick any matching
     * handler. Any failure returns false, including an unparseable URI or no matching activity.
     * clickDeeplinkFunction records that as status 0 with reason 12.
     */
    private static boolean jumpByDeeplink(String deeplink, String pkg, Context context) {
        try {
            Intent deeplinkIntent = Intent.parseUri(deeplink, 0);
            if (!TextUtils.isEmpty(pkg) && pkg.contains(".")) {
                deeplinkIntent.setPackage(pkg);
            }
            // setFlags replaces every flag, including any that Intent.parseUri read from the URI
            // itself.
            deeplinkIntent.setFlags(268468224);
            ActivityOptions opts = ActivityOptions.makeBasic();
            // Puts the launch on display 0, wherever the calling context is shown.
            opts.setLaunchDisplayId(0);
            context.startActivity(deeplinkIntent, opts.toBundle());
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump deeplink error", e);
            return false;
        }
    }

    public static void startHybridApp(Context context, String packageName, String appUri, String trackId) {
        if (appUri != null && appUri.contains("hap://app/")) {
            appUri = appUri.substring(appUri.indexOf(packageName) + packageName.length());
        }
        AppLog.debugLegacy(TAG, "path done: " + appUri);
        Request request = new Request("startHybridApp");
        request.addParam("packageName", packageName);
        request.addParam("path", appUri);
        request.addParam("type", trackId);
        request.addParam("mode", 4);
        Hybrid.Callback callback = new Hybrid.Callback() {
            @Override
            public void callback(int responseCode, String param) {
                if (responseCode != 0) {
                    AppLog.error(CydaViaUtils2.TAG, "jump to hybrid page fail, responseCode: " + responseCode + ", responseJson: " + param);
                }
            }
        };
        AppLog.info(TAG, "start applet page, packageName: " + packageName);
        mainAppService.startHybrid(context, request, callback, -1, "quick_services");
    }

    /**
     * Opens the settings screen with the bubble and operation extras. An id of -1
     * (newTipCydaViaId or ad_item_id) turns the matching extra into "", so no operation type
     * or id is sent.
     */
    public static void jumpToQuickSettings(Context context, long newTipCydaViaId, long ad_item_id, int ad_screen_show, int operation_flag, String fromStyle, boolean isFromPush, boolean isEditMode) {
        // The bubble style is fixed at 1 and supportScene3 is set on every call, so the settings
        // screen receives both extras no matter which caller opened it.
        AppLog.debugLegacy(TAG, "newTipCydaViaId: " + newTipCydaViaId);
        Intent intent = new Intent();
        intent.setClass(context, QSSettingActivity.class);
        intent.putExtra("bubble_view_id", newTipCydaViaId);
        intent.putExtra("bubble_style", 1);
        intent.putExtra("bubble_tips", fromStyle);
        intent.putExtra("extra_category", operation_flag);
        intent.putExtra("is_from_push", isFromPush);
        intent.putExtra("operation_type", newTipCydaViaId == -1 ? "" : String.valueOf(ad_screen_show));
        intent.putExtra("operation_id", ad_item_id == -1 ? "" : String.valueOf(ad_item_id));
        intent.putExtra("isEditMode", isEditMode);
        intent.setFlags(268468224);
        intent.putExtra("supportScene3", true);
        // Only ActivityNotFoundException is caught here. Any other exception from
        // startToActivityFromDismiss reaches the caller.
        try {
            mainAppService.startToActivityFromDismiss(intent, context, 18, "quick_services");
        } catch (ActivityNotFoundException e) {
            AppLog.info(TAG, "can not jump to setting activity");
        }
    }

    /**
     * Asks the main app to relax its temperature limit with the value 1000. clickNativeFunction
     * runs this on HeavyWorkerThread for two device models before a scan, so the click path does
     * not wait for it.
     */
    private static void relaxTemperatureForScan() {
        mainAppService.relaxTemperatureLimit(1000);
    }

    /**
     * Same call as relaxTemperatureForScan, made before the type-502 launch.
     */
    private static void relaxTemperatureForAlipay() {
        mainAppService.relaxTemperatureLimit(1000);
    }

    /**
     * Builds a JSON payload with the game referrer, the package, scene "1" and this app as writer.
     * It passes the payload as "channel_params" to the provider's "writeChannel" call.
     * acquireUnstableContentProviderClient returns null when no provider matches the URI; the
     * NullPointerException that follows lands in the catch and is only logged.
     * writeGameParamsAsync runs this off the click thread.
     */
    private static void writeGameParams(CydaViaInfo itemInfo, Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_referrer", itemInfo.getGameReferrer());
            jsonObject.put("pkg", itemInfo.getPackageName());
            jsonObject.put("scene", "1");
            jsonObject.put("writer", "com.vivo.mirafen");
            Uri uri = Uri.parse("content://com.vivo.sdkplugin.provider.SmartChannel");
            Bundle bundle = new Bundle();
            bundle.putString("channel_params", jsonObject.toString());
            Bundle call = context.getContentResolver().acquireUnstableContentProviderClient(uri)
                    .call("writeChannel", null, bundle);
            // The provider's reply is optional; only its "message" string is logged.
            if (call != null) {
                AppLog.debugLegacy(TAG, "writeGameParams message:" + call.getString("message"));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "writeGameParams write exception", e);
        }
    }

    /**
     * In dual mode the shortcut intent is skipped and the quick-pay function opens the cloned
     * instance. Otherwise an explicit shortcut-dispatch intent with the offline-wallet launch type
     * is tried. If starting it throws, openWechatApp(false) is used instead.
     */
    public static void launchWechatPayCode(Context context, boolean isDualMode) {
        AppLog.debugLegacy(TAG, "launchWechatPayCode, isDoubleApp: " + isDualMode);
        if (isDualMode) {
            openWechatApp(context, true);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.tencent.mm.ui.ShortCutDispatchAction");
            intent.setPackage("com.tencent.mm");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.ShortCutDispatchActivity"));
            intent.setFlags(268435456);
            intent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_offline_wallet");
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump to wechat paycode error", e);
            openWechatApp(context, false);
        }
    }

    /**
     * Starts quick-pay function -10 for the chosen instance and resumes app switches. Only the
     * non-dual path also opens the main instance through the SDK's openWXApp.
     */
    private static void openWechatApp(Context context, boolean isDualMode) {
        QuickpayManager.create(context).startFunction(-10, isDualMode);
        ReflectUtils.resumeAppSwitches();
        if (!isDualMode) {
            WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false).openWXApp();
        }
    }

    /**
     * The intent form depends on isSupportLaunchAnim: either the shortcut-dispatch action with a
     * scan launch type, or the BIZSHORTCUT action with the scanner extra. Both go through
     * startActivitySafely, so a dual-mode launch targets the cloned user.
     */
    public static void openWechatScan(Context context, boolean isDualMode) {
        AppLog.info(TAG, "open wechat scan");
        if (mainAppService.isSupportLaunchAnim()) {
            Intent intent = new Intent("com.tencent.mm.ui.ShortCutDispatchAction");
            intent.setPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_scan_qrcode");
            intent.setFlags(335544320);
            startActivitySafely(context, intent, isDualMode);
            return;
        }
        Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
        intent.setPackage("com.tencent.mm");
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        startActivitySafely(context, intent, isDualMode);
    }

    /**
     * Loads the entry's icon URL through the app's image loader. The service icon background
     * drawable serves as both the placeholder and the error image.
     */
    public static void loadIcon(final Context context, final ImageView imageView, CydaViaInfo itemInfo, RequestOptions options) {
        LoadResultListener loadResultListener = new LoadResultListener() {
            @Override
            public boolean onLoadingFailed(String uri, @Nullable Exception e) {
                // On failure it posts an AppletFlagState event and shows a toast chosen by network
                // state. With a network available, the toast asks the user to check connections;
                // without one, it says there is no connection.
                AppLog.warn(TAG, "icon onLoadingFailed");
                EventBus2Holder.getDefault().post(new AppletFlagState());
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToastText(context, context.getResources().getString(R.string.network_abnormal_check_connections), 0);
                    return false;
                }
                ToastUtils.showToastText(context, context.getResources().getString(R.string.not_connected_to_network_to_try), 0);
                return false;
            }

            @Override
            public boolean onLoadingSuccess(String uri, Object resource) {
                return false;
            }
        };
        ImageRequestBuilder requestBuilder = ImageLoaderFactory.createImageLoader(context).load(itemInfo.getIconUrl()).apply(options).listener(loadResultListener);
        int iconBackground = R.drawable.quick_services_icon_bg;
        // Using the same drawable for error and placeholder means a failed load leaves the plain
        // background rather than a broken-image marker.
        requestBuilder.error(iconBackground).placeholder(iconBackground).intoImageView(imageView);
    }

    /**
     * Maps a type to the package it needs: 507 needs the calculator package, and 1, 513 and
     * 516-519 need the wallet. Every other type counts as installed.
     */
    public static boolean isAppInstalledForType(int type) {
        if (type == 507) {
            return AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.android.bbkcalculator");
        } else if (type != 513 && type != 516 && type != 517 && type != 518 && type != 519 && type != 1) {
            return true;
        } else {
            return AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.vivo.wallet");
        }
    }

    /**
     * Packs the click into a QuickServiceItem built from newsItem and posts it on the default
     * event bus. Its fields are reused: the jump type goes into sortOrder, the jump URL into
     * iconPath, and the last argument (callers pass a package name) into subtitle. The
     * click-source id goes into rowSpan. Title and package are overwritten only for sources 8 and
     * 9; other sources keep the values built from newsItem.
     */
    public static void reportClick(int id, CydaViaInfo newsItem, String title, String packageName, int jumptype, String jumpUrl, String monitorUrl) {
        QuickServiceItem quickServiceItem = new QuickServiceItem(newsItem);
        if (id == 8 || id == 9) {
            quickServiceItem.setTitle(title);
            quickServiceItem.setPackageName(packageName);
        }
        quickServiceItem.setSortOrder(jumptype);
        quickServiceItem.setIconPath(jumpUrl);
        quickServiceItem.setSubtitle(monitorUrl);
        quickServiceItem.setRowSpan(id);
        EventBus2Holder.getDefault().post(quickServiceItem);
    }

    /**
     * Chooses the icon source by type. Edit entries (type -1), base types and area types use a
     * bundled drawable when the icon URL is empty, and the URL otherwise. Remaining types of 1000
     * or more use the URL. Type 100 and the extra types draw their component's activity icon, but
     * only when a component is set. Any other type is only logged and the view is left unchanged.
     */
    public static void setIcon(final Context context, final ImageView imageView, final CydaViaInfo newsItem, RequestOptions options) {
        boolean isEditType;
        int dismissFlag = newsItem.getType();
        if (dismissFlag == -1) {
            isEditType = true;
        } else {
            isEditType = false;
        }
        final boolean isNightMode = com.torviria.core.utils.VNightModeUtils.isNightMode(context);
        if (isEditType || QuickServiceDataHelper.isBaseType(newsItem.getType()) || QuickServiceDataHelper.isAreaType(newsItem.getType())) {
            AppLog.debugLegacy(TAG, "setIcon cydaViaInfo.getIconUrl() = " + newsItem.getIconUrl() + ", iconType = " + dismissFlag + ", isNightMode = " + isNightMode);
            if (TextUtils.isEmpty(newsItem.getIconUrl())) {
                // Type -1 keeps the manage icon, picked by night mode. Base and area types replace
                // it from their icon tables below.
                int manageNightId = isNightMode ? R.drawable.qs_icon_manage_night : R.drawable.qs_icon_manage;
                if (QuickServiceDataHelper.isBaseType(newsItem.getType())) {
                    // Base types index lifeServiceIcons directly. Area types index
                    // dorroRiaIcons at type - 500, so type 504 uses slot 4.
                    manageNightId = QuickServiceConfig.lifeServiceIcons[dismissFlag];
                } else if (QuickServiceDataHelper.isAreaType(newsItem.getType())) {
                    manageNightId = QuickServiceConfig.dorroRiaIcons[dismissFlag - 500];
                }
                // Captured for the listener: edit entries show the bitmap as loaded, while every
                // other bundled icon goes through BitmapUtils.applyDarkModeFilter.
                final boolean z = isEditType;
                // The request is made with the application context, so it is not tied to the
                // lifecycle of the activity that hosts the view.
                Glide.with(BaseModuleApplication.getApplication()).asBitmap().apply(options).load(manageNightId).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (!z) {
                            imageView.setImageBitmap(BitmapUtils.applyDarkModeFilter(resource, context));
                        } else {
                            imageView.setImageBitmap(resource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
                return;
            }
            loadIcon(context, imageView, newsItem, options);
        } else if (dismissFlag >= 1000) {
            loadIcon(context, imageView, newsItem, options);
        } else if (dismissFlag == 100) {
            if (newsItem.getCompName() != null) {
                loadAppIcon(imageView, context, newsItem, false, options);
            }
        } else if (QuickServiceDataHelper.isExtraType(newsItem.getType())) {
            if (newsItem.getCompName() != null) {
                loadAppIcon(imageView, context, newsItem, true, options);
            }
        } else {
            AppLog.warn(TAG, "set a invalid iconType: " + dismissFlag);
        }
    }

    public static void setIconAndName(Context context, ImageView quickServiceIcon, TextView quickServiceName, final CydaViaInfo cydaViaInfo, RequestOptions options, boolean isWorkDayFirstLoad, final CydaViaIconView cydaViaIconView) {
        // A null entry is logged and skipped. Otherwise icon and label are set independently, and
        // either may complete later on another thread.
        if (cydaViaInfo == null) {
            AppLog.debugLegacy(TAG, "setIconAndName cydaViaInfo is null");
            return;
        }
        AppLog.debugLegacy(TAG, "cydaViaInfo: " + cydaViaInfo.toString());
        setIcon(context, quickServiceIcon, cydaViaInfo, options);
        setIconName(context, quickServiceName, cydaViaInfo, isWorkDayFirstLoad, cydaViaIconView);
    }

    /**
     * A cache hit sets the bitmap synchronously. On a miss, the component's activity icon is drawn
     * on the worker handler at the drawable's intrinsic size. The result is stored in iconCache
     * under the app key and posted back to the view. ReflectUtils.setNightMode(iconView, 0) is
     * applied before either path.
     */
    private static void loadAppIcon(final ImageView iconView, final Context context, CydaViaInfo newsItem, final boolean isExtraType, RequestOptions options) {
        ReflectUtils.setNightMode(iconView, 0);
        final ComponentName componentName = newsItem.getCompName();
        final String iconKey = newsItem.getKeyForApp();

        if (iconCache.containsKey(iconKey) && iconCache.get(iconKey) != null) {
            Bitmap defaultApkIcon = iconCache.get(iconKey);
            AppLog.debugLegacy(TAG, "get cache icon = " + defaultApkIcon + ", iconKey=" + iconKey);
            iconView.setImageBitmap(defaultApkIcon);
            return;
        }

        // Load the icon off the main thread and cache it under the app key
        HandlerHolder.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getActivityIcon throws NameNotFoundException for an unknown component. The
                    // catch only logs it, and the view keeps its current image.
                    Drawable icon = context.getPackageManager().getActivityIcon(componentName);
                    if (icon != null) {
                        // Bitmap.createBitmap throws for a width or height of zero or less. A
                        // drawable that reports no intrinsic size (-1) therefore ends in the catch
                        // as well.
                        Bitmap bitmap = Bitmap.createBitmap(
                            icon.getIntrinsicWidth(),
                            icon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888
                        );
                        Canvas canvas = new Canvas(bitmap);
                        // Bounds must be set before draw; a new drawable's bounds are empty, so
                        // nothing would be painted.
                        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        icon.draw(canvas);

                        // Cached before being shown, so later binds with the same key take the
                        // synchronous path.
                        iconCache.put(iconKey, bitmap);
                        AppLog.debugLegacy(TAG, "Cache icon for key: " + iconKey + " , isExtraType: " + isExtraType);

                        // View.post runs the setImageBitmap on the view's UI thread instead of
                        // this worker thread.
                        iconView.post(new Runnable() {
                            @Override
                            public void run() {
                                iconView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Failed to load app icon for component: " + componentName, e);
                }
            }
        });
    }

    /**
     * Chooses the label text by type, in the order the branches test it. Type -1 gets the manage
     * string. Types of 1000 and up, and base and area types that have a service name, choose as
     * follows: the short name when isShortName is set and it is non-empty; else the long name when
     * isShortName is clear and it is non-empty; else the service name. Example: isShortName false
     * and an empty long name give the service name. Type 1045, and type 100 on a cache miss,
     * resolve asynchronously and return early.
     */
    public static void setIconName(Context context, final TextView iconName, final CydaViaInfo itemInfo, boolean isShortName, final CydaViaIconView cydaViaIconView) {
        CharSequence title = "";
        if (itemInfo.getType() == -1) {
            title = context.getResources().getString(R.string.qs_manage_icon_text);
        } else if (itemInfo.getType() >= 1000) {
            if (!isShortName || TextUtils.isEmpty(itemInfo.getShortName())) {
                if (!isShortName && !TextUtils.isEmpty(itemInfo.getLongName())) {
                    title = itemInfo.getLongName();
                } else {
                    title = itemInfo.getServiceName();
                }
            } else {
                title = itemInfo.getShortName();
            }
            // Type 1045 discards the name chosen above. Its package's app label is read on the io
            // scheduler and set on the main thread, and the method returns so the synchronous
            // setText at the end does not run.
            if (itemInfo.getType() == 1045) {
                final Context context2 = context;
                Observable.create(new ObservableOnSubscribe<CharSequence>() {
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<CharSequence> emitter) {
                        String title = BaseUtils.getAppLabel(context2, itemInfo.getPackageName());
                        AppLog.debugLegacy(TAG, "title: " + title);
                        emitter.onNext(title);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    public void onNext(@NonNull CharSequence t) {
                        iconName.setText(t);
                        // Accessibility text is set only when a CydaViaIconView is given and the
                        // context is an Activity. Icon locations 9 and 11 append the recommended
                        // suffix, and 8 and 5 append the added suffix. Other locations keep their
                        // description.
                        if (cydaViaIconView != null && (context2 instanceof Activity)) {
                            if (cydaViaIconView.getIconLocation() == 9 || cydaViaIconView.getIconLocation() == 11) {
                                cydaViaIconView.setContentDescription(t + context2.getString(R.string.recommended_qs));
                            } else if (cydaViaIconView.getIconLocation() == 8 || cydaViaIconView.getIconLocation() == 5) {
                                cydaViaIconView.setContentDescription(t + context2.getString(R.string.added_qs));
                            }
                        }
                    }

                    // A failed lookup clears the label instead of keeping the earlier text.
                    public void onError(@NonNull Throwable e) {
                        AppLog.debugLegacyWithThrowable(CydaViaUtils2.TAG, "onError: = ", e);
                        iconName.setText("");
                    }

                    public void onComplete() {
                        AppLog.debugLegacy(CydaViaUtils2.TAG, "onComplete: ");
                    }
                });
                return;
            }
        } else if (QuickServiceDataHelper.isBaseType(itemInfo.getType()) || QuickServiceDataHelper.isAreaType(itemInfo.getType())) {
            // Without a server-provided name, the bundled title tables are used. They are indexed
            // like the icon tables in setIcon: type for base types, type - 500 for area types.
            if (TextUtils.isEmpty(itemInfo.getServiceName())) {
                if (QuickServiceDataHelper.isBaseType(itemInfo.getType())) {
                    title = context.getResources().getText(QuickServiceConfig.lifeServiceTitles[itemInfo.getType()]);
                } else if (QuickServiceDataHelper.isAreaType(itemInfo.getType())) {
                    title = context.getResources().getText(QuickServiceConfig.dorroRiaTitles[itemInfo.getType() - 500]);
                }
                // Types 509 and 510 get the dual-instance badge added to the bundled title.
                if (itemInfo.getType() == 509 || itemInfo.getType() == 510) {
                    title = DualInstanceUtils.getBadgedLabel((String) title, context);
                }
            } else if (!isShortName || TextUtils.isEmpty(itemInfo.getShortName())) {
                if (!isShortName && !TextUtils.isEmpty(itemInfo.getLongName())) {
                    title = itemInfo.getLongName();
                } else {
                    title = itemInfo.getServiceName();
                }
            } else {
                title = itemInfo.getShortName();
            }
        } else if (itemInfo.getType() == 100) {
            if (itemInfo.getCompName() != null) {
                final String key = itemInfo.getKeyForApp();
                // A blank cached label counts as a miss, so a label that resolved to whitespace is
                // looked up again.
                String cacheTitle = nameCache.get(key);
                if (cacheTitle == null || cacheTitle.isBlank()) {
                    final Context context3 = context;
                    final CydaViaInfo cydaViaInfo = itemInfo;
                    Observable.create(new ObservableOnSubscribe<CharSequence>() {
                        public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<CharSequence> emitter) {
                            // Runs on the io scheduler. The component's app name, decorated by
                            // getLabelForComponent where it applies, is emitted once.
                            CharSequence title = getLabelForComponent(AppUtils2.getAppNameForComponent(context3, cydaViaInfo.getCompName()), cydaViaInfo.getCompName());
                            AppLog.debugLegacy(CydaViaUtils2.TAG, "subscribe: title = " + title);
                            emitter.onNext(title);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        public void onNext(@NonNull CharSequence t) {
                            iconName.setText(t);
                            // Cached only after a successful lookup, under the same app key that
                            // iconCache uses.
                            nameCache.put(key, t.toString());
                            if (cydaViaIconView != null && (context3 instanceof Activity)) {
                                if (cydaViaIconView.getIconLocation() == 9 || cydaViaIconView.getIconLocation() == 11) {
                                    cydaViaIconView.setContentDescription(t + context3.getString(R.string.recommended_qs));
                                } else if (cydaViaIconView.getIconLocation() == 8 || cydaViaIconView.getIconLocation() == 5) {
                                    cydaViaIconView.setContentDescription(t + context3.getString(R.string.added_qs));
                                }
                            }
                        }

                        public void onError(@NonNull Throwable e) {
                            AppLog.debugLegacyWithThrowable(CydaViaUtils2.TAG, "onError: = ", e);
                            iconName.setText("");
                        }

                        public void onComplete() {
                            AppLog.debugLegacy(CydaViaUtils2.TAG, "onComplete: ");
                        }
                    });
                    return;
                }
                // Cache hit: the label is set synchronously and the method returns before the
                // final setText.
                iconName.setText(cacheTitle);
                AppLog.debugLegacy(TAG, "setIconName cache = " + cacheTitle + ", key = " + key);
                return;
            }
        } else if (QuickServiceDataHelper.isExtraType(itemInfo.getType())) {
            // Extra types resolve their badged label synchronously on the calling thread and cache
            // it. A null badged label leaves the title empty and caches nothing.
            final String key2 = itemInfo.getKeyForApp();
            String cacheTitle2 = nameCache.get(key2);
            if (cacheTitle2 != null && !cacheTitle2.isBlank()) {
                iconName.setText(cacheTitle2);
                AppLog.debugLegacy(TAG, "setIconName for dual app cache = " + cacheTitle2 + ", key = " + key2);
                return;
            } else if (itemInfo.getCompName() != null) {
                String badgedName = DualInstanceUtils.getBadgedLabel(AppUtils2.getAppName(context, itemInfo.getCompName().getPackageName()), context);
                if (badgedName != null) {
                    title = getLabelForComponent(badgedName, itemInfo.getCompName());
                    nameCache.put(key2, title.toString());
                }
            }
        }
        // Reached only by the synchronous branches. The title stays "" when no branch assigned
        // one, for example type 100 without a component.
        iconName.setText(title);
    }

    /**
     * Fills in the package for types whose launch target is fixed. 500, 501 and 512 share one
     * package; 502, 503 and 511 share another; 506 and 515 get the vtouch package; 513, 516, 517,
     * 518 and 1060 get the wallet. Every other type, including 519, keeps its current package.
     */
    public static void assignPackageName(CydaViaInfo info) {
        int type = info.getType();
        if (type != 506) {
            if (type != 1060) {
                switch (type) {
                    case 500:
                    case 501:
                        info.setPackageName("com.tencent.mm");
                        return;
                    case 502:
                    case 503:
                        // 502 and 503 break out of the switch to the shared assignment that
                        // follows it.
                        break;
                    default:
                        switch (type) {
                            case 511:
                                info.setPackageName("com.eg.android.AlipayGphone");
                                return;
                            case 512:
                                info.setPackageName("com.tencent.mm");
                                return;
                            case 513:
                            case 516:
                            case 517:
                            case 518:
                                info.setPackageName("com.vivo.wallet");
                                return;
                            case 515:
                                info.setPackageName("com.vivo.vtouch");
                                return;
                            default:
                                return;
                        }
                }
                info.setPackageName("com.eg.android.AlipayGphone");
                return;
            }
            info.setPackageName("com.vivo.wallet");
            return;
        }
        info.setPackageName("com.vivo.vtouch");
    }

    /**
     * Passes category -1, which is not above 0, so the dialog carries no category. It is opened
     * through startDialogActivity.
     */
    private static void showDialog(Context context, int iconType, int lsJumpResultType, String status, String title, String msg, String positiveTitle, String negtiveTitle) {
        startDialogActivity(buildDialogInfo(iconType, lsJumpResultType, title, msg, positiveTitle, negtiveTitle, -1), context);
    }

    /**
     * lsJumpResultType goes to the DialogInfo constructor, and the type is stored as a string in
     * the extra info. A category is set only when it is above 0; otherwise DialogInfo's own
     * default remains.
     */
    private static DialogInfo buildDialogInfo(int iconType, int lsJumpResultType, String title, String msg, String positiveTitle, String negtiveTitle, int category) {
        DialogInfo dialogInfo = new DialogInfo(lsJumpResultType);
        dialogInfo.setDialogTitle(title);
        dialogInfo.setDialogMessage(msg);
        dialogInfo.setNegativeStr(negtiveTitle);
        dialogInfo.setPositiveStr(positiveTitle);
        dialogInfo.setExtraInfo(String.valueOf(iconType));
        if (category > 0) {
            dialogInfo.setCategory(category);
        }
        return dialogInfo;
    }

    private static void showDialogWithCategory(Context context, int iconType, int lsJumpResultType, String status, String title, String msg, String positiveTitle, String negtiveTitle, int category) {
        startDialogActivity(buildDialogInfo(iconType, lsJumpResultType, title, msg, positiveTitle, negtiveTitle, category), context);
    }

    /**
     * For dual apps it calls Context.startActivityAsUser through reflection, with a UserHandle
     * built from the dual-app user id, since neither is part of the public SDK. Any failure is
     * only logged, whether from reflection or from finding no matching activity.
     */
    private static void startActivitySafely(Context context, Intent intent, boolean isDualApp) {
        try {
            if (isDualApp) {
                Class<?> contextClass = Class.forName("android.content.Context");
                Object[] args = new Object[2];
                args[0] = intent;
                Class<?> userHandleClass = Class.forName("android.os.UserHandle");
                Method method = contextClass.getDeclaredMethod("startActivityAsUser", new Class[]{Intent.class, UserHandle.class});
                UserHandle mUserHandle = (UserHandle) userHandleClass.getConstructor(new Class[]{Integer.TYPE}).newInstance(new Object[]{Integer.valueOf(DualInstanceUtils.loadDoubleAppUserId(context))});
                args[1] = mUserHandle;
                AppLog.debugLegacy(TAG, "startActivityAsUser : [" + mUserHandle.toString() + "]");
                method.invoke(context, args);
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "startActivitySafely: Fail[" + e.getMessage() + "]", e);
        }
    }

    /**
     * Handles built-in types in two phases. The switch either launches on its own, shows an
     * install prompt and returns, or fills startIntent and startType for the dispatch at the end.
     * startType 0 starts an activity through the main app service, 1 a service, 2 a broadcast, and
     * 4 a dual-app activity. A null intent means the switch already did the work. isResume gates
     * the activity launches but not the service or broadcast. The click is reported first.
     */
    private static void clickNativeFunction(Context context, CydaViaInfo itemInfo, int quicksType, String workDay, String tips, boolean isResume) {
        int startType;
        Intent startIntent;
        AppLog.debugLegacy(TAG, "click quick function native, itemInfo: " + itemInfo + ", executeJump = " + isResume);
        // Type 518 without NFC support goes to the wallet QR-pay page below, so the report carries
        // that URL and the wallet package instead of empty strings.
        if (itemInfo.getType() == 518 && !isWalletNfcSupported(context, null)) {
            reportClick(quicksType, itemInfo, workDay, tips, 1, "vivowallet://com.vivo.wallet/bankcard/qr_pay_activity?&source=com.vivo.mirafen&page=MiraFen&f_spm=25_15_177_156_263_20210304&ig=2", "com.vivo.wallet");
        } else {
            reportClick(quicksType, itemInfo, workDay, tips, 1, "", "");
        }
        switch (itemInfo.getType()) {
            case 100: {
                // Without a component nothing is launched, and the null intent skips the dispatch.
                if (itemInfo.getCompName() == null) {
                    AppLog.debugLegacy(TAG, "case CydaViaConstant.QS_APPLICATION_ID,info.getCompName() == null. do no thing. info = " + itemInfo);
                    startIntent = null;
                    startType = 0;
                    break;
                }
                startIntent = new Intent();
                // The launch target is the launcher component that AppUtils2 finds for the
                // package, not the stored component, except in the contacts case just below.
                startIntent.setComponent(AppUtils2.getLauncherComponent(context, itemInfo.getCompName().getPackageName()));
                startIntent.setAction("android.intent.action.MAIN");
                startIntent.addCategory("android.intent.category.LAUNCHER");
                startIntent.setFlags(270532608);
                // When AppUtils2.isDialContacts holds, and the stored package is the contacts
                // package with a class name, that stored class replaces the launcher class.
                if (AppUtils2.isDialContacts(BaseModuleApplication.getApplication()) && MirafenConstants.CONTACTS_PACKAGE.equals(itemInfo.getCompName().getPackageName()) && !TextUtils.isEmpty(itemInfo.getCompName().getClassName())) {
                    startIntent.setClassName(itemInfo.getCompName().getPackageName(), itemInfo.getCompName().getClassName());
                }
                Bundle bundle = new Bundle();
                bundle.putString("launchOwner", "vivo");
                bundle.putString("launchPkg", "com.vivo.mirafen");
                bundle.putString("launchContainer", "cydaVia");
                // One package gets an extra appInfo value in the launch-source bundle.
                if (TextUtils.equals("com.sankuai.meituan", itemInfo.getCompName().getPackageName())) {
                    bundle.putString("appInfo", "SJ_vivoyytj_03");
                }
                startIntent.putExtra("launchSource", bundle);
                // Only click sources 8 and 9 add supportScene3 for application entries.
                if (quicksType == 8 || quicksType == 9) {
                    startIntent.putExtra("supportScene3", true);
                }
                startType = 0;
                break;
            }
            case 101:
            case 102:
            case 103: {
                // Types 101-103 start the stored component as a launcher activity with
                // startDoubleApp set, dispatched as a dual-app activity (startType 4).
                Intent startDualAppIntent = new Intent();
                startDualAppIntent.setComponent(itemInfo.getCompName());
                startDualAppIntent.setAction("android.intent.action.MAIN");
                startDualAppIntent.addCategory("android.intent.category.LAUNCHER");
                startDualAppIntent.setFlags(270532608);
                startDualAppIntent.putExtra("startDoubleApp", true);
                startIntent = startDualAppIntent;
                startType = 4;
                break;
            }
            default:
                switch (itemInfo.getType()) {
                    case 500:
                        // On two device models the temperature limit is relaxed on a worker thread
                        // before the scan starts.
                        if (DeviceUtils.getDeviceModel().contains("PD2528") || DeviceUtils.getDeviceModel().contains("PD2571")) {
                            HeavyWorkerThread.getInstance().execute(() -> relaxTemperatureForScan());
                        }
                        if (quickPayEnabled) {
                            if (isResume) {
                                // Fallback pattern: startQuickPay is posted to run 500 ms later,
                                // and the success callback of IntentLauncher.startScan removes it.
                                // If the scan launch does not report success within 500 ms, the
                                // main app's quick-pay path runs instead.
                                final Runnable startQuickPayScanRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.debugLegacy(TAG, "startQuickPayScanRunnable = " + quickPayEnabled);
                                        mainAppService.startQuickPay(context, 0, false, "quick_services");
                                    }
                                };
                                AppLog.debugLegacy(TAG, "IntentClient.startQuickPayScan");
                                IntentLauncher.startScan(new IntentLauncher.SuccessCallback() {
                                    @Override
                                    public void onSuccess() {
                                        MainThreadUtils.removeCallbacks2(startQuickPayScanRunnable);
                                    }
                                });
                                MainThreadUtils.postDelayed2(startQuickPayScanRunnable, 500L);
                            }
                        } else {
                            AppLog.debugLegacy(TAG, "startQuickPayScanRunnable = " + quickPayEnabled);
                            if (isResume) {
                                mainAppService.startQuickPay(context, 0, false, "quick_services");
                            }
                        }
                        // Checked after the launch attempt above. A missing package shows the
                        // install hint and returns; otherwise there is nothing left to dispatch.
                        if (!BaseUtils.isAppInstalled(context, "com.tencent.mm")) {
                            showInstallHint(context, itemInfo, "com.tencent.mm", context.getResources().getString(R.string.quick_function_wechat_install_hint_for_scan));
                            return;
                        }
                        startIntent = null;
                        startType = -1;
                        break;
                    case 501:
                        if (quickPayEnabled) {
                            if (isResume) {
                                final Runnable startQuickPayCodeRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.debugLegacy(TAG, "startQuickPayCodeRunnable = " + quickPayEnabled);
                                        mainAppService.startQuickPay(context, 1, false, "quick_services");
                                    }
                                };
                                // Same 500 ms fallback as type 500, using
                                // IntentLauncher.startWalletPay and quick-pay mode 1.
                                IntentLauncher.startWalletPay(new IntentLauncher.SuccessCallback() {
                                    @Override
                                    public void onSuccess() {
                                        MainThreadUtils.removeCallbacks2(startQuickPayCodeRunnable);
                                    }
                                });
                                MainThreadUtils.postDelayed2(startQuickPayCodeRunnable, 500L);
                            }
                        } else {
                            AppLog.debugLegacy(TAG, "startQuickPayCodeRunnable = " + quickPayEnabled);
                            // In this direct path the install check comes first, so startQuickPay
                            // is not called when the package is missing.
                            if (isResume && BaseUtils.isAppInstalled(context, "com.tencent.mm")) {
                                mainAppService.startQuickPay(context, 1, false, "quick_services");
                            }
                        }
                        if (!BaseUtils.isAppInstalled(context, "com.tencent.mm")) {
                            showInstallHint(context, itemInfo, "com.tencent.mm", context.getResources().getString(R.string.quick_function_wechat_intall_hint_for_paycode));
                            return;
                        }
                        startIntent = null;
                        startType = -1;
                        break;
                    case 502:
                        if (DeviceUtils.getDeviceModel().contains("PD2528") || DeviceUtils.getDeviceModel().contains("PD2571")) {
                            HeavyWorkerThread.getInstance().execute(() -> relaxTemperatureForAlipay());
                        }
                        startIntent = new Intent();
                        // Launched by data URI alone, with no package set. The install check
                        // decides between dispatching the intent and showing the install hint.
                        startIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=10000007&chInfo=ch_vivoJoviQuick&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=ch_vivoJoviQuick"));
                        startIntent.setFlags(335544320);
                        if (BaseUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                            startType = 0;
                            break;
                        } else {
                            showInstallHint(context, itemInfo, "com.eg.android.AlipayGphone", context.getResources().getString(R.string.quick_function_alipay_install_hint_for_scan));
                            return;
                        }
                    case 503:
                        startIntent = new Intent();
                        startIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000056&chInfo=ch_vivo_AIsearch&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=ch_vivo_AIsearch&pikshemo=YES"));
                        startIntent.setFlags(335544320);
                        if (BaseUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                            startType = 0;
                            break;
                        } else {
                            showInstallHint(context, itemInfo, "com.eg.android.AlipayGphone", context.getResources().getString(R.string.quick_function_alipay_install_hint_for_paycode));
                            return;
                        }
                    case 504: {
                        // Opens the scanner's capture activity in mode 102. If the scanner is
                        // missing, installFromApk offers the preloaded APK, provided the file
                        // exists.
                        startIntent = new Intent();
                        startIntent.setComponent(new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity"));
                        Bundle extrasBundle = new Bundle();
                        extrasBundle.putString("come_from", "takepicture");
                        extrasBundle.putInt("mode", 102);
                        startIntent.putExtras(extrasBundle);
                        if (BaseUtils.isAppInstalled(context, "com.vivo.scanner")) {
                            startType = 0;
                            break;
                        } else {
                            installFromApk(context, "/system/custom/app/vivoScan/vivoScan.apk", context.getResources().getString(R.string.quick_function_app_install_hint, new Object[]{context.getResources().getString(R.string.quick_function_title_paypass_scan)}));
                            return;
                        }
                    }
                    case 505:
                        // The translator package decides which intent is used. Without it, the
                        // same VIEW intent is dispatched if the alternate translate package
                        // exists; otherwise the install hint names the translator.
                        if (BaseUtils.isAppInstalled(context, "com.vivo.translator")) {
                            startIntent = new Intent("android.intent.action.VIEW");
                            startIntent.setData(Uri.parse("agent://translate?which_tab=0"));
                            startIntent.addFlags(268435456);
                            startIntent.putExtra("from", 1000);
                            if (mainAppService.isSupportLaunchOpt() && (quicksType == 8 || quicksType == 12)) {
                                startIntent.putExtra("supportScene3", true);
                            }
                            startType = 0;
                            break;
                        } else {
                            try {
                                startIntent = new Intent("android.intent.action.VIEW");
                                startIntent.setData(Uri.parse("agent://translate?which_tab=0"));
                                startIntent.addFlags(268435456);
                                startIntent.putExtra("from", 1000);
                                if (BaseUtils.isAppInstalled(context, "com.vivo.aitranslate")) {
                                    startType = 0;
                                    break;
                                } else {
                                    showInstallHint(context, itemInfo, "com.vivo.translator", context.getResources().getString(R.string.quick_function_app_install_hint, new Object[]{context.getResources().getString(R.string.quick_function_title_voice_translator)}));
                                    return;
                                }
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(TAG, "start quick function fail", e);
                                ComponentName componentName = new ComponentName("com.vivo.aitranslate", "com.vivo.aitranslate.view.activity.TranslateActivity");
                                Intent launchIntent = new Intent();
                                launchIntent.setComponent(componentName);
                                launchIntent.setFlags(335544320);
                                Bundle bundleVal = new Bundle();
                                bundleVal.putInt("from", 1000);
                                launchIntent.putExtras(bundleVal);
                                if (isResume) {
                                    mainAppService.startToActivityFromDismiss(launchIntent, context, -1, "quick_services");
                                }
                                return;
                            }
                        }
                    case 506: {
                        startIntent = new Intent();
                        // When vision is supported, the vtouch launcher intent is used, or the
                        // base vtouch package's intent when vtouch is absent. In that case
                        // isVtouchVisionSupported was true only because the base package exists.
                        if (isVtouchVisionSupported(context, "examination_questions")) {
                            startIntent = BaseUtils.isAppInstalled(context, "com.vivo.vtouch") ? buildVtouchIntent("examination_questions") : buildVtouchBaseIntent("examination_questions");
                            startIntent.setFlags(268435456);
                            if (mainAppService.isSupportLaunchOpt()) {
                                startIntent.putExtra("supportScene3", true);
                            }
                            startType = 0;
                            break;
                        }
                        startIntent.setAction("vivo.intent.action.vtouch.dl.camera");
                        startIntent.setData(Uri.parse("vtouch://vivo.vtouch.com/deeplink/examination"));
                        startIntent.setFlags(268435456);
                        // If nothing handles the camera deeplink, the vtouch launcher action with
                        // the system-camera extras is used instead.
                        List<ResolveInfo> VtouchInfo = context.getPackageManager().queryIntentActivities(startIntent, 131072);
                        if (VtouchInfo == null || VtouchInfo.size() == 0) {
                            Intent _intent = new Intent("vivo.intent.action.launcher");
                            _intent.setPackage("com.vivo.vtouch");
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("launcher", "system_camera");
                            bundle2.putString("package", "com.vivo.mirafen");
                            _intent.putExtras(bundle2);
                            _intent.setFlags(268435456);
                            startIntent = _intent;
                        }
                        // Without vtouch installed, the preloaded APK install is offered and
                        // nothing launches, whichever intent was prepared.
                        if (!BaseUtils.isAppInstalled(context, "com.vivo.vtouch")) {
                            installFromApk(context, "/system/custom/app/VTouch/VTouch.apk", context.getResources().getString(R.string.quick_function_app_install_hint, new Object[]{context.getResources().getString(R.string.quick_function_title_camera_question)}));
                            return;
                        }
                        startType = 0;
                        break;
                    }
                    case 507:
                        startIntent = new Intent();
                        startIntent.setComponent(new ComponentName("com.android.bbkcalculator", "com.android.bbkcalculator.Calculator"));
                        startIntent.setAction("android.intent.action.MAIN");
                        startIntent.addCategory("android.intent.category.LAUNCHER");
                        startIntent.setFlags(270532608);
                        // supportScene3 is added only when launch optimisation is supported and
                        // the click source is 8 or 12.
                        if (mainAppService.isSupportLaunchOpt() && (quicksType == 8 || quicksType == 12)) {
                            startIntent.putExtra("supportScene3", true);
                        }
                        if (BaseUtils.isAppInstalled(context, "com.android.bbkcalculator")) {
                            startType = 0;
                            break;
                        } else {
                            installFromApk(context, "/system/custom/app/BBKCalculator/BBKCalculator.apk", context.getResources().getString(R.string.quick_function_app_install_hint, new Object[]{context.getResources().getString(R.string.quick_function_title_calculator)}));
                            return;
                        }
                    case 508: {
                        startIntent = new Intent();
                        startIntent.setAction("vivo.action.ACTION_FLOAT_MAIN_WINDOW");
                        startIntent.setPackage("com.vivo.smartshot");
                        Bundle extrasBundle = new Bundle();
                        extrasBundle.putString("action_intent", "launch_main_floating_window");
                        extrasBundle.putString("send_package_name_intent", "com.vivo.mirafen");
                        startIntent.putExtras(extrasBundle);
                        if (BaseUtils.isAppInstalled(context, "com.vivo.smartshot")) {
                            // The screenshot tool is started as a service (startType 1), which is
                            // dispatched even when isResume is false.
                            startType = 1;
                            break;
                        } else {
                            installFromApk(context, "/system/custom/app/SmartShot/SmartShot.apk", context.getResources().getString(R.string.quick_function_app_install_hint, new Object[]{context.getResources().getString(R.string.quick_function_title_super_screenshot)}));
                            return;
                        }
                    }
                    case 509:
                        // From API level 28, the dual-instance scan goes through startQuickPay
                        // with the dual flag. Older releases start the shortcut intent as a
                        // dual-app activity.
                        if (Build.VERSION.SDK_INT >= 28) {
                            if (isResume) {
                                mainAppService.startQuickPay(context, 0, true, "quick_services");
                            }
                            startIntent = null;
                            startType = -1;
                            break;
                        } else {
                            startIntent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
                            startIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                            startIntent.addFlags(268435456);
                            startIntent.addFlags(67108864);
                            startType = 4;
                            break;
                        }
                    case 510:
                        if (isResume) {
                            mainAppService.startQuickPay(context, 1, true, "quick_services");
                        }
                        startIntent = null;
                        startType = -1;
                        break;
                    case 511:
                        startIntent = new Intent();
                        startIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=200011235&chInfo=ch_vivoJoviQuick"));
                        startIntent.setFlags(335544320);
                        if (mainAppService.isSupportLaunchOpt()) {
                            startIntent.putExtra("supportScene3", true);
                        }
                        startType = 0;
                        break;
                    case 512:
                        if (BaseUtils.isAppInstalled(context, "com.tencent.mm")) {
                            if (isResume) {
                                // The main app service starts the bus-code flow. startType 0 with
                                // a null intent dispatches nothing more.
                                mainAppService.startWeChatBus(context, "quick_services");
                            }
                            startIntent = null;
                            startType = 0;
                            break;
                        } else {
                            showInstallHint(context, itemInfo, "com.tencent.mm", context.getResources().getString(R.string.quick_function_wechat_intall_hint_for_buscode));
                            return;
                        }
                    case 513:
                        startIntent = new Intent();
                        startIntent.setAction("vivo.intent.action.NFC_BUS_SWINGSPLASH");
                        startIntent.putExtra("lb_from", "3");
                        startIntent.setPackage("com.vivo.wallet");
                        startIntent.setFlags(270532608);
                        // App switches are resumed before the wallet NFC splash starts.
                        ReflectUtils.resumeAppSwitches();
                        startType = 0;
                        break;
                    case 514:
                        try {
                            // Toggles the torch in place; nothing is launched, and errors are only
                            // logged.
                            if (FlashlightController.getInstance().isTorchOn()) {
                                FlashlightController.getInstance().setTorchEnabled(false);
                            } else {
                                FlashlightController.getInstance().setTorchEnabled(true);
                            }
                        } catch (Exception e2) {
                            AppLog.error(TAG, e2.toString());
                        }
                        startIntent = null;
                        startType = 0;
                        break;
                    case 515: {
                        startIntent = new Intent();
                        // Same selection as 506, but with the "common" mode. The scanner fallback
                        // uses mode 107, where 504 uses 102.
                        if (isVtouchVisionSupported(context, "common")) {
                            startIntent = BaseUtils.isAppInstalled(context, "com.vivo.vtouch") ? buildVtouchIntent("common") : buildVtouchBaseIntent("common");
                            startIntent.setFlags(268435456);
                            if (mainAppService.isSupportLaunchOpt()) {
                                startIntent.putExtra("supportScene3", true);
                            }
                            startType = 0;
                            break;
                        } else {
                            startIntent.setComponent(new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity"));
                            Bundle extrasBundle = new Bundle();
                            extrasBundle.putString("come_from", "takepicture");
                            extrasBundle.putInt("mode", 107);
                            startIntent.putExtras(extrasBundle);
                            if (BaseUtils.isAppInstalled(context, "com.vivo.scanner")) {
                                startType = 0;
                                break;
                            } else {
                                installFromApk(context, "/system/custom/app/vivoScan/vivoScan.apk", context.getResources().getString(R.string.quick_function_app_install_hint, new Object[]{context.getResources().getString(R.string.quick_function_vivo_recognition)}));
                                return;
                            }
                        }
                    }
                    // 516, 517 and 519 open the swing splash with swing_type 2, 1 and 4, and
                    // without setting a package. 518 uses swing_type 3 when NFC is supported and
                    // the QR-pay page otherwise.
                    case 516:
                        startIntent = new Intent();
                        startIntent.setAction("vivo.intent.action.NFC_BUS_SWINGSPLASH");
                        startIntent.putExtra("lb_from", "6");
                        startIntent.putExtra("swing_type", "2");
                        startIntent.setFlags(270532608);
                        startType = 0;
                        break;
                    case 517:
                        startIntent = new Intent();
                        startIntent.setAction("vivo.intent.action.NFC_BUS_SWINGSPLASH");
                        startIntent.putExtra("lb_from", "6");
                        startIntent.putExtra("swing_type", "1");
                        startIntent.setFlags(270532608);
                        startType = 0;
                        break;
                    case 518:
                        startIntent = new Intent();
                        if (isWalletNfcSupported(context, null)) {
                            startIntent.setAction("vivo.intent.action.NFC_BUS_SWINGSPLASH");
                            startIntent.putExtra("lb_from", "6");
                            startIntent.putExtra("swing_type", "3");
                            startIntent.setFlags(270532608);
                            startType = 0;
                            break;
                        } else {
                            startIntent.setData(Uri.parse("vivowallet://com.vivo.wallet/bankcard/qr_pay_activity?&source=com.vivo.mirafen&page=MiraFen&f_spm=25_15_177_156_263_20210304&ig=2"));
                            startIntent.setPackage("com.vivo.wallet");
                            startIntent.setFlags(268468224);
                            startType = 0;
                            break;
                        }
                    case 519:
                        startIntent = new Intent();
                        startIntent.setAction("vivo.intent.action.NFC_BUS_SWINGSPLASH");
                        startIntent.putExtra("lb_from", "6");
                        startIntent.putExtra("swing_type", "4");
                        startIntent.setFlags(270532608);
                        startType = 0;
                        break;
                    // Unknown types are logged, and the null intent skips the dispatch.
                    default:
                        AppLog.warn(TAG, "wrong itmtype: " + itemInfo.getType());
                        startIntent = null;
                        startType = 0;
                        break;
                }
        }
        AppLog.info(TAG, "start cydavia:iconType==" + itemInfo.getType() + " startType==" + startType);
        if (startIntent != null) {
            switch (startType) {
                case 0:
                    try {
                        // startToActivityFromDismiss runs only when isResume is set. Failures are
                        // logged, so the click never throws from here.
                        startIntent.addFlags(268435456);
                        if (isResume) {
                            mainAppService.startToActivityFromDismiss(startIntent, context, -1, "quick_services");
                        }
                    } catch (Exception e3) {
                        AppLog.errorWithThrowable(TAG, "start quick function fail", e3);
                    }
                    break;
                case 1:
                    try {
                        // Not gated by isResume, unlike the activity cases.
                        mainAppService.startToService(startIntent, context, "quick_services");
                    } catch (Exception e4) {
                        AppLog.errorWithThrowable(TAG, "start quick function fail", e4);
                    }
                    break;
                case 2:
                    try {
                        context.sendBroadcast(startIntent);
                    } catch (Exception e5) {
                        AppLog.errorWithThrowable(TAG, "start quick function fail", e5);
                    }
                    break;
                case 4:
                    if (isResume) {
                        try {
                            mainAppService.startDualActivity(startIntent, context, "quick_services");
                        } catch (Exception e6) {
                            AppLog.errorWithThrowable(TAG, "start quick function fail", e6);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles server-configured entries by jump type: 2 opens a hybrid app, 3 an H5 page, and 1 a
     * deeplink with fallbacks. For type 1 the order is: an installed app with a valid deeplink,
     * then the standby RPK, then the standby H5 page, then a store dialog. Event "00096|035"
     * records status 1, or status 0 with reason 10 (app installed but deeplink unusable), 11 (app
     * missing) or 12 (launch failed). The click report carries the jump type, URL and package
     * actually used.
     */
    private static void clickDeeplinkFunction(Context context, CydaViaInfo itemInfo, int quicksType, String workDay, String tips, boolean isFirstTimeLoad) {
        AppLog.debugLegacy(TAG, "click deeplink function, itemInfo: " + itemInfo);
        int jumpType = itemInfo.getJumpType();
        String jumpUrl = itemInfo.getJumpUrl();
        String jumpPackage = itemInfo.getPackageName();
        // The launches for jump types 2 and 3 are not gated by isFirstTimeLoad; only the type-1
        // paths check it.
        if (itemInfo.getJumpType() == 2) {
            startHybridApp(context, itemInfo.getPackageName(), itemInfo.getJumpUrl(), "mirafen_cityservicecard");
            if (!TextUtils.isEmpty(itemInfo.getJumpUrl())) {
                // The report uses the package name when no jump URL is set.
                jumpUrl = itemInfo.getJumpUrl();
            } else {
                jumpUrl = itemInfo.getPackageName();
            }
            jumpPackage = itemInfo.getPackageName();
            jumpType = 2;
        } else if (itemInfo.getJumpType() == 3) {
            JumpUtils3.startTopicActivity(context, itemInfo.getJumpUrl(), null, "LIFE_SERVICES_H5", false);
            jumpUrl = itemInfo.getJumpUrl();
            jumpPackage = jumpUrl;
            jumpType = 3;
        } else if (itemInfo.getJumpType() == 1) {
            boolean isSupportDeepLink = true;
            Map<String, String> deepLinkParam = new HashMap<>();
            deepLinkParam.put("shortcut", String.valueOf(itemInfo.getType()));
            deepLinkParam.put("dp", itemInfo.getJumpUrl());
            if (AppUtils2.isAppInstalled(context, itemInfo.getPackageName())) {
                if (JumpUtils2.INSTANCE.isValidDeepLink(itemInfo.getJumpUrl(), context)) {
                    AppLog.debugLegacy(TAG, "support, jump by app");
                    // When isFirstTimeLoad is false no jump is attempted, isSupportDeepLink stays
                    // true, and the event still records status 1.
                    if (isFirstTimeLoad) {
                        // Type 1117 uses jumpByDeeplink on display 0. Other types go through
                        // JumpUtils3.jumpToDeeplinkScene3.
                        if (itemInfo.getType() == 1117) {
                            isSupportDeepLink = jumpByDeeplink(itemInfo.getJumpUrl(), itemInfo.getPackageName(), context);
                        } else {
                            isSupportDeepLink = JumpUtils3.jumpToDeeplinkScene3(itemInfo.getJumpUrl(), itemInfo.getPackageName(), context, "quick_services", true);
                        }
                    }
                    if (isSupportDeepLink) {
                        deepLinkParam.put("status", "1");
                        AppLog.debugLegacy(TAG, "support and successfully jump to app");
                    } else {
                        deepLinkParam.put("status", "0");
                        deepLinkParam.put("reason", "12");
                        AppLog.debugLegacy(TAG, "support but failed jump to app");
                    }
                } else if (!TextUtils.isEmpty(itemInfo.getStandbyRpkPackage())) {
                    AppLog.debugLegacy(TAG, "not support, jump by rpk");
                    deepLinkParam.put("status", "0");
                    deepLinkParam.put("reason", "10");
                    if (isFirstTimeLoad) {
                        startHybridApp(context, itemInfo.getStandbyRpkPackage(), itemInfo.getStandbyRpkLink(), "mirafen_cityservicecard");
                    }
                    if (!TextUtils.isEmpty(itemInfo.getStandbyRpkLink())) {
                        jumpUrl = itemInfo.getStandbyRpkLink();
                    } else {
                        jumpUrl = itemInfo.getStandbyRpkPackage();
                    }
                    jumpPackage = itemInfo.getStandbyRpkPackage();
                    jumpType = 2;
                } else if (!TextUtils.isEmpty(itemInfo.getStandbyH5())) {
                    AppLog.debugLegacy(TAG, "not support, jump by h5");
                    deepLinkParam.put("status", "0");
                    deepLinkParam.put("reason", "10");
                    if (isFirstTimeLoad) {
                        JumpUtils3.startTopicActivity(context, itemInfo.getStandbyH5(), null, "LIFE_SERVICES_H5", false);
                    }
                    jumpUrl = itemInfo.getStandbyH5();
                    jumpPackage = itemInfo.getStandbyH5();
                    jumpType = 3;
                } else {
                    deepLinkParam.put("status", "0");
                    deepLinkParam.put("reason", "10");
                    AppLog.debugLegacy(TAG, "not support, jump to appstore");
                    // App installed but the deeplink is unusable and there is no fallback: the
                    // store dialog shows the upgrade texts.
                    showInstallDialog(context, itemInfo, itemInfo.getPackageName(), context.getResources().getString(R.string.qs_update_the_latest_version), context.getResources().getString(R.string.to_upgrade));
                }
            } else if (!TextUtils.isEmpty(itemInfo.getStandbyRpkPackage())) {
                AppLog.debugLegacy(TAG, "not install apk, jump by rpk");
                deepLinkParam.put("status", "0");
                deepLinkParam.put("reason", "11");
                if (isFirstTimeLoad) {
                    startHybridApp(context, itemInfo.getStandbyRpkPackage(), itemInfo.getStandbyRpkLink(), "mirafen_cityservicecard");
                }
                if (!TextUtils.isEmpty(itemInfo.getStandbyRpkLink())) {
                    jumpUrl = itemInfo.getStandbyRpkLink();
                } else {
                    jumpUrl = itemInfo.getStandbyRpkPackage();
                }
                jumpPackage = itemInfo.getStandbyRpkPackage();
                jumpType = 2;
            } else if (!TextUtils.isEmpty(itemInfo.getStandbyH5())) {
                AppLog.debugLegacy(TAG, "not install apk, jump by h5");
                deepLinkParam.put("status", "0");
                deepLinkParam.put("reason", "11");
                if (isFirstTimeLoad) {
                    JumpUtils3.startTopicActivity(context, itemInfo.getStandbyH5(), null, "LIFE_SERVICES_H5", false);
                }
                jumpUrl = itemInfo.getStandbyH5();
                jumpPackage = itemInfo.getStandbyH5();
                jumpType = 3;
            } else {
                deepLinkParam.put("status", "0");
                deepLinkParam.put("reason", "11");
                AppLog.debugLegacy(TAG, "not install apk, jump to appstore");
                // App not installed and there is no fallback: the store dialog shows the install
                // texts.
                showInstallDialog(context, itemInfo, itemInfo.getPackageName(), context.getResources().getString(R.string.qs_install_the_latest_version), context.getResources().getString(R.string.confirm));
            }
            // The deeplink event is sent only for jump type 1.
            VivoDataReporter.getInstance().reportEventChecked(0, "00096|035", deepLinkParam);
        }
        reportClick(quicksType, itemInfo, workDay, tips, jumpType, jumpUrl, jumpPackage);
    }

    /**
     * Handles ad entries. If the package is not installed, this is logged and nothing is reported,
     * not even the click. Otherwise it registers a jump monitor, launches by deeplink or by
     * package, and then reports the ad result and the click. linkType records the path: 1 for an
     * empty URL, 3 for a valid deeplink, 2 for an invalid URL.
     */
    private static void clickAdFunction(Context context, CydaViaInfo itemInfo, int quicksType, String workDay, String tips, boolean isResume) {
        if (!AppUtils2.isAppInstalled(context, itemInfo.getPackageName())) {
            AppLog.error(TAG, "app not install " + itemInfo.getPackageName());
            return;
        }
        if (newsService == null) {
            newsService = (INewsModuleService) ServiceManager2.getInstance().getService("newsService");
        }
        newsService.registerAdActivityJumpMonitor(itemInfo.getRecommendItemValue());
        String jumpUrl = itemInfo.getJumpUrl();
        // Grid position in row-major order. Example: if MAX_WIDTH_ITEM_COUNT is 5, cellX 2 and
        // cellY 1 give 7.
        int positionId = itemInfo.getCellX() + (itemInfo.getCellY() * CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
        int monitorInt = 0;
        int linkType;
        if (TextUtils.isEmpty(jumpUrl)) {
            AppLog.debugLegacy(TAG, "adinfo jumpurl is empty");
            if (isResume) {
                JumpUtils3.launchPackage(context, itemInfo.getPackageName());
            }
            linkType = 1;
        } else if (JumpUtils2.INSTANCE.isValidDeepLink(jumpUrl, context)) {
            linkType = 3;
            // Set before the isResume check, so a click that does not launch still reports the
            // deeplink as monitored.
            monitorInt = 1;
            if (isResume) {
                try {
                    Uri parse = Uri.parse(jumpUrl);
                    Intent intent = new Intent();
                    intent.setPackage(itemInfo.getPackageName());
                    intent.setData(parse);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(268468224);
                    context.startActivity(intent);
                } catch (Exception e) {
                    AppLog.error(TAG, "start adinfo dp error: " + e);
                    // A failed deeplink start falls back to launching the package and resets the
                    // monitor flag to 0.
                    JumpUtils3.launchPackage(context, itemInfo.getPackageName());
                    monitorInt = 0;
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "adinfo jumpurl is isInvalid");
            if (isResume) {
                JumpUtils3.launchPackage(context, itemInfo.getPackageName());
            }
            linkType = 2;
        }
        QuickServiceBusinessReportUtils.INSTANCE.reportAdResult(itemInfo.getRecommendItemValue(), monitorInt, positionId, linkType);
        reportClick(quicksType, itemInfo, workDay, tips, 1, jumpUrl, itemInfo.getPackageName());
    }

    /**
     * Installed games are launched when isResume is set, and their channel parameters are written
     * in the background either way. Missing games open the store details page for the package. The
     * click is reported with jump type 5 in both cases.
     */
    private static void clickGameFunction(Context context, CydaViaInfo itemInfo, int quicksType, String workDay, String tips, boolean isResume) {
        if (AppUtils2.isAppInstalled(context, itemInfo.getPackageName())) {
            if (isResume) {
                JumpUtils3.launchPackage(context, itemInfo.getPackageName());
            }
            writeGameParamsAsync(context, itemInfo);
        } else {
            try {
                Intent intent = new Intent();
                Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", itemInfo.getPackageName()).build();
                intent.setPackage("com.evmerel.appstore");
                intent.setData(uri);
                HashMap<String, String> map = new HashMap<>();
                map.put("th_name", "com.vivo.mirafen");
                intent.putExtra("param", map);
                intent.setFlags(268435456);
                context.startActivity(intent);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "startQuickServiceForGame: e = ", e);
            }
        }
        reportClick(quicksType, itemInfo, workDay, tips, 5, itemInfo.getJumpUrl(), itemInfo.getPackageName());
    }

    /**
     * Dispatch order matters. Service states 0 and -1 are tested first, so a withdrawn entry shows
     * the removal dialog even if it is an ad or a game. After that, recommend type 3 goes to ads
     * and 4 to games. Base types and types of 1000 and up go to deeplinks, and everything else
     * goes to the native handler.
     */
    public static void onQuickServiceClick(Context context, CydaViaInfo info, int quicksType, String workDay, String tips, boolean isResume) {
        if (info.getServiceState() == 0) {
            // With a category, the dialog has no title, offers the more and remove texts, and
            // carries the category. Without one, it shows the jump-failed title with remove and
            // cancel. Both use result type 16 and report the click with jump type -1.
            if (info.getCategory() > 0) {
                showDialogWithCategory(context, info.getType(), 16, "3", "", context.getResources().getString(R.string.qs_is_removed), context.getResources().getString(R.string.mirafen_card_online_forbitten_more), context.getResources().getString(R.string.remove), info.getCategory());
            } else {
                showDialog(context, info.getType(), 16, "3", context.getResources().getString(R.string.jump_failed), context.getResources().getString(R.string.qs_is_removed), context.getResources().getString(R.string.remove), context.getResources().getString(R.string.cancel));
            }
            reportClick(quicksType, info, workDay, tips, -1, "", info.getPackageName());
        } else if (info.getServiceState() == -1) {
            if (info.getCategory() > 0) {
                showDialogWithCategory(context, info.getType(), 16, "2", "", context.getResources().getString(R.string.qs_is_removed), context.getResources().getString(R.string.mirafen_card_online_forbitten_more), context.getResources().getString(R.string.remove), info.getCategory());
            } else {
                showDialog(context, info.getType(), 16, "2", context.getResources().getString(R.string.jump_failed), context.getResources().getString(R.string.qs_is_removed), context.getResources().getString(R.string.remove), context.getResources().getString(R.string.cancel));
            }
            reportClick(quicksType, info, workDay, tips, -1, "", info.getPackageName());
        } else if (info.getRecommendItemType() == 3) {
            clickAdFunction(context, info, quicksType, workDay, tips, isResume);
        } else if (info.getRecommendItemType() == 4) {
            clickGameFunction(context, info, quicksType, workDay, tips, isResume);
        } else if (QuickServiceDataHelper.isBaseType(info.getType()) || info.getType() >= 1000) {
            clickDeeplinkFunction(context, info, quicksType, workDay, tips, isResume);
        } else {
            clickNativeFunction(context, info, quicksType, workDay, tips, isResume);
        }
    }

    /**
     * Opens the dialog through TransparentDialogActivity in this app's package, tagged
     * "lsJumpDialog". Failures are logged and not rethrown.
     */
    private static void startDialogActivity(DialogInfo dialogInfo, Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(268468224);
            intent.putExtra("dialoginfo", dialogInfo);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentDialogActivity");
            mainAppService.startToActivityFromDismiss(intent, context, -1, "lsJumpDialog");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToAppStore: error ", e);
        }
    }

    private static void writeGameParamsAsync(Context context, CydaViaInfo itemInfo) {
        // Keeps the provider call off the click path; nothing waits for its result.
        HeavyWorkerThread.getInstance().execute(() -> writeGameParams(itemInfo, context));
    }

    /**
     * Maps a position to a function code. Mode 0 gives index + 1, mode 1 gives index + 6, and any
     * other mode gives -1. Example: index 2 gives 3 in mode 0 and 8 in mode 1.
     */
    public static int mapFunctionCode(int index, int mode) {
        if (mode == 0) {
            return index + 1;
        }
        return mode == 1 ? index + 6 : -1;
    }

    /**
     * Reads the wallet's manifest meta-data. With a null or empty functionKey, the result needs
     * the nfc and swing flags plus the eSE property "true". With a key, that key's flag must also
     * be true. A missing wallet package throws inside getApplicationInfo and gives false, and so
     * does null meta-data. Example: nfc and swing true, eSE "true", key flag absent gives false.
     */
    public static boolean isWalletNfcSupported(Context context, String functionKey) {
        try {
            if (context.getPackageManager() == null) {
                AppLog.debugLegacy(TAG, "checkInstall: mPackageManager null");
                return false;
            }
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.wallet", 128);
            if (applicationInfo != null && applicationInfo.metaData != null && TextUtils.isEmpty(functionKey)) {
                return applicationInfo.metaData.getBoolean("com.vivo.wallet.support.nfc") && applicationInfo.metaData.getBoolean("com.vivo.wallet.support.swing") && TextUtils.equals("true", SystemPropertyUtil2.getEseSupport());
            }
            if (applicationInfo == null || applicationInfo.metaData == null || TextUtils.isEmpty(functionKey)) {
                return false;
            }
            return applicationInfo.metaData.getBoolean("com.vivo.wallet.support.nfc") && applicationInfo.metaData.getBoolean("com.vivo.wallet.support.swing") && applicationInfo.metaData.getBoolean(functionKey) && TextUtils.equals("true", SystemPropertyUtil2.getEseSupport());
        } catch (Exception e) {
            AppLog.error(TAG, "check support nfc fail");
            return false;
        }
    }

    /**
     * Returns true for any package other than the agent package. For the agent package, it returns
     * false on pad devices, and on other devices only when the agent is replaceable and
     * BaseUtils.isCopilotInsteadAgent holds. Type 100 reads the package from componentName, which
     * must then be non-null; other types use packageName.
     */
    public static boolean isAgentBlocked(Context context, int type, String packageName, ComponentName componentName) {
        if (type == 100) {
            return !"com.vivo.agent".equals(componentName.getPackageName()) || (!DeviceUtils.isPadDevice() && (!DeviceUtils.isAgentReplaceable() || !BaseUtils.isCopilotInsteadAgent(context)));
        }
        return !"com.vivo.agent".equals(packageName) || (!DeviceUtils.isPadDevice() && (!DeviceUtils.isAgentReplaceable() || !BaseUtils.isCopilotInsteadAgent(context)));
    }

    public static void clearIconCache() {
        // Clears icons only; nameCache keeps its labels.
        iconCache.clear();
    }

    /**
     * Draws the bitmap centered on a transparent bitmap of the given size.
     */
    public static Bitmap clipBitmapCenter(Bitmap srcBitmap, int dstWidth, int dstHeight) {
        // Offsets are halved with integer division, so an odd difference leaves the extra pixel on
        // the right or bottom. Example: an 80x80 source on a 101x100 target is drawn at (10, 10).
        // A larger source gets negative offsets and is cropped equally on both sides. A null
        // source, or any exception, returns null.
        try {
            if (srcBitmap == null) {
                AppLog.error(TAG, "clipBitmapFormatCenter bitmap == null");
                return null;
            }
            Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dstBitmap);
            ReflectUtils.setCanvasNightMode(canvas, 0);
            int left = (dstWidth - srcBitmap.getWidth()) / 2;
            int top = (dstHeight - srcBitmap.getHeight()) / 2;
            canvas.drawBitmap(srcBitmap, left, top, new Paint(Paint.FILTER_BITMAP_FLAG));
            return dstBitmap;
        } catch (Exception e) {
            AppLog.error(TAG, "clipBitmapFormatCenter error: " + e);
            return null;
        }
    }

    /**
     * Deletes the type-100 row for this component on HeavyWorkerThread, matching comp against the
     * component's flattened string form. Errors are logged there, so the caller gets no result.
     */
    public static void deleteQuickServiceByComponent(final ComponentName componentName) {
        Runnable mRunnableDeleteQuickService = new Runnable() {

            public void run() {
                ContentResolver contentResolver = AppContextProvider.getContext().getContentResolver();
                try {
                    contentResolver.delete(ProviderUris.QUICK_SERVICES_URI,
                            "type=? and comp=?", new String[]{String.valueOf(100), componentName.flattenToString()});
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "delete qs error pkg:" + componentName.getPackageName(), e);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(mRunnableDeleteQuickService);
    }

    /**
     * Type-100 rows are keyed by component and deleted asynchronously. Other types are keyed by
     * type and deleted synchronously on the caller's thread, and provider errors propagate to the
     * caller.
     */
    public static void removeQuickService(int type, ComponentName componentName) {
        if (type == 100) {
            deleteQuickServiceByComponent(componentName);
        } else {
            deleteQuickServiceByType(type);
        }
    }

    public static void deleteQuickServiceByType(int type) {
        AppContextProvider.getContext().getContentResolver().delete(ProviderUris.QUICK_SERVICES_URI, "type=?",
                new String[]{String.valueOf(type)});
    }

    public static Intent buildVtouchBaseIntent(String defaultMode) {
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.vtouch.launcher");
        intent.setData(Uri.parse("vtouch://vivo.vtouch.com/launcher?id=mirafen").buildUpon().appendQueryParameter("default_mode", defaultMode).build());
        intent.setPackage("com.vivo.base.vtouch");
        return intent;
    }

    /**
     * spaceWidth is one fifth of the inner screen width left after both content paddings and list
     * margins. width is the measured list width minus its padding, or an estimate when the list is
     * missing or unmeasured. The result is (width - 2 * contentPadding - spaceWidth * column) /
     * (column - 1), so column must be greater than 1. Example: inner width 1080, contentPadding 24
     * and listMargin 16 give spaceWidth 200; then width 1032 with column 4 gives (1032 - 48 - 800)
     * / 3 = 61.
     */
    public static int calculateItemWidth(int padding, boolean isLarge, int column) {
        int width = 0;
        Context context = AppContextProvider.getContext();
        int contentPadding = context.getResources().getDimensionPixelSize(R.dimen.quick_services_card_content_padding_start);
        int listMargin = context.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
        int spaceWidth = (DisplayUtils.getInnerScreenWidth(context, false) - ((contentPadding + listMargin) * 2)) / 5;
        View recyclerView = RecyclerViewRef.INSTANCE.getRecyclerView();
        if (recyclerView != null) {
            width = recyclerView.getMeasuredWidth() - recyclerView.getPaddingStart() - recyclerView.getPaddingEnd();
        }
        int paddingWidth = contentPadding * 2;
        int marginWidth = listMargin * 2;
        // Estimate: large layouts take 60% of the screen on pads and 50% elsewhere, minus both
        // paddings and margins. Small layouts take the screen less padding on each side. Example:
        // screen 1000, not a pad, large, paddingWidth 48 and marginWidth 32 give 420.
        if (width <= 0) {
            int screenWidth = ScreenUtils.INSTANCE.getScreenWidth(context);
            if (isLarge) {
                if (DeviceUtils.isPadDevice()) {
                    width = (int) (((float) screenWidth) * 0.6f - paddingWidth - marginWidth);
                } else {
                    width = (int) (((float) screenWidth) * 0.5f - paddingWidth - marginWidth);
                }
            } else {
                width = screenWidth - (padding * 2);
            }
            AppLog.info(TAG, "recyclerView " + width);
        }
        return (width - paddingWidth - (spaceWidth * column)) / (column - 1);
    }

    /**
     * Classifies foldable devices by product-model substring: -1 when not foldable, 1, 2 and 3 for
     * the listed model groups, and 0 for any other foldable. getInnerPadding consumes the result.
     */
    private static int getDeviceModelType() {
        if (!ScreenUtils.INSTANCE.isFoldableDevice()) {
            return -1;
        }
        String model = SystemPropertyUtil2.getProductModel();
        if (model.contains("PD2178") || model.contains("PD2229")) {
            return 1;
        }
        if (model.contains("PD2266")) {
            return 2;
        }
        if (!(model.contains("PD2303") || model.contains("PD2337"))) {
            return 0;
        }
        return 3;
    }

    /**
     * Area types map to their table index by subtracting 500, so 504 becomes 4 when isAreaType
     * accepts it. Other types pass through unchanged.
     */
    public static int getBaseType(int type) {
        return QuickServiceDataHelper.isAreaType(type) ? type - 500 : type;
    }

    /**
     * Returns VDensityUtils.a of 24 for non-foldable devices (-1). Groups 1 and 2 use 98 when
     * large and 88 otherwise. Group 3 and other foldables (0) fall through to 103 when large and
     * 92 otherwise.
     */
    public static int getInnerPadding(boolean isLarge) {
        int innerPadding = com.torviria.core.utils.VDensityUtils.a(24.0f);
        int model = getDeviceModelType();
        if (model != 0) {
            if (model == 1 || model == 2) {
                if (isLarge) {
                    return com.torviria.core.utils.VDensityUtils.a(98.0f);
                }
                return com.torviria.core.utils.VDensityUtils.a(88.0f);
            } else if (model != 3) {
                AppLog.debugLegacy(TAG, "getInnerPadding for QSSettingActivity by default: ");
                return innerPadding;
            }
        }
        if (isLarge) {
            return com.torviria.core.utils.VDensityUtils.a(103.0f);
        }
        return com.torviria.core.utils.VDensityUtils.a(92.0f);
    }

    /**
     * default_mode selects the mode: "examination_questions" for type 506 and "common" for type
     * 515.
     */
    public static Intent buildVtouchIntent(String defaultMode) {
        Intent intent = new Intent();
        intent.setAction("vivo.intent.action.vtouch.launcher");
        intent.setData(Uri.parse("vtouch://vivo.vtouch.com/launcher?id=mirafen").buildUpon().appendQueryParameter("default_mode", defaultMode).build());
        intent.setPackage("com.vivo.vtouch");
        return intent;
    }

    /**
     * True only when the scanner's meta-data flag is set. A missing package or missing meta-data
     * gives false.
     */
    public static boolean isScannerObjectSupported(Context context) {
        boolean z = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.vivo.scanner", 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                z = applicationInfo.metaData.getBoolean("vivo.scan.suport.object", false);
            }
            return z;
        } catch (Exception e) {
            AppLog.error(TAG, "vivo.scan.suport.object error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Empty names are returned unchanged. Packages listed by OutOfTimeAppManager get a label with
     * a time icon, whose variant is chosen by passing the inverse of the night-mode state.
     */
    private static CharSequence getLabelForComponent(String name, ComponentName cn) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return OutOfTimeAppManager.getInstance().isInOutOfTimeApps(cn.getPackageName()) ? OutOfTimeAppManager.getInstance().getLabelWithTimeIcon(name, !NightModeManager.getInstance().isNightMode()) : name;
    }

    /**
     * With vtouch installed, support needs both an activity that resolves the launcher intent and
     * a meta-data vision level of at least 1. Missing meta-data throws inside the try and gives
     * false. Without vtouch, having the base vtouch package installed is enough.
     */
    public static boolean isVtouchVisionSupported(Context context, String defaultMode) {
        if (BaseUtils.isAppInstalled(context, "com.vivo.vtouch")) {
            PackageManager packageManager = context.getPackageManager();
            boolean z = false;
            try {
                ResolveInfo resolveInfo = packageManager.resolveActivity(buildVtouchIntent(defaultMode), 131072);
                int supportVision = packageManager.getApplicationInfo("com.vivo.vtouch", 128).metaData.getInt("vivo.vtouch.launcher.support.vision");
                if (resolveInfo != null && supportVision >= 1) {
                    z = true;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getVtouchVisionSupport error", e);
            }
            return z;
        } else {
            return BaseUtils.isAppInstalled(context, "com.vivo.base.vtouch");
        }
    }

    /**
     * Reads one boolean from vtouch's meta-data. A missing package or missing meta-data gives
     * false, and the exception is not logged.
     */
    public static boolean isVtouchAnalysisCameraSupported(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean z = false;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.vivo.vtouch", 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                z = applicationInfo.metaData.getBoolean("vivo.vtouch.suport.analysis.camera", false);
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFunctionCardEnabled() {
        String enabled = "mirafen_setting_prefs";
        String sp = "quick_function_card_switch_state";
        int enabledState = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), enabled, sp);
        // The card counts as enabled only when the stored int equals
        // MiraFenSettingProvider.BOOLEAN_TRUE. Any other value, including a missing preference,
        // means disabled.
        return MiraFenSettingProvider.BOOLEAN_TRUE == enabledState;
    }

    /**
     * Returns true when the last matching row has enabled == 0. Example: rows with enabled 1 then
     * 0 give true. A null or empty cursor gives false, and an exception returns the value read so
     * far.
     */
    public static boolean isCardAdded(Context context, long id) {
        boolean isAdded = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.QUICK_SERVICES_URI, new String[]{"enabled"}, "type=?", new String[]{String.valueOf(id)}, null);
            if (cursor == null || cursor.getCount() == 0) {
                AppLog.debugLegacy(TAG, "query db error");
            } else {
                int dbcount = cursor.getColumnIndexOrThrow("enabled");
                while (cursor.moveToNext()) {
                    isAdded = false;
                    if (cursor.getInt(dbcount) == 0) {
                        isAdded = true;
                    }
                    AppLog.debugLegacy(TAG, "query ok, id = " + id + ", and isAdded = " + isAdded);
                }
                // These early returns still run the finally block, so the cursor is closed on
                // every path.
                return isAdded;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query card position error", e);
            return isAdded;
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return false;
    }
}
