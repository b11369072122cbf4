/*
 * Loads images from URLs into ImageViews off the main thread, running one AsyncTask per request on
 * a shared five-thread pool. loadImage tags the view with its URL. The task first checks the
 * shared bitmap memory cache, and otherwise downloads and decodes a downsampled bitmap. Back on
 * the main thread it sets the bitmap, and caches it, only if the view still carries that URL.
 * Started tasks are kept in a static list that cancelAll walks, and completed tasks remove
 * themselves from it in onPostExecute.
 */
package tips.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片
 */
public final class ImageLoader {

    /**
     * 用于创建ImageLoader单例的锁
     */
    private static final Object lock = new Object();
    /**
     * the instance
     */
    private static ImageLoader instance;
    /**
     * 图片加载任务列表
     */
    private static List<BitmapLoadTask> pendingTasks = new LinkedList<>();
    /**
     * 加载图片的内存缓存
     */
    private static BitmapMemoryCache memoryCache;
    private ExecutorService executor;

    private ImageLoader() {
        memoryCache = BitmapMemoryCache.getInstance();
        // At most five downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(ImageView view, String url, int reqWidth, int reqHeight) {
        BitmapLoadTask task = new BitmapLoadTask(view, reqWidth, reqHeight);
        if (view != null) {
            // 在调用线程按请求顺序记录控件当前对应的url，加载完成时用于判断控件是否仍对应该url
            view.setTag(url);
        }
        // AsyncTask requires this call on the main thread; onPostExecute also runs there, so the
        // task is added to the list before it can remove itself.
        task.executeOnExecutor(executor, url);
        if (pendingTasks != null) {
            pendingTasks.add(task);
        }
    }

    public void cancelAll() {
        if (pendingTasks == null) {
            return;
        }

        for (BitmapLoadTask task : pendingTasks) {
            if (task != null && !task.isCancelled()) {
                // cancel(true) also interrupts a task whose background work is running.
                task.cancel(true);
            }
        }
    }

    /**
     * 图片加载
     */
    private static final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        private int reqWidth;
        private int reqHeight;
        private String url;
        /**
         * A weak reference, so a pending task does not keep a discarded view alive.
         */
        private WeakReference<ImageView> imageViewRef;

        BitmapLoadTask(final ImageView imageView, int reqWidth, int reqHeight) {
            this.imageViewRef = new WeakReference<>(imageView);
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        /**
         * 计算缩放比
         */
        private int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // Only images larger than the target in some dimension are downsampled, by the smaller
            // rounded ratio. For example, 1000x800 (height x width) to 200x200 gives ratios 5 and
            // 4, so 4. A 300x300 image for 200x200 rounds 1.5 to 2 and decodes to 150x150.
            if (height > targetHeight || width > targetWidth) {
                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) targetHeight);
                final int widthRatio = Math.round((float) width / (float) targetWidth);

                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            return inSampleSize;
        }

        /**
         * 下载Bitmap
         */
        private Bitmap downloadBitmap(String url, int targetWidth, int targetHeight) {
            Bitmap bitmap = null;
            BufferedInputStream bufferedInputStream = null;
            InputStream inputStream = null;
            try {
                URL bitmapUrl = new URL(url);
                URLConnection conn = bitmapUrl.openConnection();
                int len = ((HttpURLConnection) conn).getContentLength();
                conn.connect();
                inputStream = conn.getInputStream();
                // 长度未知时使用默认缓冲区大小
                bufferedInputStream = len > 0
                        ? new BufferedInputStream(inputStream, len)
                        : new BufferedInputStream(inputStream);
                // The full response is read into memory before decoding so it can be decoded
                // twice.
                byte[] bitmapData = readStream(inputStream);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only reads the dimensions into options and allocates no pixels;
                // the second decodes at the computed sample size and yields null if the data is
                // not an image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
                options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
            } catch (Exception e) {
                TipsLog.logError("ImageLoader", e);
            } finally {
                // 关闭输入流
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    TipsLog.logError("ImageLoader", e);
                }
            }
            return bitmap;
        }

        /**
         * 从输入流中读取字节数据
         */
        private byte[] readStream(InputStream inStream) throws IOException {
            // Copies the stream in 1024-byte chunks until end of stream, and closes both streams
            // even when a read throws.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            } finally {
                outStream.close();
                inStream.close();
            }
            return outStream.toByteArray();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only one URL per task is handled; the URL is also stored for the tag check in
            // onPostExecute.
            if (params.length != 1) {
                return null;
            }
            // 获取image url
            url = params[0];

            // 从内存缓存中获取图片
            if (memoryCache != null) {
                // A cache hit skips the network; a miss or a collected entry falls through to the
                // download.
                Bitmap bitmap = memoryCache.get(url);
                // 直接从内存缓存中获取到了图片
                if (bitmap != null) {
                    return bitmap;
                }
            }

            // 内存缓存中没有这个图片则在线下载
            return downloadBitmap(url, reqWidth, reqHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            ImageView imageView = imageViewRef.get();
            if (imageView != null && result != null) {
                // The view's tag holds the URL of its latest loadImage call, so a result for an
                // older request is dropped and not cached, which keeps reused views from showing
                // the wrong image.
                Object tag = imageView.getTag();
                // 为当前需要设置图片的控件设置图片
                if (tag instanceof String && TextUtils.equals((String) tag, url)) {
                    imageView.setImageBitmap(result);
                    if (memoryCache != null) {
                        memoryCache.put(url, result);
                    }
                }
            }
            // Completed tasks leave the list here, including those that got no bitmap.
            if (pendingTasks != null) {
                pendingTasks.remove(this);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, blanking the view even when the
            // bitmap will come from the cache.
            super.onPreExecute();
            // 这里可以设置默认资源
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageResource(android.R.color.transparent);
            }
        }
    }
}
