package androidx.transition;

import android.graphics.Matrix;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the package-private matrix helpers of {@link ViewUtils} to the app's views, which map
 * touch points through the transforms of a view and its ancestors.
 */
public final class ViewUtilsAgent {

    private ViewUtilsAgent() {
    }

    /** Modifies {@code matrix} so that it maps from the view's local coordinates to the window's. */
    public static void transformMatrixToGlobal(@NonNull View view, @NonNull Matrix matrix) {
        ViewUtils.transformMatrixToGlobal(view, matrix);
    }

    /** Modifies {@code matrix} so that it maps from the window's coordinates to the view's local ones. */
    public static void transformMatrixToLocal(@NonNull View view, @NonNull Matrix matrix) {
        ViewUtils.transformMatrixToLocal(view, matrix);
    }

    /**
     * Maps {@code point} (x, y pairs, in place) from the view's local coordinates to those of
     * {@code parent}, one of its ancestors.
     */
    public static void transformFromViewToParent(@NonNull View view, @NonNull android.view.ViewParent parent,
            @NonNull float[] point) {
        Matrix matrix = new Matrix();
        ViewUtils.transformMatrixToGlobal(view, matrix);
        if (parent instanceof View) {
            Matrix toParent = new Matrix();
            ViewUtils.transformMatrixToLocal((View) parent, toParent);
            matrix.postConcat(toParent);
        }
        matrix.mapPoints(point);
    }
}
