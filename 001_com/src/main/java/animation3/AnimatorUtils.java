/*
 * Keeps one static, weakly held Context taken from a view or window and uses it to choose the
 * longest expected frame interval, in milliseconds, for the display's refresh rate. It also maps
 * boxed numbers to matching TypeEvaluators. getMaxDeltaTimeSec asks DisplayUtils for a
 * refresh-rate bucket at most once per 10 seconds of uptime. It caches the answer in
 * maxDeltaTimeSec and the query time in lastRefreshTime. Until attachContext or setContext
 * supplies a context, it returns the cached value, which starts at 16.6.
 */
package animation3;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import evaluator.ByteEvaluator;
import evaluator.DoubleEvaluator;
import evaluator.LongEvaluator;
import evaluator.ShortEvaluator;

import java.lang.ref.WeakReference;

 public class AnimatorUtils {
    /**
     * The min time is 6.9ms. For a feature, suppose it runs 60 frames in 1s,
     * then the max time is 16.6ms.
     */
    public static double maxDeltaTimeSec = 16.6;
    /**
     * The context used to query the refresh rate
     */
    public static WeakReference<Context> contextRef;
    /**
     * Last refresh time
     */
    public static long lastRefreshTime = 0;

    /**
     * Keeps the context of the given view or window if none is held yet.
     *
     * @param obj The view or window
     */
    public static void attachContext(Object obj) {
        // A null argument leaves any context already held unchanged.
        if (obj == null) {
            return;
        }

        // A context that is still reachable is kept, so a new one is taken only after the old one
        // is cleared or collected.
        if (contextRef != null && contextRef.get() != null) {
            return;
        }

        Context context = null;
        // Objects that are neither a View nor a Window yield no context, and nothing is stored.
        if (obj instanceof View) {
            View view = (View)obj;
            context = view.getContext();
        } else if (obj instanceof Window) {
            Window window = (Window)obj;
            context = window.getContext();
        }

        if (context != null) {
            setContext(context);
        }
    }

    /**
     * Returns a new evaluator for the runtime boxed type of value. For any other type, including
     * null, it logs an error and returns null. It accepts exactly the types that isSupportedType
     * accepts.
     */
    public static <V> TypeEvaluator getEvaluator(V value) {
        TypeEvaluator evaluator = null;
        if (value instanceof Float) {
            evaluator = new FloatEvaluator();
        }else if (value instanceof Integer) {
            evaluator = new IntEvaluator();
        }else if (value instanceof Short) {
            evaluator = new ShortEvaluator();
        }else if (value instanceof Double) {
            evaluator = new DoubleEvaluator();
        }else if (value instanceof Long) {
            evaluator = new LongEvaluator();
        }else if (value instanceof Byte) {
            evaluator = new ByteEvaluator();
        }else {
            VAnimLog.error("AnimatorUtils", "None evaluator");
        }
        return evaluator;
    }

    public static double getMaxDeltaTimeSec() {
        VAnimLog.debug("AnimatorUtils", "getMaxDeltaTimeSec");

        if (null == contextRef) {
            VAnimLog.debug("AnimatorUtils", "null == mContextWeakReference");
            return maxDeltaTimeSec;
        }

        Context context = contextRef.get();
        if (null == context) {
            VAnimLog.debug("AnimatorUtils", "null == context");
            return maxDeltaTimeSec;
        }

        long uptimeMillis = SystemClock.uptimeMillis();
        // Throttle: a call within 10,000 ms of the last query reuses the cache. Because
        // lastRefreshTime starts at 0, calls made in the first 10 s after boot also return the
        // default 16.6.
        if (uptimeMillis - lastRefreshTime < 10 * 1000) {
            return maxDeltaTimeSec;
        }

        // The time is stamped before the lookup, so the next 10 s reuse whatever this call sets.
        lastRefreshTime = uptimeMillis;

        // Each bucket maps to about 1000 / rate ms, e.g. 90 gives 11.1 and 120 gives 8.3. Any
        // other raw bucket, such as 15 or 165, falls back to 16.6.
        switch (DisplayUtils.getRefreshRateBucket(context)) {
            case 30:
                maxDeltaTimeSec = 33.3;
                break;
            case 60:
                maxDeltaTimeSec = 16.6;
                break;
            case 72:
                maxDeltaTimeSec = 13.8;
                break;
            case 90:
                maxDeltaTimeSec = 11.1;
                break;
            case 120:
                maxDeltaTimeSec = 8.3;
                break;
            case 144:
                maxDeltaTimeSec = 6.9;
                break;
            default:
                maxDeltaTimeSec = 16.6;
        }

        VAnimLog.debug("AnimatorUtils", "MAX_DELTA_TIME_SEC=" + maxDeltaTimeSec);

        return maxDeltaTimeSec;
    }

     /**
      * Returns true for exactly the types for which getEvaluator returns a non-null evaluator.
      */
     public static boolean isSupportedType(Object value) {
        if (value instanceof Float) {
            return true;
        }else if (value instanceof Integer) {
            return true;
        }else if (value instanceof Short) {
            return true;
        }else if (value instanceof Double) {
            return true;
        }else if (value instanceof Long) {
            return true;
        }else if (value instanceof Byte) {
            return true;
        }else {
            VAnimLog.error("AnimatorUtils", "None type");
        }
        return false;
    }
    /**
     * Unlike attachContext, this replaces any context already held. The weak reference does not
     * keep the context alive.
     */
    public static void setContext(Context context) {
        VAnimLog.debug("AnimatorUtils", "setContext");
        contextRef = new WeakReference<>(context);
    }
}
