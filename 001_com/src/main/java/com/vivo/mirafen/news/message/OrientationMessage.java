/*
 * Immutable event carrying one landscape flag; false means not landscape.
 */
package com.vivo.mirafen.news.message;

/**
 * 屏幕方向消息
 */
public class OrientationMessage {
    private boolean isLandScape;

    public OrientationMessage(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

}
