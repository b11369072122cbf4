package com.vivo.mirafen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppUtils2;

/**
 * Bitmaps of app icons.
 */
public final class ImageUtils {
    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /**
     * The icon of the app whose package file stands at iconPath (an app's source dir). No cached
     * copy is kept or read: cachePath and material name no cache here; null when the file holds no
     * readable app.
     */
    public static Bitmap loadBitmap(Context context, String iconPath, String cachePath, String material, boolean scale) {
        if (context == null || TextUtils.isEmpty(iconPath)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(iconPath, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = iconPath;
            app.publicSourceDir = iconPath;
            return toBitmap(app.loadIcon(context.getPackageManager()));
        } catch (Exception e) {
            LogUtils.e(TAG, "loadBitmap fail: " + iconPath, e);
            return null;
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A quick function icon as the icons are shown: redrawn in the system's app icon style when
     * redraw is set, else (or when the system draws nothing) a bitmap of the drawable as it is.
     */
    public static Drawable processIcon(Context context, Drawable drawable, boolean redraw) {
        if (drawable == null) {
            return null;
        }
        Drawable processed = redraw ? AppUtils2.getProcessedAppIconFromDrawable(context, drawable, false, false) : null;
        if (processed instanceof BitmapDrawable) {
            return processed;
        }
        return new BitmapDrawable(context.getResources(), toBitmap(drawable));
    }

    /** An app's icon, given by its package's launcher, in the style of the quick function icons. */
    public static Drawable applyAppIconStyle(Context context, Drawable icon, String packageName, boolean redraw) {
        return processIcon(context, icon, redraw);
    }
}
