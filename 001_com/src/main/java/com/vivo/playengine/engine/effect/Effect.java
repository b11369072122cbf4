package com.vivo.playengine.engine.effect;

import android.util.SparseIntArray;

/**
 * One step of the video effect chain run by VideoTextureRenderer on its render thread: it takes
 * the current texture and returns the texture the next step reads. Effects are linked through
 * addNextEffect; setOption passes int values by key (3 = width, 4 = height of the draw).
 */
public abstract class Effect {

    private final SparseIntArray mOptions = new SparseIntArray();
    private Effect mNextEffect;

    abstract boolean init();

    abstract EffectTexture process(VideoSurfaceTexture videoSurfaceTexture, EffectTexture inputTexture);

    abstract void release();

    /**
     * The texture target (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES) this effect reads.
     */
    public abstract int getInputTextureType();

    public void setOption(int key, int value) {
        mOptions.put(key, value);
    }

    public int getOption(int key) {
        return mOptions.get(key);
    }

    public Effect getNextEffect() {
        return mNextEffect;
    }

    /**
     * Appends the effect at the end of the chain.
     */
    public void addNextEffect(Effect effect) {
        Effect last = this;
        while (last.mNextEffect != null) {
            last = last.mNextEffect;
        }
        last.mNextEffect = effect;
    }
}
