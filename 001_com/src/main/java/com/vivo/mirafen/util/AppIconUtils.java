package com.vivo.mirafen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vivo.mirafen.basemodules.util.DualInstanceUtils;

/**
 * Icons and labels of an app's twin copy (the second instance the phone can run of some apps).
 */
public final class AppIconUtils {
    private AppIconUtils() {
    }

    /** Whether the app has a twin copy set up, and so a twin icon of its own. */
    public static boolean hasIcon(Context context, String packageName) {
        return DualInstanceUtils.isPackageCloned(context, packageName);
    }

    /** The twin copy's icon: the app's icon with the twin badge drawn on. */
    public static Drawable createIconDrawable(Bitmap icon, Context context, String packageName) {
        Bitmap badged = DualInstanceUtils.createCloneBitmap(icon, context);
        return new BitmapDrawable(context.getResources(), badged != null ? badged : icon);
    }

    /** The twin copy's label; null when the app can't be found. */
    public static String getLabel(ApplicationInfo info, Context context) {
        if (info == null) {
            return null;
        }
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return DualInstanceUtils.getBadgedLabel(label.toString(), context);
    }
}
