/*
 * Holds a GL texture id and a type value, both fixed at construction; VideoSurfaceTexture builds
 * its SurfaceTexture on the id.
 */
package com.vivo.playengine.engine.effect;

public class VideoTexture {
    private int mTextureId;
    private int mTextureType;

    public VideoTexture(int id, int type) {
        mTextureId = id;
        mTextureType = type;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getTextureType() {
        return mTextureType;
    }
}
