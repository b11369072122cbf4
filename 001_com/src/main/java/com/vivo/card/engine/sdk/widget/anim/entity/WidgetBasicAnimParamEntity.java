/*
 * Holds the values of one basic widget animation: start and end values, duration, delay and type,
 * plus an optional bounce, start velocity, sprint flag and shader tile mode. The constructor sets
 * the core values and the setters add the optional ones. Set those before calling checkAnimParam,
 * because its bounce check reads the sprint flag.
 */
package com.vivo.card.engine.sdk.widget.anim.entity;

import android.graphics.Shader;

import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.sdk.widget.anim.WidgetAnimManger;

public class WidgetBasicAnimParamEntity {

    private float start;
    private float end;
    private long duration;
    /**
     * Stays 0 unless setBounce is called, and its sign is checked only when sprint support is on.
     */
    private float bounce;
    private float startVelocity;
    private long delay;
    private WidgetAnimManger.WidgetAnimType animType;
    private boolean isSupportSprint;
    /**
     * Defaults to CLAMP, so a caller that never sets a tile mode still gets a defined value.
     */
    private Shader.TileMode tileMode = Shader.TileMode.CLAMP;

    public WidgetBasicAnimParamEntity(float start, float end, long duration, long delay,
                                      WidgetAnimManger.WidgetAnimType animType) {
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.delay = delay;
        this.animType = animType;
    }

    /**
     * Logs this object's toString under the given tag and returns false if the duration is not
     * positive, the delay is negative, the type is missing or the two times add up past the cap.
     * For example, duration 500 with delay 250 gives 750 and fails, while 500 with 200 gives 700
     * and passes.
     */
    public boolean checkAnimParam(String tag) {
        // duration + delay 总时长上限为 700ms
        if (duration <= 0
                || delay < 0
                || null == animType
                || duration + delay > 700L) {
            VivoLog.w(tag, "anim param error:" + this);
            return false;
        }
        // With sprint on, a negative bounce is refused; with sprint off, any bounce passes.
        if (isSupportSprint && bounce < 0) {
            VivoLog.w(tag, "anim param error: bounce < 0," + this);
            return false;
        }
        return true;
    }

    public WidgetAnimManger.WidgetAnimType getAnimType() {
        return animType;
    }

    public float getBounce() {
        return bounce;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public float getEnd() {
        return end;
    }

    public float getStart() {
        return start;
    }

    public float getStartVelocity() {
        return startVelocity;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }

    public boolean isSupportSprint() {
        return isSupportSprint;
    }

    public void setBounce(float bounce) {
        this.bounce = bounce;
    }

    public void setStartVelocity(float startVelocity) {
        this.startVelocity = startVelocity;
    }

    public void setSupportSprint(boolean supportSprint) {
        isSupportSprint = supportSprint;
    }

    public void setTileMode(Shader.TileMode tileMode) {
        this.tileMode = tileMode;
    }

    @Override
    public String toString() {
        return "WidgetBasicAnimParamEntity{" +
                "start=" + start +
                ", end=" + end +
                ", duration=" + duration +
                ", bounce=" + bounce +
                ", startVelocity=" + startVelocity +
                ", delay=" + delay +
                ", animType=" + animType +
                ", isSupportSprint=" + isSupportSprint +
                ", tileMode=" + tileMode +
                '}';
    }
}
