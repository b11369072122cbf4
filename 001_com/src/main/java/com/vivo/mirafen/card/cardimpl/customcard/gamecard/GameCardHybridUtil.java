/*
 * Wraps calls to the Hybrid platform for game cards. One check reads the installed platform's
 * gameCardVersion meta-data. Two methods build a named Request, startCardGame or deleteGameCard,
 * and pass it with the caller's callback to Hybrid.execute. The class keeps no state, so the
 * methods can be called in any order.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamecard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import app.log.AppLog;

public class GameCardHybridUtil {
    /**
     * 验证Hybrid平台的gameCardVersion是否满足游戏卡片要求（大于1）
     */
    public static boolean isGameCardVersionSupported(Context context){
        // Stays null when there is no package manager or the platform package is not installed,
        // which leaves the version at 0 and the result false.
        PackageInfo packageInfo = null;
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                packageInfo = packageManager.getPackageInfo("com.vivo.hybrid", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.debugLegacyWithThrowable("HybridUtil", "getHybridPlatformInfo exception: ", e);
            }
        }
        int cardGameVersion = 0;
        if (packageInfo != null && packageInfo.applicationInfo != null
                && packageInfo.applicationInfo.metaData != null ) {
            // The meta-data value may be stored as any type, so it is parsed from its string form;
            // a value of 2 gives true, while 1 or an absent key gives false.
            Object versionCode = packageInfo.applicationInfo.metaData.get("gameCardVersion");
            if (versionCode != null) {
                cardGameVersion = Integer.valueOf(versionCode.toString());
                AppLog.debugLegacy("HybridUtil", "gameCardVersion " + cardGameVersion);
            }
        }
        return cardGameVersion > 1 ? true : false;
    }

    /**
     * 调用Hybrid接口启动小游戏
     * @param packageName 游戏包名
     * @param type 卡片类型
     */
    public static void launchCardGame(Context context, String packageName, String type, @NonNull final Hybrid.Callback callback, int cardGameId) {
        AppLog.debugLegacy("HybridUtil", "launchMiniApp:" + packageName);
        // An empty or null package name returns before any request is built, so the callback is
        // never invoked.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Request request = new Request("startCardGame");
        request.addParam("packageName", packageName);
        request.addParam("apiVersion",cardGameId);
        // The type is sent only when it is non-empty and not the literal text "null"; otherwise
        // the request carries only packageName and apiVersion.
        if (!TextUtils.isEmpty(type) && !TextUtils.equals(type,"null")) {
            request.addParam("type", type);
        }
        Hybrid.execute(context, request, callback);
    }

    /**
     * Hybrid接口删除游戏
     * @param context 上下文
     * @param packageName 游戏的包名
     * @param type 卡片类型
     * @param callback 回调
     */
    public static void deleteGameCard(Context context, String packageName, String type, final @NonNull Hybrid.Callback callback, int cardGameId) {
        AppLog.debugLegacy("HybridUtil", "deleteGameCard:" + packageName);
        // Same guard and parameter rules as launchCardGame; only the request name differs.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Request request = new Request("deleteGameCard");
        request.addParam("packageName", packageName);
        request.addParam("apiVersion",cardGameId);
        if (!TextUtils.isEmpty(type) && !TextUtils.equals(type,"null")) {
            request.addParam("type", type);
        }
        Hybrid.execute(context, request, callback);
    }
}
