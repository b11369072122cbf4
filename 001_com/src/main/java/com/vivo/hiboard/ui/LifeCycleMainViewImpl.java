/*
 * Narrows the visibility events passed to DependentMainViewImpl. It keeps events from the launcher
 * container or MainView, or any event while visible, and drops DragLayer events. A DecorView
 * visibility change becomes a move in or a move out, with the visible flag restored afterward.
 */
package com.vivo.hiboard.ui;

import android.view.View;

import com.vivo.hiboard.common.log.HiLogger;

public class LifeCycleMainViewImpl extends DependentMainViewImpl {

    private MainView mainView2;
    private CardManager uiHandler;

    public LifeCycleMainViewImpl(MainView mainView, CardManager cardManager) {
        super(mainView, cardManager);
        this.mainView2 = mainView;
        this.uiHandler = cardManager;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        HiLogger.error("LifeCycleMainViewImpl", "onVisibilityChangedImpl, changedView: " + changedView + ", visibility: " + visibility);

        // Returns only when the view matches neither prefix and visible is false. A DecorView
        // event while not visible therefore ends here, so the DecorView branch below runs only
        // while visible is true.
        if (!changedView.toString().startsWith("com.evmerel.launcher2.ui.CustomLayoutContainer")
                && !changedView.toString().startsWith("com.vivo.hiboard.ui.MainView") && !visible) {
            //visibility change on view tree, ignore it
            HiLogger.warn("LifeCycleMainViewImpl", "not triggered by scroll in, ignore it");
            return;
        }

        // DragLayer events are dropped even while visible, before the superclass sees them.
        if (changedView.toString().startsWith("com.evmerel.launcher2.ui.DragLayer")) {
            return;
        }

        // The superclass still applies its own launcher-container filter.
        super.onVisibilityChanged(changedView, visibility);

        if (changedView.toString().startsWith("DecorView")) {
            // visible is saved, forced to false just before onMovingIn(1), and then restored, so
            // it ends the event unchanged.
            boolean tempVisible = visible;
            if (visibility == View.VISIBLE) {
                setVisibleState(false, "LifeCycleMainViewImpl-onVisibilityChangedImpl-visible");
                onMovingIn(1);
            } else {
                onMovingOut(3);
            }
            setVisibleState(tempVisible, "LifeCycleMainViewImpl-onVisibilityChangedImpl");
        }
    }
}
