/*
 * Adds a diffusion node that surrounds the content with a margin of growWidth on each side.
 * initOuterNode creates the node fully progressed and faded, adds it and attaches the end
 * listener. layoutOuterNode positions it, and does nothing if the node was never created. Example:
 * growWidth 20 turns 1000x500 content into a 1040x540 node, placed 20 pixels up and left of the
 * content.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import animation.AnimationConfig;
import diffusion.DiffusionNode;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    
    protected DiffusionNode outerNode;
    
  
    private float growWidth, growExtra;

  public DiffusionOuterGrowLightEffect(Context context, int shaderId, float shaderParam, float growWidth) {
    super(context);
    this.shaderId = shaderId;
    this.shaderParam = shaderParam;
    this.growWidth = growWidth;
    this.growExtra = growWidth * 2f;
  }


    protected void initOuterNode(AnimationConfig.EndListener listener) { // outer scale node
      outerNode = new DiffusionNode(context);
      outerNode.setProgress(1f);
      outerNode.setFade(1f);
      addNode(outerNode);
      outerNode.attach(this, listener);
    }
    
    protected void layoutOuterNode() {
      if (outerNode != null) {
        outerNode.setOffset(growWidth, growWidth);
        outerNode.setContentSize(getContentWidth(), getContentHeight());
        outerNode.setPosition(getContentLeft() - growWidth, getContentTop() - growWidth);
        outerNode.setSize(getContentWidth() + growExtra, getContentHeight() + growExtra);
      }
    }
}
