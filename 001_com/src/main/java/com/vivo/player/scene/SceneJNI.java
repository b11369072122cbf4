/*
 * Binds native scene-recognition calls to the "scene" library, loaded when the class initialises.
 */
package com.vivo.player.scene;

import com.vivo.playengine.engine.util.base.BBKLog;

class SceneJNI {
    public static native void init();
    public static native short update(int action, float[] data, long timestamp);
    public static native int getTimestampErrorCnt();
    public static native short getSceneRecog();
    public static native short getNNRecog();
    public static native short[] getSceneProb();
    public static native String getVersion();

    static {
        // A load failure is only logged, so native calls fail later when invoked.
        try {
            System.loadLibrary("scene");
        }
        catch (Throwable e) {
            BBKLog.e("SceneJNI", "load scene so failed!");
        }
    }
}
