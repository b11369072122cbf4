/*
 * call runs the whole load on the calling thread. It reads all bytes from a local file or an HTTP
 * GET, decodes them in two passes (bounds first, then pixels with a power-of-two sample size) and
 * reports through the callback. Each failing branch reports through fail and returns null, and the
 * setters must be called before call runs.
 */
package com.vivo.adsdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Loads an ad material picture into a Bitmap on an executor thread and hands it to the callback
 * (onSuccess with the bitmap and its url, or onFail with the reason). A local file (a path or a
 * file:// url) is decoded directly; a remote url is downloaded unless only local loading was
 * asked for. The picture is sampled down toward the requested size, and decoded with an alpha
 * channel only when asked (RGB_565 otherwise).
 */
public class LoadBitmapCallable implements Callable<Bitmap> {
    /**
     * Applies to both connecting and reading; a longer stall throws and ends in onFail through
     * call's catch.
     */
    private static final int TIMEOUT_MS = 10_000;

    public interface LoadBitmapCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onFail(String errorMsg);
    }

    /**
     * Shows the loaded picture in an ImageView on the handler's thread; a failure leaves the view
     * as it is.
     */
    public static class DefaultLoadBitmapCallback implements LoadBitmapCallback {
        /**
         * Weak, so a pending load does not keep a discarded view alive; if the view is gone at
         * delivery, the bitmap is not shown.
         */
        private final java.lang.ref.WeakReference<android.widget.ImageView> mImageView;
        private final android.os.Handler mHandler;

        public DefaultLoadBitmapCallback(android.widget.ImageView imageView, android.os.Handler handler) {
            mImageView = new java.lang.ref.WeakReference<>(imageView);
            mHandler = handler;
        }

        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            Runnable show = () -> {
                android.widget.ImageView view = mImageView.get();
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
            };
            // Without a handler, setImageBitmap runs on the loading thread, and Android allows
            // view changes only on the UI thread; pass a main-thread handler when call runs
            // elsewhere.
            if (mHandler != null) {
                mHandler.post(show);
            } else {
                show.run();
            }
        }

        @Override
        public void onFail(String errorMsg) {
        }
    }

    private final String mUrl;
    private final LoadBitmapCallback mCallback;
    /**
     * These options are read during call, so they must be set before the callable is submitted.
     */
    private boolean mOnlyLocalLoad;
    private boolean mNeedAlpha;
    private int mReqWidth;
    private int mReqHeight;
    private boolean mSpared;
    private boolean mNativeExpress;

    public LoadBitmapCallable(String url, LoadBitmapCallback callback) {
        mUrl = url;
        mCallback = callback;
    }

    public void setOnlyLocalLoad(boolean onlyLocalLoad) {
        mOnlyLocalLoad = onlyLocalLoad;
    }

    public void setNeedAlpha(boolean needAlpha) {
        mNeedAlpha = needAlpha;
    }

    public void setReqWidth(int reqWidth) {
        mReqWidth = reqWidth;
    }

    public void setReqHeight(int reqHeight) {
        mReqHeight = reqHeight;
    }

    /** Whether the picture is a spare (fallback) material. */
    public void setSpared(boolean spared) {
        mSpared = spared;
    }

    /** Whether the picture belongs to a native express (template-rendered) ad. */
    public void setNativeExpress(boolean nativeExpress) {
        mNativeExpress = nativeExpress;
    }

    @Override
    public Bitmap call() {
        // A null or empty url fails at once, before any I/O.
        if (TextUtils.isEmpty(mUrl)) {
            fail("url is empty");
            return null;
        }
        Bitmap bitmap;
        try {
            // A null from readBytes means it has already reported its own failure, so no second
            // onFail is sent here.
            byte[] data = readBytes();
            if (data == null) {
                return null;
            }
            bitmap = decode(data);
        } catch (Exception e) {
            fail("load bitmap failed: " + e.getMessage());
            return null;
        }
        // BitmapFactory returns null for data it cannot decode, such as an empty body or non-image
        // bytes.
        if (bitmap == null) {
            fail("decode bitmap failed");
            return null;
        }
        if (mCallback != null) {
            mCallback.onSuccess(bitmap, mUrl);
        }
        return bitmap;
    }

    /**
     * Local paths are tried first; mOnlyLocalLoad blocks only the network branch.
     */
    private byte[] readBytes() throws Exception {
        File file = localFile();
        if (file != null) {
            // A missing path or a directory fails here rather than when the file is opened.
            if (!file.isFile()) {
                fail("local file not found");
                return null;
            }
            try (InputStream in = new java.io.FileInputStream(file)) {
                return readAll(in);
            }
        }
        if (mOnlyLocalLoad) {
            fail("not loaded locally");
            return null;
        }
        // Any url that is neither a path nor a file uri goes to URL; a scheme without a URL
        // handler throws and is reported by call.
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Any final code other than 200, including 204 or 206, counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                fail("http code " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            // Runs on every path, including the early failure return.
            connection.disconnect();
        }
    }

    private File localFile() {
        // A string starting with / is a file path; a file uri yields its path part; anything else
        // returns null and is treated as remote.
        if (mUrl.startsWith("/")) {
            return new File(mUrl);
        }
        Uri uri = Uri.parse(mUrl);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (mReqWidth > 0 && mReqHeight > 0) {
            // The sample doubles while halving once more would still cover the request in both
            // dimensions. Example: a 4000x3000 picture with request 1000x700 gives 2 (2000x1500),
            // then 4 (1000x750); 8 would give 500x375, too small, so the sample is 4. A width or
            // height of 0 or below keeps 1.
            while (options.outWidth / (sample * 2) >= mReqWidth && options.outHeight / (sample * 2) >= mReqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // RGB_565 uses half the memory of ARGB_8888 but has no transparency.
        options.inPreferredConfig = mNeedAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads until end of stream, so the whole body is held in memory before decoding.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * With a null callback, failures go unreported, and call still returns null.
     */
    private void fail(String msg) {
        if (mCallback != null) {
            mCallback.onFail(msg);
        }
    }
}
