package com.vivo.playengine.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * Player view of the engine. It watches the frames its TextureView receives: it counts them,
 * reports the first frame, and with a stall check task reports stalls (no new frame within the
 * check time) and the first frame after a stall to the frame listener.
 */
public class UnitedPlayerView extends VivoPlayerView implements VivoPlayerView.SurfaceUpdateListener {

    /**
     * Key frames are reported as 0: first frame, 1: stall, 2: first frame after a stall.
     */
    public interface FrameListener {
        void onKeyFrame(int frameAction, FrameInfo frameInfo);

        /**
         * @return whether a stall should be reported now (playing, attached, not paused...)
         */
        boolean isCatonCheckEnable();
    }

    private FrameListener mFrameListener;
    private CartonCheckTask mCartonCheckTask;
    private boolean mCheckBeforeFirstFrame;
    private boolean mFirstFrameNotified;
    private boolean mForceIgnoreCaton;
    private long mFrameCount;

    public UnitedPlayerView(Context context) {
        this(context, null);
    }

    public UnitedPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceUpdateListener(this);
    }

    /**
     * The view the player renders into (a TextureView, or a SurfaceView when forced).
     */
    public View getHookSurfaceView() {
        return surfaceView;
    }

    /**
     * Sets the stall check: a stall is a gap of cartonTime ms without a frame. With checkWhenStart
     * the check starts when the listener is set instead of at the first frame.
     */
    public void addCartonCheckTask(long cartonTime, boolean checkWhenStart) {
        if (cartonTime <= 0) {
            return;
        }
        if (mCartonCheckTask != null) {
            mCartonCheckTask.stopCartonCheck();
        }
        mCartonCheckTask = new CartonCheckTask.Builder()
                .cartonCheckTime(cartonTime)
                .checkWhenStart(checkWhenStart)
                .callback(new CartonCheckTask.CartonCheckCallback() {
                    @Override
                    public boolean onCartonHappen(CartonCheckTask task) {
                        FrameListener listener = mFrameListener;
                        if (listener == null || mForceIgnoreCaton || !listener.isCatonCheckEnable()) {
                            return false;
                        }
                        listener.onKeyFrame(1, new CatonFrameInfo(task.getCartonHappenTime()));
                        return true;
                    }

                    @Override
                    public void onFirstFrameAfterCarton(CartonCheckTask task) {
                        FrameListener listener = mFrameListener;
                        if (listener == null) {
                            return;
                        }
                        long now = System.currentTimeMillis();
                        long recoverUseTime = task.getCartonHappenTime() > 0 ? now - task.getCartonHappenTime() : 0;
                        listener.onKeyFrame(2, new FirstFrameAfterCatonInfo(now, recoverUseTime));
                    }
                })
                .build();
    }

    /**
     * Sets the listener of key frames; null stops the stall check. checkBeforeFirstFrame starts
     * the stall check at once, so a video that never shows a frame is reported as stalled.
     */
    public void setFrameListener(FrameListener listener, boolean checkBeforeFirstFrame) {
        mFrameListener = listener;
        mCheckBeforeFirstFrame = checkBeforeFirstFrame;
        if (mCartonCheckTask == null) {
            return;
        }
        if (listener == null) {
            mCartonCheckTask.stopCartonCheck();
        } else if (!mFirstFrameNotified && (checkBeforeFirstFrame || mCartonCheckTask.isCheckWhenStart())) {
            mCartonCheckTask.startCartonCheck();
        }
    }

    public void setForceIgnoreCaton(boolean forceIgnoreCaton) {
        mForceIgnoreCaton = forceIgnoreCaton;
    }

    /**
     * Frames received since the last reset.
     */
    public long getFrameCount() {
        return mFrameCount;
    }

    public void resetFirstFrame() {
        resetFirstFrameInternal();
    }

    /**
     * Forgets the first frame and the frame count, so the next frame is reported as a first frame.
     */
    public void resetFirstFrameInternal() {
        mFirstFrameNotified = false;
        mForceIgnoreCaton = false;
        mFrameCount = 0;
        if (mCartonCheckTask != null) {
            mCartonCheckTask.stopCartonCheck();
        }
    }

    @Override
    public void onSurfaceUpdate(SurfaceTexture surfaceTexture) {
        mFrameCount++;
        FrameListener listener = mFrameListener;
        if (!mFirstFrameNotified) {
            mFirstFrameNotified = true;
            if (listener != null) {
                listener.onKeyFrame(0, new FirstFrameInfo(System.currentTimeMillis(), false));
            }
        }
        if (mCartonCheckTask != null && listener != null) {
            mCartonCheckTask.onFrameUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCartonCheckTask != null) {
            mCartonCheckTask.stopCartonCheck();
        }
    }

    /** Told when the player view is rotated (e.g. a landscape video turned to fill the screen). */
    public interface OnPlayerViewRotateListener {
        void onPlayerViewRotate(float degree);
    }

    private OnPlayerViewRotateListener mRotateListener;

    public void setOnPlayerViewRotateListener(OnPlayerViewRotateListener listener) {
        mRotateListener = listener;
    }

    @Override
    public void setRotation(float rotation) {
        boolean changed = rotation != getRotation();
        super.setRotation(rotation);
        OnPlayerViewRotateListener listener = mRotateListener;
        if (changed && listener != null) {
            listener.onPlayerViewRotate(rotation);
        }
    }

    private boolean mHorizontalModel;

    /** Whether the view shows the video in the landscape (full-screen) layout. */
    public void setHorizontalModel(boolean horizontalModel) {
        mHorizontalModel = horizontalModel;
    }

    public boolean isHorizontalModel() {
        return mHorizontalModel;
    }
}
