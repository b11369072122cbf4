package util;

import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of views by clipping them to a rounded outline.
 */
public class ViewRadiusUtils {

    /**
     * Rounds the corners of the view's background: radii holds x/y pairs in pixels for the
     * top-left, top-right, bottom-right and bottom-left corners. A plain colour background becomes
     * a rounded shape of that colour; a shape background keeps its fill.
     */
    public static void setCornerRadii(View view, float[] radii) {
        if (view == null || radii == null || radii.length != 8) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background.mutate();
            shape.setCornerRadii(radii);
        } else if (background instanceof ColorDrawable) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(((ColorDrawable) background).getColor());
            shape.setCornerRadii(radii);
            view.setBackground(shape);
        }
    }

    /** Sets the drawable as the view's background and clips the view to corners of radiusDp. */
    public static void setRoundBackground(View view, float radiusDp, int backgroundRes) {
        if (view == null) {
            return;
        }
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        setCornerRadius(view, radiusDp);
    }

    /** Clips the view to a rounded rectangle; the radius is in dp. */
    public static void setCornerRadius(View view, float radiusDp) {
        if (view == null) {
            return;
        }
        final float radiusPx = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }

    /** Same as setCornerRadius: clips the view to corners of radiusDp. */
    public static void setRoundCorner(View view, float radiusDp) {
        setCornerRadius(view, radiusDp);
    }

    /** Same as setCornerRadius: clips the view to corners of radiusDp. */
    public static void setRadius(View view, float radiusDp) {
        setCornerRadius(view, radiusDp);
    }

    /** Colour of a tab indicator drawn in color: the colour itself, or at 30% alpha when dimmed. */
    public static int getIndicatorColor(int color, boolean dimmed) {
        return dimmed ? (color & 0x00FFFFFF) | 0x4D000000 : color;
    }
}
