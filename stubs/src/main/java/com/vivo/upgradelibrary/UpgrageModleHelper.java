// Stand-in for the vivo upgrade library's entry point (com.vivo.upgradelibrary.UpgrageModleHelper; no registry serves
// it; parts of the library's modes and network code stand in the tree): initialize keeps the host's context and
// identifier; a query asks the library's self-upgrade address (SELF_UPDATE + "appSelfUpgrade", or the server that the
// system property "mirafen.server" names) with the app's package and version, reads the answer as the library's
// version-2 parser does (retcode, data: versionCode, versionName, apkSize, level...) and hands it to the listener on
// the main thread (null when no answer); the download and install (with its signature check) are not here.
package com.vivo.upgradelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import com.vivo.upgradelibrary.common.bean.Identifier;

public final class UpgrageModleHelper {
    /** Whether the host can apply patch (incremental) packages; set by the host's patch check. */
    public static boolean sIsSupportPatch = false;

    /** The library's self-upgrade server (UpgradeModleConfig.SELF_UPDATE). */
    private static final String SELF_UPDATE = "http://selfupdate.example/";
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    private static volatile Context sContext;
    private static volatile boolean sCleared = true;
    private volatile Identifier mIdentifier;
    private final UpgradeModleBuilder.Builder mBuilder = new UpgradeModleBuilder.Builder();

    private UpgrageModleHelper() { }

    public static UpgrageModleHelper getInstance() { return INSTANCE; }

    public void initialize(Context context, Identifier identifier) {
        if (context == null) throw new IllegalArgumentException("context can not be null");
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mIdentifier = identifier;
        sCleared = false;
    }

    public static Context getContext() { return sContext; }

    /** True until initialize has run. */
    public static boolean isCleared() { return sCleared; }

    public static boolean containsFlag(int flags, int flag) { return (flags & flag) == flag; }

    public UpgradeModleBuilder.Builder getBuilder() { return mBuilder; }

    public void doQueryProgress(final UpgradeConfigure configure, final OnUpgradeQueryListener listener, OnExitApplicationCallback exitCallback) {
        if (listener == null) return;
        new Thread(new Runnable() {
            @Override public void run() {
                final AppUpdateInfo info = query(configure == null ? 0 : configure.getFlags());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { listener.onUpgradeQueryResult(info); }
                });
            }
        }, "upgrade-query").start();
    }

    /** One GET to the self-upgrade address; null when not initialized or on any failure. */
    private static AppUpdateInfo query(int flags) {
        Context context = sContext;
        if (context == null) return null;
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String server = System.getProperty("mirafen.server");
            String base = server == null || server.trim().isEmpty() ? SELF_UPDATE : server.trim().replaceAll("/+$", "") + "/";
            String url = base + "appSelfUpgrade?pkgName=" + enc(pkg.packageName) + "&versionCode=" + pkg.versionCode
                    + "&versionName=" + enc(pkg.versionName) + "&sdkVersion=313&origin=" + flags
                    + "&manual=" + (containsFlag(flags, 67108864) ? "1" : "0")
                    + "&locale=" + enc(Locale.getDefault().getLanguage()) + "&country=" + enc(Locale.getDefault().getCountry());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("X-Original-Host", new URL(SELF_UPDATE).getHost());
            if (connection.getResponseCode() != 200) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            if (answer.optInt("retcode", -1) != 0) return null;
            AppUpdateInfo info = new AppUpdateInfo();
            JSONObject data = answer.optJSONObject("data");
            // retcode 0 with data: a newer version (the library's stat 210); without: none (stat 200)
            info.needUpdate = data != null;
            if (data != null) {
                info.vercode = data.optInt("versionCode");
                info.vername = data.optString("versionName", null);
                info.size = data.optLong("apkSize", -1);
                info.level = data.optInt("level", -1);
            } else {
                info.level = -1;
                info.size = -1;
            }
            return info;
        } catch (Exception e) {
            android.util.Log.w("UpgrageModleHelper", "upgrade query failed: " + e);
            return null;
        }
    }

    private static String enc(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** Downloads the package the info describes; download and install (and its signature check) are not stood in for: nothing is fetched. */
    public void doDownloadProgress(AppUpdateInfo appUpdateInfo) { }
}
