/*
 * Clips the base effect to an icon's shape. draw opens a layer, lets the base class draw, then
 * draws the icon, rendered into a cached bitmap, with a DST_IN paint, so the effect survives only
 * where the icon is opaque. onSizeChanged2 supplies the padded size used for the layer, the bitmap
 * and the drawable bounds.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import log.Logger;

/** Icon图标类型特效类 */
public class IconSurfaceLightEffect extends BaseSurfaceLightEffect {
  private static final String TAG = "IconSurfaceLightEffect";

  private float iconWidth;
  private float iconHeight;
  // 使用Paint创建Bitmap，并设置DST_IN模式，表示它将作为蒙版裁剪矩形内容
  private final Paint maskPaint;
  private Drawable iconDrawable;
  private Bitmap iconBitmap;
  private Canvas iconCanvas;

  public IconSurfaceLightEffect(Context context) {
    super(context, 101, 1.5f);
    setupEffect();
    // 准备蒙版画笔
    maskPaint = new Paint();
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
  }

  private Bitmap getDrawableAsBitmap() {
    // 处理mIconDrawable为null的情况
    if (iconDrawable == null) {
      Logger.warn(TAG, "getDrawableAsBitmap mIconDrawable is null");
      return null;
    }

    // 初始化Bitmap和Canvas
    if (iconBitmap == null) {
      // The bitmap is created once, at the size in effect on the first call, and reused after
      // that. Sizes are truncated, so 99.7 becomes 99, and createBitmap rejects a zero size, so
      // onSizeChanged2 must have set a positive size first.
      iconBitmap = Bitmap.createBitmap((int) iconWidth, (int) iconHeight, Bitmap.Config.ARGB_8888);
    }
    if (iconCanvas == null) {
      iconCanvas = new Canvas(iconBitmap);
    }

    // 设置drawable边界并绘制
    iconDrawable.setBounds(0, 0, (int) iconWidth, (int) iconHeight);
    iconDrawable.draw(iconCanvas);
    return iconBitmap;
  }

  @Override
  public void draw(Canvas canvas) {
    // 所有图形绘制第一步都是创建图层
    int saveCount = canvas.saveLayer(0, 0, iconWidth, iconHeight, null);
    super.draw(canvas);
    // 处理图标蒙版
    if (iconDrawable != null) {
      // 设置drawable边界
      iconDrawable.setBounds(0, 0, (int) iconWidth, (int) iconHeight);
      // 转换 Drawable 为 Bitmap，并进行蒙版裁剪
      Bitmap bitmap = getDrawableAsBitmap();
      if (bitmap != null) {
        canvas.drawBitmap(bitmap, 0, 0, maskPaint);
      }
    }
    // 恢复画布
    canvas.restoreToCount(saveCount);
  }

  @Override
  public void onSizeChanged2(int w, int h, int oldw, int oldh) {
    super.onSizeChanged2(w, h, oldw, oldh);
    iconWidth = w - paddingLeft - paddingRight;
    iconHeight = h - paddingTop - paddingBottom;
  }
}
