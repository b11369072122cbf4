/*
 * Holds one filter layer: an int filter type, a mask color as an int array read as red, green and
 * blue from 0 to 255, and an opacity.
 */
package com.torviria.widget.button.fab.shaders;

public class BlurMultiFilterParamsData {

    private int mFilterType;
    /**
     * The same array is stored and returned with no copy, so a caller editing it changes this
     * layer too.
     */
    private int[] mMaskColor;
    private float mOpacity;

    public BlurMultiFilterParamsData(int filterType, int[] maskColor, float opacity) {
        mFilterType = filterType;
        mMaskColor = maskColor;
        mOpacity = opacity;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public int[] getMaskColor() {
        return mMaskColor;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setFilterType(int mFilterType) {
        this.mFilterType = mFilterType;
    }

    public void setMaskColor(int[] mMaskColor) {
        this.mMaskColor = mMaskColor;
    }

    public void setOpacity(float mOpacity) {
        this.mOpacity = mOpacity;
    }
}
