/*
 * Declares a SurfaceView with a blur-configuration surface: blur type, corner radius and flags,
 * visible path, sample ratio, window scale, frame rate, radius, mask colour and window refresh.
 * Every method body here is empty, so none of these calls changes any state or drawing. The
 * drawing overrides render nothing, and frame and session callbacks return at once. Subclasses can
 * override onStart, onStop and onFrameComplete, while the init, release, frame and blur setters
 * are final.
 */
package com.vivo.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VivoBlurSurfaceView extends SurfaceView {
    /**
     * The two public type constants are the values meant for setBlurType. That method's body does
     * not read its argument, so either value gives the same result.
     */
    public static final int BLUR_TYPE_WINDOW = 1;

    public static final int BLUR_TYPE_VIEW = 2;

    public VivoBlurSurfaceView(Context context) {
        this(context, null);
    }

    public VivoBlurSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initInternal() {
    }

    private void releaseInternal() {
    }

    protected final void onInit() {
    }

    protected final void onRelease() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    private void startInternal() {
    }

    private void stopInternal() {
    }

    private void setupBlurSession() {
    }

    private void releaseComposer() {
    }

    /**
     * draw does not call super.draw, and the lint suppression covers that. As a result the
     * standard View drawing of background, onDraw and children never runs through this method.
     */
    @SuppressLint({"MissingSuperCall"})
    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Being final and empty, onSizeChanged gives subclasses no way to react to a resize here.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    private void onStartWaitingForFirstFrame() {
    }

    private void onFinishWaitingForFirstFrame() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    private void blockDrawing(int threadId) {
    }

    private void unBlockDrawing(int threadId) {
    }

    private void frameAvailable() {
    }

    /**
     * The frame callbacks take a SurfaceTexture but ignore it, so no frame reaches the view
     * through them.
     */
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public final void onFrameReplaced(SurfaceTexture surfaceTexture) {
    }

    public void onFrameComplete() {
    }

    public final void onBlurSessionDied() {
    }

    public final void onLayerUpdated() {
    }

    public final void setBlurType(int t) {
    }

    public void setCornerRadius(float lower, float higher) {
    }

    public void setCornerFlag(int f) {
    }

    public void setVisiblePath(Path p) {
    }

    public void setBufferSampleRatio(float ratio) {
    }

    public final void setWindowScale(float windowScale) {
    }

    public final void setMaxBlurFps(int fps) {
    }

    public final void setBlurRadius(float radius) {
    }

    public final void setMaskColor(int color, float packDev, int mix, int composition) {
    }

    public final void setEnableWindowRefresh(boolean enable) {
    }
}
