package com.quadedor.vv.small.videocontainer.secondary;

/** Told when a detail page has finished without its slide-to-back animation. */
public interface SwipeBackFinisher {
    void onFinish();
}
