/*
 * Plain holder for an int mode, three color ints and three flags. @Keep stops code shrinking from
 * removing or renaming its members. RefreshEventData carries one in its jiJianMode field.
 */
package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

@Keep
public class JiJianMode {

    private int mode;
    /**
     * Colors are stored as raw ints with no conversion, so whatever packing the producer uses
     * passes through unchanged.
     */
    private int backColor;
    private int mainColor;
    private int foreColor;
    /**
     * The boolean fields carry an is prefix, so the setters take unprefixed parameters and assign
     * without this.
     */
    private boolean isMonoStyle;
    private boolean isBackColorBright;
    private boolean isJiJianMode;

    public int getBackColor() {
        return backColor;
    }

    public int getForeColor() {
        return foreColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public int getMode() {
        return mode;
    }

    public boolean isBackColorBright() {
        return isBackColorBright;
    }

    public boolean isJiJianMode() {
        return isJiJianMode;
    }

    public boolean isMonoStyle() {
        return isMonoStyle;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBackColorBright(boolean backColorBright) {
        isBackColorBright = backColorBright;
    }

    public void setForeColor(int foreColor) {
        this.foreColor = foreColor;
    }

    public void setJiJianMode(boolean jiJianMode) {
        isJiJianMode = jiJianMode;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMonoStyle(boolean monoStyle) {
        isMonoStyle = monoStyle;
    }
}
