/*
 * Resolves and holds the settings of a badge drawable in two State records. The constructor fills
 * badgeState field by field. Each value comes first from the saved State, then from the styled
 * VBadge attributes (from an optional XML resource and a default style), then from theme colors or
 * resource defaults. Most setters write both badgeState and the saved State, so the saved object
 * collects every explicit change and can be parceled for restore; getters read only badgeState.
 * The text "-2" marks a badge without custom text, and the inset and offset computations switch
 * between plain and with-text values on that mark.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.XmlRes;

import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;

import accessibility2.StyledAttributeUtils;
import xmlattrs.AttributeUtils;

import java.util.Locale;

/**
 *
 * 内部类 主要是设置badgeText的基本属性
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class VBadgeState {
    /**
     * Fully resolved values; every getter reads from here, and the constructor fills each field
     * before any getter can run.
     */
    private final State badgeState;
    /**
     * The same object the caller passed as savedState, or a fresh State when it was null; setters
     * copy explicit values into it so it can be parceled and fed back into the constructor later.
     */
    private final State overrideState;
    /**
     * Set from OsVersionUtils in the constructor, so callers of getDensity never see the initial
     * -1.
     */
    private float density = -1;

    /**
     * Plain value record. A null boxed field or a -2 sentinel means "not set", which lets the
     * constructor fall through to attributes and defaults.
     */
    public static final class State implements Parcelable {
        @XmlRes
        private int xmlRes;
        private float radius;

        private float widePadding;

        private float withTextRadius;

        private float inset;
        private float textInset;

        @ColorInt
        private Integer backgroundColor;
        @ColorInt
        private Integer textColor;
        private int alphaValue = 255;
        private float scale = 1f;
        /**
         * "-2" is the no-custom-text marker that hasCustomText, hasNumericText and the constructor
         * compare against.
         */
        private String text = "-2";
        /**
         * -2 means unset; the constructor then reads vbadgeMaxCharacterCount, defaulting to 4.
         */
        private int maxCharacterCount = -2;
        private int mode = 1;
        private Integer gravity;
        @Dimension(unit = Dimension.PX)
        private Integer horizontalOffset;
        @Dimension(unit = Dimension.PX)
        private Integer verticalOffset;
        @Dimension(unit = Dimension.PX)
        private Integer horizontalOffsetWithText;
        @Dimension(unit = Dimension.PX)
        private Integer verticalOffsetWithText;
        @Dimension(unit = Dimension.PX)
        private Integer extraWidth;
        @Dimension(unit = Dimension.PX)
        private Integer extraHeight;

        private Locale locale;
        /**
         * The constructor treats null here the same as true.
         */
        private Boolean visible = true;

        private boolean outerAnchor = false;

        /**
         * 普通构造方法
         */
        public State() {
            super();
        }

        /**
         * 设置Parcelable的相关方法
         */
        public static final Creator<State> CREATOR = new Creator<State>() {
            @NonNull
            @Override
            public State createFromParcel(@NonNull Parcel in) {
                return new State(in);
            }

            @NonNull
            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order that State(Parcel) reads back in exactly the same
         * sequence; adding or reordering a field needs the same change in both places. Boxed
         * fields go through writeSerializable so that null survives the round trip.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(xmlRes);
            dest.writeSerializable(backgroundColor);
            dest.writeSerializable(textColor);
            dest.writeInt(alphaValue);
            dest.writeString(text);
            dest.writeInt(maxCharacterCount);
            dest.writeInt(mode);
            dest.writeSerializable(gravity);
            dest.writeSerializable(horizontalOffset);
            dest.writeSerializable(verticalOffset);
            dest.writeSerializable(horizontalOffsetWithText);
            dest.writeSerializable(verticalOffsetWithText);
            dest.writeSerializable(extraWidth);
            dest.writeSerializable(extraHeight);
            dest.writeSerializable(visible);
            dest.writeSerializable(locale);
            dest.writeSerializable(outerAnchor);

            dest.writeFloat(radius);
            dest.writeFloat(withTextRadius);
            dest.writeFloat(widePadding);
            dest.writeFloat(inset);
            dest.writeFloat(textInset);
        }

        /**
         * Parcelable方式的构造方法
         */
        State(@NonNull Parcel in) {
            // Read order mirrors writeToParcel field for field; any mismatch would shift every
            // later value into the wrong field.
            xmlRes = in.readInt();

            backgroundColor = (Integer) in.readSerializable();
            textColor = (Integer) in.readSerializable();
            alphaValue = in.readInt();
            text = in.readString();
            maxCharacterCount = in.readInt();
            mode = in.readInt();
            gravity = (Integer) in.readSerializable();
            horizontalOffset = (Integer) in.readSerializable();
            verticalOffset = (Integer) in.readSerializable();
            horizontalOffsetWithText = (Integer) in.readSerializable();
            verticalOffsetWithText = (Integer) in.readSerializable();
            extraWidth = (Integer) in.readSerializable();
            extraHeight = (Integer) in.readSerializable();
            visible = (Boolean) in.readSerializable();
            locale = (Locale) in.readSerializable();
            // The value was written as an autoboxed boolean, so it is never null and unboxing into
            // the primitive field does not throw.
            outerAnchor = (Boolean) in.readSerializable();

            radius = in.readFloat();
            withTextRadius = in.readFloat();
            widePadding = in.readFloat();
            inset = in.readFloat();
            textInset = in.readFloat();
        }
    }

    /**
     * Builds the TypedArray for the VBadge styleable. When xmlRes is 0, attrs stays null and only
     * defStyleAttr and defStyleResource supply values.
     */
    private static TypedArray obtainTypedArray(Context context, @XmlRes int xmlRes, @AttrRes int defStyleAttr, @StyleRes int defStyleResource) {
        int defStyle = 0;
        AttributeSet attrs = null;
        if (xmlRes != 0) {
            attrs = AttributeUtils.parseXmlAttributes(context, xmlRes,
                    "VBadge");

            // A style named on the parsed XML element takes precedence over the caller's default
            // style resource.
            defStyle = attrs.getStyleAttribute();
        }

        // Reached when there is no XML, or the XML sets no style; e.g. xmlRes 0 with
        // defStyleResource S uses S.
        if (defStyle == 0) {
            defStyle = defStyleResource;
        }

        return StyledAttributeUtils.obtainStyledAttributes(context, attrs,
                R.styleable.VBadge, defStyleAttr, defStyle);
    }

    /**
     * Resolution order per field is saved value, then attribute, then built-in default. The
     * TypedArray is recycled once all reads are done.
     */
    VBadgeState(Context context, @XmlRes int xmlRes, @AttrRes int defStyleAttr,
                @StyleRes int defStyleResource, @Nullable State savedState) {
        if (savedState == null) {
            savedState = new State();
        }

        // A non-zero xmlRes replaces the saved one; with 0, a previously saved xmlRes is still
        // used for the attribute lookup on the next line.
        if (xmlRes != 0) {
            savedState.xmlRes = xmlRes;
        }

        badgeState = new State();
        // Unlike the lookup, this records the parameter as given, so getXmlRes returns 0 when 0
        // was passed even if savedState held another resource.
        badgeState.xmlRes = xmlRes;
        density = OsVersionUtils.getDensity(context);
        TypedArray a = obtainTypedArray(context, savedState.xmlRes, defStyleAttr, defStyleResource);
        Resources res = context.getResources();
        // These five sizes are always taken from attributes or dimension resources, never from
        // savedState.
        badgeState.radius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_radius_default_rom13_5));
        badgeState.widePadding = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize(R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5));
        badgeState.withTextRadius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize(R.dimen.torviria_vbadge_with_text_radius_default_rom13_5));
        badgeState.inset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5));
        badgeState.textInset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize(R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5));
        // The attribute is an int flag; only the value 1 enables the outer anchor.
        badgeState.outerAnchor = a.getInt(R.styleable.VBadge_vbadgeOuterAnchorView, 0) == 1;

        // A new State starts at 255, so -2 only arrives when set explicitly; it is mapped back to
        // fully opaque.
        badgeState.alphaValue = savedState.alphaValue == -2 ? 255 : savedState.alphaValue;
        badgeState.visible = savedState.visible == null || savedState.visible;
        // Example: a fresh saved State (-2) with no attribute gives 4; a saved value of 3 is kept
        // as 3.
        badgeState.maxCharacterCount = savedState.maxCharacterCount == -2
                ? a.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4)
                : savedState.maxCharacterCount;
        // A saved text other than "-2" wins. Otherwise vbadgeNumber, if present, becomes its
        // decimal string (e.g. 7 gives "7"), and without it the badge keeps the no-text marker.
        if (!LayoutManagerDescriber.isEqual(savedState.text, String.valueOf(-2))) {
            badgeState.text = savedState.text;
        } else {
            if (a.hasValue(R.styleable.VBadge_vbadgeNumber)) {
                badgeState.text = String.valueOf(a.getInt(R.styleable.VBadge_vbadgeNumber, 0));
            } else {
                badgeState.text = "-2";
            }
        }
        // Theme colors are fetched once and shared by both color chains below: index 0 for
        // background, index 1 for text, used only when neither savedState nor the attributes give
        // a color.
        int[] colorArray = ThemeColorUtils.getBadgeColors(context, density, xmlRes);
        //支持根据主题设置不同颜色
        if (savedState.backgroundColor != null) {
            badgeState.backgroundColor = savedState.backgroundColor;
        } else {
            if (a.hasValue(R.styleable.VBadge_vbadgeBackgroundColor)) {
                badgeState.backgroundColor = a.getColor(R.styleable.VBadge_vbadgeBackgroundColor, ColorUtils2.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
            } else {
                if (colorArray != null) {
                    badgeState.backgroundColor = colorArray[0];
                } else {
                    badgeState.backgroundColor = ColorUtils2.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5);
                }
            }
        }

        if (savedState.textColor != null) {
            badgeState.textColor = savedState.textColor;
        } else {
            if (a.hasValue(R.styleable.VBadge_vbadgeTextColor)) {
                badgeState.textColor = a.getColor(R.styleable.VBadge_vbadgeTextColor, ColorUtils2.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
            } else {
                if (colorArray != null) {
                    badgeState.textColor = colorArray[1];
                } else {
                    badgeState.textColor = ColorUtils2.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5);
                }
            }
        }
        // Default gravity places the badge at the end and top of the anchor.
        badgeState.gravity = savedState.gravity == null
                ? a.getInt(R.styleable.VBadge_vbadgeGravity, Gravity.END | Gravity.TOP) : savedState.gravity;

        badgeState.horizontalOffset = savedState.horizontalOffset == null
                ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0) : savedState.horizontalOffset;
        badgeState.verticalOffset = savedState.verticalOffset == null
                ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0) : savedState.verticalOffset;
        // The with-text offsets fall back to the plain offsets resolved just above, so those two
        // lines must stay first; e.g. horizontalOffset 5 and no with-text attribute gives 5.
        badgeState.horizontalOffsetWithText = savedState.horizontalOffsetWithText == null
                ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffsetWithText, badgeState.horizontalOffset)
                : savedState.horizontalOffsetWithText;
        badgeState.verticalOffsetWithText = savedState.verticalOffsetWithText == null
                ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffsetWithText, badgeState.verticalOffset)
                : savedState.verticalOffsetWithText;
        // Extra size has no attribute; it is either the saved value or 0.
        badgeState.extraWidth = savedState.extraWidth == null
                ? 0 : savedState.extraWidth;
        badgeState.extraHeight = savedState.extraHeight == null
                ? 0 : savedState.extraHeight;

        // Recycled here because every attribute read is done; the locale step below does not use
        // the array.
        a.recycle();
        if (savedState.locale == null) {
            // The FORMAT-category default locale is captured now and kept, not looked up again on
            // each call.
            badgeState.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            badgeState.locale = savedState.locale;
        }
        // Keeping the caller's object means the setters below update the very State the caller
        // holds.
        this.overrideState = savedState;
    }

    //判断是否有文字来区分应该进行展示的样式
    boolean hasCustomText() {
        // True for any text other than the "-2" marker, including non-numeric text such as "new".
        return !LayoutManagerDescriber.isEqual(badgeState.text, "-2");
    }

    boolean isVisible() {
        return badgeState.visible;
    }

    /**
     * Each setter writes both records: badgeState for immediate reads, overrideState so the value
     * survives a save and reconstruction.
     */
    void setExtraWidth(@Dimension(unit = Dimension.PX) int extraWidth) {
        overrideState.extraWidth = extraWidth;
        badgeState.extraWidth = extraWidth;
    }

    void setAlpha(int alpha) {
        overrideState.alphaValue = alpha;
        badgeState.alphaValue = alpha;
    }

    void setBackgroundColor(@ColorInt int color) {
        overrideState.backgroundColor = color;
        badgeState.backgroundColor = color;
    }

    void setGravity(int gravity) {
        overrideState.gravity = gravity;
        badgeState.gravity = gravity;
    }

    void setOuterAnchor(boolean outerAnchor) {
        overrideState.outerAnchor = outerAnchor;
        badgeState.outerAnchor = outerAnchor;
    }

    void setTextColor(@ColorInt int color) {
        overrideState.textColor = color;
        badgeState.textColor = color;
    }

    void setMode(int mode) {
        // Mode goes only into badgeState, so overrideState keeps whatever mode it held before.
        badgeState.mode = mode;
    }

    void setHorizontalOffsetWithText(@Dimension(unit = Dimension.PX) int horizontalOffsetWithText) {
        overrideState.horizontalOffsetWithText = horizontalOffsetWithText;
        badgeState.horizontalOffsetWithText = horizontalOffsetWithText;
    }

    void setHorizontalOffset(@Dimension(unit = Dimension.PX) int horizontalOffset) {
        overrideState.horizontalOffset = horizontalOffset;
        badgeState.horizontalOffset = horizontalOffset;
    }

    void setMaxCharacterCount(int maxCharacterCount) {
        overrideState.maxCharacterCount = maxCharacterCount;
        badgeState.maxCharacterCount = maxCharacterCount;
    }

    void setText(String text) {
        overrideState.text = text;
        badgeState.text = text;
    }

    void setScale(float scale) {
        overrideState.scale = scale;
        badgeState.scale = scale;
    }

    void setVerticalOffsetWithText(@Dimension(unit = Dimension.PX) int verticalOffsetWithText) {
        overrideState.verticalOffsetWithText = verticalOffsetWithText;
        badgeState.verticalOffsetWithText = verticalOffsetWithText;
    }

    void setVerticalOffset(@Dimension(unit = Dimension.PX) int verticalOffset) {
        overrideState.verticalOffset = verticalOffset;
        badgeState.verticalOffset = verticalOffset;
    }

    @Dimension(unit = Dimension.PX)
    int getExtraWidth() {
        return badgeState.extraWidth;
    }

    @Dimension(unit = Dimension.PX)
    int getExtraHeight() {
        return badgeState.extraHeight;
    }

    //透明度
    int getAlpha() {
        return badgeState.alphaValue;
    }

    //背景色
    @ColorInt
    int getBackgroundColor() {
        return badgeState.backgroundColor;
    }

    //重力位置
    int getGravity() {
        // The constructor always assigns gravity and setGravity takes a primitive, so
        // badgeState.gravity holds a value once construction is done.
        return LayoutManagerDescriber.unboxOrDefault(badgeState.gravity, Gravity.END | Gravity.TOP);
    }

    //圆角即半径
    public float getRadius() {
        return badgeState.radius;
    }

    public int getXmlRes() {
        return badgeState.xmlRes;
    }

    //文字颜色
    @ColorInt
    int getTextColor() {
        return badgeState.textColor;
    }

    int getMode() {
        return badgeState.mode;
    }

    //长数字填充
    public float getWidePadding() {
        return badgeState.widePadding;
    }

    //大数字圆角
    public float getWithTextRadius() {
        return badgeState.withTextRadius;
    }

    //带文字时的横向偏移
    @Dimension(unit = Dimension.PX)
    int getHorizontalOffsetWithText() {
        return badgeState.horizontalOffsetWithText;
    }

    //横向偏移
    @Dimension(unit = Dimension.PX)
    int getHorizontalOffset() {
        return badgeState.horizontalOffset;
    }

    //获取inset
    int getInset() {
        // Custom text selects textInset, otherwise inset; the float is truncated, e.g. 4.8f gives
        // 4.
        return (int) (hasCustomText() ? badgeState.textInset : badgeState.inset);
    }

    //获取最大字符数
    int getMaxCharacterCount() {
        return badgeState.maxCharacterCount;
    }

    //获取文本内容
    String getText() {
        return badgeState.text;
    }

    //获取地区
    Locale getLocale() {
        return badgeState.locale;
    }

    //获取density
    public float getDensity() {
        return density;
    }

    float getScale() {
        return badgeState.scale;
    }

    //计算横向偏移
    int computeHorizontalOffset() {
        // Example: custom text with horizontalOffsetWithText 6 and extraWidth 2 gives 8; with the
        // "-2" marker and horizontalOffset 3 it gives 5.
        return (hasCustomText() ? getHorizontalOffsetWithText() : getHorizontalOffset()) + getExtraWidth();
    }

    //计算纵向偏移
    int computeVerticalOffset() {
        // Same rule as computeHorizontalOffset, but with the vertical offsets and extraHeight.
        return (hasCustomText() ? getVerticalOffsetWithText() : getVerticalOffset()) + getExtraHeight();
    }

    @Dimension(unit = Dimension.PX)
    int getVerticalOffsetWithText() {
        return badgeState.verticalOffsetWithText;
    }

    @Dimension(unit = Dimension.PX)
    int getVerticalOffset() {
        return badgeState.verticalOffset;
    }

    /**
     * True when the vbadgeOuterAnchorView attribute, setOuterAnchor or a restored saved value
     * enables it.
     */
    boolean isOuterAnchor() {
        return badgeState.outerAnchor || overrideState.outerAnchor;
    }

    //是否是数字文本
    boolean hasNumericText() {
        // The no-text marker counts as numeric, so a plain badge is handled as a number badge.
        if (LayoutManagerDescriber.isEqual(badgeState.text, "-2")) {
            return true;
        } else {
            try {
                // Only success matters; the parsed value is discarded. "99" or "-3" return true,
                // while "99+" throws and returns false.
                Integer.parseInt(badgeState.text);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
