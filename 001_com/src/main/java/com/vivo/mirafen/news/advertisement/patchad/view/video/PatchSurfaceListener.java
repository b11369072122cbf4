/*
 * Callback contract for surface lifecycle, with creation and destruction events for SurfaceHolder
 * surfaces and for SurfaceTexture surfaces.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface PatchSurfaceListener {

    void surfaceCreated(SurfaceHolder surfaceHolder);

    void surfaceDestroyed(SurfaceHolder surfaceHolder);

    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    void onSurfaceTextureDestroyed(SurfaceTexture surface);
}
