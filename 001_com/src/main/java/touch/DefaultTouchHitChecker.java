package touch;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Screen-rect based hit tests: a touch is inside when its raw point lies in the view's visible rect,
 * and the exposure is enough when at least half of the view's area is visible.
 */
public class DefaultTouchHitChecker implements TouchHitChecker {

    private static final float MIN_EXPOSURE_RATIO = 0.5f;

    @Override
    public boolean isTouchInside(View view, float rawX, float rawY) {
        Rect rect = new Rect();
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) rawX, (int) rawY);
    }

    @Override
    public boolean meetsExposureRatio(View view) {
        Rect rect = new Rect();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        float visibleArea = (float) rect.width() * rect.height();
        return visibleArea / ((float) view.getWidth() * view.getHeight()) >= MIN_EXPOSURE_RATIO;
    }

    @Override
    public boolean isVisibleWithData(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.isShown()
                && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0;
    }
}
