/*
 * Animates a tab item between its normal and selected look: one progress value from 0 to 1 drives
 * the text color, the text scale, the text view's width and an indicator bar drawn under the text.
 * setSelected either starts an animator running progress 0→1 or 1→0, or jumps straight to the end
 * value when animation is off. Each frame goes through computeParams, which updates the child text
 * view and requests layout; onMeasure then grows the height to fit the scaled text, bar and halo,
 * and onDraw paints the bar. updateWidth measures the text width at both sizes whenever the text
 * or sizes change, and on ROM 16 and later the bar is inset, width-capped and may carry an
 * animated shadow halo or light-effect drawables set by the owner. The text view is found in
 * onFinishInflate, so setSize, setColors, setSelected and setCollapsingTabLayout rely on inflation
 * having finished first.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.ServiceUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.resmap.ResMapManager;

import lighteffect.LightEffectDrawable;

/**
 * 宽度渐变动画 自适应内容宽度
 */
public class VTabItemStartOverImpl extends FrameLayout implements TabItemStyle {
    /**
     * Width in pixels last written to the text view's layout params, interpolated between minWidth
     * and maxWidth.
     */
    float currentWidth;
    private float curScale;
    protected int mCurrentUIMode;
    private int mNormalColor, mSelectColor;
    private Context mContext;


    protected static final int AREA_TABLAYOUT_DEMESTIC = 100;
    protected static final int AREA_TABLAYOUT_OVERSEAS = 200;

    /**
     * Text width measured at the selected size, capped by the text view's max width; for type 0
     * the indicator's length is derived from it.
     */
    float maxWidth;
    /**
     * Text width measured at the normal size; for animation type 1, onDraw overwrites it with
     * mLineWidth when that is positive.
     */
    float minWidth;

    /**
     * 横线颜色
     */
    private int mLineColor;
    private int mCurrentColor;
    /**
     * Shared animation progress: 0 is fully normal and 1 is fully selected; computeParams, onDraw
     * and the light-effect layout all read it.
     */
    private float curProgress = 0;
    private TextView mTextView;
    /**
     * Type 0 scales and widens the text and sizes the bar from the text width; any other type
     * keeps wrap-content width, and onDraw draws a fixed-length centered bar only for type 1.
     */
    private int animType = 0;


    /**
     * 文本大小
     */
    private float mNormalSize, mSelectSize;

    private final Paint mLinePaint;
    private int mDuration = 350;
    private int mShadowStartDuration = 350;
    private int mShadowEndDuration = 400;
    private ValueAnimator mSelectAnimator, mNormalAnimator;

    /**
     * Easing shared by the select and deselect progress animators.
     */
    public final Interpolator mInterpolator = PathInterpolatorCompat.create(
            0.36f, 0.3f, 0.1f, 1f);

    private final Interpolator mTabHaloStartInterpolator = PathInterpolatorCompat.create(0.25f, 0.35f, 0.25f, 1f);
    private final Interpolator mTabHaloEndInterpolator = PathInterpolatorCompat.create(0.01f, 0.01f, 0.25f, 1f);
    private int mLineWidth = 0;
    private boolean enableSelectAni;
    private boolean mIsGlobalTheme = false;

    /**
     * 线粗
     */
    private int mIndicatorHeight = 0;

    /**
     * 线圆角
     */
    private float mIndicatorRadius;
    /**
     * Fraction of the indicator span trimmed from each end on ROM 16 and later.
     */
    private static final float INDICATION_WIDTH_PROPORTION_VALUE = 0.1f;
    protected int mTabLayoutArea = AREA_TABLAYOUT_DEMESTIC;
    private int mLineOffsetY;
    private final float minShadowRadius = 0f;
    /**
     * Peak halo radius from resources; it is also added to the measured height and used as bottom
     * padding so the halo is not cut off.
     */
    private float maxShadowRadius = 0f;
    private float currentShadowRadius = 0f;
    private final float leftAndRightShadowOffset = 10f;
    private final boolean mIsOverSeas;
    private ValueAnimator shadowEndAnimator;
    private ValueAnimator shadowStartAnimator;
    private boolean isCollapsingTabLayout = true;
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * view's context here.
     */
    private boolean isLightEffectEnable = ServiceUtils.isLightEffectEnabled(getContext());
    private boolean isSupportNewAmbientLight = ServiceUtils.isSupportNewAmbientLight();
    private float mTabLayoutEffectWidth;
    private float mTabLayoutEffectHeight;
    private float mTabLayoutCenterX;
    private float mTabLayoutCenterY;
    private LightEffectDrawable mTabLayoutAmbientDrawable;
    private int vTabLayoutAmbientLightId;
    /**
     * Two gradient stops for the ambient light; updateAmbientLightColor sets both to the indicator
     * color.
     */
    private final int[] colors = new int[2];
    /**
     * Per-stop alpha for the ambient light; changeMode swaps it between the day and night arrays.
     */
    private float[] alphas = new float[]{0.3f, 0.2f};
    protected final float[] effectAlphasNightYes = {0.5f, 0.3f};
    protected final float[] effectAlphasNightNo = {0.3f, 0.2f};
    private final float[] positions = {0f, 1f};
    private float effectTransitionX = 0f;
    private float effectTransitionY = 0f;
    private float[] arrayPos;
    private int[] arrayColor;
    private LightEffectDrawable mTabLayoutBorderDrawable;

    public VTabItemStartOverImpl(Context context) {
        this(context, null);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint must exist before initTab runs, because initTab sets its stroke width and
        // color.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContext = ResMapManager.byRomVer(context);
        mIsOverSeas = !OsVersionUtils.isRom16OrLater(mContext) && CanvasUtils.isOverseas();
        // Only the night bits are kept, so the comparison in onConfigurationChanged ignores other
        // ui mode flags.
        mCurrentUIMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        changeMode(mCurrentUIMode);
        initTab(context);
        // FrameLayout skips onDraw by default; clearing this flag lets the indicator be painted.
        setWillNotDraw(false);
        if (mIsOverSeas) {
            setMinimumHeight(ColorUtils2.dp2Px(ColorUtils2.getInteger(mContext,R.integer.tab_sub_height_vos5_0)));
        }
    }


    private void changeMode(int mCurrentUIMode) {
        if (mCurrentUIMode == Configuration.UI_MODE_NIGHT_YES) {
            alphas = effectAlphasNightYes;
        } else {
            alphas = effectAlphasNightNo;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Night-mode changes are tracked only while an ambient drawable is attached; on a change,
        // the matching alpha set is pushed to it.
        if (mTabLayoutAmbientDrawable != null) {
            int currentUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mCurrentUIMode != currentUIMode) {
                changeMode(currentUIMode);
                mCurrentUIMode = currentUIMode;
                mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions);
            }
        }
    }

    /**
     * Clamps progress to [0, 1], then linearly interpolates each ARGB channel; masking after each
     * shift discards sign extension. Example: normal 0xFF000000, select 0xFFFFFFFF and progress
     * 0.5 give 127.5 per RGB channel, rounded to 128, so the result is 0xFF808080.
     */
    private int computeColor(float progress, int normalColor, int selectColor) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        int normalA = (normalColor >> 24) & 0xff;
        int normalR = (normalColor >> 16) & 0xff;
        int normalG = (normalColor >> 8) & 0xff;
        int normalB = normalColor & 0xff;

        int selectA = (selectColor >> 24) & 0xff;
        int selectR = (selectColor >> 16) & 0xff;
        int selectG = (selectColor >> 8) & 0xff;
        int selectB = selectColor & 0xff;

        int computeA = Math.round(normalA + (selectA - normalA) * progress);
        int computeR = Math.round(normalR + (selectR - normalR) * progress);
        int computeG = Math.round(normalG + (selectG - normalG) * progress);
        int computeB = Math.round(normalB + (selectB - normalB) * progress);

        return (computeA << 24) | (computeR << 16) | (computeG << 8) | (computeB);
    }


    private void computeParams() {
        mCurrentColor = computeColor(curProgress, mNormalColor, mSelectColor);
        mTextView.setTextColor(mCurrentColor);
        if (animType == 0) {
            // Scale is 1 at progress 0 and selectSize/normalSize at progress 1. Example: sizes 40
            // and 48 at progress 0.5 give 1 + 0.5 × 0.2 = 1.1.
            curScale = 1 + (curProgress) * ((mSelectSize - mNormalSize) / mNormalSize);
            mTextView.setGravity(LayoutManagerDescriber.isRtl(mTextView) ? Gravity.END : Gravity.START);
            mTextView.setLayoutDirection((LayoutManagerDescriber.isRtl(mTextView) ?
                    LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR));
            if (mTextView.getWidth() > 0 && mTextView.getText() != null && mTextView.getText().length() > 0) {
                // Pivoting on the start edge makes the text grow away from it; this step is
                // skipped until the view has a width and text, which onSizeChanged later supplies.
                mTextView.setPivotX(LayoutManagerDescriber.isRtl(mTextView) ? mTextView.getWidth() : 0);
            }
            int mBaseline = mTextView.getBaseline();
            if (mBaseline > 0) {
                // Pivoting on the baseline makes enlarged text grow upward while its baseline
                // stays fixed above the indicator.
                mTextView.setPivotY(mBaseline);
            }
            mTextView.setScaleX(curScale);
            mTextView.setScaleY(curScale);
            // Example: minWidth 100 and maxWidth 120 at progress 0.5 give a width of 110.
            currentWidth = minWidth + curProgress * (maxWidth - minWidth);
            ViewGroup.LayoutParams vl = mTextView.getLayoutParams();
            vl.width = (int) currentWidth;
            mTextView.setLayoutParams(vl);
        } else {
            ViewGroup.LayoutParams vl = mTextView.getLayoutParams();
            vl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTextView.setLayoutParams(vl);
        }
        //要更新
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView = findViewById(R.id.tab_text);
        // The starting colors come from the text's color state list: the enabled state gives the
        // normal color and the enabled-selected state gives the select color, with the current
        // color as fallback.
        mNormalColor = mTextView.getTextColors().getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mCurrentColor = mNormalColor;
        mSelectColor = mTextView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
        // On ROM 16 and later the select color comes from a resource, and children may draw beyond
        // their bounds, so the scaled text view is not clipped.
        if (OsVersionUtils.isRom16OrLater(mContext)) {
            mSelectColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }
        // The normal color is then always replaced by a resource color, overriding the value read
        // above.
        mNormalColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        // Under a global theme, the select, normal and indicator colors come from system color
        // resources looked up by name.
        if (mIsGlobalTheme) {
            mSelectColor = ColorUtils2.getColor(mContext,
                    ResourceIdUtils.getIdentifier(mContext, "text_menu_color", "color", "vivo"));
            mCurrentColor = mNormalColor = ColorUtils2.getColor(mContext,
                    ResourceIdUtils.getIdentifier(mContext, "vigour_tmbsel_text_color_light",
                            "color", "vivo"));
            mLineColor = ColorUtils2.getColor(mContext,
                    ResourceIdUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light",
                            "color", "vivo"));
        }
        TextStyleUtils.applyTextStyle(mTextView);
        // Each text change remeasures the normal and selected widths, so the width animation
        // matches the new text.
        mTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateWidth();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setLineWidth(int width) {
        mLineWidth = width;
        invalidate();
    }


    @Override
    public void setText(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    @Override
    public void enableSelectAni(boolean isPlaySelectAni) {
        enableSelectAni = isPlaySelectAni;
    }

    public void setIcon(Drawable drawable) {

    }

    @Override
    public void setSelected(final boolean selected) {
        // A repeated call with the same state does nothing, so an animation already in flight is
        // not restarted.
        if (selected == super.isSelected()) {
            return;
        }
        // Adjusts the font weight for the new state and remeasures the widths, because weight
        // affects the measured text.
        if (OsVersionUtils.getRomVersion(mContext) > 15f
                && animType == 0 && !OsVersionUtils.isFontWeightDisabled()) {
            setTextWeight(selected);
            updateWidth();
        }
        mTextView.setSelected(selected);
        // With animation off, any running progress animator is cancelled and progress jumps to its
        // end value before the state is committed.
        if (!enableSelectAni) {
            endAnimator(mSelectAnimator, mNormalAnimator);
            curProgress = selected ? 1F : 0F;
            computeParams();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            //执行显示线的宽度动画
            if (isRunnableHaloAnim()) {
                // The halo animators are created lazily, only once, so they keep the
                // maxShadowRadius value that was current at creation.
                animateIndicationHalo();
            }
            // The select animator is built once; each frame it stores progress, recomputes the
            // text params and repositions the ambient light and border effects.
            if (mSelectAnimator == null) {
                mSelectAnimator = new ValueAnimator();
                mSelectAnimator.setInterpolator(mInterpolator);
                mSelectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        curProgress = (Float) animator.getAnimatedValue("progress");
                        computeParams();
                        updateAmbientLightPositionAndSize();
                    }
                });
                // The light and border effects run only while the select animator runs; both end
                // and cancel stop them, so deselecting mid-animation stops them too.
                mSelectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.startLight(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.startBorderAnim();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.stopLight(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.stopBorderAnim();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (mTabLayoutAmbientDrawable != null) {
                            mTabLayoutAmbientDrawable.stopLight(vTabLayoutAmbientLightId);
                        }
                        if (mTabLayoutBorderDrawable != null) {
                            mTabLayoutBorderDrawable.stopBorderAnim();
                        }
                    }
                });
            }
            // A running deselect is cancelled so the two animators do not both write curProgress;
            // the select run always restarts from 0.
            if (null != mNormalAnimator && mNormalAnimator.isRunning()) {
                mNormalAnimator.cancel();
            }
            PropertyValuesHolder progress = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            mSelectAnimator.setValues(progress);
            mSelectAnimator.setDuration(mDuration);
            mSelectAnimator.start();

            // The halo grows for mShadowStartDuration, then the end animator, delayed by that same
            // time, shrinks it. With the defaults it rises from 0 to 350 ms and falls from 350 to
            // 750 ms.
            if (isRunnableHaloAnim()) {
                if (shadowStartAnimator != null) {
                    shadowStartAnimator.setDuration(mShadowStartDuration);
                    shadowStartAnimator.start();
                }
                if (shadowEndAnimator != null) {
                    shadowEndAnimator.setStartDelay(mShadowStartDuration);
                    shadowEndAnimator.setDuration(mShadowEndDuration);
                    shadowEndAnimator.start();
                }
            }
        } else {
            // The deselect animator drives progress only; it does not touch the light effects.
            if (mNormalAnimator == null) {
                mNormalAnimator = new ValueAnimator();
                mNormalAnimator.setInterpolator(mInterpolator);
                mNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        curProgress = (Float) animator.getAnimatedValue("progress");
                        computeParams();
                    }
                });
            }
            if (null != mSelectAnimator && mSelectAnimator.isRunning()) {
                mSelectAnimator.cancel();
            }
            // The halo animators are stopped and the radius is reset to 0, so a deselected tab
            // shows no shadow.
            if (null != shadowStartAnimator && shadowStartAnimator.isRunning()) {
                shadowStartAnimator.cancel();
                currentShadowRadius = minShadowRadius;
            }
            if (null != shadowEndAnimator) {
                shadowEndAnimator.cancel();
                currentShadowRadius = minShadowRadius;
            }
            PropertyValuesHolder progress = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            mNormalAnimator.setValues(progress);
            mNormalAnimator.setDuration(mDuration);
            mNormalAnimator.start();
        }
        // The view's own state is committed after the animators start; onDraw reads it through
        // isSelected().
        super.setSelected(selected);
    }

    /**
     * The halo needs a visible indicator, a positive peak radius and the light effect enabled;
     * initTab turns the effect off before ROM 16 and under a global theme.
     */
    private boolean isRunnableHaloAnim() {
        return mIndicatorHeight > 0 && maxShadowRadius > 0 && isLightEffectEnable;
    }

    /**
     * Cancels each non-null animator that has started or is running; cancel listeners, such as the
     * one that stops the light, still fire.
     */
    private void endAnimator(Animator... animator) {
        if (animator == null) {
            return;
        }
        for (Animator valueAnimator : animator) {
            if (valueAnimator != null && (valueAnimator.isStarted() || valueAnimator.isRunning())) {
                valueAnimator.cancel();
            }
        }
    }

    @Override
    public void setColors(ColorStateList colorStateList) {
        // Resets the current color to normal; computeParams then reapplies the color that matches
        // the present progress.
        mCurrentColor = mNormalColor = colorStateList.getColorForState(ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
        computeParams();
    }

    public void setFontScaleLevel(Context context, int maxFontScaleLevel) {
        TextViewUtils.setFontScaleLevel(context, mTextView, maxFontScaleLevel);
    }

    @Override
    public void setSize(float normalSize, float selectSize) {
        // updateWidth must run before computeParams, so the width interpolation uses widths
        // measured at the new sizes.
        mNormalSize = normalSize;
        mSelectSize = selectSize;
        updateWidth();
        computeParams();
    }

    @Override
    public void setAnimationDuration(int mDuration) {
        // The halo rise follows the new duration, while the halo fall keeps mShadowEndDuration.
        mShadowStartDuration = mDuration;
        this.mDuration = mDuration;
        if (mSelectAnimator != null) {
            mSelectAnimator.setDuration(mDuration);
        }
        if (mNormalAnimator != null) {
            mNormalAnimator.setDuration(mDuration);
        }
    }

    @Override
    public void setIndicatorColor(int color) {
        mLineColor = color;
        // The ambient light gradient takes its colors from the indicator color.
        updateAmbientLightColor();
        mLinePaint.setColor(mLineColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        // Stroke width matters only for drawLine before ROM 16; later versions draw a rect of this
        // height.
        mLinePaint.setStrokeWidth(mIndicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int lineOffsetY) {
        mLineOffsetY = lineOffsetY;
        invalidate();
    }

    @Override
    public void setTabLayoutArea(int area) {
        mTabLayoutArea = area;
    }

    private void updateWidth() {
        VTabLayout.disableFLayout(mContext, mTextView);
        // Only type 0 needs measured widths: the paint measures the text at the selected size and
        // then at the normal size, each capped by getMaxWidth. Example: with a max width of 300,
        // text measuring 120 and 100 gives maxWidth 120 and minWidth 100.
        if (animType == 0) {
            if (OsVersionUtils.getRomVersion(mContext) > 15 && !OsVersionUtils.isFontWeightDisabled()) {
                setTextWeight(false);
            }
            mTextView.getPaint().setTextSize(mSelectSize);
            float width = mTextView.getPaint().measureText(mTextView.getText().toString());
            float maxWidth = mTextView.getMaxWidth();
            float textMaxWidth = maxWidth;
            this.maxWidth = Math.min(width, textMaxWidth);
            // The paint is left at the normal size after measuring.
            mTextView.getPaint().setTextSize(mNormalSize);
            width = mTextView.getPaint().measureText(mTextView.getText().toString());
            minWidth = Math.min(width, textMaxWidth);
            // The min width matches the current state, so the text never drops below the width it
            // ends at.
            mTextView.setMinWidth((int) (isSelected() ? this.maxWidth : minWidth));
        }
        requestLayout();
    }

    @Override
    public void setLightEffectEnable(boolean lightEffectEnable) {
        isLightEffectEnable = lightEffectEnable;
    }

    @Override
    public boolean isLightEffectEnable() {
        return isLightEffectEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 根据缩放来计算要多留多少空间
        if (mTextView != null) {
            // Extra height covers the scaled text, the offset, the bar and the halo. Example:
            // measured height 60, scaleY 1.2, offset 4, indicator 6 and halo 8 give 72 + 4 + 6 + 8
            // = 90.
            int height = (int) (getMeasuredHeight() * (mTextView.getScaleY()))
                    + mLineOffsetY + mIndicatorHeight + (int) maxShadowRadius;
            // A non-collapsing layout uses a fixed height resource instead.
            if (!isCollapsingTabLayout) {
                height = ColorUtils2.getDimensionPixelSize(getContext(),
                        R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        // Overseas items remeasure the text widths on every measure pass.
        if (mIsOverSeas) {
            updateWidth();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float baseY;
        baseY = getBaseY();
        // Type 0 draws only in the domestic area, or in the overseas area when the overseas
        // indicator is enabled.
        if (animType == 0) {
            if (mTabLayoutArea == AREA_TABLAYOUT_DEMESTIC || (mTabLayoutArea == AREA_TABLAYOUT_OVERSEAS &&
                    OsVersionUtils.isOverseasIndicatorEnabled(mContext))) {
                float startX = mTextView.getLeft();
                float endX;
                // While selected, the end grows with progress at full opacity.
                if (isSelected()) {
                    endX = maxWidth * curProgress;
                    mLinePaint.setAlpha(255);
                } else {
                    // While not selected, the end is the scaled selected width clipped to the text
                    // content width, and alpha fades with progress: progress 0.5 gives alpha 127.
                    float resultWidth =
                            mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                    endX = maxWidth * curScale;
                    endX = Math.min(resultWidth, endX);
                    mLinePaint.setAlpha((int) (255 * curProgress));
                }
                if (OsVersionUtils.isRom16OrLater(mContext)) {
                    canvasIndicator(canvas, startX, endX, baseY);
                } else {
                    canvas.drawLine(startX, baseY, endX, baseY, mLinePaint);
                }
            }
        } else if (animType == 1) {
            // Type 1 draws a fixed-length bar centered under the text, or starting at 0 overseas;
            // when selected it grows from the start with progress, otherwise it stays full length
            // and fades.
            if (mLineWidth > 0) {
                minWidth = mLineWidth;
            }
            float startX = mIsOverSeas ? 0 : (mTextView.getWidth() - minWidth) / 2;
            float endX = startX;
            if (isSelected()) {
                endX += minWidth * curProgress;
            } else {
                endX += minWidth;
            }
            mLinePaint.setAlpha(isSelected() ? 255 : (int) (255 * curProgress));
            if (OsVersionUtils.isRom16OrLater(mContext)) {
                canvasIndicator(canvas, startX, endX, baseY);
            } else {
                canvas.drawLine(startX, baseY, endX, baseY, mLinePaint);
            }
        }
        // Children are drawn after onDraw, so the indicator sits beneath the text.
        super.onDraw(canvas);
    }

    private void animateIndicationHalo() {
        // Both halo animators write currentShadowRadius, but only the falling one invalidates each
        // frame, which keeps the halo redrawing after the progress animation has ended.
        if (shadowStartAnimator == null) {
            shadowStartAnimator = ValueAnimator.ofFloat(minShadowRadius,maxShadowRadius);
            shadowStartAnimator.setInterpolator(mTabHaloStartInterpolator);
            shadowStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadius = (float) animation.getAnimatedValue();
                }
            });
        }
        if (shadowEndAnimator == null) {
            shadowEndAnimator = ValueAnimator.ofFloat(maxShadowRadius, minShadowRadius);
            shadowEndAnimator.setInterpolator(mTabHaloEndInterpolator);
            shadowEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentShadowRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * 绘制指示线和阴影
     *
     * @param canvas  画布
     * @param startX  开始坐标X
     * @param endX    结束坐标X
     * @param centerY 中心坐标Y
     */
    private void canvasIndicator(Canvas canvas, float startX, float endX, float centerY) {
        if (!OsVersionUtils.isRom16OrLater(mContext)) {
            canvas.drawRoundRect(startX, centerY - mIndicatorHeight / 2.0f, endX,
                    centerY + mIndicatorHeight / 2.0f, mIndicatorRadius, mIndicatorRadius,
                    mLinePaint);
            return;
        }
        // The span is inset by 10% at each end, then centered and capped at a maximum width.
        // Example: a span from 0 to 100 becomes 10 to 90; with a 40 px cap the 40 px excess is
        // split, giving 20 to 60.
        float processWidth = endX - startX;
        float computeWidth = processWidth * INDICATION_WIDTH_PROPORTION_VALUE;
        startX += computeWidth;
        endX -= computeWidth;
        int indicatorMaxWidth = ColorUtils2.getDimensionPixelSize(mContext,
                R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
        if (endX - startX > indicatorMaxWidth) {
            float difference = endX - startX - indicatorMaxWidth;
            startX += difference / 2f;
            endX = startX + indicatorMaxWidth;
        }
        // Nothing is drawn once the span has collapsed.
        if (endX <= startX) {
            return;
        }
        // While selected, on devices with the new ambient light, the ambient glow is painted
        // beneath the bar.
        if (mTabLayoutAmbientDrawable != null && isSelected() && isSupportNewAmbientLight) {
            mTabLayoutAmbientDrawable.draw(canvas);
        }
        // Otherwise the glow is a paint shadow in the line color whose radius the halo animators
        // move; a radius of 0 removes it.
        if (!isSupportNewAmbientLight) {
            mLinePaint.setShadowLayer(currentShadowRadius, 0, 0, mLineColor);
        }
        canvas.drawRoundRect(startX, centerY - mIndicatorHeight / 2.0f, endX,
                centerY + mIndicatorHeight / 2.0f, mIndicatorRadius, mIndicatorRadius,
                mLinePaint);
        // The border drawable is painted on top, positioned at the bar's top-left; in RTL it is
        // translated from the right edge and mirrored horizontally. Save and restore keep the
        // transform from leaking into later drawing.
        if (mTabLayoutBorderDrawable != null && isSelected() && isSupportNewAmbientLight) {
            int saveCount = canvas.save();
            if (isLayoutRtl()) {
                canvas.translate(getWidth() - startX,
                        centerY - mIndicatorHeight / 2.0f);
                canvas.scale(-1, 1);
            } else {
                canvas.translate(startX, centerY - mIndicatorHeight / 2.0f);
            }
            mTabLayoutBorderDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Border gradient colors that updateAmbientLightPositionAndSize hands to the border drawable.
     */
    protected void setInnerBorderEffectColors(int... arrayColor) {
        this.arrayColor = arrayColor;
    }

    protected void setTabLayoutAmbientLightId(int vTabLayoutAmbientLightId) {
        this.vTabLayoutAmbientLightId = vTabLayoutAmbientLightId;
    }

    /**
     * The owner supplies the light-effect drawables and their id; until they are set, every effect
     * path is skipped by its null check.
     */
    protected void setTabLayoutAmbientDrawable(LightEffectDrawable tabLayoutAmbientDrawable) {
        mTabLayoutAmbientDrawable = tabLayoutAmbientDrawable;
    }

    protected void setTabLayoutBorderDrawable(LightEffectDrawable tabLayoutBorderDrawable) {
        mTabLayoutBorderDrawable = tabLayoutBorderDrawable;
    }

    /**
     * Vertical center of the indicator. Before ROM 16, non-domestic items sit on this view's
     * bottom edge; on ROM 16 and later the bar sits the offset below the text; otherwise half the
     * stroke plus one pixel is added, because drawLine strokes are centered on y.
     */
    private float getBaseY() {
        if (mTabLayoutArea != AREA_TABLAYOUT_DEMESTIC && !OsVersionUtils.isRom16OrLater(mContext)) {
            return getBottom() - mIndicatorHeight / 2f;
        } else if (OsVersionUtils.isRom16OrLater(mContext)) {
            return mTextView.getBottom() + mLineOffsetY;
        } else {
            return mTextView.getBottom() + mLineOffsetY + mIndicatorHeight / 2f + 1;
        }
    }

    /**
     * Runs each frame of the select animation: the ambient light spans the same trimmed range as
     * the bar and is centered on it, shifted by the effect transition offsets, and the border is
     * resized to that width.
     */
    private void updateAmbientLightPositionAndSize() {
        updateAmbientLightColor();
        if (mTextView == null) {
            return;
        }
        float[] limitStartAndEndX = getLimitStartAndEndX(mTextView.getLeft(), maxWidth *
                curProgress);
        mTabLayoutEffectWidth = limitStartAndEndX[1] - limitStartAndEndX[0];
        if (mTabLayoutAmbientDrawable != null) {
            float baseY = getBaseY();
            mTabLayoutCenterX = mTabLayoutEffectWidth / 2 + limitStartAndEndX[0] + effectTransitionX;
            mTabLayoutCenterY = baseY + effectTransitionY;
            mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions)
                    .setLightBounds(vTabLayoutAmbientLightId, mTabLayoutEffectWidth, mTabLayoutEffectHeight,
                            mTabLayoutCenterX, mTabLayoutCenterY);
        }
        if (mTabLayoutBorderDrawable != null) {
            arrayPos = ServiceUtils.getBorderPositions(mTabLayoutEffectWidth, mIndicatorHeight);
            mTabLayoutBorderDrawable.setBorderColors(arrayColor, arrayPos).setCornerRadius(mIndicatorRadius,
                            mIndicatorRadius).setBorderSize((int) mTabLayoutEffectWidth, mIndicatorHeight);
        }
    }

    /**
     * Only switching to non-collapsing changes anything: a larger indicator height, a bottom
     * padding that replaces the halo padding from initTab (reset to 0, or set overseas on ROM 16
     * and later), and a recompute.
     */
    protected void setCollapsingTabLayout(boolean isCollapsingTabLayout) {
        this.isCollapsingTabLayout = isCollapsingTabLayout;
        if (!this.isCollapsingTabLayout) {
            mIndicatorHeight = ColorUtils2.getDimensionPixelSize(mContext,
                    R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            if (CanvasUtils.isOverseas() && OsVersionUtils.isRom16OrLater(mContext)) {
                setPadding(0, 0, 0, ColorUtils2.dp2Px(ColorUtils2.getInteger(mContext,
                        R.integer.tab_main_title_start_over_padding_bottom)));
            } else {
                setPadding(0, 0, 0, 0);
            }
            setIndicatorHeight(ColorUtils2.getDimensionPixelSize(mContext,
                    R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0));
            computeParams();
        }
    }

    /**
     * Applies the same inset and cap as canvasIndicator, except that the cap applies only to type
     * 0; an inverted range is forced to 0.5 px wide. Example: start 50 and end 20 inset to 47 and
     * 23, then end becomes 47.5.
     */
    private float[] getLimitStartAndEndX(float startX, float endX) {
        float[] startAndEndX = new float[]{startX, endX};
        if (OsVersionUtils.isRom16OrLater(mContext)) {
            float computeWidth = startAndEndX[1] - startAndEndX[0];
            float discountWidth = computeWidth * INDICATION_WIDTH_PROPORTION_VALUE;
            startAndEndX[0] = startAndEndX[0] + discountWidth;
            startAndEndX[1] = startAndEndX[1] - discountWidth;
            if (animType == 0) {
                int indicatorMaxWidth = ColorUtils2.getDimensionPixelSize(mContext,
                        R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                if (startAndEndX[1] - startAndEndX[0] > indicatorMaxWidth) {
                    float difference = startAndEndX[1] - startAndEndX[0] - indicatorMaxWidth;
                    startAndEndX[0] += difference / 2f;
                    startAndEndX[1] = startAndEndX[0] + indicatorMaxWidth;
                }
            }
        }
        if (startAndEndX[1] < startAndEndX[0]) {
            startAndEndX[1] = startAndEndX[0] + 0.5f;
        }
        return startAndEndX;
    }

    /**
     * Both gradient stops take the indicator color, with the day or night alphas.
     */
    private void updateAmbientLightColor() {
        if (mTabLayoutAmbientDrawable == null) {
            return;
        }
        colors[0] = mLineColor;
        colors[1] = colors[0];
        mTabLayoutAmbientDrawable.setLightColors(vTabLayoutAmbientLightId, colors, alphas, positions);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes once the size is known, so the start-edge pivot, which needs a positive
        // width, is applied.
        super.onSizeChanged(w, h, oldw, oldh);
        computeParams();
    }

    /**
     * Chooses between two weight values, one for selected text and one for normal text.
     */
    private void setTextWeight(boolean bold) {
        if (bold) {
            TextStyleUtils.setFontWeight(mTextView, 70);
        } else {
            TextStyleUtils.setFontWeight(mTextView, 60);
        }
    }

    /**
     * Reads the theme, text sizes and indicator resources; it runs from the constructor, before
     * inflation, so it touches only the paint and this view.
     */
    private void initTab(Context context) {
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(context);
        mContext = ResMapManager.byRomVer(context);
        if (mIsGlobalTheme) {
            // Light effects are disabled under a global theme.
            isLightEffectEnable = false;
        }
        /**
         * 文本大小
         */
        mNormalSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        mSelectSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);


        mIndicatorRadius = ColorUtils2.getDimensionPixelSize(mContext, TabIndicatorResources.getIndicatorRadiusRes());
        maxShadowRadius = ColorUtils2.getDimensionPixelSize(mContext,TabIndicatorResources.getShadowRadiusRes());
        if (OsVersionUtils.isRom16OrLater(context)) {
            if (isCollapsingTabLayout) {
                // Bottom padding equal to the halo radius leaves room for the shadow below the
                // bar.
                setPadding(0, 0, 0, (int) maxShadowRadius);
            }
        } else {
            // Before ROM 16 the light effect is always off, so no halo runs.
            isLightEffectEnable = false;
        }
        mIndicatorHeight = ColorUtils2.getDimensionPixelSize(mContext, TabIndicatorResources.getIndicatorHeightRes());
        mLinePaint.setStrokeWidth(mIndicatorHeight);
        mLineColor = ContextCompat.getColor(mContext, R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        mLinePaint.setColor(mLineColor);
        mLineOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
    }

    @Override
    public void setAnimType(int animationType) {
        animType = animationType;
        // Type 0 keeps full-size effects; every other type scales the effect height and offsets by
        // 0.75. Example: a 40 px ambient height becomes 30 px.
        float initScale = 1;
        if (animType == 0) {
            initScale = 1;
        } else {
            initScale = 0.75f;
        }
        mTabLayoutEffectHeight = initScale * ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_ambient_light_height);
        effectTransitionX = initScale * ColorUtils2.getInteger(mContext, R.integer.tab_effect_transition_x);
        effectTransitionY = initScale * ColorUtils2.getInteger(mContext, R.integer.tab_effect_transition_y);
    }

    @Override
    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }
}
