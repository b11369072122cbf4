package com.quadedor.vv.ad.feedback;

/**
 * One entry of the ad "more" bubble: its id, title and day/night icons.
 */
public class MoreItem {
    public final int id;
    public final int titleRes;
    public final int iconRes;
    public final int nightIconRes;

    public MoreItem(int id, int titleRes, int iconRes, int nightIconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.nightIconRes = nightIconRes;
    }
}
