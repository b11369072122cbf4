/*
 * Immutable description of one GL texture handed from effect to effect; the pool gives out the
 * same instance again in later frames, so its id and size stay fixed for the texture's life.
 */
package com.vivo.playengine.engine.effect;

/**
 * A GL texture passed between video effects: its id, its target (GL_TEXTURE_2D or
 * GL_TEXTURE_EXTERNAL_OES) and its size.
 */
public class EffectTexture {

    private final int mTextureId;
    private final int mTextureType;
    private final int mTextureWidth;
    private final int mTextureHeight;

    public EffectTexture(int textureId, int textureType, int textureWidth, int textureHeight) {
        mTextureId = textureId;
        mTextureType = textureType;
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getTextureType() {
        return mTextureType;
    }

    public int getTextureWidth() {
        return mTextureWidth;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }

    @Override
    public String toString() {
        // For logs; e.g. id 5, GL_TEXTURE_2D (3553), 1920 by 1080 prints EffectTexture{id=5,
        // type=3553, 1920x1080}.
        return "EffectTexture{id=" + mTextureId + ", type=" + mTextureType + ", " + mTextureWidth + "x" + mTextureHeight + "}";
    }
}
