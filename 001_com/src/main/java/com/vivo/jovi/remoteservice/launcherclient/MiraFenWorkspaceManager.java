/*
 * Relays a launcher's overlay calls to a MiraFen workspace that is shown in its own application
 * window. Most entry points that post messages first call initParams and then send a coded message
 * to a main-looper handler, whose handleMessage forwards it to the workspace. A few methods, such
 * as changeContentScale and refreshMiraFenUIByOrientation, change views directly on the calling
 * thread. A window attach builds the layout params, inflates the workspace with a matching blur,
 * looks up the network permission on a worker thread and then adds the root view; a detach removes
 * the workspace and rebuilds the handlers. A second handler on a background thread reports overlay
 * status back to the launcher, and the broadcast and screen-size checks kill the process when the
 * locale, font or screen width changes.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.vivo.blur.MiraFenWallpaperManager;
import com.vivo.mirafen.anim.AppLaunchAnimHelper;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.MiraFenWorkspace;
import com.vivo.mirafen.ui.WorkspaceRightPaddingView;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.event.AppletCardSlotE;
import app.log.AppLog;
import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;
import blur.NewRealtimeBlur;
import blur.OldRealtimeBlur;
import blur.RealtimeBlur;
import common.holder.BooleanHolder;
import eventbus.EventBus2;
import settings.store.SettingsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton bridge between the launcher's overlay calls and the MiraFen workspace window. Public
 * entry points only enqueue messages; the work runs in handleMessage on the main looper, so every
 * view and window change happens on the UI thread.
 */
public class MiraFenWorkspaceManager implements Handler.Callback {
    /**
     * Message codes handled by handleMessage. The values, together with the ones declared further
     * down, are all distinct, so each code selects exactly one case of the switch.
     */
    private static final int LAUNCHEROVERLAY_CLOSEVOERLAY = 2;
    private static final int LAUNCHEROVERLAY_ENDSCROLL = 7;
    private static final int LAUNCHEROVERLAY_ONPAUSE = 8;
    private static final int LAUNCHEROVERLAY_ONRESUME = 9;
    private static final int LAUNCHEROVERLAY_ONSCROLL = 5;
    private static final int LAUNCHEROVERLAY_OPENOVERLAY = 1;
    private static final int LAUNCHEROVERLAY_STARTSCROLL = 6;
    private static final int LAUNCHEROVERLAY_WINDOWATTACHED = 3;
    private static final int LAUNCHEROVERLAY_WINDOWDETACHED = 4;
    private static final int LAUNCHEROVERLAY_WINDOW_ALPHA_CHANGE = 11;
    private static final int LAUNCHEROVERLAY_WINDOW_CHANGE = 10;
    private static final String TAG = "MiraFenWorkspaceManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile MiraFenWorkspaceManager sInstance = null;
    /**
     * Must be set through setContext before initParams can obtain the WindowManager, and before
     * the workspace can be inflated in setWindowLayoutParams.
     */
    private Context mContext;
    private HandlerThread mHandlerThread;
    /**
     * Root of the inflated workspace layout. This whole view is added to and removed from the
     * window manager, and isShowToolView reads its visibility.
     */
    private View mRootView;
    private Handler mHandler;
    /**
     * Launcher callback stored on attach and cleared on detach. It is used for status reports, for
     * token retries in updateWindowManager, and it is handed to the workspace.
     */
    private ILauncherOverlayCallback mLauncherOverlayCallback;
    /**
     * Holds the setting value read in isMiraFenNetworkPermission, or 1 after grantPermission. Only
     * the value 1 counts as granted, and it hides the workspace content view.
     */
    private int mHasNetworkPermission;
    private MiraFenWorkspace mLauncherWorkspace;
    private WorkspaceRightPaddingView mRightPaddingView;
    private WindowManager mWindowManager;
    /**
     * Built once on the first attach and then reused. Later attaches only replace its token, and a
     * failed add may also refresh its cutout mode.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private int mScreenWidth;
    private RealtimeBlur mMiraFenBaseRealtimeBlur;
    private View mBlurSurfaceView;
    private static final int LAUNCHEROVERLAY_HIDEOVERLAY = 15;
    private static final int LAUNCHEROVERLAY_SHOWOVERLAY = 16;
    private static final int LAUNCHEROVERLAY_APP_TRANSITION_CHANGE = 17;
    private static final int LAUNCHEROVERLAY_CONTENT_ALPHA_CHANGE = 18;
    private static final int LAUNCHEROVERLAY_STATUS_BAR_COLOR_CHANGE = 12;
    private static final int LAUNCHEROVERLAY_MIRAFEN_DATA_STATE_ERROR = 19;
    private static final int LAUNCHEROVERLAY_SCROLLEVENT_DOWN = 13;
    private static final int LAUNCHEROVERLAY_SCROLLEVENT_UP = 14;
    /**
     * Set on attach: the launcher passes 0 for right-to-left, and any other value means
     * left-to-right. It is then passed to the workspace.
     */
    private boolean mIsRtl = false;
    /**
     * Handler on the background HandlerThread. Any message it receives runs mCommCallback,
     * whatever its what code.
     */
    private Handler mCommHandler;

    public static MiraFenWorkspaceManager getInstance() {
        if (sInstance == null) {
            synchronized (MiraFenWorkspaceManager.class) {
                if (sInstance == null) {
                    sInstance = new MiraFenWorkspaceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs on the background thread, not on the main looper. With no launcher callback it does
     * nothing. Otherwise it reports status 1 and, only if a workspace already exists at that
     * moment, also signals that the data is prepared. A remote failure is logged and still
     * consumes the message.
     */
    private Handler.Callback mCommCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (null == mLauncherOverlayCallback) {
                    return true;
                }
                mLauncherOverlayCallback.overlayStatusChanged(1);
                if (null != mLauncherWorkspace) {
                    mLauncherOverlayCallback.mirafenDataPrepared();
                }
            } catch (RemoteException e) {
                AppLog.errorWithThrowable(TAG, "notify launcher scroll fail", e);
            }
            return true;
        }
    };

    /**
     * Called on attach. The callback is stored and shared before any message is sent, so handlers
     * that run later can use it. Removing pending attach messages means that only the newest
     * attach survives. The status notice goes to the background handler first. The launcher's
     * flags travel in arg1 and arrive in setWindowLayoutParams as fromDrag; the fixed 1 in arg2
     * arrives as flag.
     */
    public void windowAttachedByL(final WindowLayoutParams layoutParams, ILauncherOverlayCallback callback, int flags, int isRtl) {
        AppLog.debugLegacy(TAG, "windowAttached: layoutparams: " + layoutParams.toString() + " flags: " + flags + " isRtl: " + isRtl);
        mIsRtl = isRtl == 0 ? true : false;
        mLauncherOverlayCallback = callback;
        OverlayCallbackManager.getInstance().setLauncherOverlayCallback(callback);
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_WINDOWATTACHED);
        this.mCommHandler.obtainMessage().sendToTarget();
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_WINDOWATTACHED;
        msg.obj = layoutParams;
        msg.arg1 = flags;
        msg.arg2 = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * The callback is cleared right away on the calling thread, but the window teardown in
     * resetParams runs later, when the main looper handles the message.
     */
    public void windowDetachedByL(final boolean isChangingConfigurations) {
        AppLog.debugLegacy(TAG, "windowDetached: isChangingConfigurations: " + isChangingConfigurations);
        OverlayCallbackManager.getInstance().resetLauncherOverlayCallback();
        mLauncherOverlayCallback = null;
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_WINDOWDETACHED);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_WINDOWDETACHED;
        mHandler.sendMessage(msg);
    }


    /**
     * Replaces any pending up event, so only the latest position and velocity are delivered. It
     * does not call initParams, so mHandler must already exist from an earlier entry point.
     */
    public void onScrollEventUp(final int flag, final float pointX, final float xVelocity) {
        AppLog.debugLegacy(TAG, "onScrollEvent: flag: " + flag + " pointX：" + pointX + " xVelocity: " + xVelocity);
        mHandler.removeMessages(LAUNCHEROVERLAY_SCROLLEVENT_UP);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_SCROLLEVENT_UP;
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putFloat("pointX", pointX);
        bundle.putFloat("velocity", xVelocity);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Same as onScrollEventUp but under its own code. An up event and a down event therefore never
     * replace each other, although both reach the same workspace call.
     */
    public void onScrollEventDown(final int flag, final float pointX, final float xVelocity) {
        AppLog.debugLegacy(TAG, "onScrollEvent: flag: " + flag + " pointX：" + pointX + " xVelocity: " + xVelocity);
        mHandler.removeMessages(LAUNCHEROVERLAY_SCROLLEVENT_DOWN);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_SCROLLEVENT_DOWN;
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putFloat("pointX", pointX);
        bundle.putFloat("velocity", xVelocity);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Queues showOverlay for the workspace. A newer request replaces one that is still pending.
     */
    public void showOverlay() {
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_SHOWOVERLAY);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_SHOWOVERLAY;
        mHandler.sendMessage(msg);
    }

    /**
     * Queues hideOverlay for the workspace. A newer request replaces one that is still pending.
     */
    public void hideOverlay() {
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_HIDEOVERLAY);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_HIDEOVERLAY;
        mHandler.sendMessage(msg);
    }

    /**
     * Pending messages are not removed here, so every transition state is delivered in order. The
     * int is boxed into msg.obj and unboxed in handleMessage.
     */
    public void changAppTransitionState(int appTransitionState) {
        initParams();
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_APP_TRANSITION_CHANGE;
        msg.obj = appTransitionState;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs synchronously on the caller's thread. While a launch animation is running, only a reset
     * to 1.0 goes through. Example on a secondary screen with the root at window location (540, 0)
     * and scale 0.9: the content pivot becomes (540, 0) and the content is scaled 0.9 on both
     * axes, while the root is scaled 0.9 horizontally only, around its top-left corner.
     */
    public void changeContentScale(float scale) {
        AppLog.debugLegacy(TAG, "changeContentScale:" + scale);
        AppLaunchAnimHelper instance = AppLaunchAnimHelper.INSTANCE;
        if (instance.isAnimRunning() && scale != 1.0f) {
            AppLog.debugLegacy(TAG, "changeContentScale, but has view animting");
            return;
        }
        View contentView = instance.getAnimTargetView();
        View miraFenRootView = instance.getWorkspaceFrameView();
        // Stays (0, 0) when there is no root view, so the pivot checks below then compare against
        // 0.
        int[] miraFenRootViewLoc = new int[2];
        if (null != miraFenRootView) {
            miraFenRootView.getLocationInWindow(miraFenRootViewLoc);
        }
        if(null != contentView) {
            if (!ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                contentView.setPivotX(miraFenRootViewLoc[0]);
                contentView.setPivotY(miraFenRootViewLoc[1]);
            } else if (miraFenRootViewLoc[0] == contentView.getPivotX()){
                contentView.setPivotX(contentView.getWidth() / 2.0f);
                contentView.setPivotY(contentView.getHeight() / 2.0f);
            }
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        }
        if (null != miraFenRootView) {
            if (!ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                miraFenRootView.setPivotX(0.0f);
                miraFenRootView.setPivotY(0.0f);
                miraFenRootView.setScaleX(scale);
            } else if (miraFenRootView.getScaleX() != 1.0f){
                miraFenRootView.setScaleX(1.0f);
                miraFenRootView.setScaleY(1.0f);
            }
        }
    }

    /**
     * Not coalesced, so every alpha step reaches the workspace in order. A missing value would
     * read back as 0.
     */
    public void changeContentAlpha(float alpha) {
        initParams();
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_CONTENT_ALPHA_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putFloat("alpha", alpha);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Scale steps are queued without coalescing. handleMessage reads them back with a default of
     * 0.
     */
    public void changeWindowByScale(float scale) {
        initParams();
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_WINDOW_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putFloat("scale", scale);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Window alpha steps are queued without coalescing, like the scale steps.
     */
    public void changeWindowByAlpha(float alpha) {
        initParams();
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_WINDOW_ALPHA_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putFloat("alpha", alpha);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the main looper from an attach message. It needs a launcher window token: without
     * one it returns before anything is inflated or added. fromDrag 0 defers adding the window
     * until the permission lookup is done; any other value hides the content and adds the window
     * at once. Any exception is logged and reported with the message text.
     */
    private void setWindowLayoutParams(WindowLayoutParams layoutParams, int fromDrag, int flag) {
        AppLog.debugLegacy(TAG, "setWindowLayoutParams: ");
        try {
            // Short side of the screen, so the offset below is the same in portrait and landscape.
            mScreenWidth = MiraFenUtils.getScreenShortSide(mContext);
            if (null == this.mLayoutParams) {
                this.mLayoutParams = new WindowManager.LayoutParams();
                this.mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                this.mLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                ReflectUtils2.addRoundCornersPrivateFlag(this.mLayoutParams);
                this.mLayoutParams.format = PixelFormat.RGBA_8888;
                this.mLayoutParams.gravity = Gravity.CENTER;
                // Starts the window shifted left by a full short side. For example, 1080 px gives
                // x = -1080, which places the full-size window one width to the left of its
                // centered position.
                this.mLayoutParams.x = -this.mScreenWidth;
                this.mLayoutParams.y = 0;
                this.mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                this.mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.mLayoutParams.setTitle("MiraFen");
                // Display cutout mode exists from Android P onward; it is copied from the
                // launcher's own window params.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams layoutParamsDeclared = layoutParams.getLayoutParams();
                    this.mLayoutParams.layoutInDisplayCutoutMode = layoutParamsDeclared.layoutInDisplayCutoutMode;
                }
            }
            // Only the token is refreshed on each attach; every other field keeps the value it was
            // given when the params were first built.
            if (layoutParams.getLayoutParams() != null && layoutParams.getLayoutParams().token != null) {
                if (null != this.mLayoutParams && layoutParams.getLayoutParams() != null) {
                    this.mLayoutParams.token = layoutParams.getLayoutParams().token;
                } else {
                    AppLog.debugLegacy(TAG, "layoutParams token is null! or same token");
                }
            } else {
                AppLog.debugLegacy(TAG, "layoutParams is null! or token is null!");
                return;
            }

            // The layout and the blur implementation must match. Both follow the same
            // isNewRealTimeBlurAvailable check, so the new layout always pairs with NewRealtimeBlur and the
            // old layout with OldRealtimeBlur.
            if ((null == this.mLauncherWorkspace) && null != mContext) {
                // The inflated layout and the blur type are chosen here by the same check; the
                // blur wraps the view found under mirafen_blur_view.
                if (BlurUtils.INSTANCE.isNewRealTimeBlurAvailable()) {
                    mRootView = LayoutInflater.from(mContext).inflate(R.layout.independence_workspace_view, null);
                } else {
                    mRootView = LayoutInflater.from(mContext).inflate(R.layout.independence_workspace_view_old, null);
                }
                View view = mRootView.findViewById(R.id.mirafen_workspace_layout);
                mRightPaddingView = mRootView.findViewById(R.id.workspace_right_padding_view);
                mBlurSurfaceView = mRootView.findViewById(R.id.mirafen_blur_view);
                if (BlurUtils.INSTANCE.isNewRealTimeBlurAvailable()) {
                    mMiraFenBaseRealtimeBlur = new NewRealtimeBlur(mBlurSurfaceView);
                } else {
                    mMiraFenBaseRealtimeBlur = new OldRealtimeBlur(mBlurSurfaceView);
                }

                // If the found view is not a MiraFenWorkspace, the workspace stays null and every
                // workspace step below is skipped.
                if (view instanceof MiraFenWorkspace) {
                    mLauncherWorkspace = (MiraFenWorkspace) view;
                }
                mRightPaddingView.setMiraFenWorkspace(mLauncherWorkspace);

            }
            // The shared params, window manager, blur and views are handed to the workspace before
            // the window is added, so it can position itself.
            if (null != mLauncherWorkspace) {
                mLauncherWorkspace.setOverlayCallback(mLauncherOverlayCallback);
                this.mLauncherWorkspace.setWindowLayoutParams(this.mLayoutParams, mWindowManager, mIsRtl, mRootView, mMiraFenBaseRealtimeBlur, mRightPaddingView);
                if (fromDrag == 0) {
                    isMiraFenNetworkPermission(mContext, flag);
                } else {
                    this.mLauncherWorkspace.setShowView(false, flag);
                    updateWindowManager();
                }
                if (null != mLauncherWorkspace) {
                    // Both slip flags are refreshed on each attach from the launcher's current
                    // capabilities.
                    this.mLauncherWorkspace.setIsNewSlip(MiraFenUtils.isLauncherSupportNewSlip(mContext));
                }
                if (null != mLauncherWorkspace) {
                    this.mLauncherWorkspace.setIsNewSlip4FoldDeviceInnerScreen(MiraFenUtils.isLauncherSupportNewSlip4FoldDevice(mContext));
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setWindowLayoutParams: error!! ", e);
            Map<String, String> params = new HashMap<>();
            params.put("exception", e.toString());
            VivoDataReporter.getInstance().reportEvent(1, "00089|035", params);
        }
    }

    /**
     * Adds the root view with the shared params, asking for a wide color gamut when the device
     * supports it. The BadTokenException catch must come before the general one, because it is a
     * subclass and would otherwise be swallowed there.
     */
    private void updateWindowManager() {
        try {
            if (WideColorGamutChecker.getInstance(mContext).isSupportWideColorGamut()) {
                mLayoutParams.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
            }
            mWindowManager.addView(mRootView, mLayoutParams);
        } catch (WindowManager.BadTokenException e) {
            AppLog.errorWithThrowable(TAG, "updateWindowManager addview BadTokenException error, token = " + mLayoutParams.token, e);
            Map<String, String> params = new HashMap<>();
            params.put("exception", e.toString());
            params.put("token", String.valueOf(mLayoutParams.token));
            VivoDataReporter.getInstance().reportEvent(1, "00089|035", params);
            // 重新获取token，重新addView
            try {
                if (null != mLauncherOverlayCallback) {
                    // A new token is asked from the launcher only once. If the second addView also
                    // fails, the error is logged and reported, and there is no further retry.
                    WindowLayoutParams newLayoutParams = mLauncherOverlayCallback.getNewWindowLayoutParams();
                    if (mLayoutParams != null && newLayoutParams != null && newLayoutParams.getLayoutParams() != null) {
                        if (newLayoutParams.getLayoutParams().token != null) {
                            mLayoutParams.token = newLayoutParams.getLayoutParams().token;
                            // 需要再次给LayoutParams设置是否穿透刘海屏的标记
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                WindowManager.LayoutParams layoutParamsDeclared = newLayoutParams.getLayoutParams();
                                mLayoutParams.layoutInDisplayCutoutMode = layoutParamsDeclared.layoutInDisplayCutoutMode;
                            }
                            AppLog.info(TAG, "updateWindowManager retry getNewToken: token = " + mLayoutParams.token);
                            // The workspace receives the refreshed params before the retry, so it
                            // keeps using the same token as the window.
                            mLauncherWorkspace.updateWindowLayoutParams(mLayoutParams);
                            mWindowManager.addView(mRootView, mLayoutParams);
                        } else {
                            Map<String, String> resultParams = new HashMap<>();
                            resultParams.put("exception", "retry getNewToken, token is null");
                            VivoDataReporter.getInstance().reportEvent(1, "00089|035", resultParams);
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "retry getNewToken layoutParams token is null! or same token");
                    }
                }
            } catch (Exception ee) {
                AppLog.errorWithThrowable(TAG, "updateWindowManager: retry addView error!! ", ee);
                Map<String, String> resultParams = new HashMap<>();
                resultParams.put("exception", ee.toString());
                resultParams.put("newToken", String.valueOf(mLayoutParams.token));
                VivoDataReporter.getInstance().reportEvent(1, "00089|035", resultParams);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "updateWindowManager addview error, ", e);
            // For any other failure the root view is removed immediately and added again. The
            // AppletCardSlotE event is posted only when both calls succeed.
            try {
                mWindowManager.removeViewImmediate(mRootView);
                mWindowManager.addView(mRootView, mLayoutParams);
                EventBus2.getDefault().post(new AppletCardSlotE());
            } catch (Exception exception) {
                AppLog.errorWithThrowable(TAG, "removeView error, ", exception);
            }
        }
    }

    /**
     * The setting is read on a worker thread, then the result is applied and the window added on
     * mHandler. The handler is captured when the call is made, so a handler rebuilt later does not
     * receive this post. The second parameter is passed through to setShowView unchanged.
     */
    public void isMiraFenNetworkPermission(final Context context, final int fromDrag) {
        final Handler handler = mHandler;
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    AppLog.error(TAG, "get content error");
                    return;
                }
                mHasNetworkPermission = SettingsStore.getInstance().getInt("mirafen_permission_state");
                AppLog.debugLegacy(TAG, "hasNetworkPermission ==" + mHasNetworkPermission);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The workspace may have been torn down by a detach while the lookup ran;
                        // in that case the window is not added.
                        if (null == mLauncherWorkspace) {
                            return;
                        }
                        // A stored state of 1 hides the content view; any other value, including
                        // an unset setting, shows it.
                        if (mHasNetworkPermission == 1) {
                            mLauncherWorkspace.setShowView(false, fromDrag);
                        } else {
                            mLauncherWorkspace.setShowView(true, fromDrag);
                        }
                        updateWindowManager();
                    }
                });
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LAUNCHEROVERLAY_WINDOWATTACHED:
                // arg1 carries the launcher's flags and arg2 the constant 1, matching the
                // parameter order of setWindowLayoutParams.
                setWindowLayoutParams((WindowLayoutParams) msg.obj, msg.arg1, msg.arg2);
                break;
            case LAUNCHEROVERLAY_WINDOWDETACHED:
                resetParams();
                break;
            case LAUNCHEROVERLAY_OPENOVERLAY:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.openOverlay();
                }
                break;
            case LAUNCHEROVERLAY_CLOSEVOERLAY:
                if (null != mLauncherWorkspace) {
                    // The value comes from closeOverlayByL. 1 calls closeOverlay(false); any other
                    // value closes without animation.
                    int flag = (Integer) msg.obj;
                    if (flag == 1) {
                        mLauncherWorkspace.closeOverlay(false);
                    } else {
                        mLauncherWorkspace.closeOverlayNoAnimation();
                    }
                }
                break;
            case LAUNCHEROVERLAY_STARTSCROLL:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.startScroll();
                }
                break;
            case LAUNCHEROVERLAY_ONPAUSE:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.onPause();
                }
                break;
            case LAUNCHEROVERLAY_ONRESUME:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.onResume();
                }
                break;
            case LAUNCHEROVERLAY_ONSCROLL:
                if (null != mLauncherWorkspace) {
                    // The progress is applied as is, so a fractional value such as 0.2 stays 0.2.
                    mLauncherWorkspace.onScroll((Float) msg.obj);
                }
                break;
            case LAUNCHEROVERLAY_ENDSCROLL:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.endScroll();
                }
                break;
            case LAUNCHEROVERLAY_WINDOW_CHANGE:
                if (null != mLauncherWorkspace) {
                    float scale = msg.getData().getFloat("scale", 0f);
                    mLauncherWorkspace.onWindowScaleChange(scale);
                }
                break;
            case LAUNCHEROVERLAY_WINDOW_ALPHA_CHANGE:
                if (null != mLauncherWorkspace) {
                    float alpha = msg.getData().getFloat("alpha", 0f);
                    mLauncherWorkspace.onWindowAlphaChange(alpha);
                }
                break;
            case LAUNCHEROVERLAY_STATUS_BAR_COLOR_CHANGE:
                if (null != mLauncherWorkspace) {
                    // 0 is treated as an invalid code. For any other value, 1 is compared with
                    // dark mode. For example, color 1 while not in dark mode, or color 2 while in
                    // dark mode, differ from the current mode and post a BooleanHolder(true)
                    // event; matching values post nothing.
                    final int color = msg.getData().getInt("color", 0);
                    if (color != 0) {
                        if (MiraFenWallpaperManager.INSTANCE.isDarkMode() != (color == 1)) {
                            EventBus2.getDefault().post(new BooleanHolder(true));
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "LAUNCHEROVERLAY_STATUS_BAR_COLOR_CHANGE error code");
                    }
                }
                break;
            case LAUNCHEROVERLAY_SCROLLEVENT_DOWN:
            case LAUNCHEROVERLAY_SCROLLEVENT_UP:
                if (null != mLauncherWorkspace) {
                    // Up and down events share this path. The flag defaults to -1 when the bundle
                    // does not contain it.
                    final int flag = msg.getData().getInt("flag", -1);
                    final float pointX = msg.getData().getFloat("pointX", 0f);
                    final float xVelocity = msg.getData().getFloat("velocity", 0f);
                    mLauncherWorkspace.onScrollEvent(flag, pointX, xVelocity);
                }
                break;
            case LAUNCHEROVERLAY_HIDEOVERLAY:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.hideOverlay();
                }
                break;
            case LAUNCHEROVERLAY_SHOWOVERLAY:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.showOverlay();
                }
                break;
            case LAUNCHEROVERLAY_APP_TRANSITION_CHANGE:
                if (null != mLauncherWorkspace) {
                    // Unboxes the Integer that changAppTransitionState stored.
                    int appTransitionType = (int) msg.obj;
                    mLauncherWorkspace.onAppTransitionChange(appTransitionType);
                }
                break;
            case LAUNCHEROVERLAY_CONTENT_ALPHA_CHANGE:
                if (null != mLauncherWorkspace) {
                    float alpha = msg.getData().getFloat("alpha", 0f);
                    mLauncherWorkspace.onContentAlphaChange(alpha);
                }
                break;
            case LAUNCHEROVERLAY_MIRAFEN_DATA_STATE_ERROR:
                if (null != mLauncherWorkspace) {
                    mLauncherWorkspace.mirafenDataStateError();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The direction is only logged; the workspace's openOverlay receives no argument.
     */
    public void openOverlayByL(final int direction) {
        AppLog.debugLegacy(TAG, "openOverlay: flags: " + direction);
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_OPENOVERLAY);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_OPENOVERLAY;
        mHandler.sendMessage(msg);
    }

    /**
     * The dark-mode value is stored synchronously on the caller's thread, while startScroll itself
     * runs later on the main looper.
     */
    public void startScrollByL(final int direction, final int isDark) {
        AppLog.debugLegacy(TAG, "startScroll: from: " + direction + " navBarColor: " + isDark);
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_STARTSCROLL);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_STARTSCROLL;
        mHandler.sendMessage(msg);
        MiraFenUtils.setSettingValue(isDark);
    }

    /**
     * The int is boxed into msg.obj, and handleMessage casts it back to Integer.
     */
    public void closeOverlayByL(int gracefully) {
        AppLog.debugLegacy(TAG, "closeOverlay: flags: " + gracefully);
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_CLOSEVOERLAY);
        Message msg = Message.obtain();
        msg.obj = gracefully;
        msg.what = LAUNCHEROVERLAY_CLOSEVOERLAY;
        mHandler.sendMessage(msg);
    }

    public void endScrollByL() {
        AppLog.debugLegacy(TAG, "endScroll: ");
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_ENDSCROLL);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_ENDSCROLL;
        mHandler.sendMessage(msg);
    }

    public void onPauseByL() {
        AppLog.debugLegacy(TAG, "onPause: ");
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_ONPAUSE);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_ONPAUSE;
        mHandler.sendMessage(msg);
    }

    public void onResumeByL() {
        AppLog.debugLegacy(TAG, "onResume: ");
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_ONRESUME);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_ONRESUME;
        mHandler.sendMessage(msg);
    }

    /**
     * Not coalesced and does not call initParams, so every progress value is queued in order,
     * provided mHandler already exists.
     */
    public void onScrollByL(float progress) {
        AppLog.debugLegacy(TAG, "onScroll: progress: " + progress);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_ONSCROLL;
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    /**
     * Marks the overlay service as created and prepares the handlers. The WindowManager is fetched
     * here only if setContext has already been called.
     */
    public void serviceOnCreate() {
        AppLog.debugLegacy(TAG, "serviceOnCreate");
        BaseUtils.setOverlayServiceCreated(true);
        initParams();
    }

    /**
     * Does nothing without a context or an instance. Otherwise it unregisters the receiver from
     * all of its filters and drops the singleton, so the next getInstance starts from empty state.
     */
    public void unRegisterConfigReceiver() {
        if ((null == mContext) || (null == sInstance)) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        sInstance = null;
    }

    public void registerConfigReceiver() {
        // Registration runs on a background executor. The font and theme filters are registered
        // with RECEIVER_EXPORTED from Android 13 (TIRAMISU) onward, while the locale filter uses
        // the plain overload on every version.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                if (mContext != null) {
                    IntentFilter localeFilter = new IntentFilter();
                    localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
                    mContext.registerReceiver(mReceiver, localeFilter);

                    IntentFilter fontConfigFilter = new IntentFilter();
                    fontConfigFilter.addAction("android.intent.action.FONT_CONFIG_CHANGED");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mContext.registerReceiver(mReceiver, fontConfigFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        mContext.registerReceiver(mReceiver, fontConfigFilter);
                    }
                    IntentFilter themeFilter = new IntentFilter();
                    themeFilter.addAction("intent.action.theme.changed");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mContext.registerReceiver(mReceiver, themeFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        mContext.registerReceiver(mReceiver, themeFilter);
                    }
                }
            }
        }, "registerConfigReceiver");
    }

    /**
     * Returns the current horizontal scale of the workspace main view, or 1.0 when there is no
     * such view.
     */
    public float getContentScale() {
        View contentView = AppLaunchAnimHelper.INSTANCE.getWorkspaceMainView();
        if (contentView != null) {
            return contentView.getScaleX();
        }
        return 1.0f;
    }

    @Nullable
    public FrameLayout getMirafenWorkSpace() {
        return mLauncherWorkspace;
    }

    /**
     * 监听语言环境或字体配置是否发生更改，发生更改时，杀进程
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only locale and font changes end the process. The theme action is registered too,
            // but it matches neither check and is only logged.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            AppLog.debugLegacy(TAG, "onReceive action: " + action);
            if (TextUtils.equals(action, Intent.ACTION_LOCALE_CHANGED)
                    || TextUtils.equals(action, "android.intent.action.FONT_CONFIG_CHANGED")) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

    /**
     * -1 marks that no width has been recorded yet, so the first check only stores the width.
     */
    private int mLastScreenWidth = -1;

    /**
     * Runs on a worker thread. Example: a first call stores 1080; if a later call measures 1260,
     * the old and new widths are reported and the process kills itself. A call with an unchanged
     * width only stores it again.
     */
    public void checkScreenSize() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                int screenWidth;
                if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                    screenWidth = ScreenUtils.getScreenWidth(mContext);
                } else {
                    screenWidth = ScreenUtils.getScreenWidth(mContext);
                }
                AppLog.debugLegacy(TAG, "onDisplayChanged: screenWidth = " + screenWidth + ", mLastScreenWidth = " + mLastScreenWidth);
                if (mLastScreenWidth != -1 && mLastScreenWidth != screenWidth) {
                    Map<String, String> map = new HashMap<>();
                    map.put("bf_density", String.valueOf(mLastScreenWidth));
                    map.put("af_density", String.valueOf(screenWidth));
                    VivoDataReporter.getInstance().reportEvent(1, "35|10004", map);
                    AppLog.debugLegacy(TAG, "onDisplayChanged:  kill self by screenSize changed!!!");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                mLastScreenWidth = screenWidth;
            }
        });
    }

    /**
     * Removes the workspace window and drops the handlers. The handlers are rebuilt right away by
     * initParams, but the workspace is rebuilt only on the next attach. The handler
     * thread itself is not quit here.
     */
    public void resetParams() {
        try {

            // Only the workspace view is removed from the window manager here; the root view is
            // not.
            if (null != mLauncherWorkspace) {
                mWindowManager.removeViewImmediate(mLauncherWorkspace);
            }
            this.mWindowManager = null;
            this.mLauncherWorkspace = null;
            mHandler.removeCallbacks(null);
            this.mHandler = null;
            mHandlerThread = null;
            mCommHandler = null;
            // Called inside the try block, so new handlers are ready for later entry points unless
            // an earlier step threw. In that case the error is only logged.
            initParams();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onDestroy: error ", e);
        }
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * True only when the stored permission state is exactly 1.
     */
    public boolean hasPermission() {
        return (this.mHasNetworkPermission == 1);
    }

    /**
     * Marks the permission as granted in memory only; no setting is written here.
     */
    public void grantPermission() {
        this.mHasNetworkPermission = 1;
    }

    /**
     * Runs on the caller's thread. The focus flag is passed on as true only when the caller
     * reports focus and the workspace does not already have it. For example, true plus an already
     * focused workspace gives false.
     */
    public void refreshMiraFenUIByOrientation(final int orientation, final boolean windowFocus) {
        if (null != mLauncherWorkspace) {
            mLauncherWorkspace.refreshMiraFenUIByOrientation(orientation, windowFocus && !mLauncherWorkspace.hasWindowFocus());
        }
    }

    /**
     * Lazily creates each piece that is missing, so repeated calls are cheap and never replace
     * live objects. The HandlerThread must be started before mCommHandler takes its looper, which
     * is why it is created first.
     */
    public void initParams() {
        if (null == this.mHandler) {
            this.mHandler = new Handler(Looper.getMainLooper(), this);
        }
        if ((null == this.mWindowManager) && (null != mContext)) {
            this.mWindowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        if (null == mHandlerThread) {
            mHandlerThread = new HandlerThread("launcher-overlay-service");
            mHandlerThread.start();
        }

        if (null == mCommHandler) {
            mCommHandler = new Handler(mHandlerThread.getLooper(), mCommCallback);
        }
    }

    public boolean isRealtimeBlur() {
        if (null != mLauncherWorkspace) {
            return mLauncherWorkspace.isRealtimeBlur();
        }
        return false;
    }

    public boolean isMovingByLauncher() {
        if (null != mLauncherWorkspace) {
            return mLauncherWorkspace.isMovingByLauncher();
        }
        return false;
    }

    /**
     * True only when the root view exists and is VISIBLE; both INVISIBLE and GONE count as not
     * shown.
     */
    public boolean isShowToolView() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    public boolean isLauncherOnResume() {
        if (null != mLauncherWorkspace) {
            return mLauncherWorkspace.isLauncherResume();
        }
        return false;
    }

    /**
     * Only the newest pending color survives. The value travels in a bundle under "color", and a
     * missing value reads back as 0.
     */
    public void setCurrentStatusBarColorStyle(int statusBarColor) {
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_STATUS_BAR_COLOR_CHANGE);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_STATUS_BAR_COLOR_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putInt("color", statusBarColor);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Queues the error notice for the workspace. A newer notice replaces one that is still
     * pending.
     */
    public void mirafenDataStateError() {
        initParams();
        mHandler.removeMessages(LAUNCHEROVERLAY_MIRAFEN_DATA_STATE_ERROR);
        Message msg = Message.obtain();
        msg.what = LAUNCHEROVERLAY_MIRAFEN_DATA_STATE_ERROR;
        mHandler.sendMessage(msg);
    }

}
