package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

/**
 * One frame buffer an effect draws into. bind attaches a texture as its colour target; the
 * frame buffer itself is made on the first bind and deleted by release.
 */
public class FBO {

    private int mFrameBufferId;

    /**
     * Draws from now on go into the texture (id and target, e.g. GL_TEXTURE_2D).
     */
    public void bind(int textureId, int textureType) {
        if (mFrameBufferId == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            mFrameBufferId = ids[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, textureId, 0);
    }

    /**
     * Detaches the texture and draws go to the default frame buffer again.
     */
    public void unbind(int textureType) {
        if (mFrameBufferId == 0) {
            return;
        }
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        if (mFrameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
            mFrameBufferId = 0;
        }
    }
}
