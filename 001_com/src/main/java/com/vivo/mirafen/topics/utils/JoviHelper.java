/*
 * Decides whether a match notification may be handed to the assistant package and sends it.
 * notifyJovi posts the serialized match bean to that package on a background executor. When the
 * package's declared version is below minSupportVersion, it also records or removes the match in
 * WorldCupSpManager. notifyJoviIfEnabled runs a chain of checks: a stored preference, the version,
 * two system settings and a per-feature setting. It calls back false on the first two failures and
 * true only when every check passes. It does not call back at all for the other failures.
 */
package com.vivo.mirafen.topics.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import callback.NotifyJoviCallback;
import app.log.AppLog;
import app.threading.ExecutorHelper;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.topics.WorldCupMatchBean;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.vipc.databus.interfaces.CallListener;
import com.vivo.vipc.databus.request.Request;

public class JoviHelper {
    /**
     * Name of the integer meta-data entry that isJoviVersionSupported compares against
     * minSupportVersion.
     */
    public static String versionMetaKey = "vivo.assistant.support.vcorent.code";
    public static int minSupportVersion = 5;
    public static String notificationSelectorKey = "superx_notification_selector";
    private Activity activity;

    public JoviHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The request is sent whatever the version check below decides; that check only controls
     * whether the match is also kept locally. The sync call runs on Executor2 and waits on that
     * worker with a limit of 15000.
     */
    public void notifyJovi(final boolean add, final WorldCupMatchBean bean) {
        ExecutorHelper.Executor2.execute(new Runnable() {
            @Override
            public void run() {
                Request.obtain("com.vivo.assistant", "biz_schema_assistant_worldcup").body(GsonUtils.toJson(bean)).onCallListener(new CallListener() {
                    @Override
                    public void onCallStatus(int status) {
                        AppLog.debugLegacy("JoviHelper", "onCallStatus:" + status);
                        AppLog.debugLegacy("JoviHelper", "onCallStatus:" + GsonUtils.toJson(bean));
                    }
                }).syncCall().await(15000);
            }
        }, "directNotifyToJovi");

        // When the version is unsupported, add chooses between storing the bean and removing it
        // from the local set.
        if (!isJoviVersionSupported()) {
            AppLog.debugLegacy("JoviHelper", "directNotifyToJovi jovi vsersion can not support the world cup");
            if (add) {
                WorldCupSpManager.getInstance(this.activity).addWorldCup(bean);
            } else {
                WorldCupSpManager.getInstance(this.activity).removeWorldCup(bean);
            }
        }
    }

    public void notifyJoviIfEnabled(WorldCupMatchBean bean, final NotifyJoviCallback notifyJoviCallBack) {
        // A true value here stops all further checks and reports false.
        if (SharedPreferenceUtils.getBooleanPreference(activity, "world_list_pref", "need_show_jovi_switch_dialog")) {
            AppLog.debugLegacy("JoviHelper", "you has selected no longer asked,so can not nofify to jovi");
            if (notifyJoviCallBack != null) {
                notifyJoviCallBack.onResult(false);
            }
            return;
        }
        if (!isJoviVersionSupported()) {
            AppLog.debugLegacy("JoviHelper", "jovi vsersion can not support the world cup");
            if (notifyJoviCallBack != null) {
                notifyJoviCallBack.onResult(false);
            }
            return;
        }
        // From here on a failed check returns without calling the callback, so callers cannot
        // count on always hearing back.
        if (!isJoviAuthorized()) {
            AppLog.debugLegacy("JoviHelper", "queryFirstEnableState false");
            return;
        }
        if (!isNotificationSwitchOn()) {
            AppLog.debugLegacy("JoviHelper", "querySecondVCoreNtSwitchState false");
            return;
        }
        boolean open = isWorldCupSwitchOn();
        // The vaid is set on the bean before the last switch is read, so the bean is changed even
        // when no result is reported.
        bean.setVaid(SystemPropertyUtil2.getVaid(activity));
        if (!open) {
            AppLog.debugLegacy("JoviHelper", "queryThirdVCoreNtSwitchState false");
        } else {
            AppLog.debugLegacy("JoviHelper", "queryThirdVCoreNtSwitchState true");
            if (notifyJoviCallBack != null) {
                notifyJoviCallBack.onResult(true);
            }
        }
    }

    /**
     * Reads the assistant package's meta-data (flag 128 is PackageManager.GET_META_DATA). A
     * missing package, null metaData or any other exception gives false. Bundle.getInt returns 0
     * for an absent key, so with minSupportVersion 5 a package without the key counts as
     * unsupported.
     */
    public boolean isJoviVersionSupported() {
        boolean result = false;
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo("com.vivo.assistant", 128);
            int value = applicationInfo.metaData.getInt(versionMetaKey);
            result = value >= minSupportVersion;
            AppLog.debugLegacy("JoviHelper", "queryVersionSupport value=" + value);
        } catch (Exception e) {
            AppLog.errorWithThrowable("JoviHelper", "queryVersionSupport exception=", e);
        }
        return result;
    }

    private boolean isJoviAuthorized() {
        // An absent assistant switch defaults to 0 (off), and an absent status-bar setting
        // defaults to 1 (on). Both must equal 1.
        int jovi = Settings.Secure.getInt(activity.getContentResolver(), "vivo.assistant.jovi.switch", 0);
        int id = Settings.System.getInt(activity.getContentResolver(), "status_bar_ai_enable", 1);
        AppLog.debugLegacy("JoviHelper", "first queryEnableState joviAuthorize=" + jovi + ", enable=" + id);
        return jovi == 1 && id == 1;
    }

    private boolean isNotificationSwitchOn() {
        // An absent setting defaults to 1 and counts as on; the same holds for the world cup
        // switch below.
        return Settings.System.getInt(activity.getContentResolver(), notificationSelectorKey, 1) == 1;
    }

    private boolean isWorldCupSwitchOn() {
        return Settings.System.getInt(activity.getContentResolver(), "superx_notification_com_vivo_assistant_worldcup", 1) == 1;
    }
}
