/*
 * Reuses all of Texture2DDrawer's drawing for the decoder's external texture, swapping only the
 * shader and the input target.
 */
package com.vivo.playengine.engine.effect;

import android.opengl.GLES11Ext;

/**
 * Draws a GL_TEXTURE_EXTERNAL_OES texture (the decoder's SurfaceTexture) like Texture2DDrawer.
 */
public class TextureOESDrawer extends Texture2DDrawer {

    /**
     * External textures need this extension and a samplerExternalOES; texture2D samples them as in
     * the 2D shader.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    public int getInputTextureType() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
