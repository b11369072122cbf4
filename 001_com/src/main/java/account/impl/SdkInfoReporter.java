/*
 * Sends a one-time SDK usage report for each host app version. The report runs only with the new
 * account provider and when AccountHelper allows reporting. A flag in the accountSdk_shared_info
 * preferences records that it was sent, keyed by package, version code and SDK version.
 */
package account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.command.CommandExecutor;
import account.config.SdkAppInfo;
import account.manager.AccountHelper;
import util.AccountLogger;
import util.AccountSdkConfig;

public class SdkInfoReporter {

    public Context context;
    /**
     * Key of the preference flag for the current report; reportSdkInfo sets it before using it for
     * the write.
     */
    public String reportKey;

    public SdkInfoReporter(Context context) {
        this.context = context;
    }

    /**
     * Sends the SDK report once per host package and version; see reportSdkInfo.
     */
    public void report() {
        reportSdkInfo();
    }

    public void reportSdkInfo() {
        if (context == null) {
            return;
        }
        if (AccountSdkConfig.isNewAccountProvider()) {
            if (AccountHelper.isReportEnabled() && AccountHelper.canReport(context)) {
                // Example: package a.b, version code 120 and SDK version 7 give the key a.b_120_7,
                // so a new app version or SDK version reports again.
                String provider = new StringBuffer().append(SdkAppInfo.getInstance().packageName).append("_").append(SdkAppInfo.getInstance().versionCode).append("_").append(SdkAppInfo.getInstance().accountSdkVersionCode).toString();
                reportKey = provider;
                boolean hasReported;
                try {
                    hasReported = context.getSharedPreferences("accountSdk_shared_info", 0).getBoolean(provider, false);
                } catch (Exception e) {
                    AccountLogger.warn("AccountPreferencesHelper", "getBoolean failed key: " + provider);
                    // An unreadable flag counts as not reported, so the report may be sent again.
                    hasReported = false;
                }
                AccountLogger.info("ReporterPresenter", "hasReported: " + hasReported);
                if (!hasReported) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sdkAppPackage", SdkAppInfo.getInstance().packageName);
                    bundle.putString("sdkAppVersionName", SdkAppInfo.getInstance().versionName);
                    bundle.putString("sdkAppVersionCode", String.valueOf(SdkAppInfo.getInstance().versionCode));
                    bundle.putString("accountSdkVersionCode", String.valueOf(SdkAppInfo.getInstance().accountSdkVersionCode));
                    bundle.putString("passportSdkVersionCode", String.valueOf(SdkAppInfo.getInstance().passportSdkVersionCode));
                    bundle.putString("sdkAppIsSystemApp", SdkAppInfo.getInstance().systemApp ? "system" : "non-system");
                    // The flag is written after reportEvent returns, whatever its outcome; apply
                    // updates the preferences in memory at once and writes to disk asynchronously.
                    CommandExecutor.reportEvent("", String.valueOf(System.currentTimeMillis()), "", bundle);
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences("accountSdk_shared_info", 0).edit();
                        editor.putBoolean(reportKey, true);
                        editor.apply();
                    } catch (Exception e) {
                        AccountLogger.warn("AccountPreferencesHelper", "setBoolean failed key: " + reportKey);
                    }
                }
            }
        }
    }
}
