/*
 * Mutable holder for one color pick: scene, result code, result color, image URL and a used flag,
 * all exposed through plain getters and setters.
 */
package com.vivo.mirafen.news.advertisement;

public class ColorPickBean {

    private int scene;
    /**
     * Starts at -1 until setResultCode is called, while resultColor starts at 0 and isUsed at
     * false.
     */
    private int resultCode = -1;
    private int resultColor;
    private boolean isUsed;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getResultColor() {
        return resultColor;
    }

    public int getScene() {
        return scene;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultColor(int resultColor) {
        this.resultColor = resultColor;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }
}
