/*
 * Draws a wave-shaped scan light in a rounded rectangle and, while the blur animation runs, swaps
 * in a blur node that wraps it. Three animations go under 3001: a spring fade of shader alpha, a
 * spring sweep that lifts the base level, reshapes two humps and lowers HDR, and a linear blur
 * ramp. The blur ramp's start removes the scan node and adds the blur node, and its end reverses
 * this. Size listeners on both nodes store the size less padding in width3/height3 and rebuild
 * fixed wave parameters.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import animation.AnimationConfig;
import app.animation.SpringInterpolator;
import app.shader2.WavesScanShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.ContentRenderer;
import log.Logger;

/**
 * Class for waves scan light effect.
 */
public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
  private static final String TAG = "WavesNoBoundScanLightEffect";
  private Paint arcPaint;
  /**
   * Set when the sweep starts and cleared when it ends. Nothing in this class reads it.
   */
  private boolean animating = false;
  private WavesScanShader arcShader;
  /**
   * Blur radius = 15 * progress + 1, which runs from 1 to 16.
   */
  private float blurScale = 15f;
  // 模糊效果参数
  private float blurRadius = 4.0f;
  private CanvasRenderer.RoundRectNode scanNode;
  /**
   * Static fields are initialized before any instance exists, so this gets 1.2 even though
   * defaultHdrRatio is declared below.
   */
  private float hdrRatio = defaultHdrRatio;
  private static float defaultHdrRatio = 1.2f;
  private float[][] waveParams;
  private int width3;
  private int height3;
  private float maxShaderAlpha = 0.6f;

  public WavesNoBoundScanLightEffect(Context context) {
    super(context);
    initScanLight();
  }

  // 圆角扫光
  private void initScanLight() {
    Logger.debug(TAG, "[WavesNoBoundScanLightEffect]");
    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    arcPaint.setStyle(Paint.Style.FILL);
    arcShader = new WavesScanShader(context);
    arcShader.setDownGradient(0.4f);
    initWaveParams();
    arcPaint.setShader(arcShader);
    scanNode = new CanvasRenderer.RoundRectNode(arcPaint);
    scanNode.setNativeEnabled(smoothCorners);

    // Only the scan node is drawn at first. The blur node wraps it but is added only while the
    // blur animation runs.
    addEffect(scanNode);
    // 设置模糊效果节点
    blurNode = new CanvasRenderer.BlurNode(blurRadius, 1.0f);
    blurNode.addChild(scanNode);

    scanNode.setSizeChangedListener((newWidth, newHeight, oldWidth, oldHeight) -> {
      Logger.debug(TAG,
          "[setOnSizeChangedListener] mScanNode w:" + newWidth + ", h:" + newHeight);
      // Node size less padding, so a width of 1080 with 24 on each side gives 1032.
      this.width3 = (int) (newWidth - paddingLeft - paddingRight);
      this.height3 = (int) (newHeight - paddingTop - paddingBottom);
      if (scanNode != null) {
        scanNode.setSize(width3, height3);
        scanNode.setRadii(cornerRadius, cornerRadius);
      }

      if (blurNode != null) {
        blurNode.setPosition(getContentLeft(), getContentTop());
        blurNode.setSize(width3, height3);
      }
      initWaveParams();
    });
    blurNode.setSizeChangedListener((newWidth, newHeight, oldWidth, oldHeight) -> {
      Logger.debug(TAG,
          "[setOnSizeChangedListener] mBlurNode w:" + newWidth + ", h:" + newHeight);
      this.width3 = (int) (newWidth - paddingLeft - paddingRight);
      this.height3 = (int) (newHeight - paddingTop - paddingBottom);
      if (scanNode != null) {
        scanNode.setSize(width3, height3);
        scanNode.setRadii(cornerRadius, cornerRadius);
      }
      if (blurNode != null) {
        blurNode.setPosition(getContentLeft(), getContentTop());
        blurNode.setSize(width3, height3);
      }
      initWaveParams();
    });

    // 添加动画
    // 淡入动画, duration单位为ms
    SpringInterpolator springInterpolator = new SpringInterpolator(0, 1, 1.f, 0.05f, 1);
    insertEffect(3001,
        new AnimationConfig(250, 1000, springInterpolator, value -> onFadeInUpdate(value),
            () -> onFadeInEnd()));
    // 扫光动画
    springInterpolator = new SpringInterpolator(0, 1, 1.2f, 0.1f, 1);
    insertEffect(3001,
        new AnimationConfig(0, 1200, springInterpolator, () -> animating = true,
            value -> onHdrAnimationUpdate(value), () -> onHdrAnimationEnd()));
    // 模糊动画, duration单位为ms
    insertEffect(3001,
        new AnimationConfig(250, 750, new LinearInterpolator(), () -> onSwitchToScan(),
            value -> onBlurAnimationUpdate(value), () -> onSwitchToBlur()));
  }

  /**
   * Unlike the panel effect there is no guard, so every size change rebuilds the humps. It also
   * resets alpha to 0 and the base level to the bottom.
   */
  private void initWaveParams() {
    if (arcShader != null) {
      arcShader.setAlpha(0.f);
      arcShader.setBaseLevel((float) height3);
      arcShader.setSize(width3, height3);
      arcShader.setGradientFactor(1.0f);
    }

    float[][] waveParams2 = new float[3][];
    float scaleX = width3;
    // 使用默认值
    float[] humps = new float[] { scaleX*0.05f, // peak1
        scaleX*0.30f, // peak2
        scaleX*0.53f, // valley1
        scaleX*0.82f,
        scaleX*1f };
    float scaleY = height3;
    // Entries 1 and 2 are overwritten by updateShaderParams during the sweep.
    float[] offsets2 = new float[] { scaleY*0.04f, scaleY*-0.05f, scaleY*-0.05f, scaleY*0.02f, scaleY*-0.01f };
    float[] sigmas = new float[] { scaleX*0.27f, scaleX*0.38f, scaleX*0.23f, scaleX*0f, scaleX*0f };
    waveParams2[0] = humps;
    waveParams2[1] = offsets2;
    waveParams2[2] = sigmas;
    waveParams = waveParams2;
  }

  private void onFadeInUpdate(float value) {
    setShaderAlpha(value);
  }

  private void onFadeInEnd() {
    setShaderAlpha(1.0f);
  }

  /**
   * HDR ratio = 1 + 1.2 * (1 - progress), which falls from 2.2 to 1.0.
   */
  private void onHdrAnimationUpdate(float progress) {
    updateShaderParams(progress);
    setPaintHdr(true, 1.0f + hdrRatio * (1.0f - progress));
  }

  /**
   * Returns the wave to the bottom before HDR is turned off.
   */
  private void onHdrAnimationEnd() {
    animating = false;
    updateShaderParams(0f);
    setPaintHdr(false, 1);
  }

  /**
   * Swaps the bare node for its blur wrapper so the blur can be animated.
   */
  private void onSwitchToScan() {
    removeEffect(scanNode);
    addEffect(blurNode);
  }

  private void onBlurAnimationUpdate(float progress) {
    setBlurScale(progress);
  }

  private void onSwitchToBlur() {
    setBlurScale(0f);
    removeEffect(blurNode);
    addEffect(scanNode);
  }

  private void setPaintHdr(boolean hdrEnable, float hdrRatio) {
    Logger.debug(TAG, "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
    if (arcPaint != null) {
      ContentRenderer.configurePaint(arcPaint, hdrEnable, hdrRatio);
    }
  }

  /**
   * 0 gives 0.6 and 1 gives 0, so the fade's end leaves the shader transparent.
   */
  private void setShaderAlpha(float alpha) {
    if (arcShader != null) {
      float targetAlpha = maxShaderAlpha * (1.0f - alpha);
      arcShader.setAlpha(targetAlpha);
    }
  }

  private void setBlurScale(float progress) {
    if (blurNode != null) {
      float realScale = blurScale * progress + 1f;
      blurNode.setBlurRadius(realScale);
    }
  }

  /**
   * Base level runs from height3 at 0 to 0.12 * height3 at 1. With h = 1000 and progress 0.5, y =
   * 560 and humps 1 and 2 sit at -42.5.
   */
  private void updateShaderParams(float progress) {
    if (arcShader != null) {
      float y = (1.f - progress * 0.88f) * height3;
      arcShader.setBaseLevel(y);
      float[] adaptiveOffsets = waveParams[1];
      adaptiveOffsets[1] = -height3 * 0.05f * (1.0f - progress * 0.3f);
      adaptiveOffsets[2] = -height3 * 0.05f * (1.0f - progress * 0.3f);
      arcShader.setHump(waveParams[0], adaptiveOffsets);
      arcShader.setHumpSigma(waveParams[2]);
      // Above 0.8 the gradient factor drops linearly from about 1.0 to 0.4. At 0.9 it is 0.7, and
      // spring overshoot to 1.05 gives 0.25.
      if (progress > 0.8f) {
        float alphaTarget = (1.0f - progress) * 0.6f / 0.19999999f + 0.4f;
        arcShader.setGradientFactor(alphaTarget);
      }
      else {
        arcShader.setGradientFactor(1.0f);
      }
    }
  }
}
