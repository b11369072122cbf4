/*
 * Draws one list row's check drawable for side-slip edit mode and slides that row's registered
 * views sideways to make room for it. setDrawable sets the drawable, fixes the scaled item size
 * and computes the slide offset. addTargetView records up to 20 views to move. During an
 * animation, setTranslationFraction shifts those views by offset times the fraction and
 * invalidates the parent, whose drawing pass calls draw with the alpha last set by
 * setAlphaFraction. The checked flag is kept here and copied into the drawable's state set.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VViewUtils;

/**
 *   侧滑编辑管理类，用于支持控件侧滑编辑模式下的动画和选中态绘制
 *
 */
public class EditControl implements Checkable {
    /**
     * Drawable alpha from 0 to 255, set by setAlphaFraction; at 0 the drawable is invisible and
     * isVisibleAlpha returns false.
     */
    private int alphaValue;
    private Drawable drawable;
    private int itemHeight;
    /**
     * Signed horizontal slide distance computed by updateOffset; negative when ltr is false.
     */
    private int offset;
    private int paddingLeft;
    private int paddingRight;
    /**
     * -1 means draw centers the drawable vertically; any other value is a fixed top offset in
     * pixels.
     */
    private int topPadding;

    private Context context;

    private int itemWidth;
    private ViewGroup parent;
    private float translationFraction;
    private View[] targetViews;
    private float[] originalX;
    private int targetCount;
    private boolean ltr;
    /**
     * When non-null, its height is added to the vertical position computed in draw.
     */
    private View anchorView;
    private boolean layoutRtl;
    /**
     * draw paints only while this is 0.
     */
    private int visibility;

    public EditControl(Context context, ViewGroup parent) {
        this.alphaValue = 0;
        this.checked = false;
        this.targetViews = new View[20];
        this.originalX = new float[20];
        this.targetCount = 0;
        this.ltr = true;
        this.paddingLeft = 15;
        this.paddingRight = 15;
        this.topPadding = -1;
        this.visibility = 0;
        this.layoutRtl = false;
        this.parent = parent;
        this.context = context;
    }

    /**
     * Sums both paddings and the scaled drawable width, e.g. 15 + 60 + 15 = 90, and negates the
     * sum to -90 when ltr is false, so the targets slide the other way.
     */
    private void updateOffset() {
        this.offset = this.paddingLeft + this.itemWidth + this.paddingRight;
        if (!this.ltr) {
            this.offset = -(this.paddingLeft + this.itemWidth + this.paddingRight);
        } else {
            this.offset = this.itemWidth + this.paddingRight + this.paddingLeft;
        }

    }

    /**
     * Scales a pixel size through TextViewUtils only when the font symbol version is above 1, and
     * otherwise returns it unchanged; both the cached item size and the bounds in draw go through
     * it.
     */
    private int getScaledValueInner(int value) {
        int mFontSymbolVersion = VViewUtils.getFontSymbolVersion();
        if (mFontSymbolVersion > 1) {
            value = (int) TextViewUtils.getScaledSize(context, value, 7);
        }
        return value;
    }

    private boolean isLayoutRtl() {
        return this.layoutRtl;
    }

    /**
     * Capacity is fixed at 20, so further views are ignored until resetTargets runs; the view's
     * current X is stored alongside it.
     */
    public void addTargetView(View view) {
        if (this.targetCount < 20) {
            this.targetViews[this.targetCount] = view;
            this.originalX[this.targetCount] = view.getX();
            ++this.targetCount;
        }
    }

    /**
     * Only rewinds the count, so later addTargetView calls overwrite the old slots; bindItem calls
     * this on every rebind so a recycled row stops moving views from its earlier binding.
     */
    void resetTargets() {
        this.targetCount = 0;
    }

    public void draw(Canvas canvas) {
        int offsetY = 0;
        if (this.visibility != 0) {
            return;
        }
        // Centered case, e.g. parent height 200, a visible anchor of 40 and item height 60 give
        // (200 + 40 - 60) / 2 = 90; a hidden or missing anchor counts as 0. The fixed case adds
        // the anchor height without checking whether the anchor is visible.
        if (this.topPadding == -1) {
            int parentHeight = this.parent.getHeight();
            int anchorHeight = (this.anchorView != null && this.anchorView.getVisibility() == 0) ? this.anchorView.getHeight() : 0;
            offsetY = (parentHeight + anchorHeight - this.itemHeight) / 2;
        } else {
            offsetY = this.topPadding + (this.anchorView == null ? 0 : this.anchorView.getHeight());
        }

        float x;
        float y = (float) offsetY;
        // Uses the left edge when ltr differs from the layout direction flag and the mirrored
        // right edge otherwise, e.g. width 1080, item 60 and padding 15 give x = 1005;
        // paddingRight plays no part here.
        if ((this.ltr && !this.isLayoutRtl()) || (!this.ltr && this.isLayoutRtl())) {
            x = (float) this.paddingLeft;
        } else {
            x = (float) (this.parent.getWidth() - this.itemWidth - this.paddingLeft);
        }

        if (this.drawable != null) {
            int width = this.drawable.getIntrinsicWidth();
            int height = this.drawable.getIntrinsicHeight();
            // Bounds are recomputed on every draw from the intrinsic size, scaled the same way as
            // itemWidth and itemHeight.
            width = this.getScaledValueInner(width);
            height = this.getScaledValueInner(height);
            this.drawable.setBounds(0, 0, width, height);
            // Translating inside save and restore keeps the bounds at the origin and leaves the
            // parent canvas unshifted for later drawing.
            canvas.save();
            canvas.translate(x, y);
            this.drawable.setAlpha(this.alphaValue);
            this.drawable.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Sets the parent as the drawable's callback so the drawable's own invalidations redraw the
     * row, and resets the drawable to unchecked. It then caches the scaled size and recomputes
     * offset, so call it before any translation to keep offset current.
     */
    protected void setDrawable(Drawable drawable, int paddingLeft, int topPadding, int paddingRight, boolean ltr) {
        this.drawable = drawable;
        this.paddingLeft = paddingLeft;
        this.topPadding = topPadding;
        this.paddingRight = paddingRight;
        this.ltr = ltr;
        drawable.setCallback(null);
        this.parent.unscheduleDrawable(this.drawable);
        this.drawable.setCallback(this.parent);
        this.setChecked(false);
        this.itemWidth = this.getScaledValueInner(this.drawable.getIntrinsicWidth());
        this.itemHeight = this.getScaledValueInner(this.drawable.getIntrinsicHeight());
        this.updateOffset();
    }

    /**
     * 重新绑定已有drawable的回调，返回是否已设置drawable
     */
    protected boolean hasDrawable() {
        // A true result is what makes bindItem keep the drawable built on the first bind instead
        // of building another.
        if (this.drawable != null) {
            this.drawable.setCallback(null);
            this.parent.unscheduleDrawable(this.drawable);
            this.drawable.setCallback(this.parent);
            return true;
        } else {
            return false;
        }
    }

    protected boolean isDrawable(Drawable other) {
        return this.drawable != null && this.drawable.equals(other);
    }

    public boolean isVisibleAlpha() {
        return this.alphaValue != 0 && this.visibility == 0;
    }

    private boolean checked;

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    void jumpToCurrentState() {
        if (this.drawable != null) {
            this.drawable.jumpToCurrentState();
        }

    }

    /**
     * Truncates to an int, e.g. 0.5 gives 127; the fractions come from the check animator and run
     * from 0 to 1.
     */
    public void setAlphaFraction(float alphaFraction) {
        this.alphaValue = (int) (alphaFraction * 255.0F);
    }

    /**
     * Moves each target by offset times fraction, e.g. 90 * 0.5 = 45 px, with the sign flipped
     * under a right-to-left layout. The parent is then invalidated so draw runs again with the
     * current alpha.
     */
    public void setTranslationFraction(float translationFraction) {
        this.translationFraction = translationFraction;
        boolean layoutRtl = this.isLayoutRtl();

        for (int index = 0; index < this.targetCount; ++index) {
            View target = this.targetViews[index];
            if (!layoutRtl) {
                target.setTranslationX((float) this.offset * translationFraction);
            } else {
                target.setTranslationX(-translationFraction * (float) this.offset);
            }
        }

        this.parent.invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Without a drawable only the flag changes. The state array flips the sign of its first
        // entry with checked, keeps the middle entry fixed and takes its last entry from
        // parent.isEnabled(), so a disabled parent gets disabledState.
        if (this.drawable != null) {
            int disabledState = -16842910;
            if (checked) {
                boolean enabled = this.parent.isEnabled();
                this.drawable.setState(new int[]{16842912, 16842908, enabled ? 16842910 : disabledState});
            } else {
                boolean enabled = this.parent.isEnabled();
                this.drawable.setState(new int[]{-16842912, 16842908, enabled ? 16842910 : disabledState});
            }
        }
    }

    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        this.updateOffset();
    }

    protected void setLayoutRtl(boolean rtl) {
        this.layoutRtl = rtl;
    }

    /**
     * Logs only when the value actually changes; draw and isVisibleAlpha read the stored value.
     */
    public void setVisibility(int visibility) {
        if (this.visibility != visibility) {
            LogUtils2.log("setEditControlVisible from : " + this.visibility + " , to : " + visibility);
        }

        this.visibility = visibility;
    }
}
