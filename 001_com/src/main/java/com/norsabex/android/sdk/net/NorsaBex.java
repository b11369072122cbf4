/*
 * Static entry point for the SDK: every init overload funnels into the seven-argument init,
 * filling defaults of massApp true, a null pmcpShareToken, installNetLib true and a null listener,
 * and every other method forwards to UmeRequest's singleton, AuthUtils or the native UmeJni calls.
 * The full init configures UmeRequest, splits an optional rckey from the secret, then either
 * installs directly or waits for a completion signal delivered through SentryObserverHelper.
 */
package com.norsabex.android.sdk.net;

import android.app.Application;
import android.content.Context;

import com.norsabex.android.sdk.net.entity.c2s.C2sCard;
import com.norsabex.android.sdk.net.entity.s2c.MobileBindingStatus;
import com.norsabex.android.sdk.net.entity.s2c.MobileUnbindingResult;
import com.norsabex.android.sdk.net.entity.s2c.S2cDownloadInfo;
import com.norsabex.android.sdk.net.entity.s2c.S2cUserBind;
import com.norsabex.android.sdk.net.utils.AuthCodeCallBack;
import com.norsabex.android.sdk.net.utils.SentryObserverHelper;

public class NorsaBex {

    public static void init(Application context, String appId, String appSecret) {
        init(context, true, appId, appSecret);
    }

    public static void startUmeAuth(Application executor, String appId) {
        AuthUtils.startUmeAuth(executor, appId);
    }

    public static void init(Application context, String appId, String appSecret, boolean netLib) {
        init(context, true, appId, appSecret, netLib);
    }

    public static void startUmeAuth(Context context, String appId, AuthCodeCallBack authCodeCallBack) {
        AuthUtils.startUmeAuth(context, appId, authCodeCallBack);
    }

    public static void init(Application context, boolean massApp, String appId, String appSecret) {
        init(context, massApp, appId, null, appSecret);
    }

    /**
     * Passes a null listener; the token given here reaches UmeRequest.init and, for mass apps,
     * install.
     */
    public static void init(Application context, boolean massApp, String appId, String pmcpShareToken, String appSecret) {
        init(context, massApp, appId, pmcpShareToken, appSecret, null);
    }

    public static void init(Application context, boolean massApp, String appId, String pmcpShareToken, String appSecret, IUmeSdkInitListener initListener) {
        init(context, massApp, appId, pmcpShareToken, appSecret, true, initListener);
    }

    public static void init(Application context, boolean massApp, String appId, String pmcpShareToken, String appSecret, boolean installNetLib) {
        init(context, massApp, appId, pmcpShareToken, appSecret, installNetLib, null);
    }

    public static void init(Application context, boolean massApp, String appId, String pmcpShareToken, String appSecret, boolean installNetLib, IUmeSdkInitListener initListener) {
        // appSecret may carry the rckey after the first "_"
        int index = appSecret.indexOf("_");
        // Only an underscore after the first character splits the secret: "abc_xyz" gives secret
        // "abc", while "_xyz" has index 0 and is passed whole; a null appSecret throws
        // NullPointerException on indexOf.
        if (index > 0) {
            UmeRequest.init(context, appId, pmcpShareToken, appSecret.substring(0, index), installNetLib);
        } else {
            UmeRequest.init(context, appId, pmcpShareToken, appSecret, installNetLib);
        }
        if (index > 0) {
            // Takes everything after the first underscore, so "a_b_c" yields secret "a" and rckey
            // "b_c"; this runs after UmeRequest.init has received the trimmed secret.
            UmeRequest.setRckey(appSecret.substring(index + 1, appSecret.length()));
        }
        // Mass apps hand the listener to UmeRequest's install; otherwise initialisation completes
        // only when the registered observer's finish runs.
        if (massApp) {
            UmeRequest.getInstance().install(pmcpShareToken, null, initListener);
        } else {
            // The observer is registered before sub_0515 is called, so it is already in
            // SentryObserverHelper's list whenever UmeJni's finish listener walks that list.
            SentryObserverHelper.getInstance().setObserver(new SentryObserverHelper.SentryObserver() {
                @Override
                public void finish() {
                    UmeRequest.getInstance().setInit();
                    // The listener is optional, and this branch only ever reports success.
                    if (initListener != null) {
                        initListener.onFinish(true, "init success！");
                    }
                }
            });
            UmeJni.sub_0515(context, "init");
        }
    }


    public static void init(Application context, boolean massApp, String appId, String appSecret, boolean installNetLib) {
        init(context, massApp, appId, null, appSecret, installNetLib);
    }

    public static String getHistory(String type) {
        return UmeRequest.getInstance().getHistory(type);
    }

    public static void queryDownloadInfo(UmeRequestListener<S2cDownloadInfo> mUmeRequestListener) {
        UmeRequest.getInstance().queryDownloadInfo(mUmeRequestListener);
    }


    /**
     * Forwards to queryCard exactly as queryCard below does, so both names behave the same.
     */
    public static void queryFlight(C2sCard c2sUserBindMobile, UmeRequestListener<String> umeRequestListener) {
        UmeRequest.getInstance().queryCard(c2sUserBindMobile, umeRequestListener);
    }

    public static void queryCard(C2sCard c2sUserBindMobile, UmeRequestListener<String> umeRequestListener) {
        UmeRequest.getInstance().queryCard(c2sUserBindMobile, umeRequestListener);
    }

    /**
     * Decryption hands the native code the application from UmeRequest.getApp(), while encrypt
     * passes only the data.
     */
    public static String decrypt(String data) {
        return UmeJni.sub_0519(UmeRequest.getApp(), data);
    }

    public static String encrypt(String data) {
        return UmeJni.sub_0518(data);
    }

    public static void queryUserBindStatus(String appId, String userId, UmeRequestListener<MobileBindingStatus> umeRequestListener) {
        UmeRequest.getInstance().queryUserBindStatus(appId, userId, umeRequestListener);
    }

    public static void doUserBind(String valueOf, String certType, String certNo, String mobileNo, UmeRequestListener<S2cUserBind> umeRequestListener) {
        UmeRequest.getInstance().userBind(valueOf, certType, certNo, mobileNo, umeRequestListener);
    }

    public static void doUserUnbind(String type, String userId, UmeRequestListener<MobileUnbindingResult> umeRequestListener) {
        UmeRequest.getInstance().doUserUnbind(type, userId, umeRequestListener);
    }

    public static void startUmeAuthByScheme(Context context, String appId, String scheme) {
        AuthUtils.startUmeAuthByScheme(context, appId, scheme);
    }

}
