/*
 * Combines up to three keyboard effects, chosen by the constructor flags: a scan particle emitter
 * driven by a 3000-long animation registered under id 4003, an input-box particle emitter driven
 * by an open-ended animation under id 4001, and a full-size gradient node painted with a
 * FluctuateBoardShader in DST_IN mode. Both animations are built at the start of the constructor,
 * before the add methods hand them to insertEffect. Each size change feeds the padded size to the
 * gradient node, to the shader's alpha and layout parameters, and to the scan emitter's area and
 * position. draw wraps the base drawing in a layer only when the gradient node exists.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import animation.AnimationConfig;
import app.animation.SpringInterpolator;
import app.shader2.CircleGradientShader;
import app.shader2.FluctuateBoardShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.EffectInitializer;
import log.Logger;

/** @pkg KeyboardSurfaceLightEffect | @desc 键盘visionOS效果和键盘扫光效果 */
public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
  private static final String TAG = "KeyboardSurfaceLightEffect";
  /**
   * Read only in onSizeChanged2, where it picks the gradient alpha and layout for types 0 and 1.
   */
  private boolean isExpandKeyboardView = true; // 是否展开状态

  private Paint inputBoxPaint;
  private Paint scanPaint;
  private final long animDuration = 600; // 动画时长600ms
  private SpringInterpolator expandInterpolator = new SpringInterpolator(0f, 1f, 0.3f, 1f, 1);
  private SpringInterpolator fadeInterpolator = new SpringInterpolator(0f, 1f, 1f, 1f, 1);

  private ParticleEmitter inputBoxEmitter; // 输入框粒子发射器
  private float inputBoxRatio = 0.0f; // 输入框透明值
  private float gradientRed = 0.0f; // 进入Expand状态的透明值
  private float gradientGreen = 0.0f; // 进入Expand状态的透明值
  private float gradientBlue = 0.0f; // 进入Expand状态的透明值

  private final float inputEmitterSize = 40f;
  private final float scanEmitterSize = 80f;
  private final float fullRatio = 1f;
  private final float inputBoxDefaultRatio = 0.65f;
  private final float scanDefaultRatio = 0.78f;
  private final float defaultHalfRatio = 0.5f;
  private final float defaultLowRatio = 0.3f;

  // 渐变层特效
  private CanvasRenderer.RoundRectNode gradientLayer; // 渐变层
  private Paint gradientPaint;
  private FluctuateBoardShader gradientShader; // 键盘渐变着色器
  /**
   * Field initializers run after the superclass constructor and before the constructor body, so
   * this reads the context set up there; at density 3.0, 50 dp is 150 px.
   */
  private final float gradientRadius = dpToPx(50f);
  private float gradientSpread;
  private final float emitterOffsetY = dpToPx(40f); // 发射器y轴偏移
  private float[] gradientColors;
  private float viewWidth;
  private float viewHeight;
  private int gradientType = 0; // 渐变类型，默认均匀

  // 粒子发射器
  private ParticleEmitter scanEmitter;

  /**
   * 0 means not yet started; onFrame replaces it with the wall-clock time of the first frame.
   */
  private long startTime = 0L; // 动画开始时间（毫秒）
  private AnimationConfig scanAnimator;
  private AnimationConfig inputBoxAnimator;

  public KeyboardSurfaceLightEffect(
      Context context,
      boolean isNeedSurfaceGradient,
      boolean isNeedScanParticle,
      boolean isNeedInputBoxParticle) {
    super(context, 205, 1.0f);
    // The blank width given to the gradient shader starts equal to the emitter offset, 40 dp.
    gradientSpread = emitterOffsetY;
    // 创建动画配置
    {
      // 输入框粒子动画
      AnimationConfig.ValueListener vlInputBox = currentValue -> onFrame(currentValue);
      // Integer.MAX_VALUE duration keeps the input-box animation running for as long as the effect
      // is played, so the start time is cleared each time the event starts again.
      inputBoxAnimator = new AnimationConfig(0, Integer.MAX_VALUE, vlInputBox);
      // Resetting here makes the next onFrame take its own time as the origin, so elapsed restarts
      // at 0 on each start.
      inputBoxAnimator.startListener = () -> startTime = 0L;

      // 扫光粒子动画
      AnimationConfig.ValueListener vlScan = currentValue -> onScanProgress(currentValue);
      AnimationConfig.EndListener end = () -> onScanEnd();
      // onScanProgress scales the value by the same 3000, so a value of 0.5 sets the scan emitter
      // to 1500 ms.
      scanAnimator = new AnimationConfig(350, 3000, vlScan, end);
    }
    {
      Logger.debug(
          TAG,
          "[KeyboardSurfaceLightEffect] "
              + " isNeedSurfaceGradient="
              + isNeedSurfaceGradient
              + ", isNeedScanParticle:"
              + isNeedScanParticle
              + ", isNeedInputBoxParticle:"
              + isNeedInputBoxParticle);
    }
    setupEffect();
    setHdrLevel(1.6f);

    // initGradientLayer runs last, so its DST_IN node is added after both emitters.
    if (isNeedScanParticle) addScanParticleEmitter(); // 扫光特效
    if (isNeedInputBoxParticle) addInputBoxParticleEmitter(); // 输入框特效
    if (isNeedSurfaceGradient) initGradientLayer(context); // 键盘表面特效
  }

  private float dpToPx(float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  private void initGradientLayer(Context context) {
    gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    gradientPaint.setStyle(Paint.Style.FILL);
    gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    gradientShader = new FluctuateBoardShader(context); // 使用shader亮度均匀
    gradientPaint.setShader(gradientShader);
    gradientLayer = new CanvasRenderer.RoundRectNode(gradientPaint); // 创建圆角矩形渲染节点（使用自定义画笔）
    addNode(gradientLayer);
  }

  /**
   * 扫光粒子发射器进度回调
   *
   * @param currentValue 进度（0-1）
   */
  private void onScanProgress(float currentValue) {
    // 更新粒子系统（粒子特效）
    if (scanEmitter != null) scanEmitter.setTime((long) (currentValue * 3000));
  }

  // 扫光动画结束，重置粒子发射器
  private void onScanEnd() {
    if (scanEmitter != null) {
      scanEmitter.reset();
    }
  }

  // 设置发射器发射的范围和位置
  private void updateEmitterPosition(float width, float height) {
    // The emitter is centred horizontally and shifted down by emitterOffsetY. With width 1080, the
    // height of 300 passed from onSizeChanged2 and density 3.0, it sits at 540, 150 + 120 = 270.
    if (scanEmitter != null) {
      scanEmitter.setArea(width, height);
      // 设置发射位置，居中
      scanEmitter.setPosition(width / 2, height / 2 + emitterOffsetY);
    }
  }

  private void onFrame(float currentValue) {
    // 更新粒子系统（粒子特效）
    if (inputBoxEmitter != null) {
      // Wall-clock time is used instead of the animation value because the duration is
      // Integer.MAX_VALUE; frames 16 ms apart give elapsed values of 0, 16 and 32.
      long current = System.currentTimeMillis();
      // 初始化起始时间
      if (startTime == 0) {
        startTime = current;
      }
      // 计算动画已运行的毫秒数
      long elapsed = current - startTime;
      inputBoxEmitter.setTime(elapsed);
    }
  }

  // 添加输入框粒子发射器
  protected void addInputBoxParticleEmitter() {
    Logger.debug(TAG, "addInputBoxParticleEmitter");
    CircleGradientShader shader = new CircleGradientShader(context);
    shader.setFeather(0.9f);
    inputBoxPaint = new Paint();
    inputBoxPaint.setBlendMode(android.graphics.BlendMode.OVERLAY); // 覆盖/叠加
    EffectInitializer.applyHdr(inputBoxPaint, true, 3.0f);
    inputBoxPaint.setShader(shader);
    inputBoxEmitter = new ParticleEmitter(inputBoxPaint);
    inputBoxEmitter.setLooping(false); // 不循环

    // 配置粒子参数
    inputBoxEmitter.setSpawnInterval(2);
    inputBoxEmitter.setFadeEnabled(true);
    inputBoxEmitter.setMaxParticles(80); // 最大80个粒子
    inputBoxEmitter.setDuration(500); // 持续500ms
    inputBoxEmitter.setSize(40);
    inputBoxEmitter.setEmitterShape(ParticleEmitter.DEFAULT_SHAPE);
    inputBoxEmitter.setInitialSpeed(2); // 初始速度
    inputBoxEmitter.setSpeedDecay(2);
    inputBoxEmitter.setMotionType(ParticleEmitter.DEFAULT_MOTION);
    inputBoxEmitter.setScale(2, 2);
    inputBoxEmitter.setRandomEnabled(true);
    inputBoxEmitter.setScaleRange(0.5f, 1f);
    inputBoxEmitter.setOpacityRange(0.5f, 1f);

    inputBoxEmitter.setStartColors(0.3f, 0.3f, 0.3f, 1, 0.7f, 0.7f, 0.7f, 0); // 三原色和不透明度
    inputBoxEmitter.setEndColors(0.3f, 0.3f, 0.3f, 0, 0.7f, 0.7f, 0.7f, 0); // 三原色和不透明度

    // The node is added before the animator is registered; inputBoxAnimator already exists because
    // the constructor builds it before calling this method.
    addNode(inputBoxEmitter);
    // 插入输入框事件
    insertEffect(4001, inputBoxAnimator);
  }

  // 添加扫光粒子发射器
  protected void addScanParticleEmitter() {
    Logger.debug(TAG, "addScanParticleEmitter");
    CircleGradientShader shader = new CircleGradientShader(context);
    shader.setFeather(1.0f);
    scanPaint = new Paint();
    scanPaint.setBlendMode(android.graphics.BlendMode.OVERLAY); // 覆盖/叠加
    EffectInitializer.applyHdr(scanPaint, true, 3.0f);
    scanPaint.setShader(shader);
    scanEmitter = new ParticleEmitter(scanPaint);
    scanEmitter.setLooping(false); // 不循环

    // Compared with the input-box emitter, this one spawns every 1 instead of every 2, does not
    // fade, and allows up to 120 particles for 2000 instead of 80 for 500, at size 80.
    scanEmitter.setSpawnInterval(1);
    scanEmitter.setFadeEnabled(false);
    scanEmitter.setMaxParticles(120); // 最大120个粒子
    scanEmitter.setDuration(2000); // 持续2000ms
    scanEmitter.setSize(80);
    scanEmitter.setEmitterShape(ParticleEmitter.DEFAULT_SHAPE);
    scanEmitter.setInitialSpeed(1); // 初始速度
    scanEmitter.setSpeedDecay(0.5f);
    scanEmitter.setMotionType(ParticleEmitter.DEFAULT_MOTION);
    scanEmitter.setScale(2, 2);
    scanEmitter.setRandomEnabled(true);
    scanEmitter.setScaleRange(0.5f, 1f);
    scanEmitter.setOpacityRange(0.5f, 1f);

    scanEmitter.setStartColors(1, 1, 1, 1, 0, 0, 0, 0); // 三原色和不透明度
    scanEmitter.setEndColors(1, 1, 1, 1, 0, 0, 0, 0); // 三原色和不透明度

    // scanAnimator is built in the constructor before this method runs, so the registration below
    // never receives null.
    addNode(scanEmitter);
    // 插入扫光事件
    insertEffect(4003, scanAnimator);
  }

  /**
   * The saveLayer bounds match the gradient node, so its DST_IN only affects this effect's pixels;
   * with no gradient node, the base draws directly and no restore is needed.
   */
  @Override
  public void draw(Canvas canvas) {
    // 所有图形绘制第一步都是创建图层
    if (gradientLayer != null)
      canvas.saveLayer(0, 0, gradientLayer.getWidth(), gradientLayer.getHeight(), null);
    super.draw(canvas);
    // 恢复画布
    if (gradientLayer != null) canvas.restore();
  }

  @Override
  public void onSizeChanged2(int w, int h, int oldw, int oldh) {
    super.onSizeChanged2(w, h, oldw, oldh);
    Logger.debug(
        TAG,
        "[onSizeChanged] w:"
            + w
            + ", h:"
            + h
            + ", oldw:"
            + oldw
            + ", oldh:"
            + oldh
            + ", Padding: ["
            + paddingLeft
            + ", "
            + paddingTop
            + ", "
            + paddingRight
            + ", "
            + paddingBottom
            + "]"
            + ", mGradientType:"
            + gradientType
            + ", mIsExpandKeyboardView:"
            + isExpandKeyboardView);
    // 计算宽度和高度
    viewWidth = w - paddingLeft - paddingRight;
    viewHeight = h - paddingTop - paddingBottom;

    // 尺寸变化时更新渐变层大小
    if (gradientLayer != null) {
      gradientLayer.setSize(viewWidth, viewHeight);
      gradientLayer.setRadii(0f, 0f); // 取消掩饰圆角
    }
    // 初始化渐变蒙版
    if (gradientShader != null) {
      gradientShader.setSize(viewWidth, viewHeight);
      // Defaults to 1, 0, 0, 0 on the first size change and is kept across later ones.
      if (gradientColors == null) {
        gradientColors = new float[] {1.0f, 0.0f, 0.0f, 0.0f};
      }
      gradientShader.setGradientDir(gradientColors);
      gradientShader.setBlankWidth(gradientSpread);
      gradientShader.setGradientWidth(gradientRadius);
      gradientShader.setGradientType(gradientType);
      // Only types 1 and 0 set alpha and layout; any other type gets just the size, direction,
      // widths and type.
      if (gradientType == 1) {
        if (isExpandKeyboardView) {
          // 多层透明度描边，顶部透明
          if (gradientRed > 0 && gradientGreen > 0 && gradientBlue > 0) {
            gradientShader.setAlphaLayers(gradientRed, gradientGreen, gradientBlue);
          } else {
            gradientShader.setAlphaLayers(scanDefaultRatio, defaultHalfRatio, defaultLowRatio);
          }
          gradientShader.setCollapsedLayout(viewHeight, gradientSpread, gradientRadius);
        } else {
          // 折叠时,指定不均匀当做均匀处理
          // 多层透明度描边，均匀透明
          if (gradientRed > 0) {
            gradientShader.setAlpha(gradientRed);
          } else {
            gradientShader.setAlpha(scanDefaultRatio);
          }
          gradientShader.setExpandedLayout(gradientSpread, gradientRadius);
        }
      } else if (gradientType == 0) {
        // 均匀值直接输出
        if (inputBoxRatio > 0) {
          gradientShader.setAlpha(inputBoxRatio);
        } else {
          if (isExpandKeyboardView) {
            // 展开时,完全不透明
            gradientShader.setAlpha(fullRatio);
          } else {
            // 收缩时,按照默认比率
            gradientShader.setAlpha(inputBoxDefaultRatio);
          }
        }
        gradientShader.setExpandedLayout(gradientSpread, gradientRadius);
      }
    }
    // 粒子发射器大小确认
    updateEmitterPosition(viewWidth, 300.0f);
  }
}
