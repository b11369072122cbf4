/*
 * Image view that clips its content to rounded corners and strokes an optional border over the
 * image. The constructor reads the corner radii, border width, border color and two flags from
 * attributes, then picks a clipping outline in handleRoundCornerRadius. onLayout rebuilds the
 * border path whenever the size changes, and onDraw strokes it after the image; when the system
 * reports G2 support it instead hands inset radii to a helper. When the border color came from a
 * resource, attach and configuration changes reload it after a night-mode switch.
 */
package com.vivo.mirafen.ui.widget.imageview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.log.AppLog;

import com.vivo.mirafen.ui.widget.ratio.RatioImageView;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgets.R;

import java.lang.ref.WeakReference;

public class CustomRoundAndBorderImageView extends RatioImageView {
    private static final String TAG = "CustomRoundAndBorderImageView";
    private float borderWidth;
    private float radiusLeftBottom;
    private float radiusLeftTop;
    private float radiusRightBottom;
    private float radiusRightTop;
    /**
     * Resource id of the border color, or 0 when the color was a literal or its id could not be
     * parsed; only a nonzero id allows reloading on a night-mode change.
     */
    private int borderColorRes = 0;
    private int borderColor;
    private final Path mBorderPath = new Path();
    private final Paint mRoundsPaint = new Paint(1);
    private final Paint mBorderPaint = new Paint(1);
    /**
     * Corner radii as x,y pairs in the order top-left, top-right, bottom-right, bottom-left, each
     * reduced by half the border width before use.
     */
    private final float[] radii = new float[8];
    private boolean mNeedClipRound = true;
    private boolean mIsSupportG2 = true;
    /**
     * Night-mode bits (uiMode masked with 48, the night mask) that were in effect when borderColor
     * was last loaded.
     */
    private int uiModeNight = getResources().getConfiguration().uiMode & 48;
    private final Matrix mRoundMatrix = new Matrix();
    /**
     * Per-view strong references to corner bitmaps keyed by rounded radius; cleared on detach.
     */
    private final SparseArray<Bitmap> mRoundSourceBitmaps = new SparseArray<>();

    public CustomRoundAndBorderImageView(Context context) {
        this(context, null);
    }

    /**
     * Rounds the radius to whole pixels, so 7.6 becomes 8. It looks in this view's map first, then
     * in the shared weak cache, and stores the result here so the bitmap stays strongly held until
     * detach.
     */
    private Bitmap getRoundSourceBitmap(float radius) {
        int radiusInt = Math.round(radius);
        Bitmap roundBitmap = this.mRoundSourceBitmaps.get(radiusInt);
        if (roundBitmap == null) {
            Bitmap roundBitmap2 = RoundCornerBitmapCache.getCornerBitmap(radiusInt);
            this.mRoundSourceBitmaps.put(radiusInt, roundBitmap2);
            return roundBitmap2;
        }
        return roundBitmap;
    }

    /**
     * Chooses outline clipping from the flags and radii. With clipping off, clip-to-outline is
     * disabled. When both the system check and the is_support_g2 attribute report G2 support,
     * nothing is set here. Otherwise an outline is installed for three shapes: four equal positive
     * radii, left corners only, or right corners only. Other mixes, such as top-only, and all-zero
     * radii leave the outline as it was.
     */
    private void handleRoundCornerRadius() {
        if (!this.mNeedClipRound) {
            AppLog.i(TAG, "handleRoundCornerRadius: do not need clip round");
            setClipToOutline(false);
        } else if (SystemPropertyUtil2.isSupportG2() && this.mIsSupportG2) {
        } else {
            float f = this.radiusLeftTop;
            float f2 = this.radiusRightTop;
            // Four equal positive radii: a plain rounded rectangle the size of the view.
            if ((f == f2 && f2 == this.radiusLeftBottom && f2 == this.radiusRightBottom) && f > 0.0f) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CustomRoundAndBorderImageView.this.radiusLeftTop);
                    }
                });
            } else if (f != 0.0f || f2 != 0.0f || this.radiusLeftBottom != 0.0f || this.radiusRightBottom != 0.0f) {
                // Left-only rounding uses radiusLeftTop for both left corners. The rectangle is
                // widened by that radius, truncated to int, so its right corners lie outside the
                // view; width 100 and radius 12 give 0..112, and the clip at 100 stays square.
                if (f > 0.0f && this.radiusLeftBottom > 0.0f && f2 == 0.0f && this.radiusRightBottom == 0.0f) {
                    setClipToOutline(true);
                    // only the left corners are rounded: push the right edge out of view
                    setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth() + ((int) CustomRoundAndBorderImageView.this.radiusLeftTop), view.getHeight(), CustomRoundAndBorderImageView.this.radiusLeftTop);
                        }
                    });
                } else if (f == 0.0f && this.radiusLeftBottom == 0.0f && f2 > 0.0f && this.radiusRightBottom > 0.0f) {
                    setClipToOutline(true);
                    // only the right corners are rounded: push the left edge out of view
                    setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(-((int) CustomRoundAndBorderImageView.this.radiusRightTop), 0, view.getWidth(), view.getHeight(), CustomRoundAndBorderImageView.this.radiusRightTop);
                        }
                    });
                }
            }
        }
    }

    /**
     * Process-wide cache of corner mask bitmaps keyed by integer radius. Weak references let
     * unused bitmaps be collected, and the next request then redraws one.
     */
    private static class RoundCornerBitmapCache {
        static SparseArray<WeakReference<Bitmap>> sCornerBitmaps = new SparseArray<>();

        /**
         * Draws a filled quarter-circle wedge on a transparent square of radius+1 pixels. The oval
         * spans 1..2r+1, so its center is (r+1, r+1), and the 90-degree sweep from 180 degrees
         * covers the top-left quadrant. For r = 8 the bitmap is 9x9, and pixels farther than 8
         * from (9,9) stay transparent. The radius must be 0 or more, since createBitmap rejects a
         * size of 0 or less.
         */
        private static Bitmap createCornerBitmap(int radius) {
            int size = radius + 1;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint p = new Paint(1);
            p.setDither(true);
            p.setColor(-1);
            float f = radius;
            c.drawArc(1.0f, 1.0f, (2.0f * f) + 1.0f, (f * 2.0f) + 1.0f, 180.0f, 90.0f, true, p);
            return bitmap;
        }

        public static Bitmap getCornerBitmap(int radius) {
            WeakReference<Bitmap> item = sCornerBitmaps.get(radius);
            // A collected reference reads as null and is handled as a miss; the new entry replaces
            // the stale one.
            Bitmap bitmap = item != null ? item.get() : null;
            if (bitmap == null) {
                Bitmap bitmap2 = createCornerBitmap(radius);
                sCornerBitmaps.put(radius, new WeakReference<>(bitmap2));
                return bitmap2;
            }
            return bitmap;
        }
    }

    /**
     * A border is drawn only with a positive width and a nonzero color; color 0 is fully
     * transparent.
     */
    private boolean isDrawBorder() {
        return this.borderWidth > 0.0f && this.borderColor != 0;
    }

    private boolean isDrawRounds() {
        return this.radiusLeftTop > 0.0f || this.radiusLeftBottom > 0.0f || this.radiusRightTop > 0.0f || this.radiusRightBottom > 0.0f;
    }

    /**
     * Reloads the border color only when it came from a resource and the night bits differ from
     * the ones last used, and returns true only then. A failed lookup is logged, leaves
     * uiModeNight unchanged and returns false, so the next call retries.
     */
    private boolean needUpdateConfig(Configuration newConfig) {
        if (this.borderColorRes != 0) {
            try {
                int uiModeNight = newConfig.uiMode & 48;
                if (uiModeNight != this.uiModeNight) {
                    int color = ContextCompat.getColor(getContext(), this.borderColorRes);
                    this.borderColor = color;
                    this.mBorderPaint.setColor(color);
                    this.uiModeNight = uiModeNight;
                    return true;
                }
            } catch (Exception e) {
                AppLog.e(TAG, "onConfigurationChanged get borderColor error = ", e);
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checks again on attach, since the mode may have changed while the view was detached; the
        // result is not used here.
        needUpdateConfig(getResources().getConfiguration());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws only when the border color actually changed.
        if (needUpdateConfig(newConfig)) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops this view's strong references so the shared weak cache can let go of corner
        // bitmaps no other view holds.
        this.mRoundSourceBitmaps.clear();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The border is stroked after super.onDraw so it sits on top of the image.
        if (isDrawBorder()) {
            if (SystemPropertyUtil2.isSupportG2()) {
                // Half the stroke width. A stroke is centered on its outline, so insetting the
                // rectangle and radii by this keeps the whole stroke inside the view. With width 4
                // and radius 10 the rectangle runs 2..width-2 and the radius becomes 8; radii
                // below the inset clamp to 0.
                float borderW = this.borderWidth / 2.0f;
                float[] fArr = this.radii;
                fArr[0] = Math.max(this.radiusLeftTop - borderW, 0.0f);
                fArr[1] = fArr[0];
                fArr[2] = Math.max(this.radiusRightTop - borderW, 0.0f);
                fArr[3] = fArr[2];
                fArr[4] = Math.max(this.radiusRightBottom - borderW, 0.0f);
                fArr[5] = fArr[4];
                fArr[6] = Math.max(this.radiusLeftBottom - borderW, 0.0f);
                fArr[7] = fArr[6];
                // This path recomputes the radii on every draw and does not use mBorderPath.
                com.torviria.core.utils.SmoothCornerUtils.e(canvas, borderW, borderW, getWidth() - borderW, getHeight() - borderW, this.radii, this.mBorderPaint);
                return;
            }
            // Strokes the path built in onLayout; until a changed layout has run, the path is
            // empty and nothing shows.
            canvas.drawPath(this.mBorderPath, this.mBorderPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path depends on the view size, so it is rebuilt only when the bounds changed, using
        // the same half-width inset as onDraw.
        if (changed) {
            float borderW = this.borderWidth / 2.0f;
            float[] fArr = this.radii;
            fArr[0] = Math.max(this.radiusLeftTop - borderW, 0.0f);
            fArr[1] = fArr[0];
            fArr[2] = Math.max(this.radiusRightTop - borderW, 0.0f);
            fArr[3] = fArr[2];
            fArr[4] = Math.max(this.radiusRightBottom - borderW, 0.0f);
            fArr[5] = fArr[4];
            fArr[6] = Math.max(this.radiusLeftBottom - borderW, 0.0f);
            fArr[7] = fArr[6];
            this.mBorderPath.reset();
            this.mBorderPath.addRoundRect(borderW, borderW, getWidth() - borderW, getHeight() - borderW, this.radii, Path.Direction.CW);
        }
    }

    public void setNeedClipRound(boolean mNeedClipRound) {
        // The outline choice is applied again right away; false turns clip-to-outline off.
        this.mNeedClipRound = mNeedClipRound;
        handleRoundCornerRadius();
    }

    public CustomRoundAndBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAndBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Radii and border width default to 0 and both flags to true when an attribute is
            // absent.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.NewsBorderImageView);
            this.mIsSupportG2 = t.getBoolean(R.styleable.NewsBorderImageView_is_support_g2, true);
            this.mNeedClipRound = t.getBoolean(R.styleable.NewsBorderImageView_news_image_need_clip, true);
            this.radiusLeftTop = t.getDimension(R.styleable.NewsBorderImageView_news_border_radius_left_top, 0.0f);
            this.radiusRightTop = t.getDimension(R.styleable.NewsBorderImageView_news_border_radius_right_top, 0.0f);
            this.radiusLeftBottom = t.getDimension(R.styleable.NewsBorderImageView_news_border_radius_left_bottom, 0.0f);
            this.radiusRightBottom = t.getDimension(R.styleable.NewsBorderImageView_news_border_radius_right_bottom, 0.0f);
            this.borderWidth = t.getDimension(R.styleable.NewsBorderImageView_news_border_width, 0.0f);
            this.borderColor = t.getColor(R.styleable.NewsBorderImageView_news_border_color, 0);
            // keep the border color's resource id so it can be reloaded when the night mode changes
            int attrNum = attrs.getAttributeCount();
            int i = 0;
            while (true) {
                if (i >= attrNum) {
                    break;
                } else if (!"news_border_color".equals(attrs.getAttributeName(i))) {
                    i++;
                } else {
                    // In compiled layouts a reference reads as '@' followed by the decimal
                    // resource id, and those digits are parsed as the id. A literal color does not
                    // start with '@', and a parse failure resets the id to 0; either way no reload
                    // happens later. The scan stops at the first match.
                    String attributeValue = attrs.getAttributeValue(i);
                    if (!TextUtils.isEmpty(attributeValue) && attributeValue.startsWith("@")) {
                        String resIdStr = attributeValue.substring(1);
                        try {
                            this.borderColorRes = Integer.valueOf(resIdStr).intValue();
                        } catch (Exception e) {
                            this.borderColorRes = 0;
                        }
                    }
                    break;
                }
            }
            t.recycle();
        }
        // The outline is chosen here from the parsed values; setNeedClipRound chooses it again
        // later.
        handleRoundCornerRadius();
        this.mBorderPaint.setStrokeWidth(this.borderWidth);
        this.mBorderPaint.setColor(this.borderColor);
        // STROKE makes drawPath outline the rounded rectangle instead of filling over the image.
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        // DST_IN keeps destination pixels only where the source is opaque.
        this.mRoundsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
}
