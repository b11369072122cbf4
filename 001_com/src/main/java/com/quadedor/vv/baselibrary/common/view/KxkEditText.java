/*
 * VEditText whose text color, hint color and background follow ViewUtils.isNightMode, each with a
 * light and a dark value read from layout attributes. applyResource applies the set for the
 * current mode, caches the mode in mLastIsDark, then calls clearDefaultHintColor. It runs on
 * attach unless a mode is already cached and ViewUtils.shouldRefreshOnAttach returns false.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quadedor.vv.export.R;
import com.torviria.widget.edittext.VEditText;

import utils.ViewUtils;

import skin.ResourceAware;

/**
 * @see VEditText
 *
 */
public class KxkEditText extends VEditText implements ResourceAware {

  /**
   * Colors use 0 for an unset attribute and drawables use null; either leaves that property
   * unchanged when its mode is applied.
   */
  private int mLightTextColor;
  private int mDarkTextColor;
  private Drawable mLightBackground;
  private Drawable mDarkBackground;
  private int mLightHintColor;
  private int mDarkHintColor;
  protected Boolean mLastIsDark;

  /**
   * Reads no attributes, so every mode value stays unset and applyResource only records the mode
   * and calls clearDefaultHintColor.
   */
  public KxkEditText(Context context) {
    super(context);
  }

  public KxkEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCustomProperty(context, attrs);
  }

  public KxkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setCustomProperty(context, attrs);
  }

  /**
   * The three properties are applied separately, so a view may set only a dark text color and keep
   * its current hint color and background.
   */
  public void applyDarkResource() {
    if (mDarkTextColor != 0) {
      setTextColor(mDarkTextColor);
    }
    if (mDarkHintColor != 0) {
      setHintTextColor(mDarkHintColor);
    }
    if (mDarkBackground != null) {
      setBackground(mDarkBackground);
    }
  }

  public void applyLightResource() {
    if (mLightTextColor != 0) {
      setTextColor(mLightTextColor);
    }
    if (mLightHintColor != 0) {
      setHintTextColor(mLightHintColor);
    }
    if (mLightBackground != null) {
      setBackground(mLightBackground);
    }
  }

  @Override
  public void applyResource() {
    boolean isDark = ViewUtils.isNightMode();
    mLastIsDark = isDark;
    if (isDark) {
      applyDarkResource();
    } else {
      applyLightResource();
    }
    // Runs in both modes, after the colors and background are applied.
    clearDefaultHintColor();
  }

  public void setCustomProperty(Context context, AttributeSet attrs) {
    TypedArray typedArray = null;
    try {
      typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkEditText);
      mLightTextColor = typedArray.getColor(R.styleable.KxkEditText_kxk_edittext_light_text_color, 0);
      mDarkTextColor = typedArray.getColor(R.styleable.KxkEditText_kxk_edittext_dark_text_color, 0);
      mLightHintColor = typedArray.getColor(R.styleable.KxkEditText_kxk_edittext_light_hint_color, 0);
      mDarkHintColor = typedArray.getColor(R.styleable.KxkEditText_kxk_edittext_dark_hint_color, 0);
      mLightBackground = typedArray.getDrawable(R.styleable.KxkEditText_kxk_edittext_light_background);
      mDarkBackground = typedArray.getDrawable(R.styleable.KxkEditText_kxk_edittext_dark_background);
    } finally {
      if (typedArray != null) {
        typedArray.recycle();
      }
    }
    ViewUtils.registerAware(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // 不需要刷新资源，且缓存的值不为null，就不需要重新设置了
    if (!ViewUtils.shouldRefreshOnAttach() && mLastIsDark != null) {
      return;
    }
    applyResource();
  }

  /**
   * Passes straight to the parent; the light and dark apply methods reach it through this
   * override.
   */
  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
  }
}
