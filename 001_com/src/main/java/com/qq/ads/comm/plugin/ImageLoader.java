/*
 * Adapts ImageProvider requests to image helpers. String paths go to ImageEngine when they are
 * http or https URLs and to BitmapDecoder otherwise, File objects go to ImageEngine, and blur
 * requests go to BlurHelper. ImageCallback turns each ImageEngine result into one object for the
 * provider callback, chosen by the result's type. For string URL requests it also sends a timing
 * report through ErrorReporter2.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

class ImageLoader implements ImageProvider {

    @Override
    public Bitmap decodeFile(File f) {
        return BitmapUtil.decode(f, null);
    }

    @Override
    public void blur(
            Object target,
            Bitmap bmp,
            float blurRadius,
            final ImageView imageView) {
        // A non-positive radius is a no-op and values above 25 are clamped, so a radius of 40
        // blurs with 25.
        if (blurRadius <= 0) {
            return;
        }
        if (blurRadius > 25) {
            blurRadius = 25;
        }
        BlurHelper.blur(target, bmp, blurRadius, new BlurHelper.Callback() {
            @Override
            public void onBlurred(ImageData drawableHolder) {
                // The blurred bitmap is dropped when no ImageView was given.
                if (imageView != null) {
                    imageView.setImageBitmap(drawableHolder.getBitmap());
                }

            }
        });
    }

    @Override
    public void load(Object url, ImageProvider.Callback listener) {
        // Null fails both instanceof tests and reaches the last branch, which calls onLoaded(null,
        // null); any other type is handed back unchanged as the result.
        if (url instanceof String) {
            loadImage((String) url, listener);
        } else if (url instanceof File) {
            // File loads use the one-argument ImageCallback, so they never send the timing report.
            ImageEngine.getInstance().load((File) url, null, new ImageCallback(listener));
        } else {
            listener.onLoaded(null, url);
        }
    }

    @Override
    public void download(String url, ImageProvider.Callback listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The prefix checks are case-sensitive, so an uppercase scheme is rejected; rejected or
        // empty URLs return without calling the listener.
        if (!url.startsWith("http://")
                && !url.startsWith("https://")
                ) {
            return;
        }
        ImageEngine.getInstance().download(url, new ImageCallback(listener, true));
    }

    private void loadImage(String url, ImageProvider.Callback listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://")
                || url.startsWith("https://")) {
            ImageEngine.getInstance().load(url, null, new ImageCallback(listener, true));
        } else {
            // Local paths decode synchronously on the caller's thread, and a failed decode calls
            // neither onLoaded nor onFailed.
            Bitmap bitmap = BitmapDecoder.decode(url);
            if (bitmap != null) {
                listener.onLoaded(null, bitmap);
            }
        }
    }

    private static class ImageCallback implements ImageLoadListener {

        private final ImageProvider.Callback listener;
        private final boolean reportEnabled;
        /**
         * Set when the callback is created, which is when the request is handed to ImageEngine, so
         * the reported cost covers the whole load.
         */
        private final long startTime = System.currentTimeMillis();

        ImageCallback(ImageProvider.Callback listener) {
            this.listener = listener;
            this.reportEnabled = false;
        }

        ImageCallback(ImageProvider.Callback listener, boolean reportEnabled) {
            this.listener = listener;
            this.reportEnabled = reportEnabled;
        }

        @Override
        public void onCompleted(
                String url,
                ImageView imageView,
                ImageData drawableHolder) {
            if (listener == null) {
                return;
            }
            Object result = null;
            switch (drawableHolder.getType()) {
                case 1:
                    result = drawableHolder.getBitmap();
                    break;
                case 2:
                    result = drawableHolder.getMovie();
                    break;
                case 3:
                    result = drawableHolder.getDrawable();
                    break;
                default:
                    result = drawableHolder.getFile();
                    break;
            }
            // A null selected object ends the call before onLoaded and before any report, so the
            // listener hears nothing for that load.
            if (result == null) {
                return;
            }
            listener.onLoaded(drawableHolder.getFile(), result);
            if (reportEnabled) {
                PerformanceEvent report = new PerformanceEvent(2130005);
                report.setCost(System.currentTimeMillis() - startTime);
                // Report code: +1 loaded flag, +10 image host, +100 state flag.
                int code = drawableHolder.isLoaded() ? 1 : 0;
                Uri uri = Uri.parse(url);
                if (uri != null && uri.getHost() != null && uri.getHost().equals("img.cdn.example")) {
                    code += 10;
                }
                if (ImageReportState.isActive()) {
                    code += 100;
                }
                // A loaded image from the matching host with the state inactive gives 11, all
                // three conditions give 111, and none gives 0.
                report.setValue(code);
                ErrorReporter2.report(report);
            }
        }

        @Override
        public void onFailed(String url, int width, Exception e) {
            if (listener == null) {
                return;
            }
            // Failures are forwarded unchanged and never produce the timing report.
            listener.onFailed(url, width, e);
        }
    }
}
