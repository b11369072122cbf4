/*
 * Draws a placeholder fill whose corner shape is fixed at construction by a type constant. Its
 * colour is picked at draw time and reapplied only when the night bits of the context's uiMode
 * change.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.R;

public class NewsDefaultDrawable extends GradientDrawable {
    public static final int TYPE_DEFAULT_DRAWABLE = 0;
    public static final int TYPE_LEFT_DEFAULT_DRAWABLE = 1;
    public static final int TYPE_RIGHT_DEFAULT_DRAWABLE = 2;
    public static final int TYPE_MIDDLE_DEFAULT_DRAWABLE = 3;

    private Context mContext;
    private int mType;
    private float[] mRadii = new float[8];
    private int mRadius = 0;

    /**
     * -1 never equals a masked uiMode value, so the first draw always sets the colour.
     */
    private int uiModeNight = -1;

    public NewsDefaultDrawable(Context context) {
        this(context, TYPE_DEFAULT_DRAWABLE);
    }

    public NewsDefaultDrawable(Context context, int type) {
        mContext = context;
        mType = type;
        mRadius = BaseUtils.dpToPx(context, 6.0F);

        // Radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left. The
        // left type rounds the first and last corners, the right type the middle two, and the
        // middle type none. Any other type value, including 0, rounds all four corners by the 6dp
        // radius.
        switch(mType) {
            case TYPE_LEFT_DEFAULT_DRAWABLE:
                mRadii[0] = mRadii[1] = mRadius;
                mRadii[2] = mRadii[3] = 0;
                mRadii[4] = mRadii[5] = 0;
                mRadii[6] = mRadii[7] = mRadius;
                setCornerRadii(mRadii);
                break;
            case TYPE_RIGHT_DEFAULT_DRAWABLE:
                mRadii[0] = mRadii[1] = 0;
                mRadii[2] = mRadii[3] = mRadius;
                mRadii[4] = mRadii[5] = mRadius;
                mRadii[6] = mRadii[7] = 0;
                setCornerRadii(mRadii);
                break;
            case TYPE_MIDDLE_DEFAULT_DRAWABLE:
                setCornerRadius(0);
                break;
            default:
                setCornerRadius(mRadius);
                break;
        }
    }

    private void updatePaint() {
        // getColor resolves against the context's current configuration, so re-reading it after a
        // night-mode switch picks up any night variant of the same resource. Which resource is
        // used depends only on isOsAtLeast15.
        int newModeNight = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (newModeNight != uiModeNight) {
            uiModeNight = newModeNight;
            if(SystemPropertyUtil2.isOsAtLeast15()){
                setColor(mContext.getColor(R.color.news_item_default_image_color_os_5));
            } else {
                setColor(mContext.getColor(R.color.news_item_default_image_color));
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        updatePaint();
        super.draw(canvas);
    }
}
