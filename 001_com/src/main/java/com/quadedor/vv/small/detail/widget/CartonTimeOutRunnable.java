package com.quadedor.vv.small.detail.widget;

/**
 * The stall (carton) check of a play control view: armed for one target video, it runs after a
 * delay and compares the last progress time; the check is dropped with its source view.
 */
public abstract class CartonTimeOutRunnable implements Runnable {
    private String targetVideoId;
    private Object callbackSource;

    public String getTargetVideoId() {
        return targetVideoId;
    }

    public void setTargetVideoId(String targetVideoId) {
        this.targetVideoId = targetVideoId;
    }

    /** The video the armed check watches. */
    public String getCurrentVideoId() {
        return targetVideoId;
    }

    public Object getCallbackSource() {
        return callbackSource;
    }

    /** The view the check reports for; null releases it and disarms the check. */
    public void setCallbackSource(Object callbackSource) {
        this.callbackSource = callbackSource;
        if (callbackSource == null) {
            targetVideoId = null;
        }
    }
}
