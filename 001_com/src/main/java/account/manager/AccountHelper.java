/*
 * Static helpers shared by the account managers. The three manager getters create their singletons
 * lazily, picking an OEM variant when EnvironmentInfo reports OEM mode, and store them in static
 * fields of the manager classes, so the first call decides which variant every later call gets.
 * The other helpers read the file-based encryption and user-unlock state, read a stream that may
 * be gzip-compressed as UTF-8 text, open the account app's main screen from a caller's activity,
 * and mask phone numbers and email addresses. None of the helpers keeps any state of its own.
 */
package account.manager;

import com.evmerel.account.base.passport.PassportChangePresenter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.UserManager;
import android.text.TextUtils;


import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import account.AccountManagerProxy;
import config.FbePackages;
import core.AccountChangeManager;
import oem.OemAccountChangeManager;
import oem.OemAccountInfoManager;
import oem.OemPasswordVerifyManager;
import account.config.SdkAppInfo;
import util.AccountLogger;
import util.AccountSdkConfig;
import util.EnvironmentInfo;

public class AccountHelper {


    public static boolean isFbeEnabled() {
        // The property reads "file" on file-based encryption; when it is missing the default
        // "unknown" applies, which counts as not FBE.
        String prop = EnvironmentInfo.getSystemProperty("ro.crypto.type", "unknown");
        boolean fbe = "file".equals(prop);
        AccountLogger.debug("AccountFBEUtils", "isFBE=" + fbe + ",prop=" + prop);
        return fbe;
    }

    public static AccountInfoManager getAccountInfoManager() {
        AccountLogger.debug("AidlManagerFactory", "getAccountInfoAidlManager");
        // The OEM branch and the plain branch share AccountInfoManager.instance, so whichever runs
        // first decides the type and both branches return it from then on. The second null check
        // inside the lock makes a thread that waited there reuse the instance made by the thread
        // ahead of it.
        if (EnvironmentInfo.getInstance().isOem) {
            if (AccountInfoManager.instance == null) {
                synchronized (OemAccountInfoManager.class) {
                    if (AccountInfoManager.instance == null) {
                        AccountInfoManager.instance = new OemAccountInfoManager();
                    }
                }
            }
            return AccountInfoManager.instance;
        }
        if (AccountInfoManager.instance == null) {
            synchronized (AccountInfoManager.class) {
                if (AccountInfoManager.instance == null) {
                    AccountInfoManager.instance = new AccountInfoManager();
                }
            }
        }
        return AccountInfoManager.instance;
    }

    public static PasswordVerifyManager getPasswordVerifyManager() {
        AccountLogger.debug("AidlManagerFactory", "getVerifyPwdAidlManager");
        // Same pattern over PasswordVerifyManager.mVerifyPwdAidlManager: the OEM mode at the first
        // call decides whether the shared instance is an OemPasswordVerifyManager.
        if (EnvironmentInfo.getInstance().isOem) {
            if (PasswordVerifyManager.mVerifyPwdAidlManager == null) {
                synchronized (OemPasswordVerifyManager.class) {
                    if (PasswordVerifyManager.mVerifyPwdAidlManager == null) {
                        PasswordVerifyManager.mVerifyPwdAidlManager = new OemPasswordVerifyManager();
                    }
                }
            }
            return PasswordVerifyManager.mVerifyPwdAidlManager;
        }

        if (PasswordVerifyManager.mVerifyPwdAidlManager == null) {
            synchronized (PasswordVerifyManager.class) {
                if (PasswordVerifyManager.mVerifyPwdAidlManager == null) {
                    PasswordVerifyManager.mVerifyPwdAidlManager = new PasswordVerifyManager();
                }
            }
        }
        return PasswordVerifyManager.mVerifyPwdAidlManager;
    }

    public static AccountChangeManager getAccountChangeManager() {
        AccountLogger.debug("AidlManagerFactory", "getAccountChangeAidlManager");
        // When the AIDL path is configured, OEM mode uses a lazily created OemAccountChangeManager
        // kept in AccountChangeAidlManager.oemManager, and other modes use
        // AccountChangeAidlManager's own singleton.
        if (AccountSdkConfig.useAccountChangeAidl()) {
            if (EnvironmentInfo.getInstance().isOem) {
                if (AccountChangeAidlManager.oemManager == null) {
                    synchronized (OemAccountChangeManager.class) {
                        if (AccountChangeAidlManager.oemManager == null) {
                            AccountChangeAidlManager.oemManager = new OemAccountChangeManager();
                        }
                    }
                }
                return AccountChangeAidlManager.oemManager;
            } else {
                return AccountChangeAidlManager.getInstance();
            }
        } else {
            // Without the AIDL path, the passport presenter is tried first when it is supported.
            // Anything it throws, errors included, is logged and control falls through to a new
            // AccountChangeAdaptManager, which is created afresh on each call.
            if (SdkAppInfo.getInstance().isPassportSupported()) {
                try {
                    return PassportChangePresenter.getInstance();
                } catch (Throwable e) {
                    AccountLogger.error("AidlManagerFactory", "", e);
                }
            }
            return new AccountChangeAdaptManager();
        }
    }


    /**
     * Returns the whole stream as UTF-8 text, unzipping it first when it starts with the two gzip
     * magic bytes. The result is null when anything throws before the text is built, because the
     * exception is only printed.
     */
    public static String readInputStream(InputStream inputStream) {
        String resultValue = null;
        InputStreamReader inputStreamReader = null;
        BufferedInputStream in = null;
        InputStream gzipIns = null;
        try {
            in = new BufferedInputStream(inputStream);
            // Marking before peeking at two bytes lets reset() rewind, so the gzip reader or the
            // plain reader still sees the header bytes.
            in.mark(2);
            byte[] header = new byte[2];
            int result = in.read(header); //读取文件头两个字节
            in.reset();
            int headerData = getShort(header);
            // A gzip header is 0x1f, 0x8b, and getShort turns it into (0x1f << 8) | 0x8b = 0x1f8b.
            // Any other start, or an empty stream where read returns -1, is read as plain text.
            if (result != -1 && headerData == 0x1f8b) {
                //Gzip 文件
                gzipIns = new GZIPInputStream(in);
            } else {
                gzipIns = in;
            }
            inputStreamReader = new InputStreamReader(gzipIns, "utf-8");
            char[] chars = new char[100];
            StringBuffer sb = new StringBuffer();
            int readSize;
            while ((readSize = inputStreamReader.read(chars)) > 0) {
                sb.append(chars, 0, readSize);
            }
            resultValue = sb.toString();
            in.close();
            inputStreamReader.close();
            gzipIns.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultValue;
    }


    /**
     * Opens the account app's main screen for the caller. It returns true once the launch is
     * handed off without an exception, and false for a null activity or a failed start.
     */
    public static boolean toAccountMain(Activity activity) {
        if (activity == null) {
            AccountLogger.info("ToVivoAccountPresenter", "toVivoAccount(), activity is null !!!");
            return false;
        }
        AccountLogger.info("ToVivoAccountPresenter", "toVivoAccount activity Name : " + activity.getClass().getName());
        if (AccountChangeAidlManager.getInstance().listeners.size() > 0) {
            AccountLogger.debug("ToVivoAccountPresenter", "account change listener size > 0");
            AccountServiceManager.getInstance().tryBindService();
        }
        if (!AccountSdkConfig.supportsMainLauncher()) {
            AccountManagerProxy mAccountManagerProxy = AccountManagerProxy.getInstance();
            // When there is no launcher entry, a logged-out user is sent to the login page for the
            // caller's package instead of the main screen, and that also counts as success.
            if (!mAccountManagerProxy.isLogin()) {
                AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
                String pkgName = activity.getPackageName();
                accountManagerProxy.delegate.openAccountPage(pkgName, null, null, activity);
                return true;
            }
            try {
                activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                return true;
            } catch (Exception e) {
                AccountLogger.error("ToVivoAccountPresenter", "", e);
                return false;
            }
        } else {
            try {
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                // These extras tell the account app which package, which activity class and which
                // activity instance (its toString()) asked for the screen.
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                AccountSdkConfig.startActivity(activity, intent);
                return true;
            } catch (Exception e) {
                AccountLogger.error("ToVivoAccountPresenter", "", e);
                return false;
            }
        }
    }

    /**
     * Combines the first two bytes big-endian. Masking the second byte with 0xff stops a negative
     * byte such as 0x8b from sign-extending over the high byte.
     */
    private static int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }

    /**
     * Phone number with the middle hidden: the first 3 and last 4 digits stay, the rest become
     * "*" (e.g. 138****5678). Shorter values come back unchanged; null stays null.
     */
    public static String maskPhone(String phone) {
        // Eight characters is the shortest input that gets a star: 3 kept, 1 masked, 4 kept.
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        StringBuilder builder = new StringBuilder(phone.length());
        builder.append(phone, 0, 3);
        for (int i = 3; i < phone.length() - 4; i++) {
            builder.append('*');
        }
        builder.append(phone.substring(phone.length() - 4));
        return builder.toString();
    }

    /**
     * The SDK report is sent only from apps that are not part of the system image: it tells
     * which outside apps carry the account code.
     */
    public static boolean isReportEnabled() {
        return !account.config.SdkAppInfo.getInstance().isSystemApp;
    }

    /**
     * Reporting needs the user's storage unlocked (preferences are written afterwards).
     */
    public static boolean canReport(Context context) {
        // The null check comes first because isFbeUserUnlocked treats a null context as unlocked,
        // which would let canReport return true.
        return context != null && isFbeUserUnlocked(context);
    }

    public static boolean isFbeUserUnlocked(Context context) {
        AccountLogger.debug("AccountFBEUtils", "isFbeUserUnLocked()");
        // A missing context or a missing UserManager returns true, so the user is treated as
        // unlocked.
        if (context == null) {
            return true;
        }
        UserManager um = context.getSystemService(UserManager.class);
        if (um == null) {
            return true;
        }
        boolean isUserUnlock = um.isUserUnlocked();
        AccountLogger.debug("AccountFBEUtils", "isUserUnlock=" + isUserUnlock);
        return isUserUnlock;
    }

    // True when the app is a listed FBE package on a file-encrypted device whose user is still locked
    public static boolean isLockedFbeApp(Context context) {
        boolean isFbeApp = false;
        if (context != null) {
            isFbeApp = FbePackages.PACKAGE_NAMES.contains(context.getPackageName());
        }
        // A null context leaves isFbeApp false, so the result is false and the encryption state is
        // never queried.
        return isFbeApp && isFbeEnabled() && !isFbeUserUnlocked(context);
    }

    public static String maskEmail(String email) {
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            try {
                String[] splitEmail = email.split("@");
                int length = splitEmail[0].length();
                // Local parts of three or fewer characters come back unchanged. So does any
                // address whose split throws, such as "abcd@" with no second part, because the
                // exception is caught and email is never reassigned.
                if (length > 3) {
                    int number = Math.min(length - 3, 4);
                    email = splitEmail[0].substring(0, number) + "**" + splitEmail[0].substring(splitEmail[0].length() - 1) + "@" + splitEmail[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return email;
    }

    public static String maskPhoneNumber(String phonenum) {
        if (!TextUtils.isEmpty(phonenum) && !phonenum.contains("@")) {
            try {
                int length = phonenum.length();
                // The stars cover min(length / 2, 4) characters in the middle. For 11 digits,
                // number is 4 and left is (11 - 4) / 2 = 3, so "13812345678" becomes
                // "138****5678". For "abcde", number is 2 and left is 1, giving "a**de". Input
                // that is empty or contains "@" is returned as it is.
                int number = Math.min(length / 2, 4);
                if (length < number + 1) {
                    phonenum = "";
                } else {
                    int left = (length - number) / 2;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(phonenum.substring(0, left));
                    for (int i = 0; i < number; i++) {
                        stringBuilder.append("*");
                    }
                    stringBuilder.append(phonenum.substring(left + number));
                    phonenum = stringBuilder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phonenum;
    }
}
