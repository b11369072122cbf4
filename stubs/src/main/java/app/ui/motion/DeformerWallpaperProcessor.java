// Stand-in for the maker's spring kit (rebound over-scroller, outside code no registry serves): a plain
// OverScroller does the moving; see the class comment.
package app.ui.motion;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Rebound over-scroller of the maker's spring kit, as CompatScroller's mode 2 calls it: a plain
 * {@link OverScroller} does the moving, and springBack/checkBounds ease to the target row or back
 * inside the bounds. setVelocity keeps the spring's tension and friction; only getPositionAt reads
 * them (the fling distance grows with tension / friction).
 */
public class DeformerWallpaperProcessor {
    private final OverScroller mScroller;
    private float mTension = 90f;
    private float mFriction = 38f;

    public DeformerWallpaperProcessor(Context context) {
        mScroller = new OverScroller(context);
    }

    public DeformerWallpaperProcessor(Context context, Interpolator interpolator) {
        mScroller = new OverScroller(context, interpolator);
    }

    public void abortAnimation() {
        mScroller.abortAnimation();
    }

    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    /**
     * Distance a fling of the given velocity (px/s) travels before it rests.
     */
    public int getPositionAt(int velocity) {
        return (int) (velocity * mTension / mFriction / 10f);
    }

    public boolean isStopped() {
        return mScroller.isFinished();
    }

    /**
     * Moves from start to end (kept inside min..max); velocity and the row height only shape the
     * real spring, this one eases there.
     */
    public boolean springBack(int start, int end, int velocity, int min, int max, int itemHeight) {
        int target = Math.max(min, Math.min(max, end));
        mScroller.startScroll(0, start, 0, target - start);
        return true;
    }

    /**
     * Eases back inside min..max; returns whether position was outside.
     */
    public boolean checkBounds(int position, int min, int max) {
        if (position < min || position > max) {
            mScroller.springBack(0, position, 0, 0, min, max);
            return true;
        }
        return false;
    }

    public void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY) {
        mScroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY);
    }

    public int getCurrY() {
        return mScroller.getCurrY();
    }

    public int getFinalY() {
        return mScroller.getFinalY();
    }

    public boolean isFinished() {
        return mScroller.isFinished();
    }

    public void setFinalY(int newY) {
        int curY = mScroller.getCurrY();
        mScroller.startScroll(0, curY, 0, newY - curY);
    }

    public void setVelocity(float tension, float friction) {
        mTension = tension;
        mFriction = friction;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        mScroller.startScroll(startX, startY, dx, dy);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mScroller.startScroll(startX, startY, dx, dy, duration);
    }
}
