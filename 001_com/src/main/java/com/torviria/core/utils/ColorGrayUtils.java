package com.torviria.core.utils;

import android.graphics.Color;

/**
 * Gray level of a colour, 0 (black) to 255 (white), weighted by how bright each channel looks.
 */
public class ColorGrayUtils {

    public static float getGray(int color) {
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f;
    }
}
