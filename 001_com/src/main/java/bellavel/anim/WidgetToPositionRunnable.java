/*
 * Runs when the fake-view drop springs finish. It resets the drag wrapper to NORMAL, hides its
 * remove button and makes animView opaque. If the helper's animCancelled is set, it performs the
 * same cleanup as BlurEndRunnable at once. Otherwise it applies the widget corner radius to
 * animView and starts the blur cross-fade from the fake view to animView, with BlurEndRunnable as
 * the end action. In both cases the remove button is restored 600 ms later.
 */
package bellavel.anim;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.log.AppLog;
import app.reflect.WidgetStoreAnimHelper;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.widgetcard.utils.TouchState;

class WidgetToPositionRunnable implements Runnable {

    /**
     * Package-visible fields so BlurEndRunnable and RestoreRemoveBtnRunnable can read them through
     * this instance.
     */
    BellaVelDragAnimHelper helper;
    BellaVelDragWrapperView view;
    View animView;
    FrameLayout layout;
    ImageView fakeView;
    WidgetCardInfo widgetInfo;

    WidgetToPositionRunnable(BellaVelDragAnimHelper helper, BellaVelDragWrapperView view, View animView, FrameLayout layout,
                             ImageView fakeView, WidgetCardInfo widgetInfo) {
        this.helper = helper;
        this.view = view;
        this.animView = animView;
        this.layout = layout;
        this.fakeView = fakeView;
        this.widgetInfo = widgetInfo;
    }

    @Override
    public void run() {
        AppLog.info("BellaVelDragAnimHelper", "translation scale anim finished");
        view.changeState(TouchState.NORMAL, false);
        view.mRemoveBtn.setAlpha(0);
        animView.setAlpha(1f);
        // Nothing in the helper clears animCancelled after construction, so after one cancel,
        // every later run on the same helper takes this branch.
        if(helper.animCancelled) {
            layout.removeView(fakeView);
            helper.endViewBlurEffect = null;
            helper.animViewBlurEffect = null;
            if(animView != null) {
                AppLog.debugLegacy("BellaVelDragAnimHelper", "anim abort:force clear blur");
                animView.setRenderEffect(null);
            }
            if(WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo() != null) {
                AppLog.debugLegacy("BellaVelDragAnimHelper", "anim finish info = " + WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo());
                WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo().setHideWidget(false);
            }
            WidgetStoreAnimHelper.INSTANCE.setShouldBlur(false);
            AppLog.info("BellaVelDragAnimHelper", "abort blur alpha anim");
        } else {
            final float widgetRadius = widgetInfo.getSpanY() == 1
                    ? LauncherRadiusManager.INSTANCE.getWidgetRadiusNx1()
                    : LauncherRadiusManager.INSTANCE.getWidgetRadius();
            com.torviria.core.utils.SmoothCornerUtils.B(animView, widgetRadius);
            // isSupportedWidget supplies isSuport, which decides whether animView starts invisible
            // and fades in during the blur.
            helper.startViewBlurAnimation(fakeView, animView, WidgetStoreAnimHelper.INSTANCE.isSupportedWidget(widgetInfo.getComponentName()), new BlurEndRunnable(this));
        }
        helper.mainHandler.postDelayed(new RestoreRemoveBtnRunnable(this), 600L);
    }
}
