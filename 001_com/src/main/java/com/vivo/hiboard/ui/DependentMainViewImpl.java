/*
 * Extends CommonMainViewImpl for a card view hosted inside a launcher container. Visibility events
 * from that container drive the card manager: VISIBLE calls cardManager.onSnapped() and GONE calls
 * setNotInMiraFen(). onLauncherMove snaps the parent view by calling its snapToMiraFen method
 * through reflection. A progress bar is shown after each cards refresh and hidden when EventBus
 * delivers a CardsUpdateEvent.
 */
package com.vivo.hiboard.ui;

import android.view.View;

import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.basemodules.message.CardsUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

public class DependentMainViewImpl extends CommonMainViewImpl {

    private boolean mCardCached = false;
    private boolean mAttached = true;

    public DependentMainViewImpl(MainView mainView, CardManager cardManager) {
        super(mainView, cardManager);
    }

    @Override
    protected void initMediaSdk() {
        super.initMediaSdk();
        mainView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onCardsRefreshed() {
        super.onCardsRefreshed();
        // The bar is shown after the superclass refresh work. Only onCardCacheFinish hides it
        // again.
        mainView.showProgressBar();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The superclass always handles the event first. Only events whose changedView string
        // begins with the launcher container class name go on to the snap and exit handling below.
        if (!changedView.toString().startsWith("com.evmerel.launcher2.ui.CustomLayoutContainer")) {
            //visibility change on view tree, ignore it
            return;
        }
        // With no card manager, a matching event changes nothing beyond what the superclass did.
        if (cardManager == null) {
            return;
        }
        // INVISIBLE matches neither branch, so only VISIBLE and GONE have an effect here.
        if (visibility == View.VISIBLE) {
            cardManager.onSnapped();
        } else if (visibility == View.GONE) {
            setNotInMiraFen();
        }
    }

    @Override
    public void setNavBarColor(int color) {
        super.setNavBarColor(color);
    }

    @Override
    public void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
        HiLogger.info("DependentMainViewImpl", "changeStatusBarColor, color: " + color);
    }

    @Override
    public void onMovingIn(int mSnapFrom) {
    }

    @Override
    public void onHeadlineStateChanged(boolean visiable, int position, boolean fromHomeKey) {
        super.onHeadlineStateChanged(visiable, position, fromHomeKey);
    }

    @Override
    public void onLauncherMove() {
        try {
            // the launcher's parent view exposes snapToMiraFen only through reflection
            Class aClass = mainView.getParent().getClass();
            // getDeclaredMethod finds only a no-argument method declared on the parent's exact
            // runtime class. A missing or inherited method, or a null parent, ends in the catch
            // and is only logged.
            Method snapToMiraFen = aClass.getDeclaredMethod("snapToMiraFen");
            snapToMiraFen.invoke(mainView.getParent());
        } catch (Exception e) {
            HiLogger.error("DependentMainViewImpl", "snap to mirafen fail", e);
        }
    }

    @Override
    public void onEnterMiraFen() {
        super.onEnterMiraFen();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this on the main thread, so hideProgressBar runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardCacheFinish(CardsUpdateEvent event) {
        HiLogger.error("DependentMainViewImpl", "cache card finish, hide progress bar");
        hasPendingUpdate = true;

        mainView.hideProgressBar();
    }
}
