/*
 * Renders a surface glow: a color-plate shader paints a rectangle inside a blur node that is
 * clipped to the content outline, with an optional diffusion node on top. A subclass calls
 * setupEffect to build the nodes and the repeating group 2000, whose every frame refreshes the
 * ball colors. It calls initAnimators to register enter group 1001 and exit group 1002, and may
 * call initOuterNode. Layout runs through the ready listener, so it happens on the first draw
 * after a size or path change. onStateChange maps state codes to animation groups, tracks the
 * diffusing and fading-out flags, and forwards unknown codes to the effect listeners.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import animation.AnimationConfig;
import app.shader2.BaseColorPlateShader;
import diffusion.DiffusionNode;
import effectlisteners.EffectListener;
import logging.Logger;
import shaders.SurfaceLightEffectListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {

  protected CanvasRenderer.BlurNode blurNode;
  protected CanvasRenderer.RectNode paintNode;
  
  protected BaseColorPlateShader shader;
  
  protected Paint paint;
    
  protected final Path clipPath = new Path();
  
  protected float speedScale = 1f;
  
  /**
   * diffusing blocks repeated 1003 requests until the diffusion ends. fadingOut lets a new
   * diffusion start from the current alpha instead of from zero.
   */
  private boolean diffusing, fadingOut;
  
  private float alpha = 1f;
  
  protected float baseRadius = 16f;
  
  private float sourceRadius;
  
  protected float edgeOffset;
  
  protected final float defaultScale = 1f, defaultOffset = 0f;
  
  protected float startScale = 0.85f, endScale = 0.9f;
  protected float offsetX = 0f, offsetY = 0f;
  protected float offsetWidth = 0f, offsetHeight = 0f;
  protected boolean visibleOnStart = true;
  
  protected float diffusionDuration = 300f, fadeDuration = 30f;
    
  protected DiffusionNode outerNode;

  private AnimationConfig alphaAnimator;
  private final AnimationConfig diffusionAnimator;

  private final List<EffectListener> effectListeners = new ArrayList<>();

  public BaseSurfaceLightEffect(Context context) {
    this(context, 201, 1.0F);
  }

  public BaseSurfaceLightEffect(Context context, int shaderId, float shaderParam) {
    super(context);
    this.shaderId = shaderId;
    this.shaderParam = shaderParam;
    this.diffusionAnimator = new AnimationConfig(0, 1000000, f -> onFrame(f));
  }

  /**
   * Created while sourceRadius is still its default. updateShaderRadius replaces it once the
   * shader exists, so this must run before initShader.
   */
  private void initBlurNode() {
    blurNode = new CanvasRenderer.BlurNode(baseRadius, sourceRadius);
    blurNode.setPreDrawCallback(canvas -> clipCanvas(canvas));
    addNode(blurNode);
  }

  private void initShader() {
    shader = new BaseColorPlateShader(context, shaderId, shaderParam);
    paint = new Paint();
    paint.setShader(shader);
    paintNode = new CanvasRenderer.RectNode(paint);
    
    // Reads the blur radius from the plate config. Example: blurRadius 2 with baseRadius 16 gives
    // edgeOffset 2*16*0.7 = 22.4 pixels of extra margin on each side.
    updateShaderRadius();
    
    blurNode.addChild(paintNode);
  }

  private void clipCanvas(Canvas canvas) {
    canvas.clipPath(clipPath);
  }
  
  private void onEnterProgress(float progress, int regress) {
    // Each call adds regress/350 of full alpha (350 is the enter group's duration), scaled by
    // speedScale and capped at 1. Example: regress 16 with speedScale 1 adds about 0.046.
    alpha = Math.min(1f, alpha + regress / 350f * speedScale);
    applyAlpha(alpha);
  }
  
  private void onExitProgress(float progress, int regress) {
    // Mirrors the enter step, using the exit animator's own duration. With its 1000 and regress
    // 16, alpha drops by 0.016 per call, floored at 0.
    alpha = Math.max(0f, alpha - (float) regress / alphaAnimator.getDuration() * speedScale);
    applyAlpha(alpha);
  }

  private void onExitEnd() {
    Logger.debug("BaseSurfaceLightEffect", "alpha exit anim end; id:" + getGroupId());
    fadingOut = false;
    // When the fade-out ends, the repeating color-refresh group is stopped and both flags are
    // reset, so a later 1003 can start a diffusion again.
    stopGroup(2000);
    diffusing = false;
  }
  
  private void clipOuter(Canvas canvas) {
    canvas.clipPath(clipPath);
  }

  /**
   * Must be called after setupEffect has created paint. Otherwise applyAlpha changes only the
   * stored alpha, and nothing visible changes.
   */
  protected void initAnimators() {
    insertEffect(1001, new AnimationConfig(0, 350, new PathInterpolator(.33f, .0f, .67f, 1f),
            (f, regress) -> onEnterProgress(f, regress)));
    alphaAnimator = new AnimationConfig(0, 1000,
            new AnimationConfig.StartListener() {
                  @Override
                  public void onStart() {
                    Logger.debug("BaseSurfaceLightEffect", "alpha exit anim start; id:" + BaseSurfaceLightEffect.this.getGroupId());
                  }
            },
            (f, regress) -> onExitProgress(f, regress), () -> onExitEnd());
    insertEffect(1002, alphaAnimator);
  }
  
  private void onDiffusionEnd(AnimationConfig.EndListener programmedEndListener) {
    Logger.debug("BaseSurfaceLightEffect", "diffusion in animation end; id:" + getGroupId());
    diffusing = false;
    // The frame rate drops back from the 60 set when the diffusion starts. The caller's listener
    // runs afterwards and may be null.
    getState().setFrameRate(30);
    if (programmedEndListener != null) {
      programmedEndListener.onEnd();
    }
  }

  protected void initOuterNode(@Nullable AnimationConfig.EndListener endListener) {
    outerNode = new DiffusionNode(context);
    outerNode.setProgress(1f);
    outerNode.setFade(1f);
    outerNode.setPreDrawCallback(canvas -> clipOuter(canvas));
    addNode(outerNode);

    final AnimationConfig.EndListener listener = () -> onDiffusionEnd(endListener);
    
    // The end listener wraps the caller's listener, so the internal state is reset before that
    // listener runs.
    outerNode.attach(this, listener);
  }
  
  /**
   * Runs from the ready listener. The blur node, paint node and shader are all grown by edgeOffset
   * on every side, so the blur does not fade out at the content edge. Example: a content width of
   * 1000 with an edgeOffset of 22.4 gives 1044.8. The clip path and the outer node keep the
   * unexpanded content bounds.
   */
  private void updateLayout() {
    blurNode.setPosition(getContentLeft() - edgeOffset, getContentTop() - edgeOffset);
    blurNode.setSize(getContentWidth() + 2 * edgeOffset, getContentHeight() + 2 * edgeOffset);
    paintNode.setSize(getContentWidth() + 2 * edgeOffset, getContentHeight() + 2 * edgeOffset);
    shader.setViewSize(getContentWidth() + 2 * edgeOffset, getContentHeight() + 2 * edgeOffset);
    shader.setBallArea(getScreenWidth(), getScreenHeight());
    shader.refreshBallColors();
    buildClipPath(clipPath, 0);
    for (EffectListener listener : effectListeners) {
      listener.onBoundsChanged(getContentLeft(), getContentTop(), getContentWidth(), getContentHeight());
    }

    if (outerNode != null) {
      outerNode.setOffset(0, 0);
      outerNode.setContentSize(getContentWidth(), getContentHeight());
      outerNode.setPosition(getContentLeft(), getContentTop());
      outerNode.setSize(getContentWidth(), getContentHeight());
    }
  }
  
  private void onFrame(float progress) {
    shader.refreshBallColors();
  }
  
  private void updateShaderRadius() {
    if (shader != null) {
      sourceRadius = shader.getPlateConfig().blurRadius;
      edgeOffset = sourceRadius * baseRadius * 0.7f;
    }
    if (blurNode != null) {
      blurNode.setBlurRadius(sourceRadius);
    }
  }

  /**
   * Order matters: initShader attaches the paint node to the blur node created just before it.
   * Group 2000 is the repeating animator whose frames call onFrame.
   */
  protected void setupEffect() {
    initBlurNode();
    initShader();
    setReadyListener(() -> updateLayout());
    setStateListener(new SurfaceLightEffectListener(this));
    this.diffusionAnimator.setRepeat(1, -1);
    insertEffect(2000, diffusionAnimator);
  }

  protected void addEffectListener(EffectListener listener) {
    if (listener != null) {
      effectListeners.add(listener);
    }
  }
  
  public void applyAlpha(float fAlpha) {
    alpha = fAlpha;
    if (paint != null) {
      // Converts 0..1 into the paint's 0..255 range by truncation. Example: 0.5 gives 127.
      paint.setAlpha((int) (255 * fAlpha));
    }
  }
    
  protected void setHdrLevel(float hdr) {
    if (blurNode != null) {
      blurNode.setBlurSpread(hdr);
      Logger.debug("BaseSurfaceLightEffect", "setHdr:" + hdr);
    } else {
      Logger.warn("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
    }
  }

  public void onStateChange(int state) {
    switch (state) {
      case 1001:
        fadingOut = false;
        diffusing = false;
        playGroup(1001);
        playGroupTogether(2000);
        break;
      case 1003:
        if (diffusing) {
          return;
        }
        if (outerNode != null) {
          // The outer node restarts from progress 0. If a fade-out was running, its start alpha is
          // set to the current alpha so the glow does not jump.
          outerNode.setProgress(0f);
          outerNode.setFade(defaultOffset);
          if (fadingOut) {
            outerNode.setStartAlpha(alpha);
          } else {
            outerNode.setStartAlpha(0f);
          }
        }
        getState().setFrameRate(60);
        diffusing = true;
        applyAlpha(1f * speedScale);
        playGroup(1003);
        fadingOut = false;
        playGroupTogether(2000);
        break;
      case 1004:
        applyAlpha(1f * speedScale);
        playGroupTogether(1004);
        playGroupTogether(2000);
        break;
      case 1005:
        playGroupTogether(1005);
        break;
      case 2000:
        fadingOut = false;
        diffusing = false;
        playGroup(2000);
        break;
      case 1002:
        fadingOut = true;
        playGroupTogether(1002);
        break;
      default:
        for (EffectListener listener : effectListeners) {
          listener.onStateChanged(state);
        }
        break;
    }
  }

  /**
   * The whole canvas is drawn into an offscreen layer, so the nodes composite with each other
   * before the result is merged back on restore.
   */
  @Override
  public void draw(Canvas canvas) {
    canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
    super.draw(canvas);
    canvas.restore();
  }
}
