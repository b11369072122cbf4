package com.vivo.blur;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import java.lang.reflect.Method;

import app.log.AppLog;

/**
 * Wallpaper queries used by the blur handlers: validity of captured bitmaps, the system wallpaper
 * bitmap, the wallpaper type and the grey values that pick the blur tint. Multi-screen wallpaper
 * queries are ROM members of WallpaperManager; where the framework lacks them they answer
 * "unsupported" / null.
 */
public class WallpaperUtils {
    private static final String TAG = "WallpaperUtils";

    /** A bitmap is usable when it exists, is not recycled and has a size. */
    public static boolean isWallpaperValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** The current wallpaper as a bitmap, or null when it cannot be read. */
    public static Bitmap getLiveWallpaperBitmap(WallpaperManager wallpaperManager) {
        if (wallpaperManager == null) {
            return null;
        }
        try {
            Drawable drawable = wallpaperManager.getDrawable();
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                return isWallpaperValid(bitmap) ? bitmap : null;
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            AppLog.error(TAG, "getLiveWallpaperBitmap failed: " + e);
            return null;
        }
    }

    public static boolean isMultiWallpaperSupported() {
        return Boolean.TRUE.equals(invokeRom("isMultiWallpaperSupported"));
    }

    public static boolean isSupportMultiServiceWallpaper() {
        return Boolean.TRUE.equals(invokeRom("isSupportMultiServiceWallpaper"));
    }

    public static int getWallpaperScreenType() {
        Object type = invokeRom("getWallpaperScreenType");
        return type instanceof Integer ? (Integer) type : 0;
    }

    public static WallpaperInfo getWallpaperInfoByScreenType(int screenType) {
        Object info = invokeRom("getWallpaperInfoByScreenType", screenType);
        return info instanceof WallpaperInfo ? (WallpaperInfo) info : null;
    }

    public static String getComponentNameByScreenType(int screenType) {
        return componentString(invokeRom("getComponentNameByScreenType", screenType));
    }

    /** Live wallpaper info for the given wallpaper (1 system, 2 lock/secondary), or null. */
    public static WallpaperInfo getWallpaperInfo(int which) {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(AppContextProvider.getContext());
            if (Build.VERSION.SDK_INT >= 34) {
                return wm.getWallpaperInfo(which);
            }
            return wm.getWallpaperInfo();
        } catch (Throwable e) {
            AppLog.error(TAG, "getWallpaperInfo failed: " + e);
            return null;
        }
    }

    /** Flattened component of the wallpaper service for which, from the ROM when it tells. */
    public static String getWallpaperComponent(int which) {
        Object component = invokeRom("getWallpaperComponent", which);
        if (component != null) {
            return componentString(component);
        }
        WallpaperInfo info = getWallpaperInfo(which);
        return info == null ? null : info.getComponent().flattenToShortString();
    }

    /** True when a live wallpaper service is set. */
    public static boolean isLiveWallpaper(Context context) {
        try {
            return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
        } catch (Throwable e) {
            AppLog.error(TAG, "isLiveWallpaper failed: " + e);
            return false;
        }
    }

    public static boolean isInteractiveWallpaper(Context context) {
        return Boolean.TRUE.equals(invokeRom("isInteractiveWallpaper"));
    }

    /**
     * Average grey (0..255) of the part of the wallpaper shown on a screen of shortSide x longSide.
     * A static wallpaper may be wider than the screen: then only its centre screen-wide part counts;
     * a live wallpaper is taken whole.
     */
    public static int getScaledGrayValue(Bitmap bitmap, int shortSide, int longSide, boolean isLive) {
        if (!isWallpaperValid(bitmap)) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0;
        int right = width;
        if (!isLive && shortSide > 0 && longSide > 0) {
            int shownWidth = Math.min(width, Math.round(height * (float) shortSide / longSide));
            left = (width - shownWidth) / 2;
            right = left + shownWidth;
        }
        return averageGrey(bitmap, left, 0, right, height);
    }

    /**
     * Average grey (0..255) of the top band of the wallpaper, the band being topHeight pixels of a
     * shortSide-wide screen scaled to the bitmap.
     */
    public static int getWallpaperGreyValue(Bitmap bitmap, int topHeight, int shortSide, int longSide) {
        if (!isWallpaperValid(bitmap)) {
            return 0;
        }
        int height = bitmap.getHeight();
        int band = shortSide > 0 ? Math.round(topHeight * (float) bitmap.getWidth() / shortSide) : topHeight;
        band = Math.max(1, Math.min(height, band));
        return averageGrey(bitmap, 0, 0, bitmap.getWidth(), band);
    }

    private static int averageGrey(Bitmap bitmap, int left, int top, int right, int bottom) {
        int stepX = Math.max(1, (right - left) / 64);
        int stepY = Math.max(1, (bottom - top) / 64);
        long sum = 0;
        int count = 0;
        for (int y = top; y < bottom; y += stepY) {
            for (int x = left; x < right; x += stepX) {
                int c = bitmap.getPixel(x, y);
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    private static String componentString(Object component) {
        if (component instanceof ComponentName) {
            return ((ComponentName) component).flattenToShortString();
        }
        return component == null ? null : component.toString();
    }

    /** Calls a ROM-only WallpaperManager member; null when the framework has none. */
    private static Object invokeRom(String name, Object... args) {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(AppContextProvider.getContext());
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
            }
            Method method = WallpaperManager.class.getMethod(name, types);
            return method.invoke(wm, args);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Throwable e) {
            AppLog.error(TAG, name + " failed: " + e);
            return null;
        }
    }
}
