/*
 * Wraps a drawable built by the androidx VectorDrawableCompat class, reached only through
 * reflection by class and method name. create builds the wrapped drawable, findPath looks up a
 * named element inside it, and VFullPath sets that element's fill colour and asks the wrapper to
 * redraw.
 */
package com.norsabex.flightsdk.business.vector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.lang.reflect.Method;

/**
 * A vector drawable (loaded by the androidx vector drawable library) whose named paths can be
 * recoloured before it is drawn.
 */
public class VectorDrawableCompat extends DrawableWrapper {
    private static final String COMPAT_CLASS = "androidx.vectordrawable.graphics.drawable.VectorDrawableCompat";

    VectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    /**
     * Returns null when the library class is absent, when the resource yields no drawable, or when
     * any reflective step fails.
     */
    static VectorDrawableCompat create(Context context, int resId) {
        try {
            Class<?> compat = Class.forName(COMPAT_CLASS);
            Method create = compat.getMethod("create", android.content.res.Resources.class, int.class,
                    android.content.res.Resources.Theme.class);
            // The factory is static, so the receiver is null; the current theme is passed along
            // with the resources.
            Drawable drawable = (Drawable) create.invoke(null, context.getResources(), resId, context.getTheme());
            if (drawable == null) {
                return null;
            }
            // Paths are recoloured after loading, so the cached rendering must not be reused.
            Method allowCaching = compat.getDeclaredMethod("setAllowCaching", boolean.class);
            allowCaching.setAccessible(true);
            allowCaching.invoke(drawable, false);
            return new VectorDrawableCompat(drawable);
        } catch (Exception e) {
            return null;
        }
    }

    VFullPath findPath(String name) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        try {
            // getTargetByName is a non-public method looked up on the runtime class. A missing
            // method, a failed call or no element of that name all give null.
            Method target = drawable.getClass().getDeclaredMethod("getTargetByName", String.class);
            target.setAccessible(true);
            Object path = target.invoke(drawable, name);
            return path == null ? null : new VFullPath(path, this);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A filled path inside the vector.
     */
    public static class VFullPath {
        private final Object path;
        private final Drawable owner;

        VFullPath(Object path, Drawable owner) {
            this.path = path;
            this.owner = owner;
        }

        public void setFillColor(int color) {
            try {
                Method setFillColor = path.getClass().getDeclaredMethod("setFillColor", int.class);
                setFillColor.setAccessible(true);
                setFillColor.invoke(path, color);
                // Invalidates the wrapper rather than the inner drawable, so whatever holds the
                // wrapper redraws with the new colour.
                owner.invalidateSelf();
            } catch (Exception ignored) {
                // A path type without a fill keeps its colour.
            }
        }
    }
}
