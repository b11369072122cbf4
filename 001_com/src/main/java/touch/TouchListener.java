package touch;

import gesture.NoteTouchListener;

/**
 * A note-page gesture listener that only cares where a left swipe started: onTouch gets the start
 * point and says whether the swipe is taken. Vertical slides are left to the page.
 */
public interface TouchListener extends NoteTouchListener {

    boolean onTouch(float x, float y);

    /** A handled swipe is taken, so the views below do not see it as well. */
    default boolean isConsumed() {
        return true;
    }

    @Override
    default boolean onLeftSlide(float downX, float downY) {
        return onTouch(downX, downY);
    }

    @Override
    default boolean onSlideDown() {
        return false;
    }

    @Override
    default boolean onSlideUp() {
        return false;
    }
}
