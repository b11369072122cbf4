/*
 * Plain holder of display settings for a refresh event: a mode flag, colors stored as ints, a
 * brightness flag, a foreground inversion mode and a monochrome flag, set and read through
 * accessors with no checks.
 */
package com.norsabex.flightsdk.event.data;

import androidx.annotation.Keep;

@Keep
public class JiJianMode {
    /**
     * true开启业务自己极简模式
     * false只修改24个字段
     */
    private boolean isJiJianMode;

    /**
     * 前景色(包含状态锁屏和桌面的主题色)
     */
    private int foreColor;

    /**
     * 背景色
     */
    private int backColor;

    /**
     * 是否是亮色背景
     */
    private boolean isBackColorBright;

    private int mainColor;

    /**
     * 前景色是否需要反转
     * 0：不反转
     * 1：反转
     */
    private int mode;

    /**
     * 是否是单色模式
     * 不单独设置范围色：特殊色=普通色
     * 如范围色：30min限值的文字颜色为橙色35°C（50min达限值颜色为红色），
     * 在极简模式下，文字单独变为白色，范围色特殊化
     */
    private boolean isMonoStyle;

    public boolean isJiJianMode() {
        return isJiJianMode;
    }

    public int getForeColor() {
        return foreColor;
    }

    public int getBackColor() {
        return backColor;
    }

    public boolean isBackColorBright() {
        return isBackColorBright;
    }

    public int getMainColor() {
        return mainColor;
    }

    /**
     * Returns whatever was set; the 0 and 1 values documented on the field are not enforced, so
     * any int passes through.
     */
    public int getMode() {
        return mode;
    }

    public boolean isMonoStyle() {
        return isMonoStyle;
    }

    /**
     * Boolean setters drop the is prefix of their fields, so setJiJianMode writes isJiJianMode and
     * setMonoStyle writes isMonoStyle.
     */
    public void setJiJianMode(boolean jiJianMode) {
        isJiJianMode = jiJianMode;
    }

    public void setForeColor(int foreColor) {
        this.foreColor = foreColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBackColorBright(boolean backColorBright) {
        isBackColorBright = backColorBright;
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
