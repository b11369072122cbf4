/*
 * Abstract activity that, in onCreate, picks a theme and optionally a custom title layout before
 * building content, then wires a VToolbar whose navigation icon finishes the activity. It also
 * registers a receiver for the home-key close-system-dialogs broadcast and a display listener that
 * updates mRotation and calls onDisplayChange. onDestroy drops pending callbacks and unregisters
 * both. startActivity and finish add open and close animations. Subclasses implement
 * setContentView and onHomeBtnClicked, and must settle isChangeToNoTitleBar before super.onCreate.
 */
package com.vivo.mirafen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.ui.widget.MyScrollView;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

public abstract class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    private VToolbar vToolbar = null;
    /**
     * Read only in onCreate to choose theme and title handling, so changeToNoTitleBarMode has no
     * effect once super.onCreate has been called.
     */
    protected boolean isChangeToNoTitleBar = false;
    /**
     * Applies only in no-title mode: both flags true make the status bar transparent.
     */
    protected boolean isFullScreen = true;
    /**
     * True from onResume until onStop completes.
     */
    protected boolean isResume = false;
    /**
     * Last rotation from ScreenUtils, refreshed on each resume and each display change.
     */
    protected int mRotation;

    /**
     * Main-looper handler for the delayed home-key callback; onDestroy empties its queue so the
     * callback cannot run after destruction.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DisplayManager mDisplayManager;

    private DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            AppLog.debugLegacy(TAG, "onDisplayAdded: " + displayId);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Errors from reading the rotation or from a subclass's onDisplayChange are logged and
            // do not propagate from the listener.
            try {
                mRotation = ScreenUtils.INSTANCE.getRotation2(BaseActivity.this);
                onDisplayChange(mRotation);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "onDisplayChanged: e = ", e);
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            AppLog.debugLegacy(TAG, "onDisplayRemoved: " + displayId);
        }
    };

    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the home-key reason triggers the callback; dialogs closed for any other
                // reason are ignored.
                if (reason != null && reason.equals("homekey")) {
                    // With the default of 350, onHomeBtnClicked runs on the main thread about 350
                    // ms after the broadcast; zero or less calls it at once.
                    if (getDelayMillisOnHomeBtnClicked() > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onHomeBtnClicked();
                            }
                        }, getDelayMillisOnHomeBtnClicked());
                    } else {
                        onHomeBtnClicked();
                    }
                }
            }
        }
    };

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Context.RECEIVER_EXPORTED exists from API 33, so older releases use the overload without
        // flags.
        if (Build.VERSION.SDK_INT >= 33){
            this.registerReceiver(mHomeReceiver, filter, Context.RECEIVER_EXPORTED);
        }else {
            this.registerReceiver(mHomeReceiver, filter);
        }
    }

    private void unRegisterHomeReceiver() {
        // Clearing the field makes a second call do nothing instead of unregistering twice.
        if (mHomeReceiver != null) {
            this.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    /**
     * Called from onCreate after the theme and window feature are set and before the title layout
     * and toolbar lookup.
     */
    public abstract void setContentView();

    protected abstract void onHomeBtnClicked();

    /**
     * Milliseconds to wait before onHomeBtnClicked; subclasses override it, and zero or less means
     * no delay.
     */
    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    protected void changeToNoTitleBarMode(boolean isTrue) {
        isChangeToNoTitleBar = isTrue;
    }

    @Override
    public void finish() {
        super.finish();
        BaseUtils.applyCloseAnimation(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        BaseUtils.applyOpenAnimation(this);
    }

    public VToolbar getTitleView(){
        return vToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean hasFeature = false;
        // The theme has to be set before super.onCreate, which is why the no-title flag must
        // already hold its final value here.
        if (isChangeToNoTitleBar) {
            setTheme(R.style.Theme_vivo_noTitlebar);
        } else {
            setTheme(R.style.Theme_vivo_hasTitlebar);
            hasFeature = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //必须在setContentView执行之前调用，否则会出错
        }
        super.onCreate(savedInstanceState);
        if (!isChangeToNoTitleBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setBackgroundDrawableResource(50462727);
        }
        setContentView();
        if (isChangeToNoTitleBar && isFullScreen) {
            //需要全屏显示时需要做如下修改
            SystemUIUtils.setStatusBarTransparent(this);
        } else {
            // hasFeature is false in no-title mode and when the request is refused; with
            // isChangeToNoTitleBar true but isFullScreen false, this branch is reached and does
            // nothing.
            if(hasFeature){
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
            }
        }

        registerHomeReceiver();

        // VToolbar
        if (!isChangeToNoTitleBar) {
            // In title-bar mode the toolbar comes from the custom title layout; in no-title mode
            // it stays null and getTitleView returns null.
            vToolbar = findViewById(R.id.set_titlebar);
            vToolbar.setNavigationIcon(3859);
            vToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        }

        mDisplayManager = (DisplayManager) SystemServiceCompat.getContextService(this, DISPLAY_SERVICE);
        // A null handler delivers display callbacks on the calling thread's looper, here the main
        // thread.
        mDisplayManager.registerDisplayListener(mDisplayListener, null);
    }

    protected void setToolbarNavBarHeight(ViewGroup parent, boolean isNeedInsetBottom) {
        BlurStyleHelper.INSTANCE.applyNavBarPadding(parent, isNeedInsetBottom);
    }

    protected void setToolbarStatusBarHeight(VToolbar toolbar) {
        BlurStyleHelper.INSTANCE.enableToolbarFitSystemBar(toolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mHandler != null) {
                // Pending home-key callbacks are dropped first so onHomeBtnClicked cannot run
                // after destruction.
                mHandler.removeCallbacksAndMessages(null);
            }
            unRegisterHomeReceiver();
            if (mDisplayManager != null) {
                mDisplayManager.unregisterDisplayListener(mDisplayListener);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Re-read on every resume so mRotation is current even when no display change was reported
        // meanwhile.
        mRotation = ScreenUtils.INSTANCE.getRotation2(this);
    }

    @Override
    protected void onStop() {
        try {
            // If super.onStop throws, the activity is finished instead; if finish also throws, the
            // method returns with isResume still true.
            super.onStop();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception ee) {
                return;
            }
        }
        isResume = false;
    }

    protected void processTitleDivider(MyScrollView myScrollView, final VToolbar toolbar) {
        // Does nothing when either argument is null, so no divider listener is installed.
        if (myScrollView != null && toolbar != null) {
            myScrollView.setOnTitleDividerStateChangedListener(
                new MyScrollView.OnTitleDividerStateChangedListener() {
                    @Override
                    public void onScrollStateChanged(int state) {
                        AppLog.debugLegacy(TAG, "onTitleDividerStateChanged: state = " + state);
                        // Any positive state shows the title divider; zero or a negative state
                        // hides it.
                        if (state > 0) {
                            toolbar.setTitleDividerVisibility(true);
                        } else {
                            toolbar.setTitleDividerVisibility(false);
                        }
                    }
                });
        }
    }

    /**
     * Rotation有改变时调用
     * @param rotation
     */
    public void onDisplayChange(int rotation) {

    }
}
