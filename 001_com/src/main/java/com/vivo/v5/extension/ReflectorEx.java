/*
 * Dispatches an integer id to one of six getters, each of which returns a service object cast to
 * its interface: global settings, report setting, common extension, ad block manager, param
 * setting or web video service. Each getter first checks b.a() and returns null if it is null.
 * Otherwise, on first use, it stores b.a().a(name).a("getInstance") in its own static field, then
 * returns that field's b() result.
 */
package com.vivo.v5.extension;

import android.support.annotation.Keep;

import com.vivo.v5.common.a.c;
import com.vivo.v5.interfaces.IAdBlockManager;
import com.vivo.v5.interfaces.ICommonExtension;
import com.vivo.v5.interfaces.IGlobalSettings;
import com.vivo.v5.interfaces.IParamSetting;
import com.vivo.v5.interfaces.IReportSetting;
import com.vivo.v5.interfaces.IWebVideoService;
import com.vivo.v5.webkit.b;

@Keep
class ReflectorEx {
    /**
     * Ids accepted by invoke; for example, invoke(12101) runs getAdBlockManager. The ids are
     * private, so callers pass the raw numbers.
     */
    private static final int GET_AD_BLOCK_MANAGER_INSTANCE = 12101;
    private static final int GET_COMMON_EXTENSION_INSTANCE = 12001;
    private static final int GET_GLOBAL_SETTINGS_INSTANCE = 11701;
    private static final int GET_PARAM_SETTING_INSTANCE = 12102;
    private static final int GET_REPORT_SETTING_INSTANCE = 11801;
    private static final int GET_WEB_VIDEO_SERVICE_INSTANCE = 12301;
    private static String TAG = "ReflectoEx";
    /**
     * Per-getter cache. Each stays null until the first call that finds b.a() non-null, and once
     * set it is reused and never cleared.
     */
    private static c sGetGlobalSettingsInstance = null;
    private static c sGetReportSettingInstance = null;
    private static c sGetCommonExtensionInstance = null;
    private static c sGetAdBlockManagerInstance = null;
    private static c sGetParamSettingInstance = null;
    private static c sGetWebVideoServiceInstance = null;

    private static IGlobalSettings getGlobalSettings() {
        // This check runs on every call, even after the cache is filled, so a null b.a() makes the
        // getter return null whatever is cached.
        if (b.a() == null) {
            return null;
        }
        if (sGetGlobalSettingsInstance == null) {
            sGetGlobalSettingsInstance = b.a().a("GlobalSettingsAdapter").a("getInstance");
        }
        // The cast throws ClassCastException if b() yields another type, and exceptions in this
        // getter are not caught.
        return (IGlobalSettings) sGetGlobalSettingsInstance.b();
    }

    private static IReportSetting getReportSetting() {
        if (b.a() == null) {
            return null;
        }
        if (sGetReportSettingInstance == null) {
            sGetReportSettingInstance = b.a().a("report.ReportSettingAdapter").a("getInstance");
        }
        return (IReportSetting) sGetReportSettingInstance.b();
    }

    private static ICommonExtension getCommonExtension() {
        if (b.a() == null) {
            return null;
        }
        if (sGetCommonExtensionInstance == null) {
            sGetCommonExtensionInstance = b.a().a("extension.CommonExtensionAdapter").a("getInstance");
        }
        return (ICommonExtension) sGetCommonExtensionInstance.b();
    }

    private static IAdBlockManager getAdBlockManager() {
        if (b.a() == null) {
            return null;
        }
        if (sGetAdBlockManagerInstance == null) {
            sGetAdBlockManagerInstance = b.a().a("adblock.AdBlockManagerAdapter").a("getInstance");
        }
        return (IAdBlockManager) sGetAdBlockManagerInstance.b();
    }

    private static IParamSetting getParamSetting() {
        if (b.a() == null) {
            return null;
        }
        if (sGetParamSettingInstance == null) {
            sGetParamSettingInstance = b.a().a("extension.ParamSettingAdapter").a("getInstance");
        }
        return (IParamSetting) sGetParamSettingInstance.b();
    }

    private static IWebVideoService getWebVideoService() {
        if (b.a() == null) {
            return null;
        }
        if (sGetWebVideoServiceInstance == null) {
            // Only this getter wraps the cache build in try. A failure returns null and leaves the
            // field null, so the next call tries again; exceptions from b() below are still not
            // caught.
            try {
                sGetWebVideoServiceInstance = b.a().a("WebVideoServiceAdapter").a("getInstance");
            } catch (Exception e) {
                return null;
            }
        }
        return (IWebVideoService) sGetWebVideoServiceInstance.b();
    }

    public static Object invoke(int methodId, Object... args) {
        Object result = null;
        // An unlisted id leaves result null, the same value a getter returns when b.a() is null.
        switch (methodId) {
            case GET_GLOBAL_SETTINGS_INSTANCE /* 11701 */:
                result = getGlobalSettings();
                break;
            case GET_REPORT_SETTING_INSTANCE /* 11801 */:
                result = getReportSetting();
                break;
            case GET_COMMON_EXTENSION_INSTANCE /* 12001 */:
                result = getCommonExtension();
                break;
            case GET_AD_BLOCK_MANAGER_INSTANCE /* 12101 */:
                result = getAdBlockManager();
                break;
            case GET_PARAM_SETTING_INSTANCE /* 12102 */:
                result = getParamSetting();
                break;
            case GET_WEB_VIDEO_SERVICE_INSTANCE /* 12301 */:
                result = getWebVideoService();
                break;
        }
        return result;
    }
}
