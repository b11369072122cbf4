/*
 * Window background drawable that, during an edge swipe, paints an edge shadow and a dimming
 * overlay in the area the content has left, then draws the original window background shifted
 * along with the content. The swipe helper supplies the edge, the moved view, the fade and the
 * drag state through setters. It calls setTarget just before setProgress, and the shadow paths
 * read the target.
 */
package swipeback2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vivo.swipeback.R;

class ShadowDrawable extends Drawable {
    /**
     * Window background captured at construction; applyEdge replaces it when the window's
     * background has changed. It is drawn last, on top of the shadows.
     */
    public Drawable background;
    private Context context;
    private int shadowSize;
    private View target;
    private Drawable shadowLeft;
    private Drawable shadowRight;
    private Drawable shadowTop;
    private Drawable shadowBottom;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Base tint for the dimming overlay; drawShadowColor scales only its top alpha byte.
     */
    private int shadowColor = 0x99000000;
    /**
     * Shadow strength from 0 to 1; the helper sets it to 1 minus the swipe progress, so shadows
     * fade as the content leaves.
     */
    private float progress;
    // 边缘标志：1 左，2 右，4 上，8 下
    private int edges;
    /**
     * Reused on every frame so that drawing allocates nothing.
     */
    private RectF shadowRect = new RectF();

    ShadowDrawable(View view) {
        context = view.getContext();
        background = view.getBackground();
    }

    /**
     * Keeps the RGB bits and multiplies only the alpha byte by progress, so alpha 153 at progress
     * 0.5 becomes 76. The overlay covers the strip the content has vacated. For the right and
     * bottom edges the translation is negative, so the width (or height) plus the translation
     * marks where the strip starts.
     */
    private void drawShadowColor(Canvas canvas, Rect bounds) {
        int alpha = ((this.shadowColor & 0xff000000) >>> 24);
        alpha = (int) (alpha * progress);
        int shadowColor = (this.shadowColor & 0x00ffffff) | (alpha << 24);
        paint.setColor(shadowColor);
        
        if ((this.edges & 1) != 0) {
            shadowRect.set(0f, 0f, target.getTranslationX(), bounds.height());
        } else if ((this.edges & 2) != 0) {
            shadowRect.set(bounds.width() + target.getTranslationX(), 0f, bounds.width(), bounds.height());
        } else if ((this.edges & 4) != 0) {
            shadowRect.set(0f, 0f, bounds.width(), target.getTranslationY());
        } else if ((this.edges & 8) != 0) {
            shadowRect.set(0f, bounds.height() + target.getTranslationY(), bounds.width(), bounds.height());
        }
        canvas.drawRect(shadowRect, paint);
    }

    /**
     * Places the strip just outside the content's leading edge. For the left edge its right side
     * sits at the target's x and it extends left by the drawable's minimum width, so x=300 with a
     * 20-pixel shadow gives 280 to 300, offset by bounds.left. Alpha follows progress and is 255
     * at full strength.
     */
    private void drawShadowEdge(Canvas canvas, Rect bounds) {
        // 渲染边阴影
        if ((this.edges & 1) != 0) {
            int shadowRight = bounds.left + Math.round(target.getX());
            int shadowLeft = shadowRight - this.shadowLeft.getMinimumWidth();
            this.shadowLeft.setBounds(shadowLeft, bounds.top, shadowRight, bounds.bottom);
            this.shadowLeft.setAlpha((int) (progress * 255f));
            this.shadowLeft.draw(canvas);
        } else if ((this.edges & 2) != 0) {
            int shadowLeft = bounds.right + Math.round(target.getX());
            int shadowRight = shadowLeft + this.shadowRight.getMinimumWidth();
            this.shadowRight.setBounds(shadowLeft, bounds.top, shadowRight, bounds.bottom);
            this.shadowRight.setAlpha((int) (progress * 255f));
            this.shadowRight.draw(canvas);
        } else if ((this.edges & 4) != 0) {
            int shadowBottom = bounds.top + Math.round(target.getY());
            int shadowTop = shadowBottom - this.shadowTop.getMinimumHeight();
            this.shadowTop.setBounds(bounds.left, shadowTop, bounds.right, shadowBottom);
            this.shadowTop.setAlpha((int) (progress * 255f));
            this.shadowTop.draw(canvas);
        } else if ((this.edges & 8) != 0) {
            int shadowTop = bounds.bottom + Math.round(target.getY());
            int shadowBottom = shadowTop + this.shadowBottom.getMinimumHeight();
            this.shadowBottom.setBounds(bounds.left, shadowTop, bounds.right, shadowBottom);
            this.shadowBottom.setAlpha((int) (progress * 255f));
            this.shadowBottom.draw(canvas);
        }
    }

    /**
     * Moves the saved background by the target's offset so it travels with the content; without a
     * target, the background fills the bounds.
     */
    private void drawBackground(Canvas canvas, Rect bounds) {
        if (background != null) {
            if (target != null) {
                if ((this.edges & 1) != 0) {
                    int left = Math.round(target.getX());
                    // 设置背景位置在左侧边
                    background.setBounds(left, bounds.top, left + bounds.width(), bounds.bottom);
                } else if ((this.edges & 2) != 0) {
                    int right = bounds.right + Math.round(target.getX());
                    // 设置背景位置在右侧边
                    background.setBounds(right - bounds.width(), bounds.top, right, bounds.bottom);
                } else if ((this.edges & 4) != 0) {
                    int top = bounds.top + Math.round(target.getY());
                    // 设置背景位置在上侧边
                    background.setBounds(bounds.left, top, bounds.right, top + bounds.height());
                } else if ((this.edges & 8) != 0) {
                    int bottom = bounds.bottom + Math.round(target.getY());
                    // 设置背景位置在下侧边
                    background.setBounds(bounds.left, bottom - bounds.height(), bounds.right, bottom);
                }
            } else {
                background.setBounds(bounds);
            }
            background.draw(canvas);
        }
    }

    public void setProgress(float p) {
        this.progress = p;
    }

    /**
     * shadowSize holds the helper's drag state, so shadows are painted only while that state is
     * non-zero and progress is above zero. The background is drawn afterwards, over the area the
     * content still occupies.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // 先渲染阴影
        if (progress > 0f && shadowSize != 0) {
            drawShadowEdge(canvas, getBounds());
            drawShadowColor(canvas, getBounds());
        }
        // 再渲染背景
        drawBackground(canvas, getBounds());
    }

    @Override
    public void setAlpha(int alpha) {
        // Invalidates only when the alpha actually changes.
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as transparent because areas outside the shadows and the shifted background are
        // left unpainted.
        return PixelFormat.TRANSPARENT;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    /**
     * Bits are tested in the order left, right, top, bottom, and only the shadow for the first set
     * bit is loaded, once, then reused. The draw methods test in the same order, so they touch
     * only drawables loaded here.
     */
    public void setEdges(int edges) {
        this.edges = edges;
        if ((edges & 1) != 0) {
            if (shadowLeft == null) {
                shadowLeft = ContextCompat.getDrawable(context, R.drawable.shadow_left);
            }
        } else if ((edges & 2) != 0) {
            if (shadowRight == null) {
                shadowRight = ContextCompat.getDrawable(context, R.drawable.shadow_right);
            }
        } else if ((edges & 4) != 0) {
            if (shadowTop == null) {
                shadowTop = ContextCompat.getDrawable(context, R.drawable.shadow_top);
            }
        } else if ((edges & 8) != 0) {
            if (shadowBottom == null) {
                shadowBottom = ContextCompat.getDrawable(context, R.drawable.shadow_bottom);
            }
        }
    }

    public void setShadowSize(int size) {
        this.shadowSize = size;
    }

}
