/*
 * Resolves a drawable to the VectorDrawable that draws it and recolours named paths inside it
 * through reflection. The colour setters all go through setSvgColors or setColorByTargetName.
 * These call findVector once, then findTarget and callColor for each map entry, and finally
 * invalidate the outer drawable so it redraws. Reflection failures are logged and the entry is
 * skipped rather than thrown. getDrawable and getAlphaDrawable hand out mutated instances, so
 * recolouring or fading one of them does not change other drawables loaded from the same resource.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.VectorDrawable;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Recolours named paths of vector drawables (plain, animated or inside a selector) and loads
 * drawables under a widget style. Path lookup uses VectorDrawable's own target-by-name lookup; a
 * name the drawable lacks is skipped.
 */
public class VSvgColorUtils {
    private static final String TAG = "VSvgColorUtils";
    /** setSvgColors type: colour the path's stroke. Any other type colours its fill. */
    public static final int TYPE_STROKE = 1;

    /** The drawable resId themed with styleId, mutated so recolouring stays local; null for 0. */
    public static Drawable getDrawable(Context context, int styleId, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        // A styleId of 0 keeps the caller's context; any other value wraps it so theme attributes
        // inside the drawable resolve against that style.
        Context themed = styleId != 0 ? new ContextThemeWrapper(context, styleId) : context;
        Drawable drawable = themed.getDrawable(resId);
        return drawable == null ? null : drawable.mutate();
    }

    public static Drawable getAnimDrawable(Context context, int styleId, int resId) {
        return getDrawable(context, styleId, resId);
    }

    /** An independent copy of drawable drawn at alpha (0..255); null when drawable is null. */
    public static Drawable getAlphaDrawable(Drawable drawable, int alpha) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        // newDrawable builds a second instance from the shared state and mutate detaches it, so
        // setAlpha leaves the original untouched; without a constant state the original itself is
        // mutated and gets the alpha.
        Drawable copy = state != null ? state.newDrawable().mutate() : drawable.mutate();
        copy.setAlpha(alpha);
        return copy;
    }

    /** Fill colour by path name. */
    public static void setDrawableColor(Drawable drawable, Map<String, Integer> colorMap) {
        setSvgColors(drawable, colorMap, 0);
    }

    /** Fill colour by path name in the vector of an animated drawable. */
    public static void setColorByPathName(Drawable drawable, Map<String, Integer> colorMap) {
        setSvgColors(drawable, colorMap, 0);
    }

    /** Each animation target gets the pair's first colour as fill and its second as stroke. */
    public static void setColorByTargetName(Drawable drawable, Map<String, Pair<Integer, Integer>> colorMap) {
        if (drawable == null || colorMap == null) {
            return;
        }
        // Returns early when no vector can be reached, for example when a selector's current state
        // shows a bitmap.
        VectorDrawable vector = findVector(drawable);
        if (vector == null) {
            return;
        }
        for (Map.Entry<String, Pair<Integer, Integer>> entry : colorMap.entrySet()) {
            Pair<Integer, Integer> colors = entry.getValue();
            if (colors == null) {
                continue;
            }
            // Both pair members use the same path lookup; a name the vector lacks yields null,
            // which callColor ignores, so the other entries are still applied.
            Object path = findTarget(vector, entry.getKey());
            if (colors.first != null) {
                callColor(path, "setFillColor", colors.first);
            }
            if (colors.second != null) {
                callColor(path, "setStrokeColor", colors.second);
            }
        }
        // Invalidating the outer drawable, not the vector, makes the selector or animated drawable
        // that actually sits in the view redraw.
        drawable.invalidateSelf();
    }

    public static Drawable applyFillColors(Drawable drawable, Map<String, Integer> colorMap) {
        setSvgColors(drawable, colorMap, 0);
        return drawable;
    }

    public static Drawable applyPathColors(Drawable drawable, Map<String, Integer> colorMap) {
        setSvgColors(drawable, colorMap, 0);
        return drawable;
    }

    public static Drawable e(Drawable drawable, Map<String, Integer> colorMap) {
        return applyFillColors(drawable, colorMap);
    }

    /** Colours each named path: its stroke for TYPE_STROKE, else its fill. */
    public static void setSvgColors(Drawable drawable, Map<String, Integer> colorMap, int type) {
        if (drawable == null || colorMap == null) {
            return;
        }
        VectorDrawable vector = findVector(drawable);
        if (vector == null) {
            return;
        }
        // Example: type 1 sets each path's stroke, while 0 or any other value sets its fill; the
        // setter name is then looked up on the path object's own class.
        String setter = type == TYPE_STROKE ? "setStrokeColor" : "setFillColor";
        for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
            // Null colour values are skipped, since unboxing them for callColor would throw.
            if (entry.getValue() != null) {
                callColor(findTarget(vector, entry.getKey()), setter, entry.getValue());
            }
        }
        drawable.invalidateSelf();
    }

    private static VectorDrawable findVector(Drawable drawable) {
        if (drawable instanceof VectorDrawable) {
            return (VectorDrawable) drawable;
        }
        if (drawable instanceof DrawableContainer) {
            // Follows the selected child of a container such as a selector; the self check
            // prevents endless recursion, and a null current child ends in null because null
            // matches no instanceof test.
            return findVector(drawable.getCurrent() == drawable ? null : drawable.getCurrent());
        }
        if (drawable instanceof AnimatedVectorDrawable) {
            try {
                // AnimatedVectorDrawable offers no getter for its vector, so the vector is read
                // from framework fields by reflection; a missing field or a null state lands in
                // the catch and the method returns null.
                Field stateField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
                stateField.setAccessible(true);
                Object state = stateField.get(drawable);
                Field vectorField = state.getClass().getDeclaredField("mVectorDrawable");
                vectorField.setAccessible(true);
                return (VectorDrawable) vectorField.get(state);
            } catch (Throwable t) {
                LogUtils2.loge(TAG, "findVector: " + t);
            }
        }
        return null;
    }

    private static Object findTarget(VectorDrawable vector, String name) {
        try {
            Method method = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            method.setAccessible(true);
            return method.invoke(vector, name);
        } catch (Throwable t) {
            LogUtils2.loge(TAG, "findTarget " + name + ": " + t);
            return null;
        }
    }

    private static void callColor(Object path, String setter, int color) {
        if (path == null) {
            return;
        }
        try {
            // getDeclaredMethod searches only the path object's own class, not its superclasses,
            // so a setter declared higher up is not found and the error is logged.
            Method method = path.getClass().getDeclaredMethod(setter, int.class);
            method.setAccessible(true);
            method.invoke(path, color);
        } catch (Throwable t) {
            LogUtils2.loge(TAG, setter + ": " + t);
        }
    }
}
