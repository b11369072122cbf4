/*
 * Creates the view a video player draws into, either a TextureView or a SurfaceView, and relays
 * that view's surface lifecycle to a single PatchSurfaceListener. The constructor picks the kind
 * and registers the matching internal callback, and getView returns whichever view exists. Only
 * creation or availability and destruction are forwarded; size changes and frame updates are
 * ignored. Events that arrive before setSurfaceListener is called are lost.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * 提供播放器的VideoSurface
 * */
public class NativeSurfaceView {
    public static final int V_TEXTURE = 1;
    public static final int V_SURFACE = 2;
    private PatchSurfaceListener surfaceListener;
    private SurfaceView surfaceView;
    private TextureView textureView;

    /**
     * Any viewType other than V_TEXTURE, not only V_SURFACE, produces a SurfaceView.
     */
    public NativeSurfaceView(Context context, int viewType) {
        if (viewType == V_TEXTURE) {
            textureView = new TextureView(context);
            // textureListener and callback are field initializers, which Java runs before the
            // constructor body, so they are non-null here even though they are declared further
            // down.
            textureView.setSurfaceTextureListener(textureListener);
        } else {
            surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(callback);
        }
    }

    public View getView() {
        return textureView == null ? surfaceView : textureView;
    }

    public void setSurfaceListener(PatchSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (null != surfaceListener) {
                surfaceListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (null != surfaceListener) {
                surfaceListener.onSurfaceTextureDestroyed(surface);
            }
            // Returning false tells the TextureView not to release the SurfaceTexture itself, so
            // releasing it falls to whoever holds it.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (null != surfaceListener) {
                surfaceListener.surfaceCreated(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (null != surfaceListener) {
                surfaceListener.surfaceDestroyed(holder);
            }
        }
    };
}
