/*
 * Applies a card layout's parsed properties to one created Android view in two passes:
 * applyViewStyles sets the view's own look and hands each name it does not handle itself to
 * applyProperty, while applyLayoutParams builds layout params matching the parent's class and
 * resolves RelativeLayout rules through an id table. Relative rules that name another view only
 * work if that view was created, and its name put into idMap, before this view's layout params are
 * applied. The holder setters keep the card's id table and merge each view's action and
 * night-style maps into one OperationHolder. applyFunction reuses applyViewStyles for properties
 * that arrive later as JSON.
 */
package com.vivo.mirafen.operation.engine;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.log.AppLog;
import operation.model.OperationStyleInfo;

import org.json.JSONObject;

/**
 * Applies the parsed view properties of an operation card layout: the view's own styles, its
 * layout params inside the parent, the holder tables and the update functions.
 */
public class ViewStyleApplier2 {
    private static final String TAG = "ViewStyleApplier2";

    /**
     * Applies every view-level property and returns the value of the ID property (null when the
     * view has none). Text colour and image source are collected into style infos, which are
     * added to styleInfos so night mode can switch them later.
     */
    public static String applyViewStyles(View view, ArrayList<ViewProperty> properties,
                                         ArrayList<OperationStyleInfo> styleInfos) {
        // If the list carries the ID property more than once, the last value wins.
        String nameId = null;
        // One text info and one image info collect every text-colour and source property, day and
        // night, so a pair of day and night values ends up in a single info.
        OperationStyleInfo textStyle = new OperationStyleInfo();
        OperationStyleInfo imageStyle = new OperationStyleInfo();
        // Starts from the view's current padding, so any side the list never names keeps its old
        // value.
        int[] padding = {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        for (ViewProperty property : properties) {
            switch (property.propertyName) {
                case ID:
                    nameId = property.getValueString();
                    break;
                case PADDING:
                    // PADDING replaces all four sides, so order matters: paddingLeft 4 then
                    // padding 10 gives 10,10,10,10, while padding 10 then paddingLeft 4 gives
                    // 4,10,10,10.
                    int all = property.getValuePixel(view.getContext());
                    padding = new int[]{all, all, all, all};
                    break;
                case PADDINGLEFT:
                    padding[0] = property.getValuePixel(view.getContext());
                    break;
                case PADDINGTOP:
                    padding[1] = property.getValuePixel(view.getContext());
                    break;
                case PADDINGRIGHT:
                    padding[2] = property.getValuePixel(view.getContext());
                    break;
                case PADDINGBOTTOM:
                    padding[3] = property.getValuePixel(view.getContext());
                    break;
                case TEXTCOLOR:
                case TEXTCOLORNIGHT:
                    // Day and night colours are only gathered here; the colour is applied after
                    // the loop, once the whole list has been read.
                    ViewStyleApplier.fillTextColorProperty(view, property, textStyle);
                    break;
                case SRC:
                case SRCNIGHT:
                    ViewStyleApplier.fillImageProperty(view, property, imageStyle);
                    break;
                default:
                    // Every other name, including layout names, goes to applyProperty, which
                    // ignores the ones it does not know.
                    applyProperty(view, property);
                    break;
            }
        }
        // Padding is set once, after all padding properties have been merged.
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        // Only a valid info is applied and added to styleInfos, so styleInfos must not be null
        // when the list holds a colour or source.
        if (textStyle.isValid()) {
            ViewStyleApplier.applyTextColor(view, textStyle);
            styleInfos.add(textStyle);
        }
        if (imageStyle.isValid()) {
            ViewStyleApplier.applyImageBitmap(view, imageStyle);
            styleInfos.add(imageStyle);
        }
        return nameId;
    }

    private static void applyProperty(View view, ViewProperty property) {
        // The string value is read once for the name-based cases below; it may be null, which the
        // TEXTSTYLE, ELLIPSIZE and SCALETYPE cases check.
        String value = property.getValueString();
        switch (property.propertyName) {
            case BACKGROUND:
                view.setBackgroundColor(property.getValueColor());
                break;
            case ENABLED:
                view.setEnabled(property.getValueBoolean());
                break;
            case SELECTED:
                view.setSelected(property.getValueBoolean());
                break;
            case CLICKABLE:
                view.setClickable(property.getValueBoolean());
                break;
            case SCALEX:
                view.setScaleX(property.getValueFloat());
                break;
            case SCALEY:
                view.setScaleY(property.getValueFloat());
                break;
            case MINWIDTH:
                view.setMinimumWidth(property.getValuePixel(view.getContext()));
                break;
            case MINHEIGTH:
                view.setMinimumHeight(property.getValuePixel(view.getContext()));
                break;
            case VISIBILITY:
                // Any value other than "gone" or "invisible", null included, makes the view
                // visible.
                if ("gone".equalsIgnoreCase(value)) {
                    view.setVisibility(View.GONE);
                } else if ("invisible".equalsIgnoreCase(value)) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case TAG:
                view.setTag(value);
                break;
            case TEXT:
                if (view instanceof TextView) {
                    ((TextView) view).setText(value);
                }
                break;
            // The pixel size is passed with COMPLEX_UNIT_PX, so TextView does not scale it a
            // second time.
            case TEXTSIZE:
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, property.getValuePixel(view.getContext()));
                }
                break;
            case TEXTSTYLE:
                if (view instanceof TextView && value != null) {
                    // Flags are found by substring, so "bold_italic" gives BOLD|ITALIC (3), and a
                    // value naming neither gives NORMAL.
                    String style = value.toLowerCase(Locale.US);
                    int typefaceStyle = Typeface.NORMAL;
                    if (style.contains("bold")) {
                        typefaceStyle |= Typeface.BOLD;
                    }
                    if (style.contains("italic")) {
                        typefaceStyle |= Typeface.ITALIC;
                    }
                    ((TextView) view).setTypeface(null, typefaceStyle);
                }
                break;
            case FONTWEIGHT:
                // The weight comes from the property's int value on the default typeface, never
                // italic, and it replaces any typeface set earlier by TEXTSTYLE in the same list.
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(Typeface.create(Typeface.DEFAULT, property.getValueInt(), false));
                }
                break;
            case ELLIPSIZE:
                // The value is upper-cased and trimmed to match a TruncateAt constant name, so
                // "end" selects END; an unknown name is logged and the ellipsize is left
                // unchanged.
                if (view instanceof TextView && value != null) {
                    try {
                        ((TextView) view).setEllipsize(TextUtils.TruncateAt.valueOf(value.toUpperCase(Locale.US).trim()));
                    } catch (IllegalArgumentException e) {
                        AppLog.error(TAG, "unknown ellipsize: " + value);
                    }
                }
                break;
            case MAXLINES:
                if (view instanceof TextView) {
                    ((TextView) view).setMaxLines(property.getValueInt());
                }
                break;
            case GRAVITY:
                // TextView is tested first, so any TextView subclass gets text gravity; views of
                // other kinds ignore GRAVITY.
                if (view instanceof TextView) {
                    ((TextView) view).setGravity(parseGravity(property));
                } else if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setGravity(parseGravity(property));
                } else if (view instanceof RelativeLayout) {
                    ((RelativeLayout) view).setGravity(parseGravity(property));
                }
                break;
            case SCALETYPE:
                // Upper-cased and trimmed to match a ScaleType constant name, so "center_crop"
                // selects CENTER_CROP; unknown names are logged and leave the scale type
                // unchanged.
                if (view instanceof ImageView && value != null) {
                    try {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.valueOf(value.toUpperCase(Locale.US).trim()));
                    } catch (IllegalArgumentException e) {
                        AppLog.error(TAG, "unknown scale type: " + value);
                    }
                }
                break;
            case ADJUSTVIEWBOUNDS:
                if (view instanceof ImageView) {
                    ((ImageView) view).setAdjustViewBounds(property.getValueBoolean());
                }
                break;
            case ORIENTATION:
                // Anything other than "vertical", null included, sets horizontal.
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setOrientation("vertical".equalsIgnoreCase(value)
                            ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                }
                break;
            case SUM_WEIGHT:
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setWeightSum(property.getValueFloat());
                }
                break;
            case NUMCOLUMNS:
                if (view instanceof GridView) {
                    ((GridView) view).setNumColumns(property.getValueInt());
                }
                break;
            case COLUMNWIDTH:
                if (view instanceof GridView) {
                    ((GridView) view).setColumnWidth(property.getValuePixel(view.getContext()));
                }
                break;
            case VERTICALSPACING:
                if (view instanceof GridView) {
                    ((GridView) view).setVerticalSpacing(property.getValuePixel(view.getContext()));
                }
                break;
            case HORIZONTALSPACING:
                if (view instanceof GridView) {
                    ((GridView) view).setHorizontalSpacing(property.getValuePixel(view.getContext()));
                }
                break;
            default:
                // Layout params are applied by applyLayoutParams; other names are not styles.
                break;
        }
    }

    /**
     * "center_vertical|left" gives the OR of the Gravity constants named; unknown names add
     * nothing.
     */
    private static int parseGravity(ViewProperty property) {
        // A null value, or parts that match no Gravity field, leave NO_GRAVITY (0) in place.
        int gravity = Gravity.NO_GRAVITY;
        String value = property.getValueString();
        if (value == null) {
            return gravity;
        }
        // The pipe is escaped because split takes a regex; each part is trimmed and upper-cased to
        // a Gravity field name, so "center_vertical|left" gives CENTER_VERTICAL (16) OR LEFT (3) =
        // 19.
        for (String name : value.split("\\|")) {
            Object field = property.getStaticFieldValue(Gravity.class, name.trim().toUpperCase(Locale.US));
            // Only an Integer result is OR-ed in; anything else returned for a name is skipped.
            if (field instanceof Integer) {
                gravity |= (Integer) field;
            }
        }
        return gravity;
    }

    /**
     * Builds layout params of the parent's kind (relative, linear, frame, else margin params)
     * from the layout properties and sets them on the view. Relative rules that name another view
     * look its id up in idMap, so that view must have been created earlier.
     */
    public static void applyLayoutParams(View view, ArrayList<ViewProperty> properties, ViewGroup parent,
                                         HashMap<String, Integer> idMap) {
        // Both sides default to WRAP_CONTENT when the list names no width or height.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width and height are read in a first pass because the params constructor needs them
        // before any margin or rule can be set.
        for (ViewProperty property : properties) {
            if (property.propertyName == ViewProperty.NAME.LAYOUT_WIDTH) {
                width = property.getValuePixel(view.getContext());
            } else if (property.propertyName == ViewProperty.NAME.LAYOUT_HEIGHT) {
                height = property.getValuePixel(view.getContext());
            }
        }
        ViewGroup.MarginLayoutParams params;
        // The params class decides which later properties take effect: gravity only for
        // LinearLayout and FrameLayout params, weight only for LinearLayout params, relative rules
        // only for RelativeLayout params; for any other parent only size and margins apply.
        if (parent instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(width, height);
        } else if (parent instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(width, height);
        } else if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(width, height);
        } else {
            params = new ViewGroup.MarginLayoutParams(width, height);
        }
        for (ViewProperty property : properties) {
            switch (property.propertyName) {
                // As with padding, LAYOUT_MARGIN overwrites all four margins, so a side margin
                // listed before it is lost and one listed after it wins.
                case LAYOUT_MARGIN:
                    int all = property.getValuePixel(view.getContext());
                    params.setMargins(all, all, all, all);
                    break;
                case LAYOUT_MARGINLEFT:
                    params.leftMargin = property.getValuePixel(view.getContext());
                    break;
                case LAYOUT_MARGINRIGHT:
                    params.rightMargin = property.getValuePixel(view.getContext());
                    break;
                case LAYOUT_MARGINTOP:
                    params.topMargin = property.getValuePixel(view.getContext());
                    break;
                case LAYOUT_MARGINBOTTOM:
                    params.bottomMargin = property.getValuePixel(view.getContext());
                    break;
                // Start and end margins are stored apart from left and right and are resolved
                // against the layout direction by the framework.
                case LAYOUT_MARGINSTART:
                    params.setMarginStart(property.getValuePixel(view.getContext()));
                    break;
                case LAYOUT_MARGINEND:
                    params.setMarginEnd(property.getValuePixel(view.getContext()));
                    break;
                case LAYOUT_GRAVITY:
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).gravity = parseGravity(property);
                    } else if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).gravity = parseGravity(property);
                    }
                    break;
                case LAYOUT_WEIGHT:
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).weight = property.getValueFloat();
                    }
                    break;
                // Width, height and every name not handled above land here; for RelativeLayout
                // params applyRelativeRule returns at once for names it does not know.
                default:
                    if (params instanceof RelativeLayout.LayoutParams) {
                        applyRelativeRule((RelativeLayout.LayoutParams) params, property, idMap);
                    }
                    break;
            }
        }
        // Params are set on the view only after every field is filled in.
        view.setLayoutParams(params);
    }

    private static void applyRelativeRule(RelativeLayout.LayoutParams params, ViewProperty property,
                                          HashMap<String, Integer> idMap) {
        // -1 marks "no verb", since RelativeLayout verb constants are not negative (LEFT_OF is 0,
        // so 0 could not serve as the marker).
        int anchorVerb = -1;
        int parentVerb = -1;
        switch (property.propertyName) {
            case LAYOUT_ABOVE: anchorVerb = RelativeLayout.ABOVE; break;
            case LAYOUT_BELOW: anchorVerb = RelativeLayout.BELOW; break;
            case LAYOUT_ALIGNBASELINE: anchorVerb = RelativeLayout.ALIGN_BASELINE; break;
            case LAYOUT_ALIGNBOTTOM: anchorVerb = RelativeLayout.ALIGN_BOTTOM; break;
            case LAYOUT_ALIGNEND: anchorVerb = RelativeLayout.ALIGN_END; break;
            case LAYOUT_ALIGNLEFT: anchorVerb = RelativeLayout.ALIGN_LEFT; break;
            case LAYOUT_ALIGNRIGHT: anchorVerb = RelativeLayout.ALIGN_RIGHT; break;
            case LAYOUT_ALIGNSTART: anchorVerb = RelativeLayout.ALIGN_START; break;
            case LAYOUT_ALIGNTOP: anchorVerb = RelativeLayout.ALIGN_TOP; break;
            case LAYOUT_TOENDOF: anchorVerb = RelativeLayout.END_OF; break;
            case LAYOUT_TOLEFTOF: anchorVerb = RelativeLayout.LEFT_OF; break;
            case LAYOUT_TORIGHTOF: anchorVerb = RelativeLayout.RIGHT_OF; break;
            case LAYOUT_TOSTARTOF: anchorVerb = RelativeLayout.START_OF; break;
            case LAYOUT_ALIGNPARENTBOTTOM: parentVerb = RelativeLayout.ALIGN_PARENT_BOTTOM; break;
            case LAYOUT_ALIGNPARENTEND: parentVerb = RelativeLayout.ALIGN_PARENT_END; break;
            case LAYOUT_ALIGNPARENTLEFT: parentVerb = RelativeLayout.ALIGN_PARENT_LEFT; break;
            case LAYOUT_ALIGNPARENTRIGHT: parentVerb = RelativeLayout.ALIGN_PARENT_RIGHT; break;
            case LAYOUT_ALIGNPARENTSTART: parentVerb = RelativeLayout.ALIGN_PARENT_START; break;
            case LAYOUT_ALIGNPARENTTOP: parentVerb = RelativeLayout.ALIGN_PARENT_TOP; break;
            case LAYOUT_CENTERHORIZONTAL: parentVerb = RelativeLayout.CENTER_HORIZONTAL; break;
            case LAYOUT_CENTERINPARENT: parentVerb = RelativeLayout.CENTER_IN_PARENT; break;
            case LAYOUT_CENTERVERTICAL: parentVerb = RelativeLayout.CENTER_VERTICAL; break;
            // This flag is a field of the params, not a rule, so it is set directly and nothing is
            // added.
            case LAYOUT_ALIGNWITHPARENTIFMISSING:
                params.alignWithParent = property.getValueBoolean();
                return;
            default:
                return;
        }
        // An anchor rule's value is a view name; for example layout_below "title" needs "title"
        // already mapped in idMap to the id of a view created earlier.
        if (anchorVerb != -1) {
            Integer anchorId = idMap.get(property.getValueString());
            // When the name is not in the table the rule is logged and skipped, and the view is
            // placed as if the rule were absent.
            if (anchorId == null) {
                AppLog.error(TAG, "anchor view not created yet: " + property.getValueString());
                return;
            }
            params.addRule(anchorVerb, anchorId);
        } else if (property.getValueBoolean()) {
            params.addRule(parentVerb);
        }
    }

    /** The id table is shared by the whole card, so the holder keeps the map itself. */
    public static void setHolderIds(OperationHolder holder, HashMap<String, Integer> ids) {
        // The holder keeps the same map object, not a copy, so ids the caller adds to it later are
        // seen through the holder.
        holder.ids = ids;
    }

    /** Adds the view's actions to those already held for the card. */
    public static void setHolderActions(OperationHolder holder, HashMap<Integer, OperationActionInfo> actions) {
        // Created on first use; putAll lets a later view's entry replace an earlier one with the
        // same key.
        if (holder.actions == null) {
            holder.actions = new HashMap<>();
        }
        holder.actions.putAll(actions);
    }

    /** Adds the view's night styles to those already held for the card. */
    public static void setHolderNightInfo(OperationHolder holder, HashMap<Integer, OperationStyleInfo> nightInfo) {
        // Same merge rule as the actions: created lazily, and a repeated key takes the newest
        // style info.
        if (holder.nightInfoMap == null) {
            holder.nightInfoMap = new HashMap<>();
        }
        holder.nightInfoMap.putAll(nightInfo);
    }

    /**
     * A function names a view by "id"; its other keys are view properties, applied to that view
     * like the properties of the layout.
     */
    public static void applyFunction(View view, JSONObject functionJson) {
        // A null function changes nothing.
        if (functionJson == null) {
            return;
        }
        ArrayList<ViewProperty> properties = new ArrayList<>();
        Iterator<String> keys = functionJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The "id" key only names the target view, which the caller has already resolved, so
            // it is not treated as a property.
            if (!"id".equals(key)) {
                // optString turns every value into a string, so numbers and booleans reach
                // ViewProperty in string form.
                properties.add(new ViewProperty(key, functionJson.optString(key)));
            }
        }
        // The style infos go into a throwaway list and the returned id is ignored, so a colour or
        // source set by a function is applied now but not added to any night-mode list.
        applyViewStyles(view, properties, new ArrayList<OperationStyleInfo>());
    }
}
