// Stand-in for the vivo SpringKit library (com.vivo.springkit; no registry serves it; its nested-scroll layouts stand in the tree):
// a scroller with OverScroller's use: fling decays by friction and, past its bounds, bounces back on the bounce
// spring; springBackX/Y move from a start to an end on the spring (tension, friction). Time is the animation clock;
// computeScrollOffset advances both axes in 4 ms steps.
package com.vivo.springkit.scroller;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Each axis is moved on its own in steps of at most 4 ms, covering all the time since the previous
 * call. A fling slows by exp(-2) per second and stops once its speed falls below 10 units per
 * second. Leaving [min, max] switches that axis to the bounce spring, which pulls it back to the
 * bound it crossed. A spring settles once its speed is under 1 and its distance to the end is
 * under 0.5.
 */
public class SpringScroller {
    private static final float FLING_FRICTION = 2.0f;
    private static final float STEP_S = 0.004f;

    private final Axis x = new Axis();
    private final Axis y = new Axis();
    private double springTension = 200;
    private double springFriction = 26;
    private double bounceTension = 120;
    private double bounceFriction = 22;

    public SpringScroller(Context context) { }

    public void setSpringConfig(double tension, double friction) { springTension = tension; springFriction = friction; }

    public void setBounceConfig(double tension, double friction) { bounceTension = tension; bounceFriction = friction; }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        x.fling(startX, velocityX, minX, maxX, now);
        y.fling(startY, velocityY, minY, maxY, now);
    }

    public boolean springBackX(int start, int end, int velocity) {
        x.spring(start, end, velocity, springTension, springFriction, AnimationUtils.currentAnimationTimeMillis());
        return !x.finished;
    }

    public boolean springBackY(int start, int end, int velocity) {
        y.spring(start, end, velocity, springTension, springFriction, AnimationUtils.currentAnimationTimeMillis());
        return !y.finished;
    }

    /** False once both axes are at rest. */
    public boolean computeScrollOffset() {
        if (isFinished()) return false;
        long now = AnimationUtils.currentAnimationTimeMillis();
        x.advance(now);
        y.advance(now);
        return true;
    }

    public boolean isFinished() { return x.finished && y.finished; }

    public void abortAnimation() { x.finished = true; y.finished = true; }

    public int getCurrX() { return (int) Math.round(x.pos); }
    public int getCurrY() { return (int) Math.round(y.pos); }
    public float getCurrVelocityX() { return (float) x.vel; }
    public float getCurrVelocityY() { return (float) y.vel; }

    private final class Axis {
        double pos, vel, end, min, max, tension, friction;
        boolean finished = true;
        boolean springing;
        long lastTime;

        void fling(int start, int velocity, int min, int max, long now) {
            pos = start; vel = velocity; this.min = min; this.max = max;
            springing = false; finished = velocity == 0; lastTime = now;
        }

        void spring(int start, int end, int velocity, double t, double f, long now) {
            pos = start; vel = velocity; this.end = end; tension = t; friction = f;
            springing = true; finished = start == end && velocity == 0; lastTime = now;
        }

        void advance(long now) {
            if (finished) return;
            double dt = Math.max(0, (now - lastTime) / 1000.0);
            lastTime = now;
            while (dt > 0 && !finished) {
                double h = Math.min(STEP_S, dt);
                dt -= h;
                if (springing) {
                    double a = -tension * (pos - end) - friction * vel;
                    vel += a * h;
                    pos += vel * h;
                    if (Math.abs(vel) < 1 && Math.abs(pos - end) < 0.5) { pos = end; vel = 0; finished = true; }
                } else {
                    vel *= Math.exp(-FLING_FRICTION * h);
                    pos += vel * h;
                    if (pos < min || pos > max) {
                        spring((int) Math.round(pos), (int) (pos < min ? min : max), (int) vel, bounceTension, bounceFriction, now);
                        finished = false;
                    } else if (Math.abs(vel) < 10) { vel = 0; finished = true; }
                }
            }
        }
    }
}
