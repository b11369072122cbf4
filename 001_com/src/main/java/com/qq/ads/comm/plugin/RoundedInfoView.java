/*
 * Draws a pill-shaped label: a LinearLayout whose GradientDrawable background has a translucent
 * black fill, rounded corners and a stroke. It holds a TextLabel, and an icon can be added in
 * front of the text. The text calls hand off to the TextLabel. The setters change the drawable
 * itself, so the shape stays the same.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RoundedInfoView extends LinearLayout {

    /**
     * Stroke width and color are kept here because setStroke needs both, so changing one reapplies
     * the other's current value.
     */
    private int strokeWidth;

    private int strokeColor;
    private final GradientDrawable background;

    private TextLabel textView;

    private ImageView iconView;

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        background.setStroke(strokeWidth, strokeColor);
    }

    public void setCornerRadius(int cornerRadius) {
        background.setCornerRadius(cornerRadius);
    }

    public void setTextAppearance(int size, int color) {
        textView.applyTextStyle(size, color);
    }

    /**
     * Needs background and both stroke fields set first, which the constructor does before calling
     * it. Padding is 10dp left and right and none above or below; the corner radius is 54 pixels.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DisplayUtils.dp(context, 10), 0, DisplayUtils.dp(context, 10), 0);
        background.setColor(Color.parseColor("#80000000"));
        background.setCornerRadius(54f);
        background.setStroke(strokeWidth, strokeColor);
        setBackgroundDrawable(background);
        textView = new TextLabel(context);
        addView(textView);
    }

    /**
     * A null bitmap is ignored and leaves the current icon in place. The ImageView is made once,
     * 16dp square with a 4dp right margin, and added at index 0 so it sits left of the text. Later
     * calls only swap its bitmap.
     */
    public void setIcon(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(getContext());
            int size = DisplayUtils.dp(getContext(), 16);
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.rightMargin = DisplayUtils.dp(getContext(), 4);
            iconView.setLayoutParams(layoutParams);
            addView(iconView, 0);
        }
        iconView.setImageBitmap(bitmap);
    }

    public void setText(CharSequence charSequence) {
        textView.showText(charSequence);
    }

    public void setTextParts(CharSequence p1, CharSequence p2, CharSequence p3) {
        textView.showTextParts(p1, p2, p3);
    }

    public void setTitle(String title) {
        textView.showTitle(title);
    }

    /**
     * The default stroke is 2dp wide with a translucent white color.
     */
    public RoundedInfoView(Context context) {
        super(context);
        strokeWidth = DisplayUtils.dp(getContext(), 2);
        strokeColor = Color.parseColor("#48FFFFFF");
        background = new GradientDrawable();
        initView(context);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(strokeWidth, strokeColor);
    }

    public void setTextColor(int color) {
        textView.applyTextColor(color);
    }

    public TextLabel getTextView() {
        return textView;
    }

    /**
     * Returns null until setIcon has been given a non-null bitmap.
     */
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Changes only the drawable's fill, keeping the corners and stroke, instead of replacing the
     * background.
     */
    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    /**
     * Works only once the view has layout params, such as after being added to a parent; before
     * that getLayoutParams returns null.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }
}
