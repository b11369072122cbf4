// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// pixel ratio and rotation of the video.
package com.vivo.playersdk.common;

public class VideoSizeInfo {
    public final float pixelWidthHeightRatio;
    public final int unappliedRotationDegrees;
    public VideoSizeInfo(float pixelWidthHeightRatio, int unappliedRotationDegrees) {
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
    }
}
