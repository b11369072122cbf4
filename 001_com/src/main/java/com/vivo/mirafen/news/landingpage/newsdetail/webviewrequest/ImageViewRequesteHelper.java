/*
 * Two static helpers for WebView resource handling. One re-encodes a Bitmap as PNG bytes and
 * returns them through an in-memory input stream. The other decides whether a request is for an
 * image, first from the URL's text and suffix, then from the request's Accept header.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.v5.webkit.WebResourceRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public class ImageViewRequesteHelper {
    public static InputStream bitmap2OutStream(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and the whole encoded image is
        // held in memory before the stream is returned.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return new ByteArrayInputStream(stream.toByteArray());
    }

    public static boolean isImageType(String url, WebResourceRequest request) {
        if (TextUtils.isEmpty(url) || request == null) {
            return false;
        }
        // This check runs before the suffix checks, so a URL such as .../jssdk/a.png is not
        // treated as an image.
        if (url.contains("jssdk")) {
            return false;
        }

        if (url.endsWith("webp") || url.endsWith("webp_") || url.endsWith(".jpeg")
                || url.endsWith(".png") || url.endsWith(".webp")
                || url.endsWith(".gif") || url.endsWith(".jpg")) {
            return true;
        }

        if (url.endsWith(".svg")) {
            return false;
        }

        // Fall back to the Accept header for URLs without a known image extension
        Map<String, String> requestHeaders = request.getRequestHeaders();
        if (requestHeaders != null) {
            String acceptHeader = requestHeaders.get("Accept");
            return acceptHeader != null && acceptHeader.startsWith("image/");
        }
        return false;
    }
}
