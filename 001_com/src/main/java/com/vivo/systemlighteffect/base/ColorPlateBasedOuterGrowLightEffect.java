/*
 * Produces an outer glow that extends growWidth beyond the content on every side. A color-plate
 * shader fills a rectangle node inside a blur node that uses SRC_IN layer blending. An optional
 * diffusion node in mode 1 covers the same enlarged area. initEffect must run before layoutNodes
 * or the blur setters, because those methods dereference the nodes it creates. Layout expands
 * every node and the shader by growWidth on each side and then refreshes the gradient colors.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import animation.AnimationConfig;
import app.shader2.BaseColorPlateShader;
import diffusion.DiffusionNode;
import shaders.OuterGrowLightEffectListener;

public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {

  private CanvasRenderer.BlurNode blurNode = null;
  private CanvasRenderer.RectNode paintNode = null;
  
  private float growWidth, growExtra;
  
  
  
  protected DiffusionNode outerNode;
  
  protected BaseColorPlateShader gradientShader = null;
  
  protected Paint paint = null;

  public ColorPlateBasedOuterGrowLightEffect(Context context, int shaderId, float shaderParam, float growWidth) {
    super(context);
    this.shaderId = shaderId;
    this.shaderParam = shaderParam;
    this.growWidth = growWidth;
    // Total growth in each dimension. Example: growWidth 30 makes a 1000-wide content area 1060
    // wide.
    this.growExtra = growWidth * 2f;
  }
  

  
  private void initBlurNode() {
    blurNode = new CanvasRenderer.BlurNode(16f, gradientShader.getPlateConfig().blurRadius);
    // The layer offset is negative growWidth, which matches the enlarged node origin set in
    // layoutNodes.
    blurNode.setLayerBlend(-growWidth, -growWidth, BlendMode.SRC_IN);
    addNode(blurNode);
    blurNode.addChild(paintNode);
  }
  
  private void initGradientShader() {
    gradientShader = new BaseColorPlateShader(context, shaderId, shaderParam);
    paint = new Paint();
    paint.setShader(gradientShader);
    paintNode = new CanvasRenderer.RectNode(paint);
  }
  

  protected void initOuterNode(AnimationConfig.EndListener listener) { // outer scale node
    outerNode = new DiffusionNode(context);
    outerNode.setProgress(1f);
    outerNode.setFade(1f);
    outerNode.setMode(1);
    addNode(outerNode);
    outerNode.attach(this, listener);
  }
  
  protected void initEffect() {
    // The shader must come first: the blur node reads its plate blur radius and adopts the paint
    // node as a child.
    initGradientShader();
    initBlurNode();

    setStateListener(new OuterGrowLightEffectListener(this));
  }

  protected void setBlurRadius(float radius) {
    blurNode.setBlurRadius(radius);
  }
  
  protected void setBlurOffsetX(float offsetX) {
    // The value is passed to the blur node as brightness.
    blurNode.setBrightness(offsetX);
  }
  
  protected void setBlurAlpha(float alpha) {
    // The value is passed to the blur node as blur spread.
    blurNode.setBlurSpread(alpha);
  }
  
  protected void refreshGradient() {
    gradientShader.refreshBallColors();
  }

  protected void layoutNodes() {
    blurNode.setPosition(getContentLeft() - growWidth, getContentTop() - growWidth);
    blurNode.setSize(getContentWidth() + growExtra, getContentHeight() + growExtra);
    paintNode.setSize(getContentWidth() + growExtra, getContentHeight() + growExtra);
    gradientShader.setViewSize(getContentWidth() + growExtra, getContentHeight() + growExtra);
    gradientShader.setBallArea(getScreenWidth(), getScreenHeight());
    if (outerNode != null) {
      // The offset equals growWidth, so the outer node's content sits at the real content origin
      // inside its enlarged box.
      outerNode.setOffset(growWidth, growWidth);
      outerNode.setContentSize(getContentWidth(), getContentHeight());
      outerNode.setPosition(getContentLeft() - growWidth, getContentTop() - growWidth);
      outerNode.setSize(getContentWidth() + growExtra, getContentHeight() + growExtra);
    }
    gradientShader.refreshBallColors();
  }
}
