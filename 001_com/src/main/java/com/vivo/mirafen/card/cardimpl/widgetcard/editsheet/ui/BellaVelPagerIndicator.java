/*
 * Draws a vertical column of dots, one ImageView per page: the current page's dot is full alpha
 * and the rest are 0.4 alpha of one selected color. setTotalLevel builds or trims the dots and
 * setCurrentLevel recolors them. updateCurrentIndicatorsWithAnim cross-fades two dots from a drag
 * distance. updateIndicatorsWithAnim animates adding or removing the last dot and commits the new
 * count and level only when its animator ends. Every color change goes through
 * updateIndicatorColor, which tints the dot's GradientDrawable.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.log.AppLog;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.BellaVelUtilsKt;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

public class BellaVelPagerIndicator extends LinearLayout {

    /**
     * Alpha fractions for the selected and unselected dots; scaled by 255 they give 255 and 102.
     */
    public static final float HIGH_LIGHT_INDICATOR_ALPHA = 1f;
    public static final float NORMAL_INDICATOR_ALPHA = 0.4f;
    private static final String TAG = "StackWidgetsMenuIndicator";
    /**
     * Duration in milliseconds of the add/remove animation in updateIndicatorsWithAnim.
     */
    private static final int LEVEL_CHANGED_ANIM_DURATION = 200;
    /**
     * Symmetric ease-in-out curve shared by the add/remove animator and the drag cross-fade; it
     * maps 0.5 to 0.5.
     */
    private static final PathInterpolator LEVEL_CHANGED_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    private final Context mContext;
    private int mTotalLevel;
    /**
     * -1 until a level is set; it is both the highlighted dot's index and, in
     * updateIndicatorsWithAnim, the dot that fades out.
     */
    private int mCurrentLevel = -1;
    /**
     * Both colors are assigned only in onFinishInflate, so they stay 0 unless the view is inflated
     * from a layout.
     */
    private int mSelectedColor;
    private int mUnselectedColor;
    /**
     * Holds the single add/remove animator; a new call cancels a running one before starting its
     * own.
     */
    private ValueAnimator mUpdateAnimator;

    public BellaVelPagerIndicator(Context context) {
        this(context, null);
    }

    public BellaVelPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Appends one dot and returns it. With isHighLight the dot starts at alpha 0, ready for
     * updateIndicatorsWithAnim to fade it in; otherwise it gets 0.4 alpha.
     */
    private View addNormalIndicator(boolean isHighLight) {
        final View newView = new ImageView(mContext);
        // mutate() gives each dot its own drawable state, so tinting one dot leaves the others
        // loaded from the same resource unchanged.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.stack_widget_edit_indicator).mutate();
        ((ImageView)newView).setImageDrawable(drawable);
        if (isHighLight) {
            updateIndicatorColor((ImageView)newView, ColorUtils.setAlphaComponent(mSelectedColor, 0));
        } else {
            updateIndicatorColor((ImageView)newView, ColorUtils.setAlphaComponent(mSelectedColor, (int)(NORMAL_INDICATOR_ALPHA * 0xff)));
        }
        Resources resources = mContext.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.stack_widget_edit_indicator_size);
        LayoutParams lpIndicator = new LayoutParams(size, size);
        lpIndicator.gravity = Gravity.CENTER;
        // Only dots after the first get a top margin, so the gap sits between dots rather than
        // above the column.
        if (getChildCount() > 0) {
            lpIndicator.topMargin = getResources().getDimensionPixelSize(R.dimen.stack_widget_edit_indicator_top_margin);
        }
        this.addView(newView, lpIndicator);
        // Center pivots make the scale animation grow and shrink the dot around its middle.
        newView.setPivotX(size / 2f);
        newView.setPivotY(size / 2f);
        return newView;
    }

    /**
     * Eases from 0.4 up to 1 when isShowing, and from 1 down to 0.4 otherwise. Example: progress
     * 0.5 is interpolated to 0.5, giving 0.4 + 0.5 × 0.6 = 0.7 one way and 1 − 0.5 × 0.6 = 0.7 the
     * other, so two dots meet at the same alpha mid-drag.
     */
    public static float getAnimProgressWithInterpolator(boolean isShowing, float interpolatedProgress) {
        float startAlpha = isShowing ? NORMAL_INDICATOR_ALPHA : HIGH_LIGHT_INDICATOR_ALPHA;
        float endAlpha = isShowing ? HIGH_LIGHT_INDICATOR_ALPHA : NORMAL_INDICATOR_ALPHA;
        return startAlpha + LEVEL_CHANGED_INTERPOLATOR.getInterpolation(interpolatedProgress) * (endAlpha - startAlpha);
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    /**
     * Forces a vertical column and derives the unselected color as the selected color at 0.4
     * alpha.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
        mSelectedColor = ContextCompat.getColor(mContext, R.color.edit_pager_indicator_color);
        mUnselectedColor = ColorUtils.setAlphaComponent(mSelectedColor, (int) (NORMAL_INDICATOR_ALPHA * 0xff));
    }

    /**
     * A repeat of the current level returns early unless isIgnoreIndex forces a recolor. The level
     * is stored after the recolor.
     */
    public void setCurrentLevel(int currentLevel, boolean isIgnoreIndex) {
        if (!isIgnoreIndex && mCurrentLevel == currentLevel) {
            return;
        }
        // 限制在 [0,total) 范围内
        currentLevel = BellaVelUtilsKt.clamp(currentLevel, 0, mTotalLevel - 1);
        // Example: with 3 dots, a request for 5 highlights dot 2, and that value is what gets
        // stored.
        updateCurrentLevelIndicator(currentLevel);
        mCurrentLevel = currentLevel;
    }

    /**
     * Makes the dot count match totalLevel. With 2 dots, totalLevel 5 adds 3 and totalLevel 1
     * removes the last one. Zero or less clears every dot and hides the view. mCurrentLevel is not
     * touched.
     */
    public void setTotalLevel(int totalLevel) {
        if (mTotalLevel == totalLevel) {
            return;
        }
        mTotalLevel = totalLevel;
        if (totalLevel > 0) {
            setVisibility(View.VISIBLE);
            AppLog.debugLegacy(TAG, "setTotalLevel getChildCount(): " + getChildCount() + ", totalLevel: " + totalLevel);
            // Only the size of the gap is passed; updateIndicatorsCount picks add or remove by
            // comparing mTotalLevel, already updated above, with the child count.
            int need2Change = Math.abs(totalLevel - getChildCount());
            if (need2Change != 0) {
                updateIndicatorsCount(false, need2Change);
            }
        } else {
            removeAllViews();
            setVisibility(View.GONE);
        }
    }

    /**
     * Whole pages in the distance shift the starting dot (fast) from mCurrentLevel, and the
     * remainder sets progress toward its neighbor (slow); a positive distance moves toward higher
     * indices. Example: pageHeight 100, distance 150, level 1 give fast 2, slow 3, ratio 0.5, both
     * at alpha 0.7 (178). pageHeight must be non-zero or the integer division throws.
     */
    public void updateCurrentIndicatorsWithAnim(int distance, int pageHeight) {
        boolean upWards = distance > 0;
        int offset  = Math.abs(distance) / pageHeight;
        int offset_remain  = Math.abs(distance) % pageHeight;
        int offset_fast = upWards ? mCurrentLevel + offset : mCurrentLevel - offset;
        int offset_slow = upWards ? offset_fast + 1 : offset_fast - 1;

        // An exact multiple of pageHeight leaves colors unchanged. A zero distance still runs with
        // ratio 0, setting the current dot to 1 and the previous index to 0.4.
        if (distance != 0 && offset_remain == 0){
            return;
        }
        // getChildAt returns null outside 0..childCount−1, so dragging past either end takes the
        // error branch.
        ImageView fastView = (ImageView) getChildAt(offset_fast);
        ImageView slowView = (ImageView) getChildAt(offset_slow);
        if (fastView == null || slowView == null) {
            AppLog.error(TAG, "updateCurrentIndicatorsWithAnim error oldView: " + fastView + ", newView: " + slowView);
            return;
        }

        // 不透明度 这两个的变化简单的按拖动距离进行处理就可以了，不需要动画
        float offsetRatio = (float) offset_remain / pageHeight;

        // fast View透明度1~0.4；slow View透明度0.4~1
        float alphaFast = getAnimProgressWithInterpolator(false, offsetRatio);
        updateIndicatorColor(fastView, ColorUtils.setAlphaComponent(mSelectedColor, (int)(255 * alphaFast)));

        float alphaSlow = getAnimProgressWithInterpolator(true, offsetRatio);
        updateIndicatorColor(slowView, ColorUtils.setAlphaComponent(mSelectedColor, (int)(255 * alphaSlow)));
    }

    /**
     * A dot with no drawable first gets a fresh mutated indicator drawable. Only a
     * GradientDrawable is tinted. setColor replaces the fill, so the alpha in newColor is what
     * dims the dot.
     */
    public void updateIndicatorColor(ImageView iv, int newColor) {
        Drawable drawable = iv.getDrawable();
        if (drawable == null){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.stack_widget_edit_indicator).mutate();
            iv.setImageDrawable(drawable);
        }
        if (drawable instanceof GradientDrawable) {
            // 设置颜色
            GradientDrawable grad = (GradientDrawable)drawable.mutate();
            grad.setColor(newColor);
        }
    }

    /**
     * Animates adding a dot at the end (isAdd) or removing the last one while moving the highlight
     * to newCurPos. The fields are read before the animation and written back only in
     * onAnimationEnd, so queries during the 200 ms see the old values.
     */
    public void updateIndicatorsWithAnim(boolean isAdd, int adapterPosition, int newCurPos) {

        AppLog.debugLegacy(TAG, "updateIndicatorsWithAnim mTotalLevel:" + mTotalLevel + ", mCurrentLevel: " + mCurrentLevel + ", isAdd: " + isAdd
                + ", index: " + adapterPosition + ", currentLevel: " + newCurPos);
        // cancel() runs the old listener's onAnimationEnd, which commits its count, level and view
        // removal before the values below are read.
        if (mUpdateAnimator != null && mUpdateAnimator.isRunning()) {
            mUpdateAnimator.cancel();
        }
        int totalLevelAfterAnim = isAdd ? mTotalLevel + 1 : mTotalLevel - 1;
        int viewCount = mTotalLevel;
        // When adding, this slot is one past the last dot and is normally empty, so a transparent
        // dot is appended; when removing, it is the last dot.
        ImageView animateView = (ImageView) getChildAt(isAdd ? viewCount : viewCount - 1);
        ImageView currentView = (ImageView) getChildAt(mCurrentLevel);
        if (isAdd && animateView == null) {
            addNormalIndicator(true);
            animateView = (ImageView)getChildAt(mTotalLevel);
        }
        // Without both views there is nothing to animate, so the final count and level are applied
        // directly.
        if (animateView == null || currentView == null) {
            AppLog.debugLegacy(TAG, "updateIndicatorsWithAnim animateView is null: " + animateView + ", " + currentView + ", " + getChildCount());
            setTotalLevel(totalLevelAfterAnim);
            setCurrentLevel(newCurPos, false);
            return;
        }
        final ImageView targetView = animateView;

        Resources resources = getContext().getResources();
        //指示器的高+顶部间距
        float cardHeightWithPadding = resources.getDimensionPixelSize(R.dimen.stack_widget_edit_indicator_size)
                + resources.getDimensionPixelSize(R.dimen.stack_widget_edit_indicator_top_margin);

        // The whole column slides. On add it starts half a slot (dot size plus top margin) down
        // and rises to 0. On remove it sinks from 0 to half a slot, and onAnimationEnd resets it.
        float startY = isAdd ? cardHeightWithPadding / 2f : 0f;
        float endY = isAdd ? 0f : cardHeightWithPadding / 2f;
        // The added dot's end alpha, or the removed dot's start alpha, is full only when newCurPos
        // equals the old mTotalLevel; otherwise it is 0.4.
        float startAlpha = isAdd ? 0f : (newCurPos == mTotalLevel ? HIGH_LIGHT_INDICATOR_ALPHA : NORMAL_INDICATOR_ALPHA);
        float endAlpha = isAdd ? (newCurPos == mTotalLevel ? HIGH_LIGHT_INDICATOR_ALPHA : NORMAL_INDICATOR_ALPHA) : 0f;
        // Example add: with 3 dots, level 1 and newCurPos 3, the new dot fades from 0 to 1 and dot
        // 1 fades from 1 to 0.4. No other dot brightens, because newCurPos is the added dot
        // itself.
        boolean isHighCurrentLevelNeedAnim = newCurPos != mCurrentLevel;
        boolean isLastMinusOneNeedAnim = mCurrentLevel != mTotalLevel;
        boolean isNewNeedAnim = newCurPos != mTotalLevel;
        // Set before start so the first frame already sits at the offset.
        if (isAdd) {
            setTranslationY(startY);
        }

        ValueAnimator.AnimatorListener launcherAnimationRunnable = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLog.debugLegacy(TAG, "updateIndicatorsWithAnim onLauncherAnimationStart isAdd: " + isAdd);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLog.debugLegacy(TAG, "updateIndicatorsWithAnim onLauncherAnimationEnd isAdd: " + isAdd);
                if (isAdd) {
                    int newColor = ColorUtils.setAlphaComponent(mSelectedColor, (int) (endAlpha * 255));
                    updateIndicatorColor(targetView, newColor);
                    targetView.setScaleX(1f);
                    targetView.setScaleY(1f);
                } else {
                    // When removing, the animated dot was the last child, so this drops it.
                    removeViews(getChildCount() - 1, 1);
                }
                setTranslationY(0f);
                mCurrentLevel = newCurPos;
                mTotalLevel = totalLevelAfterAnim;
                //更新当前指示器颜色
                if (isHighCurrentLevelNeedAnim) {
                    if (isLastMinusOneNeedAnim) {
                        int newColor = ColorUtils.setAlphaComponent(mSelectedColor, (int) (NORMAL_INDICATOR_ALPHA * 255));
                        updateIndicatorColor(currentView, newColor);
                    }

                    if (isNewNeedAnim) {
                        ImageView newView = (ImageView) getChildAt(newCurPos);
                        if (newView != null) {
                            int newColor = ColorUtils.setAlphaComponent(mSelectedColor, (int) (HIGH_LIGHT_INDICATOR_ALPHA * 255));
                            updateIndicatorColor(newView, newColor);
                        }
                    }
                }
            }
        };
        // getAnimatedFraction is already eased by LEVEL_CHANGED_INTERPOLATOR. Alpha, scale and
        // translation move linearly in it.
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                float fractionProgress = animator.getAnimatedFraction();
                float alpha = startAlpha + fractionProgress * (endAlpha - startAlpha);
                int newColor = ColorUtils.setAlphaComponent(mSelectedColor, (int)(alpha * 255));
                updateIndicatorColor(targetView, newColor);

                targetView.setScaleX(isAdd ? fractionProgress : 1f - fractionProgress);
                targetView.setScaleY(isAdd ? fractionProgress : 1f - fractionProgress);

                setTranslationY(startY + fractionProgress * (endY - startY));

                //更新当前指示器颜色
                if (isHighCurrentLevelNeedAnim) {
                    if (isLastMinusOneNeedAnim) {
                        // The old dot goes from 1 to 0.4 and the new one from 0.4 to 1, the same
                        // 0.6 span; at fraction 0.5 both are 0.7.
                        float animProgress = 1f - 0.6f * fractionProgress;
                        int lastMinusOneNewColor = ColorUtils.setAlphaComponent(mSelectedColor, (int)(255 * animProgress));
                        updateIndicatorColor(currentView, lastMinusOneNewColor);
                    }

                    if (isNewNeedAnim) {
                        // Looked up by index on each frame, and a null child is skipped.
                        ImageView newView = (ImageView) getChildAt(newCurPos);
                        if (newView != null) {
                            float animProgress = 0.4f + fractionProgress * 0.6f;
                            int newHighLightColor = ColorUtils.setAlphaComponent(mSelectedColor, (int)(255 * animProgress));
                            updateIndicatorColor(newView, newHighLightColor);
                        }
                    }
                }
            }
        };
        mUpdateAnimator = ValueAnimator.ofFloat(0f, 1f);
        mUpdateAnimator.addListener(launcherAnimationRunnable);
        mUpdateAnimator.addUpdateListener(updateListener);
        mUpdateAnimator.setDuration(LEVEL_CHANGED_ANIM_DURATION);
        mUpdateAnimator.setInterpolator(LEVEL_CHANGED_INTERPOLATOR);
        mUpdateAnimator.start();
    }

    /**
     * Gives the child at currentLevel alpha 255 and every other child 102.
     */
    private void updateCurrentLevelIndicator(int currentLevel) {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            ImageView child = (ImageView) getChildAt(i);
            ReflectUtils2.setNightMode(child, LAYER_TYPE_NONE);
            if (child != null) {
                if (i == currentLevel) {
                    updateIndicatorColor(child, ColorUtils.setAlphaComponent(mSelectedColor, (int)(HIGH_LIGHT_INDICATOR_ALPHA * 0xff)));
                } else {
                    updateIndicatorColor(child, ColorUtils.setAlphaComponent(mSelectedColor, (int)(NORMAL_INDICATOR_ALPHA * 0xff)));
                }
            }
        }
    }

    /**
     * Adds or removes count dots at the end and returns at once if the column already matches
     * mTotalLevel. When adding with addOrRem true, the last added dot starts transparent; with
     * false, all dots get 0.4 alpha.
     */
    private void updateIndicatorsCount(boolean addOrRem, int count) {
        int currentIndicatorCount = getChildCount();
        AppLog.debugLegacy(TAG, "updateIndicatorsCount currentIndicatorCount:" + currentIndicatorCount + ",gap:" +count + ",mTotalLevel:" + mTotalLevel);
        if (mTotalLevel == currentIndicatorCount) {
            return;
        }
        int index = 0;
        if (mTotalLevel > currentIndicatorCount) {
            for (;index < count; ++index) {
                addNormalIndicator(addOrRem && index == count -1);
            }
        } else {
            // Removal begins count positions from the end, and a negative start or count is
            // skipped.
            int start = currentIndicatorCount - count;
            if (start >= 0 && count >= 0) {
                removeViews(start, count);
            }
        }
    }
}
