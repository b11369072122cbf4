/*
 * Captures a bitmap of the wallpaper or display by calling hidden system interfaces through
 * reflection, with a different route chosen by SDK level. captureWallpaper takes display 0 at half
 * its size and hands it to captureDisplay. That method tries one route per SDK band and, on API 31
 * to 33, a second signature after the first fails. Any failure is logged and gives null rather
 * than an exception. The last method exposes only the window-manager route, with no version check.
 */
package com.vivo.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.view.Display;

import app.log.AppLog;

import com.vivo.mirafen.utils.common.ReflectUtils2;

import java.lang.reflect.Method;

public class WallpaperScreenshotHelper {

    public static Bitmap captureWallpaper(Context context) {
        AppLog.debugLegacy("WallpaperScreenShotHelper", "start screenshot");
        // The string "display" is the value of Context.DISPLAY_SERVICE, so this reads the default
        // display.
        Display display = ((DisplayManager) context.getApplicationContext().getSystemService("display")).getDisplay(0);
        Rect rect = new Rect();
        int width = display.getWidth();
        int height = display.getHeight();
        int minLayer = 0;
        int maxLayer = 30999;
        String[] strArr = {"com.android.systemui.ImageWallpaper", "com.vivo.livewallpaper.monster.MonsterWallpaperService", "com.vivo.livewallpaper.Streamer.LiveWallpaperService", "com.vivo.livewallpaper.GoldenBeach.LiveWallpaperService", "com.vivo.livewallpaper.glaze.LiveWallpaperService", "com.vivo.livewallpaper.parallelworld.LiveWallpaperService", "com.vivo.livewallpaper.behavior.LiveWallpaperService", "com.vivo.livewallpaper.LightSpeed.LiveWallpaperService", "com.vivo.deformer.light.LightPaperService", "com.vivo.livewallpaper.behavioriqoo.LiveWallpaperService", "com.vivo.livewallpaper.behaviorcity.LiveWallpaperService", "com.vivo.livewallpaper.behaviormountain.LiveWallpaperService", "com.vivo.livewallpaper.behaviorskylight.LiveWallpaperService", "com.vivo.deformer.OriginalPaperService"};
        // Half width and half height are passed, for example 1080x2400 becomes 540x1200. The
        // display rotation goes in as side, and the name array goes in as excl.
        return captureDisplay(display, 0, rect, width / 2, height / 2, minLayer, maxLayer, false, display.getRotation(), true, strArr);
    }

    // 按系统版本选用不同的截屏接口
    public static Bitmap captureDisplay(Display display, int dispId, Rect rect, int w, int h, int minLayer, int maxLayer, boolean ss, int side, boolean is, String[] excl) {
        int currentApi = Build.VERSION.SDK_INT;
        AppLog.debugLegacy("WallpaperScreenShotHelper", "build sdk int = " + currentApi);

        // On API 34 and above only the window manager's screenshotWallpaper is tried. A null
        // result or an exception falls through to the final null; no older route is tried.
        if (currentApi >= 34) {
            try {
                AppLog.debugLegacy("WallpaperScreenShotHelper", "invoke WindowMangerService#ScreenshotWallpaper");
                Object wmService = ReflectUtils2.getWindowManagerService();
                Object bitmap = ReflectUtils2.callObjectMethod(wmService, "screenshotWallpaper", null);
                if (null != bitmap) {
                    return (Bitmap) bitmap;
                }

                AppLog.info("WallpaperScreenShotHelper", "invoke screenshot wallpaper get null");
            } catch (Exception e) {
                AppLog.error("WallpaperScreenShotHelper", "invoke windowmanagerservice screenshotWallpaper error: " + e);
            }
        } else if (currentApi > 30) {
            try {
                AppLog.debugLegacy("WallpaperScreenShotHelper", "nativeScreenshot: android 12 new");
                // The half-second wait happens only off the main thread, so a main-thread caller
                // is never blocked by it.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    Thread.sleep(500);
                }
                Class<?> c = Class.forName("android.view.SurfaceControl");
                Class<?> d = Class.forName("android.view.Display");
                Object address = ReflectUtils2.callNoArgMethod(d, display, "getAddress");

                Object physicalId = ReflectUtils2.callObjectMethod(address, "getPhysicalDisplayId", null);

                // The display token comes from the physical display id that Display.getAddress
                // reports. A null token ends the attempt with null and skips the fallback.
                Object displayToken = ReflectUtils2.callStaticObjectMethod(c, "getPhysicalDisplayToken", new Class[]{long.class}, new Object[]{physicalId});
                if (displayToken == null) {
                    AppLog.debugLegacy("WallpaperScreenShotHelper", "screenShot displayToken is null");
                    return null;
                }
                // The five-argument captureDisplay overload is tried first. If it throws, or is
                // absent, the catch block retries the four-argument overload with a longer list of
                // layer names. The excl parameter is not used on this path.
                Method captureDisplay = c.getDeclaredMethod("captureDisplay", IBinder.class, int.class, int.class, String[].class, boolean.class);
                captureDisplay.setAccessible(true);
                // Doubling w and h restores the full size from captureWallpaper's halves, for
                // example 540x1200 back to 1080x2400.
                return (Bitmap) captureDisplay.invoke(null, displayToken, w * 2, h * 2, new String[]{"Wallpaper BBQ wrapper"}, true);
            } catch (Exception e) {
                AppLog.debugLegacy("WallpaperScreenShotHelper", "nativeScreenshot: e = " + e);
                try {
                    AppLog.debugLegacy("WallpaperScreenShotHelper", "nativeScreenshot: android 12");
                    Class<?> c = Class.forName("android.view.SurfaceControl");
                    Class<?> d = Class.forName("android.view.Display");
                    Object address = ReflectUtils2.callNoArgMethod(d, display, "getAddress");

                    Object physicalId = ReflectUtils2.callObjectMethod(address, "getPhysicalDisplayId", null);

                    Object displayToken = ReflectUtils2.callStaticObjectMethod(c, "getPhysicalDisplayToken", new Class[]{long.class}, new Object[]{physicalId});
                    if (displayToken == null) {
                        AppLog.debugLegacy("WallpaperScreenShotHelper", "screenShot displayToken is null");
                        return null;
                    }
                    Method captureDisplay = c.getDeclaredMethod("captureDisplay", IBinder.class, int.class, int.class, String[].class);
                    captureDisplay.setAccessible(true);
                    return (Bitmap) captureDisplay.invoke(null, displayToken, w * 2, h * 2, new String[]{"wrapper", "com.evmerel.launcher2/com.evmerel.launcher2.Launcher", "SideSlideGestureBar-Bottom", "NavigationBar0", "NotificationShade", "StatusBar", "ScreenDecorOverlay", "ScreenDecorOverlayBottom",
                            "bbq-wrapper", "MiraFen", "MoodCubePanel", "FloatingBallEdgeView", "Toast", "FloatingBallDragView", "SuperCard", "VivoUsbDialog"});
                } catch (Exception e1) {
                    AppLog.debugLegacy("WallpaperScreenShotHelper", "nativeScreenshot: e1 = " + e1);
                }
            }

        } else if (currentApi >= 29) {
            AppLog.debugLegacy("WallpaperScreenShotHelper", "nativeScreenshot: andoird 10");
            try {
                Class<?> c = Class.forName("android.view.SurfaceControl");
                // On API 29 and 30 every captureDisplay argument except dispId reaches
                // SurfaceControl.screenshot unchanged, including excl.
                Method screenshot = c.getDeclaredMethod("screenshot", Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class, boolean.class, String[].class);
                screenshot.setAccessible(true);
                AppLog.debugLegacy("WallpaperScreenShotHelper", "invoke screenshot");
                Bitmap bp = (Bitmap) screenshot.invoke(null, rect, w, h, minLayer, maxLayer, ss, side, is, excl);
                return bp;
            } catch (Exception e) {
                AppLog.error("WallpaperScreenShotHelper", "Error in SurfaceControl.screenshot:" + e);
            }
        } else {
            int rot = side;
            // Below API 29 rotation 1 and 3 are swapped and the rect is transposed. For example,
            // left 10, top 20, right 110, bottom 220 becomes left 20, top 10, right 220, bottom
            // 110. The empty rect from captureWallpaper stays empty.
            if (side == 1 || side == 3) {
                rot = side == 1 ? 3 : 1;
                int temp = rect.top;
                rect.top = rect.left;
                rect.left = temp;
                temp = rect.right;
                rect.right = rect.bottom;
                rect.bottom = temp;
            }

            try {
                Class<?> c = Class.forName("android.view.SurfaceControl");
                Method getInternalDisplayToken = null;
                getInternalDisplayToken = c.getDeclaredMethod("getBuiltInDisplay", int.class);
                // The built-in display token is looked up by dispId, which is 0 when called from
                // captureWallpaper.
                IBinder displayToken = (IBinder) getInternalDisplayToken.invoke(null, dispId);
                Method screenshotInternal = c.getDeclaredMethod("nativeScreenshot", IBinder.class, Rect.class, int.class, int.class, int.class, int.class, boolean.class, boolean.class, int.class, String.class);
                screenshotInternal.setAccessible(true);
                // Only the first excl entry is passed. An empty array throws here, and the catch
                // turns that into a null result.
                return (Bitmap) screenshotInternal.invoke(null, displayToken, rect, w, h, minLayer, maxLayer, false, ss, rot, excl[0]);
            } catch (Exception e) {
                AppLog.error("WallpaperScreenShotHelper", "Error in SurfaceControl.nativeScreenshot:" + e);
            }

        }

        // This is reached when the chosen route threw, returned nothing or found no token, so
        // callers must handle null.
        return null;
    }

    /**
     * This repeats the API 34 route on any SDK level. An exception or a null from the service
     * gives null.
     */
    public static Bitmap captureWallpaperFromWindowManager() {
        try {
            AppLog.debugLegacy("WallpaperScreenShotHelper", "invoke WindowMangerService#ScreenshotWallpaper");
            Object wmService = ReflectUtils2.getWindowManagerService();
            Object bitmap = ReflectUtils2.callObjectMethod(wmService, "screenshotWallpaper", null);
            if (null != bitmap) {
                return (Bitmap) bitmap;
            }

            AppLog.info("WallpaperScreenShotHelper", "invoke screenshot wallpaper get null");
        } catch (Exception e) {
            AppLog.error("WallpaperScreenShotHelper", "invoke windowmanagerservice screenshotWallpaper error: " + e);
        }
        return null;
    }
}
