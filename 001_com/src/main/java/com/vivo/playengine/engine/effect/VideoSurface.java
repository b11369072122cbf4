package com.vivo.playengine.engine.effect;

import android.view.Surface;

/**
 * The surface the player decodes into when video effects are on. Frames land on the wrapped
 * VideoSurfaceTexture, which the effect renderer draws onto the render surface.
 */
public class VideoSurface extends Surface {
    private final VideoSurfaceTexture surfaceTexture;

    public VideoSurface(VideoSurfaceTexture surfaceTexture) {
        super(surfaceTexture);
        this.surfaceTexture = surfaceTexture;
    }

    public void setFrameCallback(VideoTextureRenderer.FrameCallback callback) {
        surfaceTexture.saveFrame(callback);
    }

    public void setEffectOpen(boolean effectOpen) {
        surfaceTexture.setEffectOpen(effectOpen);
    }

    /**
     * The window surface the rendered frames go to.
     */
    public void updateRenderSurface(Surface surface) {
        surfaceTexture.updateSurfaceOnPlayThread(surface);
    }

    public void updateTexDimension(int width, int height) {
        surfaceTexture.updateTextureDim(width, height);
    }

    @Override
    public void release() {
        surfaceTexture.tryRelease();
        super.release();
    }
}
