package com.torviria.widget.selection;

/**
 * The drawable resources of one VRadioButton style and, for each of them, which named paths take
 * the button's colours. Every getter returns one row per style; VRadioButton reads row 0.
 * Resource rows follow VRadioButton's *_RES_INDEX order (normal on, normal off, anim on, anim off),
 * flag rows its *_TARGET_NAME_INDEX order (background, frame, background stroke, frame stroke,
 * frame 1).
 */
class DownloadCallback {
    private final int[][] drawableResIds;
    private final boolean[][] onNormalFlags;
    private final boolean[][] offNormalFlags;
    private final boolean[][] onAnimPathFlags;
    private final boolean[][] onAnimTargetFlags;
    private final boolean[][] offAnimPathFlags;
    private final boolean[][] offAnimTargetFlags;
    private final boolean strokeSupported;

    DownloadCallback(int[] drawableResIds, boolean[] onNormalFlags, boolean[] offNormalFlags,
                     boolean[] onAnimPathFlags, boolean[] onAnimTargetFlags,
                     boolean[] offAnimPathFlags, boolean[] offAnimTargetFlags, boolean strokeSupported) {
        this.drawableResIds = new int[][]{drawableResIds};
        this.onNormalFlags = new boolean[][]{onNormalFlags};
        this.offNormalFlags = new boolean[][]{offNormalFlags};
        this.onAnimPathFlags = new boolean[][]{onAnimPathFlags};
        this.onAnimTargetFlags = new boolean[][]{onAnimTargetFlags};
        this.offAnimPathFlags = new boolean[][]{offAnimPathFlags};
        this.offAnimTargetFlags = new boolean[][]{offAnimTargetFlags};
        this.strokeSupported = strokeSupported;
    }

    int[][] getDrawableResIds() {
        return drawableResIds;
    }

    boolean[][] getOnNormalFlags() {
        return onNormalFlags;
    }

    boolean[][] getOffNormalFlags() {
        return offNormalFlags;
    }

    boolean[][] getOnAnimPathFlags() {
        return onAnimPathFlags;
    }

    boolean[][] getOnAnimTargetFlags() {
        return onAnimTargetFlags;
    }

    boolean[][] getOffAnimPathFlags() {
        return offAnimPathFlags;
    }

    boolean[][] getOffAnimTargetFlags() {
        return offAnimTargetFlags;
    }

    boolean isStrokeSupported() {
        return strokeSupported;
    }
}
