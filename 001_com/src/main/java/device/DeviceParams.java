/*
 * Collects device, app and network details into a flat string map for use as request parameters.
 * The map is rebuilt on every call, so the timestamp and other values are current. Values come
 * from Build, EnvironmentInfo, PackageUtil, HttpUtils2 and Tanxs, and numeric ones are converted
 * with String.valueOf.
 */
package device;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.environment.AppContextHolder;
import app.environment.EnvironmentInfo;

import app.http.HttpUtils2;
import app.notify.PackageUtil;
import com.vivo.mirafen.news.advertisement.Tanxs;

public class DeviceParams {
    /**
     * Returns a new mutable HashMap on each call, so callers may add or override entries without
     * affecting later calls; String results from helpers are stored unconverted.
     */
    public static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("", Build.VERSION.RELEASE);
        params.put("", String.valueOf(Build.VERSION.SDK_INT));
        params.put("screensize", EnvironmentInfo.getScreenSize(AppContextHolder.getAppContext()));
        // clientVersion holds the numeric version code and clientVer the version name, both looked
        // up for the app's own package name.
        params.put("clientVersion", String.valueOf(PackageUtil.getVersionCode(AppContextHolder.getAppContext(),
                EnvironmentInfo.getAppPackageName())));
        params.put("clientVer", PackageUtil.getVersionName(AppContextHolder.getAppContext(),
                EnvironmentInfo.getAppPackageName()));
        params.put("clientPackage", EnvironmentInfo.getAppPackageName());
        // Milliseconds since the epoch at the moment the map is built.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("appstoreVersion", String.valueOf(PackageUtil.getVersionCode(
                AppContextHolder.getAppContext(),
                "")));
        // The quickApp entries hold the platform and package versions read from the app context,
        // both as codes converted to strings and as names.
        params.put("quickAppPVersion", String.valueOf(EnvironmentInfo.getPlatformVersionCode(
                AppContextHolder.getAppContext())));
        params.put("quickAppPkgVersionCode", String.valueOf(EnvironmentInfo.getPackageVersionCode(
                AppContextHolder.getAppContext())));
        params.put("quickAppPVersionName", EnvironmentInfo.getPlatformVersionName(
                AppContextHolder.getAppContext()));
        params.put("quickAppPkgVersionName", EnvironmentInfo.getPackageVersionName(
                AppContextHolder.getAppContext()));
        params.put("netType", HttpUtils2.getNetType());
        // bootMark and updateMark are read from the Tanxs singleton on each call.
        params.put("bootMark", Tanxs.INSTANCE.getBoot());
        params.put("updateMark", Tanxs.INSTANCE.getUpdate());
        params.put("model", EnvironmentInfo.getProductName());
        params.put("", EnvironmentInfo.getUfsid());
        params.put("", EnvironmentInfo.getUserAgent());
        // vaid and oaid are stored exactly as EnvironmentInfo returns them.
        params.put("vaid", EnvironmentInfo.getVaid());
        params.put("oaid", EnvironmentInfo.getOaid());
        return params;
    }
}
