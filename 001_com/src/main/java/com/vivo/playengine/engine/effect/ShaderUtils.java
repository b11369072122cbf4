/*
 * Turns shader sources into a linked GL program: loadShader compiles each shader and createProgram
 * links them, returning 0 on any failure so callers need test only that value. The release helpers
 * delete programs and FBOs and skip zero ids and null entries. Call on the thread whose EGL
 * context is current.
 */
package com.vivo.playengine.engine.effect;

import android.opengl.GLES20;

import com.vivo.playengine.engine.util.base.BBKLog;

/**
 * Builds and frees the GL programs and frame buffers of the video effects.
 */
public class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    /**
     * Compiles both shaders and links them; 0 when any step fails (the log says which).
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader already made would otherwise be left behind when the fragment
            // shader fails.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // glCreateProgram gives 0 on failure; then no link is tried, and 0 falls through to the
        // return after the shaders are deleted.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                BBKLog.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Once linked (or failed) the shaders are no longer needed on their own.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            BBKLog.e(TAG, "create shader failed, type:" + type);
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 (GL_FALSE) means the compile failed; the shader is deleted so only a
        // usable id leaves this method.
        if (compiled[0] == 0) {
            BBKLog.e(TAG, "compile shader failed, type:" + type + ", " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static void releasePrograms(int... programIds) {
        if (programIds == null) {
            return;
        }
        for (int programId : programIds) {
            // 0 stands for no program, as left by a failed or undone init, so it is passed over.
            if (programId != 0) {
                GLES20.glDeleteProgram(programId);
            }
        }
    }

    public static void releaseFBOs(FBO... fbos) {
        if (fbos == null) {
            return;
        }
        for (FBO fbo : fbos) {
            if (fbo != null) {
                fbo.release();
            }
        }
    }
}
