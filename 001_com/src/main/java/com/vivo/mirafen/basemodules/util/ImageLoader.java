/*
 * Caches icon and image bitmaps on disk in a DiskLruCache keyed by the MD5 hex of a URL or applet
 * id, downloads missing ones over HTTP and applies them to ImageViews. Public entry points hand
 * work to HeavyWorkerThread or to a two-thread download pool. Those background paths open the
 * cache on demand, read with getCachedBitmap and fill misses with cacheRemoteBitmap or
 * cacheIconBitmap. They then post the result to the view or publish an EventBus2 event. All state
 * is static and shared by every caller, including the lazily opened cache, its directory path and
 * a reused Paint for rounded corners.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.MiraFenDataManager;
import com.vivo.mirafen.utils.common.FileUtilsKt;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.event.AppletIconState;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.util3.IoUtils;
import cache.DiskLruCache;
import eventbus.EventBus2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static int cardCornerRadius;
    /**
     * Set only after the cache opens and never cleared; callers that see false call initDiskCache
     * once and give up if it is still false.
     */
    private static boolean diskCacheReady;
    private static ExecutorService downloadExecutor;
    private static volatile Paint roundPaint = null;
    /**
     * Corner radii in pixels; the static block overwrites cornerRadius and defaultCornerRadius
     * according to screen density.
     */
    private static int cornerRadius = 12;
    private static int defaultCornerRadius = 15;
    private static int quickServiceIconRadius = 30;
    /**
     * Set by initDiskCache; getCachedBitmap uses it to read entry files directly.
     */
    private static String cacheDirPath = null;
    /**
     * Opened once by initDiskCache; volatile so worker threads see the opened instance.
     */
    private static volatile DiskLruCache diskCache = null;

    static {
        // Density picks the radii (cornerRadius/defaultCornerRadius): 320 dpi gives 8/10, 640 dpi
        // gives 18/20, and 480 or any other density gives 12/15.
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (densityDpi != 320) {
            if (densityDpi != 480) {
                if (densityDpi != 640) {
                    cornerRadius = 12;
                    defaultCornerRadius = 15;
                } else {
                    cornerRadius = 18;
                    defaultCornerRadius = 20;
                }
            } else {
                cornerRadius = 12;
                defaultCornerRadius = 15;
            }
        } else {
            cornerRadius = 8;
            defaultCornerRadius = 10;
        }
        // At most two downloads from loadIconWithFallback and loadAndPostBitmap run at once;
        // further tasks wait in the pool's queue.
        downloadExecutor = Executors.newFixedThreadPool(2);
        cardCornerRadius = 10;
    }

    static boolean isDiskCacheReady() {
        return diskCacheReady;
    }

    /**
     * Downloads url into the cache and returns false when the download fails.
     */
    static boolean cacheBitmap(String url) {
        return cacheRemoteBitmap(url);
    }

    /**
     * Runs an ImageLoadTask on HeavyWorkerThread, so the cache key comes from the applet name
     * rather than from a URL.
     */
    public static void loadCardIcon(String appletName, ImageView imageView, Context context) {
        if (TextUtils.isEmpty(appletName) || imageView == null) {
            AppLog.error("MiraFen.ImageLoader", "invalid params, appletName: " + appletName + ", imageView: " + imageView);
            return;
        }
        HeavyWorkerThread.getInstance().execute(new ImageLoadTask(context, appletName, imageView));
    }

    public static void loadIconWithFallback(final String url, final ImageView imageView, final Context context) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            AppLog.error("MiraFen.ImageLoader", "invalid params, appletName: " + url + ", imageView: " + imageView);
        } else {
            downloadExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    ImageLoader.loadIconInBackground(context, url, imageView);
                }
            });
        }
    }

    /**
     * On a miss it downloads and then reads the cache again, so a failed download leaves the view
     * unchanged.
     */
    private static void loadIconInBackground(final Context context, final String url, final ImageView imageView) {
        if (!isDiskCacheReady()) {
            initDiskCache(context);
        }
        if (!isDiskCacheReady()) {
            return;
        }
        final Bitmap cachedBitmap = getCachedBitmap(url);
        if (cachedBitmap != null) {
            imageView.post(new Runnable() {
                @Override
                public final void run() {
                    imageView.setImageBitmap(cachedBitmap);
                }
            });
            return;
        }
        // The result is ignored; the second lookup alone decides whether anything is shown.
        cacheBitmap(url);
        final Bitmap cachedBitmap2 = getCachedBitmap(url);
        imageView.post(new Runnable() {
            @Override
            public final void run() {
                if (cachedBitmap2 != null) {
                    imageView.setImageBitmap(cachedBitmap2);
                }
            }
        });
    }

    /**
     * Queues the work on HeavyWorkerThread; parameter checks happen there, not on the caller's
     * thread.
     */
    public static void applyImageUpdate(final Context context, final String url, final ImageView imageView, final long itemId, final boolean downloadIfMissing, final int imageType, final int iconStyle) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ImageLoader.applyImageUpdateInBackground(context, url, imageView, itemId, downloadIfMissing, imageType, iconStyle);
            }
        });
    }

    /**
     * A cache miss with downloadIfMissing hands the fetch to MiraFenDataManager rather than
     * downloading here. The view is only updated on a hit.
     */
    private static void applyImageUpdateInBackground(final Context context, final String url, final ImageView imageView, final long itemId, boolean downloadIfMissing, final int imageType, final int iconStyle) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            AppLog.error("MiraFen.ImageLoader", "invalid params, return, url: " + url);
            return;
        }
        if (!isDiskCacheReady()) {
            initDiskCache(context);
        }
        if (!isDiskCacheReady()) {
            return;
        }
        Bitmap cachedBitmap = getCachedBitmap(url);
        AppLog.debugLegacy("MiraFen.ImageLoader", "applyImageUpdate get cache bitmap, null ? " + (cachedBitmap == null) + ", key: " + toCacheKey(url));
        if (cachedBitmap == null && downloadIfMissing) {
            MiraFenDataManager.getMiraFenDataManager().startCacheImage(url, itemId, imageView, imageType);
        } else if (cachedBitmap != null) {
            // Styling runs on the worker thread; only setting the bitmap and the TRUE tag is
            // posted to the view.
            final Bitmap applyIconStyle = applyIconStyle(context, cachedBitmap, imageView, iconStyle);
            imageView.post(new Runnable() {
                @Override
                public final void run() {
                    AppLog.debugLegacy("MiraFen.ImageLoader", "set imageView tag true");
                    imageView.setImageBitmap(applyIconStyle);
                    imageView.setTag(Boolean.TRUE);
                }
            });
        }
    }

    /**
     * Writes each byte as two lowercase hex digits: & 0xff removes the sign so byte -1 gives ff,
     * and 0x0a gives "a", which is padded to "0a". A 16-byte MD5 digest becomes 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 0xff);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Opens an editor for the key, streams the download into value 0, then commits or aborts
     * depending on downloadInto. When edit returns null, nothing is written. diskCache must
     * already be open.
     */
    private static boolean cacheRemoteBitmap(String url) {
        AppLog.debugLegacy("MiraFen.ImageLoader", "start cache bitmap, url: " + url);
        boolean success = true;
        OutputStream outputStream = null;
        try {
            String cacheKey = toCacheKey(url);
            DiskLruCache.Editor editor = diskCache.edit(cacheKey);
            if (editor != null) {
                outputStream = editor.newOutputStream(0);
                // downloadInto closes its buffered stream, which flushes the bytes into the editor
                // stream before commit runs.
                if (downloadInto(url, outputStream)) {
                    editor.commit();
                } else {
                    success = false;
                    editor.abort();
                }
            }
            // Flushes the cache after every attempt, including when no editor was obtained.
            diskCache.flush();
        } catch (IOException e) {
            AppLog.errorWithThrowable("MiraFen.ImageLoader", "cache bitmap error", e);
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        return success;
    }

    /**
     * Writes an already decoded bitmap into the cache as PNG, a format that ignores the quality
     * value of 100. Errors are logged and swallowed, so the caller gets no result either way.
     */
    static void cacheIconBitmap(String url, Bitmap bitmap) {
        AppLog.debugLegacy("MiraFen.ImageLoader", "start cacheIconBitmap");
        OutputStream outputStream = null;
        try {
            try {
                String cacheKey = toCacheKey(url);
                DiskLruCache.Editor editor = diskCache.edit(cacheKey);
                if (editor != null && bitmap != null) {
                    outputStream = editor.newOutputStream(0);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    editor.commit();
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("MiraFen.ImageLoader", "cache icon bitmap error", e);
            }
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Queues the download on the two-thread pool; only url, itemId and imageView reach the
     * background step.
     */
    public static void loadAndPostBitmap(final String url, final long itemId, final int imageType, final ImageView imageView) {
        downloadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ImageLoader.loadAndPostBitmapInBackground(url, itemId, imageView);
            }
        });
    }

    /**
     * Always downloads, even if the key is already cached. It then reports the outcome in an
     * AppletIconState event carrying url, itemId, success flag and view, leaving display to
     * subscribers. It uses the application context because no context is passed in.
     */
    private static void loadAndPostBitmapInBackground(String url, long itemId, ImageView imageView) {
        if (!isDiskCacheReady()) {
            initDiskCache(MiraFenApplication.getApplication());
        }
        if (!isDiskCacheReady()) {
            return;
        }
        boolean cacheBitmap = cacheBitmap(url);
        AppletIconState appletIconState = new AppletIconState(url, itemId, cacheBitmap);
        appletIconState.setIcon(imageView);
        EventBus2.getDefault().post(appletIconState);
    }

    /**
     * Copies an HTTP 200 body byte by byte through 51200-byte buffers into outputStream, with
     * 10-second connect and read timeouts. Any other status, or an exception, returns false.
     * Closing the buffered output at the end also closes the caller's stream.
     */
    private static boolean downloadInto(String url, OutputStream outputStream) {
        AppLog.debugLegacy("MiraFen.ImageLoader", "start download iamge, url: " + url);
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);
                // Any status other than 200 returns false with nothing written.
                if (httpURLConnection.getResponseCode() == 200) {
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream(), 51200);
                    bufferedOutputStream = new BufferedOutputStream(outputStream, 51200);
                    while (true) {
                        int read = bufferedInputStream.read();
                        if (read == -1) {
                            break;
                        }
                        bufferedOutputStream.write(read);
                    }
                } else {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    IoUtils.closeQuietly(null);
                    IoUtils.closeQuietly(null);
                    return false;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("MiraFen.ImageLoader", "Error in downloadBitmap - ", e);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                IoUtils.closeQuietly(bufferedInputStream);
                IoUtils.closeQuietly(bufferedOutputStream);
                return false;
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            IoUtils.closeQuietly(bufferedInputStream);
            IoUtils.closeQuietly(bufferedOutputStream);
            return true;
        } catch (Throwable throwable) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            IoUtils.closeQuietly(bufferedInputStream);
            IoUtils.closeQuietly(bufferedOutputStream);
            throw throwable;
        }
    }

    /**
     * Looks the key up through the cache first. On a miss it tries the entry file named key plus
     * ".0" in cacheDirPath. It returns null when nothing is found or decoding yields nothing, and
     * it requires diskCache to be open.
     */
    static Bitmap getCachedBitmap(String url) {
        FileInputStream fileInputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String cacheKey = toCacheKey(url);
            snapshot = diskCache.get(cacheKey);
            if (snapshot != null) {
                // The snapshot stays open until the finally block, after its stream has been
                // decoded here.
                return BitmapFactory.decodeStream(snapshot.getInputStream(0));
            }
            if (cacheDirPath == null) {
                return null;
            }
            // Fall back to reading the cache entry file directly
            File file = new File(cacheDirPath, cacheKey + ".0");
            if (!file.exists()) {
                return null;
            }
            try {
                fileInputStream = new FileInputStream(file);
                return BitmapFactory.decodeStream(fileInputStream);
            } catch (Exception e) {
                AppLog.errorWithThrowable("MiraFen.ImageLoader", "get cache image error", e);
                return null;
            }
        } catch (IOException e) {
            AppLog.errorWithThrowable("MiraFen.ImageLoader", "getCache error", e);
            return null;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(snapshot);
        }
    }

    /**
     * MD5 of the string's default-charset bytes as 32 hex characters; if MD5 is unavailable, the
     * decimal String.hashCode is used instead, which can be negative.
     */
    private static String toCacheKey(String url) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            return bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Opens the cache at most once while it stays open; the Throwable passed to the log only
     * records the call stack.
     */
    public static void initDiskCache(Context context) {
        AppLog.infoWithThrowable("MiraFen.ImageLoader", "start initDiskLruCache ", new Throwable());
        if (diskCache != null && !diskCache.isClosed()) {
            return;
        }
        try {
            // Prefers the app cache dir, otherwise builds a path under external storage from the
            // package name; both end in a CacheDir folder.
            File appCacheDir2 = FileUtilsKt.getAppCacheDir2(context);
            if (appCacheDir2 != null) {
                cacheDirPath = appCacheDir2.getPath() + File.separator + "CacheDir";
            } else {
                cacheDirPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache" + File.separator + "CacheDir";
            }
            AppLog.debugLegacy("MiraFen.ImageLoader", "cache dir: " + cacheDirPath);
            File file = new File(cacheDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Version 1, one value per entry (index 0 everywhere in this class) and a
            // 52428800-byte (50 MiB) size limit.
            diskCache = DiskLruCache.open(file, 1, 1, 52428800L);
            diskCacheReady = true;
        } catch (Exception e) {
            // On failure diskCacheReady stays false, so callers return without showing anything.
            AppLog.errorWithThrowable("MiraFen.ImageLoader", "initDiskLruCache failed", e);
        }
    }

    /**
     * Style 1 runs the bitmap through AppUtils2's app-icon processing, styles 0, 2, 3 and 4 redraw
     * it into a rounded rectangle, and any other style returns the input untouched. For the
     * rounded styles the input bitmap is recycled, so callers must not use it afterwards. A null
     * bitmap returns null for every style.
     */
    public static Bitmap applyIconStyle(Context context, Bitmap bitmap, ImageView view, int style) {
        if (bitmap == null) {
            AppLog.error("MiraFen.ImageLoader", "can not process a null bitmap");
            return null;
        } else if (1 == style) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            Drawable processedAppIconFromDrawable = AppUtils2.getProcessedAppIconFromDrawable(context, bitmapDrawable, false, false);
            if (processedAppIconFromDrawable == null) {
                return ImageUtils.drawableToBitmap(bitmapDrawable);
            }
            if (processedAppIconFromDrawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) processedAppIconFromDrawable).getBitmap();
            }
            return ImageUtils.drawableToBitmap(processedAppIconFromDrawable);
        } else if (style != 0 && 2 != style && 3 != style && 4 != style) {
            return bitmap;
        } else {
            // Uses the view's laid-out size and falls back to the bitmap's own size before layout;
            // for example, a 0x0 view with a 96x96 bitmap gives a 96x96 result.
            int width = view.getWidth();
            int height = view.getHeight();
            if (width <= 0 || height <= 0) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            Canvas canvas = new Canvas();
            if (4 == style) {
                ReflectUtils2.setCanvasNightMode(canvas, 0);
            }
            BitmapDrawable bitmapDrawable2 = new BitmapDrawable((Resources) null, bitmap);
            bitmapDrawable2.setBounds(0, 0, width, height);
            // The first pass scales the source to width x height; the second draws that copy
            // through a clamped BitmapShader, so only the rounded rectangle is painted.
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(createBitmap);
            bitmapDrawable2.draw(canvas);
            Bitmap createBitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(createBitmap2);
            // The shared Paint is created on first use, and its shader is replaced on each call.
            if (roundPaint == null) {
                roundPaint = new Paint();
                roundPaint.setAntiAlias(true);
            }
            roundPaint.setShader(new BitmapShader(createBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            // Radius by style: 0 uses the density-based cornerRadius, 3 the fixed 10, 4 a
            // dimension resource read on every call, and 2 defaultCornerRadius.
            if (style == 0) {
                int radius = cornerRadius;
                canvas.drawRoundRect(rectF, radius, radius, roundPaint);
            } else if (style == 3) {
                int radius = cardCornerRadius;
                canvas.drawRoundRect(rectF, radius, radius, roundPaint);
            } else if (style == 4) {
                quickServiceIconRadius = context.getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_radius);
                int radius = quickServiceIconRadius;
                canvas.drawRoundRect(rectF, radius, radius, roundPaint);
            } else {
                int radius = defaultCornerRadius;
                canvas.drawRoundRect(rectF, radius, radius, roundPaint);
            }
            // Both the input and the scaled copy are recycled; only the rounded result is
            // returned.
            createBitmap.recycle();
            bitmap.recycle();
            return createBitmap2;
        }
    }
}
