/*
 * Holds a mutable x and y float pair and prints it as TextMostPosition{x=..., y=...}; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

@Keep
public class TextMostPosition {
    public float x;
    public float y;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TextMostPosition{x=");
        stringBuilder.append(this.x);
        stringBuilder.append(", y=");
        stringBuilder.append(this.y);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
