package com.torviria.core.blur;

/** Corner radii (pixels) of a blurred material: left-top, right-top, right-bottom, left-bottom. */
public class BlurMaterialProvider {
    public final float leftTop;
    public final float rightTop;
    public final float rightBottom;
    public final float leftBottom;

    /** All corners rounded by {@code radius}. */
    public BlurMaterialProvider(float radius) {
        this(radius, radius, radius, radius);
    }

    public BlurMaterialProvider(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }
}
