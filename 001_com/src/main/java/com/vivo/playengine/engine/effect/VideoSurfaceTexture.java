/*
 * Wraps a SurfaceTexture that sits on a VideoTexture's GL texture, and pairs it with an EGL window
 * surface built on an output Surface, so that incoming frames can be drawn and swapped out.
 * bindEGLEnv must supply the display, context and config first. A play thread then hands over the
 * output Surface through updateSurfaceOnPlayThread, which posts a message to the render Handler.
 * The render thread answers by calling updateSurfaceOnRenderThread, which rebuilds the EGL surface
 * and makes it current. Each new frame posts a message carrying this object to the same Handler,
 * and render swaps buffers. Static bits record which effects are enabled across all instances.
 */
package com.vivo.playengine.engine.effect;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.io.Serializable;

/**
 * It is Serializable so that it can travel inside a Bundle, and it listens to its own frames.
 */
public class VideoSurfaceTexture extends SurfaceTexture implements Serializable, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "VideoSurfaceTexture";
    public static final String KEY_CALLBACK = "callback";

    /**
     * This flag is volatile so that isRelease sees the flag set by releaseInternal from another
     * thread.
     */
    private volatile boolean mReleased;
    /**
     * The callback is attached to every frame message until releaseVideoSurface clears it.
     */
    private VideoTextureRenderer.FrameCallback mFrameCallback;

    /**
     * EGL_NO_SURFACE is the "no output" sentinel checked by canRender, render, isUsing and
     * isMakeCurrent.
     */
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLConfig mEglConfig;

    /**
     * Its id backs the SurfaceTexture and is deleted in releaseInternal.
     */
    private VideoTexture mTextureId;
    /**
     * This is the Looper of the constructing thread, or null if that thread has none, and isReuse
     * compares against it.
     */
    private Looper mLooper;

    private Handler mRenderHandler;
    private Surface mRenderSurface;
    /**
     * The play thread writes this field and the render thread reads it, hence volatile.
     */
    private volatile Surface mUpdateSurface;
    private VideoSurface mVideoOffScreenSurface;
    private int mTextureWidth;
    private int mTextureHeight;
    private int mViewportWidth;
    private int mViewportHeight;
    private boolean mSyncUpdateSurface;
    /**
     * It is true only after makeCurrent succeeds on mEglSurface, and it is reset whenever that
     * surface is destroyed.
     */
    private boolean mIsMakeCurrent;
    private volatile boolean isEffectOpen;

    /**
     * The handler receives both surface-update and frame messages, and registering itself as
     * listener routes frames there.
     */
    public VideoSurfaceTexture(VideoTexture textureId, Handler handler) {
        super(textureId.getTextureId());
        mRenderHandler = handler;
        mTextureId = textureId;
        mLooper = Looper.myLooper();
        setOnFrameAvailableListener(this);
    }

    /**
     * Sides are ordered first, so 1920x1080 becomes 1080x1920 and fails on 1080 > 720, while
     * 1280x720 becomes 720x1280 and passes.
     */
    public static boolean isSupportSr(int width, int height) {
        // order the sides so that width is the shorter one
        int temp = width;
        if (width >= height) {
            width = height;
            height = temp;
        }
        if (width > 720 || height > 1440) {
            return false;
        }
        return true;
    }

    public VideoTexture getVideoTexture() {
        return mTextureId;
    }

    /**
     * Surface creation and makeCurrent use these fields, so this call must come before them. If
     * any argument is null, it throws.
     */
    public void bindEGLEnv(EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        if (eglContext == null || eglDisplay == null || eglConfig == null) {
            throw new RuntimeException("egl is null, this:" + this);
        }
        mEglContext = eglContext;
        mEglDisplay = eglDisplay;
        mEglConfig = eglConfig;
    }

    public Surface getRenderSurface() {
        return mRenderSurface;
    }


    public void updateSurfaceOnPlayThread(Surface surface) {
        // This skips only when the same non-null surface is already the renderer's last update for
        // this texture. A null surface always goes through, so a release still reaches the render
        // thread.
        if (surface == mUpdateSurface && surface != null && VideoTextureRenderer.getInstance().mLastUpdateEglSurfaceTexture == this) {
            BBKLog.d(TAG, "video_render updateSurfaceOnPlayThread return, surface:" + surface + ",mUpdateSuface:" + mUpdateSurface);
            return;
        }
        mUpdateSurface = surface;
        if (mRenderHandler == null) {
            BBKLog.d(TAG, "video_render mRenderHandler == null");
            return;
        }

        BBKLog.d(TAG, "video_render updateSurfaceOnPlayThread, surface:" + surface + ", this:" + this);
        // The render thread finds this object in the message data under the key "texture".
        Message msgUpdate = mRenderHandler.obtainMessage(3);
        Bundle data = new Bundle();
        data.putSerializable("texture", this);
        msgUpdate.setData(data);

        // In async mode the message is jumped ahead of queued frames and the call returns at once.
        if (!mSyncUpdateSurface) {
            mRenderHandler.sendMessageAtFrontOfQueue(msgUpdate);
        } else {
            // In sync mode the lock rides in msg.obj, and the caller waits at most 100 ms for a
            // notify on it. It returns after the timeout either way, and any exception is
            // swallowed.
            Object lock = new Object();
            msgUpdate.obj = lock;
            synchronized (lock) {
                mRenderHandler.sendMessageAtFrontOfQueue(msgUpdate);
                try {
                    BBKLog.d(TAG, "waiting update surface");
                    lock.wait(100);
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * This runs on the render thread. It adopts the latest surface from the play thread and
     * recreates the EGL surface. It returns false when that surface is null or invalid, or when
     * making it current fails.
     */
    public boolean updateSurfaceOnRenderThread(boolean usePbuffer, EGLSurface pbuffer) {
        try {
            if (mRenderSurface != mUpdateSurface || mUpdateSurface == null) {
                mRenderSurface = mUpdateSurface;
            }

            return createEGLWindowSurface(usePbuffer, pbuffer);
        } finally {
            BBKLog.d(TAG, "video_render egl surface:" + mEglSurface);
        }
    }

    private boolean createEGLWindowSurface(boolean usePbuffer, EGLSurface pbuffer) {
        // The old EGL surface is destroyed before the new one is made, so each texture holds at
        // most one window surface.
        if (mEglSurface != EGL14.EGL_NO_SURFACE) {
            BBKLog.d(TAG, "vivo_egl destory last surface:" + mEglSurface);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            mEglSurface = EGL14.EGL_NO_SURFACE;
            mIsMakeCurrent = false;
        }

        mEglSurface = createEGLWindowSurface(mRenderSurface);

        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }

        try {
            BBKLog.d(TAG, "make current when createEGLWindowSurface");
            if (!makeCurrent()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * It returns -1 when there is no surface; otherwise it asks EGL for the surface's current
     * height.
     */
    public int getConsumerHeight(EGLSurface surface) {
        if (surface == EGL14.EGL_NO_SURFACE) {
            return -1;
        }
        int height[] = new int[1];
        EGL14.eglQuerySurface(mEglDisplay, surface, EGL14.EGL_HEIGHT, height, 0);
        return height[0];

    }

    public int getConsumerWidth(EGLSurface surface) {
        if (surface == EGL14.EGL_NO_SURFACE) {
            return -1;
        }
        int width[] = new int[1];
        EGL14.eglQuerySurface(mEglDisplay, surface, EGL14.EGL_WIDTH, width, 0);
        return width[0];

    }

    private EGLSurface createEGLWindowSurface(Surface surface) {
        // A null or invalid Surface yields no EGL surface, and nothing is released.
        if (surface == null || !surface.isValid()) {
            return EGL14.EGL_NO_SURFACE;
        }

        try {
            int surfaceAttr[] = {EGL14.EGL_NONE};
            EGLSurface consumerSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, surfaceAttr, 0);

            if (consumerSurface == EGL14.EGL_NO_SURFACE) {
                printError("create window surface failed:" + GLUtils.getEGLErrorString(EGL14.eglGetError()) + ",surface:" + surface);
                // If creation fails, tryRelease releases this whole texture, not just the output.
                tryRelease();
            } else {
                printLog("create eglsuface:" + consumerSurface + " by surface:" + surface);
            }
            return consumerSurface;
        } catch (Exception e) {
            printError("createEGLWindowSurface exception");
            return EGL14.EGL_NO_SURFACE;
        }


    }

    /**
     * The width is re-read from the live EGL surface on every call, so it follows resizes and
     * becomes -1 once no surface exists.
     */
    public int getViewportWidth() {
        int width = getConsumerWidth(mEglSurface);

        if (mViewportWidth != width) {
            mViewportWidth = width;
        }
        return mViewportWidth;
    }

    public int getViewportHeight() {
        int height = getConsumerHeight(mEglSurface);
        if (mViewportHeight != height) {
            mViewportHeight = height;
        }
        return mViewportHeight;
    }


    public boolean isMakeCurrent() {
        return mIsMakeCurrent && mEglSurface != EGL14.EGL_NO_SURFACE;
    }

    public boolean makeCurrent() {
        if (!makeCurrent(mEglSurface)) {
            return false;
        }
        mIsMakeCurrent = true;
        return true;
    }

    /**
     * glFinish completes pending GL work before switching, and the same surface is bound for both
     * draw and read.
     */
    public boolean makeCurrent(EGLSurface surface) {
        if (surface == EGL14.EGL_NO_SURFACE) {
            return false;
        }

        GLES20.glFinish();

        if (!EGL14.eglMakeCurrent(mEglDisplay, surface, surface, mEglContext)) {
            printError("make current failed, error:" + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            return false;
        }

        printLog("make current success, surface:" + surface);
        return true;
    }

    public boolean canRender() {
        return mEglSurface != EGL14.EGL_NO_SURFACE;
    }

    /**
     * It is created lazily, once per texture, until releaseVideoSurface drops it.
     */
    public VideoSurface getSurface() {
        if (mVideoOffScreenSurface == null) {
            mVideoOffScreenSurface = new VideoSurface(this);
        }

        return mVideoOffScreenSurface;
    }

    /**
     * Presents what was drawn by swapping buffers. It returns false with no surface or when the
     * swap fails.
     */
    public boolean render() {
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }

        if (!eglSwapBuffer(mEglSurface)) {
            return false;
        }

        return true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Without a handler the frame is silently dropped. The message carries this object as obj,
        // plus the saved callback under KEY_CALLBACK when one is set.
        if (mRenderHandler != null) {
            Message obtain = mRenderHandler.obtainMessage(5);
            obtain.obj = this;

            if (mFrameCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_CALLBACK, mFrameCallback);
                obtain.setData(bundle);
            }
            obtain.sendToTarget();
        }
    }

    public void releaseVideoSurface() {
        mVideoOffScreenSurface = null;
        mFrameCallback = null;
        // Posting a null surface makes the render thread's next update destroy the EGL surface and
        // create none.
        updateSurfaceOnPlayThread(null);
    }

    public void tryRelease() {
        // The surfaces and callback are let go first, then the texture and SurfaceTexture.
        releaseVideoSurface();
        releaseInternal();
    }


    private void releaseInternal() {
        mReleased = true;
        // glDeleteTextures acts on whichever GL context is current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{mTextureId.getTextureId()}, 0);
        super.release();
    }

    public boolean eglSwapBuffer(EGLSurface eglSurface) {
        if (EGL14.eglSwapBuffers(mEglDisplay, eglSurface)) {
            return true;
        }
        BBKLog.e(TAG, "vivo_egl swap buffer failed:" + GLUtils.getEGLErrorString(EGL14.eglGetError()) + ",this:" + this + ",mEglSurface:" + mEglSurface);
        return false;
    }

    /**
     * It counts as in use while either an offscreen wrapper or an EGL window surface exists.
     */
    public boolean isUsing() {
        return mVideoOffScreenSurface != null || mEglSurface != EGL14.EGL_NO_SURFACE;
    }

    public boolean isRelease() {
        return mReleased;
    }

    public void saveFrame(VideoTextureRenderer.FrameCallback frameCallback) {
        mFrameCallback = frameCallback;
    }

    private void printLog(String text) {
        BBKLog.d(TAG, "vivo_egl " + text + ", this:" + this);
    }

    private void printError(String text) {
        BBKLog.e(TAG, "vivo_egl " + text + ", this:" + this);
    }


    public void updateTextureDim(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }


    public int getTextureWidth() {
        return mTextureWidth;
    }

    public boolean isReuse() {
        // It is true on the constructing thread's Looper. Two threads without a Looper also
        // compare equal, since both sides are null.
        return mLooper == Looper.myLooper();
    }

    public void setEffectOpen(boolean effectOpen) {
        isEffectOpen = effectOpen;
        BBKLog.d(TAG, "setEffectOpen:" + effectOpen);
    }

    public boolean isEffectOpen() {
        return isEffectOpen;
    }

    /**
     * The bitmask is shared by all instances. The setters only OR bits in, so passing false leaves
     * a bit as it was.
     */
    private static int sEffectMask;
    public static final int SR_EFFECT_MASK = 1 << 0;
    public static final int HDR_EFFECT_MASK = 1 << 1;

    public static void setSrEnable(boolean isSrEnable) {
        if (isSrEnable) {
            sEffectMask |= SR_EFFECT_MASK;
        }
    }

    public static boolean isSrEnable() {
        return (sEffectMask & SR_EFFECT_MASK) != 0;
    }

    public static void setHDREnable(boolean isHdrEnable) {
        if (isHdrEnable) {
            sEffectMask |= HDR_EFFECT_MASK;
        }
    }

    public static boolean isHDREnable() {
        return (sEffectMask & HDR_EFFECT_MASK) != 0;
    }

    /**
     * These are two public tables of six entries each, paired by index.
     */
    public static int[] resHeightTab = {864, 960, 960, 1024, 648, 1016};
    public static int[] resWdithTab = {480, 540, 544, 576, 576, 576};
}
