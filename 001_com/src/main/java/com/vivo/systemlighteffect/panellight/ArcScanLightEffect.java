/*
 * Drives an arc-shaped sweep light: a rounded-rect render node painted through an ArcBoardShader,
 * plus a 2000-long animation registered under id 3001. Each animation callback grows the outer and
 * inner radius offsets by a fixed step, lowers brightness and the HDR ratio as the value rises,
 * and passes the value to the shader as time. When the node is resized, the shader gets the new
 * resolution, colour and base radii. The end callback stops arc movement, zeroes the offsets and
 * turns HDR off.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import animation.AnimationConfig;
import app.shader2.ArcBoardShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.EffectInitializer;
import log.Logger;

/** @pkg ArcScanSurfaceLightEffect | @desc 弧形滑动特效 */
public class ArcScanLightEffect extends BaseSurfaceLightEffect {
  private static final String TAG = "ArcScanSurfaceLightEffect";
  private CanvasRenderer.RoundRectNode renderLayer; // 渲染层
  private Paint paint2;
  private ArcBoardShader arcShader; // 弧形光着色器

  private float startAngle = 1.2f; // 最大外径
  private float angleOffset = 0f; // 最大外径偏移量
  private float sweepBase = 0.9f; // 扫光内径基准值
  private float sweepOffset = 0f; // 扫光内径偏移量

  private float[] arcColor = new float[] {1.0f, 1.0f, 1.0f}; // 弧形光颜色
  private float arcRange = 1.4f; // 光圈内半径
  private float arcThickness = 2.0f; // 光线厚度

  private boolean animating = false;

  public ArcScanLightEffect(Context context) {
    super(context);
    initArcScanLight();
  }

  private void initArcScanLight() {
    Logger.debug(TAG, "[initArcScanLight]");
    paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint2.setStyle(Paint.Style.FILL);
    arcShader = new ArcBoardShader(context); // 使用shader亮度均匀
    paint2.setShader(arcShader);
    renderLayer = new CanvasRenderer.RoundRectNode(paint2); // 创建圆角矩形渲染节点（使用自定义画笔）
    renderLayer.setSizeChangedListener((w, h, oldW, oldH) -> onLayerSizeChanged(w, h, oldW, oldH));
    renderLayer.setNativeEnabled(false);

    AnimationConfig.ValueListener valueListener =
        new AnimationConfig.ValueListener() {
          @Override
          public void onValue(float currentValue) {
            animating = true;
            // Arc movement is switched on only by a callback whose value is exactly 0.
            if (currentValue == 0) {
              setArcMove(true); // 播放动画时打开速度位移开关
            }
            // The offsets grow once per callback, not by elapsed time, so their final size depends
            // on how many frames ran; after 50 callbacks the outer value is 1.2 + 0.5 = 1.7 and
            // the inner value is 0.9 + 0.25 = 1.15.
            angleOffset += 0.01f;
            sweepOffset += 0.005f;
            arcShader.setOuterRadius(startAngle + angleOffset); // 设置最大外径
            arcShader.setInsideRadius(sweepBase + sweepOffset); // 设置扫光内径
            arcShader.setBrightness(arcRange - currentValue); // 设置光圈内半径
            arcShader.setTime(currentValue); // 设置动画开始到当前时间偏移量
            // A linear map: value 0 gives 6.0, 0.5 gives 3.5 and 1 gives 1.0; the brightness set
            // two lines above runs 1.4, 0.9 and 0.4 for the same values.
            float hdrRatio = 6f - currentValue * 5f; // hdr亮度6.0-1.0
            switchHdrInfo(true, hdrRatio);
          }
        };
    AnimationConfig.EndListener endListener =
        new AnimationConfig.EndListener() {
          @Override
          public void onEnd() {
            animating = false;
            setArcMove(false);
            switchHdrInfo(false, 1.0f);
          }
        };

    AnimationConfig bouncyLight =
        new AnimationConfig(0, 2000, valueListener, endListener);

    insertEffect(3001, bouncyLight);
    addNode(renderLayer);
  }

  /** 图层尺寸变化回调 */
  private void onLayerSizeChanged(int w, int h, int oldW, int oldH) {
    Logger.debug(TAG, "[setOnSizeChangedListener] w:" + w + ", h:" + h);
    if (renderLayer != null) {
      float width = w - this.paddingLeft - this.paddingRight;
      float height = h - this.paddingTop - this.paddingBottom;
      // 设置图层大小和位置
      renderLayer.setSize(width, height);
      renderLayer.setRadii(cornerRadius, cornerRadius);
      if (arcShader != null) {
        // 设置着色器参数
        arcShader.setResolution(renderLayer.getWidth(), renderLayer.getHeight());
        arcShader.setColor(arcColor);
        arcShader.setOuterRadius(startAngle);
        arcShader.setInsideRadius(sweepBase);
        arcShader.setDisplacementSpeed(arcThickness);
      }
    }
  }

  /** 设置是否播动画 */
  private void setArcMove(boolean roll) {
    Logger.debug(TAG, "[setArcMove] move:" + roll);
    if (arcShader != null) {
      arcShader.setArcMoving(roll); // 设置动画
    } else Logger.warn(TAG, "[setArcMove] mArcShader is null");
    // Clearing the offsets here makes the next run start again from startAngle and sweepBase.
    if (!roll) {
      angleOffset = 0f;
      sweepOffset = 0f;
    }
  }

  /** 控制hdr效果 */
  private void switchHdrInfo(boolean open, float hdrRatio) {
    Logger.debug(TAG, "[switchHdrInfo] hdrEnable:" + open + ", hdrRatio:" + hdrRatio);
    if (paint2 != null) EffectInitializer.applyHdr(paint2, open, hdrRatio);
  }
}
