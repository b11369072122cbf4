/*
 * Final cleanup after the blur cross-fade: removes the fake view from its container, clears the
 * helper's cached blur effects and animView's render effect, unhides the stored widget card info
 * and turns shouldBlur off, reading each target through the WidgetToPositionRunnable it wraps.
 */
package bellavel.anim;

import app.log.AppLog;
import app.reflect.WidgetStoreAnimHelper;

class BlurEndRunnable implements Runnable {

    WidgetToPositionRunnable runnable;

    BlurEndRunnable(WidgetToPositionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        AppLog.info("BellaVelDragAnimHelper", "widget blur alpha anim and fake blur anim finished");
        runnable.layout.removeView(runnable.fakeView);
        runnable.helper.endViewBlurEffect = null;
        runnable.helper.animViewBlurEffect = null;
        if (runnable.animView != null) {
            AppLog.debugLegacy("BellaVelDragAnimHelper", "anim end:force clear blur");
            runnable.animView.setRenderEffect(null);
        }
        if (WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo() != null) {
            AppLog.debugLegacy("BellaVelDragAnimHelper", "anim finish info = " + WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo());
            WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo().setHideWidget(false);
        }
        WidgetStoreAnimHelper.INSTANCE.setShouldBlur(false);
    }

}
