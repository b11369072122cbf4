/*
 * Fades the base effect's nodes with a gradient mask. A rounded-rect node painted with a
 * GradientBoardShader in DST_IN mode is added after the base setup. drawNodes wraps all node
 * drawing in an offscreen layer, so the mask only scales the alpha of what the nodes drew. Each
 * size change recomputes the padded size, squares the mask's corners and picks one of two gradient
 * profiles from the inverted flag.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.shader2.GradientBoardShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import log.Logger;

/** @pkg GlobalSurfaceMaskLightEffect | @desc mask面板特效 */
public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
  private static final String TAG = "GlobalSurfaceMaskLightEffect";
  private final float startOffset = 0f; // 上部
  private final float midOffset = 0.5f; // 第一段：过渡系数
  private final float endOffset = 0.5f; // 第二段：完全不透明系数

  private final int maskModeNormal = 0; // 无遮罩
  private final int maskModeInverted = 1; // 反遮罩

  private boolean inverted = false; // 是否反向遮罩

  private CanvasRenderer.RoundRectNode maskLayer; // 渲染层
  private Paint maskPaint;
  private GradientBoardShader maskShader; // 着色器
  private float maskWidth;
  private float maskHeight;

  public GlobalSurfaceMaskLightEffect(Context context) {
    super(context, 205, 1.0f);
    setupEffect();
    initMaskShader(context);
  }

  private void initMaskShader(Context context) {
    maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    maskPaint.setStyle(Paint.Style.FILL);
    // DST_IN keeps the pixels already in the layer, scaled by this paint's alpha, so the mask only
    // affects content drawn before it.
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    maskShader = new GradientBoardShader(context); // 使用shader亮度均匀
    maskPaint.setShader(maskShader);
    maskLayer = new CanvasRenderer.RoundRectNode(maskPaint); // 创建圆角矩形渲染节点（使用自定义画笔）
    addNode(maskLayer);
  }

  @Override
  protected void drawNodes(Canvas canvas) {
    // 1. 准备离屏层（记录目标内容）
    if (maskLayer != null) {
      // Without this layer, DST_IN would act on whatever is already on the target canvas. The
      // layer spans the mask node's size from the origin, so drawing outside it is clipped.
      canvas.saveLayer(0, 0, maskLayer.getWidth(), maskLayer.getHeight(), null);
    }
    // 2. 将节点渲染到离屏层目标内容
    super.drawNodes(canvas);
    // 3. 合成离屏层
    if (maskLayer != null) {
      canvas.restore();
    }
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
            + "]");
    // 计算宽度和高度
    maskWidth = w - paddingLeft - paddingRight;
    maskHeight = h - paddingTop - paddingBottom;
    // 尺寸变化时更新渲染图层大小
    if (maskLayer != null) {
      maskLayer.setSize(maskWidth, maskHeight);
      maskLayer.setRadii(0f, 0f); // 取消掩饰圆角
    }

    if (maskShader != null) {
      maskShader.setSize(maskWidth, maskHeight);
      // With inverted false, its starting value, the normal branch runs: two alpha stops at 0 and
      // 0.5, and bottom parameters 0.32 and 0.68. The inverted branch uses three stops, with 0.18
      // and 0.6.
      if (inverted) {
        maskShader.setGradientType(maskModeInverted);
        // 上部：透明（拉伸部分不被遮罩）
        maskShader.setBottomAlpha3(startOffset, midOffset, endOffset);
        // 下部：逐渐不透明（渲染内容被遮罩）
        maskShader.setBottom(maskHeight, 0.18f, 0.6f);
      } else {
        maskShader.setGradientType(maskModeNormal);
        // 上部：逐渐不透明（渲染内容被遮罩）
        maskShader.setBottomAlpha2(startOffset, midOffset);
        // 下部：逐渐不透明（渲染内容被遮罩）
        maskShader.setBottom(maskHeight, 0.32f, 0.68f);
      }
    }
  }
}
