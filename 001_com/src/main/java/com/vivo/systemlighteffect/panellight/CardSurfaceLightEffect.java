/*
 * Card effect built with base arguments 301 and 1f; it runs base setup, then animators, then
 * initOuterNode with null.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/** Card卡片特效类 */
public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {

  public CardSurfaceLightEffect(Context context) {
    super(context, 301, 1f);
    setupEffect();
    initAnimators();
    initOuterNode(null);
  }
}
