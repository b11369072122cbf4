/*
 * Starts an external authorization flow. A parameter object is serialized to JSON, encoded as
 * UTF-8 and then Base64, and opened as a VIEW intent on the norsabex_authorize scheme. A
 * process-wide singleton holds a one-shot flag that each start method raises and isOpenAuthProcess
 * reads and clears. The three entry points differ in the provider URI they set, whether a callback
 * is stored first, and whether a scheme parameter is forwarded. Exceptions are logged and
 * swallowed, so callers get no signal when the launch fails.
 */
package com.norsabex.android.sdk.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.norsabex.android.sdk.net.entity.ThirdJumpParam;
import com.norsabex.android.sdk.net.utils.AuthCallBackUtils;
import com.norsabex.android.sdk.net.utils.AuthCodeCallBack;
import com.norsabex.android.sdk.net.utils.JsonUtil;
import com.norsabex.android.sdk.net.utils.UmeContentProvider;
import com.norsabex.android.sdk.net.utils.UmeLog;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

class AuthUtils {

    /**
     * One-shot marker, raised by each launch and cleared by the first isOpenAuthProcess check.
     */
    private volatile boolean openAuthProcess;

    private AuthUtils() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization runs that creation only once.
     */
    private static class Holder {
        static AuthUtils INSTANCE = new AuthUtils();
    }

    public static AuthUtils getInstance() {
        return Holder.INSTANCE;
    }

    private synchronized void startUmeAuthProcess() {
        openAuthProcess = true;
    }

    /**
     * Test-and-clear: returns true once per raised flag. A second call with no new launch in
     * between returns false.
     */
    public synchronized boolean isOpenAuthProcess() {
        if (openAuthProcess) {
            openAuthProcess = false;
            return true;
        }
        return false;
    }

    /**
     * 发起授权验证
     */
    public static void startUmeAuth(@NonNull Application application, @NonNull String appId) {
        // The flag is raised before the try, so it stays set even if building or launching the
        // intent throws.
        AuthUtils.getInstance().startUmeAuthProcess();
        try {
            List<String> scopeNames = new ArrayList<>();
            scopeNames.add("activity_honor_1");
            ThirdJumpParam thirdJump = new ThirdJumpParam();
            thirdJump.setAppId(appId);
            thirdJump.setScopeNames(scopeNames);
            // This overload sends a fixed provider URI instead of one derived from a context.
            thirdJump.setProviderUri("content://com.hihonor.assistant/flight");
            thirdJump.setProviderMethod("Bind");
            thirdJump.setJumpType("noAdvert");
            // json字符串
            String schemeData = JsonUtil.toJson(thirdJump);
            // 字符串使用UTF-8进行编码
            byte[] data = null;
            // getBytes with a charset name can throw UnsupportedEncodingException, which the catch
            // below handles.
            data = schemeData.getBytes("UTF-8");
            // 使用Base64进行编码
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            // 设置带BASE64字符串的跳转地址
            Intent jumpIntent = new Intent("android.intent.action.VIEW");
            // NEW_TASK is required because an Application context has no activity task to start
            // into.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.setData(Uri.parse("norsabex_authorize://account_authentication/param_path?schemedata=" + base64));
            application.startActivity(jumpIntent);
        } catch (Exception e) {
            // Only the message is logged, and it may be null; nothing propagates to the caller.
            UmeLog.e("umeAuth", e.getMessage());
        }
    }

    /**
     * 发起授权验证
     */
    public static void startUmeAuth(@NonNull Context context, @NonNull String appId, @NonNull AuthCodeCallBack callBack) {
        // Raised before the callback is stored and before the try, so both stay in place if the
        // launch throws.
        AuthUtils.getInstance().startUmeAuthProcess();
        // 保存回调
        AuthCallBackUtils.getInstance().inject(callBack);
        try {
            List<String> scopeNames = new ArrayList<>();
            scopeNames.add("activity_honor_1");
            ThirdJumpParam thirdJump = new ThirdJumpParam();
            thirdJump.setAppId(appId);
            thirdJump.setScopeNames(scopeNames);
            // The provider URI is resolved from this context rather than taken from a fixed
            // string.
            thirdJump.setProviderUri(UmeContentProvider.getProviderUri(context));
            thirdJump.setProviderMethod("Bind");
            thirdJump.setJumpType("noAdvert");
            // Among the three launchers, only this one sets flags to "sdk".
            thirdJump.setFlags("sdk");
            // json字符串
            String schemeData = JsonUtil.toJson(thirdJump);
            // 字符串使用UTF-8进行编码
            byte[] data = null;
            data = schemeData.getBytes("UTF-8");
            // 使用Base64进行编码
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            // 设置带BASE64字符串的跳转地址
            Intent jumpIntent = new Intent("android.intent.action.VIEW");
            // The context may not be an activity, and the flag lets startActivity work in that
            // case too.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.setData(Uri.parse("norsabex_authorize://account_authentication/param_path?schemedata=" + base64));
            context.startActivity(jumpIntent);
        } catch (Exception e) {
            UmeLog.e("umeAuth", e.getMessage());
        }
    }

    /**
     * 发起授权验证
     *
     * @param context
     * @param appId       代理开发者的应用 id
     * @param schemeParam 业务方url schemeParam参数
     */
    public static void startUmeAuthByScheme(@NonNull Context context, @NonNull String appId, @NonNull String schemeParam) {
        try {
            // Here the flag is raised inside the try. No provider URI or method is set, and the
            // caller's schemeParam is carried instead.
            AuthUtils.getInstance().startUmeAuthProcess();
            List<String> scopeNames = new ArrayList<>();
            scopeNames.add("activity_honor_1");
            ThirdJumpParam thirdJump = new ThirdJumpParam();
            thirdJump.setAppId(appId);
            thirdJump.setScopeNames(scopeNames);
            thirdJump.setJumpType("noAdvert");
            thirdJump.setSchemeParam(schemeParam);
            // Serializes with Convert's shared Gson, whereas the other two launchers use JsonUtil.
            String schemeData = Convert.toJson(thirdJump);
            // 字符串使用UTF-8进行编码
            byte[] data = null;
            data = schemeData.getBytes("UTF-8");
            // 使用Base64进行编码
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            // 设置带BASE64字符串的跳转地址
            Intent jumpIntent = new Intent("android.intent.action.VIEW");
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpIntent.setData(Uri.parse("norsabex_authorize://account_authentication/param_path?schemedata=" + base64));
            context.startActivity(jumpIntent);
        } catch (Exception e) {
            UmeLog.e("umeAuth", e.getMessage());
        }
    }
}
