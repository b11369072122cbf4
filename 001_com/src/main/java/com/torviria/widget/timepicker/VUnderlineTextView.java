/*
 * Draws a tab title: a vertical LinearLayout holding one TextView, with an underline painted below
 * the text that follows the selected state. setUnderlineVisibility drives everything. It sets
 * isSelected, then either jumps or animates curProgress, and computeParams turns that progress
 * into a blended text color and a redraw. dispatchDraw reads the progress to set the underline
 * length. When the halo is available and the light effect is on, a selection also runs paired
 * grow-then-shrink animators for shadow radius, shadow offset and height scale; these only store
 * values that the progress redraws pick up. onMeasure sizes the view to the text plus room for the
 * underline, within fixed bounds, and an accessibility delegate reports the state and offers a
 * click to select.
 */
package com.torviria.widget.timepicker;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.AppContextHolder;
import com.torviria.core.utils.CardModel;
import com.torviria.core.utils.DeviceStateUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ServiceUtils;
import com.torviria.core.utils.VStyleUtils;

/**
 * app timepicker 二级tab 标题textview
 */
public class VUnderlineTextView extends LinearLayout {
    /**
     * Tag used only by the debug log in isRunnableHaloAnim.
     */
    private static final String TAG = "VUnderlineTextView";
    /**
     * The only child view; set in initView, which all three constructors call.
     */
    private TextView mTextView;

    /**
     * Size bounds in pixels, set in initView from 26, 58, 50 and 100 dp; onMeasure clamps the
     * measured width and height between them.
     */
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;

    /**
     * Unselected and selected text colors; computeColor blends between them by curProgress and
     * mCurrentColor holds the result.
     */
    private int mNormalColor;
    private int mSelectColor;
    private int mCurrentColor;
    /**
     * Selection progress from 0 (unselected) to 1 (selected); it drives both the text color blend
     * and the underline length in dispatchDraw.
     */
    private float curProgress = 0;
    /**
     * Length factor for the underline when not selected; it stays 1 here, and that line is drawn
     * with alpha 0.
     */
    private float curScale = 1;
    /**
     * Length in milliseconds of the progress animation and total span of the halo sequence.
     */
    private int mDuration = 300;
    /**
     * Created lazily in setUnderlineVisibility and reused; each start resets its "progress"
     * values.
     */
    private ValueAnimator mSelectAnimator;
    private ValueAnimator mNormalAnimator;
    /**
     * Easing for the two progress animators.
     */
    public final Interpolator mInterpolator = CardModel.createInterpolator(0.36f, 0.3f, 0.1f, 1f);
    /**
     * True when the new style is enabled or the system version is 14.0 or higher; selects a 4 dp
     * rather than 6 dp underline.
     */
    private boolean isDomesticStyleGreaterThanRom14_0;
    /**
     * Paint for the plain underline; its stroke width tracks underLineHeight.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Underline thickness in pixels: stroke width of the plain line, base height of the halo
     * rectangle, and the unit onMeasure reserves below the text.
     */
    private float underLineHeight;
    /**
     * Whether the underline is shown; set by setUnderlineVisibility and read by dispatchDraw and
     * the accessibility delegate, separate from the View's own selected state.
     */
    private boolean isSelected = true;
    private Context mContext;
    /**
     * Easing for the halo; the end interpolator is used only by the two shadow end animators.
     */
    private final Interpolator mTabHaloStartInterpolator = CardModel.createInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    private final Interpolator mTabHaloEndInterpolator = CardModel.createInterpolator(0.25f, 0, 0.25f, 1.0f);

    /**
     * When false, setUnderlineVisibility jumps straight to the end state instead of animating.
     */
    private boolean enableSelectAni;

    /**
     * Read from the system only when the halo is supported, otherwise forced false in initView;
     * setLightEffectEnable can change it afterwards.
     */
    private boolean isLightEffectEnable;
    //最小阴影半径
    private final float minRadiusShadow = 0;
    //最大阴影半径
    private float maxRadiusShadow = 0;
    //当前阴影半径
    private float currentShadowRadius = 0;
    //当前下划线半径
    private float currentUnderLineRadius = 0;
    //选中下划线 shadow颜色
    private int tabSelectedUnderLineColor;
    //画笔
    private Paint shadowPaint;
    //最小阴影偏移Y
    private final float minRadiusShadowOffsetY = 0;
    //最大阴影偏移Y
    private float maxRadiusShadowOffsetY = 1;
    //当前阴影偏移Y
    private float currentShadowRadiusOffsetY = 0;
    //下划线动画 start开始动画
    private ValueAnimator shadowStartAnimator;
    //下划线动画 end开始动画
    private ValueAnimator shadowEndAnimator;
    //下划线动画 偏移start开始动画  -->  把光晕做成有点偏下的片子 即shadowOffsetY
    private ValueAnimator shadowOffsetYStartAnimator;
    //下划线动画 偏移end动画
    private ValueAnimator shadowOffsetYEndAnimator;
    //start和end动画的时长比例 0.28 和 0.72
    private final float DURATION_PROPORTION_VALUE = 0.28f;
    /**
     * onMeasure reserves three underline heights below the text, e.g. a 12 px underline adds 36
     * px.
     */
    private static final float UNDERLINE_HEIGHT_NEED_TO_SCALE_FACTOR = 3;
    //下划线高度和阴影半径 动画startAnimator初始值proportionValue 1.0f --> 终点值1.35 放大 ;endAnimator值1.35 --> 终点值1.0f  缩小
    private final float UNDERLINE_HEIGHT_PROPORTION_VALUE = 1.35f;
    private final float UNDERLINE_WIDTH_PROPORTION_VALUE = 0.1f;
    //下划线默认比例值
    private final float UNDERLINE_HEIGHT_DEFAULT_PROPORTION_VALUE = 1.0f;
    //下划线高度比例值,下划线高度和阴影曲率半径
    private float underLineHeightAndRadiusProportionValue = UNDERLINE_HEIGHT_DEFAULT_PROPORTION_VALUE;
    //下划线半径放大和缩小动画
    private ValueAnimator heightStartAnimator;
    private ValueAnimator heightEndAnimator;

    public VUnderlineTextView(Context context) {
        super(context);
        initView(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds, without starting, two pairs of halo animators: shadow radius 0 to maxRadiusShadow
     * and back, and shadow offset Y 0 to 1 and back. Earlier animators are cancelled first so no
     * stale one keeps writing to the shared fields. The caller delays each end animator by
     * startDuration so it begins as its start partner finishes.
     */
    private void animateUnderlineHalo(int startDuration, int endDuration) {

        if (null != shadowStartAnimator) {
            shadowStartAnimator.cancel();
        }
        if (null != shadowEndAnimator) {
            shadowEndAnimator.cancel();
        }
        if (null != shadowOffsetYStartAnimator) {
            shadowOffsetYStartAnimator.cancel();
        }
        if (null != shadowOffsetYEndAnimator) {
            shadowOffsetYEndAnimator.cancel();
        }
        shadowStartAnimator = ValueAnimator.ofFloat(minRadiusShadow, maxRadiusShadow);
        shadowStartAnimator.setInterpolator(mTabHaloStartInterpolator);
        shadowStartAnimator.setDuration(startDuration);
        shadowStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only stores the value; the redraw comes from the progress animator, whose
                // computeParams invalidates on every frame over the same mDuration span.
                currentShadowRadius = (float) animation.getAnimatedValue();
            }
        });

        shadowEndAnimator = ValueAnimator.ofFloat(maxRadiusShadow, minRadiusShadow);
        shadowEndAnimator.setInterpolator(mTabHaloEndInterpolator);
        shadowEndAnimator.setDuration(endDuration);
        shadowEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowRadius = (float) animation.getAnimatedValue();
            }
        });

        shadowOffsetYStartAnimator = ValueAnimator.ofFloat(minRadiusShadowOffsetY, maxRadiusShadowOffsetY);
        shadowOffsetYStartAnimator.setInterpolator(mTabHaloStartInterpolator);
        shadowOffsetYStartAnimator.setDuration(startDuration);
        shadowOffsetYStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowRadiusOffsetY = (float) animation.getAnimatedValue();
            }
        });

        shadowOffsetYEndAnimator = ValueAnimator.ofFloat(maxRadiusShadowOffsetY, minRadiusShadowOffsetY);
        shadowOffsetYEndAnimator.setInterpolator(mTabHaloEndInterpolator);
        shadowOffsetYEndAnimator.setDuration(endDuration);
        shadowOffsetYEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentShadowRadiusOffsetY = (float) animation.getAnimatedValue();
            }
        });
    }

    /**
     * 下划线高度放大和缩小动画
     */
    private void animateUnderlineHeight(int startDuration, int endDuration) {

        // Builds, without starting, a height scale pair 1.0 to 1.35 and back, after cancelling
        // earlier ones; the scale multiplies both the halo rectangle's height and its corner
        // radius, so the underline swells and then settles.
        if (null != heightStartAnimator) {
            heightStartAnimator.cancel();
        }

        if (null != heightEndAnimator) {
            heightEndAnimator.cancel();
        }

        heightStartAnimator = ValueAnimator.ofFloat(UNDERLINE_HEIGHT_DEFAULT_PROPORTION_VALUE, UNDERLINE_HEIGHT_PROPORTION_VALUE);
        heightStartAnimator.setDuration(startDuration);
        heightStartAnimator.setInterpolator(mTabHaloStartInterpolator);
        heightStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                underLineHeightAndRadiusProportionValue = (float) animation.getAnimatedValue();
            }
        });

        heightEndAnimator = ValueAnimator.ofFloat(UNDERLINE_HEIGHT_PROPORTION_VALUE, UNDERLINE_HEIGHT_DEFAULT_PROPORTION_VALUE);
        heightEndAnimator.setDuration(endDuration);
        // Both height animators use the start interpolator.
        heightEndAnimator.setInterpolator(mTabHaloStartInterpolator);
        heightEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                underLineHeightAndRadiusProportionValue = (float) animation.getAnimatedValue();
            }
        });
    }

    /**
     * 颜色渐变
     */
    private int computeColor(float fraction, int startValue, int endValue) {
        // Clamps fraction to [0, 1] so every channel stays between its two end values and fits in
        // 8 bits.
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        // Splits both colors into A, R, G and B bytes and moves each linearly with rounding; e.g.
        // fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives round(127.5) = 128 per color channel,
        // so 0xFF808080.
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        return (startA + Math.round(fraction * (endA - startA))) << 24 | (startR + Math.round(fraction * (endR - startR))) << 16 |
                (startG + Math.round(fraction * (endG - startG))) << 8 | (startB + Math.round(fraction * (endB - startB)));
    }

    /**
     * Only stores the flag, used at the next selection and draw; without halo support shadowPaint
     * is null and maxRadiusShadow is 0, so the plain line is still drawn.
     */
    public void setLightEffectEnable(boolean flag) {
        isLightEffectEnable = flag;
    }

    //依据progress计算文字颜色
    private void computeParams() {
        // Blends at curProgress, so 0 gives the normal color and 1 the select color; invalidate
        // makes dispatchDraw redraw the underline at the new length.
        mCurrentColor = computeColor(curProgress, mNormalColor, mSelectColor);
        mTextView.setTextColor(mCurrentColor);
        invalidate();
    }

    /**
     * Cancels each given animator that has started or is running; null entries and a null array
     * are skipped.
     */
    private void endAnimator(Animator... animators) {
        if (null == animators) {
            return;
        }
        for (Animator animator : animators) {
            if (null != animator && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    private void initView(Context context) {
        mContext = context;
        isDomesticStyleGreaterThanRom14_0 = AppContextHolder.isNewStyleEnabled()
                || (!AppContextHolder.isNewStyleEnabled() &&
                TimePickerUtils.getSystemVersion(context) >= 14.0F);
        // Vertical layout keeps the text at the top; the underline is painted into the space below
        // it rather than being a child view.
        setOrientation(LinearLayout.VERTICAL);
        minHeight = TimePickerUtils.dpToPx(context, 26);
        minWidth = TimePickerUtils.dpToPx(context, 58);
        maxHeight = TimePickerUtils.dpToPx(context, 50);
        maxWidth = TimePickerUtils.dpToPx(context, 100);

        mTextView = new TextView(context, null, R.attr.vTabSelectorStyle, R.style.Vigour_VTabSelector);
        // Both colors come from one color state list, queried without and with state_selected; 0
        // is the fallback when a state has no color.
        mNormalColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        mCurrentColor = mNormalColor;
        mSelectColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{android.R.attr.state_selected}, 0);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mTextView.setLayoutParams(lp);
        this.addView(mTextView);

        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);

        //默认下划线高度
        underLineHeight = TimePickerUtils.dpToPx(context, isDomesticStyleGreaterThanRom14_0 ? 4 : 6);
        mLinePaint.setStrokeWidth(underLineHeight);
        // Halo branch: a filled paint for the rounded rectangle and its shadow layer, the
        // light-effect setting, and the corner radius and maximum shadow radius from dimensions.
        // Without support, a zero shadow radius keeps isRunnableHaloAnim false and the null
        // shadowPaint keeps dispatchDraw on the plain line.
        if (OsVersionUtils.isHaloSupported(context)) {
            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);
            isLightEffectEnable = ServiceUtils.isLightEffectEnabled(getContext());
            //下划线半径默认
            currentUnderLineRadius = DeviceStateUtils.getDimension(context, R.dimen.torviria_vtimepicker_vtabselector_item_underline_radius_rom16_0);

            //最大阴影半径 默认
            maxRadiusShadow = DeviceStateUtils.getDimension(context, R.dimen.torviria_vtimepicker_vtabselector_item_underline_shadow_rom16_0);

        } else {
            isLightEffectEnable = false;
            currentUnderLineRadius = 0;
            maxRadiusShadow = 0;
        }
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // A shown underline is announced as selected (the state description needs API 30)
                // and loses its click action; otherwise a click action labelled with the select
                // string is offered.
                if (isSelected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(mContext.getResources().getString(R.string.torviria_timepicker_selected));
                    }
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    AccessibilityNodeInfo.AccessibilityAction selectSeekBar = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, DeviceStateUtils.getString(context, R.string.torviria_vtimepicker_select));
                    info.addAction(selectSeekBar);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                switch (action) {
                    // A click selects the host and any other action deselects it, before the
                    // default handling runs.
                    case AccessibilityNodeInfo.ACTION_CLICK -> host.setSelected(true);
                    default -> host.setSelected(false);
                }
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // Drops TYPE_VIEW_SELECTED events; every other event type goes to the default
                // handling.
                if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                    return;
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
        VStyleUtils.setComponentVersion(this, "6.0.0.9");
    }

    public TextView getTextView() {
        return mTextView;
    }


    /**
     * The halo runs only with a positive maximum shadow radius and the light effect on; the radius
     * is positive only if initView took the halo branch.
     */
    private boolean isRunnableHaloAnim() {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "isRunnableHaloAnim---- maxRadiusShadow:" + maxRadiusShadow +
                    " isLightEffectEnable:" + isLightEffectEnable);
        }
        return maxRadiusShadow > 0 && isLightEffectEnable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first, so the underline paints over the background and below the
        // text.
        super.dispatchDraw(canvas);
        int txtWidth = mTextView.getWidth();

        // The stroke is centred on its line, so moving down half the thickness puts the line's top
        // edge at the text's bottom.
        float startY = mTextView.getBottom() + underLineHeight / 2;
        // The line starts 10% into the text width and can span 80% of it; e.g. width 100 at
        // progress 0.5 runs from left+10 to left+50, and progress 1 ends at left+90.
        float startX = mTextView.getLeft() + txtWidth * 0.1f;
        //默认从左向右渐变
        float endX = startX + (isSelected ? curProgress : curScale) * txtWidth * 0.8f;

        // An unselected underline is drawn fully transparent, so its curScale length never shows.
        mLinePaint.setAlpha(isSelected ? 255 : 0);

        // Halo path: a filled rounded rectangle with a shadow layer whose radius and Y offset come
        // from the halo animators.
        if (isSelected && isLightEffectEnable && null != shadowPaint) {
            shadowPaint.setShadowLayer(currentShadowRadius, 0, currentShadowRadiusOffsetY, tabSelectedUnderLineColor);

            // The rectangle runs from startX to endX, with its top at the text's bottom and its
            // height scaled by the height animator, e.g. 12 px × 1.35 = 16.2 px at the peak.
            RectF rect = new RectF(startX,
                    mTextView.getBottom(),
                    startX + endX - startX,
                    mTextView.getBottom() + underLineHeight * underLineHeightAndRadiusProportionValue
            );

            //半径动画调用
            canvas.drawRoundRect(rect, currentUnderLineRadius * underLineHeightAndRadiusProportionValue, currentUnderLineRadius * underLineHeightAndRadiusProportionValue, shadowPaint);

            canvas.save();
            Path path = new Path();
            //Add a closed rounded-rectangle contour to the path
            path.addRoundRect(rect, currentUnderLineRadius * underLineHeightAndRadiusProportionValue, currentUnderLineRadius * underLineHeightAndRadiusProportionValue, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.restore();

        } else {
            // Plain path when unselected, when the light effect is off, or when there is no shadow
            // paint.
            canvas.drawLine(startX, startY, endX, startY, mLinePaint);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps the inner TextView selected while attached, which a MARQUEE ellipsize needs in
        // order to scroll; detaching clears it.
        mTextView.setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTextView.setSelected(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures children first; the text is then measured again against at most maxWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
        // The height spec follows the text's own layout param within the parent's spec.
        int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
        //限制text宽度
        int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        mTextView.measure(widthSpec, heightSpec);
        // Width is clamped to [minWidth, maxWidth]; e.g. limits of 174 and 300 px with a 120 px
        // text give 174.
        int width = Math.min(Math.max(mTextView.getMeasuredWidth(), minWidth), maxWidth);
        //由于包含下划线，高度变化了
        int height = Math.min(mTextView.getMeasuredHeight() + (int) (underLineHeight * UNDERLINE_HEIGHT_NEED_TO_SCALE_FACTOR), maxHeight);
        if (height < minHeight) {
            height = minHeight;
        }
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        this.setMeasuredDimension(widthSpec, heightSpec);
    }

    public void setTabBackground(Drawable drawable) {
        this.setBackground(drawable);
    }

    public void setText(String text) {
        if (null != mTextView) {
            mTextView.setText(text);
        }
    }

    /**
     * Sets the color directly; the next computeParams, from setTextColor(ColorStateList) or
     * setUnderlineVisibility, overwrites it with the blended color.
     */
    public void setTextColor(int color) {
        if (null != mTextView) {
            mTextView.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList color) {
        // Reads the normal and select colors from the list (a null list throws) and reapplies the
        // blend at the current progress, so the change shows without re-selecting.
        mNormalColor = color.getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        mCurrentColor = mNormalColor;
        mSelectColor = color.getColorForState(new int[]{android.R.attr.state_selected}, 0);
        computeParams();
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        if (null != mTextView) {
            mTextView.setEllipsize(where);
        }
    }

    @Override
    public void setGravity(int gravity) {
        if (null != mTextView) {
            // Gravity is applied to the text within its own bounds, not to this layout.
            mTextView.setGravity(gravity);
        }
    }

    public void setTextSize(int unit, float size) {
        if (null != mTextView) {
            mTextView.setTextSize(unit, size);
        }
    }

    public void setUnderlineColor(int color) {
        // One color serves the plain line, the halo fill and the halo's shadow layer.
        tabSelectedUnderLineColor = color;
        mLinePaint.setColor(color);
        if (null != shadowPaint) {
            shadowPaint.setColor(color);
        }
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        // Stroke and halo height change at the next draw; the space reserved below the text
        // changes only at the next measure pass.
        underLineHeight = height;
        mLinePaint.setStrokeWidth(underLineHeight);
        invalidate();
    }

    public void setUnderlineVisibility(int visibility) {
        // isSelected is set before any animation, so the next draw already uses the new alpha and
        // draw path while progress moves.
        isSelected = visibility == VISIBLE;
        // Without animation, both progress animators are stopped, progress jumps to 1 or 0, and
        // the color and redraw are applied at once; halo animators are not touched.
        if (!enableSelectAni) {
            endAnimator(mSelectAnimator, mNormalAnimator);
            curProgress = visibility == VISIBLE ? 1.0f : 0;
            computeParams();
            enableSelectAni = false;
            return;
        }
        if (visibility == VISIBLE) {
            // Created once and reused; its listener writes progress and repaints on every frame.
            if (null == mSelectAnimator) {
                mSelectAnimator = new ValueAnimator();
                mSelectAnimator.setInterpolator(mInterpolator);
                mSelectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        curProgress = (float) animation.getAnimatedValue("progress");
                        computeParams();
                    }
                });
            }
            // Stops an unselect in progress; the new run restarts from 0, not from the current
            // progress.
            if (null != mNormalAnimator && mNormalAnimator.isRunning()) {
                mNormalAnimator.cancel();
            }
            PropertyValuesHolder range1 = PropertyValuesHolder.ofFloat("progress", 0, 1.0f);
            mSelectAnimator.setValues(range1);
            mSelectAnimator.setDuration(mDuration);
            mSelectAnimator.start();

            //开始下划线放大和光晕动画
            if (isRunnableHaloAnim()) {
                // Splits mDuration 28/72: 300 ms gives 84 ms to grow and 216 ms to shrink, so the
                // sequence ends together with the progress animator.
                int startDuration = (int) (mDuration * DURATION_PROPORTION_VALUE);
                int endDuration = (int) mDuration - startDuration;
                animateUnderlineHalo(startDuration, endDuration);
                animateUnderlineHeight(startDuration, endDuration);

                // Each end animator waits startDuration, so it starts as its start partner ends;
                // started together, the three pairs stay in step.
                heightStartAnimator.start();
                heightEndAnimator.setStartDelay(startDuration);
                heightEndAnimator.start();

                shadowStartAnimator.start();
                shadowEndAnimator.setStartDelay(startDuration);
                shadowEndAnimator.start();

                shadowOffsetYStartAnimator.start();
                shadowOffsetYEndAnimator.setStartDelay(startDuration);
                shadowOffsetYEndAnimator.start();
            }
        } else {
            // Unselecting mirrors the selected branch, with progress running 1 to 0 and no halo.
            if (null == mNormalAnimator) {
                mNormalAnimator = new ValueAnimator();
                mNormalAnimator.setInterpolator(mInterpolator);
                mNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        curProgress = (float) animation.getAnimatedValue("progress");
                        computeParams();
                    }
                });
            }
            // Stops a select in progress.
            if (null != mSelectAnimator && mSelectAnimator.isRunning()) {
                mSelectAnimator.cancel();
            }
            PropertyValuesHolder range1 = PropertyValuesHolder.ofFloat("progress", 1, 0);
            mNormalAnimator.setValues(range1);
            mNormalAnimator.setDuration(mDuration);
            mNormalAnimator.start();
        }
    }

    public void enableSelectAni(boolean enable) {
        // Only stores the flag, which the next setUnderlineVisibility call reads.
        enableSelectAni = enable;
    }

    public boolean isLightEffectEnable() {
        return isLightEffectEnable;
    }
}
