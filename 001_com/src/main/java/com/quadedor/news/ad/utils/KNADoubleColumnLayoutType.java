/*
 * Maps each double-column ad layout variant to a fixed integer code, which value() returns;
 * DEFAULT carries 0.
 */
package com.quadedor.news.ad.utils;

public enum KNADoubleColumnLayoutType {

    LAYOUT_TYPE_DOUBLE_AD_UI_V2(1),
    LAYOUT_TYPE_DOUBLE_AD_UI_V3(2),
    DEFAULT(0);

    private final int mValue;

    KNADoubleColumnLayoutType(int value) {
        this.mValue = value;

    }

    public int value() {
        return mValue;
    }

}
