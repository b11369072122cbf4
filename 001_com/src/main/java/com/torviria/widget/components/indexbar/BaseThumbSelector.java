package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import java.util.List;

/**
 * Every method here is a no-op or returns a default (false, 0 or null), so subclasses must
 * override anything they rely on.
 */
public class BaseThumbSelector {
    public BaseThumbSelector(Context context, AttributeSet attrs, int defStyleAttr, ImageView view) {
    }
    public void setTextColor(int color) {
    }

    public void setActiveColor(int color) {
    }

    public void setFollowColor(int color) {
    }

    public void setIndexTextSize(int size) {
    }

    public void setMinHeight(int y) {
    }

    public void setMaxHeight(int y) {
    }

    public void setSelectedText(String text) {
    }

    public void setFollowEnabled(boolean enabled) {
    }
    public void setFollowAlpha(boolean follow, float alpha) {
    }

    public void setAutoSwitch(boolean autoSwitch) {
    }

    public void setOnIndexChangeListener(VThumbSelector.SimpleChangedListener listener) {
    }

    public void setOnScrollListener(VThumbSelector.SlideListener listener) {
    }

    public void setCornerRadius(float radius) {
    }

    public void setCanScroll(boolean canScroll) {
    }


    public void setHapticEnabled(boolean enabled) {
    }

    public void setAnimationEnabled(boolean animated, boolean followAnimated) {
    }


    public void setIndexTexts(List<String> texts) {
    }

    public void setIndexContents(List<VIndexBarContent> indexContents) {
    }


    public void setInteractive(boolean interactive) {
    }


    public void setVisibleState(boolean visible) {
    }

    public void setAnimated(boolean animated) {
    }
    public void hideThumb() {
    }

    public void resetState() {
    }

    /**
     * Returns false here, so the event is reported as not handled unless overridden.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    protected boolean shouldInterceptTouch(MotionEvent event) {
        return false;
    }

    public boolean isTouchInside(MotionEvent event) {
        return false;
    }


    /**
     * Returns null here; callers must check for null before reading the indexes.
     */
    public int[] getTouchedIndexes(MotionEvent event, int bottomOffset, float density) {
        return null;
    }

    public boolean isIndexHit(int index, int x, VIndexBarContent content) {
        return false;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    public void setSelectedIndex(int index) {
    }

    public boolean isAnimating() {
        return false;
    }

    public int getOrientation() {
        return 0;
    }

    public int getCurrentWidth() {
        return 0;
    }

    public int getCurrentIndex() {
        return 0;
    }

    public float getSelectorOffset(boolean b) {
        return 0;
    }

    public float getActiveHeight() {
        return 0;
    }

    public float getFollowHeight() {
        return 0;
    }

    /**
     * Returns null rather than an empty list unless overridden.
     */
    public List<VIndexBarContent> getIndexContents() {
        return null;
    }

    public List<VIndexBarContent> getActiveContents() {
        return null;
    }

    public boolean isFollowing() {
        return false;
    }

    public boolean isAutoSwitch() {
        return false;
    }

    public boolean isSelectorVisible() {
        return false;
    }

    public boolean isTouchable() {
        return false;
    }

    protected void onIndexSelected(int i) {
    }

    public void updateLayoutParams(int textSize, int minWidth, int maxWidth) {
    }

    protected int getMinWidth() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    public void setPadding(int padding) {
    }

    public void setBackgroundBitmap(Bitmap background) {
    }

    public void setSelectedBitmap(Bitmap selected) {
    }

    public void setTextBitmap(Bitmap text) {
    }


    /**
     * Returns null unless overridden.
     */
    public List<Bitmap> getTextBitmaps() {
        return null;
    }

    public void setIconBitmap(Bitmap icon) {
    }

    public List<Bitmap> getIconBitmaps() {
        return null;
    }

    public void setTypeface(Typeface typeface) {
    }

    protected int getStrokeWidth() {
        return 0;
    }

    public float getCornerSize() {
        return 0;
    }

    protected float getScrollOffset() {
        return 0;
    }




    public void release() {

    }

    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return false;
    }

    public void setTextAlpha(int color) {
    }
    protected void onScrollChanged(int scrollY) {
    }

    protected void onLayoutUpdated(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onShowStart() {
    }
    protected void onHideEnd() {
    }

    protected float[] computeIndexCoordinates(int actionY, int scrollOffset) {
        return null;
    }

    public void setSelectedIndex(int index, boolean useWeight) {
    }
    protected void updateLayout() {
    }
    boolean canShow() {
        return false;
    }
    /**
     * Bitmap factories return null here; subclasses supply the drawing.
     */
    public Bitmap createCircleBitmap(Drawable drawable) {
        return null;
    }
    public Bitmap createTextBitmap(int width, int height) {
        return null;
    }

    public Bitmap createIconBitmap(Drawable selector) {
        return null;

    }

    protected Bitmap drawableToBitmap(Drawable selector) {
        return null;

    }


    protected void onColorChanged() {
    }
    protected void onDimensionChanged(int size) {
    }

    protected int resolveAttrValue(Context context, int attr) {
        return 0;
    }

    public void drawBackground(int index, Canvas canvas) {

    }

    public void drawSelectedText(int i, Canvas canvas) {
    }

    public float getActiveRadius() {
        return 0;
    }

    public void initAccessibilityNode(AccessibilityNodeInfo nodeInfo) {
    }


}
