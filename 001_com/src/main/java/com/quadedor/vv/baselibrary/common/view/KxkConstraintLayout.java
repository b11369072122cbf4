/*
 * ConstraintLayout that switches its background drawable between a light and a dark one according
 * to ViewUtils.isNightMode. Drawables come from layout attributes or setColorModeResource.
 * applyResource applies the one for the current mode and caches that mode in mLastIsDark.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

import skin.ResourceAware;

/**
 * 类描述： ConstraintLayout
 *
 */
public class KxkConstraintLayout extends ConstraintLayout implements ResourceAware {

  private Drawable mLightResource;
  private Drawable mDarkResource;
  /**
   * Null until applyResource first runs; onAttachedToWindow uses it to tell whether a background
   * was ever applied.
   */
  protected Boolean mLastIsDark;

  /**
   * Skips setCustomProperty, so no drawables are read and the view is not registered;
   * setColorModeResource is how such a view gets backgrounds.
   */
  public KxkConstraintLayout(@NonNull Context context) {
    super(context);
  }

  public KxkConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setCustomProperty(context, attrs);
  }

  public KxkConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setCustomProperty(context, attrs);
  }

  /**
   * A null drawable means that mode has no background of its own, so switching to it keeps
   * whatever background is set.
   */
  public void applyDarkResource() {
    if (mDarkResource != null) {
      setBackground(mDarkResource);
    }
  }

  public void applyLightResource() {
    if (mLightResource != null) {
      setBackground(mLightResource);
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
  }

  /**
   * Replaces both drawables and applies at once; a null drawable for the current mode leaves the
   * existing background in place.
   */
  public void setColorModeResource(Drawable lightDrawable, Drawable darkDrawable) {
    this.mLightResource = lightDrawable;
    this.mDarkResource = darkDrawable;
    applyResource();
  }

  public void setCustomProperty(Context context, @Nullable AttributeSet attrs) {
    TypedArray typedArray = null;
    try {
      typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkConstraintLayout);
      mLightResource = typedArray.getDrawable(R.styleable.KxkConstraintLayout_kxk_constraint_light_background);
      mDarkResource = typedArray.getDrawable(R.styleable.KxkConstraintLayout_kxk_constraint_dark_background);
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
    //  不需要刷新资源，且缓存的值不为null，就不需要重新设置了
    if (!ViewUtils.shouldRefreshOnAttach() && mLastIsDark != null) {
      return;
    }
    applyResource();
  }
}
