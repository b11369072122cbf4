/*
 * Renders a panel light made of a wave-shaped scan shader on a blurred rounded rectangle, plus a
 * particle strip along its top edge. onStateChange(3001) reads the content size, rebuilds the wave
 * parameters and plays the animations inserted under 3001: a spring fade of shader alpha, a spring
 * sweep that raises the wave's base level while lowering paint HDR, and a linear blur ramp. Once
 * the sweep's estimated base level reaches the content height, group 10000 plays the particle
 * animation. When the sweep ends, state 3002 plays group 1002. The size listeners and
 * initWaveParams share width2, height2 and paramsReady, so the random wave parameters are built
 * once per start.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import animation.AnimationConfig;
import app.animation.SpringInterpolator;
import app.shader2.CircleGradientShader;
import app.shader2.WavesScanShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.ContentRenderer;
import log.Logger;

public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
  private static final String TAG = "PanelSurfaceLightEffect";
  private static final int DEFAULT_LIFE_TIME = 2000;
  /**
   * Particle count restored when the sweep reaches the bottom. The particle animation's end
   * callback sets the emitter's count back to 0.
   */
  private int particleCount = 150;
  /**
   * Full-strength down gradient. setArcAlpha scales it by (1 - value), so it ranges from 0.4 down
   * to 0.
   */
  private float arcAlpha = 0.4f;
  /**
   * Extra HDR at the start of the sweep: progress 0 gives a paint ratio of 1.3, and progress 1
   * gives 1.0.
   */
  private float hdrRatio = 0.3f;
  /**
   * Upper bound of shader alpha. A fade value of 0 gives 0.7 and a value of 1 gives 0.
   */
  private float shaderAlpha = 0.7f;
  /**
   * Turns particle-animation progress into emitter time in ms and into the phase of the sine
   * offsets.
   */
  private int animDuration = 2300;

  // 粒子条效果
  private int width2;
  private int height2;
  private Paint particlePaint;
  private ParticleEmitter particleEmitter;
  private AnimationConfig particleAnimation;

  // 扫过球面
  private float blurScale = 50f;
  /**
   * Set on every sweep update and cleared when the sweep ends. While it is true, a new 3001 start
   * is ignored.
   */
  private boolean animating = false;
  /**
   * Lets the particle group fire only once per sweep. The particle animation's end callback clears
   * it.
   */
  private boolean particlesStarted = false;
  // 多弧形拼接的扫光效果
  private Paint arcPaint;
  private WavesScanShader arcShader;
  private CanvasRenderer.RoundRectNode scanNode;
  private CanvasRenderer.BlurNode blurNode2;
  /**
   * Row 0 holds hump x positions, row 1 vertical offsets and row 2 sigmas, five entries each.
   * updateArcShaderParams overwrites row 1 in place.
   */
  private float[][] waveParams;
  private boolean paramsReady;

  public PanelSurfaceLightEffect(Context context) {
    super(context, 301, 1.0f);
    // particleAnimation must exist before addScanParticleEmitter inserts it under group 10000. Its
    // end callback clears particlesStarted and restarts the emitter with a count of zero, so the
    // next sweep can arm it again.
    particleAnimation = new AnimationConfig(0, 2300,
        value -> updateParticles(value), new AnimationConfig.EndListener() {
          @Override public void onEnd() {
            particlesStarted = false;
            particleEmitter.setParticleCount(0);
            particleEmitter.start();
          }
        });

    setupEffect();
    initAnimators();
    addScanParticleEmitter();
    initArcScanLight();
  }

  private void addScanParticleEmitter() {
    Logger.debug(TAG, "addScanParticleEmitter");
    CircleGradientShader particleShader = new CircleGradientShader(context);
    particleShader.setFeather(1.0f);

    particlePaint = new Paint();
    ContentRenderer.configurePaint(particlePaint, true, 1.1f);
    particlePaint.setShader(particleShader);
    particleEmitter = new ParticleEmitter(particlePaint);
    particleEmitter.setScale(0.8f);
    particleEmitter.setLooping(false);
    particleEmitter.setParticleCount(particleCount);
    particleEmitter.setLifeTime(DEFAULT_LIFE_TIME);
    particleEmitter.setEmitShape(ParticleEmitter.SHAPE_DEFAULT);
    particleEmitter.setSpeed(1.0f);
    particleEmitter.setAcceleration(0.5f);
    particleEmitter.setSpread(60.0f);
    particleEmitter.setEmitType(ParticleEmitter.TYPE_DEFAULT);
    particleEmitter.setScaleRange(3.0f, 1.0f);
    particleEmitter.setFadeEnabled(true);
    particleEmitter.setAlphaRange(0.5f, 1.0f);
    particleEmitter.setSizeRange(0.5f, 1.0f);
    // Converted to normalized floats. #33FFFFFF has alpha 0x33 = 51, which gives 0.2.
    float[] startPColor = colorToRgba(Color.parseColor("#FFFFFFFF"));
    float[] endPColor = colorToRgba(Color.parseColor("#33FFFFFF"));
    particleEmitter.setStartColor(startPColor[0], startPColor[1], startPColor[2], startPColor[3],
        0, 0, 0, 0);
    particleEmitter.setEndColor(endPColor[0], endPColor[1], endPColor[2], startPColor[3], 0, 0, 0,
        0);
    particleEmitter.setOffset(0, 1);
    particleEmitter.setVisible(true);
    addEffect(particleEmitter);
    // 添加动画
    insertEffect(10000, particleAnimation);
  }

  // 圆角扫光
  private void initArcScanLight() {
    Logger.debug(TAG, "[initArcScanLight]");

    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    arcPaint.setStyle(Paint.Style.FILL);

    arcShader = new WavesScanShader(context);
    arcShader.setDownGradient(arcAlpha);

    initWaveParams();

    arcPaint.setShader(arcShader);

    scanNode = new CanvasRenderer.RoundRectNode(arcPaint);
    scanNode.setNativeEnabled(smoothCorners);

    // 设置模糊效果节点
    blurNode2 = new CanvasRenderer.BlurNode(4.0f, 10f);
    // Only the blur node is added as an effect, and it draws the scan node as its child.
    blurNode2.addChild(scanNode);
    addEffect(blurNode2);

    // On resize, the particle strip takes the new width and a height of 10, centred at half the
    // width. Both nodes take the content size, and initWaveParams rebuilds only if paramsReady was
    // cleared.
    scanNode.setSizeChangedListener((newWidth, newHeight, oldWidth, oldHeight) -> {
      Logger.debug(TAG, "[mScanNode setOnSizeChangedListener] w:" + newWidth + ", h:" + newHeight);
      if (particleEmitter != null) {
        particleEmitter.setSize(newWidth, 10f);
        particleEmitter.setPosition(newWidth / 2f, 5f);
      }
      width2 = (int) getContentWidth();
      height2 = (int) getContentHeight();
      if (scanNode != null) {
        scanNode.setSize(width2, height2);
        scanNode.setRadii(cornerRadius, cornerRadius);
      }
      if (blurNode2 != null) {
        blurNode2.setPosition(getContentLeft(), getContentTop());
        blurNode2.setSize(width2, height2);
      }
      initWaveParams();
    });
    // Same layout as the scan node's listener, so whichever node reports a size first positions
    // all three.
    blurNode2.setSizeChangedListener((newWidth, newHeight, oldWidth, oldHeight) -> {
      Logger.debug(TAG,
          "[mBlurNode setOnSizeChangedListener] w:" + newWidth + ", h:" + newHeight);
      width2 = (int) getContentWidth();
      height2 = (int) getContentHeight();
      if (particleEmitter != null) {
        particleEmitter.setSize(newWidth, 10f);
        particleEmitter.setPosition(newWidth / 2f, 5f);
      }
      if (scanNode != null) {
        scanNode.setSize(width2, height2);
        scanNode.setRadii(cornerRadius, cornerRadius);
      }
      if (blurNode2 != null) {
        blurNode2.setPosition(getContentLeft(), getContentTop());
        blurNode2.setSize(width2, height2);
      }
      initWaveParams();
    });

    // 外层淡入效果, duration单位为ms
    SpringInterpolator springInterpolator1 = new SpringInterpolator(0, 1, 2f, 0.05f, 1);
    // The fade's end forces value 1, which sets shader alpha and down gradient to 0, and puts the
    // base level back at the bottom (progress 0).
    insertEffect(3001, new AnimationConfig(400, 2000, springInterpolator1,
        value -> onAlphaAnimation(value), () -> onAlphaAnimationEnd()));
    // 扫光动画效果, duration单位为ms
    SpringInterpolator springInterpolator = new SpringInterpolator(0, 1, 1.2f, 0.1f, 1);
    insertEffect(3001, new AnimationConfig(150, 1200, springInterpolator,
        value -> onArcAnimationUpdate(value), () -> onArcAnimationEnd()));
    // 模糊动画效果
    insertEffect(3001,
        new AnimationConfig(0, 750, new LinearInterpolator(), () -> doNothing(),
            value -> onBlurAnimationUpdate(value), () -> resetBlurScale()));
  }

  /**
   * Builds random hump positions scaled by width2 and fixed offsets and sigmas scaled by height2
   * and width2. The paramsReady guard keeps both size listeners from re-rolling them within one
   * start.
   */
  private void initWaveParams() {
    // 更新一次即可
    if (paramsReady) {
      return;
    }
    paramsReady = true;

    if (arcShader != null) {
      arcShader.setAlpha(0.f);
      // 根据实际比例
      arcShader.setBaseLevel((float) height2);
      arcShader.setSize(width2, height2);
      arcShader.setGradientFactor(1.0f);
    }
    float[][] waveParams2 = new float[3][];
    // Each factor min(1, r + 0.5) lies in [0.5, 1]. With width 1000 and r = 0.3, peak2 = 500 * 0.8
    // = 400. The third hump is uniform in [0, width).
    float[] humps = new float[] { 0.2f * width2 * Math.min(1f, (float) Math.random() + 0.5f),// peak1
        0.5f * width2 * Math.min(1f, (float) Math.random() + 0.5f),           // peak2
        (float) width2 * (float) Math.random(),// valley1
        0.9f * width2 * Math.min(1f, (float) Math.random() + 0.6f), 1f * width2 * Math.min(1f, (float) Math.random()
        + 0.6f) };
    // Negative offsets are scaled by height. Entry 1 is later replaced by the sweep each frame.
    float[] offsets2 = new float[] { -height2 * 0.02f,// peak1
        -height2 * 0.05f,// peak2
        -height2 * 0.02f,// valley1
        height2 * 0.02f, -height2 * 0.0f };
    float[] sigmas = new float[] { 0.3f * width2,// peak1
        0.2f * width2,// peak2
        0.2f * width2,// valley1
        0.05f * width2, 0.0f * width2 };
    waveParams2[0] = humps;
    waveParams2[1] = offsets2;
    waveParams2[2] = sigmas;
    waveParams = waveParams2;
  }

  private void onAlphaAnimation(float value) {
    setArcAlpha(value);
  }

  private void onAlphaAnimationEnd() {
    Logger.debug(TAG, "alpha animation end.");
    setArcAlpha(1.0f);
    updateArcShaderParams(0f);
  }

  private void onArcAnimationUpdate(float progress) {
    animating = true;
    // Trigger when progress * (1.15h - 0.5) >= h. For h = 1000 that is progress >= 1000 / 1149.5 ≈
    // 0.87, before the sweep settles. A zero height never triggers.
    if (!particlesStarted && height2 > 0) {
      float baseLevelY = height2 * progress * 1.15f - 0.5f * progress;
      float targetY = height2;
      if (baseLevelY >= targetY) {
        particlesStarted = true;
        if (particleEmitter != null) {
          particleEmitter.setParticleCount(particleCount);
          playGroupTogether(10000);
        }
      }
    }
    // The spring can overshoot past 1. Clamping stops the base level going above the top, which
    // would happen at 1.05, where y = -0.05h.
    updateArcShaderParams(progress > 1f ? 1f : progress);

    // 启用平滑动画: 开启HDR
    if (hdrRatio > 0) {
      // Overshoot is not clamped here, so progress 1.05 gives a ratio of 0.985.
      setPaintHdr(true, 1.0f + hdrRatio * (1.0f - progress));
    }
  }

  private void onArcAnimationEnd() {
    animating = false;
    // 关闭HDR
    setPaintHdr(false, 1);
    // Routes through this class's own switch, which plays group 1002.
    onStateChange(3002);
  }

  /**
   * Start callback of the blur animation, which needs no setup.
   */
  private static void doNothing() {
  }

  private void onBlurAnimationUpdate(float progress) {
    setBlurScale(progress);
  }

  /**
   * Back to a radius of 1, which is the blur at progress 0.
   */
  private void resetBlurScale() {
    setBlurScale(0f);
  }

  /**
   * Time = 2300 * progress ms. The offsets are x = sin(0.1π·t) and y = sin(0.2π·t) plus random [0,
   * 1), with t = progress * 2300. At progress 0.5, t = 1150, both sines are about 0, and y is just
   * the random term.
   */
  private void updateParticles(float progress) {
    if (particleEmitter != null) {
      particleEmitter.setTime((long) (animDuration * progress));
      float x = (float) Math.sin(0.3141592653589793 * progress * animDuration);
      float y = (float) Math.sin(progress * 0.6283185307179586 * animDuration) + (float) Math.random();
      particleEmitter.setOffset(x, y);
    }
  }

  private void setPaintHdr(boolean enable, float hdrRatio) {
    if (arcPaint != null) {
      ContentRenderer.configurePaint(arcPaint, enable, hdrRatio);
    }
  }

  /**
   * Unpacks an ARGB int into {r, g, b, a} in [0, 1]. Alpha comes from the top byte but is stored
   * last.
   */
  private static float[] colorToRgba(int color) {
    float[] result = new float[4];
    result[0] = ((color >> 16) & 0xFF) / 255f;
    result[1] = ((color >> 8) & 0xFF) / 255f;
    result[2] = (color & 0xFF) / 255f;
    result[3] = ((color >> 24) & 0xFF) / 255f;
    return result;
  }

  /**
   * The mapping is inverted: 0 gives alpha 0.7 and gradient 0.4, while 1 gives 0 for both.
   */
  private void setArcAlpha(float alpha) {
    if (arcShader != null) {
      float targetAlpha = shaderAlpha * (1.f - alpha);
      arcShader.setAlpha(targetAlpha);
      arcShader.setDownGradient(arcAlpha * (1.0f - alpha));
    }
  }

  /**
   * Radius = 50 * progress + 1, so it runs from 1 to 51.
   */
  private void setBlurScale(float progress) {
    if (blurNode2 != null) {
      float realScale = blurScale * progress + 1f;
      blurNode2.setBlurRadius(realScale);
    }
  }

  /**
   * Requires waveParams, which the constructor has already built. Base level moves from height2
   * (bottom) at 0 to 0 (top) at 1, and hump 1's offset eases from -0.05h to -0.025h. With h = 1000
   * and progress 0.5, y = 500 and the offset is -37.5.
   */
  private void updateArcShaderParams(float progress) {
    if (arcShader != null) {
      float y = (1.f - progress) * height2;
      arcShader.setBaseLevel(y);
      float[] adaptiveOffsets = waveParams[1];
      adaptiveOffsets[1] = -height2 * 0.05f * (1.0f - progress * 0.5f);
      arcShader.setHump(waveParams[0], adaptiveOffsets);
      arcShader.setHumpSigma(waveParams[2]);
    }
  }

  @Override public void onStateChange(int stateId) {
    Logger.debug(TAG, "[startAnimation] animationId =" + stateId);
    switch (stateId) {
      case 3001 -> {
        // 开始入场动画
        if (animating) {
          Logger.warn(TAG, "[startAnimation] 当前正在动画中");
          return;
        }
        // Forces new random humps for this run.
        paramsReady = false;
        width2 = (int) getContentWidth();
        height2 = (int) getContentHeight();
        // Before the first layout the size listeners build the parameters instead.
        if (width2 > 0 && height2 > 0) {
          initWaveParams();
        }
        // Restarts the emitter before the groups play. Its count is still whatever the last
        // particle end or trigger left.
        particleEmitter.start();
        playGroupTogether(3001);
        // Particle paint alpha follows the same factor: 0.5 gives 127.
        applyAlpha(speedScale);
        if (particlePaint != null) {
          particlePaint.setAlpha((int) (255 * speedScale));
        }
      }
      case 3002 -> {
        // Reached from onArcAnimationEnd after the sweep.
        playGroupTogether(1002);
      }
      default -> {
        // Every other state falls through to the base class.
        super.onStateChange(stateId);
      }
    }
  }
}
