/*
 * Thumb selector for the toast thumb: the constructor hands its VToastThumb to BaseThumbSelector
 * as the host image view with no default style attribute, so entry drawing, measuring and touch
 * mapping come from the base class. It adds a PopupWindow field and a visibility flag alongside
 * popup methods and overrides of the base layout, color, size and scroll hooks.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.PopupWindow;

public class PopupThumbSelector extends BaseThumbSelector{
    protected PopupWindow popupWindow = null;
    protected boolean visible = true;
    public PopupThumbSelector(Context context, AttributeSet attributeSet, VToastThumb vToastThumb) {
        // The base constructor reads density and text size from context and keeps vToastThumb as
        // the view that receives each rendered bitmap.
        super(context,attributeSet,0, vToastThumb);
    }
    public boolean isPopupShowing() {
        return false;
    }


    public boolean initPopup(Context context, int padding, int corner) {
        return false;
    }




    public boolean canShowPopup() {
        return false;
    }

    public void showPopup(int x, int y) {

    }

    public void dismissPopup() {
    }

    protected void onPopupDismissed() {
    }

    protected void onPopupShown() {
    }

    protected void handlePopupTouch(MotionEvent event, int actionY, int scrollY, float density) {

    }

    public void measurePopup() {
    }

    public void resetPopup() {
    }

    public void setShowDuration(long duration) {
    }

    public void setPopupAnimated(boolean animated) {
    }

    public void setPopupLocation(int[] location) {
    }

    @Override
    protected void onLayoutUpdated(boolean changed, int left, int top, int right, int bottom) {

    }

    public void setPopupOffset(int offset, boolean animated) {
    }

    public void setPopupAlpha(float alpha) {
    }

    public void setPopupMargins(int horizontal, int padding, int corner) {
    }

    public void setOnPopupListener(VToastThumb.SimpleChangedListener listener) {
    }

    public void setPopupFocusable(boolean focusable) {
    }

    public void setPopupOutsideTouch(boolean touchable) {
    }

    public void setPopupColors(int[] colors, float density) {
    }

    public void setPopupScale(float scale, int width) {
    }

    @Override
    protected void onColorChanged() {

    }

    @Override
    protected void onDimensionChanged(int size) {

    }

    @Override
    protected void onScrollChanged(int scrollY) {

    }

    public void showPopup() {
    }
}
