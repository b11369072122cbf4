/*
 * Single shared object that starts a target chosen by the caller: an activity, a foreground
 * service, a broadcast, a hybrid request, an activity as the second app instance's user, or WeChat
 * mini programs and pay screens. It also reports keyguard lock and secure state through a
 * KeyguardManager, which setKeyguardManager must supply first; until then both queries log and
 * return false. startToActivity, startHybrid and sendToBroadcast each set mFlags back to -1 after
 * starting. The WeChat requests built here are sent on HeavyWorkerThread, so their callers return
 * before the request goes out.
 */
package com.vivo.mirafen.news.model;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.hiboard.ui.MiraFenSystemUIWorkspace;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import app.log.AppLog;

import ostype.OsTypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import app.threading.HeavyWorkerThread;

public class DismissKeyguardManager {
    private static final String TAG = "DismissKeyguardManager";

    public static final String CALCULATOR_PACKAGE_NAME = "com.android.bbkcalculator";
    private Intent mIntent;
    private Request mRequest;
    private Hybrid.Callback mHybridCallback;
    private KeyguardManager mKeyguardManager;
    private String mDismissFrom;

    /**
     * Distinct codes 1 to 8, one per kind of start that mStartType can hold.
     */
    private static final int START_TYPE_ACTIVITY = 1;
    private static final int START_TYPE_SERVICE = 2;
    private static final int START_TYPE_BROADCAST = 3;
    private static final int START_TYPE_HYBRID = 4;
    //启动分身应用
    private static final int START_TYPE_DUAL = 5;
    private static final int START_TYPE_WECHAT_BUS = 6;
    private static final int START_TYPE_DISMISS_KEYGUARD = 7;
    private static final int START_TYPE_QUICK_PAY = 8;

    //dismissKeyguard后启动类型，默认为启动Activity
    private int mStartType = START_TYPE_ACTIVITY;
    /**
     * -1 means no flags are pending; it is the value the start methods restore after each start.
     */
    private int mFlags = -1;
    private boolean mStartDoubleApp = false;
    private boolean mIsRequestDismiss = false;
    //请求锁屏的功能id，默认为-1
    private int mFunctionId = -1;
    //SystemUI 窗口中的负一屏空间
    private MiraFenSystemUIWorkspace mSystemUIWorkspace;

    private DismissKeyguardManager() {
    }

    private static DismissKeyguardManager sInstance;

    /**
     * Creates the instance lazily; the second null check inside the lock keeps two threads that
     * both saw null from creating two instances.
     */
    public static DismissKeyguardManager getInstance() {
        if (sInstance == null) {
            synchronized (DismissKeyguardManager.class) {
                if (sInstance == null) {
                    sInstance = new DismissKeyguardManager();
                }
            }
        }
        return sInstance;
    }

    public void setSystemUIWorkspace(MiraFenSystemUIWorkspace workspace) {
        mSystemUIWorkspace = workspace;
    }

    public boolean getIsKeyguardLocked() {
        return false;
    }

    /**
     * Calling this again replaces the manager used by the two keyguard queries below.
     */
    public void setKeyguardManager(Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Reads the live lock state on every call; a false result can also mean setKeyguardManager was
     * never called.
     */
    public boolean getIsKeyguardLockedNow() {
        if (mKeyguardManager != null) {
            return mKeyguardManager.isKeyguardLocked();
        }
        AppLog.debugLegacy(TAG, "getIsKeyguardLocked mKeyguardManager is null");
        return false;
    }

    public boolean getIsDeviceSecure() {
        if (mKeyguardManager != null) {
            return mKeyguardManager.isDeviceSecure();
        }
        AppLog.debugLegacy(TAG, "getIsDeviceSecure mKeyguardManager is null");
        return false;
    }

    /**
     * The user id from DualInstanceUtils.loadDoubleAppUserId is wrapped in a UserHandle, and
     * startActivityAsUser is then called on the context, both through reflection. Any failure,
     * from lookup to the start itself, is caught and only logged, so callers get no signal that
     * nothing started.
     */
    private void reflectStartDualActivity(Intent intent, Context context) {
        try {
            Class kUserHandleClass = Class.forName("android.os.UserHandle");
            Constructor kConstructor = kUserHandleClass.getConstructor(new Class[]{Integer.TYPE});
            Object kUserHandle = kConstructor.newInstance(DualInstanceUtils.loadDoubleAppUserId(context));
            Class kContext = Class.forName("android.content.Context");
            String kMethodName = "startActivityAsUser";
            // The method is looked up with (Intent, UserHandle) parameters, so the object built
            // above must be an android.os.UserHandle for invoke to accept it.
            Method kMethod = kContext.getMethod(kMethodName, Intent.class, UserHandle.class);
            kMethod.invoke(context, intent, kUserHandle);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "reflectStartDualActivity error ", e);
        }
    }

    private void reqWeChatBus(final Context context) {
        // Client creation, request setup, resumeAppSwitches and sendReq all run in this order on
        // HeavyWorkerThread, not on the caller's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String appId = "YOUR_WECHAT_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_BUS_MINI_PROGRAM_ID";
                req.path = "pages/qrcode/index?noback=1&channel=vivo&attach=vivo";
                req.miniprogramType = 0;
                ReflectUtils2.resumeAppSwitches();
                api.sendReq(req);
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Same sequence as reqWeChatBus, but it passes false as the third createWXAPI argument and
     * targets a different mini program and path.
     */
    private void reqWeChatHealthCode(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String appid = "YOUR_WECHAT_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(context, appid, false);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_HEALTH_CODE_MINI_PROGRAM_ID";
                req.path = "pages/home/main?action=getentrancecardlist&csentrance=1000&cardtype=10001&jump_src_appid=vivo";
                req.miniprogramType = 0;
                ReflectUtils2.resumeAppSwitches();
                api.sendReq(req);
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Sends the intent as an ordinary broadcast; delivery is not reported back, and mFlags is
     * cleared once sendBroadcast returns.
     */
    public void sendToBroadcast(Intent intent, Context context, int functionId, String from) {
        context.sendBroadcast(intent);
        mFlags = -1;
    }

    /**
     * Results of the hybrid request arrive through the callback, not through this method; mFlags
     * is reset as soon as execute returns.
     */
    public void startHybrid(Context context, Request request, Hybrid.Callback callback, int functionId, String from) {
        Hybrid.execute(context, request, callback);
        mFlags = -1;
    }

    /**
     * Starts the intent as the second app instance's user; errors are only logged inside
     * reflectStartDualActivity.
     */
    public void startDualActivity(Intent intent, Context context, String from) {
        reflectStartDualActivity(intent, context);
    }

    /**
     * Returns at once; the health code request is sent later on HeavyWorkerThread.
     */
    public void startWxHealthCode(Context context, String from) {
        reqWeChatHealthCode(context);
    }

    public void startWeChatBus(Context context, String from) {
        BaseUtils.openWeChatMiniProgram(context);
    }

    public void startToService(Intent intent, Context context, String from) {
        ReflectUtils2.startForegroundServiceCompat(context, intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context because Android requires a new
     * task when an activity is started from such a context. Returns false when startActivity
     * throws, for example ActivityNotFoundException when no activity matches the intent.
     */
    public boolean startToActivity(Intent intent, Context context, int functionId, String from) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean status = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            status = false;
            AppLog.errorWithThrowable(TAG, "startToActivity: e = ", e);
            // Only intents whose secureOptimize extra is true get the extra failure handling; a
            // missing extra counts as false.
            if (intent.getBooleanExtra("secureOptimize", false)) {
                OsTypeUtils.handleSecureStartFailure(context);
            }
        }
        // Reset whether the start succeeded or failed.
        mFlags = -1;
        return status;
    }

    /**
     * quickPayType 0 opens the scan screen and 1 the pay code screen; any other value launches
     * nothing, yet resumeAppSwitches still runs.
     */
    public void startQuickPay(Context context, int quickPayType, boolean isAutoStart, String from) {
        if (quickPayType == 0) {
            CydaViaUtils2.openWechatScan(context, isAutoStart);
        } else if (quickPayType == 1) {
            CydaViaUtils2.launchWechatPayCode(context, isAutoStart);
        }
        ReflectUtils2.resumeAppSwitches();
    }
}
