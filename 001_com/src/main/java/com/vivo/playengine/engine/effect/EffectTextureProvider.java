package com.vivo.playengine.engine.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.ByteBuffer;

/**
 * Textures and the frame buffer the renderer uses to turn one texture type into another between
 * effects. Call on the render thread.
 */
public class EffectTextureProvider {

    private final TexturePoolManager<EffectTexture> mTexturePoolManager = TexturePoolManager.createEffectTexturePoolManager("effect_texture_provider");
    private FBO mFBO;

    public EffectTexture requestTexture2D(int width, int height) {
        return mTexturePoolManager.requestTexture(GLES20.GL_TEXTURE_2D, width, height);
    }

    public EffectTexture requestOESTexture(int width, int height) {
        return mTexturePoolManager.requestTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, width, height);
    }

    public FBO reqestFBO() {
        if (mFBO == null) {
            mFBO = new FBO();
        }
        return mFBO;
    }

    /**
     * A width x height RGBA float texture filled from data (four little-endian floats per texel),
     * read with texelFetch, hence nearest filtering.
     */
    public static EffectTexture createTexture2Ds(int width, int height, ByteBuffer data) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA32F, width, height, 0, GLES20.GL_RGBA, GLES20.GL_FLOAT, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLUtils.checkError("createTexture2Ds");
        return new EffectTexture(textures[0], GLES20.GL_TEXTURE_2D, width, height);
    }
}
