package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Textures of one effect, kept by target and size and reused from frame to frame. Each request
 * hands out the next texture of that kind in turn, so the passes of one frame get distinct
 * textures; at most RING_SIZE textures of a kind are made, then the oldest is handed out again.
 * Call on the render thread; release deletes them all.
 */
public class TexturePoolManager<T extends EffectTexture> {

    /** How many textures of one kind a frame may hold at once (chosen value, not given by the code). */
    private static final int RING_SIZE = 8;

    private final String mName;
    private final Map<String, List<EffectTexture>> mTextures = new HashMap<>();
    private final Map<String, Integer> mNext = new HashMap<>();

    private TexturePoolManager(String name) {
        mName = name;
    }

    public static TexturePoolManager<EffectTexture> createEffectTexturePoolManager(String name) {
        return new TexturePoolManager<>(name);
    }

    @SuppressWarnings("unchecked")
    public synchronized T requestTexture(int textureType, int width, int height) {
        String key = textureType + "_" + width + "x" + height;
        List<EffectTexture> ring = mTextures.get(key);
        if (ring == null) {
            ring = new ArrayList<>();
            mTextures.put(key, ring);
        }
        Integer next = mNext.get(key);
        int index = next == null ? 0 : next;
        mNext.put(key, (index + 1) % RING_SIZE);
        if (index < ring.size()) {
            return (T) ring.get(index);
        }
        int textureId = EGLUtils.createTexuture(textureType);
        if (textureType == GLES20.GL_TEXTURE_2D) {
            // Storage for rendering into through an FBO.
            GLES20.glBindTexture(textureType, textureId);
            GLES20.glTexImage2D(textureType, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(textureType, 0);
        }
        EffectTexture texture = new EffectTexture(textureId, textureType, width, height);
        ring.add(texture);
        BBKLog.d(mName, "create texture:" + texture);
        return (T) texture;
    }

    public synchronized void release() {
        for (List<EffectTexture> ring : mTextures.values()) {
            for (EffectTexture texture : ring) {
                GLES20.glDeleteTextures(1, new int[]{texture.getTextureId()}, 0);
            }
        }
        mTextures.clear();
        mNext.clear();
    }
}
