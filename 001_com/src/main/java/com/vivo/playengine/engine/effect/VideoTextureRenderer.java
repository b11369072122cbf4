/*
 * Runs one shared OpenGL ES 2 renderer on a dedicated handler thread, which owns an EGL context
 * made current on a 1x1 pbuffer. Callers get video surfaces through getVideoSurface. It reuses an
 * idle texture from a shared list, or asks the render thread to create an external OES texture and
 * waits up to one second for it. Frame-available messages carrying a VideoSurfaceTexture drive
 * drawAndRender. That method passes the frame through the optional effect chain, draws it to the
 * surface's viewport, can read it back for a FrameCallback, and then calls render. Messages are
 * handled one at a time on that thread, so init, texture creation, drawing and teardown run in
 * queue order.
 */
package com.vivo.playengine.engine.effect;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.android.exoplayer2.util.Log;
import com.vivo.playengine.engine.util.base.BBKLog;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoTextureRenderer
{
    private static final String TAG = "VidoeTextureRenderer";

    /**
     * Message codes are consecutive, running from 1 for MSG_INIT to 8 for MSG_ENGINE_RELEASE, and
     * are dispatched by the handler built in the constructor.
     */
    public static final int MSG_INIT = 0x1;
    public static final int MSG_UN_INIT = MSG_INIT + 1;
    public static final int MSG_SET_SURFACE = MSG_UN_INIT + 1;
    public static final int MSG_GEN_TEXTURE = MSG_SET_SURFACE + 1;
    public static final int MSG_FRAME_AVAILABLE = MSG_GEN_TEXTURE + 1;
    public static final int MSG_CLEAR_SURFACE = MSG_FRAME_AVAILABLE + 1;
    public static final int MSG_ENGINE_START = MSG_CLEAR_SURFACE + 1;
    public static final int MSG_ENGINE_RELEASE = MSG_ENGINE_START + 1;

    /**
     * Lazily created by getInstance and cleared by destory; both are static synchronized, so only
     * one instance exists at a time.
     */
    private static volatile VideoTextureRenderer sInstance;
    private HandlerThread mHandlerThread;
    /**
     * Bound to mHandlerThread's looper, so every handleXxx method runs on that single thread where
     * the EGL context is current.
     */
    private Handler mHandler;
    /**
     * Shared between caller threads and the render thread; getSurfaceTexture guards it by
     * synchronizing on the list itself.
     */
    private List<VideoSurfaceTexture> mVideoSurfaceTextureList;

    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglDummySurface;
    private EGLConfig mEGLConfig;
    private static int STATE_UN_INITED = 0;
    private static int STATE_INITED = 1;
    /**
     * Volatile because getVideoSurface reads it on caller threads while handleInit writes it on
     * the render thread.
     */
    private volatile int mState = STATE_UN_INITED;

    private static int STATE_ERROR = -1;

    private Effect mVideoEffect;
    private EffectTextureProvider mEffectTextureProvider;
    private Texture2DDrawer mTexture2DDrawer;
    private TextureOESDrawer mTextureOESDrawer;
    /**
     * The surface texture whose EGL surface is current on the render thread; drawAndRender only
     * calls makeCurrent when a different one arrives.
     */
    private VideoSurfaceTexture mDrawingVideoSurfaceTexture;
    private FBO mSaveFBO;

    public VideoSurfaceTexture mLastUpdateEglSurfaceTexture;

      /**
       * Delegates entirely to Util.isQualcommByBuild().
       */
      public static boolean isSrAlgSupported() {
      return   Util.isQualcommByBuild();
    }
    private VideoTextureRenderer()
    {
        BBKLog.d(TAG, "video_render render create");

        mVideoSurfaceTextureList = new ArrayList<>();

        mHandlerThread = new HandlerThread("Thread_VideoTextureRenderer");
        mHandlerThread.start();
        // The handler routes each message code to one handleXxx method; MSG_GEN_TEXTURE passes
        // msg.obj, which is the caller's reply Message, rather than the message itself.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_INIT) {
                    handleInit(msg);
                } else if (msg.what == MSG_UN_INIT) {
                    handleUnInit();
                } else if (msg.what == MSG_SET_SURFACE) {
                    handleSetSurface(msg);
                } else if (msg.what == MSG_GEN_TEXTURE) {
                    handleGenTexture((Message) msg.obj);
                } else if (msg.what == MSG_FRAME_AVAILABLE) {
                    handleFrameAvailable(msg);
                } else if (msg.what == MSG_CLEAR_SURFACE) {
                    handleClearSurface();
                } else if (msg.what == MSG_ENGINE_START) {
                    handleEngineStart(msg);
                } else if (msg.what == MSG_ENGINE_RELEASE) {
                    handleEngineRelease();
                }
            }
        };
        Object signal = new Object();
        // MSG_INIT is the first message queued, so EGL and the drawers are set up before any later
        // message is handled. The signal object is only notified by handleInit.
        Message msg = mHandler.obtainMessage(MSG_INIT);
        msg.obj = signal;
        synchronized (signal) {
            msg.sendToTarget();
        }
    }

    public static synchronized VideoTextureRenderer getInstance()
    {
        if (sInstance == null) {
            sInstance = new VideoTextureRenderer();
        }
        return sInstance;
    }

    /**
     * Posts teardown through release and drops the singleton, so the next getInstance builds a new
     * renderer with a new thread.
     */
    public static synchronized void destory()
    {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    /**
     * Returns null until handleInit has run, or when no texture could be reused or created.
     */
    public VideoSurface getVideoSurface()
    {
        if (mState == STATE_INITED) {
            VideoSurfaceTexture surfaceTexture = getSurfaceTexture();
            if (surfaceTexture != null) {
                return surfaceTexture.getSurface();
            }
        }

        return null;
    }

    public void onEngineStart()
    {
        Message msg = mHandler.obtainMessage(MSG_ENGINE_START);
        msg.sendToTarget();
    }

    public void onEngineRelease()
    {
        sendCommonMsg(MSG_ENGINE_RELEASE);
    }

    /**
     * Posting MSG_UN_INIT only when none is queued keeps teardown from running twice. quitSafely
     * still lets already queued messages, including that one, run before the looper stops.
     */
    public void release()
    {
        if (mState == STATE_UN_INITED || mHandler == null) {
            BBKLog.w(TAG, "renderer already release");
            return;
        }

        if (!mHandler.hasMessages(MSG_UN_INIT)) {
            mHandler.sendEmptyMessage(MSG_UN_INIT);
        }
        mHandlerThread.quitSafely();
    }

    /**
     * Posts MSG_CLEAR_SURFACE, whose handler has an empty body.
     */
    public void clearSuface()
    {
        sendCommonMsg(MSG_CLEAR_SURFACE);
    }

    /**
     * Runs on the caller thread while holding the list lock. First it drops released entries. Then
     * it returns the first idle entry that is reusable, and releases and removes idle entries that
     * are not. Entries still in use are left in place.
     */
    private VideoSurfaceTexture getSurfaceTexture()
    {
        synchronized (mVideoSurfaceTextureList) {
            Iterator<VideoSurfaceTexture> it = mVideoSurfaceTextureList.iterator();
            while (it.hasNext()) {
                VideoSurfaceTexture texture = it.next();
                if (texture.isRelease()) {
                    it.remove();
                } else if (!texture.isUsing()) {
                    if (texture.isReuse()) {
                        BBKLog.d(TAG, "vivo_texture_reuse reuse texture:" + texture +",tid:" + Thread.currentThread().getId() + ",render:" + this + ",size:" + mVideoSurfaceTextureList.size());
                        return texture;
                    } else {
                        BBKLog.d(TAG, "vivo_texture_reuse release texture:" + texture +",tid:" + Thread.currentThread().getId() + ",render:" + this);
                        texture.tryRelease();
                        it.remove();
                    }
                }
            }

            // No reusable texture: ask the render thread to create one and wait for the reply
            VideoTexture videoTexture = null;
            try {
                BBKLog.d(TAG, "vivo_enhance getSurfaceTexture");
                Message genTextureMsg = mHandler.obtainMessage(MSG_GEN_TEXTURE);
                Message reply = new Message();
                genTextureMsg.obj = reply;
                // The message is sent while the reply lock is held. The render thread's
                // synchronized notify in handleGenTexture cannot run until wait releases the lock,
                // so the notification cannot be lost. A timeout leaves reply.obj unset, and the
                // method returns null.
                synchronized (reply) {
                    mHandler.sendMessageAtFrontOfQueue(genTextureMsg);
                    reply.wait(1000);
                }
                if (reply.obj instanceof VideoTexture) {
                    videoTexture = (VideoTexture) reply.obj;
                }
            } catch (Exception e) {
                // An interrupt during wait also ends here and yields null, and no entry is added
                // to the list.
                return null;
            }

            if (videoTexture == null) {
                return null;
            }

            BBKLog.d(TAG, "vivo_enhance gen texture success");

            // The new texture is bound to the render thread's context, display and config so its
            // surface can share GL objects with that context.
            VideoSurfaceTexture surfaceTexture = new VideoSurfaceTexture(videoTexture, mHandler);
            surfaceTexture.bindEGLEnv(mEglContext, mEglDisplay, mEGLConfig);
            mVideoSurfaceTextureList.add(surfaceTexture);
            BBKLog.d(TAG, "vivo_texture_reuse create texture:" + surfaceTexture +",tid:" + Thread.currentThread().getId() + ",render:" + this);
            return surfaceTexture;
        }
    }

    /**
     * Called on the render thread from handleFrameAvailable, with the EGL context already current.
     * It latches the newest frame and returns early without drawing when the texture or viewport
     * has no size, or when there is neither a make-current path nor a render surface.
     */
    public void drawAndRender(VideoSurfaceTexture videoSurfaceTexture, FrameCallback frameCallback)
    {
        if (videoSurfaceTexture.isReleased()) {
            BBKLog.d(TAG, "surfacetexutre is released");
            return;
        }

        videoSurfaceTexture.updateTexImage();
        long pts = videoSurfaceTexture.getTimestamp();
        if (videoSurfaceTexture.getTextureWidth() == 0) {
            BBKLog.d(TAG, "surfacetexutre width == 0");
            return;
        }
        if (videoSurfaceTexture.getViewportWidth() <= 0) {
            BBKLog.d(TAG, "viewport width == 0");
            return;
        }
        if (!videoSurfaceTexture.isMakeCurrent() &&
            videoSurfaceTexture.getRenderSurface() == null) {
            BBKLog.d(TAG, "render_surface is null");
            return;
        }

        // The frame starts as an external OES texture at the video's size; inputTexture then
        // always holds the latest stage's output.
        EffectTexture inputTexture = new EffectTexture(videoSurfaceTexture.getVideoTexture().getTextureId(),
                                                       GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                                                       videoSurfaceTexture.getTextureWidth(),
                                                       videoSurfaceTexture.getTextureHeight());

        if (mVideoEffect != null && videoSurfaceTexture.isEffectOpen()) {
            Effect effect = mVideoEffect;
            // For each effect, the input is first redrawn into an FBO when its type or size does
            // not match. For example, an OES frame before a TEXTURE_2D effect is drawn by
            // mTextureOESDrawer into a 2D texture of the video's size. The effect's returned
            // texture becomes the next input.
            do {
                // Convert the input into the texture type/size the next effect expects
                Effect drawer = null;
                EffectTexture outTexture = null;
                if (inputTexture != null && effect != null) {
                    if (inputTexture.getTextureType() == GLES11Ext.GL_TEXTURE_EXTERNAL_OES && effect.getInputTextureType() == GLES20.GL_TEXTURE_2D) {
                        outTexture = mEffectTextureProvider.requestTexture2D(videoSurfaceTexture.getTextureWidth(), videoSurfaceTexture.getTextureHeight());
                        drawer = mTextureOESDrawer;
                    } else if (inputTexture.getTextureType() == GLES20.GL_TEXTURE_2D && effect.getInputTextureType() == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
                        outTexture = mEffectTextureProvider.requestOESTexture(videoSurfaceTexture.getTextureWidth(), videoSurfaceTexture.getTextureHeight());
                        drawer = mTexture2DDrawer;
                    } else if (inputTexture.getTextureType() == GLES20.GL_TEXTURE_2D && effect.getInputTextureType() == GLES20.GL_TEXTURE_2D &&
                            (inputTexture.getTextureWidth() != videoSurfaceTexture.getTextureWidth() && inputTexture.getTextureHeight() != videoSurfaceTexture.getTextureHeight())) {
                        outTexture = mEffectTextureProvider.requestTexture2D(videoSurfaceTexture.getTextureWidth(), videoSurfaceTexture.getTextureHeight());
                        drawer = mTexture2DDrawer;
                    }
                }

                if (outTexture != null && drawer != null) {
                    FBO fbo = mEffectTextureProvider.reqestFBO();
                    fbo.bind(outTexture.getTextureId(), outTexture.getTextureType());
                    // Options 3 and 4 receive the target width and height; here that is the video
                    // size, while the final draw below uses the viewport size.
                    drawer.setOption(3, videoSurfaceTexture.getTextureWidth());
                    drawer.setOption(4, videoSurfaceTexture.getTextureHeight());
                    drawer.process(videoSurfaceTexture, inputTexture);
                    fbo.unbind(outTexture.getTextureType());
                    inputTexture = outTexture;
                }
                inputTexture = effect.process(videoSurfaceTexture, inputTexture);
                effect = effect.getNextEffect();
            } while (effect != null);
        }

        // Switching the current surface happens only here and in handleSetSurface. A surface that
        // cannot make itself current and is not already current is not drawn.
        if (videoSurfaceTexture != mDrawingVideoSurfaceTexture) {
            if (!videoSurfaceTexture.isMakeCurrent()) {
                return;
            }
            BBKLog.d("VideoSurfaceTexture", "make current when draw");
            videoSurfaceTexture.makeCurrent();
            mDrawingVideoSurfaceTexture = videoSurfaceTexture;
            BBKLog.d(TAG,"video_render drawing video surface texture:" + mDrawingVideoSurfaceTexture);
        }

        {
            Effect renderDrawer;
            // The final drawer follows the last stage's output type, so an OES texture uses
            // mTextureOESDrawer and a 2D texture, or a null one, uses mTexture2DDrawer.
            if (inputTexture != null && inputTexture.getTextureType() == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
                renderDrawer = mTextureOESDrawer;
            } else {
                renderDrawer = mTexture2DDrawer;
            }
            renderDrawer.setOption(3, videoSurfaceTexture.getViewportWidth());
            renderDrawer.setOption(4, videoSurfaceTexture.getViewportHeight());
            renderDrawer.process(videoSurfaceTexture, inputTexture);
        }

        // The read-back happens before render() is called, while the drawn pixels are in the
        // current surface.
        handleFrameCallback(frameCallback, videoSurfaceTexture, inputTexture, pts);
        videoSurfaceTexture.render();
    }

    private void handleFrameAvailable(Message msg)
    {
        if (!(msg.obj instanceof VideoSurfaceTexture)) {
            return;
        }

        VideoSurfaceTexture videoSurfaceTexture = (VideoSurfaceTexture) msg.obj;
        Bundle data = msg.getData();
        // FrameCallback extends Serializable so it can travel in the message Bundle under
        // "callback"; a missing Bundle or entry means no read-back.
        FrameCallback frameCallback = data != null ? (FrameCallback)data.getSerializable("callback") : null;
        drawAndRender(videoSurfaceTexture, frameCallback);
    }

    private void handleFrameCallback(FrameCallback frameCallback, VideoSurfaceTexture sourceTexture, EffectTexture inputTexture, long pts)
    {
        if (frameCallback != null) {
            int surfaceWidth = sourceTexture.getViewportWidth();
            int surfaceHeight = sourceTexture.getViewportHeight();
            int width = sourceTexture.getTextureWidth();
            int height = sourceTexture.getTextureHeight();
            // Odd viewport sizes are rounded down to even. For example, a 1081x1921 viewport reads
            // 1080x1920, giving a buffer of 1080*1920*4 = 8,294,400 RGBA bytes.
            if (surfaceWidth % 2 != 0) {
                surfaceWidth -= 1;
            }
            if (surfaceHeight % 2 != 0) {
                surfaceHeight -= 1;
            }
            width = surfaceWidth;
            height = surfaceHeight;
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // glFinish waits for the draw calls to complete so glReadPixels sees the finished
            // frame.
            GLES20.glFinish();
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            GLUtils.checkError("glReadPixelsForCapture");
            buffer.rewind();

            byte[] line = new byte[width * 4];

            // Flip the rows vertically, since GL reads pixels bottom-up
            for (int i = 0; i < height / 2; i++) {
                buffer.get(line);
                System.arraycopy(buffer.array(), buffer.limit() - buffer.position(), buffer.array(), buffer.position() - line.length, line.length);
                System.arraycopy(line, 0, buffer.array(), buffer.limit() - buffer.position(), line.length);
            }
            buffer.rewind();
            frameCallback.onFrame(buffer, width, height, pts);
        }
    }

    /**
     * Runs on the render thread. It creates an external OES texture, stores it in the caller's
     * reply Message, and wakes the caller blocked in getSurfaceTexture.
     */
    private void handleGenTexture(Message msg)
    {
        int texture = EGLUtils.createTexuture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        VideoTexture outTexture = new VideoTexture(texture,GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        Log.i(TAG, "vivo_enhance message:" + msg);
        msg.obj = outTexture;
        synchronized (msg) {
            msg.notify();
        }
    }

    /**
     * Releases each effect in the chain but keeps mVideoEffect set, which lets handleEngineStart
     * later rebuild the chain.
     */
    private void handleEngineRelease()
    {
        releaseVideoEffect();
    }

    private void handleEngineStart(Message msg)
    {
        // On engine start, the drawers and the effect chain are built again on the render thread,
        // and the texture provider is kept. Nothing is done when no chain exists.
        if (mVideoEffect != null) {
            BBKLog.d(TAG, "vivo_enhance create enhance tag clear engine start");
            releaseVideoEffect();
            mTextureOESDrawer.release();
            mTexture2DDrawer.release();
            initEffect();
        }
    }

    private void handleClearSurface()
    {

    }

    /**
     * The texture arrives in the Bundle under "texture". When updateSurfaceOnRenderThread reports
     * success with the dummy pbuffer as fallback, this texture becomes the current drawing target.
     * An optional msg.obj is notified so a caller waiting on it can continue.
     */
    private void handleSetSurface(Message msg)
    {
        Bundle data = msg.getData();
        if (data == null) {
            return;
        }
        VideoSurfaceTexture videoSurfaceTexture = (VideoSurfaceTexture) data.getSerializable("texture");
        if (videoSurfaceTexture == null) {
            return;
        }
        mLastUpdateEglSurfaceTexture = videoSurfaceTexture;
        if (videoSurfaceTexture.updateSurfaceOnRenderThread(false, mEglDummySurface)) {
            mDrawingVideoSurfaceTexture = videoSurfaceTexture;
        }

        Object signal = msg.obj;
        if (signal != null) {
            synchronized (signal) {
                try {
                    signal.notify();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * mState is set only after EGL and effect setup, so getVideoSurface on other threads sees
     * STATE_INITED after both calls have returned.
     */
    private void handleInit(Message msg)
    {
        initEGL();
        initEffect();
        mState = STATE_INITED;

        if (msg.obj == null)
            return;
        synchronized (msg.obj) {
            msg.obj.notify();
        }
        BBKLog.d(TAG, "video_render render init success");
    }

    /**
     * Effects are released while the context is still current; then EGL is torn down, and finally
     * the saved FBO is released.
     */
    private void handleUnInit()
    {
        unInitVideoEffect();
        unInitEGL();
        if (mSaveFBO != null) {
            mSaveFBO.release();
        }
    }

    /**
     * Each failed step returns early and leaves the later EGL fields unset. A failed pbuffer or
     * makeCurrent is only logged.
     */
    private void initEGL()
    {
        mEglDisplay = getDefaultDisplay();

        if (mEglDisplay == null) {
            return;
        }

        mEGLConfig = chooseConfig();

        if (mEGLConfig == null) {
            return;
        }

        int[] contextAttr = {
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        };

        // Client version 2 matches the EGL_OPENGL_ES2_BIT renderable type requested in
        // chooseConfig.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEGLConfig, EGL14.EGL_NO_CONTEXT,
                                                    contextAttr, 0);
        if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            return;
        }

        // 1x1 pbuffer so the context can be made current without a window surface
        int[] surfaceAttr = {
            EGL14.EGL_WIDTH, 1,
            EGL14.EGL_HEIGHT, 1,
            EGL14.EGL_NONE
        };

        mEglDummySurface = EGL14.eglCreatePbufferSurface(mEglDisplay, mEGLConfig,
                                                     surfaceAttr, 0);
        if (mEglDummySurface == null || mEglDummySurface == EGL14.EGL_NO_SURFACE) {
            BBKLog.d(TAG, "eglCreatePbufferSurface failed");
        }

        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglDummySurface,
                                  mEglDummySurface,
                                  mEglContext)) {
            BBKLog.d(TAG, "eglMakeCurrent failed");
        }
        BBKLog.d(TAG, "video_egl dummmy surface:" + mEglDummySurface);
    }

    /**
     * The texture provider survives re-initialisation, while both drawers are recreated on each
     * call. If the native library fails to load, no effects are built.
     */
    private void initEffect()
    {
        if (mEffectTextureProvider == null) {
            mEffectTextureProvider = new EffectTextureProvider();
        }
        mTextureOESDrawer = new TextureOESDrawer();
        mTextureOESDrawer.init();
        mTexture2DDrawer = new Texture2DDrawer();
        mTexture2DDrawer.init();

        try {
            System.loadLibrary("util");
        } catch (Throwable e) {
            BBKLog.d(TAG, "effect so load failed");
            return;
        }

        Effect effect = null;
        // Super-resolution comes first when enabled and initialised, and HDR is appended after it.
        // For example, if both succeed the chain is RsrV2Effect then HDREffect; if
        // super-resolution fails, HDR alone forms the chain.
        if (VideoSurfaceTexture.isSrEnable()) {
            RsrV2Effect rsrEffect = new RsrV2Effect();
            if (rsrEffect.init()) {
                effect = rsrEffect;
            } else {
                BBKLog.d(TAG, "video_render rsr_effect init failed");
            }
        }

        if (VideoSurfaceTexture.isHDREnable()) {
            HDREffect hdrEffect = new HDREffect();
            if (hdrEffect.init()) {
                if (effect == null) {
                    effect = hdrEffect;
                } else {
                    effect.addNextEffect(hdrEffect);
                }
            } else {
                BBKLog.d(TAG, "video_render hdr_effect init failed");
            }
        }

        mVideoEffect = effect;
    }

    private void unInitVideoEffect()
    {
        releaseVideoEffect();
    }

    /**
     * Walks the chain through getNextEffect, so every linked effect is released, not just the
     * head.
     */
    private void releaseVideoEffect()
    {
        Effect effect = mVideoEffect;
        while (effect != null) {
            effect.release();
            effect = effect.getNextEffect();
        }
    }

    private EGLDisplay getDefaultDisplay()
    {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null) {
            BBKLog.e(TAG, "eglGetDisplay failed");
        }
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1].
        if (EGL14.eglInitialize(display, version, 0, version, 1)) {
            return display;
        } else {
            BBKLog.e(TAG, "eglInitialize failed");
            return null;
        }
    }

    private EGLConfig chooseConfig()
    {
        // Requests RGBA 8888 with ES2 rendering and 4x multisampling.
        int[] config_attrs = new int[]{
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            12610, 1, // EGL_RECORDABLE_ANDROID
            EGL14.EGL_SAMPLE_BUFFERS, 1,
            EGL14.EGL_SAMPLES, 4,
            EGL14.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] configNum = new int[1];
        // Asks for at most one config. If none match, the call can still succeed while configs[0]
        // stays null, and initEGL treats that as failure.
        if (!EGL14.eglChooseConfig(mEglDisplay, config_attrs, 0,
                                   configs, 0, 1, configNum, 0)) {
            return null;
        }

        return configs[0];
    }

    private void sendCommonMsg(int msgWhat)
    {
        Message msg = mHandler.obtainMessage(msgWhat);
        msg.sendToTarget();
    }

    private void unInitEGL()
    {
        // The context is released from the thread before the surface and context are destroyed and
        // the display is terminated.
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

        if (mEglDummySurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mEglDisplay, mEglDummySurface);
            mEglDummySurface = EGL14.EGL_NO_SURFACE;
        }
        if (mEglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            mEglContext = EGL14.EGL_NO_CONTEXT;
        }

        EGL14.eglTerminate(mEglDisplay);
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
    }

    /**
     * Serializable so an instance can be stored in a message Bundle for handleFrameAvailable.
     */
    public interface FrameCallback extends Serializable
    {
        /**
         * Receives tightly packed RGBA rows at the even-rounded viewport size, along with the
         * frame's timestamp from the surface texture.
         */
        void onFrame(ByteBuffer buffer, int width, int height, long pts);
    }
}
