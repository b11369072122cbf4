/*
 * Reads and writes typed values in Android SharedPreferences files opened in private mode, with
 * "setting" helpers that fix the file name to "mirafen_setting_prefs". Boolean reads fall back to
 * true only for a fixed set of keys, and int reads pick a per-key fallback in a switch, some taken
 * from device memory, SDK level, product model or first-launch state. Working out the fallback for
 * "news_video_auto_play_switch" goes through initFirstLaunch, which may itself write that key
 * before it is read. The Compat and Alt variants choose between BaseUtils and the file directly
 * according to the caller's process. Writes use apply(), so they reach the in-memory map at once
 * and disk later.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.mirafen.utils.common.RomUtils;
import app.log.AppLog;
import transfer.TransferReportConfig;

/**
 * sharedPreference 通用工具类.
 */
public class PrefsUtils {

    /**
     * 获取boolean变量的值.
     *
     * @param context  {@link Context}
     * @param filename sp名字
     * @param key      sp键
     * @return sp值
     */
    public static boolean getBooleanPreference(final Context context, final String filename,
                                               final String key) {

        // The context must not be null, since the call is made on it before any check; the null
        // check on sp below only guards the returned handle.
        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // Only these six keys fall back to true when nothing is stored; every other key falls
            // back to false. For example, a fresh install reading "is_first_refresh" gets true,
            // which consumeFirstRefresh relies on.
            boolean cfgDefaultValue = TextUtils.equals("is_first_upgrade_to_support_cp_bind_version", key) ||
                    TextUtils.equals("first_upgrade_to_ume", key) ||
                    TextUtils.equals("first_upgrade_to_norsabex2", key) ||
                    TextUtils.equals("coverly_install_hot_news", key) ||
                    TextUtils.equals("is_first_refresh", key) ||
                    TextUtils.equals("is_default_lunar", key);

            try {
                // getBoolean throws ClassCastException if the key holds a non-boolean value; the
                // catch then returns false, not cfgDefaultValue, so a listed key stored with the
                // wrong type reads as false.
                return sp.getBoolean(key, cfgDefaultValue);
            } catch (Exception e) {
                AppLog.errorWithThrowable("SharedPreferencesUtils", "getBooleanPreference", e);
                return false;
            }
        }

        return false;
    }

    /**
     * 获取int变量的值.
     *
     * @param context  {@link Context}
     * @param filename sp名字
     * @param key      sp键
     * @return sp值
     */
    public static int getIntPreference(final Context context, final String filename,
                                       final String key) {

        //未列出的键默认开启
        int defaultValue = MiraFenSettingProvider.BOOLEAN_TRUE;
        // The handle is fetched before the switch, and the fallback is computed for every call
        // even when a value is stored, so the side effects in the cases below run on each read.
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Switching on a String throws NullPointerException when key is null, before sp is
        // consulted.
        switch (key) {
            case "vhome_switch":
                // Devices reporting under 6 GB of total memory fall back to BOOLEAN_FALSE and the
                // rest to BOOLEAN_TRUE; for example 4 gives BOOLEAN_FALSE and 8 gives
                // BOOLEAN_TRUE.
                defaultValue = BaseUtils.getTotalMemoryGb(context) < 6 ? MiraFenSettingProvider.BOOLEAN_FALSE : MiraFenSettingProvider.BOOLEAN_TRUE;
                break;
            // initFirstLaunch can write this same key into "mirafen_setting_prefs" with
            // typeDefault. When the caller's file is that one, apply() has already put the value
            // in memory, so sp.getInt below returns typeDefault rather than the BOOLEAN_TRUE
            // chosen here.
            case "news_video_auto_play_switch":
                //第一次进入，特殊处理
                if (initFirstLaunch(context)) {
                    defaultValue = MiraFenSettingProvider.BOOLEAN_TRUE;
                } else {
                    defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                }
                break;
            case "news_switch_state":
                // Either product-model substring or isSpecialModel() selects the literal 1;
                // otherwise BOOLEAN_TRUE is used, and getProductModel() is called up to twice.
                defaultValue = SystemPropertyUtil2.getProductModel().contains("PD1923") || SystemPropertyUtil2.getProductModel().contains("PD1924") ||
                        RomUtils.isSpecialModel() ? 1 : MiraFenSettingProvider.BOOLEAN_TRUE;
                break;
            // Keys given -1 here return -1 when nothing is stored, a value callers can compare
            // against to tell a never-written key.
            case "recover_deleted_card":
                defaultValue = -1;
                break;
            case "news_video_use_data_network_switch":
                // The fallback is the shared typeThird constant rather than one of the
                // boolean-style values.
                defaultValue = MirafenSettingUris.typeThird;
                break;
            case "game_server_notification_switch":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "is_cydavia_new_user":
                defaultValue = -1;
                break;
            case "cydavia_recommend_switch":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "recommend_service_server_enable_state":
                defaultValue = -1;
                break;
            case "has_add_ls_card":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "local_widget_id":
                defaultValue = -1;
                break;
            case "local_default_data_change":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "smart_launcher_new":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "is_need_show_account_bing_activity_bind_red_dot":
                defaultValue = -1;
                break;
            case "no_picture_mode":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "news_detail_font_size_grade_new":
                defaultValue = -1;
                break;
            case "jovi_position_in widiget_card_adapter":
                defaultValue = -1;
                break;
            case "jovi_row_in widiget_card_adapter":
                defaultValue = -1;
                break;
            case "operation_user_property":
                defaultValue = -1;
                break;
            case "news_detail_day_night_mode":
                defaultValue = -1;
                break;
            case "news_state_type":
                defaultValue = -1;
                break;
            case "upgrade_card_clicked":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "upgrade_from_4_x":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "upgrade_from_old_user":
                defaultValue = -1;
                break;
            case "manual_close_weibo_info":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "smart_launcher_agree_all_permission":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "smart_launcher_permission_calendar_expressed":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "smart_launcher_permission_phone_expressed":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "smart_launcher_permission_storage_expressed":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "jovi_upgrade_need_show":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "quick_services_first_click_expand_button":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "quick_services_card_expand_status":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "has_show_qs_upgrade_red_dot":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "has_show_qs_upgrade_popup":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "has_show_remind_local_data_dialog":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "news_state":
                defaultValue = MiraFenSettingProvider.BOOLEAN_FALSE;
                break;
            case "third_bluetooth_battery":
                // SDK_INT above 30 (API 31 and later) falls back to BOOLEAN_FALSE; API 30 and
                // below fall back to BOOLEAN_TRUE.
                defaultValue = Build.VERSION.SDK_INT > 30 ? MiraFenSettingProvider.BOOLEAN_FALSE : MiraFenSettingProvider.BOOLEAN_TRUE;
                break;
            default:
        }

        if (sp != null) {
            // Unlike the boolean getter there is no try/catch, so a key holding a non-int value
            // throws ClassCastException to the caller.
            return sp.getInt(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * 获取long变量的值.
     *
     * @param context  {@link Context}
     * @param filename sp名字
     * @param key      sp键
     * @return sp值
     */
    public static long getLongPreference(final Context context, final String filename,
                                         final String key) {

        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // A stored 0 and a missing key both return 0, so callers cannot tell them apart.
            return sp.getLong(key, 0);
        }

        return 0;
    }

    /**
     * 获取string变量的值.
     *
     * @param context  {@link Context}
     * @param filename sp名字
     * @param key      sp键
     * @return sp值
     */
    public static String getStringPreference(final Context context, final String filename,
                                             final String key) {

        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // A missing key returns the empty string, the same as a stored empty string.
            return sp.getString(key, "");
        }

        return "";
    }

    //是否第一次刷新

    /**
     * 读取第一次刷新值，读取后将其置为false.
     */
    public static boolean consumeFirstRefresh(Context context) {
        // The key is in the boolean getter's true-by-default list, so the first call on a fresh
        // file returns true and stores false; the write lands in memory at once, so later calls in
        // the process return false.
        boolean isFirstRefresh = getSettingBoolean(context, "is_first_refresh");
        if (isFirstRefresh) {
            // The write goes to the same file getSettingBoolean reads, which is what makes the
            // flag one-shot.
            putBooleanPreference(context, "mirafen_setting_prefs",
                    "is_first_refresh", false);
        }
        return isFirstRefresh;
    }

    //是否第一次启动

    /**
     * 初始化第一次启动.
     */
    private static boolean initFirstLaunch(Context context) {
        // This only reads "enter_mirafen_ever" and never sets it, so the method keeps returning
        // true until other code writes that flag.
        boolean mirafenEver = getSettingBoolean(context, "enter_mirafen_ever");
        if (!mirafenEver) {
            // "transfer_is_done" is not in the true-by-default list, so a missing value counts as
            // not done; the default is written only when the transfer is not done and reporting is
            // disabled.
            if (!getBooleanPreference(context, "transfer_shared_name", "transfer_is_done")
                    && !TransferReportConfig.INSTANCE.getReportEnabled()) {
                // 首次进入且未完成迁移时，写入自动播放的默认值
                PrefsUtils.setSettingInt(context,
                        "news_video_auto_play_switch",
                        MirafenSettingUris.typeDefault);
            }
            // Returns true on first entry whether or not the write above happened.
            return true;
        }
        return false;
    }

    /**
     * 获取boolean变量的值.
     *
     * @param context {@link Context}
     * @param key     sp键
     * @return sp值
     */
    public static Boolean getSettingBoolean(final Context context, final String key) {
        // The primitive result is boxed, so this never returns null.
        return getBooleanPreference(context, "mirafen_setting_prefs", key);
    }

    /**
     * 获取int变量的值.
     *
     * @param context {@link Context}
     * @param key     sp键
     * @return sp值
     */
    public static int getSettingInt(final Context context, final String key) {
        return getIntPreference(context, "mirafen_setting_prefs", key);
    }

    /**
     * 获取int变量的值.
     *
     * @param context {@link Context}
     * @param key     sp键
     * @return sp值
     */
    public static int getSettingIntCompat(final Context context, final String key) {
        // Outside the main process the value is read through BaseUtils instead of opening the
        // file, so the per-key fallbacks in getIntPreference apply only in the main process.
        if (!ProcessUtils.isMainProcess(context)) {
            return BaseUtils.getMiraFenSettingInt(context, key);
        }
        return getIntPreference(context, "mirafen_setting_prefs", key);
    }

    /**
     * 获取string变量的值.
     *
     * @param context {@link Context}
     * @param key     sp键
     * @return sp值
     */
    public static String getSettingString(final Context context, final String key) {
        return getStringPreference(context, "mirafen_setting_prefs", key);
    }

    /**
     * 设置boolean变量的值.
     *
     * @param filename sp名字
     * @param context  {@link Context}
     * @param key      sp建
     * @param value    sp值
     */
    public static void putBooleanPreference(final Context context, final String filename,
                                            final String key, final boolean value) {

        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // apply() returns before the disk write finishes and reports no failure; the new value
            // is visible to reads in this process immediately.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * 设置int变量的值.
     *
     * @param filename sp名字
     * @param context  {@link Context}
     * @param key      sp建
     * @param value    sp值
     */
    public static void putIntPreference(final Context context, final String filename,
                                        final String key, final int value) {

        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // Same pattern as the boolean writer: the file is opened by name on each call and the
            // value is applied asynchronously.
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * 设置long变量的值.
     *
     * @param filename sp名字
     * @param context  {@link Context}
     * @param key      sp建
     * @param value    sp值
     */
    public static void putLongPreference(final Context context, final String filename,
                                         final String key, final long value) {

        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // A long value stored here can be read back only with getLongPreference; reading it
            // through the int getter would throw ClassCastException.
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * 设置string变量的值.
     *
     * @param filename sp名字
     * @param context  {@link Context}
     * @param key      sp建
     * @param value    sp值
     */
    public static void putStringPreference(final Context context, final String filename,
                                           final String key, final String value) {

        SharedPreferences sp = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);

        if (sp != null) {
            // Passing a null value to putString removes the key, after which getStringPreference
            // returns the empty string.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * 判断是否是新用户
     */
    public static boolean isNewUser() {
        // Uses the application-wide context, so the method needs no arguments but requires
        // BaseModuleApplication to have its application set before the call.
        Context context = BaseModuleApplication.getApplication();
        // This key is not listed in getIntPreference's switch, so a missing value reads as
        // BOOLEAN_TRUE.
        int count = getSettingInt(context, "sp_moving_in_mirafen_count_key");
        boolean condition2 = RomUtils.isRomVersionAtLeast16();
        AppLog.d("SharedPreferenceUtils", "isNewUser movingInCount = " + count);
        // Both conditions must hold: for example, a count of 3 on a ROM that passes the version
        // check gives true, while a count of 11 gives false on any ROM.
        return count <= 10 && condition2;
    }

    /**
     * Writes directly to the settings file in any process, with no routing through BaseUtils.
     */
    public static void setSettingInt(final Context context, final String key, final int value) {
        putIntPreference(context, "mirafen_setting_prefs", key, value);
    }

    //非主进程通过BaseUtils写入,主进程直接写sp
    public static void setSettingIntCompat(final Context context, final String key,
                                           final int value) {
        // Mirrors getSettingIntCompat, so a value written here from a non-main process goes the
        // same BaseUtils path that the compat getter reads from.
        if (!ProcessUtils.isMainProcess(context)) {
            BaseUtils.writeMiraFenSettingInt(context, key, value);
        } else {
            putIntPreference(context, "mirafen_setting_prefs", key, value);
        }
    }

    //news进程通过BaseUtils写入,其他进程直接写sp

    public static void setSettingIntAlt(final Context context, final String key, final int value) {
        // Unlike setSettingIntCompat, only the news process goes through BaseUtils; every other
        // process, including non-main ones, writes the file directly.
        if (ProcessUtils.isNewsProcess(context)) {
            BaseUtils.writeMiraFenSettingInt(context, key, value);
        } else {
            putIntPreference(context, "mirafen_setting_prefs", key, value);
        }
    }

    /**
     * Writes into the same settings file that getSettingString reads, applied asynchronously.
     */
    public static void setSettingString(final Context context, final String key,
                                        final String value) {
        putStringPreference(context, "mirafen_setting_prefs", key, value);
    }
}
