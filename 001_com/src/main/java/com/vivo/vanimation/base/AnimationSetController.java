/*
 * Drives a BaseVAnimation frame by frame through FrameCallbackManager. start registers this
 * controller as a frame listener, moves to state 2, stamps its start uptime into the owner's
 * lastFrameTime and raises the priority of each collected target. Every frame then calls
 * owner.advance and checks for completion. When the state reaches a done value, the controller
 * sets state 4, calls owner.onEnd and unregisters itself; end and cancel remove it on demand.
 * start does nothing in states 0, 2, 3 or 4, so markStarted must come before it.
 */
package com.vivo.vanimation.base;

import android.os.SystemClock;

import animation.frame.FrameCallbackManager;
import anim.chain.AnimTarget;
import animation3.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;

// Tracks the run state of a BaseVAnimation and drives it by frame callbacks.
// States: 0 idle, 1 started, 2 running, 3 finished, 4 cancelled.
public class AnimationSetController<T> implements FrameCallbackManager.AnimationFrameListener {
    private T target;
    private int state = 0;
    private List<AnimTarget> animatorHolders;
    private BaseVAnimation owner;
    private long startUptime = 0;

    public AnimationSetController(T target, BaseVAnimation owner) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public void doAnimationFrame(long frameTime) {
        onFrame(frameTime);
    }

    private void finishIfDone() {
        // Before the end check, non-idle targets get priority 0 and a start notification whenever
        // at least one target exists and either the controller is done or the owner's
        // canStartAnimators() allows it.
        if ((this.isDone() || owner.canStartAnimators()) && !this.isEmpty()) {
            for (AnimTarget animTarget : animatorHolders) {
                if (!animTarget.isIdle()) {
                    animTarget.setNodePriority(0);
                    animTarget.notifyStart();
                    if (owner.fillEnabled) {
                        animTarget.getNode().addUpdateListener(null);
                    }
                }
            }
        }

        //动画结束
        if (!isDone()) return;
        // Completion is recorded as state 4, so after a normal finish isCancelled() is true and
        // isFinished() is false.
        this.setState(4);
        owner.onEnd();

        FrameCallbackManager.getInstance().removeCallback(this);
    }

    public void end() {
        this.setState(4);
        owner.onEnd();
        FrameCallbackManager.getInstance().removeCallback(this);
        // notify the holders that are still active
        if (!this.isEmpty()) {
            for (AnimTarget animTarget : animatorHolders) {
                if (!animTarget.isIdle()) {
                    animTarget.setNodePriority(0);
                    animTarget.notifyStart();
                    if (owner.fillEnabled) {
                        animTarget.getNode().addUpdateListener(null);
                    }
                }
            }
        }
    }

    //The animation is not started or cancelled
    public boolean isStoppedOrEnded() {
        return isIdle() || isCancelled();
    }

    public long getStartUptime() {
        return this.startUptime;
    }

    public void onFrame(long frameTime) {
        owner.advance(frameTime);
        finishIfDone();
    }

    public boolean isFinished() {
        return state == 3;
    }

    public boolean isDone() {
        return isFinished() || isCancelled() || isIdle();
    }

    public boolean isIdle() {
        return state == 0;
    }

    public boolean isEmpty() {
        return !(animatorHolders != null && animatorHolders.size() > 0);
    }

    public boolean isCancelled() {
        return state == 4;
    }

    public boolean isRunning() {
        return state == 2;
    }

    public void markFinished() {
        this.setState(3);
    }

    public void markIdle() {
        this.setState(0);
    }

    /**
     * Targets are appended without a duplicate check, so a target added twice is notified twice in
     * each loop.
     */
    public void addHolder(AnimTarget animTarget) {
        if (animatorHolders == null) {
            animatorHolders = new ArrayList<>();
        }
        animatorHolders.add(animTarget);
    }

    public void markStarted() {
        this.setState(1);
    }

    public void setState(int state) {
        // Values outside 0..100 are ignored; setState(-1), for example, leaves the state
        // unchanged.
        if (state < 0 || state > 100) {
            return;
        }
        this.state = state;
    }

    public void start() {
        if (this.isRunning() || this.isStoppedOrEnded()
                || this.isDone()) {
            return;
        }
        AnimatorUtils.getMaxDeltaTimeSec();
        this.setState(2);
        // The owner's computeRemainingDuration measures elapsed time from lastFrameTime, so
        // lastFrameTime is seeded with this start time.
        startUptime = SystemClock.uptimeMillis();
        owner.lastFrameTime = startUptime;
        FrameCallbackManager.getInstance().addCallback(this);
        if (!this.isEmpty()) {
            // Each collected target is raised to priority 2 and told to repeat; end and
            // finishIfDone later drop active targets back to 0.
            for (AnimTarget animTarget : animatorHolders) {
                animTarget.setNodePriority(2);
                animTarget.notifyRepeat();
                if (owner.fillEnabled) {
                    animTarget.getNode().addEndListener(null);
                }
            }
        }
    }

    public void cancel() {
        // The frame callback is removed and the state set to 4. After that, still-active
        // targets are stopped rather than notified of a start.
        FrameCallbackManager.getInstance().removeCallback(this);
        this.setState(4);
        if (!this.isEmpty()) {
            for (AnimTarget animTarget : animatorHolders) {
                if (!animTarget.isIdle()) {    //不空表示动画还在执行
                    animTarget.setNodePriority(0);
                    animTarget.stopNode();
                    animTarget.getNode().addRepeatListener(null);
                }
            }
        }
    }
}
