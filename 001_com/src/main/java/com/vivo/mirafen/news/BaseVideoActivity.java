/*
 * Base activity for video screens that tracks every broadcast receiver it registers and
 * unregisters any left over when it is destroyed. It reacts to the Home key after a delay and
 * hides the root view while accessibility is on and video is fullscreen. The register overrides
 * record each receiver as a weak reference, and the unregister override removes it again. onResume
 * and onPause add and remove one reused accessibility listener. Subclasses supply the root view,
 * the Home action and the toast behaviour.
 */
package com.vivo.mirafen.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.fragment.app.FragmentActivity;

import com.vivo.mirafen.news.message.OnAccessibilityChangeMessage;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseVideoActivity extends FragmentActivity {
    private static final String TAG = "BaseVideoActivity";
    protected boolean mIsActivityOnResume = false;
    protected boolean mIsLandScape;
    private AccessibilityManager.AccessibilityStateChangeListener mAccessibilityStateChangeListener;
    /**
     * Main-looper handler used only for the delayed Home callback; onDestroy clears it so a
     * pending callback cannot run after destruction.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsVideoViewFocused = false;
    /**
     * the receiver of listening to "Home" button.
     */
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The system sends this action for several reasons, so only the "homekey" reason
            // triggers onHomeBtnClicked.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // With the default of 350 the call is posted 350 ms later; a subclass
                    // returning 0 or less gets it at once on the receiver's thread.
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
    /**
     * Weak references keep tracking from holding receivers alive. WeakReference compares by
     * identity, so registering one receiver twice adds two entries.
     */
    private final Set<WeakReference<BroadcastReceiver>> broadcastReceiverSet = new HashSet<>();


    /**
     * Once the activity is destroyed, nothing is recorded and the register overrides return null
     * without registering.
     */
    private boolean checkRegisterReceiver(BroadcastReceiver receiver) {
        if (!isDestroyed()) {
            broadcastReceiverSet.add(new WeakReference<>(receiver));
            return true;
        }
        AppLog.debugLegacy(TAG, "checkRegisterReceiver isDestroyed = true");
        return false;
    }

    public boolean isVideoViewFocused() {
        return mIsVideoViewFocused;
    }

    public void setVideoViewFocused(boolean isFocused) {
        mIsVideoViewFocused = isFocused;
    }

    abstract public void showToast(boolean isShow);

    /**
     * Calls super.unregisterReceiver instead of the override, because the override's removeIf
     * would change the set while forEach walks it. Entries whose receiver has been collected are
     * skipped. If one unregister throws, the exception is logged, and the remaining entries and
     * the clear are skipped.
     */
    private void cleanupBroadcastReceiver() {
        try {
            broadcastReceiverSet.forEach(weakReference -> {
                BroadcastReceiver receiver = weakReference.get();
                if (receiver != null) {
                    super.unregisterReceiver(receiver);
                }
            });
            broadcastReceiverSet.clear();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "cleanupBroadcastReceiver error ", e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any Home callback still waiting in the 350 ms delay.
        mHandler.removeCallbacksAndMessages(null);
        // Runs before cleanupBroadcastReceiver and goes through the override, so the Home receiver
        // leaves the set and is not unregistered a second time.
        unRegisterHomeReceiver();
        NewsDataManager.getInstance().ClearConnectivityManager(this);
        //防止广播泄漏。
        cleanupBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the same listener instance that onResume added, so each resume and pause pair
        // stays balanced.
        AccessibilityUtils.INSTANCE.removeStateListener(mAccessibilityStateChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerOutAccessibilityStateChangeListener();
    }

    /**
     * 在这里重载，避免后续调用处需要插入代码.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Each overload follows the same pattern: record first, then register through the platform
        // only if recording succeeded.
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter);
        }
        return null;
    }

    /**
     * 在这里重载，避免后续调用处需要插入代码.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, flags);
        }
        return null;
    }

    /**
     * 在这里重载，避免后续调用处需要插入代码.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
        return null;
    }

    /**
     * 在这里重载，避免后续调用处需要插入代码.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        }
        return null;
    }

    /**
     * 在这里重载，避免后续调用处需要插入代码.
     */
    @Override
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        // Removes every set entry pointing to this receiver before the platform call, so cleanup
        // later will not unregister it again.
        removeWeakReferenceReceiver(receiver);
        super.unregisterReceiver(receiver);
    }

    private void removeWeakReferenceReceiver(final BroadcastReceiver receiver) {
        try {
            broadcastReceiverSet.removeIf(item -> {
                BroadcastReceiver itemReceiver = item.get();
                return itemReceiver == receiver;
            });
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Overrided onBackPressed to finish task.
     */
    @Override
    public void onBackPressed() {
        // Only on Android 10, and only when this activity is the task root, back finishes with the
        // exit transition instead of the default handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (isTaskRoot()) {
                finishAfterTransition();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The Action when Home button is clicked.
     */
    protected abstract void onHomeBtnClicked();


    /**
     * getDelayMillisOnHomeBtnClicked.
     * @return delay in milliseconds before onHomeBtnClicked is called, 0 or less for none
     */
    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From Android 13 the flags overload passes RECEIVER_EXPORTED. Both branches go through
        // this class's overrides, so the Home receiver is tracked like any other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mHomeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mHomeReceiver, filter);
        }
    }

    private void registerOutAccessibilityStateChangeListener() {
        // With no root view, no listener is created or added, and the later onPause removal
        // receives a null listener.
        final View rootView = this.getRootView();
        if (rootView == null) {
            return;
        }
        if (mAccessibilityStateChangeListener == null) {
            // Created once and reused on later resumes, so it keeps the root view captured on its
            // first creation. It queries accessibility state itself rather than using the
            // callback's argument.
            mAccessibilityStateChangeListener = enabled -> {
                if (rootView == null) {
                    return;
                }
                boolean isAccessibilityEnabled =
                        AccessibilityUtils.INSTANCE.isAccessibilityEnabled(this);
                if (isAccessibilityEnabled && VideoPlayerManager.isFullscreen()) {
                    // The view is hidden only when accessibility is on and the player reports
                    // fullscreen. It is restored only if it was INVISIBLE, so a GONE view stays
                    // GONE. The message is posted on every state change, whatever the visibility
                    // outcome.
                    rootView.setVisibility(View.INVISIBLE);
                } else if (rootView.getVisibility() == View.INVISIBLE) {
                    rootView.setVisibility(View.VISIBLE);
                }
                EventBus2.getDefault().post(new OnAccessibilityChangeMessage(isAccessibilityEnabled));
            };
        }

        AccessibilityUtils.INSTANCE.addStateListener(mAccessibilityStateChangeListener);
    }

    protected abstract View getRootView();

    private void unRegisterHomeReceiver() {
        // Nulling the field makes a second call do nothing.
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    /**
     * Applies the same visibility rule as the accessibility listener, but uses the fullscreen flag
     * from the caller instead of asking the player.
     */
    public void omSwitchScreen(boolean isFullscreen) {
        View rootView = this.getRootView();
        if (rootView == null) {
            return;
        }
        if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(this) && isFullscreen) {
            rootView.setVisibility(View.INVISIBLE);
        } else if (rootView.getVisibility() == View.INVISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

}
