/*
 * Gathers static pass-through wrappers around platform calls that are hidden or version-dependent,
 * such as surface sync groups, Outline internals, drag event surfaces and offsets, widget host
 * listeners and view tracing. Other code calls these instead of the platform types directly. The
 * class holds no state, and each method forwards its arguments to a single platform call, apart
 * from the Outline clipping and the SDK gate on the drag surface. asSurfaceSyncGroup produces the
 * Object that addToSyncGroup later expects.
 */
package com.vivo.mirafen.utils.common;

import android.appwidget.AppWidgetHost;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Trace;
import android.view.DragEvent;
import android.view.SurfaceControl;
import android.view.ViewGroup;
import android.window.ISurfaceSyncGroup;
import android.window.SurfaceSyncGroup;

import androidx.annotation.Nullable;

/**
 * 封装对系统隐藏接口的调用
 */
public class SurfaceCompat {

    /**
     * runnerObj must be an ISurfaceSyncGroup, normally the result of asSurfaceSyncGroup; any other
     * object fails the cast with ClassCastException.
     */
    public static void addToSyncGroup(SurfaceSyncGroup syncGroup, Object runnerObj, boolean wait, @Nullable Runnable finished) {
        syncGroup.add((ISurfaceSyncGroup) runnerObj, wait, finished);
    }

    /**
     * Clips by Outline mode. Mode 1 with a positive radius clips to a rounded rectangle, mode 1
     * with radius 0 or less clips to the plain rectangle, and mode 2 clips to the outline's own
     * path. Any other mode leaves the canvas unclipped.
     */
    public static void clipCanvasToOutline(Canvas canvas, Outline outline, Path stencilPath) {
        if (outline.mMode != 1) {
            if (outline.mMode == 2) {
                canvas.clipPath(outline.mPath);
            }
        } else if (outline.mRadius > 0.0F) {
            // stencilPath is supplied by the caller and reused between calls, so it is cleared
            // first; otherwise shapes from earlier calls would add to the clip.
            stencilPath.reset();
            Rect rect = outline.mRect;
            stencilPath.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, outline.mRadius, outline.mRadius, Path.Direction.CW);

            canvas.clipPath(stencilPath);
        } else {
            canvas.clipRect(outline.mRect);
        }
    }

    public static SurfaceControl getDragSurface(DragEvent event) {
        // DragEvent.getDragSurface exists only from API 31, so on R and below callers get null and
        // must handle it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return null;
        } else {
            return event.getDragSurface();
        }
    }

    /**
     * Typed as Object so callers never reference the hidden interface type; pass the result to
     * addToSyncGroup.
     */
    public static Object asSurfaceSyncGroup(IBinder binder) {
        return ISurfaceSyncGroup.Stub.asInterface(binder);
    }

    public static float getDragOffsetX(DragEvent event) {
        return event.getOffsetX();
    }

    public static float getDragOffsetY(DragEvent event) {
        return event.getOffsetY();
    }


    public static void removeAppWidgetListener(AppWidgetHost appWidgetHost, int appWidgetId) {
        appWidgetHost.removeListener(appWidgetId);
    }

    public static void setMarginsRelative(ViewGroup.MarginLayoutParams lp, int start, int top, int end, int bottom) {
        lp.setMarginsRelative(start, top, end, bottom);
    }

    /**
     * Each beginTrace must be matched by an endTrace on the same thread, because sections nest and
     * close in reverse order.
     */
    public static void beginTrace(String sectionName) {
        Trace.traceBegin(Trace.TRACE_TAG_VIEW, sectionName);
    }

    public static void endTrace() {
        Trace.traceEnd(Trace.TRACE_TAG_VIEW);
    }
}
