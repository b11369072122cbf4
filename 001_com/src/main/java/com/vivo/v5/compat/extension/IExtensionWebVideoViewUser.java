/*
 * Declares operations on an embedded web video view: binding it to an IWebView window, reading a
 * fullscreen bitmap, pausing and resuming, download progress and state reports, album count and
 * numbering, clarity settings, and attaching a client. Every method carries annotation d with a
 * numeric value. @Keep stops code shrinking from removing or renaming the interface or its
 * members.
 */
package com.vivo.v5.compat.extension;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.vivo.v5.common.b.a.e;
import com.vivo.v5.extension.WebVideoViewClient;
import com.vivo.v5.interfaces.IWebVideoViewClient;
import com.vivo.v5.interfaces.IWebView;
import com.vivo.v5.interfaces.extension.IExtensionWebVideoView;

@com.vivo.v5.common.b.a.b(a = IExtensionWebVideoView.class)
@Keep
public interface IExtensionWebVideoViewUser {
    @com.vivo.v5.common.b.a.d(a = 20801)
    void createWindow(IWebView webView);

    @com.vivo.v5.common.b.a.d(a = 21400)
    Bitmap getFullscreenBitmap();

    @com.vivo.v5.common.b.a.d(a = 21000)
    void onDownloadProgressChange(String url, int first, int second);

    @com.vivo.v5.common.b.a.d(a = 21000)
    void onDownloadStateChange(String url, int first, int second);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void onPauseVideo(int reason);

    @com.vivo.v5.common.b.a.d(a = 21400)
    void onResumeVideo();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setAlbumsSumCount(int count);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setCurrentAlbumNumber(int number);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setCurrentVideoClarity(int clarity);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setIsSupportAlbums(boolean supported);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setUpdateVideoClarity(boolean update);

    /**
     * The parameter is declared with the concrete WebVideoViewClient type, while its e annotation
     * names IWebVideoViewClient.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void setVideoViewClient(@e(a = IWebVideoViewClient.class) WebVideoViewClient webVideoViewClient);
}
