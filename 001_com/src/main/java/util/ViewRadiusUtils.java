package util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of views by clipping them to a rounded outline.
 */
public class ViewRadiusUtils {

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
}
