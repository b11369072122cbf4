/*
 * Draws its input texture as a full-screen quad: init builds the program and vertex buffers, and
 * process sets the viewport, clears and draws one triangle strip. Subclasses change only the
 * fragment shader and the input target.
 */
package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a GL_TEXTURE_2D texture over the whole target (the bound FBO or the window surface), with
 * the viewport set from options 3 (width) and 4 (height). Returns the texture it drew.
 */
public class Texture2DDrawer extends Effect {

    /**
     * Positions arrive already in clip space, so the quad spans the whole target with no
     * transform.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";

    // Triangle strip: bottom-left, bottom-right, top-left, top-right
    private static final float[] POSITIONS = {-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Paired vertex by vertex with POSITIONS: clip corner (-1,-1) samples texture (0,0), so the
     * image is drawn unflipped.
     */
    private static final float[] TEXTURE_COORDS = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};

    /**
     * Stays 0 until init succeeds and again after release; process then hands the input back
     * without drawing.
     */
    private int mProgramId;
    private int mPositionLocation;
    private int mTextureCoordLocation;
    private int mTextureLocation;
    private FloatBuffer mPositionBuffer;
    private FloatBuffer mTextureCoordBuffer;

    /**
     * Read by init, so a subclass override decides which sampler the program uses.
     */
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    boolean init() {
        mPositionBuffer = toBuffer(POSITIONS);
        mTextureCoordBuffer = toBuffer(TEXTURE_COORDS);
        mProgramId = ShaderUtils.createProgram(VERTEX_SHADER, getFragmentShader());
        if (mProgramId == 0) {
            return false;
        }
        mPositionLocation = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        mTextureCoordLocation = GLES20.glGetAttribLocation(mProgramId, "aTextureCoord");
        mTextureLocation = GLES20.glGetUniformLocation(mProgramId, "uTexture");
        // Init also fails when a GL error was raised while looking up the locations.
        return GLUtils.checkError("drawer init");
    }

    @Override
    EffectTexture process(VideoSurfaceTexture videoSurfaceTexture, EffectTexture inputTexture) {
        if (inputTexture == null || mProgramId == 0) {
            return inputTexture;
        }
        // Options that were never set read as 0, which gives an empty viewport; with 3 = 1080 and
        // 4 = 1920 the quad covers 1080 by 1920 pixels.
        GLES20.glViewport(0, 0, getOption(3), getOption(4));
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgramId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(inputTexture.getTextureType(), inputTexture.getTextureId());
        GLES20.glUniform1i(mTextureLocation, 0);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 8, mPositionBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordLocation);
        GLES20.glVertexAttribPointer(mTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mTextureCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mTextureCoordLocation);
        GLES20.glBindTexture(inputTexture.getTextureType(), 0);
        GLUtils.checkError("drawer process");
        return inputTexture;
    }

    @Override
    void release() {
        ShaderUtils.releasePrograms(mProgramId);
        mProgramId = 0;
    }

    @Override
    public int getInputTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    private static FloatBuffer toBuffer(float[] data) {
        // Direct buffer in native byte order, as GL reads it; 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; it is reset so GL reads from the first float.
        buffer.put(data).position(0);
        return buffer;
    }
}
