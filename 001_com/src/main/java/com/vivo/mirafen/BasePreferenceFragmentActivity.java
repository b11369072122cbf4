/*
 * Base FragmentActivity for preference screens that sets up system bars, a home-key receiver and a
 * scroll-blur controller in onCreate. Every registerReceiver overload records the receiver as a
 * weak reference and then registers it. If the activity is already destroyed, the overload skips
 * both steps and returns null. unregisterReceiver drops the record before unregistering, and
 * onDestroy unregisters whatever recorded receivers are still reachable. As a ScrollBlurListener
 * it maps scroll fractions onto the views from getTopBlurView and getBottomBlurView, which return
 * null here. Open and close animations are applied only when shouldUseBaseUtils is true.
 */
package com.vivo.mirafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.utils.common.RomVersionUtils;

import app.log.AppLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class BasePreferenceFragmentActivity extends FragmentActivity implements com.torviria.core.blur.ScrollBlurListener {
    /**
     * Created anew in each onCreate; null until then.
     */
    protected com.torviria.core.blur.NestedScrollViewBlur blurController;
    /**
     * Main-looper handler for delayed home-key callbacks and doSafetyFinish; onDestroy removes all
     * of its pending posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected boolean resumed = false;
    protected boolean finishPending = false;
    public int delayCount = 0;
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the close-system-dialogs action whose "reason" extra equals "homekey" triggers
            // the hook; a positive delay posts it, zero or less calls it at once.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    if (getDelayMillisOnHomeBtnClicked() > 0) {
                        handler.postDelayed(new Runnable() {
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
    /**
     * Receivers registered through this activity, held weakly so the record never keeps a receiver
     * alive. WeakReference compares by identity, so registering the same receiver twice adds two
     * entries.
     */
    private final Set<WeakReference<BroadcastReceiver>> registeredReceivers = new HashSet<>();

    /**
     * Returns false and logs when the activity is already destroyed, making the calling overload
     * skip registration and return null. Otherwise it records the receiver and returns true.
     */
    private boolean checkRegisterReceiver(BroadcastReceiver receiver) {
        if (!isDestroyed()) {
            registeredReceivers.add(new WeakReference<>(receiver));
            return true;
        }
        AppLog.debugLegacy("BasePreferenceFragmentActivity", "checkRegisterReceiver isDestroyed = true");
        return false;
    }

    /**
     * Unregisters each still-reachable record through super, bypassing the override. Going through
     * the override would run removeIf on the set during forEach. Any exception is logged, stops
     * the loop and leaves the set uncleared.
     */
    private void cleanupBroadcastReceiver() {
        try {
            registeredReceivers.forEach(weakReference -> unregisterReferencedReceiver(weakReference));
            registeredReceivers.clear();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("BasePreferenceFragmentActivity", "cleanupBroadcastReceiver error ", e);
        }
    }

    private void unregisterReferencedReceiver(WeakReference<BroadcastReceiver> weakReference) {
        BroadcastReceiver broadcastReceiver = weakReference.get();
        if (broadcastReceiver != null) {
            super.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Reference comparison; a cleared weak reference matches only a null receiver.
     */
    private static boolean isSameReceiver(BroadcastReceiver receiver, WeakReference<BroadcastReceiver> weakReference) {
        return weakReference.get() == receiver;
    }

    /**
     * Goes through this class's registerReceiver overloads, so the home receiver is also recorded
     * in registeredReceivers.
     */
    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    /**
     * Removes every record pointing at the receiver, duplicates included; exceptions are swallowed
     * so the real unregister still runs.
     */
    private void removeWeakReferenceReceiver(BroadcastReceiver receiver) {
        try {
            registeredReceivers.removeIf(weakReference -> isSameReceiver(receiver, weakReference));
        } catch (Exception e) {
        }
    }

    /**
     * Uses the overridden unregisterReceiver, so the record is removed and
     * cleanupBroadcastReceiver will not unregister it a second time.
     */
    private void unRegisterHomeReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Delay in milliseconds before onHomeBtnClicked runs after a home-key broadcast; subclasses
     * override it.
     */
    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    /**
     * Returning null means no bottom view fades, and onScrollBottomCalculated then returns at
     * once.
     */
    public View getBottomBlurView() {
        return null;
    }

    /**
     * Returning null means no top view fades, and onScrollTopCalculated then returns at once.
     */
    public View getTopBlurView() {
        return null;
    }

    /**
     * When HOME button is pressed, this method is called
     */
    protected void onHomeBtnClicked() {
    }

    /**
     * Shared open and close animations run only when RomVersionUtils reports a version below 16.
     */
    protected boolean shouldUseBaseUtils() {
        return !RomVersionUtils.isRomVersionAtLeast16();
    }

    /**
     * After one second on the main handler, finishes only if isResumed is false at that moment;
     * onDestroy removes the post if the activity is destroyed first.
     */
    protected void doSafetyFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    AppLog.debugLegacy("BasePreferenceFragmentActivity", "doSafetyFinish");
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        if (shouldUseBaseUtils()) {
            BaseUtils.applyCloseAnimation(this);
        }
    }

    /**
     * Subclass hook that hands the decor view, bottom view and toolbar to BlurStyleHelper to set
     * toolbar padding.
     */
    protected void applyTitleBlur(ViewGroup decorView, ViewGroup viewFullBottom, VToolbar toolBar) {
        BlurStyleHelper.INSTANCE.attachToolbarPadding(decorView, viewFullBottom, toolBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System bars are configured before super.onCreate, and the status bar is updated after
        // it.
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        registerHomeReceiver();
        blurController = new com.torviria.core.blur.NestedScrollViewBlur();
        // On OS 15 and later the decor view gets the card background color.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.preference_card_background_rom15_0, null));
        }
    }

    /**
     * Order matters. The home receiver is unregistered through the override so its record goes
     * away. Pending posts such as doSafetyFinish and delayed home callbacks are then dropped. Any
     * remaining recorded receivers are unregistered last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterHomeReceiver();
        handler.removeCallbacksAndMessages(null);
        cleanupBroadcastReceiver();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * The fraction from the blur controller is passed unchanged as the bottom view's material
     * alpha.
     */
    @Override
    public void onScrollBottomCalculated(float fraction) {
        if (getBottomBlurView() == null) {
            return;
        }
        VBlurUtils.setMaterialAlphaDefault(getBottomBlurView(), fraction);
        AppLog.debugLegacy("VScrollViewScrollBlur:" + this, "onScrollTopCalculated: " + fraction);
    }

    /**
     * getTopBlurView is called again for each use, so it should keep returning the same view.
     */
    @Override
    public void onScrollTopCalculated(float fraction) {
        if (getTopBlurView() == null) {
            return;
        }
        // A VToolbar whose blur succeeded takes the fraction as blur alpha, otherwise as title
        // divider alpha; any other view takes it as material alpha.
        if (getTopBlurView() instanceof VToolbar) {
            if (((VToolbar) getTopBlurView()).isBlurSuccess()) {
                ((VToolbar) getTopBlurView()).setVToolbarBlureAlpha(fraction);
            } else {
                ((VToolbar) getTopBlurView()).setTitleDividerAlpha(fraction);
            }
        } else {
            VBlurUtils.setMaterialAlphaDefault(getTopBlurView(), fraction);
        }
        AppLog.debugLegacy("VScrollViewScrollBlur:" + this, "onScrollTopCalculated: " + fraction);
    }

    /**
     * All four overloads follow one pattern: record then register, or return null without
     * registering once destroyed.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter);
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (shouldUseBaseUtils()) {
            BaseUtils.applyOpenAnimation(this);
        }
    }

    /**
     * The record is removed before the real unregister, so it is gone even if super throws.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        removeWeakReferenceReceiver(receiver);
        super.unregisterReceiver(receiver);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, flags);
        }
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        }
        return null;
    }
}
