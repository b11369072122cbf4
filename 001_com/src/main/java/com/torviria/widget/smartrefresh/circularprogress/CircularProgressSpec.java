/*
 * Collects the dimensions and colors of the circular progress indicator from resources at
 * construction, choosing the vos7 dimension variants whenever CanvasUtils.isVos7() is true. The
 * fields are public and mutable: the drawable reads indicatorColor on each draw, and the view can
 * overwrite both colors later.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.smartrefresh.R;

public class CircularProgressSpec {
    public int indicatorInset; // 圆环厚度
    public int size; // 圆环的尺寸
    public int offset;
    public int inset;
    public int direction;
    public int indicatorColor;
    public int trackColor;

    protected CircularProgressSpec(
            Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        // indicatorInset holds the track thickness; the value from getIndicatorInset goes to inset
        // instead.
        indicatorInset = getTrackThickness(context);
        // For a thickness of 4 px this is min(0, 2) = 0; any thickness of -1 or more yields 0.
        offset = Math.min(0, indicatorInset / 2); // 注意，目前这里限制了offset <= 0
        inset = getIndicatorInset(context);
        size = getIndicatorSize(context);
        indicatorColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_indicator_color);
        trackColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_thickness_color);
        // Direction is fixed to clockwise, the only direction constant VCircularProgress defines.
        direction = VCircularProgress.INDICATOR_DIRECTION_CLOCKWISE;
    }

    /**
     * Sizes come from getDimensionPixelSize, which converts the dimension to a whole pixel count.
     */
    private int getIndicatorInset(Context context) {
        if (CanvasUtils.isVos7()){
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_indicator_inset_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_indicator_inset);
    }

    private int getIndicatorSize(Context context) {
        if (CanvasUtils.isVos7()){
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size);
    }

    private int getTrackThickness(Context context) {
        if (CanvasUtils.isVos7()){
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness);
    }
}
