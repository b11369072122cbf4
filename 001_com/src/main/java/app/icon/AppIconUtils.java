/*
 * Turns an app icon drawable into a redrawn bitmap drawable, with or without a border, and offers
 * PNG encoding and quiet-closing helpers. getProcessedAppIcon checks its input and swaps an
 * Activity for the application context. On API 29 and up it first tries a redraw manager reached
 * by reflection, and any exception there drops to redrawIconFallback. The fallback uses ImageUtil
 * and calls its bordered two-argument method by reflection only when the theme is enabled. Both
 * paths wrap the resulting bitmap in a BitmapDrawable, or return null when no bitmap was made.
 */
package app.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.vivo.content.ImageUtil;
import com.vivo.mirafen.util.CommonUtils;

import app.log4.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;

public class AppIconUtils {

    /**
     * Compresses the whole bitmap into memory first, so recycling afterwards does not affect the
     * returned bytes. When recycle is true the caller must not use the bitmap again.
     */
    public static byte[] toPngBytes(Bitmap iconBitmap,boolean recycle){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if(recycle){
            iconBitmap.recycle();
        }
        byte[] pngBuff = stream.toByteArray();
        // closeQuietly swallows only IOException, so this outer catch also absorbs any unchecked
        // exception thrown by close.
        try {
            closeQuietly(stream);
        }catch (Exception ce){
        }
        return pngBuff;
    }

    /**
     * A null argument is skipped, and an IOException from close is dropped, which lets callers use
     * it in finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }
    /**
     * Returns null when the context or the icon is null. hasBorder is passed on to whichever
     * redraw path runs.
     */
    public static Drawable getProcessedAppIcon(Context context, Drawable srcIcon, boolean hasBorder) {
        LogUtil2.debug("AppUtils","getProcessedAppIcon, addBorder: "+hasBorder);
        if (context == null || null == srcIcon) {
            LogUtil2.error("AppUtils","context is null or empty srcIcon");
            return null;
        }
        // Any Activity is replaced by its application context before it reaches either redraw
        // path; other contexts pass through unchanged.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        // API level 29 (Q) and above take the reflective manager path; older releases go straight
        // to the ImageUtil fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return redrawIconViaVivoManager(context, srcIcon, null, hasBorder);
        } else {
            return redrawIconFallback(context, srcIcon, hasBorder);
        }
    }

    /**
     * Looks up the manager class, its getInstance(Context) and its createIconBitmap(Context,
     * Drawable, String, String, boolean) by name, passing null for both strings. Any exception,
     * including a missing class or method or a result that fails the Bitmap cast, falls back to
     * redrawIconFallback. A null result from the manager, however, returns null without trying the
     * fallback.
     */
    private static Drawable redrawIconViaVivoManager(Context context, Drawable srcDrawable, String pkgName, boolean hasBorder) {
        Bitmap bitmap = null;
        try {
            Class<?> redrawManager = Class.forName("com.vivo.content.IconRedrawManger");
            Method getInstance = redrawManager.getMethod("getInstance", new Class[]{Context.class});
            getInstance.setAccessible(true);
            Object redrawManagerInstance = getInstance.invoke(null, context);
            Method createRedrawIconBitmap = redrawManager
                    .getMethod("createIconBitmap", new Class[]{Context.class, Drawable.class, String.class, String.class, boolean.class});
            createRedrawIconBitmap.setAccessible(true);
            Object processedBitmap = createRedrawIconBitmap.invoke(redrawManagerInstance, context, srcDrawable, pkgName, null, hasBorder);
            if (processedBitmap != null) {
                bitmap = (Bitmap) processedBitmap;
            }
        } catch (Exception e) {
            LogUtil2.debugWithThrowable("AppUtils","processIcon fail", e);
            return redrawIconFallback(context, srcDrawable, hasBorder);
        }
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    /**
     * Returns null for a null drawable. With the theme enabled, the two-argument
     * createRedrawIconBitmap is found by reflection so that the border flag is passed. If that
     * call throws, or the theme is off, the one-argument version runs and hasBorder is ignored.
     */
    private static Drawable redrawIconFallback(Context context, Drawable drawable, boolean hasBorder) {
        Bitmap bitmap;
        if (drawable == null) {
            return null;
        }
        ImageUtil imageUtil = ImageUtil.getInstance(context);
        if (CommonUtils.isThemeEnabled(context)) {
            try {
                Method method = ImageUtil.class.getMethod("createRedrawIconBitmap", new Class[]{Drawable.class, boolean.class});
                if (method != null) {
                    bitmap = (Bitmap) method.invoke(imageUtil, drawable, hasBorder);
                } else {
                    bitmap = null;
                }
            } catch (Exception e) {
                LogUtil2.errorWithThrowable("AppUtils","process applet  icon fail ", e);
                bitmap = imageUtil.createRedrawIconBitmap(drawable);
            }

        } else {
            bitmap = imageUtil.createRedrawIconBitmap(drawable);
        }
        Drawable bitmapDrawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        return bitmapDrawable;
    }
}
