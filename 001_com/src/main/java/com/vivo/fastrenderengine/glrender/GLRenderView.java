/*
 * A GLSurfaceView that serves as its own renderer. Every constructor ends in init, which
 * configures the view through RenderSetup, asks for an OpenGL ES 3 context and installs this view
 * as renderer in on-demand mode. The renderer callbacks draw nothing, and a frame is produced only
 * after renderOnce calls requestRender. Pause, resume and destroy forward to the view's own
 * lifecycle methods.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.stub.EmptyStub;

import app.render.RenderSetup;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "GLRenderView";

    private EmptyStub mRender;
    private boolean mIsSupportHdr = false;

    public GLRenderView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GLRenderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public GLRenderView(Context context, boolean isSupportHdr) {
        super(context, null);
        // Assigned before init runs, because init reads this flag to pick its setup branch.
        mIsSupportHdr = isSupportHdr;
        init();
    }

    public GLRenderView(Context context, EmptyStub render) {
        this(context);
    }

    public void setRender(EmptyStub render) {}

    /**
     * 初始化渲染线程
     */
    private void init() {
        if (mIsSupportHdr) {
            RenderSetup.configure(this);
        } else {
            RenderSetup.configure(this);
        }
        /* 设置版本 */
        setEGLContextClientVersion(3);
        /* 设置渲染器 */
        setRenderer(this);
        /* 设置渲染模式-手动渲染，需在 setRenderer() 之后调用 */
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        /* 暂停时不保留EGL上下文 */
        setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {}

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {}

    @Override
    public void onDrawFrame(GL10 gl10) {}

    public void destroy() {
        onDetachedFromWindow();
    }

    public void pause() {
        onPause();
    }

    public void renderOnce() {
        // Because init sets RENDERMODE_WHEN_DIRTY, each call queues one onDrawFrame on the render
        // thread.
        requestRender();
    }

    public void resume() {
        onResume();
    }
}
