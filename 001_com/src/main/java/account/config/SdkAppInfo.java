package account.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.account2.AccountBaseLib;

/**
 * Facts about the app that hosts the account code, read once from the package manager: whether it
 * is a system app, and whether the full account SDK for other phone brands is built in.
 */
public class SdkAppInfo {
    private static final String PASSPORT_SDK_CLASS = "com.evmerel.account.base.passport.PassportInfoPresenter";
    private static volatile SdkAppInfo sInstance;

    public final boolean isSystemApp;

    /** Version of the account code built into this app, sent with the SDK report. */
    public static final int ACCOUNT_SDK_VERSION_CODE = 1;

    // Package facts of the host app, sent with the SDK report.
    public String packageName = "";
    public String versionName = "";
    public int versionCode = -1;
    public int accountSdkVersionCode = ACCOUNT_SDK_VERSION_CODE;
    /** Version of the passport SDK; -1 when it is not part of this app. */
    public int passportSdkVersionCode = -1;
    public boolean systemApp;

    {
        Context context = AccountBaseLib.getContext();
        if (context != null) {
            packageName = context.getPackageName();
            try {
                android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionName = info.versionName == null ? "" : info.versionName;
                versionCode = info.versionCode;
            } catch (Exception e) {
                // keep the defaults
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            systemApp = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        if (isAccountSdkImported()) {
            passportSdkVersionCode = ACCOUNT_SDK_VERSION_CODE;
        }
    }

    private SdkAppInfo(Context context) {
        boolean system = false;
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            system = info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        isSystemApp = system;
    }

    public static SdkAppInfo getInstance() {
        if (sInstance == null) {
            synchronized (SdkAppInfo.class) {
                if (sInstance == null) {
                    sInstance = new SdkAppInfo(AccountBaseLib.getContext());
                }
            }
        }
        return sInstance;
    }

    /** Account changes can come from the passport SDK only when it is part of this app. */
    public boolean isPassportSupported() {
        return isAccountSdkImported();
    }

    /** Whether the passport SDK used on other phone brands is part of this app. */
    public boolean isAccountSdkImported() {
        try {
            Class.forName(PASSPORT_SDK_CLASS, false, SdkAppInfo.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
