package report;

import android.graphics.Rect;
import android.view.View;

/**
 * Decides whether a view is visible enough to count as exposed and sends exposure events.
 */
public class ReportDispatcher {
    /** Share of a card's height that must be on screen for it to count as exposed. */
    private static final float EXPOSE_VISIBLE_RATIO = 0.5f;

    /**
     * True when the view is shown and at least ratio of its height lies on screen.
     */
    public static boolean isVisibleEnough(View view, float ratio) {
        if (view == null || !view.isShown() || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.height() >= view.getHeight() * ratio;
    }

    public static boolean shouldExpose(View view) {
        return isVisibleEnough(view, EXPOSE_VISIBLE_RATIO);
    }

    public static void dispatch(ExposeEvent event) {
        if (event == null) {
            return;
        }
        ReportManager.getInstance().reportCardExpose(event.getParams(), event.getFromType());
    }
}
