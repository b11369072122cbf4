/*
 * Android helpers that read typed intent extras, check whether activities, broadcast receivers and
 * services resolve, check this app's permissions, test a three-part flag for a launcher and the
 * mirafen package, and start activities. Each check asks PackageManager and turns an empty or
 * failing query into false instead of an exception. launchIntent goes through startActivitySafely,
 * which catches only SecurityException, so launchIntent's own catch deals with any other launch
 * failure.
 */
package tips.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.tipssdk.TipsSdk;

import java.util.List;

public final class  IntentUtils {

    private static final String TAG = "IntentUtils";

    /**
     * The runtime type of defaultValue picks the getter, so the default also sets the extra's
     * type: getExtra(intent, "n", 5) reads an int extra and gives 5 when it is absent. A default
     * that is none of the boxed types, such as null or a String, reads a String extra and ignores
     * the default, so a missing extra gives null. Failures, such as a null intent in the
     * non-Boolean branches, are logged and return null.
     */
    public static <T> T getExtra(Intent intent, String name, T defaultValue) {
        T result = null;
        try {
            if(defaultValue instanceof Boolean) {
                // In this branch a null intent gives false instead of the default, and the call
                // that would throw is skipped.
                result = (T) Boolean.valueOf(defaultValue != null && intent != null ? intent.getBooleanExtra(name, (Boolean) defaultValue) : false);
            } else if (defaultValue instanceof  Integer) {
                result = (T) Integer.valueOf(intent.getIntExtra(name, (Integer) defaultValue));
            } else if (defaultValue instanceof  Long) {
                result = (T) Long.valueOf(intent.getLongExtra(name, (Long) defaultValue));
            } else if (defaultValue instanceof  Float) {
                result = (T) Float.valueOf(intent.getFloatExtra(name, (Float) defaultValue));
            } else if (defaultValue instanceof  Short) {
                result = (T) Short.valueOf(intent.getShortExtra(name, (Short) defaultValue));
            } else if (defaultValue instanceof  Character) {
                result = (T) Character.valueOf(intent.getCharExtra(name,(Character) defaultValue));
            } else if (defaultValue instanceof  Byte) {
                result = (T) Byte.valueOf(intent.getByteExtra(name,(Byte) defaultValue));
            } else {
                result = (T) intent.getStringExtra(name);
            }
        } catch (Exception e) {
            TipsLog.errorWithThrowable(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * in launcher or hibard whether support move tips to mirafen and add mirafen card
     *
     * @param context The Context to do the current operation
     * @return true:mirafen support boolean false:mirafen not support
     */
    public static boolean isMirafenSupported(Context context) {
        // All three flags start false, so any exception before the final check makes the method
        // return false.
        boolean isLaucherSupport = false;
        boolean isMirafenSupport = false;
        boolean isMirafenOpen = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.evmerel.launcher2",
                    PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                isLaucherSupport = appInfo.metaData.getBoolean("vivo.launcher.suport.moveto.mirafen");
            }
            // A missing mirafen package also throws, so both packages must be installed for true.
            ApplicationInfo appInfo2 = pm.getApplicationInfo("com.vivo.mirafen",
                    PackageManager.GET_META_DATA);
            if (null != appInfo2 && null != appInfo2.metaData) {
                isMirafenSupport = appInfo2.metaData.getBoolean("vivo.mirafen.support.cardlocate");
            }

            if (null != context.getContentResolver()) {
                // An absent setting reads as 1, so only a stored value other than 1 turns the
                // feature off.
                int value = Settings.System.getInt(context.getContentResolver(),
                        "mirafen_enabled", 1);
                if (1 == value) {
                    isMirafenOpen = true;
                }
                TipsLog.verbose(TAG, "isLaucherSupport = " + isLaucherSupport
                        + " isMirafenSupport =" + isMirafenSupport);
                // True requires all three flags: launcher metadata, mirafen metadata and the
                // enabled setting.
                if (isLaucherSupport && isMirafenSupport && isMirafenOpen) {
                    return true;
                }
            }

        } catch (Exception e) {
            TipsLog.error(TAG, e.getMessage());
        }

        return false;
    }


    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT. A null or empty
     * result gives false, and one non-exported match makes the result false even when other
     * matches are exported.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        boolean isAvailable = false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            isAvailable = true;
        }
        if (isAvailable) {
            for (ResolveInfo resolve : list) {
                if (resolve.activityInfo != null && !resolve.activityInfo.exported) {
                    isAvailable = false;
                    break;
                }
            }
        }
        TipsLog.info(TAG, "isIntentAvaliable(intent):" + isAvailable);
        return isAvailable;
    }
    /**
     * Only an Activity can start for a result. Any other context returns false without launching,
     * and a thrown exception is logged and also gives false.
     */
    public static boolean startActivityForResult2(Context context, Intent intent, int requestCode) {
        boolean success = false;
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
                success = true;
            }
        } catch (Exception e) {
            TipsLog.error(TAG, e.getMessage());
        }
        return success;
    }

    /**
     * Only SecurityException is caught here; other launch errors, such as
     * ActivityNotFoundException, pass to the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent, Bundle bundle) {
        try {
            context.startActivity(intent, bundle);
            return true;
        } catch (SecurityException exp) {
            TipsLog.errorWithThrowable(TAG,
                    "Tips does not have the permission to launch intent=" + intent, exp);
        }
        return false;
    }


    /**
     * A null or empty permission name counts as granted. Otherwise the check runs against the
     * package of the app context held by TipsSdk, so it reports this app's own grants.
     */
    public static boolean hasPermission(String perm) {

        if (TextUtils.isEmpty(perm)) {
            return true;
        } else {
            boolean result = (TipsSdk.getInstance().getAppContext().getPackageManager().
                    checkPermission(perm, TipsSdk.getInstance().getAppContext().
                    getPackageName()) == PackageManager.PERMISSION_GRANTED);
            TipsLog.info(TAG, "permission:" + perm + "   check:" + result);
            return result;
        }

    }

    /**
     * 判断广播是否可用
     */
    public static boolean isBroadcastAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 set no match filter, and exported state is not checked, so any resolved
            // receiver gives true.
            List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 0);
            if (list != null && list.size() > 0) {
                TipsLog.info(TAG,"isIntentBroadcastAvaliable:true");
                return true;
            }
        } catch (Exception e) {
            TipsLog.error(TAG, "e = " + e.getMessage());
        }
        TipsLog.info(TAG,"isIntentBroadcastAvaliable:false");
        return false;
    }

    /**
     * 判断服务是否可用
     */
    public static boolean isServiceAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // MATCH_SYSTEM_ONLY keeps only components from system-image apps, so a matching
            // service in an ordinary installed app is not counted.
            List<ResolveInfo> list = packageManager.queryIntentServices(intent,
                    PackageManager.MATCH_SYSTEM_ONLY);
            if (list != null && list.size() > 0) {
                // One non-exported match is enough to return false.
                for (ResolveInfo resolve : list) {
                    if (resolve.serviceInfo != null && !resolve.serviceInfo.exported) {
                        TipsLog.info(TAG, "isIntentServiceAvaliable:false");
                        return false;
                    }
                }
                TipsLog.info(TAG, "isIntentServiceAvaliable:true");
                return true;
            }
        } catch (Exception e) {
            TipsLog.error(TAG, "e = " + e.getMessage());
        }
        TipsLog.info(TAG, "isIntentServiceAvaliable:false");
        return false;
    }

    /**
     * 统一跳转调用
     */
    public static boolean launchIntent(Context context, Intent intent) {
        // A null options bundle is passed on. The catch here handles whatever startActivitySafely
        // lets through, so the method returns false instead of throwing.
        boolean isSuccess = false;
        try {
            isSuccess = startActivitySafely(context, intent, null);
        } catch (Exception e) {
            TipsLog.errorWithThrowable(TAG, "Unable to launch intent=" + intent, e);
        }
        return isSuccess;


    }
}
