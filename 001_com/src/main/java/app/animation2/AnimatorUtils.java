/*
 * Holds one app-wide weak reference to a Context, taken from the first View or Window handed to
 * captureContext. Any other object type leaves the reference unchanged, and setContext replaces it
 * unconditionally.
 */
package app.animation2;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public class AnimatorUtils {
    
    /**
     * Weak, so a captured Activity context can still be collected; once get() returns null, the
     * next captureContext call captures again.
     */
    public static WeakReference<Context> contextRef;

    public static void captureContext(Object obj) {
        if (obj == null) {
            return;
        }
        // 已经获取到上下文则直接返回
        if (contextRef != null && contextRef.get() != null) {
            return;
        }
        // 获取context
        Context context = null;
        if (obj instanceof View) {
            context = ((View) obj).getContext();
        } else if (obj instanceof Window) {
            context = ((Window) obj).getContext();
        }

        if (context != null) {
            setContext(context);
        }
    }

    public static void setContext(Context context) {
        VAnimLog.debug("AnimatorUtils", "setContext");
        contextRef = new WeakReference<>(context);
    }
}
