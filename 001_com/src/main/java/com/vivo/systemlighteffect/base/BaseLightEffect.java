/*
 * Resolves the rectangle that light effects draw into and builds the paths and outlines that
 * follow its edge. Content bounds come from an override rectangle if one is set, otherwise from
 * the custom path's bounds, otherwise from the view size minus padding. Size changes and
 * setCustomPath mark the layout dirty. The next draw then calls the ready listener so that a
 * subclass can redo its layout. Screen size is read from the window metrics on each size change,
 * and subclasses use it for shader areas.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowManager;

import com.vivo.fastrenderengine.canvasrender.PathOutline;

import canvas.effect.CanvasEffect;
import pathutils.PathUtils;

import java.util.ArrayList;

public abstract class BaseLightEffect extends CanvasEffect {

  /**
   * Only read by createOutline when invertPoint is true, where it is passed along with the points.
   */
  private boolean reversed = false;
  private Path customPath = null;
  private final RectF customBounds = new RectF();
  private RectF overrideBounds = null;
  private Path roundPath = null;
  protected float cornerRadius = 0f;
  /**
   * Starts true so that the first draw after a ready listener is set triggers onReady.
   */
  private boolean dirty = true;
  private ReadyListener readyListener = null;
  private StateListener stateListener = null;

  private WindowManager windowManager = null;
  /**
   * These defaults stay in place until a size change can reach a WindowManager, for example when
   * context is null.
   */
  private int screenWidth = 1080, screenHeight = 2400;

  protected boolean enabled2, smoothCorners;
  protected float borderWidth;
  protected int paddingLeft, paddingTop, paddingRight, paddingBottom;

  protected int shaderId = -1;
  protected float shaderParam = 1.0f;


  public interface ReadyListener {
    void onReady();
  }
  public interface StateListener {}

  public BaseLightEffect(Context context) {
    super(context);
    // Both callbacks are routed into private methods, so subclasses react through the ready
    // listener rather than by overriding these hooks.
    setOnSizeChangedListener((w, h, oldw, oldh) -> updateScreenSize(w, h, oldw, oldh));
    setOnDrawListener(canvas -> onCanvasDraw(canvas));
  }

  private void updateScreenSize(int w, int h, int oldw, int oldh) {
    dirty = true;
    // The WindowManager is fetched once and cached, and the bounds are re-read on every size
    // change.
    if (windowManager == null && context != null) {
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
    if (windowManager != null) {
      Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
      screenWidth = bounds.width();
      screenHeight = bounds.height();
    }
  }

  protected void setReversed(boolean isReversed) {
    reversed = isReversed;
  }
    
  private void onCanvasDraw(Canvas canvas) {
    // dirty is cleared only when a listener actually ran. With no listener set, the pending layout
    // is kept until one is registered and the next draw happens.
    if (dirty) {
      if (readyListener != null) {
        readyListener.onReady();
        dirty = false;
      }
    }
  }
    

  protected float getContentBottom() {
    if (overrideBounds != null) {
      return overrideBounds.bottom;
    }
    // In the padding case, height 2400 with paddingBottom 40 gives a bottom of 2360.
    return customPath != null ? customBounds.bottom :    height - paddingBottom;
  }

  protected Path buildClipPath(Path reuse, float inset) {
    Path path = reuse;
    if (path == null) {
      path = new Path();
    }
    // A custom path is copied as is, so inset and smoothCorners are ignored in this case.
    if (customPath != null) {
      path.reset();
      path.set(customPath);
      return path;
    }
    // The path is reset before the smooth-corner helper adds the new contour.
    if (smoothCorners) {
      path.reset();
      PathUtils.addSmoothRoundRect(path,
              getContentLeft() + inset,
              getContentTop() + inset,
              getContentRight() - inset,
              getContentBottom() - inset,
              cornerRadius, true, true, true, true);
    } else {
      path.reset();
      path.addRoundRect(
              getContentLeft() + inset,
              getContentTop() + inset,
              getContentRight() - inset,
              getContentBottom() - inset,
              cornerRadius, cornerRadius, Path.Direction.CW);
    }
    return path;
  }

  /**
   * Same bounds rules as buildClipPath, except the fallback is always a plain circular-corner
   * rounded rectangle, even when smoothCorners is set.
   */
  protected Path buildRoundRectPath(Path reuse, float inset) {
    Path path = reuse;
    if (path == null) {
      path = new Path();
    }
    if (customPath != null) {
      path.reset();
      path.set(customPath);
      return path;
    }
    path.reset();
    path.addRoundRect(
            getContentLeft() + inset,
            getContentTop() + inset,
            getContentRight() - inset,
            getContentBottom() - inset,
            cornerRadius, cornerRadius, Path.Direction.CW);
    return path;
  }

  protected float getContentHeight() {
    if (overrideBounds != null) {
      return overrideBounds.height();
    }
    return customPath != null ? customBounds.height() :    height - paddingTop - paddingBottom;
  }

  protected float getContentLeft() {
    if (overrideBounds != null) {
      return overrideBounds.left;
    }
    return customPath != null ? customBounds.left :    paddingLeft;
  }

  /**
   * Turns the content outline into point data for a PathOutline. The custom path is used if
   * present, otherwise a rounded rectangle (smooth or plain) is rebuilt into the cached roundPath.
   * u and sourceLength are forwarded unchanged to the outline.
   */
  protected PathOutline createOutline(float u, float sourceLength, boolean invertPoint) {
    PathOutline mesh = new PathOutline();
    Path clipPath2 = customPath;
    if (clipPath2 == null) {
      if (roundPath == null) {
        roundPath = new Path();
      }
      if (smoothCorners) {
        roundPath.reset();
        PathUtils.addSmoothRoundRect(this.roundPath,
                getContentLeft(),
                getContentTop(),
                getContentRight(),
                getContentBottom(),
                cornerRadius, true, true, true, true);
      } else {
        roundPath.reset();
        roundPath.addRoundRect(
                getContentLeft(),
                getContentTop(),
                getContentRight(),
                getContentBottom(),
                cornerRadius, cornerRadius, Path.Direction.CW);
      }
      clipPath2 = roundPath;
    }
    ArrayList<Float> pathPoints = new ArrayList<>();
    // The path is flattened into a list of coordinates. toArray then fills an array sized exactly
    // to that list.
    PathUtils.getPathPoints(clipPath2, pathPoints);
    Float[] temp = new Float[pathPoints.size()];
    // Only the reversible variant receives the reversed flag, so setReversed has no effect when
    // invertPoint is false.
    if (invertPoint) {
      mesh.setReversiblePoints(pathPoints.toArray(temp), u, sourceLength, reversed);
    } else {
      mesh.setPoints(pathPoints.toArray(temp), u, sourceLength);
    }
    return mesh;
  }

  protected float getContentRight() {
    if (overrideBounds != null) {
      return overrideBounds.right;
    }
    return customPath != null ? customBounds.right :    width - paddingRight;
  }

  protected int getScreenHeight() {
    return screenHeight;
  }

  protected int getScreenWidth() {
    return screenWidth;
  }

  protected float getContentTop() {
    if (overrideBounds != null) {
      return overrideBounds.top;
    }
    return customPath != null ? customBounds.top :    paddingTop;
  }

  protected float getContentWidth() {
    if (overrideBounds != null) {
      return overrideBounds.width();
    }
    return customPath != null ? customBounds.width() :    width - paddingLeft - paddingRight;
  }

  protected void setStateListener(StateListener listener) {
    stateListener = listener;
  }

  protected void setReadyListener(ReadyListener listener) {
    this.readyListener = listener;
  }

  /**
   * customPath must not be null, because its bounds are computed right away. The path is kept by
   * reference, so later edits to it are not reflected in customBounds until this is called again.
   */
  public void setCustomPath(Path customPath) {
    this.customPath = customPath;
    customPath.computeBounds(customBounds);
    this.overrideBounds = null;
    dirty = true;
  }


}
