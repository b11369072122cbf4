/*
 * Runs a bound service whose binder takes overlay commands from a remote client and turns each
 * into a Message code for a main-looper handler, so all workspace view work happens on the main
 * thread. A windowAttached call stores the client callback, pings a background handler thread that
 * reports status back through that callback, and queues the client's layout params; the main
 * handler then inflates the workspace once and adds it as a window using a token borrowed from
 * those params. Later scroll, open, close, screen-off and keyguard calls act on the workspace only
 * once it exists, and dismiss outcomes are republished on the EventBus.
 */
package com.vivo.jovi.remoteservice.systemuiclient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.DismissResultMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.ui.MiraFenSystemUIWorkspace;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

public class SystemUIOverlayService extends Service implements Handler.Callback {

    private static final String TAG = "Mirafen.SystemUIOverlayService";
    private Context mContext;

    /**
     * Message what codes shared by the binder methods that send them and handleMessage that
     * dispatches them; every binder method except onScroll removes pending messages of its own
     * code before sending a new one.
     */
    private static final int LAUNCHEROVERLAY_OPENOVERLAY = 1;
    private static final int LAUNCHEROVERLAY_CLOSEVOERLAY = 2;
    private static final int LAUNCHEROVERLAY_WINDOWATTACHED = 3;
    private static final int LAUNCHEROVERLAY_WINDOWDETACHED = 4;
    private static final int LAUNCHEROVERLAY_ONSCROLL = 5;
    private static final int LAUNCHEROVERLAY_STARTSCROLL = 6;
    private static final int LAUNCHEROVERLAY_ENDSCROLL = 7;
    private static final int LAUNCHEROVERLAY_ONPAUSE = 8;
    private static final int LAUNCHEROVERLAY_ONRESUME = 9;
    private static final int LAUNCHEROVERLAY_DISMISS_SUCCESS = 10;
    private static final int LAUNCHEROVERLAY_DISMISS_ERROR = 11;
    private static final int LAUNCHEROVERLAY_DISMISS_CANCEL = 12;
    private static final int LAUNCHEROVERLAY_SCREEN_OFF = 13;
    private static final int LAUNCHEROVERLAY_KEYGUARD_STATUS = 14;

    /**
     * Handler on the main looper with this service as its callback, so every message the binder
     * posts runs in handleMessage on the main thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Handler on mHandlerThread's looper running mCommCallback, so calls back to the client are
     * made off the main thread.
     */
    private Handler mCommHandler;
    private WindowManager mWindowManager;
    /**
     * Created lazily in setWindowLayoutParams and null until the first successful attach; each
     * handleMessage case that touches it checks for null first.
     */
    private MiraFenSystemUIWorkspace mSystemUIWorkspace;
    /**
     * Built once on the first attach and reused afterwards; later attaches only refresh its token.
     */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Written by windowAttached and windowDetached on binder threads and read by mCommCallback on
     * the handler thread.
     */
    private ISystemUIOverlayCallback mSystemUIOverlayCallback;
    /**
     * Re-read on every attach, but only the first layout uses it, as a negative x offset.
     */
    private int mScreenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate: ");
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper(), this);
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        BaseUtils.setOverlayServiceCreated(true);
        mHandlerThread = new HandlerThread("launcher-overlay-service");
        mHandlerThread.start();
        // getLooper yields a looper only after the thread is started, so start must come before
        // this line.
        mCommHandler = new Handler(mHandlerThread.getLooper(), mCommCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy: ");
        // Removes the workspace window before dropping the references, then ends the whole
        // process; any exception along the way is logged, not thrown.
        try {
            if (mSystemUIWorkspace != null) {
                mWindowManager.removeView(mSystemUIWorkspace);
            }
            mWindowManager = null;
            mSystemUIWorkspace = null;
            mHandler.removeCallbacks(null);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Logger.error(TAG, "onDestroy: error ", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.error(TAG, "onBind: ");
        return mBinder;
    }

    /**
     * Runs on the main thread for each message mHandler delivers; every case returns true so the
     * message counts as handled, and a code with no case here does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LAUNCHEROVERLAY_OPENOVERLAY:
                if (mSystemUIWorkspace != null) {
                    mSystemUIWorkspace.openOverlay();
                }
                break;
            case LAUNCHEROVERLAY_CLOSEVOERLAY:
                if (mSystemUIWorkspace != null) {
                    mSystemUIWorkspace.closeOverlay();
                }
                break;
            case LAUNCHEROVERLAY_WINDOWATTACHED:
                // obj carries the client's params, arg1 the flags and arg2 the screen position, as
                // packed by windowAttached.
                WindowLayoutParams windowLayoutParams = (WindowLayoutParams) msg.obj;
                setWindowLayoutParams(windowLayoutParams, msg.arg1, msg.arg2);
                break;
            case LAUNCHEROVERLAY_ONSCROLL:
                if (mSystemUIWorkspace != null) {
                    // Passes the progress on unchanged. The obj is a boxed Float set by onScroll.
                    mSystemUIWorkspace.onScroll((Float) msg.obj);
                }
                break;
            case LAUNCHEROVERLAY_STARTSCROLL:
                if (mSystemUIWorkspace != null) {
                    mSystemUIWorkspace.startScroll();
                }
                break;
            case LAUNCHEROVERLAY_ENDSCROLL:
                if (mSystemUIWorkspace != null) {
                    mSystemUIWorkspace.endScroll();
                }
                break;

            // The three dismiss outcomes are posted as result codes 1, 2 and 3 for success, error
            // and cancel.
            case LAUNCHEROVERLAY_DISMISS_SUCCESS:
                EventBus.getDefault().post(new DismissResultMessage(1));
                break;
            case LAUNCHEROVERLAY_DISMISS_ERROR:
                EventBus.getDefault().post(new DismissResultMessage(2));
                break;
            case LAUNCHEROVERLAY_DISMISS_CANCEL:
                EventBus.getDefault().post(new DismissResultMessage(3));
                break;
            // Posts a keyguard state of true first, then closes the overlay if it exists.
            case LAUNCHEROVERLAY_SCREEN_OFF:
                EventBus.getDefault().post(new KeyguardStateMessage(true));
                if (mSystemUIWorkspace != null) {
                    mSystemUIWorkspace.closeOverlay();
                }
                break;
            case LAUNCHEROVERLAY_KEYGUARD_STATUS:
                // arg1 is the int from onKeyguardStatusChanged; only 0 closes the overlay, so for
                // example a status of 1 leaves it open.
                if (null != mSystemUIWorkspace && msg.arg1 == 0) {
                    mSystemUIWorkspace.closeOverlay();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on the handler thread for each message windowAttached sends, ignoring its contents. It
     * reports status 1 to the client and, only if the workspace already exists, also reports that
     * data is prepared; a RemoteException is logged. Because the workspace is created on the main
     * thread, whether it is set when this runs depends on timing between the two threads.
     */
    private Handler.Callback mCommCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (mSystemUIOverlayCallback != null) {
                    mSystemUIOverlayCallback.overlayStatusChanged(1);
                    if (mSystemUIWorkspace != null) {
                        mSystemUIOverlayCallback.mirafenDataPrepared();
                    }
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "notify launcher scroll fail", e);
            }
            return true;
        }
    };

    /**
     * Called on the main thread from the attach message; builds the layout params once, copies the
     * client's window token on every call, and inflates and adds the workspace only while it is
     * still null. Any exception is logged and leaves whatever state was reached before it.
     */
    private void setWindowLayoutParams(WindowLayoutParams windowLayoutParams, int flags, int screenPosition) {
        Logger.info(TAG, "setWindowLayoutParams: ");
        try {
            mScreenWidth = CardUtils.getScreenWidth(mContext);
            if (mLayoutParams == null) {
                mLayoutParams = new WindowManager.LayoutParams();
                mLayoutParams.type = 1000;
                // Non-focusable, non-touchable, hardware-accelerated window laid out over the whole screen
                mLayoutParams.flags = -2130705640;

                mLayoutParams.format = PixelFormat.RGBA_8888;
                mLayoutParams.gravity = Gravity.CENTER;
                // Places the window one screen width to the left; for example a 1080-pixel-wide
                // screen gives x = -1080.
                mLayoutParams.x = -mScreenWidth;
                mLayoutParams.y = 0;
                mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                // The cutout mode field exists only from API 28, so it is copied from the client's
                // params only on those versions; a null inner params object throws here and is
                // caught below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mLayoutParams.layoutInDisplayCutoutMode = windowLayoutParams.getLayoutParams().layoutInDisplayCutoutMode;
                }
            }
            // A null token leaves in place whatever token an earlier attach stored, since the
            // params object is reused.
            if (mLayoutParams != null && windowLayoutParams.getLayoutParams().token != null) {
                Logger.info(TAG, "windowToken: " + windowLayoutParams.getLayoutParams().token);
                mLayoutParams.token = windowLayoutParams.getLayoutParams().token;
            } else {
                Logger.info(TAG, "windowToken is null");
            }
            if (mSystemUIWorkspace == null && mWindowManager != null && mLayoutParams != null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());
                // The window is only added when the inflated root is a MiraFenSystemUIWorkspace;
                // otherwise the workspace stays null and every later call inflates again.
                View view = mLayoutInflater.inflate(R.layout.independence_systemui_workspace_view, null);
                Logger.error(TAG, "setWindowLayoutParams: inflate main view");
                if (view instanceof MiraFenSystemUIWorkspace) {
                    mSystemUIWorkspace = (MiraFenSystemUIWorkspace) view;
                    // The workspace gets the current client callback and the screen position
                    // before addView, and after addView the same params object and window manager
                    // that placed it.
                    mSystemUIWorkspace.setOverlayCallback(mSystemUIOverlayCallback);
                    mSystemUIWorkspace.setShowView(screenPosition);
                    mWindowManager.addView(mSystemUIWorkspace, mLayoutParams);
                    mSystemUIWorkspace.setWindowLayoutParams(mLayoutParams, mWindowManager);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "setWindowLayoutParams: error!! ", e);
        }
    }

    /**
     * Binder entry points, called on binder threads; each logs and posts a message to mHandler
     * rather than touching views directly.
     */
    private IBinder mBinder = new ISystemUIOverlay.Stub() {

        @Override
        public void startScroll(int screenPosition, int navBarColor) throws RemoteException {
            Logger.info(TAG, "startScroll: from: "
                    + screenPosition + " navBarColor: " + navBarColor);
            // Removing a pending start first collapses repeated starts that arrive before the main
            // thread runs into one.
            mHandler.removeMessages(LAUNCHEROVERLAY_STARTSCROLL);
            Message start = Message.obtain();
            start.what = LAUNCHEROVERLAY_STARTSCROLL;
            mHandler.sendMessage(start);
            // The nav bar color is applied directly on the binder thread, not through the handler.
            CardUtils.setNavBarColor(navBarColor);
        }

        @Override
        public void onScroll(float progress) throws RemoteException {
            Logger.info(TAG, "onScroll: progress: " + progress);
            // Unlike the other calls, pending scroll messages are not removed, so each progress
            // value is delivered in order; the float is boxed into obj.
            Message scroll = Message.obtain();
            scroll.what = LAUNCHEROVERLAY_ONSCROLL;
            scroll.obj = progress;
            mHandler.sendMessage(scroll);
        }

        @Override
        public void endScroll() throws RemoteException {
            Logger.info(TAG, "endScroll: ");
            mHandler.removeMessages(LAUNCHEROVERLAY_ENDSCROLL);
            Message end = Message.obtain();
            end.what = LAUNCHEROVERLAY_ENDSCROLL;
            mHandler.sendMessage(end);
        }

        @Override
        public void windowAttached(WindowLayoutParams windowLayoutParams, ISystemUIOverlayCallback callback, int flags, int screenPosition) throws RemoteException {
            Logger.info(TAG, "windowAttached: layoutparams: "
                    + windowLayoutParams.toString() + " flags: "
                    + flags + " from: " + screenPosition);
            // The callback is stored before either message is sent and is also shared with
            // OverlayCallbackManager.
            mSystemUIOverlayCallback = callback;
            OverlayCallbackManager.getInstance().setSystemUIOverlayCallback(callback);
            // Drops an older pending attach so only the latest params are applied; the comm
            // message is sent first, but the two handlers run on different threads in no fixed
            // order.
            mHandler.removeMessages(LAUNCHEROVERLAY_WINDOWATTACHED);
            mCommHandler.obtainMessage().sendToTarget();
            Message msg = Message.obtain();
            msg.what = LAUNCHEROVERLAY_WINDOWATTACHED;
            msg.obj = windowLayoutParams;
            msg.arg1 = flags;
            msg.arg2 = screenPosition;
            mHandler.sendMessage(msg);
        }

        @Override
        public void windowDetached(boolean isChangingConfigurations) throws RemoteException {
            Logger.info(TAG, "windowDetached: isChangingConfigurations: " + isChangingConfigurations);
            // Clearing the field stops mCommCallback from reporting to this client; the workspace
            // still holds the callback it was given at attach.
            mSystemUIOverlayCallback = null;
            mHandler.removeMessages(LAUNCHEROVERLAY_WINDOWDETACHED);
            Message detach = Message.obtain();
            detach.what = LAUNCHEROVERLAY_WINDOWDETACHED;
            mHandler.sendMessage(detach);
        }

        @Override
        public void closeOverlay(int flags) throws RemoteException {
            Logger.info(TAG, "closeOverlay: flags: " + flags);
            // flags is only logged; close, like open, acts on the workspace only if it exists.
            mHandler.removeMessages(LAUNCHEROVERLAY_CLOSEVOERLAY);
            Message close = Message.obtain();
            close.what = LAUNCHEROVERLAY_CLOSEVOERLAY;
            mHandler.sendMessage(close);
        }

        @Override
        public void onPause() throws RemoteException {
            Logger.info(TAG, "onPause: ");
            mHandler.removeMessages(LAUNCHEROVERLAY_ONPAUSE);
            Message pause = Message.obtain();
            pause.what = LAUNCHEROVERLAY_ONPAUSE;
            mHandler.sendMessage(pause);
        }

        @Override
        public void onResume() throws RemoteException {
            Logger.info(TAG, "onResume: ");
            mHandler.removeMessages(LAUNCHEROVERLAY_ONRESUME);
            Message resume = Message.obtain();
            resume.what = LAUNCHEROVERLAY_ONRESUME;
            mHandler.sendMessage(resume);
        }

        @Override
        public void openOverlay(int flags) throws RemoteException {
            Logger.info(TAG, "openOverlay: flags: " + flags);
            mHandler.removeMessages(LAUNCHEROVERLAY_OPENOVERLAY);
            Message open = Message.obtain();
            open.what = LAUNCHEROVERLAY_OPENOVERLAY;
            mHandler.sendMessage(open);
        }

        @Override
        public void onDismissSucceeded() throws RemoteException {
            Logger.info(TAG, "onDismissSucceeded");
            mHandler.removeMessages(LAUNCHEROVERLAY_DISMISS_SUCCESS);
            Message dismiss = Message.obtain();
            dismiss.what = LAUNCHEROVERLAY_DISMISS_SUCCESS;
            mHandler.sendMessage(dismiss);
        }

        @Override
        public void onDismissError() throws RemoteException {
            Logger.info(TAG, "onDismissError");
            mHandler.removeMessages(LAUNCHEROVERLAY_DISMISS_ERROR);
            Message dismiss = Message.obtain();
            dismiss.what = LAUNCHEROVERLAY_DISMISS_ERROR;
            mHandler.sendMessage(dismiss);
        }

        @Override
        public void onDismissCancelled() throws RemoteException {
            Logger.info(TAG, "onDismissCancelled");
            mHandler.removeMessages(LAUNCHEROVERLAY_DISMISS_CANCEL);
            Message dismiss = Message.obtain();
            dismiss.what = LAUNCHEROVERLAY_DISMISS_CANCEL;
            mHandler.sendMessage(dismiss);
        }

        @Override
        public void onScreenOff() throws RemoteException {
            Logger.info(TAG, "onScreenOff");
            mHandler.removeMessages(LAUNCHEROVERLAY_SCREEN_OFF);
            Message dismiss = Message.obtain();
            dismiss.what = LAUNCHEROVERLAY_SCREEN_OFF;
            mHandler.sendMessage(dismiss);
        }

        @Override
        public void onKeyguardStatusChanged(int isKeyguardShow) throws RemoteException {
            Logger.info(TAG, "onKeyguardStatusChanged status: " + isKeyguardShow);
            mHandler.removeMessages(LAUNCHEROVERLAY_KEYGUARD_STATUS);
            Message dismiss = Message.obtain();
            dismiss.what = LAUNCHEROVERLAY_KEYGUARD_STATUS;
            dismiss.arg1 = isKeyguardShow;
            mHandler.sendMessage(dismiss);
        }
    };
}
