package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its method signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not even load.
 * An empty class of that name lets the shadow's methods resolve; nothing creates one.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
