/*
 * Builds the extra-parameter JSON sent with ad requests. It starts from the host's configured
 * extra parameters, adds a playable flag, and adds an installed app's OpenSDK version when one can
 * be read. That version comes from package metadata and is cached in a static field shared by
 * addWechatVersion and getWechatSdkVersion.
 */
package jalveza;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quadedor.news.base.utils.StringUtils2;

import app.host.HostConfigHolder;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告额外参数：playable 支持标记与微信版本信息
 *
 */
public class WechatAdExtras {

    /**
     * -1 means the version has not been read yet. Any read result, including 0 for unknown,
     * replaces it, so a failed lookup is not retried.
     */
    private static int wechatSdkVersion = -1;

    /**
     * 添加 playable 支持标记，固定为 0（不支持）
     */
    public static void addPlayableFlag(JSONObject adExtras) {
        if (null == adExtras) {
            return;
        }
        try {
            adExtras.put("supportPlayable", String.valueOf(0));
        } catch (Exception e) {
            LogUtil2.logCallStack(e.getMessage());
        }
    }

    /**
     * 添加微信版本与 OpenSDK 版本字段，读取不到微信版本时不添加
     */
    public static void addWechatVersion(JSONObject adExtras) {
        if (null == adExtras) {
            return;
        }
        if (wechatSdkVersion == -1) {
            wechatSdkVersion = readWechatSdkVersion();
        }

        // A version of 0 or below means none was found, and both fields are left out.
        if (wechatSdkVersion <= 0) {
            return;
        }
        try {
            adExtras.put("wechatVer", String.valueOf(wechatSdkVersion));
            // The OpenSDK field is a fixed constant, written only alongside a found app version.
            adExtras.put("openSdkVer", String.valueOf(638058496));
        } catch (JSONException e) {
            LogUtil2.logCallStack(e.getMessage());
        }
    }

    /**
     * 构造额外参数
     */
    public static String buildExtraParams() {
        JSONObject adExtras = new JSONObject();
        try {
            // A non-empty host config string replaces the empty object. If it fails to parse, the
            // catch keeps the empty object and the flags are still added.
            if (!StringUtils2.isEmpty(HostConfigHolder.getHostConfig().getAdExtraParams())) {
                adExtras = new JSONObject(HostConfigHolder.getHostConfig().getAdExtraParams());
            }
        } catch (Exception e) {
            LogUtil2.logCallStack(e.getMessage());
        }
        addPlayableFlag(adExtras);
        addWechatVersion(adExtras);
        if (adExtras.length() <= 0) {
            return null;
        }
        return adExtras.toString();
    }

    /**
     * OpenSDK version of the installed WeChat, read once like addWechatVersion; 0 when unknown.
     */
    public static int getWechatSdkVersion() {
        if (wechatSdkVersion == -1) {
            wechatSdkVersion = readWechatSdkVersion();
        }
        return wechatSdkVersion;
    }

    private static int readWechatSdkVersion() {
        int sdkIntVer = 0;
        try {
            Context context = AppContextHolder.getAppContext();
            PackageManager manager = context.getPackageManager();
            // Any failure, such as the package not being installed or having no metadata bundle,
            // is caught and yields 0.
            ApplicationInfo info = manager.getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            sdkIntVer = metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
        } catch (Exception e) {
            LogUtil2.logCallStack(e.getMessage());
        }
        return sdkIntVer;
    }
}
