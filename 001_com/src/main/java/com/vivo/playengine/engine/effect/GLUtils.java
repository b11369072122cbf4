package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * GL error checks of the video effect renderer.
 */
public class GLUtils {

    private static final String TAG = "GLUtils";

    /**
     * Logs every pending GL error after the named step; true when there was none.
     */
    public static boolean checkError(String op) {
        boolean ok = true;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            BBKLog.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
            ok = false;
        }
        return ok;
    }

    /**
     * Readable name of an EGL error code.
     */
    public static String getEGLErrorString(int error) {
        return android.opengl.GLUtils.getEGLErrorString(error);
    }
}
