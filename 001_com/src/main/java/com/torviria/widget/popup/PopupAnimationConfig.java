/*
 * Holds animation settings for a list popup: a type, show, dismiss and fade durations, an optional
 * background, offsets, a shadow color, and the owning popup and Context.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

/**
 * 动画集合类, 存储各种动画所需特性
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class PopupAnimationConfig {
    private int type;//所属动画类型
    private long showDuration = 600;
    private long dismissDuration = 350;
    private long fadeDuration = 350;
    private Drawable background = null;
    private int offsetX = 0, offsetY = 0;
    private ColorDrawable shadowColor = null;
    private Context context;
    private VListPopupWindow popupWindow;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the popup and context as given. Durations start at 600, 350 and 350; offsets start at
     * zero; background and shadow color start null.
     */
    public PopupAnimationConfig(VListPopupWindow popupWindow, Context context, int type){
        this.popupWindow = popupWindow;
        this.context = context;
        this.type = type;
    }

}
