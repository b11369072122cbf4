/*
 * Delivers display frame ticks to registered animation listeners through one shared manager and
 * one Choreographer-backed driver. Adding a listener starts the driver if it is not running. On
 * each frame, onFrame runs doFrame on the singleton, then re-posts the Choreographer callback
 * while listeners remain, or stops the driver once the list is empty. removeCallback also stops
 * the driver when the last listener is removed. The driver is bound to the Choreographer of
 * whichever thread first calls getDriver.
 */
package animation.frame;

import android.annotation.TargetApi;
import android.os.SystemClock;
import android.view.Choreographer;

import animation3.VAnimLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class FrameCallbackManager {

    public static final ThreadLocal<FrameCallbackManager> threadInstance = new ThreadLocal<>();
    private static volatile FrameCallbackManager instance;
    public final CopyOnWriteArrayList<AnimationFrameListener> callbacks = new CopyOnWriteArrayList<>();
    private static FrameDriver driver;


    public interface AnimationFrameListener {
        public void doAnimationFrame(long frameTimeNanos);
    }

    public static abstract class FrameDriver {
        /**
         * Set by start and cleared by stop; addCallback reads it so the frame callback is not
         * posted a second time.
         */
        protected boolean running = false;
        public abstract void start();
        public abstract void stop();
    }


    public static FrameDriver getDriver() {
        if (driver == null) {
            driver = ChoreographerDriver.create();
        }
        return driver;
    }


    public static FrameCallbackManager getInstance() {
        if (instance == null) {
            synchronized (FrameCallbackManager.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager();
                }
            }
        }
        return instance;
    }

    public boolean addCallback(AnimationFrameListener callback) {
        boolean ret = false;
        // A duplicate listener is not added and the call returns false, but the driver is still
        // started if it was stopped.
        if (!callbacks.contains(callback)) {
            ret = callbacks.add(callback);
        }
        if (!getDriver().running) {
            VAnimLog.debug("ChoreographerManager","addFrameCallback");
            getDriver().start();
        }
        return ret;
    }

    public void doFrame(long frameTimeNanos) {
        for (int i = 0; i < callbacks.size(); i++) {
            AnimationFrameListener l = callbacks.get(i);
            if (l != null) {
                l.doAnimationFrame(frameTimeNanos);
            }
        }
    }

    public boolean removeCallback(AnimationFrameListener callback) {
        boolean ret = callbacks.remove(callback);

        // stop also removes any frame callback still pending, so no further frame arrives after
        // the list empties.
        if (callbacks.size() <= 0) {
            getDriver().stop();
        }
        return ret;
    }

    private static class ChoreographerDriver extends FrameDriver {
        private final Choreographer choreographer;
        private final Choreographer.FrameCallback frameCallback;

        @TargetApi(16)
        public ChoreographerDriver(Choreographer choreographer) {
            this.choreographer = choreographer;
            this.frameCallback = frameTimeNanos -> {
                onFrame(frameTimeNanos);
            };
        }

        public static FrameDriver create() { return new ChoreographerDriver(Choreographer.getInstance()); }
        private static void onFrame(long frameTimeNanos) {
            long count = SystemClock.uptimeMillis();
            VAnimLog.info("ChoreographerManager","mFrameCallback->"+count);
            getInstance().doFrame(count);
            // A Choreographer frame callback fires once per post, so start re-posts it here to
            // keep ticking while listeners remain.
            if (getInstance().callbacks.size() > 0) {
                getDriver().start();
            } else {
                getDriver().stop();
            }
        }

        public void start() {
            running = true;
            choreographer.postFrameCallback(frameCallback);
        }

        public void stop() {
            running = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }


}
