/*
 * Mutable holder for one button's label, colors, VIP flag and icon.
 */
package com.vivo.video.vp.statebtn;

public class StateBtnItem {
    public String text;
    public Integer activeColor;
    public Integer inactiveColor;
    public Boolean vip;
    public Integer iconResId;
}
