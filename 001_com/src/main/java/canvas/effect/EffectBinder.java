/*
 * Attaches a CanvasEffect to a View by wrapping it in an EffectDrawable and installing that
 * drawable in one of four view layers, then wires the effect's change and per-frame callbacks to
 * invalidate the view. The callbacks reach the view only through a WeakReference, so once the view
 * is collected they stop invalidating it. bindEffectClipped runs the same binding and then sets
 * clipping reflectively.
 */
package canvas.effect;

import android.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.view.View;

import util.ReflectUtils2;

import java.lang.ref.WeakReference;

public class EffectBinder {

    /**
     * Bind CanvasEffect and View.
     */
    public static <T extends CanvasEffect> T bindEffect(@NonNull View view, @NonNull T animation, int attachPosition) {
        EffectDrawable drawable = new EffectDrawable();
        drawable.setEffect(animation);
        animation.setAttachPosition(attachPosition);
        // 0 and 2 use the public background and foreground setters, 1 and 3 call
        // setAfterBackground and setAfterForeground reflectively, and any other value records the
        // position but installs no drawable.
        if (attachPosition == 0) {
            view.setBackground(drawable);
        } else if (attachPosition == 1) {
            ReflectUtils2.invokeMethod(view, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{drawable});
        } else if (attachPosition == 2) {
            view.setForeground(drawable);
        } else if (attachPosition == 3) {
            ReflectUtils2.invokeMethod(view, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{drawable});
        }
        WeakReference<View> viewReference = new WeakReference<>(view);
        // The lambdas capture the WeakReference rather than the view, so the effect's callbacks do
        // not keep the view alive.
        animation.setChangedCallback(() -> invalidateView(viewReference));
        animation.setEffectListener(t -> invalidateOnFrame(viewReference, viewReference.get(), t));
        return animation;
    }

    /**
     * Bind CanvasEffect, View and set whether to clip the rendering of CanvasEffect exceed the view area.
     */
    public static <T extends CanvasEffect> T bindEffectClipped(@NonNull View view, @NonNull T animation,
                                                               int attachPosition, boolean clipped) {
        EffectBinder.bindEffect(view, animation, attachPosition);
        // The clip is set after binding, through the reflective setClipToBounds call on the view.
        ReflectUtils2.invokeMethod(view, "setClipToBounds", new Class[]{boolean.class}, new Object[]{clipped});
        return animation;
    }

    private static void invalidateView(WeakReference<View> viewReference) {
        View v = viewReference.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    private static void invalidateOnFrame(WeakReference<View> viewReference, View view, long timeStamp) {
        // The view argument was read from the same reference when the frame arrived, so it is
        // invalidated only while that reference still holds a view.
        View v = viewReference.get();
        if (v != null) {
            // Invalidates the view once the weak reference shows it is still
            // alive.
            view.postInvalidate();
        }
    }
}
