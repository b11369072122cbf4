/*
 * Turns the parsed properties of one dynamic-card layout node into calls on the Android view built
 * for it. applyStyleProperties walks the list once for view-level settings and hands text and
 * image names to their own handlers. It then applies the background and the text colour or source
 * image, each of which depends on several properties together. applyLayoutProperties builds
 * LayoutParams that match the parent's kind and, under a RelativeLayout, resolves sibling rules
 * through an id map. For images and backgrounds the colour mode of the StateChangedObserver
 * singleton wins over the view's night flag, and invalid properties are skipped in every lookup.
 */
package com.vivo.card.engine.sdk.dynamiccard.resolver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.card.engine.core.StateChangedObserver;
import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.sdk.dynamiccard.image.ImageLoadHelper;
import com.vivo.card.engine.sdk.dynamiccard.widget.RoundedDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Applies the properties of a JSON layout node (ViewProperty) to the view the resolver built for it: style
 * properties on the view itself, layout properties as the LayoutParams of its parent's kind, and the colours and
 * images that change with night and colour mode. Values: dimensions as ViewProperty reads them, colours as
 * "#rrggbb"/"0xaarrggbb", constants by their platform field name ("center|left", "gone", "vertical", "bold"),
 * images as an http(s) URL, a colour or a drawable name of the app.
 */
public class PropertyHelper {
    private static final String TAG = "DynamicCardService.PropertyHelper";

    /**
     * Display metrics come from the resolver's context; while it has none, the system resources
     * are used instead of the app's.
     */
    private static Resources resources() {
        Context context = DynamicCardResolver.getInstance().getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    /**
     * Exact float result that callers round as they need: 12dp at density 3 gives 36.0.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics());
    }

    /**
     * Unlike dpToPx, this also follows the user's font scale.
     */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources().getDisplayMetrics());
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 is 27.5,
     * plus 0.5 gives 28. Uses the given context, not the resolver's.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int deviceWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    /**
     * True only when the night bits of the view's own uiMode say yes; "no" and "undefined" both
     * count as day.
     */
    private static boolean isNight(View view) {
        return (view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Gives the first property that has the name and is also valid, so an invalid earlier entry
     * does not hide a valid later one. A null list or no match gives null.
     */
    private static ViewProperty find(List<ViewProperty> properties, ViewProperty.NAME name) {
        if (properties != null) {
            for (ViewProperty property : properties) {
                if (property.name == name && property.isValid()) {
                    return property;
                }
            }
        }
        return null;
    }

    /** "center_vertical|left" → the OR of the Gravity fields. */
    private static int gravity(ViewProperty property) {
        // "center_vertical|left" gives CENTER_VERTICAL (16) OR LEFT (3) = 19.
        int gravity = 0;
        for (String part : property.getValueString().split("\\|")) {
            // Each part is trimmed and uppercased to match a Gravity field name; a part whose
            // lookup gives no Integer adds nothing.
            Object value = property.getValueInt(Gravity.class, part.trim().toUpperCase(Locale.ROOT));
            if (value instanceof Integer) {
                gravity |= (Integer) value;
            }
        }
        return gravity;
    }

    /**
     * Looks up the trimmed, uppercased value as a static field of owner: "gone" on View gives
     * View.GONE and "bold" on Typeface gives Typeface.BOLD. A lookup that gives no Integer answers
     * fallback.
     */
    private static int constant(ViewProperty property, Class<?> owner, int fallback) {
        Object value = property.getValueInt(owner, property.getValueString().trim().toUpperCase(Locale.ROOT));
        return value instanceof Integer ? (Integer) value : fallback;
    }

    /** A colour, an online image or a drawable of the app, or null. */
    private static Drawable drawable(View view, String value, int radius) {
        // Null or empty gives null, so callers keep whatever the view already has.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Colour values become a RoundedDrawable with the given corner radius; callers send http
        // values elsewhere before reaching this.
        if (value.startsWith("#") || value.startsWith("0x")) {
            ViewProperty color = new ViewProperty("background", value);
            return new RoundedDrawable(radius, color.getValueColor());
        }
        Context context = view.getContext();
        // Any other value is a drawable resource name in the app's package; getIdentifier answers
        // 0 when none exists, and null is returned then.
        int id = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
        return id != 0 ? context.getDrawable(id) : null;
    }

    /** Applies the style properties and answers the node's id ("" without one). */
    public static String applyStyleProperties(View view, List<ViewProperty> properties, boolean isSupportColorNight) {
        String id = "";
        // Padding starts from the view's current padding, so sides the node does not name keep
        // their value.
        int[] padding = {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        // Entries are handled in list order and a later entry overrides an earlier one:
        // [paddingLeft 4, padding 8] gives 8 on every side, while [padding 8, paddingLeft 4] gives
        // 4, 8, 8, 8.
        for (ViewProperty property : properties) {
            if (!property.isValid()) {
                continue;
            }
            switch (property.name) {
                case ID:
                    id = property.getValueString();
                    break;
                case PADDING:
                    int all = property.getValueDimen();
                    padding = new int[]{all, all, all, all};
                    break;
                case PADDINGLEFT:
                    padding[0] = property.getValueDimen();
                    break;
                case PADDINGTOP:
                    padding[1] = property.getValueDimen();
                    break;
                case PADDINGRIGHT:
                    padding[2] = property.getValueDimen();
                    break;
                case PADDINGBOTTOM:
                    padding[3] = property.getValueDimen();
                    break;
                case ENABLED:
                    // Boolean.parseBoolean is true only for "true" in any case; other text, such
                    // as "1", means false.
                    view.setEnabled(Boolean.parseBoolean(property.getValueString()));
                    break;
                case SELECTED:
                    view.setSelected(Boolean.parseBoolean(property.getValueString()));
                    break;
                case CLICKABLE:
                    view.setClickable(Boolean.parseBoolean(property.getValueString()));
                    break;
                case SCALEX:
                    view.setScaleX(property.getValueFloat());
                    break;
                case SCALEY:
                    view.setScaleY(property.getValueFloat());
                    break;
                case MINWIDTH:
                    view.setMinimumWidth(property.getValueDimen());
                    break;
                case MINHEIGHT:
                    view.setMinimumHeight(property.getValueDimen());
                    break;
                case VISIBILITY:
                    // A name that gives no Integer falls back to VISIBLE.
                    view.setVisibility(constant(property, View.class, View.VISIBLE));
                    break;
                case CONTENTDESCRIPTION:
                    view.setContentDescription(property.getValueString());
                    break;
                case IMPORTANTFORACCESSIBILITY:
                    view.setImportantForAccessibility(property.getValueInt());
                    break;
                case TAG:
                    view.setTag(property.getValueString());
                    break;
                case FUNCTION:
                    // Runs the named method immediately, in list order, so properties that come
                    // after it can still change what it set.
                    applyFunction(view, property.getValueString());
                    break;
                case ORIENTATION:
                    // Ignored on views that are not LinearLayouts; a name that gives no Integer
                    // means HORIZONTAL.
                    if (view instanceof LinearLayout) {
                        ((LinearLayout) view).setOrientation(constant(property, LinearLayout.class, LinearLayout.HORIZONTAL));
                    }
                    break;
                case SUM_WEIGHT:
                    if (view instanceof LinearLayout) {
                        ((LinearLayout) view).setWeightSum(property.getValueFloat());
                    }
                    break;
                case GRAVITY:
                    // Only these three view classes take gravity here; on other views, such as a
                    // FrameLayout, the property has no effect.
                    if (view instanceof TextView) {
                        ((TextView) view).setGravity(gravity(property));
                    } else if (view instanceof LinearLayout) {
                        ((LinearLayout) view).setGravity(gravity(property));
                    } else if (view instanceof RelativeLayout) {
                        ((RelativeLayout) view).setGravity(gravity(property));
                    }
                    break;
                default:
                    // Names not handled above go to the text or image handler, chosen by view
                    // type. On other views they are ignored, and both handlers ignore names they
                    // do not know.
                    if (view instanceof TextView) {
                        applyTextProperty((TextView) view, property);
                    } else if (view instanceof ImageView) {
                        applyImageProperty((ImageView) view, property);
                    }
                    break;
            }
        }
        // Padding is set once after the loop, so whole-padding and per-side entries combine as
        // described above.
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        // Backgrounds and colours come after the loop because each choice reads several properties
        // at once (day, night, colour-mode and fill variants).
        applyBackgrounds(view, properties);
        if (view instanceof TextView) {
            // Colour change is always allowed here; whether night colours are used then depends
            // only on isSupportColorNight and the night flag.
            applyTextColors((TextView) view, properties, isSupportColorNight, true);
        } else if (view instanceof ImageView) {
            applySrcImage((ImageView) view, properties);
        }
        return id;
    }

    private static void applyTextProperty(TextView view, ViewProperty property) {
        switch (property.name) {
            case TEXT:
                view.setText(property.getValueString());
                break;
            case TEXTSIZE:
                // Set in pixels, the unit of getValueDimen's result, so no further scaling happens
                // here.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, property.getValueDimen());
                break;
            case TEXTSTYLE:
                // Keeps the current typeface and changes only the style; a name that gives no
                // Integer means NORMAL.
                view.setTypeface(view.getTypeface(), constant(property, Typeface.class, Typeface.NORMAL));
                break;
            case ELLIPSIZE:
                // The value must be a TruncateAt name: "end" becomes END.
                view.setEllipsize(TextUtils.TruncateAt.valueOf(property.getValueString().trim().toUpperCase(Locale.ROOT)));
                break;
            case MAXLINES:
                view.setMaxLines(property.getValueInt());
                break;
            case INCLUDEFONTPADDING:
                view.setIncludeFontPadding(Boolean.parseBoolean(property.getValueString()));
                break;
            case TEXTALIGNMENT:
                // The value is a View field name; one that gives no Integer falls back to INHERIT.
                view.setTextAlignment(constant(property, View.class, View.TEXT_ALIGNMENT_INHERIT));
                break;
            case FONTFEATURESETTINGS:
                view.setFontFeatureSettings(property.getValueString());
                break;
            case FONTFAMILY:
                // Keeps the current style, so an earlier textStyle is not lost; with no typeface
                // set yet, NORMAL is used.
                view.setTypeface(Typeface.create(property.getValueString(), view.getTypeface() != null
                        ? view.getTypeface().getStyle() : Typeface.NORMAL));
                break;
            default:
                break;
        }
    }

    private static void applyImageProperty(ImageView view, ViewProperty property) {
        switch (property.name) {
            case SCALETYPE:
                // The value must be a ScaleType name: "center_crop" becomes CENTER_CROP.
                view.setScaleType(ImageView.ScaleType.valueOf(property.getValueString().trim().toUpperCase(Locale.ROOT)));
                break;
            case ADJUSTVIEWBOUNDS:
                view.setAdjustViewBounds(Boolean.parseBoolean(property.getValueString()));
                break;
            default:
                break;
        }
    }

    /** The node's size, margins and its rules in the parent, as LayoutParams of the parent's kind. */
    public static void applyLayoutProperties(View view, List<ViewProperty> properties, ViewGroup parent,
            HashMap<String, Integer> idMap) {
        // Each axis the node leaves out, or gives only as an invalid property, stays WRAP_CONTENT.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewProperty w = find(properties, ViewProperty.NAME.LAYOUT_WIDTH);
        ViewProperty h = find(properties, ViewProperty.NAME.LAYOUT_HEIGHT);
        if (w != null) {
            width = w.getValueDimen();
        }
        if (h != null) {
            height = h.getValueDimen();
        }
        ViewGroup.MarginLayoutParams params;
        // RelativeLayout is tested first. A parent of none of the three kinds gets plain
        // MarginLayoutParams, so weight, gravity and rules are dropped for it.
        if (parent instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(width, height);
        } else if (parent instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(width, height);
        } else if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(width, height);
        } else {
            params = new ViewGroup.MarginLayoutParams(width, height);
        }
        // Same list-order rule as for padding: layout_margin 8 followed by layout_marginTop 4
        // keeps 8 on the other sides and sets the top to 4.
        for (ViewProperty property : properties) {
            if (!property.isValid()) {
                continue;
            }
            switch (property.name) {
                case LAYOUT_MARGIN:
                    int all = property.getValueDimen();
                    params.setMargins(all, all, all, all);
                    break;
                case LAYOUT_MARGINLEFT:
                    params.leftMargin = property.getValueDimen();
                    break;
                case LAYOUT_MARGINRIGHT:
                    params.rightMargin = property.getValueDimen();
                    break;
                case LAYOUT_MARGINTOP:
                    params.topMargin = property.getValueDimen();
                    break;
                case LAYOUT_MARGINBOTTOM:
                    params.bottomMargin = property.getValueDimen();
                    break;
                case LAYOUT_MARGINSTART:
                    params.setMarginStart(property.getValueDimen());
                    break;
                case LAYOUT_MARGINEND:
                    params.setMarginEnd(property.getValueDimen());
                    break;
                case LAYOUT_WEIGHT:
                    // Weight only means something to a LinearLayout parent and is ignored
                    // elsewhere.
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = property.getValueFloat();
                    }
                    break;
                case LAYOUT_GRAVITY:
                    // Layout gravity is kept only for LinearLayout and FrameLayout parents.
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).gravity = gravity(property);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).gravity = gravity(property);
                    }
                    break;
                default:
                    // Every other name is tried as a RelativeLayout rule, and only when the parent
                    // is one.
                    if (params instanceof RelativeLayout.LayoutParams) {
                        applyRule((RelativeLayout.LayoutParams) params, property, idMap);
                    }
                    break;
            }
        }
        // Replaces any LayoutParams the view had before.
        view.setLayoutParams(params);
    }

    /** layout_below etc. name a sibling's id; layout_alignParentTop etc. are "true" or "false". */
    private static void applyRule(RelativeLayout.LayoutParams params, ViewProperty property, HashMap<String, Integer> idMap) {
        // Maps the property name to its RelativeLayout verb; names that are not rules return
        // without changing anything.
        int verb;
        switch (property.name) {
            case LAYOUT_ABOVE: verb = RelativeLayout.ABOVE; break;
            case LAYOUT_ALIGNBASELINE: verb = RelativeLayout.ALIGN_BASELINE; break;
            case LAYOUT_ALIGNBOTTOM: verb = RelativeLayout.ALIGN_BOTTOM; break;
            case LAYOUT_ALIGNEND: verb = RelativeLayout.ALIGN_END; break;
            case LAYOUT_ALIGNLEFT: verb = RelativeLayout.ALIGN_LEFT; break;
            case LAYOUT_ALIGNPARENTBOTTOM: verb = RelativeLayout.ALIGN_PARENT_BOTTOM; break;
            case LAYOUT_ALIGNPARENTEND: verb = RelativeLayout.ALIGN_PARENT_END; break;
            case LAYOUT_ALIGNPARENTLEFT: verb = RelativeLayout.ALIGN_PARENT_LEFT; break;
            case LAYOUT_ALIGNPARENTRIGHT: verb = RelativeLayout.ALIGN_PARENT_RIGHT; break;
            case LAYOUT_ALIGNPARENTSTART: verb = RelativeLayout.ALIGN_PARENT_START; break;
            case LAYOUT_ALIGNPARENTTOP: verb = RelativeLayout.ALIGN_PARENT_TOP; break;
            case LAYOUT_ALIGNRIGHT: verb = RelativeLayout.ALIGN_RIGHT; break;
            case LAYOUT_ALIGNSTART: verb = RelativeLayout.ALIGN_START; break;
            case LAYOUT_ALIGNTOP: verb = RelativeLayout.ALIGN_TOP; break;
            case LAYOUT_BELOW: verb = RelativeLayout.BELOW; break;
            case LAYOUT_CENTERHORIZONTAL: verb = RelativeLayout.CENTER_HORIZONTAL; break;
            case LAYOUT_CENTERINPARENT: verb = RelativeLayout.CENTER_IN_PARENT; break;
            case LAYOUT_CENTERVERTICAL: verb = RelativeLayout.CENTER_VERTICAL; break;
            case LAYOUT_TOENDOF: verb = RelativeLayout.END_OF; break;
            case LAYOUT_TOLEFTOF: verb = RelativeLayout.LEFT_OF; break;
            case LAYOUT_TORIGHTOF: verb = RelativeLayout.RIGHT_OF; break;
            case LAYOUT_TOSTARTOF: verb = RelativeLayout.START_OF; break;
            case LAYOUT_ALIGNWITHPARENTIFMISSING:
                // Not an anchored rule: this sets the flag that makes a rule use the parent when
                // its anchor is missing or GONE.
                params.alignWithParent = Boolean.parseBoolean(property.getValueString());
                return;
            default:
                return;
        }
        String value = property.getValueString();
        // The value is first taken as a sibling's id name: with idMap {title → 5}, layout_below
        // "title" adds BELOW 5. Otherwise "true" adds the verb alone, as layout_alignParentTop
        // "true" does. Any other value, including an id not in idMap, adds nothing.
        Integer anchor = idMap.get(value);
        if (anchor != null) {
            params.addRule(verb, anchor);
        } else if (Boolean.parseBoolean(value)) {
            params.addRule(verb);
        }
    }

    /** Text colour: the night colour at night when the card shows night colours, with its alpha. */
    public static void applyTextColors(TextView view, List<ViewProperty> properties, boolean isSupportColorNight,
            boolean enableColorChange) {
        ViewProperty color = find(properties, ViewProperty.NAME.TEXTCOLOR);
        ViewProperty night = find(properties, ViewProperty.NAME.TEXTCOLORNIGHT);
        // The night colour replaces the day colour only when it is present, colour change is
        // enabled, the card supports night colours and the view is in night mode.
        if (night != null && enableColorChange && isSupportColorNight && isNight(view)) {
            color = night;
        }
        // With no valid textColor, the view keeps its current colour.
        if (color != null) {
            view.setTextColor(color.getValueColor());
        }
        ViewProperty alpha = find(properties, ViewProperty.NAME.TEXTCOLORALPHA);
        if (alpha != null) {
            // setAlpha fades the whole view, not only the text colour.
            view.setAlpha(alpha.getValueFloat());
        }
    }

    /** A button's text colour and its filled, rounded background (night fill at night). */
    public static void applyButtonColors(TextView button, List<ViewProperty> properties, boolean enableColorChange) {
        // Passes true for isSupportColorNight, so for buttons only enableColorChange and the night
        // flag decide the colour.
        applyTextColors(button, properties, true, enableColorChange);
        ViewProperty fill = find(properties, ViewProperty.NAME.BACKGROUNDFILLCOLOR);
        ViewProperty nightFill = find(properties, ViewProperty.NAME.BACKGROUNDFILLNIGHTCOLOR);
        if (nightFill != null && enableColorChange && isNight(button)) {
            fill = nightFill;
        }
        if (fill != null) {
            ViewProperty radius = find(properties, ViewProperty.NAME.CORNERRADIUS);
            // The fill replaces any background set earlier; without cornerRadius the corners are
            // square.
            button.setBackground(new RoundedDrawable(radius != null ? radius.getValueDimen() : 0, fill.getValueColor()));
        }
    }

    /** The image: src, or srcNight at night, or srcMin in colour mode; an app icon for appIcon. */
    public static void applySrcImage(ImageView view, List<ViewProperty> properties) {
        ViewProperty appIcon = find(properties, ViewProperty.NAME.APPICON);
        // An appIcon wins over every src variant; its value is handed to ImageLoadHelper as is.
        if (appIcon != null) {
            ImageLoadHelper.INSTANCE.loadAppIconImage(appIcon.getValueString(), view);
            return;
        }
        ViewProperty src = find(properties, ViewProperty.NAME.SRC);
        ViewProperty night = find(properties, ViewProperty.NAME.SRCNIGHT);
        ViewProperty min = find(properties, ViewProperty.NAME.SRCMIN);
        // Colour mode is checked before night, so srcMin wins when both apply.
        if (min != null && StateChangedObserver.getInstance().checkColorMode()) {
            src = min;
        } else if (night != null && isNight(view)) {
            src = night;
        }
        if (src == null) {
            return;
        }
        String value = src.getValueString();
        // Any value starting with "http", https included, is loaded online.
        if (value.startsWith("http")) {
            ImageLoadHelper.INSTANCE.loadOnlineImage(value, view);
        } else {
            // Otherwise the value is a colour or a drawable name; a name that does not resolve
            // leaves the current image in place.
            Drawable drawable = drawable(view, value, 0);
            if (drawable != null) {
                view.setImageDrawable(drawable);
            }
        }
    }

    /** The background: background, or backgroundNight at night, or backgroundMin in colour mode; a fill colour with cornerRadius. */
    public static void applyBackgrounds(View view, List<ViewProperty> properties) {
        ViewProperty radius = find(properties, ViewProperty.NAME.CORNERRADIUS);
        // The radius shapes colour values only.
        int corner = radius != null ? radius.getValueDimen() : 0;
        ViewProperty background = find(properties, ViewProperty.NAME.BACKGROUND);
        ViewProperty night = find(properties, ViewProperty.NAME.BACKGROUNDNIGHT);
        ViewProperty min = find(properties, ViewProperty.NAME.BACKGROUNDMIN);
        ViewProperty fill = find(properties, ViewProperty.NAME.BACKGROUNDFILLCOLOR);
        ViewProperty nightFill = find(properties, ViewProperty.NAME.BACKGROUNDFILLNIGHTCOLOR);
        // Priority: backgroundMin in colour mode, then backgroundNight at night, then background.
        if (min != null && StateChangedObserver.getInstance().checkColorMode()) {
            background = min;
        } else if (night != null && isNight(view)) {
            background = night;
        }
        if (background == null) {
            // The fill colour is used only when none of those is present, with the night fill at
            // night. For example, backgroundFillColor "#ff0000" alone with cornerRadius gives a
            // rounded red drawable.
            background = nightFill != null && isNight(view) ? nightFill : fill;
        }
        if (background == null) {
            return;
        }
        String value = background.getValueString();
        if (value.startsWith("http")) {
            ImageLoadHelper.INSTANCE.loadOnlineImageAsBackground(value, view);
        } else {
            // Drawable resources are used as they are, without the corner radius.
            Drawable drawable = drawable(view, value, corner);
            if (drawable != null) {
                view.setBackground(drawable);
            }
        }
    }

    /**
     * Calls a public method of the view: "name" without an argument, or "name:value" with one boolean, int,
     * float or String argument, as the method takes.
     */
    public static void applyFunction(View view, String function) {
        // Null or empty does nothing.
        if (TextUtils.isEmpty(function)) {
            return;
        }
        String name = function;
        String argument = null;
        // Splits at the first colon only, so "setText:a:b" passes "a:b"; the name is trimmed only
        // when a colon is present.
        int colon = function.indexOf(':');
        if (colon >= 0) {
            name = function.substring(0, colon).trim();
            argument = function.substring(colon + 1).trim();
        }
        try {
            // getMethods lists public methods, inherited ones included, in no fixed order. When
            // several overloads can take the argument, which one runs is not fixed.
            for (Method method : view.getClass().getMethods()) {
                // A method must match by name, and take no parameter when there is no argument or
                // exactly one when there is.
                if (!method.getName().equals(name) || method.getParameterCount() != (argument == null ? 0 : 1)) {
                    continue;
                }
                if (argument == null) {
                    method.invoke(view);
                    return;
                }
                Class<?> type = method.getParameterTypes()[0];
                try {
                    // The argument is parsed for the parameter type: "setMaxLines:2" calls
                    // setMaxLines(2) and "setAlpha:0.5" calls setAlpha(0.5f).
                    if (type == boolean.class) {
                        method.invoke(view, Boolean.parseBoolean(argument));
                    } else if (type == int.class) {
                        method.invoke(view, Integer.parseInt(argument));
                    } else if (type == float.class) {
                        method.invoke(view, Float.parseFloat(argument));
                    } else if (type.isAssignableFrom(String.class)) {
                        method.invoke(view, argument);
                    } else {
                        // Other parameter types, and numbers that do not parse, move on to the
                        // next candidate method instead of failing.
                        continue;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
                // Stops after the first successful call.
                return;
            }
            // Reached only when no method could be called.
            VivoLog.e(TAG, "no function " + function + " on " + view);
        } catch (Exception e) {
            // Errors thrown by reflection or by the invoked method are logged, not passed on.
            VivoLog.e(TAG, "apply function error: " + function, e);
        }
    }
}
