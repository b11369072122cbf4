/*
 * Drives an animated ball color plate. It takes a plate and a shared ball set from
 * BallColorShaderManager and keeps a ColorPlateState that asks the manager to advance every ball.
 * On each update it copies the results into flat float buffers for a renderer. The buffers start
 * at zero and are filled only by update(millis), so it must run before the getters are read. A
 * state can blend from a previous one over 1000 ms, on a clock that wraps at 200000 ms, and drops
 * that link once the blend finishes.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.os.Handler;
import android.os.Looper;

import log.Logger;

import effect.DragController;
import effect.DownloadCallback;

import java.util.Arrays;

public class BallColorPlateAnimator {
    private final DragController[] balls;
    /**
     * state is the live animation state that update() advances and reads back.
     */
    ColorPlateState previousState, state;
    /**
     * View scale relative to a 1080-pixel short side; it stays 1 until setViewSize is called.
     */
    private float scale = 1;
    private DownloadCallback plate;
    private DownloadCallback displayPlate;
    private int currentPlateId = -1;
    private Runnable pendingUpdate = null;
    private final BallColorShaderManager manager = BallColorShaderManager.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BallColorPlateAnimator(int currentPlateId, float f) {
        this.plate = new DownloadCallback(manager.getPlate(currentPlateId));
        // displayPlate and plate refer to the same object, so the divisor set below is the one
        // computeBallPositions reads through plate.
        this.displayPlate = plate;
        // displayPlate is this animator's own copy of the cached plate, so this divisor applies
        // only to this animator.
        this.displayPlate.sizeDivisor = f;
        // Plates 301 and 302 take the manager's inverted ball set and all others take the plain
        // set; each set is shared by every animator that asks for it.
        this.balls = manager.getBalls(isSpecialPlate(currentPlateId));
        // The ball count is passed in the plateId slot, which ColorPlateState uses as the row
        // count of its color and scale arrays.
        this.state = new ColorPlateState(this, null, getBallCount(), plate, balls, 0);
        this.previousState = null;
        // Three floats per ball, for up to six balls.
        this.ballPositions = new float[18];
        this.ballColors = new float[18];
        this.plateColor = new float[3];
    }

    private boolean isSpecialPlate(int currentPlateId) {
        return currentPlateId == 301 ||
                currentPlateId == 302;
    }

    private final float[] ballPositions;
    private final float[] ballColors;
    private final float[] plateColor;

    private void copyPlateColor(){
        float[] color = state.plateColor;
        plateColor[0] = color[0];
        plateColor[1] = color[1];
        plateColor[2] = color[2];
    }

    private void copyBallColors(){
        for (int i = 0; i < plate.colors.length; i++) {
            float[] color = state.ballColors[i];
            // Ball i's RGB goes to indexes 3*i to 3*i+2.
            ballColors[3 * i] = color[0];
            ballColors[3 * i+1] = color[1];
            ballColors[3 * i+2] = color[2];
        }
    }

    private void computeBallPositions(){
        for (int i = 0; i < plate.colors.length; i++) {
            DragController ball = balls[i];
            float[] scale = state.ballScales[i];
            // The state's xyz is written back onto the shared ball objects before scaling.
            ball.x = scale[0];
            ball.y = scale[1];
            ball.z = scale[2];
            // Each coordinate is multiplied by the view scale and divided by the plate's size
            // divisor; for example, x 540 with scale 0.5 and divisor 2 gives 135.
            ballPositions[3 * i] = ball.x * this.scale / this.plate.sizeDivisor;
            ballPositions[3 * i+1] = ball.y * this.scale / this.plate.sizeDivisor;
            ballPositions[3 * i+2] = ball.z * this.scale / this.plate.sizeDivisor;
        }
    }

    public float[] getPlateColor() {
        return plateColor;
    }

    public float[] getBallColors(){
        return ballColors;
    }

    public int getBallCount() {
        return plate.colors.length;
    }

    public float[] getBallPositions() {
        return ballPositions;
    }

    public DownloadCallback getPlate(){
        return plate;
    }

    public void setViewSize(int width, int height) {
        // A 1080x2400 view gives 1.0 and a 720x1600 view gives about 0.667.
        scale = (Math.min(width, height) / 1080f);
    }

    public void update(int millis) {
        // The state advances first, because the three copies read the arrays it has just
        // rewritten.
        state.update(millis);
        computeBallPositions();
        copyBallColors();
        copyPlateColor();
    }
    static class ColorPlateState{
        boolean finished = false;
        final int plateId;
        final DownloadCallback plate;
        private final DragController[] balls;
        final int startTime;
        int endTime;
        final boolean wrapsAround;
        final BallColorPlateAnimator owner;
        float[] plateColor;
        float[][] ballColors;
        ColorPlateState previous;
        float[][] ballScales;
        ColorPlateState(BallColorPlateAnimator owner, ColorPlateState previous, int plateId, DownloadCallback plate, DragController[] balls, int startTime){
            this.owner = owner;
            this.plateId = plateId;
            this.plate = new DownloadCallback(plate);
            // Only the array is copied, so the DragControllers moved here are still the manager's
            // shared instances.
            this.balls = Arrays.copyOf(balls, balls.length);
            this.startTime = startTime;
            this.ballColors = new float[plateId][3];
            this.ballScales = new float[plateId][3];
            this.plateColor = plate.baseColor;
            // previous is still null at this point, so this first call fills the arrays with the
            // plate's own colors, unblended.
            applyProgress(startTime);
            this.previous = previous;
            this.endTime = startTime + 1000;
            // The end time passes the 200000 ms clock period, so the time wraps during the animation
            this.wrapsAround = this.endTime > 200000;
        }
        private void checkFinished(int millis) {
            // Without wrap, the state finishes once millis leaves startTime..endTime. With start
            // 199500 and end 200500, it finishes only for millis between 500 and 199500, so 300
            // still counts as running.
            boolean shouldFinish =
                    !this.finished &&
                            (this.wrapsAround ?
                                    millis < this.startTime && millis > this.endTime - 200000 :
                                    millis < this.startTime || millis > this.endTime);
            if (shouldFinish) {
                this.finished = true;
                // Dropping previous ends the blend and releases the older states.
                this.previous = null;
            }
        }

        private float getProgress(int millis) {
            if (this.finished) {
                return 1.0f;
            } else {
                if (this.wrapsAround) {
                    if (millis < this.startTime) {
                        // With start 199500, a millis of 300 becomes 200300, which gives progress
                        // 0.8.
                        millis += 200000;
                    }
                }
                // Progress is linear over 1000 ms: start 1000 and millis 1500 give 0.5.
                float value = ((float) (millis - this.startTime)) / 1000.0f;
                if (value > 1) {
                    Logger.error("BallColorShaderHelper", "getChangePlateAnimProgress error"+value);
                    return 1.0f;
                }
                return value;
            }
        }

        void update(int millis) {
            // The previous state is advanced first so that its colors and scales are current when
            // this one blends from them.
            ColorPlateState prev = this.previous;
            if (prev != null) {
                prev.update(millis);
            }
            checkFinished(millis);
            applyProgress(millis);
        }

        void applyProgress(int millis) {
            BallColorShaderManager manager1 = this.owner.manager;
            // A progress of -1 makes updateBalls skip blending, since it blends only when t is at
            // least 0.
            if (this.finished || this.previous == null) {
                plateColor = this.plate.baseColor;
                manager1.updateBalls(this.balls, this.plate, millis, null, null, -1.0f, this.ballColors, this.ballScales);
            } else {
                float progress = getProgress(millis);
                this.plateColor = manager1.lerpColor(
                        this.previous.plateColor,
                        this.plate.baseColor,
                        progress);
                manager1.updateBalls(
                        this.balls,
                        this.plate,
                        millis,
                        this.previous.ballColors,
                        this.previous.ballScales,
                        progress,
                        this.ballColors,
                        this.ballScales);
            }
        }
    }
}
