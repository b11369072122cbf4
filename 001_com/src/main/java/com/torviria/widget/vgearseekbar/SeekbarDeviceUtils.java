/*
 * Holds static device flags and stateless helpers for the seekbars. The checks mostly forward to
 * OsVersionUtils, and the builders return new drawables. The track builders share progressLayers,
 * which stacks background, secondary and primary layers under the android ids ProgressBar looks
 * for. Both progress layers sit in horizontal clip wrappers, so the level ProgressBar sets reveals
 * them from the start edge. The thumb builders share ringThumb, and applyProgressTint finds layers
 * by those same ids. isSpecialDevice is a public mutable flag that shouldHideTickMarks reads at
 * call time.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResUtils;

import java.util.Map;

/**
 * Device checks and drawable builders shared by the gear seekbars.
 */
public final class SeekbarDeviceUtils {

    /** Whether the system is an overseas build. */
    public static final boolean isOverseas = OsVersionUtils.isOverseas();
    /** Same as {@link #isOverseas}; both spellings are used by the seekbars. */
    public static final boolean isOverSeas = isOverseas;
    /** Whether the device uses the new seekbar style. */
    public static final boolean isNewStyleDevice = CanvasUtils.isSupportAnimation();
    /** Devices whose tick marks are hidden while progress is shown and whose key steps do not snap. */
    public static boolean isSpecialDevice = false;
    /** Whether the gear (stepped) seekbar is offered on this device. */
    public static boolean isGearSupported = true;
    /** Extra pixels added to the maximum stretch distance. */
    public static int stretchDistanceOffset = 0;

    private SeekbarDeviceUtils() {
    }

    /**
     * True only when the overseas flag, fixed when the class loads, is set and the context reports
     * the Vos6 style.
     */
    public static boolean isOverseasVos6(Context context) {
        return isOverseas && OsVersionUtils.isVos6Style(context);
    }

    public static boolean isPad(Context context) {
        return OsVersionUtils.isPad(context);
    }

    public static boolean supportsNewStyle(Context context) {
        return OsVersionUtils.isRom15OrAbove(context);
    }

    public static boolean isUnsupportedDevice(Context context) {
        return !OsVersionUtils.isSupportedOs(context);
    }

    /**
     * Requires both the isRom15OrAbove check and a device that is not a pad.
     */
    public static boolean isSupportSeekbarDevice(Context context) {
        return OsVersionUtils.isRom15OrAbove(context) && !isPad(context);
    }

    public static boolean isSupportStretch(Context context) {
        return OsVersionUtils.isRom14OrAbove(context);
    }

    public static boolean isNeedRadius(Context context) {
        return OsVersionUtils.isRom14OrAbove(context);
    }

    /**
     * Stretch, radius and radius-follow all rest on the same isRom14OrAbove check. This method is
     * its exact negation, so it is true whenever isNeedRadius is false.
     */
    public static boolean isRadiusFollowDisabled(Context context) {
        return !OsVersionUtils.isRom14OrAbove(context);
    }

    /**
     * Hotspot is disabled exactly on overseas Vos6 devices.
     */
    public static boolean isHotspotDisabled(Context context) {
        return isOverseasVos6(context);
    }

    /**
     * Only the public isSpecialDevice flag decides and the context is not consulted, so the answer
     * changes when that flag is reassigned.
     */
    public static boolean shouldHideTickMarks(Context context) {
        return isSpecialDevice;
    }

    public static String getSystemProperty(String key, String def) {
        return ResUtils.getSystemProperty(key, def);
    }

    /** Returns color with its alpha multiplied by alpha (0..1). */
    public static int getColorWithAlpha(int color, float alpha) {
        // alpha is clamped to 0..1 before scaling. Colour 0x80FF0000 with alpha 0.5 keeps its rgb
        // and gets round(128*0.5) = 64, giving 0x40FF0000. An alpha of 2 keeps the original alpha.
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        // The mask clears the old alpha byte before the new one is shifted into the top 8 bits.
        return (color & 0x00FFFFFF) | (a << 24);
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * The ids let ProgressBar find the layers by android.R.id. Each ClipDrawable shows a share of
     * its content from the start edge according to its level, which ProgressBar updates as
     * progress changes.
     */
    private static LayerDrawable progressLayers(Drawable bg, Drawable secondary, Drawable progress) {
        LayerDrawable layers = new LayerDrawable(new Drawable[]{bg,
            new ClipDrawable(secondary, Gravity.START, ClipDrawable.HORIZONTAL),
            new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /** Background, secondary and primary progress layers with the given colors and track height. */
    public static Drawable createProgressDrawable(Context context, int bgColor, int progressColor,
        int secondaryColor, int height, boolean roundCorner, boolean useDisableAlpha) {
        // Half the height gives fully rounded ends: a height of 8 px gives a radius of 4.
        float radius = roundCorner ? height / 2f : 0f;
        LayerDrawable layers = progressLayers(roundRect(bgColor, radius), roundRect(secondaryColor, radius),
            roundRect(progressColor, radius));
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            // Each layer is fixed to the track height, centred vertically and stretched across the
            // width, so a taller view keeps a thin centred track.
            layers.setLayerHeight(i, height);
            layers.setLayerGravity(i, Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
        }
        if (useDisableAlpha) {
            StateListDrawable states = new StateListDrawable();
            // The disabled copy comes from the constant state and is mutated, so its alpha change
            // does not carry over to the enabled layers.
            Drawable disabled = layers.getConstantState().newDrawable().mutate();
            disabled.setAlpha(0x4D);
            // StateListDrawable uses the first matching entry, so the not-enabled entry must come
            // before the empty catch-all.
            states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
            states.addState(new int[0], layers);
            return states;
        }
        return layers;
    }

    /** Progress drawable with a flat background color and a progress gradient from startColor to endColor. */
    public static Drawable createProgressDrawable(Context context, int bgColor, int startColor, int endColor) {
        GradientDrawable progress = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{startColor, endColor});
        // Secondary progress is transparent, and no layer height or corner radius is set here, so
        // the layers fill the bounds.
        return progressLayers(roundRect(bgColor, 0), roundRect(Color.TRANSPARENT, 0), progress);
    }

    public static Drawable createOverseasProgressDrawable(Context context, int bgColor, int progressColor,
        int secondaryColor, int height, boolean needRadius) {
        return createProgressDrawable(context, bgColor, progressColor, secondaryColor, height, needRadius, true);
    }

    public static Drawable createContinuousProgressDrawable(Context context, int bgColor, int progressColor,
        int secondaryColor) {
        // Flat corners and no layer height, so each layer fills the view bounds.
        return progressLayers(roundRect(bgColor, 0), roundRect(secondaryColor, 0), roundRect(progressColor, 0));
    }

    /** Wraps a level drawable so its corners are rounded by radius and it is clipped by the progress level. */
    public static Drawable createLevelProgressDrawable(Context context, Drawable levelDrawable, int radius) {
        // Only a GradientDrawable is changed, and only after mutate, so other users of its state
        // keep their corners. Any other drawable, or null, is returned unchanged, and no clipping
        // is added.
        if (levelDrawable instanceof GradientDrawable) {
            ((GradientDrawable) levelDrawable.mutate()).setCornerRadius(radius);
        }
        return levelDrawable;
    }

    /** Progress layers made from theme drawables; null when any of them is missing. */
    public static LayerDrawable createThemeProgressDrawable(Context context, Drawable progress, Drawable background,
        Drawable secondary, int height, boolean centerVertical) {
        if (progress == null || background == null || secondary == null) {
            return null;
        }
        LayerDrawable layers = progressLayers(background, secondary, progress);
        for (int i = 0; i < layers.getNumberOfLayers(); i++) {
            layers.setLayerHeight(i, height);
            if (centerVertical) {
                layers.setLayerGravity(i, Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
            }
        }
        return layers;
    }

    /** Normal, pressed and selected thumb states; null when any drawable is missing. */
    public static StateListDrawable createThumbStateDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        if (normal == null || pressed == null || selected == null) {
            return null;
        }
        StateListDrawable states = new StateListDrawable();
        // Pressed is listed before selected, so a thumb that is both shows the pressed drawable.
        // The empty set catches everything else and must stay last.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[0], normal);
        return states;
    }

    private static Drawable ringThumb(Context context, int color, int innerColor, float sizeDp, float ringDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: 20 dp at density 3 gives a 60 px thumb, and a 3 dp ring gives a 9 px
        // stroke in color around the inner fill.
        int size = Math.round(sizeDp * density);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(innerColor);
        thumb.setStroke(Math.round(ringDp * density), color);
        thumb.setSize(size, size);
        return thumb;
    }

    public static Drawable createThumb(Context context, int color, int innerColor) {
        return ringThumb(context, color, innerColor, 20f, 3f);
    }

    public static Drawable createThumbDrawable(Context context, int color, int innerColor) {
        return createThumb(context, color, innerColor);
    }

    public static Drawable createScaleThumb(Context context, int color, int innerColor) {
        return ringThumb(context, color, innerColor, 24f, 3f);
    }

    public static Drawable createScaleMinThumb(Context context, int color, int innerColor) {
        return ringThumb(context, color, innerColor, 16f, 2f);
    }

    public static Drawable createOverseasThumb(Context context, int color, int innerColor, boolean compatible) {
        // The compatible thumb uses the same colour for fill and ring, with a zero-width ring, so
        // it shows as a solid 18 dp dot. Otherwise it is the standard 20 dp ring thumb.
        return compatible ? ringThumb(context, color, color, 18f, 0f) : createThumb(context, color, innerColor);
    }

    /** Tick mark of width x height in color; round gives an oval, otherwise corners of radius. */
    public static Drawable createTickMarkDrawable(int width, int height, int color, boolean round, int radius) {
        GradientDrawable tick = new GradientDrawable();
        // radius applies only to the rectangle; a round tick is an oval filling width x height.
        tick.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (!round) {
            tick.setCornerRadius(radius);
        }
        tick.setColor(color);
        tick.setSize(width, height);
        return tick;
    }

    /** Tints the layers of a layered drawable named by the keys (android ids such as "progress"); any other drawable takes the first color. */
    public static Drawable applyProgressTint(Drawable drawable, Map<String, Integer> tints) {
        // With nothing to apply, the same instance is returned without mutate.
        if (drawable == null || tints == null || tints.isEmpty()) {
            return drawable;
        }
        // mutate keeps the tint from reaching other drawables that share this one's constant
        // state.
        Drawable tinted = drawable.mutate();
        if (tinted instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) tinted;
            for (Map.Entry<String, Integer> entry : tints.entrySet()) {
                // Keys are looked up as framework id names, so "progress" finds the layer that
                // progressLayers tagged with android.R.id.progress. A null or unknown name
                // resolves to 0 and is skipped, and so is a null colour.
                int id = entry.getKey() == null ? 0
                    : Resources.getSystem().getIdentifier(entry.getKey(), "id", "android");
                Drawable layer = id == 0 ? null : layers.findDrawableByLayerId(id);
                if (layer != null && entry.getValue() != null) {
                    layer.setTintList(ColorStateList.valueOf(entry.getValue()));
                }
            }
            return tinted;
        }
        // A plain drawable takes whichever value the map yields first, which depends on the map's
        // iteration order.
        Integer color = tints.values().iterator().next();
        if (color != null) {
            tinted.setTintList(ColorStateList.valueOf(color));
        }
        return tinted;
    }

    public static Drawable insetDrawable(Context context, Drawable drawable, int inset) {
        if (drawable == null) {
            return null;
        }
        // Insets left and right by inset only; top and bottom stay 0.
        return new InsetDrawable(drawable, inset, 0, inset, 0);
    }
}
