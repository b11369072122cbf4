/*
 * Button effect with no extra nodes: it only runs the base class setup and then the animator
 * initialisation.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/** @pkg ButtonSurfaceLightEffect | @desc Button按钮特效，无内部特殊效果，使用基础特效功能就行 */
public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

  public ButtonSurfaceLightEffect(Context context) {
    super(context);
    setupEffect();
    initAnimators();
  }
}
