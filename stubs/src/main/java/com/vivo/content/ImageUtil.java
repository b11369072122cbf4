// Stand-in for the vivo ROM framework's icon helper (com.vivo.content.ImageUtil; not in android-all, no registry
// serves it): the ROM's theme redraw is absent, so an icon is drawn as it is into a square bitmap of the launcher's
// icon size (the drawable's own size when it has one), with or without the border flag.
package com.vivo.content;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ImageUtil {
    private static volatile ImageUtil sInstance;
    private final int iconSize;

    private ImageUtil(Context context) {
        int size = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) size = am.getLauncherLargeIconSize();
        } catch (Exception ignored) {
        }
        iconSize = size > 0 ? size : 192;
    }

    public static ImageUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImageUtil.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sInstance = new ImageUtil(app);
                }
            }
        }
        return sInstance;
    }

    /** Null for a null drawable. */
    public Bitmap createRedrawIconBitmap(Drawable drawable) { return createRedrawIconBitmap(drawable, false); }

    public Bitmap createRedrawIconBitmap(Drawable drawable, boolean hasBorder) {
        if (drawable == null) return null;
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : iconSize;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : iconSize;
        int size = Math.max(w, h);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect old = new Rect(drawable.getBounds());
        int left = (size - w) / 2, top = (size - h) / 2;
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }
}
