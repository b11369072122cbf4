/*
 * Declares the callbacks a toolbar can send about title and subtitle text, title colours, edit
 * mode, title alpha and visibility, and height changes, on top of those inherited from
 * MarqueeCallback.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;

import ui.marquee.MarqueeCallback;

public interface VToolBarTitleCallBack extends MarqueeCallback {
    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    default void callbackVToolbarHeightChange(int oldHeight, int newcHeight){

    }

    default void callbackUpdateTitle(CharSequence title){

    }

    default void callbackUpdateSubTitle(CharSequence title){

    }

    default void callbackUpdateCenterTitle(CharSequence title){

    }

    default void callbackUpdateTitleColor(ColorStateList colorStateList){

    }
    default void callbackUpdateCenterTitleColor(ColorStateList colorStateList){
    }

    default void callSetEditMode(boolean mode){
    }

    default void callbackUpdateTitleTextViewAplha(float progress){

    }

    default void callbackUpdateCenterTitleViewAplha(float progress){

    }

    default void callbackUpdateTitleTextViewVisibility(float visibility){

    }
}
