/*
 * Runs the card view as an overlay that the launcher reaches through OverlayCallbackManager. It
 * sets up the image loader and the player library, registering UnitedMediaPlayer as the default
 * decoder plan. Moving to MiraFen may first start the home activity, then snaps through the
 * launcher callback and restores the scroll position after fixed delays. Focus, card-type and
 * move-in events are gated by reportVisible, visible and the keyguard state before they refresh
 * cards, and refreshes are throttled to one per 300 ms. The mAttached flag pairs attach with
 * qualifying detach, so the superclass attach logic runs once per cycle.
 */
package com.vivo.hiboard.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.video.play.UnitedMediaPlayer;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;

public class IndependentMainViewImpl extends CommonMainViewImpl {

    /**
     * Stays true until the first accepted onMovingIn, which hides the progress bar and writes the
     * preference once per instance.
     */
    private boolean mFirstShow = true;
    /**
     * True means the next onAttachedToWindow is forwarded to the superclass. It is cleared there
     * and set again only when a detach passes its gate.
     */
    private boolean mAttached = true;
    /**
     * Zero means no refresh has run yet, which lets the first requestWhiteList call through the
     * throttle.
     */
    private long mLastRefreshTime = 0L;

    public IndependentMainViewImpl(MainView mainView, CardManager cardManager) {
        super(mainView, cardManager);
    }

    @Override
    protected void initMediaSdk() {
        super.initMediaSdk();

        try {
            // Without the application object, neither the image loader nor the player library is
            // set up.
            if (MiraFenApplication.getApplication() == null) {
                HiLogger.info("IndependentMainViewImpl", "initImageAndVideoSDK: mirafen application is null");
                return;
            }
            initImageLoader(MiraFenApplication.getApplication());
            // The plan id 2 registered here must match the default id set on the next line. Any
            // exception in this block is logged and swallowed, so a failure in an early step skips
            // the later ones.
            com.kk.taurus.playerbase.config.PlayerConfig.addDecoderPlan(new com.kk.taurus.playerbase.entity.DecoderPlan(
                    2, UnitedMediaPlayer.class.getName(), "UnitedMediaPlayer"));
            com.kk.taurus.playerbase.config.PlayerConfig.setDefaultPlanId(2);
            com.kk.taurus.playerbase.config.PlayerLibrary.init(MiraFenApplication.getApplication());
        } catch (Exception e) {
            HiLogger.error("IndependentMainViewImpl", "initSdkWithMiraFenContext: error ", e);
        }
    }

    @Override
    public void onHeadlineStateChanged(boolean fromHeadLine, int position, boolean fromHomeKey) {
        HiLogger.error("IndependentMainViewImpl", "moveToMiraFen, mReportVisible: " + reportVisible
                + ", jumpToSpecificPos: " + fromHeadLine + ", pos: " + position);

        // && binds tighter than ||, so the launch path runs when reportVisible is false, or when a
        // parent exists and its scrollX is nonzero. For example, reportVisible true with the
        // parent scrolled 200 px takes this path, while reportVisible true with scrollX 0 goes to
        // the else branch.
        if (!reportVisible || mainView.getParent() != null && ((ViewGroup) mainView.getParent()).getScrollX() != 0) {
            // jump to mirafen
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The extra is added only for home-key moves when CardUtils.isHomeDefault returns
            // false.
            if (fromHomeKey && !CardUtils.isHomeDefault(context)) {
                intent.putExtra("android.intent.extra.FROM_HOME_KEY", true);
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);

            // After 300 ms the view snaps. If the parent is then at scrollX 0, the position is
            // restored at once. Otherwise the restore runs unconditionally 150 ms later, about 450
            // ms after the call.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLauncherMove();
                    // A parent detached by the time the delayed task runs falls through to the
                    // delayed restore.
                    if (mainView.getParent() != null && ((ViewGroup) mainView.getParent()).getScrollX() == 0) {
                        restoreScrollPosition(position);
                        return;
                    }
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HiLogger.info("IndependentMainViewImpl", "run: delay scrollToPosition");
                            restoreScrollPosition(position);
                        }
                    }, 150L);
                }
            }, 300L);

        } else {
            // Here the snap and restore happen only once, after 300 ms, and only if the parent
            // exists and is at scrollX 0. There is no retry.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLauncherMove();
                    if (mainView.getParent() != null && ((ViewGroup) mainView.getParent()).getScrollX() == 0) {
                        restoreScrollPosition(position);
                    }
                }
            }, 300L);
        }
    }

    @Override
    public void onLauncherMove() {
        try {
            // With no launcher callback registered, no snap happens and nothing is logged.
            if (OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                OverlayCallbackManager.getInstance().getLauncherOverlayCallback().snapToMiraFen(1);
            }
        } catch (Exception e) {
            HiLogger.error("IndependentMainViewImpl", "snapToMiraFen fail ", e);
        }
    }

    @Override
    public void setNavBarColor(int color) {
        super.setNavBarColor(color);

        // When the navigation bar is hidden, only the superclass handling applies.
        if (NavBarManager.getInstance(context).isNavBarVisible()) {
            try {
                View decorView = mainView.getDecorView();
                int vis = decorView.getSystemUiVisibility();
                // Only an exact Color.WHITE sets the flag bit, and any other value clears it. OR
                // and AND-NOT leave the other visibility flags unchanged.
                if (color == Color.WHITE) {
                    vis |= 0x00000010;
                } else {
                    vis &= ~0x00000010;
                }
                decorView.setSystemUiVisibility(vis);
            } catch (Exception e) {
                HiLogger.error("IndependentMainViewImpl", "LauncherOverlayCallbackManager changeNavigationBarColor fail", e);

                // fall back to the launcher callback only below Android R
                try {
                    // This fallback runs only when the decor-view path threw.
                    if (Build.VERSION.SDK_INT < 30 && OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                        HiLogger.info("IndependentMainViewImpl", "LauncherOverlayCallback" + " changeNavigationBarColor: " + color);
                        OverlayCallbackManager.getInstance().getLauncherOverlayCallback().changeNavigationBarColor(color);
                    }
                } catch (Exception e1) {
                    HiLogger.info("IndependentMainViewImpl", "changeNavigationBarColor: e1 = " + e);
                }
            }
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        super.setStatusBarColor(color);

        HiLogger.info("IndependentMainViewImpl", "changeStatusBarColor, color: " + color);

        try {
            View decorView = mainView.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            // Only an exact Color.BLACK sets this bit, and every other color clears it.
            if (color == Color.BLACK) {
                vis |= 0x00002000;
            } else {
                vis &= ~0x00002000;
            }
            decorView.setSystemUiVisibility(vis);
        } catch (Exception e) {
            HiLogger.error("IndependentMainViewImpl", "changeStatusBarColor fail", e);
        }
    }


    @Override
    public void onMovingIn(int mSnapFrom) {
        // Proceeds when reportVisible is false, the keyguard is locked, or mSnapFrom is 5. For
        // example, reportVisible true, unlocked and mSnapFrom 1 only logs.
        if (!reportVisible || DismissKeyguardManager.getInstance().getIsKeyguardLocked() || mSnapFrom == 5) {
            HiLogger.info("IndependentMainViewImpl", "IndependentMainViewImpl onMovingInImpl mVisible true");
            // The visible state is set before the superclass move-in and the card refresh run.
            setVisibleState(true, "IndependentMainViewImpl-onMovingInImpl");

            super.onMovingIn(mSnapFrom);
            requestWhiteList();

            if (mFirstShow) {
                mFirstShow = false;
                mainView.hideProgressBar();
                PrefsUtils.putBooleanPreference(context, "mirafen_setting_prefs", "enter_mirafen_ever", true);
            }
        } else {
            HiLogger.info("IndependentMainViewImpl", "mReportVisible is true");
        }
    }


    public void requestWhiteList() {
        // Calls are throttled by the last accepted time. With a last time of 10,000 ms, a call at
        // 10,250 returns (250 < 300) and a call at 10,300 proceeds. Math.abs also blocks calls
        // when the clock has moved back by less than 300 ms.
        if (Math.abs(System.currentTimeMillis() - mLastRefreshTime) < 300 && mLastRefreshTime != 0) {
            HiLogger.info("IndependentMainViewImpl", "refresh time too close, currentTime: " + System.currentTimeMillis() + ", mLastRefreshjTime: " + mLastRefreshTime);
            return;
        }
        // The timestamp is stored before refreshing, so a refresh that throws still blocks calls
        // for the next 300 ms.
        mLastRefreshTime = System.currentTimeMillis();
        // Cards are reloaded before refreshing when needed, so the refresh works on the reloaded
        // set.
        if (cardManager.needsReload()) {
            cardManager.reloadCards();
            cardManager.refreshCards();
            HiLogger.info("IndependentMainViewImpl", "reload and refresh cards");
        } else {
            HiLogger.info("IndependentMainViewImpl", "reRefresh cards");
            cardManager.refreshCards();
        }
    }

    @Override
    public void onCardTypeChanged(int visibility) {
        super.onCardTypeChanged(visibility);

        HiLogger.info("IndependentMainViewImpl", "onWindowVisibilityChanged: visibility: " + visibility
                        + " mVisible: " + visible + " isKeyguardlocked: "
                        + DismissKeyguardManager.getInstance().getIsKeyguardLocked());
        // Only a non-VISIBLE value while visible and unlocked acts, moving out with 3. VISIBLE
        // falls through with no effect.
        if (!visible || DismissKeyguardManager.getInstance().getIsKeyguardLocked()) {
            // not on mirafen page or under lockscreen
            return;
        } else if (visibility != View.VISIBLE) {
            onMovingOut(3);
            return;
        }
    }

    @Override
    public void onCardsRefreshed() {
        super.onCardsRefreshed();
    }


    @Override
    public void onNewsStateChanged(final boolean hasFocus) {
        super.onNewsStateChanged(hasFocus);

        HiLogger.info("IndependentMainViewImpl","onWindowFocusChanged: " + hasFocus + ", mVisible: " + visible);

        // On API 28 and above, gaining focus raises the calling thread's priority, since a lower
        // value means higher priority.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Process.setThreadPriority(-10);
        }

        if (visible && !DismissKeyguardManager.getInstance().getIsKeyguardLocked()) {
            if (hasFocus) {
                // onMovingIn still applies its own reportVisible, keyguard and snap-source gate.
                onMovingIn(1);
                PerformanceUtils.setAppRunFront(1);
            } else {
                PerformanceUtils.setAppRunFront(0);
            }
        }
        // The window-focus flag is updated 150 ms later in every case, whatever the visible and
        // keyguard state.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUtils.setWindowFocused(hasFocus);
            }
        }, 150L);
    }

    @Override
    public void onEnterMiraFen() {
        super.onEnterMiraFen();
    }

    @Override
    public void onAttachedToWindow() {

        HiLogger.info("IndependentMainViewImpl", "onAttachedToWindowImpl isKeyguardLocked: " + DismissKeyguardManager.getInstance().getIsKeyguardLocked());
        HiLogger.info("IndependentMainViewImpl", "onAttachedToWindowImpl mainview tag: " + ((View)mainView.getParent()).getTag());

        // Forwards only the first attach after construction or after a detach that passed its
        // gate.
        if (mAttached) {
            mAttached = false;
            super.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {

        HiLogger.info("IndependentMainViewImpl", "onDetachedFromWindowImpl isKeyguardLocked: " + DismissKeyguardManager.getInstance().getIsKeyguardLocked());
        HiLogger.info("IndependentMainViewImpl", "onDetachedFromWindowImpl mainview tag: " + ((View)mainView.getParent()).getTag());

        // skip cleanup unless the parent is tagged 1 and the keyguard is unlocked
        if (mainView.getParent() != null && ((View)mainView.getParent()).getTag() instanceof Integer
                && ((Integer)((View)mainView.getParent()).getTag()).intValue() != 1
                || DismissKeyguardManager.getInstance().getIsKeyguardLocked()) {
            // Cleanup is skipped when the parent's tag is an Integer other than 1, or whenever the
            // keyguard is locked. A tag of 2 returns here, while a null or non-Integer tag
            // proceeds when unlocked.
            return;
        }

        // Resetting the flag lets the next onAttachedToWindow reach the superclass again.
        mAttached = true;
        super.onDetachedFromWindow();
    }
}
