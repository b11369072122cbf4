package com.vivo.playengine.engine;

/**
 * How the video fills its view: keep the width, fit the height, or stretch to the view.
 */
public enum VideoSizeType {
    FIX_WIDTH,
    FIT_HEIGHT,
    FIT_XY
}
