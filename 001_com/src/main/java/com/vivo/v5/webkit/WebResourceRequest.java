package com.vivo.v5.webkit;

import android.net.Uri;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * A request a page makes for a resource.
 */
@Keep
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
