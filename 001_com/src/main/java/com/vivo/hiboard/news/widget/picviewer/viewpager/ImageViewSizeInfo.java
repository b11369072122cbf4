package com.vivo.hiboard.news.widget.picviewer.viewpager;

/**
 * Holds the position and size of the corner thumbnail and the full image size for one image URL;
 * every value except the URL stays 0 until set.
 */
class ImageViewSizeInfo {
    private int cornerImageViewWidth;
    private int cornerImageViewHeight;
    private int imageWidth;
    private int imageHeight;
    private float cornerImageViewX;
    private float cornerImageViewY;

    private String imageUrl;

    ImageViewSizeInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    int getCornerImageViewHeight() {
        return cornerImageViewHeight;
    }

    int getCornerImageViewWidth() {
        return cornerImageViewWidth;
    }

    float getCornerImageViewX() {
        return cornerImageViewX;
    }

    float getCornerImageViewY() {
        return cornerImageViewY;
    }

    int getImageHeight() {
        return imageHeight;
    }

    String getImageUrl() {
        return imageUrl;
    }

    int getImageWidth() {
        return imageWidth;
    }

    void setCornerImageViewHeight(int cornerImageViewHeight) {
        this.cornerImageViewHeight = cornerImageViewHeight;
    }

    void setCornerImageViewWidth(int cornerImageViewWidth) {
        this.cornerImageViewWidth = cornerImageViewWidth;
    }

    void setCornerImageViewX(float cornerImageViewX) {
        this.cornerImageViewX = cornerImageViewX;
    }

    void setCornerImageViewY(float cornerImageViewY) {
        this.cornerImageViewY = cornerImageViewY;
    }

    void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
