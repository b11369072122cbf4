/*
 * Holds the settings of the upgrade module as one shared instance obtained through getInstance:
 * server addresses, local file and preference names, result codes, and a few static flags and
 * timers. Constructing the instance picks the update-check address from the DEBUG and IS_EX flags
 * and the fixed jar version. It also builds the state-code and preference-key holders and bumps a
 * static counter that isUpgradeStarted reads. Each construction repeats that work, including the
 * counter increment.
 */
package com.vivo.upgradelibrary;

import android.os.Environment;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.Singleton;

public class UpgradeModleConfig {
    private static final String TAG = "UpgradeModleConfig";
    public static final int VIVO_UPGRADE_JAR_VERSION = 313;
    public static final int VIVO_UPGRADE_JAR_VERSION_1 = 1;
    public static final int VIVO_UPGRADE_JAR_VERSION_2 = 2;
    /**
     * This constant equals VIVO_UPGRADE_JAR_VERSION, so the version switch in setServerUrl takes
     * the branch that also covers version 2.
     */
    public static final int VIVO_UPGRADE_JAR_VERSION_300 = 313;

    /** 该参数表示是否是调试模式 true ：调试模式 false：商用模式 */
    static boolean DEBUG = false;
    /**
     * Together with DEBUG, this flag selects which server addresses setServerUrl assigns; both are
     * read only while an instance is being constructed.
     */
    static boolean IS_EX = false;

    /** 静默窗口功能是否开启 */
    public static boolean USE_DYNATIC_IGNORE_DAYS = true;

    /** 升级包下载地址 */
    public final static String DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/Download/upgrade/";

    public static final int MINUTE = 60 * 1000;

    public static final String BURIED_DATA_URL = "http://stats.example/userOperationLog";
    /**
     * Static, so one download start time is shared by every instance of the config.
     */
    private static long sDownloadStartTime = 0;

    public static void setDownloadStartTime(long millis) {
        sDownloadStartTime = millis;
    }

    public static long getDownloadStartTime() {
        return sDownloadStartTime;
    }

    /**
     * Counts constructions of the config; isUpgradeStarted reports true once the count is nonzero.
     */
    public static int UPGRADE_PROGRESS_STATE = 0x00;

    public static int NOTIFICATION_SERVICE_INTERVAL_MS = 800;

    /** 以下是域名设置 */
    // 升级包检测地址
    public String CHECK_APP_UPDATE_URL;
    // 自升级域名
    public String SELF_UPDATE = "http://selfupdate.example/";

    // 系统升级域名
    public String SYSTEM_UPDATE = "http://sysupdate.example/api5";
    public String SYSTEM_UPDATE_OLD = "http://sysupdate.example/checkapp/query";

    /** 以下是本地下载和记录存储常量 */
    /** 软件升级包后缀 */
    public final String DOWNLOAD_PACKAGE_SUFFIX = ".apk";
    /** 差分包后缀 */
    public final String DOWNLOAD_PACKAGE_PATCH_SUFFIX = ".patch";
    /** 升级记录本地缓存文件名 */
    public final String PREFERENCES_FILE_NAME = "vivo_upgrade_prefs";
    public final String EMMCID_FILE_PATH = "/sys/block/mmcblk0/device/cid";
    public final String UFSID_FILE_PATH = "/sys/ufs/ufsid";

    public final boolean SUPPORT_BACK = true;
    public final boolean DIALOG_VIEW_DEBUG = true;
    public final boolean BURIED_POINT_ENABLED = true;

    public final int IGNORE_DAYS = 7;

    /**
     * These holders are built in the constructor and carry only constant values, reached through
     * the shared instance.
     */
    public final StateCode STATE;
    public final PreferencesProperity PREFERENCES_PROPERITIES;

    /**
     * Supplies the config through newInstance when the shared holder needs one; getInstance casts
     * the result back to this type.
     */
    private static final Singleton sSingleton = new Singleton() {
        @Override
        protected UpgradeModleConfig newInstance() {
            return new UpgradeModleConfig();
        }
    };

    public static UpgradeModleConfig getInstance() {
        return (UpgradeModleConfig) sSingleton.getInstance();
    }

    public static void releaseInstance() {
        sSingleton.releaseInstance();
    }

    /**
     * Instance field initializers such as SELF_UPDATE and SYSTEM_UPDATE run before this body, so
     * setServerUrl can read and overwrite them. setServerUrl must come first so that the logged
     * CHECK_APP_UPDATE_URL is already set.
     */
    UpgradeModleConfig() {
        setServerUrl();
        STATE = new StateCode();
        PREFERENCES_PROPERITIES = new PreferencesProperity();
        setUpgradeStarted();
        LogPrinter
                .print(TAG,
                        "***************************pay special attention to the config below***************************");
        LogPrinter.print(TAG, "CHECK_APP_UPDATE_URL:", CHECK_APP_UPDATE_URL, "DEBUG:", DEBUG,
                "be careful to check the config");
        LogPrinter
                .print(TAG,
                        "***************************pay special attention to the config above***************************");
    }

    /**
     * With the shipped values (DEBUG false, IS_EX false, version 313), the second case runs and
     * CHECK_APP_UPDATE_URL becomes SELF_UPDATE followed by "appSelfUpgrade". A version matching no
     * case leaves CHECK_APP_UPDATE_URL null.
     */
    private void setServerUrl() {
        if (DEBUG == false) {
            switch (VIVO_UPGRADE_JAR_VERSION) {
                case VIVO_UPGRADE_JAR_VERSION_1:
                    CHECK_APP_UPDATE_URL = SELF_UPDATE + "upapk/apk/query";
                    break;
                case VIVO_UPGRADE_JAR_VERSION_2:
                case VIVO_UPGRADE_JAR_VERSION_300:
                    if (IS_EX == false) {
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                    } else {
                        // This replaces the default self-update base, so any later reader of
                        // SELF_UPDATE sees the replaced base too.
                        SELF_UPDATE = "http://selfupdate-global.example/";
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                    }
                    break;
            }

        } else {
            switch (VIVO_UPGRADE_JAR_VERSION) {
                case VIVO_UPGRADE_JAR_VERSION_1:
                    SELF_UPDATE = "http://203.0.113.10:2111/";
                    CHECK_APP_UPDATE_URL = SELF_UPDATE + "upapk/apk/query";
                    break;
                case VIVO_UPGRADE_JAR_VERSION_2:
                case VIVO_UPGRADE_JAR_VERSION_300:
                    if (IS_EX == false) {
                        SELF_UPDATE = "http://192.168.2.238:2559/";
                        SYSTEM_UPDATE = "http://192.168.2.233:7080/api5";
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                    } else {
                        SELF_UPDATE = "http://selfupdate-test.example/";
                        SYSTEM_UPDATE = "http://192.168.2.233:7080/api5";
                        CHECK_APP_UPDATE_URL = SELF_UPDATE + "appSelfUpgrade";
                    }

                    break;
            }
        }

    }

    /**
     * Result codes held as instance constants and reached through the shared instance's STATE
     * field; for example, STATE.NEED_UPDATE is 210.
     */
    public static class StateCode {
        public final int LATEAST_VERSION = 200;
        public final int NEED_UPDATE = 210;
        public final int SERVER_FAILED = 300;
        public final int PATCH_FAILED = 301;
        public final int NONE_NETWORK = 302;
        public final int QUERY_FAILED = 303;
        public final int NOTIFICATION_DOWNLOADING = 400;

        public StateCode() {
        };
    };

    /**
     * Keys for the upgrade preference entries, reached through PREFERENCES_PROPERITIES.
     */
    public static class PreferencesProperity {
        public final String EMMC_ID_CACHE = "vivo_upgrade_pref_emmc_id";
        public final String APK_SIGNATURE_MD5 = "vivo_upgrade_pref_apk_signature_md5";
        public final String MODEL_IMEI = "vivo_upgrade_pref_model_imei";
        public final String APP_SELF_MD5 = "vivo_upgrade_pref_app_self_md5";

        public final String NORMAL_MODE_IGNORE_DAYS = "vivo_upgrade_pref_normal_mode_ignore_days";
        public final String NORMAL_MODE_IGNORE_BY_DAYS = "vivo_upgrade_pref_normal_mode_ignore_by_days";
        public final String NORMAL_MODE_LATEST_USED_TIME = "vivo_upgrade_pref_normal_mode_lastest_used_time";
        public final String NORMAL_MODE_IGNORE_START_TIME = "vivo_upgrade_pref_normal_mode_ignore_start_time";

        public final String UPDATE_SETUP_VERDION_CODE = "vivo_upgrade_pref_version_code";
        public final String UPDATE_INSTALL_START_FLAG = "vivo_upgrade_install_start_flag";

        public PreferencesProperity() {
        };
    };

    private void setUpgradeStarted() {
        // The counter is static, so it keeps growing across instances; after one construction it
        // is 1.
        UPGRADE_PROGRESS_STATE += 1;
    }

    public static boolean isUpgradeStarted() {
        return UPGRADE_PROGRESS_STATE != 0;
    }
}
