/*
 * Declares a scene-transition API for a view root: a listener interface in which every method has
 * a default, plus a static factory and instance methods for preparing transitions, adding and
 * removing view scenes, and passing rects, bitmaps and bundles. The listener defaults are true for
 * needMonitorRectChanges, 0L for canReturnToSelf, false for the two update methods, and nothing
 * for the rest. As shown, create always returns null and each instance method has an empty body,
 * so this class invokes no listener callback and keeps no state.
 */
package android.view;

import android.annotation.NonNull;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

/**
 * @hide
 */
public class VivoTransitionScene {

    /**
     * @hide
     */
    public interface VivoTransitionListener {
        /**
         * @hide
         */
        default boolean needMonitorRectChanges(View decorView) { return true; }
        /**
         * @hide
         */
        default void drawViewPrepare(View decorView) { }
        /**
         * @hide
         */
        default void drawViewDone(View decorView) { }
        /**
         * @hide
         */
        default void notifyAnimStart(long id, int sceneState, int animMode, String sourceScene) {}
        /**
         * @hide
         */
        default void notifyAnimState(long id, int sceneState, int preSceneState) { }
        /**
         * @hide
         */
        default void notifyAnimFinshed(long id, int sceneState){ }
        /**
         * @hide
         */
        default void notifyInfoToSceneClient(Bundle bundle) { }
        /**
         * @hide
         */
        default void notifyAnimParams(Bundle bundle) { }
        /**
         * @hide
         */
        default long canReturnToSelf(String scene) { return 0L; }
        /**
         * @hide
         */
        default boolean updateViewVisibility(View decorView, boolean visibility) { return false; }
        /**
         * @hide
         */
        default boolean updateBitmap(View decorView, long id) { return false; }

    }

    /**
     * @hide
     */
    public static VivoTransitionScene create(@NonNull  ViewRootImpl viewRootImpl, @NonNull VivoTransitionListener listener) {
        // The ViewRootImpl and listener are neither stored nor checked, and every caller receives
        // null, so callers must null-check the result before calling any instance method.
        return null;
    }

    /**
     * @hide
     */
    public void prepareTransition(View view, View fromView, Bundle bundle){}

    /**
     * @hide
     */
    public void addViewScene(View decorView, View view,Bundle bundle){}

    /**
     * @hide
     */
    public void removeViewScene(View view){}

    /**
     * @hide
     */
    public void notifyViewRect(long id, Rect rect){}

    /**
     * @hide
     */
    public void setBitmap(long id, Bitmap bitmap, boolean isWindowOpaque){}

    /**
     * @hide
     */
    public void notifyInfoToSceneManager(Bundle bundle){}
}
