package common;

/**
 * Start and end hooks of a show/hide animation (ui.common.ViewClickHelper.showView/hideView).
 */
public interface AnimationCallback {

    default void onStart() {
    }

    default void onEnd() {
    }
}
