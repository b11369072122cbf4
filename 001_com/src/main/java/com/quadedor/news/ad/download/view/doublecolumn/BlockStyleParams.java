/*
 * Chainable text color, size and bold settings; DoubleColumnDownloadBlock2.Builder extends it, and
 * protected setBold is reached through the builder's withBold.
 */
package com.quadedor.news.ad.download.view.doublecolumn;

public class BlockStyleParams {

    public int textColor;
    public int textSize;
    public boolean bold;

    public BlockStyleParams setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BlockStyleParams setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    protected BlockStyleParams setBold(boolean bold) {
        this.bold = bold;
        return this;
    }
}
