/*
 * Mutable holder that pairs an image URL with the width, height and x/y position of the corner
 * image view and with the image's own width and height. Only the URL is fixed by the constructor.
 * Every other field stays 0 until its setter is called, so readers must not treat 0 as a measured
 * size.
 */
package com.vivo.hiboard.news.widget.picviewer.viewpager;

public class ImageViewSizeInfo {
    private int cornerImageViewWidth;
    private int cornerImageViewHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * Positions are floats, unlike the integer sizes, so fractional view coordinates are kept.
     */
    private float cornerImageViewX;
    private float cornerImageViewY;

    private String imageUrl;

    public ImageViewSizeInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCornerImageViewHeight() {
        return cornerImageViewHeight;
    }

    public int getCornerImageViewWidth() {
        return cornerImageViewWidth;
    }

    public float getCornerImageViewX() {
        return cornerImageViewX;
    }

    public float getCornerImageViewY() {
        return cornerImageViewY;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setCornerImageViewHeight(int cornerImageViewHeight) {
        this.cornerImageViewHeight = cornerImageViewHeight;
    }

    public void setCornerImageViewWidth(int cornerImageViewWidth) {
        this.cornerImageViewWidth = cornerImageViewWidth;
    }

    public void setCornerImageViewX(float cornerImageViewX) {
        this.cornerImageViewX = cornerImageViewX;
    }

    public void setCornerImageViewY(float cornerImageViewY) {
        this.cornerImageViewY = cornerImageViewY;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
