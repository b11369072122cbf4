package com.vivo.expose.model;

/**
 * When an exposable counts as exposed right away: the share of it that must be visible (percent)
 * and how long it must stay so (milliseconds).
 */
public class PromptlyOption {
    private int visiblePercent;
    private int delay;

    public PromptlyOption setVisiblePercent(int visiblePercent) {
        this.visiblePercent = visiblePercent;
        return this;
    }

    public PromptlyOption setDelay(int delay) {
        this.delay = delay;
        return this;
    }
}
