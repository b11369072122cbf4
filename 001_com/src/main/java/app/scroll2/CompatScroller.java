/*
 * Gives one scrolling interface over two animation engines, chosen by the constructor's mode,
 * which stays fixed for the object's life. Every method switches on mMode and casts mDelegate to
 * the matching type. Methods that only DeformerWallpaperProcessor provides act in mode 2 alone and
 * return 0 or false in mode 1. For any other mode mDelegate stays null, but since no case matches,
 * calls return defaults instead of failing.
 */
package app.scroll2;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.ui.motion.DeformerWallpaperProcessor;

/**
 * Delegates to an android {@link Scroller} in mode 1 or to a
 * {@link DeformerWallpaperProcessor} in mode 2; any other mode does nothing.
 */
public class CompatScroller {
    /**
     * Holds either a Scroller or a DeformerWallpaperProcessor. The declared type is Object, so
     * each call relies on mMode to pick the right cast.
     */
    private Object mDelegate;
    private int mMode;

    public CompatScroller(int mode,Context context) {
        mMode = mode;

        switch (mode) {
            case 1:
                mDelegate = new Scroller(context);
                break;
            case 2:
                mDelegate = new DeformerWallpaperProcessor(context);
                break;
        }
    }

    /**
     * Makes the same choice as the other constructor and passes the interpolator to whichever
     * engine it builds.
     */
    public CompatScroller(int mode,Context context, Interpolator interpolator) {
        mMode = mode;

        switch (mode) {
            case 1:
                mDelegate = new Scroller(context, interpolator);
                break;
            case 2:
                mDelegate = new DeformerWallpaperProcessor(context, interpolator);
                break;
        }
    }

    public void abortScroll() {
        switch (mMode) {
            case 1:
                ((Scroller) mDelegate).abortAnimation();
                break;
            case 2:
                ((DeformerWallpaperProcessor) mDelegate).abortAnimation();
                break;
        }
    }

    /**
     * Scroller.computeScrollOffset returns true while the animation is still running and updates
     * its current position, so callers poll this each frame and read getCurrY2 afterwards. Any
     * mode other than 1 or 2 gives false.
     */
    public boolean computeOffset() {
      boolean b=false;
        switch (mMode) {
            case 1:
                b=((Scroller) mDelegate).computeScrollOffset();
                break;
            case 2:
                b=((DeformerWallpaperProcessor) mDelegate).computeScrollOffset();
                break;
        }

        return b;
    }

    /**
     * In mode 1 this returns 0 without consulting the Scroller.
     */
    public int getPositionAt(int x) {

        switch (mMode) {
            case 2:
                return ((DeformerWallpaperProcessor) mDelegate).getPositionAt(x);
        }

        return 0;
    }

    public boolean isStopped() {

        switch (mMode) {
            case 2:
              return  ((DeformerWallpaperProcessor) mDelegate).isStopped();
        }

        return false;
    }

    /**
     * Only mode 2 can spring back; mode 1 returns false and nothing moves.
     */
    public boolean springBack(int x, int y, int minX, int maxX, int minY, int maxY) {

        switch (mMode) {
            case 2:
                return  ((DeformerWallpaperProcessor) mDelegate).springBack(x,y,minX,maxX,minY,maxY);
        }

        return false;
    }

    public boolean checkBounds(int x, int minX, int maxX) {
        switch (mMode) {
            case 2:
                return   ((DeformerWallpaperProcessor) mDelegate).checkBounds(x,minX,maxX);
        }

        return false;
    }
    /**
     * Both engines receive the same start, velocity and bounds arguments in the same order.
     */
    public void fling2(int startX, int startY, int velX, int velY, int minX, int maxX,
    int minY, int maxY) {

        switch (mMode) {
            case 1:
                ((Scroller) mDelegate).fling(  startX,   startY,   velX,   velY,   minX, maxX,minY, maxY);
                break;
            case 2:
                ((DeformerWallpaperProcessor) mDelegate).fling(startX,  startY,
                        velX,  velY,  minX,  maxX,
             minY,  maxY
            );
                break;
        }
    }
    public final int getCurrY2() {

        switch (mMode) {
            case 1:
                return ((Scroller) mDelegate).getCurrY();
            case 2:
                return ((DeformerWallpaperProcessor) mDelegate).getCurrY();
        }

        return 0;
    }
    public final int getFinalY2() {

        switch (mMode) {
            case 1:
                return ((Scroller) mDelegate).getFinalY();
            case 2:
                return ((DeformerWallpaperProcessor) mDelegate).getFinalY();
        }

        return 0;
    }
    /**
     * Modes other than 1 and 2 report false here, meaning not finished, while computeOffset
     * reports false for them, meaning not moving.
     */
    public final boolean isFinished2() {

        switch (mMode) {
            case 1:
                return ((Scroller) mDelegate).isFinished();
            case 2:
                return ((DeformerWallpaperProcessor) mDelegate).isFinished();
        }

        return false;
    }
    /**
     * Scroller.setFinalY moves the end point of the current animation; in mode 2 the processor
     * receives the same value.
     */
    public void setFinalY2(int newY) {

        switch (mMode) {
            case 1:
                ((Scroller) mDelegate).setFinalY(newY);
                break;
            case 2:
                ((DeformerWallpaperProcessor) mDelegate).setFinalY(newY);
                break;
        }

    }
    /**
     * Mode 1 ignores the velocity.
     */
    public void setVelocity(float velX, float velY) {
        switch (mMode) {
            case 2:
                ((DeformerWallpaperProcessor) mDelegate).setVelocity(velX,velY);
                break;
        }
    }
    public void startScroll2(int startX, int startY, int dx, int dy ) {

        switch (mMode) {
            case 1:
                ((Scroller) mDelegate).startScroll(startX,  startY,  dx,  dy);
                break;
            case 2:
                ((DeformerWallpaperProcessor) mDelegate).startScroll(startX,  startY,  dx,  dy);
                break;
        }
    }
    /**
     * Like startScroll2 but with an explicit duration in milliseconds; startScroll2 leaves the
     * Scroller at its default duration.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy,int duration ) {

        switch (mMode) {
            case 1:
                ((Scroller) mDelegate).startScroll(startX,  startY,  dx,  dy,  duration);
                break;
            case 2:
                ((DeformerWallpaperProcessor) mDelegate).startScroll(startX,  startY,  dx,  dy,  duration);
                break;
        }
    }
}
