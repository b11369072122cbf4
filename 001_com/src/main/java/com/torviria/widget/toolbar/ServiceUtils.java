package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.ColorUtils2;

/**
 * Loads the toolbar's menu and navigation icons. With {@code mutate} the drawable is a copy of
 * its own, so tinting one icon leaves the other users of the same resource alone.
 */
public class ServiceUtils {
    private static final ServiceUtils INSTANCE = new ServiceUtils();

    public static ServiceUtils getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId, boolean mutate) {
        if (context == null || resId == 0) {
            return null;
        }
        Drawable drawable = ColorUtils2.getDrawable(context, resId);
        return drawable != null && mutate ? drawable.mutate() : drawable;
    }

    public Drawable loadIcon(Context context, int resId, boolean mutate) {
        return getDrawable(context, resId, mutate);
    }

    public Drawable loadDrawable(Context context, int resId) {
        return getDrawable(context, resId, false);
    }
}
