/*
 * Keeps a process-wide snapshot of system, global, secure and app-provider settings in
 * SettingsStore, and keeps it current as those settings change. The constructor, run once through
 * getInstance, reads the startup values in initGroupValues. registerContentObserver then attaches
 * one ContentObserver to every watched URI. That observer runs on the HeavyWorkerThread looper.
 * For each change it updates SettingsStore, posts an EventBus2 event, resets a helper's flag or
 * kills the process. The backup-restore flag is cached in a field, with -100 meaning it has not
 * been read yet.
 */
package com.vivo.mirafen.news.model;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PrivacyAgreeUploadUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.TongChengGuideHelper;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.utils.common.DeviceFeatureUtils;

import app.log.AppLog;
import settings.store.SettingsStore;

import event.TwsServiceReadyEvent;
import event.ParkingWidgetAddedEvent;
import app.event.AppletMarkedState;
import app.event.RailwayOnlineMsg;

import app.threading.HeavyWorkerThread;
import app.threading.ExecutorHelper;
import app.threading.ThreadPoolManager;

import eventbus.EventBus2;

import dialog.DialogPositiveClickEvent;

/**
 * 描述：监听全局值
 */
public class GlobalValueManager {

    private final String TAG = "GlobalValueManager";

    /**
     * Values of the system setting power_save_type; when it equals POWER_SAVE_TYPE_LOW on a device
     * that supports power save, the realtime blur state is stored as false whatever the blur
     * setting says.
     */
    public static final int POWER_SAVE_TYPE_NORMAL = 1;
    public static final int POWER_SAVE_TYPE_LOW = 2;

    /**
     * Both URI strings are compared with uri.toString() in onChange, so they must match the
     * registered URI exactly for their branches to run.
     */
    private final String URI_MIRAFEN_ENABLE = "content://settings/system/mirafen_enabled";
    private final String URI_MIRAFEN_NET_PERMISSION = "content://settings/global/smart_launcher";
    /**
     * The device counts as provisioned only when this global setting reads exactly 1; a missing
     * setting reads as 0.
     */
    private final String SETTINGS_GLOABLE_DEVICE_PROVISIONED = "device_provisioned";
    private final int SETTINGS_GLOABLE_DEVICE_PROVISIONED_FINISH = 1;
    private final int SETTINGS_GLOBAL_DEVICE_PROVISIONED_DEFAULT = 0;
    private final String URI_PREF_CURRENT_DESKTOP_TYPE = "current_desktop_type";
    private final String SETTINGS_SYSTEM_REALTIME_BLUR_STATE = "realtime_blur_state";
    private static final String SETTINGS_SYSTEM_POWER_SAVE_URI = "power_save_type";
    private static final String SETTINGS_SYSTEM_BENCH_MARK_MODE = "bench_mark_mode";
    /**
     * Global key holding the backup-restore result; only the value 1 counts as success.
     */
    private final String BACK_UP_RESTORE_DATA_SUCCESS = "backup_restore_data_success";
    /**
     * Global key set to 1 once on the two matching product models; it is written only while it
     * reads as something other than 1.
     */
    private final String BIND_MIRAFEN_LOW_PRIORITY = "bind_mirafen_low_priority";
    /**
     * 停车服务添加了助手卡片
     */
    private final String PARKING_WIDGET_ADDED = "parking_widget_added";
    /**
     * -100 means the global setting has not been read yet; after the first read it caches the
     * setting, or -1 when the key is absent.
     */
    private int mBackupRestoreDataSuccessFlag = -100;
    /**
     * Global flag read once at startup, defaulting to 1 when absent, and copied into
     * SettingsStore.
     */
    private final String UPGRADE_NOTIFICATION_SHOW = "com_vivo_suggestion_component_upgrade_show";
    private final int UPGRADE_NOTIFICATION_SHOW_VALUE = 1;


    private static GlobalValueManager sInstance;
    /**
     * The context set by the first getInstance caller; every resolver, preference and settings
     * call in this class goes through it.
     */
    private Context mContext;

    /**
     * The constructor reads all startup settings synchronously, so the first getInstance call does
     * resolver I/O on the calling thread.
     */
    private GlobalValueManager(Context context) {
        mContext = context;
        initGroupValues();
    }

    /**
     * Double-checked creation: only the first caller's context is kept, and contexts passed on
     * later calls are ignored.
     */
    public static GlobalValueManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GlobalValueManager.class) {
                if (sInstance == null) {
                    sInstance = new GlobalValueManager(context);
                }
            }
        }
        return sInstance;
    }

    private void initGroupValues() {
        // -1 stands for a missing setting; once the observer is registered, any later value other
        // than 1 makes the process kill itself.
        int miraFenOpenState = Settings.System.getInt(mContext.getContentResolver(), "mirafen_enabled", -1);
        int miraFenPermissionState = getMiraFenPermissionState();
        // This call fills the cached backup-restore flag before any other caller asks for it.
        boolean isBackUpSuccess = isBackUpRestoreDataSuccess();
        int desktopType = Settings.System.getInt(mContext.getContentResolver(), URI_PREF_CURRENT_DESKTOP_TYPE, 0);
        // Blur counts as on only when the device feature is enabled and the setting is 1, and not
        // in low power. For example, realtime_blur_state 1 with power_save_type 2 on a device that
        // supports power save gives false.
        boolean isRealtimeBlurOpen = false;
        if (DeviceFeatureUtils.isBlurFeatureEnabled()) {
            isRealtimeBlurOpen = Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_REALTIME_BLUR_STATE, 0) == 1;
            if (isRealtimeBlurOpen && DeviceFeatureUtils.isPowerSaveSupported() && Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_POWER_SAVE_URI, POWER_SAVE_TYPE_NORMAL) == POWER_SAVE_TYPE_LOW) {
                isRealtimeBlurOpen = false;
            }
        }

        int vivoSuggestionUpgradeNotifyShow = Settings.Global.getInt(mContext.getContentResolver(), UPGRADE_NOTIFICATION_SHOW, UPGRADE_NOTIFICATION_SHOW_VALUE);
        SettingsStore.getInstance().putInt("vivo_suggestion_upgrade_show", vivoSuggestionUpgradeNotifyShow);

        SettingsStore.getInstance().putInt("mirafen_open_state", miraFenOpenState);
        SettingsStore.getInstance().putInt("mirafen_permission_state", miraFenPermissionState);
        SettingsStore.getInstance().putInt("current_desktop_type", desktopType);
        SettingsStore.getInstance().putBoolean("realtime_blur_state", isRealtimeBlurOpen);
        AppLog.debugLegacy(TAG, "initGroupValues,miraFenOpenState:" + miraFenOpenState + ",mirafenPermissionState:"
                + miraFenPermissionState + " vivoSuggestionUpgradeNotifyShow : " + vivoSuggestionUpgradeNotifyShow);
        // Runs last, after all startup values are in SettingsStore; it only posts a background
        // write and returns at once.
        isLowPriorityModel();
    }

    /**
     * On the two product models matched below, sets the global low-priority flag to 1 unless it
     * already reads 1. The write runs on HeavyWorkerThread, so it is done after initGroupValues
     * returns.
     */
    private void isLowPriorityModel() {
        if (null == mContext) {
            AppLog.debugLegacy(TAG, "isLowPriorityModel: context is null !!!");
            return;
        }
        if ((SystemPropertyUtil2.getProductModel().contains("PD2055") || SystemPropertyUtil2.getProductModel().contains("PD2170")) && Settings.Global.getInt(mContext.getContentResolver(), BIND_MIRAFEN_LOW_PRIORITY, 0) != 1) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Settings.Global.putInt(mContext.getContentResolver(), BIND_MIRAFEN_LOW_PRIORITY, 1);
                }
            };
            HeavyWorkerThread.getInstance().post(task);
        }

    }


    /**
     * Reads the global setting lazily on the first call and returns true only for 1; a missing key
     * caches -1 and returns false. Later changes to the global setting are seen only through
     * updateBackUpRestoreDataSuccess. A null context returns false without caching anything.
     */
    public boolean isBackUpRestoreDataSuccess() {
        if (null == mContext) {
            AppLog.debugLegacy(TAG, "isBackUpRestoreDataSuccess: context is null !!!");
            return false;
        }

        if (-100 == mBackupRestoreDataSuccessFlag) {
            mBackupRestoreDataSuccessFlag = Settings.Global.getInt(mContext.getContentResolver(), BACK_UP_RESTORE_DATA_SUCCESS, -1);
        }

        return 1 == mBackupRestoreDataSuccessFlag;

    }

    /**
     * Works out the effective permission. The global smart_launcher value is forced to -1 while
     * the device is not provisioned. For -1 or 0, a local smart_launcher_new value of 0 upgrades
     * the result to 1. For 1, it queues the privacy report and the local reset. Examples: global 0
     * with local 0 returns 1, global 0 with local 2 returns 0, and global 7 returns 7 with no side
     * effects.
     */
    private int getMiraFenPermissionState() {
        int globalPermissionValue = Settings.Global.getInt(mContext.getContentResolver(), "smart_launcher", -1);
        int deviceProvisioned = Settings.Global.getInt(mContext.getContentResolver(), SETTINGS_GLOABLE_DEVICE_PROVISIONED, SETTINGS_GLOBAL_DEVICE_PROVISIONED_DEFAULT);
        if (deviceProvisioned != SETTINGS_GLOABLE_DEVICE_PROVISIONED_FINISH) {
            globalPermissionValue = -1;
        }
        AppLog.debugLegacy(TAG, "getMiraFenPermissionState: global = " + globalPermissionValue + ", deviceProvisioned = " + deviceProvisioned);
        // If the local value is anything but 0, control falls through and the -1 or 0 global value
        // is returned unchanged.
        if (globalPermissionValue == -1 || globalPermissionValue == 0) {
            int spPermissionValue = PrefsUtils.getSettingInt(mContext, "smart_launcher_new");
            AppLog.debugLegacy(TAG, "getMiraFenPermissionState: sp mirafen status = " + spPermissionValue);
            if (spPermissionValue == 0) {
                return 1;
            }
        } else if (globalPermissionValue == 1) {
            // The report and the preference writes run on the thread pool, so the caller gets the
            // value 1 before the local setting is reset.
            ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLegacy(TAG, "privacy: " + PrefsUtils.getBooleanPreference(mContext, "mirafen_setting_prefs", "reported_privacy_agree")
                            + ", status: " + PrefsUtils.getSettingInt(mContext, "smart_launcher_new"));
                    // The reported_privacy_agree preference keeps the report from being sent
                    // twice. It is sent only when the local value is typeSecond, which the
                    // observer writes when the global permission drops to 0.
                    if (!PrefsUtils.getBooleanPreference(mContext, "mirafen_setting_prefs", "reported_privacy_agree")
                            && PrefsUtils.getSettingInt(mContext, "smart_launcher_new") == MirafenSettingUris.typeSecond) {

                        PrivacyAgreeUploadUtils.INSTANCE.privateAgreeInsert(mContext, AccountManager.getInstance().getOpenId(), "other", 1);
                        PrefsUtils.putBooleanPreference(mContext, "mirafen_setting_prefs", "reported_privacy_agree", true);
                    }
                    // These run on every pass through this branch, whether or not a report was
                    // sent, so both local values end at typeDefault.
                    PrefsUtils.setSettingInt(mContext, "smart_launcher_new", MirafenSettingUris.typeDefault);
                    PrefsUtils.setSettingIntCompat(mContext, "smart_launcher_agree_all_permission", MirafenSettingUris.typeDefault);
                }
            });
        }
        return globalPermissionValue;
    }

    /**
     * Registers the single mContentObserver for every watched URI on an ExecutorHelper thread,
     * with descendants included. Changes made before that task runs are not delivered. getInstance
     * must already have run, because mContext is read inside the task.
     */
    public void registerContentObserver() {
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                mContext.getContentResolver().registerContentObserver(Uri.parse(URI_MIRAFEN_ENABLE), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Uri.parse(URI_MIRAFEN_NET_PERMISSION), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(URI_PREF_CURRENT_DESKTOP_TYPE), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(MiraFenSettingProvider.SETTING_URI, true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(SETTINGS_SYSTEM_REALTIME_BLUR_STATE), true, mContentObserver);

                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("norsabex_guide_key"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tws_service_ready"), true, mContentObserver);

                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(PARKING_WIDGET_ADDED), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("guotie_guide_key"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("12306_guide_key"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("guotie_offline_tips_key"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mt_crgecent_is_online"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mt_12306_is_online"), true, mContentObserver);


                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tongcheng_guide_key_auth"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tongcheng_guide_key_download"), true, mContentObserver);
                mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tongcheng_bind_result"), true, mContentObserver);

                mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_key_global_search_switch"), true, mContentObserver);

                mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(SETTINGS_GLOABLE_DEVICE_PROVISIONED), true, mContentObserver);
                // The power-save URI is watched only when the device supports power save, matching
                // the support check in the observer's power-save branch.
                if (DeviceFeatureUtils.isPowerSaveSupported()) {
                    mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(SETTINGS_SYSTEM_POWER_SAVE_URI), true, mContentObserver);
                }
                mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(SETTINGS_SYSTEM_BENCH_MARK_MODE), true, mContentObserver);
            }
        }, "registerContentObserver");
    }

    /**
     * Removes the observer from every URI it was registered for in one call; a failure is only
     * logged.
     */
    public void unregisterObserver() {
        try {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        } catch (Exception e) {
            AppLog.error(TAG, "unregister error," + e.toString());
        }
    }

    /**
     * Updates the cached flag first, so isBackUpRestoreDataSuccess sees the new value at once even
     * while the global write is still pending.
     */
    public void updateBackUpRestoreDataSuccess(final int value) {
        if (null == mContext) {
            AppLog.debugLegacy(TAG, "updateBackUpRestoreDataSuccess: context is null !!!");
            return;
        }
        AppLog.debugLegacy(TAG, "updateBackUpRestoreDataSuccess: ");

        mBackupRestoreDataSuccessFlag = value;

        // Called on the main thread, the settings write is posted to HeavyWorkerThread; on any
        // other thread it is written at once.
        if (MainThreadUtils.isMainThread()) {
            Runnable writeTask = new Runnable() {
                @Override
                public void run() {
                    Settings.Global.putInt(mContext.getContentResolver(), BACK_UP_RESTORE_DATA_SUCCESS, value);
                }
            };
            HeavyWorkerThread.getInstance().post(writeTask);
        } else {
            Settings.Global.putInt(mContext.getContentResolver(), BACK_UP_RESTORE_DATA_SUCCESS, value);
        }
    }

    /**
     * Its Handler uses the HeavyWorkerThread looper, so every onChange, including the process
     * kills and the direct Settings writes, runs on that worker thread. Branches are chosen by
     * exact string equality with each registered URI, and only the first match runs.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler(HeavyWorkerThread.getLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // A null or empty URI is ignored; super.onChange is skipped as well.
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                AppLog.debugLegacy(TAG, "global data changed,uri=" + uri);
                int mirafenOpenState = -1;
                int mirafenPermissionState = -1;
                int desktopType = 0;
                // Any value other than 1, including a missing setting read as -1, kills this
                // process right after storing the value.
                if (TextUtils.equals(uri.toString(), URI_MIRAFEN_ENABLE)) {
                    mirafenOpenState = Settings.System.getInt(mContext.getContentResolver(), "mirafen_enabled", -1);
                    SettingsStore.getInstance().putInt("mirafen_open_state", mirafenOpenState);
                    if (mirafenOpenState != 1) {
                        AppLog.debugLegacy(TAG, "mirafen is closed kill self");
                        Process.killProcess(Process.myPid());
                    }
                    AppLog.debugLegacy(TAG, "global data changed,miraFenOpenState=" + mirafenOpenState);
                } else if (TextUtils.equals(uri.toString(), URI_MIRAFEN_NET_PERMISSION)) {
                    // Provisioning is checked only for the value 1; a value of 0 is handled
                    // regardless of provisioning.
                    mirafenPermissionState = Settings.Global.getInt(mContext.getContentResolver(), "smart_launcher", -1);
                    int deviceProvisioned = Settings.Global.getInt(mContext.getContentResolver(), SETTINGS_GLOABLE_DEVICE_PROVISIONED, SETTINGS_GLOBAL_DEVICE_PROVISIONED_DEFAULT);
                    AppLog.info(TAG, "ContentObserver onChange: mirafenPermissionState = " + mirafenPermissionState + ", deviceProvisioned = " + deviceProvisioned);
                    // The permission is accepted only after provisioning.
                    // getMiraFenPermissionState is called for its side effects: the privacy report
                    // and the local reset to typeDefault. Its return value is not used.
                    if (mirafenPermissionState == 1 && deviceProvisioned == SETTINGS_GLOABLE_DEVICE_PROVISIONED_FINISH) {
                        getMiraFenPermissionState();
                        SettingsStore.getInstance().putInt("mirafen_permission_state", mirafenPermissionState);
                        AppLog.debugLegacy(TAG, "global data changed,mirafenPermissionState=" + mirafenPermissionState);
                    } else if (mirafenPermissionState == 0) {
                        // Marking both local values as typeSecond lets a later value of 1 send the
                        // one-time privacy report in getMiraFenPermissionState.
                        PrefsUtils.setSettingInt(mContext, "smart_launcher_new", MirafenSettingUris.typeSecond);
                        PrefsUtils.setSettingIntCompat(mContext, "smart_launcher_agree_all_permission", MirafenSettingUris.typeSecond);
                        SettingsStore.getInstance().putInt("mirafen_permission_state", mirafenPermissionState);
                        AppLog.debugLegacy(TAG, "global data changed,mirafenPermissionState=" + mirafenPermissionState);
                        AppLog.info(TAG, "onChange: ----------------------- " +
                                "spMirafenStatus2 = " + PrefsUtils.getSettingInt(mContext, "smart_launcher_new") +
                                ", mirafenPermissionState2 =  " + SettingsStore.getInstance().getInt("mirafen_permission_state") +
                                ", isAllPermissionAgree2 = " + PrefsUtils.getSettingIntCompat(mContext, "smart_launcher_agree_all_permission"));
                    }
                } else if (TextUtils.equals(uri.toString(), Settings.System.getUriFor(URI_PREF_CURRENT_DESKTOP_TYPE).toString())) {
                    // Missing values read as 0, the same default initGroupValues uses.
                    desktopType = Settings.System.getInt(mContext.getContentResolver(), URI_PREF_CURRENT_DESKTOP_TYPE, 0);
                    SettingsStore.getInstance().putInt("current_desktop_type", desktopType);
                } else if (TextUtils.equals(uri.toString(), MiraFenSettingProvider.SETTING_URI.toString())) {
                    // Works the same way as the local fallback in getMiraFenPermissionState, but
                    // reads the cached SettingsStore value. With a stored state of 0 and a local
                    // value of 0, it stores 1 and posts a positive dialog click event with
                    // argument 1.
                    int permissionState = SettingsStore.getInstance().getInt("mirafen_permission_state");
                    if (permissionState == -1 || permissionState == 0) {
                        int spMirafenStatus = PrefsUtils.getSettingInt(mContext, "smart_launcher_new");
                        AppLog.debugLegacy(TAG, "getMiraFenPermissionState: sp mirafen status = " + spMirafenStatus);
                        if (spMirafenStatus == 0) {
                            SettingsStore.getInstance().putInt("mirafen_permission_state", 1);
                            EventBus2.getDefault().post(new DialogPositiveClickEvent(1, "", ""));
                        }
                    }
                } else if (TextUtils.equals(uri.toString(), Settings.System.getUriFor(SETTINGS_SYSTEM_REALTIME_BLUR_STATE).toString())) {
                    //该值是三方毛玻璃总开关
                    boolean isThirdPartyBlurOpen = Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_REALTIME_BLUR_STATE, 0) == 1;
                    // The same low-power rule as at startup: blur 1 with power_save_type 2 stores
                    // false, and the new state is also posted as an AppletMarkedState event.
                    if (isThirdPartyBlurOpen && DeviceFeatureUtils.isPowerSaveSupported() && Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_POWER_SAVE_URI, POWER_SAVE_TYPE_NORMAL) == POWER_SAVE_TYPE_LOW) {
                        isThirdPartyBlurOpen = false;
                    }
                    SettingsStore.getInstance().putBoolean("realtime_blur_state", isThirdPartyBlurOpen);
                    EventBus2.getDefault().post(new AppletMarkedState(isThirdPartyBlurOpen));
                    AppLog.debugLegacy(TAG, "realtime blur state change: " + isThirdPartyBlurOpen);
                } else if (TextUtils.equals(uri.toString(), Settings.System.getUriFor(SETTINGS_SYSTEM_POWER_SAVE_URI).toString())) {
                    //说明是低功耗模式，低功耗模式下，三方毛玻璃应设为不可用状态
                    boolean isPowerSaveOpen = Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_POWER_SAVE_URI, POWER_SAVE_TYPE_NORMAL) == POWER_SAVE_TYPE_LOW;
                    boolean isRealtimeBlurOpen = Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_REALTIME_BLUR_STATE, 0) == 1;
                    // On devices without power-save support nothing is stored or posted; the
                    // change is only logged.
                    if (DeviceFeatureUtils.isPowerSaveSupported()) {
                        if (isRealtimeBlurOpen && isPowerSaveOpen) {
                            isRealtimeBlurOpen = false;
                        }
                        SettingsStore.getInstance().putBoolean("realtime_blur_state", isRealtimeBlurOpen);
                        EventBus2.getDefault().post(new AppletMarkedState(isRealtimeBlurOpen));
                    }
                    AppLog.debugLegacy(TAG, "power state change: " + isPowerSaveOpen);
                } else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("norsabex_guide_key").toString())) {
                    // Each of these secure-setting branches only calls the matching helper's reset
                    // method; the new setting value itself is never read.
                    NorsabexUtils.INSTANCE.resetCloseFlag();
                } else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("tws_service_ready").toString())) {
                    EventBus2.getDefault().post(new TwsServiceReadyEvent());
                } else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor(PARKING_WIDGET_ADDED).toString())) {
                    // 停车服务添加了助手卡片
                    Settings.Secure.putInt(mContext.getContentResolver(), PARKING_WIDGET_ADDED, 0);
                    AppLog.debugLegacy(TAG, "parking widget first add ");
                    PrefsUtils.putBooleanPreference(AppContextHolder.getContext(), "mirafen_setting_prefs",
                            "added_parking_widget", true);
                    EventBus2.getDefault().post(new ParkingWidgetAddedEvent());
                } else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("guotie_guide_key").toString())) {
                    GuoTieUtils.INSTANCE.resetGuoTieTipsFlag();
                } else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("12306_guide_key").toString())) {
                    ChinaRailwayHelper.INSTANCE.reset12306TipsFlag();
                }  else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("guotie_offline_tips_key").toString())) {
                    ChinaRailwayHelper.INSTANCE.resetGuotieOfflineTipsFlag();
                }  else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("mt_crgecent_is_online").toString())) {
                    // Both online branches post a RailwayOnlineMsg carrying the setting's key, so
                    // subscribers can tell the two sources apart.
                    EventBus2.getDefault().post(new RailwayOnlineMsg("mt_crgecent_is_online"));
                } else if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("mt_12306_is_online").toString())) {
                    EventBus2.getDefault().post(new RailwayOnlineMsg("mt_12306_is_online"));
                } else if(TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("tongcheng_guide_key_auth").toString())){
                    TongChengGuideHelper.INSTANCE.resetTongChengAuthGuideCloseFlag();
                } else if(TextUtils.equals(uri.toString(),Settings.Secure.getUriFor("tongcheng_guide_key_download").toString())){
                    TongChengGuideHelper.INSTANCE.resetTongChengDownLoadGuideCloseFlag();
                } else if(TextUtils.equals(uri.toString(),Settings.Secure.getUriFor("tongcheng_bind_result").toString())){
                    TongChengGuideHelper.INSTANCE.resetTongChengBindFlag();
                } else if(TextUtils.equals(uri.toString(),Settings.System.getUriFor("pref_key_global_search_switch").toString())){
                   // The changed value is not read here; BaseUtils.isGlobalSearchSwitchOpen is
                   // called with the context and true.
                   BaseUtils.isGlobalSearchSwitchOpen(mContext,true);
                } else if (TextUtils.equals(uri.toString(), Settings.Global.getUriFor(SETTINGS_GLOABLE_DEVICE_PROVISIONED).toString())) {
                    // Any other value, including the default 0, is ignored.
                    int deviceProvisioned = Settings.Global.getInt(mContext.getContentResolver(), SETTINGS_GLOABLE_DEVICE_PROVISIONED, SETTINGS_GLOBAL_DEVICE_PROVISIONED_DEFAULT);
                    if (deviceProvisioned == SETTINGS_GLOABLE_DEVICE_PROVISIONED_FINISH) {
                        AppLog.info(TAG, "onChange: device provisioned finish restart mirafen!!!");
                        // Provisioning reaching 1 restarts the process so that initGroupValues
                        // runs again; before provisioning, getMiraFenPermissionState forces the
                        // global permission to -1.
                        Process.killProcess(Process.myPid());
                    }
                } else if (TextUtils.equals(uri.toString(), Settings.System.getUriFor(SETTINGS_SYSTEM_BENCH_MARK_MODE).toString())){
                    // desktopType is reused here to hold the benchmark mode value, which is stored
                    // under bench_mark_mode with 0 when missing.
                    desktopType = Settings.System.getInt(mContext.getContentResolver(), SETTINGS_SYSTEM_BENCH_MARK_MODE, 0);
                    SettingsStore.getInstance().putInt("bench_mark_mode", desktopType);
                }

                // Runs after the matched branch, unless a kill branch has already ended the
                // process.
                super.onChange(selfChange, uri);
            }
        }
    };
}
