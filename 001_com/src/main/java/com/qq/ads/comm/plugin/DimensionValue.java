/*
 * Parses a size given either as a number or as a string with an optional one-letter unit suffix,
 * and converts it to pixels. A last character from 'a' to 'h' is split off as the unit before
 * parsing; any other last character means the whole string is parsed with no unit. resolveFrom
 * falls back to resolve, which falls back to resolveDefault, and each step handles the units that
 * need the parent sizes it receives.
 */
package com.qq.ads.comm.plugin;

public class DimensionValue {
    private final float value;//数值
    private final char unit;//单位

    /**
     * Strings shorter than two characters and unparseable numbers leave the value at 0, so "5"
     * gives 0. For example, "50e" gives value 50 with unit 'e', while "12.5" keeps unit 0 and
     * parses to 12.5.
     */
    DimensionValue(Object originValue) {
        float value = 0;
        char unit = 0;
        if (originValue instanceof Number) {
            value = ((Number) originValue).floatValue();
        } else if (originValue instanceof String) {
            String widthStr = (String) originValue;
            int length = widthStr.length();
            if (length >= 2) {
                //单位只有一个字节
                unit = widthStr.charAt(length - 1);
                //取值
                if (unit < 'a' || unit > 'h') {
                    unit = 0;
                    try {
                        value = Float.parseFloat(widthStr);
                    } catch (Exception e) {
                    }
                } else {
                    String substring = widthStr.substring(0, length - 1);
                    try {
                        value = Float.parseFloat(substring);
                    } catch (Exception e) {
                    }
                }
            }
        }
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public boolean isPercent() {
        return unit == 'e' || unit == 'b' || unit == 'g';
    }

    public boolean isVertical() {
        return unit == 'f' || unit == 'e';
    }

    public boolean isHorizontal() {
        return unit == 'g' || unit == 'h';
    }

    /**
     * Rounds half up for positive values: 33 percent of 1080 is 356.4, which becomes 356. A zero
     * total returns 0 at once.
     */
    private int percentOf(int total) {
        if (total == 0) {
            return 0;
        }
        double pixel = total * value / 100.0F;
        return (int) (pixel + 0.5D);//四舍五入
    }

    /**
     * Pixel results are computed on first use and never cleared. For 'b' and 'c', cachedPx holds
     * the landscape result and cachedPxAlt the portrait one; for dp units, cachedPx holds the
     * converted result.
     */
    private Integer cachedPx;
    private Integer cachedPxAlt;

    public int resolveDefault() {
        if (value == 0) {
            return 0;
        }
        switch (unit) {
            case 'd':
                // Unit 'd' returns the value as is, truncated toward zero.
                return (int) value;
            case 'b':
                if (DensityUtil.isLandscape()) {
                    if (cachedPx == null) {
                        cachedPx = percentOf(DensityUtil.getScreenWidth());
                    }
                    return cachedPx;
                } else {
                    if (cachedPxAlt == null) {
                        cachedPxAlt = percentOf(DensityUtil.getScreenWidth());
                    }
                    return cachedPxAlt;
                }
            case 'c':
                if (DensityUtil.isLandscape()) {
                    if (cachedPx == null) {
                        cachedPx = percentOf(DensityUtil.getScreenHeight());
                    }
                    return cachedPx;
                } else {
                    if (cachedPxAlt == null) {
                        cachedPxAlt = percentOf(DensityUtil.getScreenHeight());
                    }
                    return cachedPxAlt;
                }
            case 'e':
            case 'f':
                //百分比无法取默认值
                return 0;
            default:
                // No unit, or unit 'a', 'g' or 'h', is converted from dp by DensityUtil.
                if (cachedPx == null) {
                    cachedPx = DensityUtil.dpToPx(value);
                }
                return cachedPx;
        }
    }

    /**
     * Unit 'e' is a percentage of parentWidth and 'f' of parentHeight; for example, "50f" with a
     * height of 800 gives 400. Other units ignore the parent sizes.
     */
    public int resolve(int parentWidth, int parentHeight) {
        if (value == 0) {
            return 0;
        }
        if (unit == 'e') {
            return percentOf(parentWidth);
        } else if (unit == 'f') {
            return percentOf(parentHeight);
        } else {
            return resolveDefault();
        }
    }

    /**
     * Units 'g' and 'h' take a percentage of the parent's maximum width and height; every other
     * unit defers to resolve with the current size.
     */
    public int resolveFrom(ParentSize parentSize) {
        if (value == 0) {
            return 0;
        }
        if (unit == 'g') {
            return percentOf(parentSize.getMaxWidth());
        } else if (unit == 'h') {
            return percentOf(parentSize.getMaxHeight());
        } else {
            return resolve(parentSize.getWidth(), parentSize.getHeight());
        }
    }

}
