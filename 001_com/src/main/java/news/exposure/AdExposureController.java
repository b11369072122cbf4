/*
 * Reports an ad item as exposed each time it is about to be drawn while visible on screen.
 * attachPreDrawListener registers a listener on the item view that checks the view's global
 * visible rectangle before each frame.
 */
package news.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quadedor.news.adbiz.KNAdDoubleColumnItemView;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;

import app.log4.LogUtil2;
import news.callback.AdExposureReporter;

/**
 * 广告曝光上报控制
 */
public class AdExposureController {
    private KNNewsBaseViewInfo viewInfo;
    private AdExposureReporter reporter;
    private int position;
    private View view;
    /**
     * Runs before every frame, so the reporter is called on each frame while the view stays
     * visible; this class keeps no record of earlier reports.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        private final Rect rect = new Rect();

        @Override
        public boolean onPreDraw() {
            if (null == view || null == rect) {
                // Returning false cancels the current draw pass.
                return false;
            }
            rect.set(0, 0, 0, 0);
            if (view.isShown() && view.getGlobalVisibleRect(rect)) {
                LogUtil2.debug("KNJalveZaExposureController", " OnPreDrawListener onPreDraw:,=" + position);
                if (reporter != null) {
                    reporter.adExposureReportV2(position, viewInfo);
                }
            }
            return true;
        }
    };

    public AdExposureController(
            View view,
            KNNewsBaseViewInfo viewInfo,
            int position,
            AdExposureReporter reporter) {
        this.view = view;
        this.viewInfo = viewInfo;
        this.position = position;
        this.reporter = reporter;
    }

    public void attachPreDrawListener() {
        // Only a KNAdDoubleColumnItemView gets the listener; any other view never reports.
        if (view instanceof KNAdDoubleColumnItemView) {
            ((KNAdDoubleColumnItemView) view).addOnWrapperPreDrawListener(preDrawListener);
        }
    }
}
