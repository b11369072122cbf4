// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the tree's name for PlayerBase's touch.OnTouchGestureListener as extended by the app maker: a cover that
// implements it hears the touch gestures on the player's SuperContainer (taps, long press, and the
// brightness, volume and speed slides).
package app.gesture;

import android.view.MotionEvent;

public interface GestureListener {
    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    /** True when a long press starts, false when it ends. */
    void onLongPressed(boolean pressed);

    void onScreenBrightnessChanged(float brightness, MotionEvent event);

    void onVolumeChanged(float volume, MotionEvent event);

    void onScrollSpeedChanged(float speedX, float speedY, MotionEvent event);
}
