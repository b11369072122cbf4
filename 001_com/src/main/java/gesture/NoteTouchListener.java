package gesture;

/**
 * Gestures the note page's root view hands out: a left swipe (with the point it started at) and a
 * vertical slide. Each returns whether the gesture is taken, so the root view intercepts it.
 */
public interface NoteTouchListener {

    boolean onLeftSlide(float downX, float downY);

    boolean onSlideDown();

    boolean onSlideUp();
}
