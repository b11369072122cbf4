/*
 * Static facade over the NorsaBex SDK covering initialization, authorization flows, binding and
 * unbinding a phone number, binding-status and card queries, and string encryption and decryption.
 * Every SDK call except init sits in a catch of Throwable that only logs, so those failures never
 * reach the caller. The scheme authorization, encrypt and decrypt first look up the business
 * wrapper for a business type and go ahead only when it has no device ability object or that
 * object reports the app as authorised. encrypt and decrypt return an empty string in each refused
 * or failing case, so callers cannot tell an empty result from an error.
 */
package com.norsabex.flightsdk.connect;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norsabex.android.sdk.net.UmeRequestListener;
import com.norsabex.android.sdk.net.NorsaBex;
import com.norsabex.android.sdk.net.entity.c2s.C2sCard;
import com.norsabex.android.sdk.net.entity.s2c.MobileBindingStatus;
import com.norsabex.android.sdk.net.entity.s2c.MobileUnbindingResult;
import com.norsabex.android.sdk.net.entity.s2c.S2cUserBind;
import com.norsabex.android.sdk.net.utils.AuthCodeCallBack;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import org.jetbrains.annotations.NotNull;

public class NorsabexWrapper {

    private static final String TAG = "NorsabexWrapper";

    /**
     * 初始化sdk
     * @param application 宿主application
     * @param appId appId
     * @param Umekey 和appId对应的umekey
     */
    public static void init(
        @NotNull final Application application,
        @NotNull final String appId,
        @NotNull final String Umekey) {
        // Any host package other than the fixed one uses the four-argument init with false; the
        // fixed package uses the three-argument form. Nothing here catches, so an exception from
        // init reaches the caller.
        if (!application.getPackageName().equals("com.vivo.assistant")) {
            LogTool.d(TAG, "Superx module init Norsabex");
            NorsaBex.init(application, false, appId, Umekey);
        } else {
            NorsaBex.init(application, appId, Umekey);
        }
    }

    /***
     * 启动授权流程
     * @param context 上下文对象
     * @param appId appId
     * @param callBack 授权回调
     */
    public static void startUmeAuthByCallback(
        @NotNull final Context context,
        @NotNull final String appId,
        @NotNull final AuthCodeCallBack callBack) {
        try {
            // Any throwable is logged and swallowed, so the caller cannot see from this method
            // whether the flow started.
            NorsaBex.startUmeAuth(context, appId, callBack);
        } catch (Throwable e) {
            LogTool.e(TAG, "startUmeAuth Exception:", e);
        }
    }

    /***
     * 启动scheme授权流程
     * @param context 上下文对象
     * @param appId appId
     * @param authCode 授权码
     */
    public static void startUmeAuthByScheme(
        @NotNull final Context context,
        @NotNull final String appId,
        @NotNull final String authCode) {
        try {
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory
                .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            // There is no wrapper null check here: a missing wrapper makes this line throw
            // NullPointerException, which the catch logs, and the scheme flow does not start.
            IDevAbility devAbility = businessWrapper.getDevAbility();
            // A null device ability counts as permitted; only an ability reporting not authorised
            // blocks the call.
            if (null == devAbility || devAbility.isAppAuth()) {
                NorsaBex.startUmeAuthByScheme(context, appId, authCode);
            } else {
                LogTool.d(TAG, "startUmeAuthByScheme assistant isn't auth");
            }
        } catch (Throwable e) {
            LogTool.e(TAG, "startUmeAuthByScheme Exception:", e);
        }
    }

    /***
     * 查询是否已经授权
     * @param userId 当前用户id
     * @param phoneNumber 手机号码
     * @param listener 异步回调处理对象
     */
    public static void queryBindingStatus(final String userId, final String phoneNumber,
        final UmeRequestListener<MobileBindingStatus> listener) {
        try {
            // Listener handling is left to the SDK; a throw while starting the query is only
            // logged.
            NorsaBex.queryUserBindStatus(userId, phoneNumber, listener);
        } catch (Throwable e) {
            LogTool.e(TAG, "queryUserBindStatus Exception:", e);
        }
    }

    /***
     * 数据加密
     * @param plaintext 待加密字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String plaintext, BusinessType businessType) {
        try {
            // Example: with the ASSISTANT wrapper present and isAppAuth() true, the JSON from
            // queryAllData goes to NorsaBex.encrypt; with isAppAuth() false the caller gets an
            // empty string, which queryAllData still wraps and returns.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory
                .getBusinessWrapperByBusinessType(businessType);
            if (null == businessWrapper) {
                LogTool.d(TAG, "encrypt businessWrapper is null");
                return "";
            }

            IDevAbility devAbility = businessWrapper.getDevAbility();
            if (null == devAbility || devAbility.isAppAuth()) {
                return NorsaBex.encrypt(plaintext);
            } else {
                LogTool.d(TAG, "encrypt assistant isn't auth");
                return "";
            }
        } catch (Throwable e) {
            LogTool.e(TAG, "encrypt Exception:", e);
        }
        // Reached only when the wrapper lookup or the SDK throws.
        return "";
    }

    /***
     * 数据解密
     * @param ciphertext 待解密字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String ciphertext, BusinessType businessType) {
        // Null or empty ciphertext returns an empty string before any wrapper lookup, so it never
        // reaches the SDK.
        if (TextUtils.isEmpty(ciphertext)) {
            LogTool.d(TAG, "decrypt data is empty");
            return "";
        }
        try {
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory
                .getBusinessWrapperByBusinessType(businessType);
            if (null == businessWrapper) {
                LogTool.d(TAG, "decrypt businessWrapper is null");
                return "";
            }
            IDevAbility devAbility = businessWrapper.getDevAbility();

            // Same rule as encrypt: a null ability or an authorised app lets the ciphertext
            // through; otherwise an empty string is returned.
            if (null == devAbility || devAbility.isAppAuth()) {
                return NorsaBex.decrypt(ciphertext);
            } else {
                LogTool.d(TAG, "decrypt assistant isn't auth");
                return "";
            }
        } catch (Throwable e) {
            LogTool.e(TAG, "decrypt Exception:", e);
        }
        return "";

    }

    /***
     * 查询订单数据
     * @param params C2sCard对象
     * @param listener 异步回调处理对象
     */
    public static void queryCard(C2sCard params, UmeRequestListener<String> listener) {
        try {
            // Parameters go to the SDK as given; a throw is logged and the listener result depends
            // entirely on the SDK.
            NorsaBex.queryCard(params, listener);
        } catch (Throwable e) {
            LogTool.e(TAG, "queryCard Exception:", e);
        }
    }

    /***
     * 绑定
     * @param userId 当前用户id
     * @param phoneNumber 被绑定的手机号码
     * @param name 姓名
     * @param identityNo 身份标识
     * @param listener 异步回调处理对象
     */
    public static void doUserBind(final String userId, final String phoneNumber, final String name,
        final String identityNo, final UmeRequestListener<S2cUserBind> listener) {
        try {
            // Arguments are passed on without null or format checks; any validation is left to the
            // SDK.
            NorsaBex.doUserBind(userId, phoneNumber, name, identityNo, listener);
        } catch (Throwable e) {
            LogTool.e(TAG, "doUserBind Exception:", e);
        }
    }

    /***
     * 解绑
     * @param userId 当前用户id
     * @param phoneNumber 被取消绑定的手机号码
     * @param listener 异步回调处理对象
     */
    public static void doUserUnbind(final String userId, final String phoneNumber,
        final UmeRequestListener<MobileUnbindingResult> listener) {
        try {
            // As with doUserBind, the result arrives only through the listener, and a throw here
            // is only logged.
            NorsaBex.doUserUnbind(userId, phoneNumber, listener);
        } catch (Throwable e) {
            LogTool.e(TAG, "doUserUnbind Exception:", e);
        }
    }
}
