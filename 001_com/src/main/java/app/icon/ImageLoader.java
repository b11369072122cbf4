/*
 * Loads images by URL through a DiskLruCache on a two-thread pool, and shapes icon drawables into
 * bitmaps. loadAsync runs on the pool and opens the cache on first use. It then reads the entry
 * stored under the URL's SHA-256 key. On a miss it downloads the URL straight into a new cache
 * entry and reads it back before calling the callback. The cache handle, its directory, the
 * initialized flag and one Paint are static state shared by every caller, and the corner radii are
 * chosen once from the screen density when the class loads.
 */
package app.icon;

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
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.ShareUtils2;
import app.log4.LogUtil2;
import cache.DiskLruCache;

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

    /**
     * Two worker threads serve every loadAsync call; any further tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Set by initDiskCache; volatile so that pool threads see the handle once it has been opened.
     */
    private static volatile DiskLruCache diskCache;
    /**
     * Created lazily by roundBitmap and reused across calls, with its shader replaced on each
     * call.
     */
    private static volatile Paint roundPaint;
    private static int CORNER_RADIUS_SMALL;// 小圆角
    private static int CORNER_RADIUS_BIG;// 大圆角

    /**
     * Becomes true only after DiskLruCache.open succeeds; nothing in this class sets it back to
     * false.
     */
    private static boolean initialized = false;
    /**
     * Cache directory path; readCachedBitmap also reads files from it directly when the cache
     * returns no snapshot.
     */
    private static String cacheDir;

    static {
        // Uses the system display metrics, so no Context is needed at class load. Only exactly
        // 320, 480 and 640 dpi have their own radii; any other density, for example 440, gets the
        // defaults 12 and 15.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_XHIGH://320
                CORNER_RADIUS_SMALL = 8;
                CORNER_RADIUS_BIG = 10;
                break;
            case DisplayMetrics.DENSITY_XXHIGH://480
                CORNER_RADIUS_SMALL = 12;
                CORNER_RADIUS_BIG = 15;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH://640
                CORNER_RADIUS_SMALL = 18;
                CORNER_RADIUS_BIG = 20;
                break;
            default:
                CORNER_RADIUS_SMALL = 12;
                CORNER_RADIUS_BIG = 15;
                break;
        }
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Calling it again does nothing while an open cache exists, because initDiskCache checks for
     * that first.
     */
    static void init(Context context) {
        initDiskCache(context);
    }

    /**
     * Each byte becomes two lowercase hex digits, and a single digit gets a leading zero: 0x0a
     * gives "a", which is padded to "0a". A 32-byte SHA-256 digest therefore yields 64 characters.
     */
    private static String toHex(byte[] digest) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String h = Integer.toHexString(0xFF & digest[i]);
            if (h.length() == 1) sb.append('0');
            sb.append(h);
        }
        return sb.toString();
    }

    /**
     * Downloads the URL into the cache entry under its hashed key. Returns false only when the
     * download itself fails. If edit gives no editor, or an IOException is caught, it still
     * returns true, and loadAsync then reads back whatever the cache holds.
     */
    private static boolean cacheBitmap(String url) {
        LogUtil2.debug("ImageLoader","start cache bitmap, url: "+url);
        DiskLruCache.Editor editor = null;
        OutputStream out = null;
        boolean result = true;
        int connectTimeOut = 5000;
        try {
            String keyString = hashKey(url);
            editor = diskCache.edit(keyString);
            if (editor != null) {
                out = editor.newOutputStream(0);//索引值为0，则一个key对应一个文件
                // Writes straight into the entry's stream, with 5000 ms connect and read timeouts.
                // downloadToStream closes this stream through its buffered wrapper.
                boolean ret = downloadToStream(url, out, connectTimeOut);
                if (ret) {
                    editor.commit(); //写入该entry并释放该entry的“脏”锁
                } else {
                    result = false;
                    // Aborting discards the partly written entry, so a failed download leaves
                    // nothing stored under the key.
                    editor.abort();
                }
            }
            // Flushes the cache after either outcome, and also when no editor was obtained.
            diskCache.flush();
        } catch (IOException e) {
            LogUtil2.errorWithThrowable("ImageLoader","cache bitmap error", e);
        } finally {
            AppIconUtils.closeQuietly(out);
        }
        return result;
    }

    /**
     * Returns at once; the lookup, any download and the callback all run on a pool thread, so the
     * callback must switch threads itself before touching views. There is no callback when the
     * cache cannot be opened or the download fails. After a successful download the callback may
     * still receive null if the stored data does not decode.
     */
    public static void loadAsync(final String url, final BitmapCallback callback) {
        Runnable  runnable = new Runnable() {
            @Override
            public void run() {
                if (!ImageLoader.isInitialized()) {
                    // First-use initialisation with the shared application context. A failure
                    // leaves initialized false, so the next call tries again.
                    ImageLoader.init(ShareUtils2.getInstance().getContext());
                }
                if (ImageLoader.isInitialized()) {
                    Bitmap bitmap = readCachedBitmap(url);
                    if (bitmap != null) {
                        callback.notifyBitMap(bitmap);
                    } else {
                        boolean ret = cacheBitmap(url);
                        if (ret) {
                            callback.notifyBitMap(readCachedBitmap(url));
                        }
                    }
                }
            }
        };
        executor.execute(runnable);
    }

    /**
     * 通过HttpURLConnection连接请求图片二进制数据并写入对应OutputStream中
     */
    private static boolean downloadToStream(String urlString, OutputStream outputStream, int connectTimeOut) {
        // Only an HTTP 200 response is copied. Any other code, or any exception, returns false
        // after the connection is dropped and both streams are closed. Bytes are copied one at a
        // time, but the 51200-byte buffers on each side keep that from reaching the socket or the
        // file byte by byte.
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            LogUtil2.debug("ImageLoader","start download iamge, url: "+urlString);
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectTimeOut);
            urlConnection.setReadTimeout(connectTimeOut);
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(urlConnection.getInputStream(), 50 * 1024);
                out = new BufferedOutputStream(outputStream, 50 * 1024);
                int b = 0;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                // The finally block still runs after this return. Closing the buffered output
                // there flushes its last bytes into the cache stream before cacheBitmap commits.
                return true;
            }
        } catch (Exception e) {
            LogUtil2.error("ImageLoader","Error in downloadBitmap - " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            AppIconUtils.closeQuietly(in);
            AppIconUtils.closeQuietly(out);
        }
        return false;
    }

    // drawable->bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Rejects drawables without a positive intrinsic size, such as a colour drawable reporting
        // -1, because createBitmap needs both sides above zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            LogUtil2.error("ImageLoader","invalid drawable");
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Draws at the intrinsic size into a new ARGB_8888 bitmap, which takes 4 bytes per pixel:
        // a 192x192 icon takes 147456 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, so later draws of it use these bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * When the cache has the key, decodes the snapshot's first stream. Otherwise it looks in
     * cacheDir for a file named after the key with a .0 suffix. Returns null on any miss, decode
     * failure or I/O error, and always closes both the snapshot and any file stream.
     */
    private static Bitmap readCachedBitmap(String url) {
        Bitmap  resultBitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        FileInputStream fis = null;
        try {
            String keyString = hashKey(url);
            snapshot = diskCache.get(keyString);
            if (snapshot != null) {
                resultBitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
            } else if (cacheDir != null) {
                File file = new File(cacheDir, keyString + ".0");
                if (file.exists()) {
                    try {
                        fis = new FileInputStream(file);
                        resultBitmap = BitmapFactory.decodeStream(fis);
                    } catch (Exception ex) {
                        LogUtil2.errorWithThrowable("ImageLoader","get cache image error", ex);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil2.errorWithThrowable("ImageLoader","getCache error", e);
        } finally {
            AppIconUtils.closeQuietly(fis);
            AppIconUtils.closeQuietly(snapshot);
        }

        return resultBitmap;
    }

    /**
     * Hashes the URL's bytes in the platform default charset with SHA-256 and returns 64 hex
     * characters. If the algorithm is unavailable, the decimal String.hashCode is used instead,
     * which may carry a minus sign.
     */
    private static String hashKey(String url) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            mDigest.update(url.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    /**
     * Runs only when there is no cache or it has been closed. It uses CacheDir under the app's
     * external cache directory, or, when that is unavailable, a path built by hand under external
     * storage, creating it if missing. Any exception is logged and leaves initialized unchanged.
     */
    private static void initDiskCache(final Context context) {
        LogUtil2.debug("ImageLoader","start initDiskLruCache");
        if (diskCache == null || diskCache.isClosed()) {
            try {
                File externalCacheDir = context.getExternalCacheDir();
                if(externalCacheDir != null){
                    cacheDir =  externalCacheDir.getPath() + File.separator + "CacheDir";
                }else {
                    cacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Android" + "/" + "data" + "/" + context.getPackageName() + "/cache/" + File.separator + "CacheDir";
                }
                LogUtil2.debug("ImageLoader","cache dir: "+cacheDir);
                final File diskCacheDir = new File(cacheDir);
                if (!diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
                long maxSize = 52428800L;
                // Opens the cache with app version 1, one value per key, and a cap of 52428800
                // bytes, which is 50 x 1024 x 1024.
                diskCache = DiskLruCache.open(diskCacheDir, 1, 1, maxSize);

                initialized = true;
            } catch (Exception ex) {
                LogUtil2.errorWithThrowable("ImageLoader","initDiskLruCache failed",ex);

            }
        }
    }

    /**
     * Mode 1 returns the system-processed icon, or the source drawn at its intrinsic size when
     * processing yields nothing. Modes 0 and 2 clip the source to small or big rounded corners,
     * and any other mode returns null. mAppIcon is read only in modes 0 and 2, for its laid-out
     * size.
     */
    public static Bitmap roundBitmap(Context context, Drawable src, ImageView mAppIcon, int mode) {
        if (src == null) {
            LogUtil2.error("ImageLoader","can not process a null bitmap");
            return null;
        }
        Bitmap resultBitmap = null;
        switch (mode) {
            case 1: // 系统处理过的应用图标
                // hasBorder is false here, so the processed icon comes back without a border.
                Drawable drawable = AppIconUtils.getProcessedAppIcon(context, src, false);
                if (drawable == null) {
                    return drawableToBitmap(src);
                } else {
                    if (drawable instanceof BitmapDrawable) {
                        return ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        return drawableToBitmap(drawable);
                    }
                }
            case 0: // 小圆角
            case 2: // 大圆角
                Bitmap bitmap;
                int width = mAppIcon.getWidth();
                int height = mAppIcon.getHeight();
                // 当imageview的大小小于0时，直接拿drawable构建一个默认大小的bitmap
                if (width <= 0 || height <= 0) {
                    width = src.getIntrinsicWidth();
                    height = src.getIntrinsicHeight();
                }
                Canvas canvas = new Canvas();
                src.setBounds(0, 0, width, height);
                // The source is drawn into a scratch bitmap, which then becomes a clamped shader.
                // Painting a rounded rect with that shader onto a second, transparent bitmap keeps
                // only the pixels inside the rounded shape.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                src.draw(canvas);
                // 得到一个全透的bitmap
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(resultBitmap);
                if (roundPaint == null) {
                    roundPaint = new Paint();
                    roundPaint.setAntiAlias(true);
                }
                roundPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, width, height);
                // Radii are in pixels, taken from the density table; at 480 dpi mode 0 uses 12 and
                // mode 2 uses 15.
                if (mode == 0) {
                    canvas.drawRoundRect(rect, CORNER_RADIUS_SMALL, CORNER_RADIUS_SMALL, roundPaint);
                } else {
                    canvas.drawRoundRect(rect, CORNER_RADIUS_BIG, CORNER_RADIUS_BIG, roundPaint);
                }
                // The scratch bitmap can be recycled now, because drawRoundRect has already copied
                // its pixels into resultBitmap.
                bitmap.recycle();
                break;
            default:
                resultBitmap = null;
                break;
        }
        return resultBitmap;
    }
}
