package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

/**
 * Plain stand-in for the HDR effect, whose tone mapping runs in a native library that is not part
 * of this project: it takes a GL_TEXTURE_2D and passes it through unchanged.
 */
public class HDREffect extends Effect {

    @Override
    boolean init() {
        return true;
    }

    @Override
    EffectTexture process(VideoSurfaceTexture videoSurfaceTexture, EffectTexture inputTexture) {
        return inputTexture;
    }

    @Override
    void release() {
    }

    @Override
    public int getInputTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }
}
