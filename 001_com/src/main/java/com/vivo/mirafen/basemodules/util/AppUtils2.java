/*
 * Static helpers that query installed packages (launcher component, icon, label, version, install
 * state) and produce redrawn app icons. The icon path runs from a getProcessedAppIcon* method
 * through getAppIcon for the source drawable, then to processIcon on API 29 and up or to
 * redrawIcon on earlier releases. processIcon calls createIconBitmap or createDoubleAppBitmap on
 * an IconRedrawManger instance reached by reflection, and falls back to redrawIcon when that
 * throws. initDarkIconState calls initDarkIconReflection, which resolves the reflective handles
 * once and passes two content observers to VNightModeUtils. Those observers refresh the static
 * mode fields and post DarkIconSwitchEvent on the main thread. Dial-contacts metadata and this
 * app's version name are cached in static fields after a successful lookup.
 */
package com.vivo.mirafen.basemodules.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.FtFeature;
import android.webkit.MimeTypeMap;

import event.DarkIconSwitchEvent;

import app.log.AppLog;

import com.torviria.core.utils.VNightModeUtils;
import com.vivo.content.ImageUtil;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.mirafen.utils.common.ProcessUtils;

import eventbus.EventBus2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils2 {

    private static final String TAG = "AppUtils";
    /**
     * Fallback package passed to the redraw manager when no package name is given, and the package
     * whose version getMirafenVersion reports.
     */
    private static final String MIRAFEN_PKG_NAME = "com.vivo.mirafen";
    /**
     * Read once at class load from a system feature attribute. True selects the six-argument
     * redraw signatures that carry sDarkIconMode; false selects the five-argument ones plus
     * setSupportDarkIcon.
     */
    private static final boolean DARK_ICON_FEATURE = "true".equals(FtFeature.getFeatureAttribute("vivo.software.iconredraw",
            "feature_darkicon", "false"));
    /**
     * Last VNightModeUtils.d reading seen by updateDarkIconSwitch, compared with each new reading
     * to decide whether a DarkIconSwitchEvent is needed.
     */
    private static boolean sDarkenSwitchState = false;
    /**
     * Last VNightModeUtils.a reading, seeded by initDarkIconState and updated by the first
     * observer, which posts an event only when a new reading differs from it.
     */
    protected static volatile boolean sDimmingModeState;
    /**
     * Last VNightModeUtils.isNightMode reading, seeded by initDarkIconState and compared by the
     * second observer in the same way.
     */
    private static volatile boolean sNightModeState;
    /**
     * Set in the finally block of initDarkIconReflection, so reflection and observer registration
     * are not retried after the first attempt, even a failed one.
     */
    private static volatile boolean sInitialized = false;
    /**
     * Holds 5 when both VNightModeUtils.a and VNightModeUtils.isNightMode are true, otherwise 1; passed as the last argument of the
     * six-parameter redraw methods.
     */
    private static volatile int sDarkIconMode;
    /**
     * Class object loaded by name just before sIconRedrawManagerObject is created; every
     * reflective method lookup runs against it.
     */
    private static volatile Class sIconRedrawManagerClass;
    /**
     * Instance returned by the static getInstance(Context). It is the receiver for every
     * reflective invoke, and while it is null both init methods reload the class.
     */
    private static volatile Object sIconRedrawManagerObject = null;
    /**
     * Resolved with or without a trailing int parameter depending on DARK_ICON_FEATURE, so the
     * argument list in processIcon must follow the same flag.
     */
    private static volatile Method sCreateIconBitmapMethod = null;
    /**
     * Dual-instance counterpart of sCreateIconBitmapMethod, resolved under the same flag rule.
     */
    private static volatile Method sCreateDoubleAppBitmapMethod = null;
    /**
     * setSupportDarkIcon(boolean), resolved only when DARK_ICON_FEATURE is false; otherwise it
     * stays null.
     */
    private static volatile Method sSetIconSwitchMethod = null;
    /**
     * Cache for getMirafenVersion. An empty or null value means not yet loaded, so the package
     * lookup repeats.
     */
    private static String sVersionName = "";
    /**
     * -1 means unread. After a successful metadata read it holds the raw int, and only 1 counts as
     * combined.
     */
    private static int sDialContactsMetaData = -1;
    /**
     * null means unread. Every lookup outcome after a non-null application, an exception included,
     * stores a Boolean, so the query runs only once.
     */
    private static Boolean sDialFoldMetaData = null;

    /**
     * Opens the platform VIEW handler for the file as an apk. NEW_TASK lets a non-Activity context
     * start it. Any failure, such as no activity matching the intent, is logged and swallowed.
     */
    public static void installApk(Context context, String filePath, String pkgName) {
        try {
            File file = new File(filePath);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("system_install", true);
            // install_tip is added only when pkgName is non-null and non-empty; system_install is
            // always set.
            if (!TextUtils.isEmpty(pkgName)) {
                intent.putExtra("install_tip", pkgName);
            }
            // The data is a file: URI for the path, typed through the platform MIME map's entry
            // for the apk extension.
            intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "jump install page error, e:" + e);
        }
    }

    /**
     * Runs reflection and observer setup first, then seeds the state. With the feature off it
     * pushes the current darken reading to the redraw manager; with it on it derives
     * sDarkIconMode.
     */
    public static void initDarkIconState(Context context) {
        initDarkIconReflection(context);
        if (!DARK_ICON_FEATURE) {
            updateDarkIconSwitch(context);
        } else {
            sDarkIconMode = VNightModeUtils.a(context) && VNightModeUtils.isNightMode(context) ? 5 : 1;
        }
        // These two readings become the baseline the observers compare against, so only a later
        // change posts an event.
        sDimmingModeState = VNightModeUtils.a(context);
        sNightModeState = VNightModeUtils.isNightMode(context);
    }

    /**
     * Asks the redraw manager for a bitmap, using the dual-instance method when isDualInstance is
     * set. Any Exception or Error, including a null Method left by failed reflection, makes it
     * fall back to redrawIcon. A null bitmap result returns null with no fallback.
     */
    private static Drawable processIcon(Context context, Drawable srcIcon, String packageName, String className,
                                           boolean isDualInstance, boolean isAppLet) {
        Bitmap drawBitmap = null;
        // A null or empty packageName falls back to this app's package, which is always the case
        // for getProcessedAppIconFromDrawable.
        String targetPackage = MIRAFEN_PKG_NAME;
        if (!TextUtils.isEmpty(packageName)) {
            targetPackage = packageName;
        }
        try {
            // Only resolves handles that are still null, so after the first success it just logs.
            initIconRedrawMethods(context);
            Method method = null;
            if (isDualInstance) {
                method = sCreateDoubleAppBitmapMethod;
            } else {
                method = sCreateIconBitmapMethod;
            }
            method.setAccessible(true);
            Object result = null;
            // The argument count must match the signature chosen in initIconRedrawMethods from the
            // same flag. The extra int is sDarkIconMode, which is 1 or 5 once initDarkIconState or
            // an observer has set it.
            if (DARK_ICON_FEATURE) {
                result = method.invoke(sIconRedrawManagerObject, context,
                        srcIcon, targetPackage, null, isAppLet, sDarkIconMode);
            } else {
                result = method.invoke(sIconRedrawManagerObject, context,
                        srcIcon, targetPackage, null, isAppLet);
            }
            // The cast happens inside the try, so a non-Bitmap result throws ClassCastException
            // and takes the redrawIcon fallback.
            if (result != null) {
                drawBitmap = (Bitmap) result;
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "processIcon fail", e);
            return redrawIcon(context, srcIcon, isDualInstance, isAppLet);
        } catch (Error e) {
            AppLog.debugLegacyWithThrowable(TAG, "processIcon fail error ", e);
            return redrawIcon(context, srcIcon, isDualInstance, isAppLet);
        }
        if (drawBitmap != null) {
            return new BitmapDrawable(context.getResources(), drawBitmap);
        }
        return null;
    }

    /**
     * Fallback drawing through ImageUtil; a null source returns null. When
     * SystemPropertyUtil2.isOs9AndNotWholeTheme holds, it tries the two-argument
     * createRedrawIconBitmap so isAppLet is passed on. Otherwise, or if that fails, it uses the
     * one-argument form without isAppLet. Dual-instance icons then go through
     * DualInstanceUtils.createCloneBitmap.
     */
    private static Drawable redrawIcon(Context context, Drawable srcIcon, boolean isDualInstance, boolean isAppLet) {
        if (srcIcon == null) {
            return null;
        }
        Bitmap drawBitmap = null;
        ImageUtil imageUtil = ImageUtil.getInstance(context);
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            try {
                // getMethod throws NoSuchMethodException rather than returning null, so a missing
                // overload lands in the catch below.
                Method method = ImageUtil.class.getMethod("createRedrawIconBitmap", Drawable.class, boolean.class);
                if (method != null) {
                    drawBitmap = (Bitmap) method.invoke(imageUtil, srcIcon, isAppLet);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "process applet  icon fail ", e);
                drawBitmap = imageUtil.createRedrawIconBitmap(srcIcon);
            } catch (Error e) {
                AppLog.errorWithThrowable(TAG, "process applet  icon fail error ", e);
                drawBitmap = imageUtil.createRedrawIconBitmap(srcIcon);
            }
        } else {
            drawBitmap = imageUtil.createRedrawIconBitmap(srcIcon);
        }
        // Applied to the bitmap from whichever branch above produced it.
        if (isDualInstance) {
            drawBitmap = DualInstanceUtils.createCloneBitmap(drawBitmap, context);
        }
        if (drawBitmap != null) {
            return new BitmapDrawable(context.getResources(), drawBitmap);
        }
        return null;
    }

    /**
     * Registers two observers whose callbacks read VNightModeUtils state and notify listeners with
     * DarkIconSwitchEvent on the main thread.
     */
    public static void registerDarkIconObservers(Context context) {
        // Observer passed to VNightModeUtils.e. new Handler() needs a Looper on the calling
        // thread, and onChange is then delivered on that looper.
        VNightModeUtils.e(context, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Read once and captured as final, so the posted Runnable reports this reading and
                // not a later one.
                final boolean currentDimmingModeState = VNightModeUtils.a(context);
                AppLog.debugLegacy(TAG, "dimmingIconChange onChange:lastDimmingModeState = " + sDimmingModeState
                        + " currentDimmingModeState = " + currentDimmingModeState);
                // Feature on: the mode used by later redraw calls is recomputed on every change,
                // but an event is posted only if the tracked reading flipped.
                if (isDarkIconFeatureSupported()) {
                    sDarkIconMode = VNightModeUtils.a(context) && VNightModeUtils.isNightMode(context) ? 5 : 1;
                    if (sDimmingModeState != currentDimmingModeState) {
                        MainThreadHandler.INSTANCE.post(new Runnable() {
                            @Override
                            public void run() {
                               postDimmingEvent(currentDimmingModeState);
                            }
                        });
                    }
                    // Stored after the comparison, so the next onChange compares against this
                    // reading.
                    sDimmingModeState = currentDimmingModeState;
                } else {
                    // Feature off: the main-thread task pushes the darken reading into the redraw
                    // manager and posts an event only if updateDarkIconSwitch reports a change.
                    MainThreadHandler.INSTANCE.post(new Runnable() {
                        @Override
                        public void run() {
                           onDarkenSwitchChange(context);
                        }
                    });
                }
            }

            // The event carries no data, so subscribers get no state from it; the parameter only
            // goes into the log.
            private static void postDimmingEvent(boolean sDimmingModeState) {
                EventBus2.getDefault().post(new DarkIconSwitchEvent());
                AppLog.debugLegacy(TAG, "dimmingIconChange : post event " + sDimmingModeState);
            }

            private static void onDarkenSwitchChange(Context context) {
                if (updateDarkIconSwitch(context)) {
                    EventBus2.getDefault().post(new DarkIconSwitchEvent());
                }
                AppLog.debugLegacy(TAG, "dimmingIconChange onChange darkenSwitch = " + VNightModeUtils.a(context));
            }
        });
        // Second observer, passed to VNightModeUtils.f. It mirrors the first but tracks
        // isNightMode in sNightModeState; both recompute the same sDarkIconMode from the two
        // readings.
        VNightModeUtils.f(context, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                final boolean currentNightModeState = VNightModeUtils.isNightMode(context);
                AppLog.debugLegacy(TAG, "nightModeChange:lastNightModeState = " + sNightModeState
                        + " current = " + currentNightModeState);
                if (isDarkIconFeatureSupported()) {
                    sDarkIconMode = VNightModeUtils.a(context) && VNightModeUtils.isNightMode(context) ? 5 : 1;
                    if (sNightModeState != currentNightModeState) {
                        MainThreadHandler.INSTANCE.post(new Runnable() {
                            @Override
                            public void run() {
                                postNightModeEvent(currentNightModeState);
                            }
                        });
                    }
                    sNightModeState = currentNightModeState;
                } else {
                    MainThreadHandler.INSTANCE.post(new Runnable() {
                        @Override
                        public void run() {
                           onNightModeSwitchChange(context);
                        }
                    });
                }
            }

            private static void postNightModeEvent(boolean sNightModeState) {
                EventBus2.getDefault().post(new DarkIconSwitchEvent());
                AppLog.debugLegacy(TAG, "nightModeChange" + ":post event: " + sNightModeState);
            }

            // Same darken update as the first observer's feature-off branch, so either observer
            // can trigger it.
            private static void onNightModeSwitchChange(Context context) {
                if (updateDarkIconSwitch(context)) {
                    EventBus2.getDefault().post(new DarkIconSwitchEvent());
                }
                AppLog.debugLegacy(TAG, "nightModeChange" + " onChange isNightMode = " + VNightModeUtils.isNightMode(context));
            }
        });
    }

    /**
     * Reads VNightModeUtils.d, compares it with sDarkenSwitchState, stores it, and pushes it into
     * the redraw manager through setSupportDarkIcon. It returns true only on a change: stored
     * false and reading true returns true and stores true, and a second call reading true returns
     * false. On an exception it returns the flag computed so far, which is false if the failure
     * came before the comparison.
     */
    public static boolean updateDarkIconSwitch(Context context) {
        boolean needNotify = false;
        try {
            // Used only in the log line below.
            String processName = ProcessUtils.getProcessName(context);
            boolean needsDarkenEffect = VNightModeUtils.d(context);
            AppLog.debugLegacy(TAG, "old = " + sDarkenSwitchState + ", needsDarkenEffect = " + needsDarkenEffect);
            if (needsDarkenEffect != sDarkenSwitchState) {
                needNotify = true;
            }
            // Stored before the invoke, so the remembered state updates even if the invoke then
            // fails.
            sDarkenSwitchState = needsDarkenEffect;
            sSetIconSwitchMethod.invoke(sIconRedrawManagerObject, needsDarkenEffect);
            AppLog.debugLegacy(TAG, "setDarkIconSwitch success , shouldNotify = " + needNotify
                    + ", processName = " + processName);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "setDarkIconSwitch fail", e);
        }
        return needNotify;
    }

    /**
     * True only when the package installer's application metadata holds the support key as an int
     * of at least 1. Missing metadata, a missing key (getInt then gives 0) or a missing package
     * give false.
     */
    public static boolean supportsInstallAndUninstall(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo("com.android.packageinstaller", PackageManager.GET_META_DATA);
            Bundle metaBundle1 = appInfo.metaData;
            if (metaBundle1 == null) {
                return false;
            }
            int supportValue = metaBundle1.getInt("support.vivo.app.install_and_uninstall");
            if (supportValue >= 1) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable("HealthDataManager", "getSportSourceOnlyFromIHeath NameNotFoundException:", e);
            return false;
        }
        return false;
    }

    static boolean isDarkIconFeatureSupported() {
        return DARK_ICON_FEATURE;
    }

    /**
     * Lazily resolves whatever is still null: the manager instance through static
     * getInstance(Context), then both bitmap methods, whose signature gains a trailing int when
     * DARK_ICON_FEATURE is set. A failure is only logged and leaves the remaining handles null,
     * which processIcon then handles with its fallback.
     */
    private static void initIconRedrawMethods(Context context) {
        int currentDarkenFlag = sDarkIconMode;
        boolean featureDarkiconSupport = DARK_ICON_FEATURE;
        AppLog.debugLegacy(TAG, "createIconBitmapMethod: currentDarkenFlag = " + currentDarkenFlag
                + " featureDarkiconSupport = " + featureDarkiconSupport);
        try {
            // The class is assigned before the instance, so a non-null instance means the class is
            // loaded for the lookups below.
            if (sIconRedrawManagerObject == null) {
                sIconRedrawManagerClass = Class.forName("com.vivo.content.IconRedrawManger");
                Method getInstanceMethod = sIconRedrawManagerClass.getMethod("getInstance", Context.class);
                getInstanceMethod.setAccessible(true);
                sIconRedrawManagerObject = getInstanceMethod.invoke(null, context);
            }
            if (sCreateIconBitmapMethod == null) {
                if (featureDarkiconSupport) {
                    sCreateIconBitmapMethod = sIconRedrawManagerClass.getDeclaredMethod("createIconBitmap", Context.class, Drawable.class, String.class, String.class, boolean.class, int.class);
                } else {
                    sCreateIconBitmapMethod = sIconRedrawManagerClass.getDeclaredMethod("createIconBitmap", Context.class, Drawable.class, String.class, String.class, boolean.class);
                }
            }
            if (sCreateDoubleAppBitmapMethod == null) {
                if (featureDarkiconSupport) {
                    sCreateDoubleAppBitmapMethod = sIconRedrawManagerClass.getDeclaredMethod("createDoubleAppBitmap",
                            Context.class, Drawable.class, String.class, String.class, boolean.class, int.class);
                } else {
                    sCreateDoubleAppBitmapMethod = sIconRedrawManagerClass.getMethod("createDoubleAppBitmap",
                            Context.class, Drawable.class, String.class, String.class, boolean.class);
                }
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "createIconBitmapMethod:" + e.getMessage());
        }
    }

    /**
     * Queries MAIN/LAUNCHER activities restricted to packageName and returns the first match's
     * component. It returns null when none resolve or the query throws. With several launcher
     * activities, the first in PackageManager's order wins.
     */
    public static ComponentName getLauncherComponent(Context context, String packageName) {
        ComponentName name = null;
        Intent verifyIntent = new Intent("android.intent.action.MAIN", null);
        verifyIntent.addCategory("android.intent.category.LAUNCHER");
        verifyIntent.setPackage(packageName);
        List<ResolveInfo> result = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            result = packageManager.queryIntentActivities(verifyIntent, 0);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query activity error", e);
        }
        if (result != null && result.size() > 0) {
            ActivityInfo info = result.get(0).activityInfo;
            name = new ComponentName(info.packageName, info.name);
        }
        return name;
    }

    /**
     * Find package icon.
     *
     * @param context context
     * @param pkg package
     * @param componentName app component
     */
    public static Drawable getAppIcon(Context context, String pkg, ComponentName componentName, boolean isCheckInstalled) {
        // Icon precedence: the contacts activity icon when the dial-contacts case applies, else
        // the first launcher activity's icon, else the application icon, else the system default.
        PackageManager pm = context.getPackageManager();
        Intent verifyIntent = new Intent();
        verifyIntent.addCategory("android.intent.category.LAUNCHER");
        verifyIntent.setPackage(pkg);
        verifyIntent.setAction("android.intent.action.MAIN");
        List<ResolveInfo> resolveinfolist = null;
        ApplicationInfo applicationInfo = null;
        // Both lookups share one try, so if the activity query throws, the application info is
        // never fetched and only the default icon remains.
        try {
            resolveinfolist = pm.queryIntentActivities(verifyIntent, 0);
            applicationInfo = pm.getApplicationInfo(pkg, 0);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query activity error", e);
        }

        // Loaded up front, then replaced when a launcher activity resolves.
        Drawable icon = applicationInfo != null ? applicationInfo.loadIcon(pm) : null;
        int listSize = resolveinfolist == null ? 0 : resolveinfolist.size();
        AppLog.info(TAG, "packageName: " + pkg + ", resolve info size: " + listSize);
        if (resolveinfolist != null && resolveinfolist.size() > 0) {
            icon = getResolveInfoIcon(context, pm, resolveinfolist.get(0));
        }
        if (icon == null) {
            if (applicationInfo != null) {
                icon = applicationInfo.loadIcon(pm);
            }
            if (icon == null) {
                icon = getDefaultAppIcon();
            }
        }

        String cln = null;
        if (componentName != null) {
            cln = componentName.getClassName();
        }
        // Only for the contacts package with a non-empty component class on a dial-contacts device
        // does the activity's own icon replace the one chosen above. A failed activity lookup
        // keeps that earlier icon.
        if (TextUtils.equals(MirafenConstants.CONTACTS_PACKAGE, pkg) && !TextUtils.isEmpty(cln) && isDialContacts(BaseModuleApplication.getApplication())) {
            try {
                ComponentName name = new ComponentName(MirafenConstants.CONTACTS_PACKAGE, cln);
                PackageManager packageManager = context.getPackageManager();
                ActivityInfo activityInfo = packageManager.getActivityInfo(name, PackageManager.GET_META_DATA);
                return activityInfo.loadIcon(packageManager);
            } catch (Exception e) {
                AppLog.info(TAG, "getAppIcon: e = " + e);
            }
        }
        return icon;
    }

    /**
     * Returns the application label for the package, or an empty string when the package is
     * missing or the lookup throws.
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query activity error", e);
        }
        AppLog.debugLegacy(TAG, "packageName: " + packageName + ", appName: " + appName);
        return appName;
    }
    /**
     * Returns empty for null arguments. For the contacts package on a dial-contacts device it uses
     * the named activity's label, and a failed lookup leaves the name empty with no fallback to
     * the package label. Otherwise it delegates to getAppName.
     */
    public static String getAppNameForComponent(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            AppLog.debugLegacy(TAG, "getAppNameOS4: context = " + context + ", componentName = " + componentName);
            return "";
        }
        String appName = "";
        String pkg = componentName.getPackageName();
        if (isDialContacts(BaseModuleApplication.getApplication()) && MirafenConstants.CONTACTS_PACKAGE.equals(pkg)) {
            try {
                ComponentName name = new ComponentName(MirafenConstants.CONTACTS_PACKAGE, componentName.getClassName());
                PackageManager packageManager = context.getPackageManager();
                ActivityInfo activityInfo = packageManager.getActivityInfo(name, 0);
                appName = activityInfo.loadLabel(packageManager).toString();
            } catch (Exception e) {
                AppLog.debugLegacy(TAG, "getAppNameOS4: e = " + e);
            }
        } else {
            appName = getAppName(context, pkg);
        }
        return appName;
    }

    /**
     * Returns the label of the first activity resolving an intent restricted only by package, with
     * no action or category. Returns an empty string when nothing resolves or the query throws.
     */
    public static String getAppLabel(Context context, String packageName) {
        List<ResolveInfo> result = null;
        PackageManager packageManager = context.getPackageManager();
        Intent verifyIntent = new Intent();
        verifyIntent.setPackage(packageName);
        try {
            result = packageManager.queryIntentActivities(verifyIntent, 0);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query activity error", e);
        }
        if (result != null && result.size() > 0) {
            ActivityInfo info = result.get(0).activityInfo;
            String label = info.loadLabel(packageManager).toString();
            if (label != null) {
                return label;
            }
            return packageName;
        }
        return "";
    }

    /**
     * Same as getAppVersionCode: 0 for a null context or a missing package.
     */
    public static int getVersionCode(Context context, String packageName) {
        return getAppVersionCode(context, packageName);
    }

    /**
     * Same as getLauncherComponent: the package's first launcher activity, or null.
     */
    public static ComponentName getLaunchComponent(Context context, String packageName) {
        return getLauncherComponent(context, packageName);
    }

    /**
     * Reads the int versionCode field. Returns 0 for a null context, a missing package or any
     * other lookup failure.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        if (context == null) {
            return 0;
        }
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getAppVersionCode ERROR ", e);
        }
        return versionCode;
    }

    /**
     * 获取pkg应用的versionName，未找到应用时返回空字符串。
     */
    public static String getAppVersionName(Context context, String packageName) {
        // Unlike getAppVersionCode, this needs a non-null context and catches only
        // NameNotFoundException. A package whose versionName is null returns null.
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * The platform's default launcher icon, loaded from system resources.
     */
    private static Drawable getDefaultAppIcon() {
        return getDrawableSafe(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Tries ResolveInfo.loadIcon first, then the activity's icon resource through getActivityIcon.
     * With a null manager or a null ResolveInfo it goes straight to the default icon.
     */
    private static Drawable getResolveInfoIcon(Context context, PackageManager packageManager, ResolveInfo resolveInfo) {
        Drawable icon = null;
        if (packageManager != null && resolveInfo != null) {
            icon = resolveInfo.loadIcon(packageManager);
        }
        if (icon == null) {
            if (packageManager != null && resolveInfo != null) {
                icon = getActivityIcon(packageManager, resolveInfo.activityInfo);
            } else {
                icon = getDefaultAppIcon();
            }
        }
        return icon;
    }

    /**
     * Loads the activity's icon resource from its application's resources. A missing application
     * or a zero icon id gives the default icon.
     */
    private static Drawable getActivityIcon(PackageManager pm, ActivityInfo resolveInfo) {
        Drawable icon = null;
        Resources res = null;
        try {
            res = pm.getResourcesForApplication(resolveInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
// Nothing to do here...
        }
        if (res != null) {
            int iconId = resolveInfo.getIconResource();
            if (iconId != 0) {
                icon = getDrawableSafe(res, iconId);
            }
        }
        if (icon == null) {
            icon = getDefaultAppIcon();
        }
        return icon;
    }

    /**
     * Loads with a null theme and swallows the not-found and index exceptions. A null or failed
     * lookup yields the default icon.
     */
    private static Drawable getDrawableSafe(Resources resources, int iconId) {
        Drawable drawDrawable = null;
        try {
            drawDrawable = resources.getDrawable(iconId, null);
        } catch (Resources.NotFoundException | IndexOutOfBoundsException e) {
        }
        if (drawDrawable == null) {
            drawDrawable = getDefaultAppIcon();
        }
        return drawDrawable;
    }

    /**
     * Returns this app's version name, cached in sVersionName after the first non-empty read. A
     * failed lookup returns whatever the cache holds.
     */
    public static String getMirafenVersion(Context context) {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(MIRAFEN_PKG_NAME, 0);
            sVersionName = packInfo.versionName;

        } catch (Exception e) {

        }
        return sVersionName;
    }

    /**
     * Redraws an icon supplied by the caller; a null context or null icon returns null. An
     * Activity context is swapped for its application context before any redraw call. On API 29
     * and up it goes through processIcon with no package, so the redraw manager receives this
     * app's package name. Earlier releases use redrawIcon.
     */
    public static Drawable getProcessedAppIconFromDrawable(Context context, Drawable srcIcon, boolean isDualInstanceApp, boolean isAppLet) {
        AppLog.debugLegacy(TAG, "getProcessedAppIcon, isDualInstanceApp: " + isDualInstanceApp + ", addBorder: " + isAppLet);
        if (context == null || srcIcon == null) {
            AppLog.error(TAG, "context is null or empty srcIcon");
            return null;
        }
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = processIcon(context, srcIcon, null, null, isDualInstanceApp, isAppLet);
            return drawable;
        }

        return redrawIcon(context, srcIcon, isDualInstanceApp, isAppLet);
    }

    /**
     * Fetches the source icon through getAppIcon, where a className naming a contacts activity can
     * pick that activity's icon, then redraws it by API level as above. A null context or an empty
     * packageName returns null.
     */
    public static Drawable getProcessedAppIconByComponent(Context context, String packageName, String className, boolean isDualInstanceApp, boolean isAppLet) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            AppLog.error(TAG, "context is null or empty packageName");
            return null;
        }
        ComponentName componentName = null;
        if (!TextUtils.isEmpty(className)) {
            componentName = new ComponentName(packageName, className);
        }
        Drawable srcIcon = AppUtils2.getAppIcon(context, packageName, componentName, false);
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return processIcon(context, srcIcon, packageName, className, isDualInstanceApp, isAppLet);
        }
        return redrawIcon(context, srcIcon, isDualInstanceApp, isAppLet);
    }

    /**
     * Package-only form: logs, then delegates with no class name.
     */
    public static Drawable getProcessedAppIcon(Context context, String packageName, boolean isDualInstanceApp, boolean isAppLet) {
        AppLog.debugLegacy(TAG, "getProcessedAppIcon, packageName: " + packageName + ", isDualInstanceApp: " + isDualInstanceApp
                + ", addBorder: " + isAppLet);
        return getProcessedAppIconByComponent(context, packageName, null, isDualInstanceApp, isAppLet);
    }

    /**
     * Like getProcessedAppIconByComponent, but the ComponentName's class feeds both getAppIcon and
     * processIcon, and isCheckInstalled is forwarded to getAppIcon.
     */
    public static Drawable getProcessedAppIconWithComponent(Context context, String packageName, boolean isDualInstanceApp,
                                                            boolean isAppLet, ComponentName componentName, boolean isCheckInstalled) {
        AppLog.debugLegacy(TAG, "getProcessedAppIcon, packageName: " + packageName + ", isDualInstanceApp: " + isDualInstanceApp
                + ", addBorder: " + isAppLet);
        if (context == null || TextUtils.isEmpty(packageName)) {
            AppLog.error(TAG, "context is null or empty packageName");
            return null;
        }
        Drawable srcIcon = getAppIcon(context, packageName, componentName, isCheckInstalled);
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return processIcon(context, srcIcon, packageName, (componentName != null) ? componentName.getClassName() : null, isDualInstanceApp, isAppLet);
        }
        return redrawIcon(context, srcIcon, isDualInstanceApp, isAppLet);
    }

    /**
     * One-shot setup: it loads the manager, resolves the bitmap methods, resolves
     * setSupportDarkIcon only when the feature flag is off, and attaches the two observers. It has
     * to run before any icon is processed. If processIcon already created the manager, this block
     * is skipped and neither the observers nor the switch method get set up.
     */
    public static void initDarkIconReflection(Context context) {
        if (sInitialized) {
            return;
        }
        try {
            if (sIconRedrawManagerObject == null) {
                sIconRedrawManagerClass = Class.forName("com.vivo.content.IconRedrawManger");
                Method getInstanceMethod = sIconRedrawManagerClass.getMethod("getInstance", Context.class);
                getInstanceMethod.setAccessible(true);
                sIconRedrawManagerObject = getInstanceMethod.invoke(null, context);
                initIconRedrawMethods(context);
                if (!DARK_ICON_FEATURE) {
                    sSetIconSwitchMethod = sIconRedrawManagerClass.getDeclaredMethod("setSupportDarkIcon", boolean.class);
                    sSetIconSwitchMethod.setAccessible(true);
                }
                registerDarkIconObservers(context);
                AppLog.debugLegacy(TAG, "IconRedrawManager reflection initialized");
            }
        }  catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "initDarkIcon fail", e);
        } finally {
            sInitialized = true;
        }
    }

    /**
     * True when getPackageInfo finds the package. A NameNotFoundException is logged and gives
     * false.
     */
    public static boolean isAppInstalled(Context mContext, String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, "isAppInstalled error: " + e.getMessage());
        }
        if (pi != null) {
            return true;
        }
        return false;
    }


    /**
     * True if either of two fixed map-app packages is installed, checked with the application from
     * BaseModuleApplication.
     */
    public static boolean hasMapApp() {
        if (isAppInstalled(BaseModuleApplication.getApplication(), "com.autonavi.minimap")
                || isAppInstalled(BaseModuleApplication.getApplication(), "com.baidu.BaiduMap")) {
            return true;
        }
        return false;
    }

    /**
     * True if the contacts package declares either the combined or the fold dialer metadata. The
     * combined check runs first, and the fold check runs only when it is false.
     */
    public static boolean isDialContacts(Application application) {
        if (isDialContactsCombined(application) || isDialContactsFold(application)) {
            return true;
        }
        return false;
    }

    /**
     * Reads a boolean from the contacts package's application metadata and caches it. A null
     * application returns false without caching. A missing package or a null metadata bundle
     * (getBoolean then throws) caches false.
     */
    public static boolean isDialContactsFold(Application application) {
        if (sDialFoldMetaData != null) {
            AppLog.info(TAG, "isDialContactsFold: mDialFoldMetaData = " + sDialFoldMetaData);
            return sDialFoldMetaData;
        }
        ApplicationInfo appInfo = null;
        try {
            if (application == null) {
                return false;
            }
            PackageManager packageManager = application.getPackageManager();
            appInfo = packageManager.getApplicationInfo(MirafenConstants.CONTACTS_PACKAGE, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                sDialFoldMetaData = appInfo.metaData.getBoolean("vivo.contacts.contains_dialer", false);
            } else {
                sDialFoldMetaData = false;
            }
        } catch (Exception e) {
            sDialFoldMetaData = false;
            AppLog.info(TAG, "isDialContactsFold: e = " + e);
        }
        return sDialFoldMetaData;
    }

    /**
     * Caches the contacts package's int metadata and treats only 1 as combined; a value of 2 is
     * cached and returns false. A null application, a missing package or a null metadata bundle
     * returns false without caching, so the lookup repeats on the next call.
     */
    public static boolean isDialContactsCombined(Application application) {
        if (sDialContactsMetaData != -1) {
            AppLog.debugLegacy(TAG, "isDialContacts: mDialContactsMetaData = " + sDialContactsMetaData);
            // 表示合并
            return sDialContactsMetaData == 1;
        }

        ApplicationInfo appInfo = null;

        try {
            if (application == null) {
                return false;
            }
            PackageManager packageManager = application.getPackageManager();
            appInfo = packageManager.getApplicationInfo(MirafenConstants.CONTACTS_PACKAGE, PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                sDialContactsMetaData = appInfo.metaData.getInt("vivo.contacts.combine_contacts_dialer", 0);
                AppLog.debugLegacy(TAG, "isDialContacts: init mDialContactsMetaData = " + sDialContactsMetaData);
                // 表示合并
                return sDialContactsMetaData == 1;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "isDialContacts: e = " + e);
        }
        return false;
    }
}
