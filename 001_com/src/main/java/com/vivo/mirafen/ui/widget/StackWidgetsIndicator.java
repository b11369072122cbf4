/*
 * Draws a row or column of dot indicators for a stack of pages, where only mCount dots fit in the
 * view but mRealCount dots exist, and animates the change of the selected dot. Callers set the
 * totals with setCount and move the selection with setSelection. During a drag they feed
 * onPageScrolled, which updates the selection, a two-element scroll border, a per-dot grow/shrink
 * map and interpolated colors and radii, then invalidates. When more dots exist than fit, the view
 * scrolls its own content along Y by dot steps, and onDraw clips to the scrolled window, drawing
 * dots at the border ends smaller. The fade and scale ValueAnimators write colors and radii into
 * fields that onDraw reads on each frame, so those fields are the state shared by the animators,
 * the scroll callbacks and drawing.
 */
package com.vivo.mirafen.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.core.graphics.ColorUtils;

import app.log.AppLog;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgets.R;

public class StackWidgetsIndicator extends View {
    /**
     * Cubic ease curve that initAttributeSet hands to the fade animator through
     * mInterpolator_alpha; the scale animator uses its own AccelerateDecelerateInterpolator
     * instead.
     */
    private static Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f);

    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * Per-dot size states stored by getCurrentScrollStateIndicator; subtracting an old map from a
     * new one gives +1 for a dot that grows, -1 for one that shrinks and 0 for no change, which is
     * what mAnimPosArray holds.
     */
    private static final int NORMAL = 1;
    private static final int TINY = 0;

    /**
     * ZOOM_OUT and ZOOM_IN serve as the scroll direction in onPageScrolled (target index at or
     * above the current one, or below it); KEEP_SIZE is 0 and is used both as "no size change" in
     * mAnimPosArray and as a zero floor in scroll arithmetic.
     */
    private static final int ZOOM_IN = -1;
    private static final int ZOOM_OUT = 1;
    private static final int KEEP_SIZE = 0;

    private static final String TAG = "StackWidgetsIndicator";
    public static final int COLOR_TYPE_WHITE = 0;
    public static final int COLOR_TYPE_BLACK = 1;
    private static final int DEFAULT_TYPE = COLOR_TYPE_BLACK;
    /**
     * Static and rewritten by updateTypeColor on every call, so each instance that updates its
     * colors overwrites the values seen by all others; the instance fields below copy from them.
     */
    private static int DEFAULT_SELECTED_COLOR = Color.TRANSPARENT;
    private static int DEFAULT_UNSELECTED_COLOR = Color.TRANSPARENT;
    /**
     * Bounds that setScaleFactor clamps to; the factor sets how small a dot gets in the scale
     * animation, e.g. 0.7 turns radius 8 into 5 after int truncation.
     */
    private static final float MAX_SCALE_FACTOR = 1.0f;
    private static final float MIN_SCALE_FACTOR = 0.3f;
    private static final float DEFAULT_SCALE_FACTOR = 0.7f;
    private static final int DEFAULT_STROKE_WIDTH = 0;
    private static final int DEFAULT_ANIMATION_TIME = 350;
    /**
     * Cap on visible dots when setCount or getIndicatorHeight is asked for the 4*1 layout; with
     * more pages than this the view scrolls.
     */
    private static final int MAX_INDICATOR_COUNT_IN_LAYOUT_TYPE_2_1_STACKS = 5;

    /**
     * Keys of the PropertyValuesHolders; the update listeners read values back by these same
     * names, so a holder and its reader must agree on the key.
     */
    private static final String PROPERTY_NAME_FADE_REVERSE = "FADE_REVERSE";
    private static final String PROPERTY_NAME_FADE = "FADE";
    private static final String PROPERTY_NAME_SCALE_REVERSE = "SCALE_REVERSE";
    private static final String PROPERTY_NAME_SCALE = "SCALE";
    private static final String PROPERTY_NAME_FADE_REVERSE_ALPHA = "FADE_REVERSE_ALPHA";
    private static final String PROPERTY_NAME_FADE_ALPHA = "FADE_ALPHA";

    private static final int TYPE_NONE = 0;
    private static final int TYPE_FADE = 1;
    private static final int TYPE_SCALE = 2;

    /**
     * Inclusive range accepted by setAnimationType.
     */
    private static final int TYPE_MIN = 0;
    private static final int TYPE_MAX = 3;

    /**
     * initAttributeSet overwrites this with the XML value, whose default there is 1 (vertical).
     */
    private int mOrientation = ORIENTATION_HORIZONTAL;
    private int mIndicatorSpacing;

    /**
     * Radius value of Indicator
     */
    private float mRadius;
    /**
     * Size of dots at or beyond the scroll border, set to 0.75 of mRadius whenever the radius is
     * set, e.g. 8 gives 6.
     */
    private float mTinyRadius;

    /**
     * Radius drawn by drawTypeScale for the newly selected dot; the scale animator moves it from
     * the shrunken size up to mRadius.
     */
    private float mScaleRadius;
    /**
     * Radius getRadius returns for dots marked +1 in mAnimPosArray; onPageScrolled moves it from
     * mTinyRadius toward mRadius as the drag progresses.
     */
    private float mScaleAnimRadius;

    /**
     * Radius drawn by drawTypeScale for the previously selected dot; the scale animator moves it
     * from mRadius down to the shrunken size.
     */
    private float mScaleReverseRadius;
    /**
     * Radius getRadius returns for dots marked -1 in mAnimPosArray; onPageScrolled moves it from
     * mRadius toward mTinyRadius as the drag progresses.
     */
    private float mReverseScaleAnimRadius;
    /**
     * Color resource ids; -1 means unset, and updateTypeColor applies the custom pair only when
     * both ids are set.
     */
    private int mCustomSelectedColor = -1;
    private int mCustomUnselectedColor = -1;

    /**
     * While true, onDraw takes the drag branch and colors the selected and target dots from the
     * intent colors written by onPageScrolled.
     */
    private boolean mIsMoving;
    private int mSelectedPosition = 0;
    /**
     * mSelectedPosition 默认值为 0
     * 这样，当不随应用接口设置选中的页面时，mLastSelectedPosition 默认值即选中第一个指示点
     */
    private int mLastSelectedPosition = 0;
    /**
     * mCount is how many dots fit in the measured view, while mRealCount is how many exist; when
     * mRealCount exceeds mCount the scrolling and tiny-dot logic applies, otherwise every dot is
     * drawn at mRadius.
     */
    private int mCount = 0;
    private int mRealCount = 0;

    /**
     * Two elements [first, last] giving the dot window currently shown; null until setScrollBorder
     * first runs, and every reader treats null as no border.
     */
    private int[] mScrollBorder;

    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    private float mScaleFactor = DEFAULT_SCALE_FACTOR;

    /**
     * One entry per dot: +1 grows, -1 shrinks, 0 keeps its size; read by getRadius and rebuilt by
     * initIndicatorArray, initScaleAnimPosition and the cycling branch of onPageScrolled.
     */
    private SparseIntArray mAnimPosArray = new SparseIntArray();

    /**
     * Alpha of the selected color minus alpha of the unselected color, computed in
     * updateColorParms; onPageScrolled scales it by the drag offset to cross-fade the two dots.
     */
    private float mGapAlpha = 0;
    private int mSelectedColor = DEFAULT_SELECTED_COLOR;
    private int mUnselectedColor = DEFAULT_UNSELECTED_COLOR;
    private int mFadeColor = DEFAULT_SELECTED_COLOR;
    private int mFadeReverseColor = DEFAULT_UNSELECTED_COLOR;
    private int mAnimationDuration = DEFAULT_ANIMATION_TIME;
    /**
     * Replaced by the XML attribute in initAttributeSet, and later by setAnimationType.
     */
    private int mAnimationType = TYPE_FADE;
    /**
     * Static, so one value is shared by every instance; each constructor resets it to
     * DEFAULT_INTERPOLATOR, and it only reaches a fade animator when that animator is first
     * created.
     */
    private static Interpolator mInterpolator_alpha = DEFAULT_INTERPOLATOR;

    private Paint mPaint = new Paint();
    /**
     * Stored by setOverlapWidth, which redraws when the value changes.
     */
    private float mOverlapWidth = 0f;
    private ValueAnimator mFadeValueAnimator = null;
    private ValueAnimator mScaleValueAnimator = null;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private float mCurrentX = 0;     //当前横坐标
    private float mLastX = 0;        //上一个横坐标
    private float mDiffX = 0;

    /**
     * Target page of the current drag, written by onPageScrolled; onDraw and drawTypeFadeMoving
     * use it to color the second animated dot.
     */
    private int mIntentPosition = mSelectedPosition;
    /**
     * Colors of the dot fading in and the dot fading out; written by onPageScrolled during a drag
     * or by the fade animator when mSelectionAnim is set, and read by the drawTypeFadeAnim and
     * drawTypeFadeMoving paths.
     */
    private int mIntentFadeAlphaColor = mFadeColor;
    private int mIntentFadeReverseAlphaColor = mFadeReverseColor;

    /**
     * Picks which end colors createFadeHolder animates toward; setSelection sets it to true before
     * starting an animation.
     */
    private boolean mAnimForSwitch = false;
    /**
     * True while a selection change animates with the FADE_ALPHA holders; the fade animator's end
     * listener clears it.
     */
    private boolean mSelectionAnim;
    /**
     * Dots are mirrored only when both flags hold: followRtl comes from XML and isRtl tracks the
     * current layout direction.
     */
    private boolean followRtl = false;
    private boolean isRtl = false;
    private int mColorType = COLOR_TYPE_WHITE;
    /**
     * When set, onDraw asks ReflectUtils2 to set the canvas night mode to 0 before drawing.
     */
    private boolean disableColorInverse = false;

    public StackWidgetsIndicator(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public StackWidgetsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributeSet(context, attrs);
    }

    /**
     * Colors the selected dot with mFadeColor and the previously selected dot with
     * mFadeReverseColor, both driven by the fade animator; any other dot gets mSelectedColor,
     * though onDraw calls this only for those two dots.
     */
    private void drawTypeFade(Canvas canvas, int count) {
        int color = mSelectedColor;
        if (count == mSelectedPosition) {
            color = mFadeColor;
        } else if (count == mLastSelectedPosition) {
            color = mFadeReverseColor;
        }
        drawTypeFadeFinish(canvas, count, color);
    }

    /**
     * Same pairing as drawTypeFade but with the intent colors, which the fade animator writes
     * while mSelectionAnim is set.
     */
    private void drawTypeFadeAnim(Canvas canvas, int count) {
        int color = mSelectedColor;
        if (count == mSelectedPosition) {
            color = mIntentFadeAlphaColor;
        } else if (count == mLastSelectedPosition) {
            color = mIntentFadeReverseAlphaColor;
        }
        drawTypeFadeFinish(canvas, count, color);
    }

    private void drawTypeFadeFinish(Canvas canvas, int count, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(getXPos(count), getYPos(count), getRadius(count), mPaint);
    }

    /**
     * During a drag the current selection fades out with mIntentFadeReverseAlphaColor and the
     * target page fades in with mIntentFadeAlphaColor; both come from onPageScrolled.
     */
    private void drawTypeFadeMoving(Canvas canvas, int count) {
        int color = mSelectedColor;
        if (count == mSelectedPosition) {
            color = mIntentFadeReverseAlphaColor;
        } else if (count == mIntentPosition) {
            color = mIntentFadeAlphaColor;
        }
        drawTypeFadeFinish(canvas, count, color);
    }

    /**
     * Draws a dot with the plain selected or unselected color at the size getRadius gives, so
     * border and grow/shrink sizes still apply.
     */
    private void drawTypeNone(Canvas canvas, int count) {
        int color = (count == mSelectedPosition) ? mSelectedColor : mUnselectedColor;
        mPaint.setColor(color);
        canvas.drawCircle(getXPos(count), getYPos(count), getRadius(count), mPaint);
    }

    /**
     * Draws the selected and last selected dots at the animated radii; any other dot uses mRadius
     * directly, so the tiny border sizes from getRadius are not applied here.
     */
    private void drawTypeScale(Canvas canvas, int count) {
        float radius = mRadius;
        int color = mSelectedColor;
        if (count == mSelectedPosition) {
            radius = mScaleRadius;
            color = mFadeColor;
        } else if (count == mLastSelectedPosition) {
            radius = mScaleReverseRadius;
            color = mFadeReverseColor;
        }
        mPaint.setColor(color);
        float xPos = getXPos(count);
        float yPos = getYPos(count);
        AppLog.d(TAG, "drawTypeScale : pos = " + count + " x = " + xPos + " y = " + yPos);
        canvas.drawCircle(xPos, yPos, radius, mPaint);
    }

    private void dumpIndicator(SparseIntArray indicatorArray, int start, int end) {
        AppLog.d(TAG, "start:"+start + "end:"+end + ", indicatorArray:" + indicatorArray.toString());
    }

    /**
     * Centre of a dot along the main axis: each dot adds one radius to reach its centre plus
     * radius and spacing to reach the next edge, giving mRadius + position * (2 * mRadius +
     * mIndicatorSpacing). With radius 4 and spacing 6, dot 0 is at 4 and dot 1 at 18. Stroke width
     * does not enter this sum.
     */
    private float getHorizontalPos(int position) {
        // Mirrors the index so the last dot is drawn first, e.g. with 5 dots index 1 maps to 3; an
        // index past the end is left as is.
        if (isFollowRtl()) {
            if (position <= mRealCount - 1) {
                position = mRealCount - 1 - position;
            }
        }

        float pos = 0.f;
        for (int i = 0; i < mRealCount; i++) {
            float distance = mRadius + mIndicatorSpacing;
            pos += (mRadius);
            if (position == i) {
                break;
            }
            pos += distance;
        }

        return pos;
    }

    /**
     * Position along whichever axis the dots are laid out on.
     */
    private float getPos(int position) {
        return (mOrientation == ORIENTATION_HORIZONTAL ? getXPos(position) :
                getYPos(position));
    }

    private float getVerticalPos() {
        return mRadius;
    }

    /**
     * In horizontal layout X runs along the dots; in vertical layout every dot shares the
     * cross-axis centre mRadius. Padding is added on top.
     */
    private float getXPos(int position) {
        return (mOrientation == ORIENTATION_HORIZONTAL ? getHorizontalPos(position) : getVerticalPos())
                + getPaddingLeft();
    }

    private float getYPos(int position) {
        return (mOrientation == ORIENTATION_HORIZONTAL ? getVerticalPos() : getHorizontalPos(position))
                + getPaddingTop();
    }

    /**
     * Reads the XML attributes, derives the radii and colors from them, and sets up padding and
     * direction; it ends with initParams so the fade colors and mGapAlpha match the colors just
     * chosen.
     */
    private void initAttributeSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StackWidgetsIndicator);
        mOrientation = typedArray.getInt(
                R.styleable.StackWidgetsIndicator_indicator_orientation, 1);

        mSelectedPosition = typedArray.getInt(R.styleable.StackWidgetsIndicator_indicator_select, 0);

        mCount = typedArray.getInt(R.styleable.StackWidgetsIndicator_indicator_count, 0);

        // Both counts read the same attribute, so a view built from XML starts with all dots
        // visible and no scrolling until setCount says otherwise.
        mRealCount = typedArray.getInt(R.styleable.StackWidgetsIndicator_indicator_count, 0);

        // The cast drops the fraction, e.g. 8.7 px becomes 8, so the radius is always a whole
        // pixel here.
        mRadius = (int)typedArray.getDimension(R.styleable.StackWidgetsIndicator_indicator_radius,
                context.getResources().getDimensionPixelSize(R.dimen.stack_widgets_indicator_radius));

        mTinyRadius = mRadius * 0.75f;
        mScaleAnimRadius = mTinyRadius;

        mReverseScaleAnimRadius = mRadius;

        mIndicatorSpacing = (int)typedArray.getDimension(
                R.styleable.StackWidgetsIndicator_indicator_spacing,
                context.getResources().getDimensionPixelSize(R.dimen.stack_widgets_indicator_spacing));
        followRtl = typedArray.getBoolean(R.styleable.StackWidgetsIndicator_follow_rtl, false);
        mStrokeWidth = (int)typedArray.getDimension(
                R.styleable.StackWidgetsIndicator_indicator_strokeWidth, DEFAULT_STROKE_WIDTH);

        mScaleFactor = typedArray.getFloat(
                R.styleable.StackWidgetsIndicator_indicator_scaleFactor, DEFAULT_SCALE_FACTOR);

        int paddingStart =
                (int)typedArray.getDimension(R.styleable.StackWidgetsIndicator_indicator_paddingStart, 0);
        int paddingEnd =
                (int)typedArray.getDimension(R.styleable.StackWidgetsIndicator_indicator_paddingEnd, 0);
        int paddingTop =
                (int)typedArray.getDimension(R.styleable.StackWidgetsIndicator_indicator_paddingTop, 0);
        int paddingBottom =
                (int)typedArray.getDimension(R.styleable.StackWidgetsIndicator_indicator_paddingBottom, 0);

        // The four paddings are applied relative to layout direction, so start and end swap sides
        // in RTL.
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);

        mScaleReverseRadius = mRadius;
        mScaleRadius = mRadius;
        mColorType = typedArray.getInt(R.styleable.StackWidgetsIndicator_indicator_selectedColorType, 0);
        mCustomSelectedColor =
                typedArray.getResourceId(R.styleable.StackWidgetsIndicator_custom_SelectedColor, -1);
        mCustomUnselectedColor =
                typedArray.getResourceId(R.styleable.StackWidgetsIndicator_custom_UnselectedColor, -1);
        // The type colors must be in place before initParams, which copies them into the fade
        // fields and computes mGapAlpha from them.
        updateTypeColor();
        ReflectUtils2.setNightMode(this, 0);

        mAnimationDuration = typedArray.getInt(
                R.styleable.StackWidgetsIndicator_indicator_animationDuration, DEFAULT_ANIMATION_TIME);

        mAnimationType = typedArray.getInt(
                R.styleable.StackWidgetsIndicator_indicator_animationType, TYPE_FADE);

        mInterpolator_alpha = DEFAULT_INTERPOLATOR;

        typedArray.recycle();
        initParams();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        setClickable(true);
        isRtl = isRtl(context);
    }

    /**
     * Chooses a dot's radius for the none and fade paths. With every dot visible all get mRadius;
     * otherwise a pending grow or shrink in mAnimPosArray wins, then the scroll border, then the
     * normal size.
     */
    private float getRadius(int position) {
        if (mRealCount <= mCount) {
            return mRadius;
        }

        // A positive entry means the dot is growing during the drag, so it takes the radius
        // onPageScrolled is interpolating upward.
        if (mAnimPosArray != null && mAnimPosArray.get(position) > 0) {
            return mScaleAnimRadius;
        }

        if (mAnimPosArray != null && mAnimPosArray.get(position) < 0) {
            return mReverseScaleAnimRadius;
        }

        // Dots from 1 to the first border index and from the last border index up to the one
        // before last are tiny; the first and last dots keep full size. With 8 dots and border [2,
        // 6], dots 1, 2 and 6 are tiny and 0, 3, 4, 5 and 7 are full.
        if (mScrollBorder != null) {
            if ((position > 0 && position <= mScrollBorder[0])
                    || (position < mRealCount - 1 && position >= mScrollBorder[1])) {
                return mTinyRadius;
            }
        }

        return mRadius;
    }

    /**
     * Creates the fade animator once, then on every call replaces its holders. When mSelectionAnim
     * is set they go straight from unselected to selected and back; otherwise they start from the
     * current intent colors.
     */
    private void initFadeAnimation() {
        if (mFadeValueAnimator == null) {
            mFadeValueAnimator = new ValueAnimator();
            mFadeValueAnimator.setDuration(mAnimationDuration);
            mFadeValueAnimator.setInterpolator(mInterpolator_alpha);
            mFadeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Failures reading an animated value, such as a name missing from the holders
                    // now set, whose null cannot be cast to int, are logged rather than thrown.
                    try {
                        if (mSelectionAnim) {
                            mIntentFadeAlphaColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_ALPHA);
                            mIntentFadeReverseAlphaColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_REVERSE_ALPHA);
                        } else {
                            mFadeColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE);
                            mFadeReverseColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_REVERSE);
                        }
                        invalidate();
                    } catch (Exception e) {
                        AppLog.e(TAG, " initFadeAnimation " + e);
                    }
                }
            });
            // Also reached when the animator is ended or cancelled early, so mSelectionAnim is
            // cleared by every stop.
            mFadeValueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSelectionAnim) {
                        mSelectionAnim = false;
                    }
                }
            });
        }
        // Holders are rebuilt on each call because their start colors come from the current field
        // values, which change between animations.
        if (mSelectionAnim) {
            PropertyValuesHolder fadeAlpha = createFadeAlphaHolder(false);
            PropertyValuesHolder fadeReverseAlpha = createFadeAlphaHolder(true);
            PropertyValuesHolder[] values = new PropertyValuesHolder[] {
                    fadeAlpha, fadeReverseAlpha
            };
            mFadeValueAnimator.setValues(values);
        } else {
            PropertyValuesHolder fade = createFadeHolder(false);
            PropertyValuesHolder fadeReverse = createFadeHolder(true);
            PropertyValuesHolder[] values = new PropertyValuesHolder[] {
                    fade, fadeReverse
            };
            mFadeValueAnimator.setValues(values);
        }
    }

    /**
     * Sets the spacing and the diameter from the same dimension, so the gap between dots equals
     * one dot's width. setIndicatorSpacing redraws; setRadius does not.
     */
    private void initIndicatorSize() {
        Resources res = getContext().getResources();
        float radius = res.getDimensionPixelSize(R.dimen.stack_widgets_indicator_4_7_size) / 2.f;
        int distance = res.getDimensionPixelSize(R.dimen.stack_widgets_indicator_4_7_size);
        setIndicatorSpacing(distance);
        setRadius(radius);
    }

    /**
     * Resets the fade colors and mGapAlpha from the current selected and unselected colors and
     * brings both scale radii back to full size.
     */
    private void initParams() {
        updateColorParms();
        mScaleReverseRadius = mRadius;
        mScaleRadius = mRadius;
    }

    /**
     * Fills mAnimPosArray with the size change of each dot between two windows, e.g. a dot TINY in
     * lastArray and NORMAL in nowArray gets +1.
     */
    private void initScaleAnimPosition( SparseIntArray lastArray, SparseIntArray nowArray) {
        int pageWidth = (int)getPerPageScrollWidth();
        for(int count =0; count<mRealCount; count++) {
            // When the view is scrolled to the first window (scrollY 0) or the last one
            // ((mRealCount - mCount) * page width), each entry is then forced back to 0, so no dot
            // animates its size there.
            mAnimPosArray.put(count, nowArray.get(count)- lastArray.get(count));

            // 滚动到首页或末页时，重置mAnimPosArray中的值
            if (getScrollY() == 0
                    || (getScrollY() == (mRealCount- mCount)* pageWidth)) {
                mAnimPosArray.put(count, 0);
            }
            AppLog.d(TAG, "count:"+ count + "" +
                    ",  lastArray: " + lastArray.get(count)+
                    ",  nowArray: " + nowArray.get(count) +
                    "mAnimPosArray:"+mAnimPosArray.get(count));
        }
    }

    /**
     * Creates the scale animator once with its four holders; the start and end colors and radii
     * are captured at that moment, and later calls only reuse it.
     */
    private void initScaleAnimation() {
        if (mScaleValueAnimator == null) {
            mScaleValueAnimator = new ValueAnimator();
            mScaleValueAnimator.setDuration(mAnimationDuration);
            mScaleValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            PropertyValuesHolder fade = createFadeHolder(false);
            PropertyValuesHolder fadeReverse = createFadeHolder(true);
            PropertyValuesHolder scale = createScaleHolder(false);
            PropertyValuesHolder scaleReverse = createScaleHolder(true);
            PropertyValuesHolder[] values = new PropertyValuesHolder[] {
                    fade, fadeReverse, scale,scaleReverse
            };
            mScaleValueAnimator.setValues(values);
            mScaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Colors are read as ints, radii as floats truncated to whole pixels, then the
                    // view redraws.
                    mFadeColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE);
                    mFadeReverseColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_REVERSE);
                    // the scale holders animate float values
                    mScaleRadius = (int) (float) animation.getAnimatedValue(PROPERTY_NAME_SCALE);
                    mScaleReverseRadius = (int) (float) animation.getAnimatedValue(PROPERTY_NAME_SCALE_REVERSE);
                    invalidate();
                }
            });
        }
    }

    /**
     * First window: border [0, mCount - 1].
     */
    private void initScrollBorder() {
        setScrollBorder(0, mCount - 1);
    }

    private boolean isFollowRtl() {
        return isRtl && followRtl;
    }

    /**
     * Returns false for a null context; otherwise reads the layout direction from the context's
     * current configuration.
     */
    public static boolean isRtl(Context context) {
        return context == null ? false : context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Clamps into [0, mRealCount - 1]; with mRealCount 0 the upper bound is -1, so any
     * non-negative position becomes -1.
     */
    private int limitPosition(int position) {
        if (position < 0) {
            position = 0;
        } else if (position > mRealCount - 1) {
            position = mRealCount - 1;
        }
        return position;
    }

    /**
     * Recomputes the border from the current scroll offset and, outside cycling, prepares the
     * grow/shrink map between the window being left and the one being entered. It does nothing
     * when every dot fits.
     */
    private void resetScrollBorder(int scrollDir, boolean isCycling, int scrollDistance) {
        if (mRealCount <= mCount) {
            return;
        }

        if (isCycling) {
            if (scrollDir > 0) {
                setScrollBorder(mRealCount - mCount, mRealCount - 1);
            } else {
                setScrollBorder(0, mCount - 1);
            }
        } else {
            int originScrollPage;
            int targetScrollPage;
            // 1 when scrollY sits part way into a page step, else 0. With step 14 and scrollY 21:
            // page 1, partial 1. Forward gives border [1, 5] with mCount 5, origin 1, target 2;
            // backward gives [2, 6], origin 2, target 1.
            int scrollY = (getScrollY() % scrollDistance) > 0 ? 1 : KEEP_SIZE;
            if (scrollDir > 0) {
                int start = Math.max(getScrollY() / scrollDistance, KEEP_SIZE);
                int end = Math.min(getScrollY() / scrollDistance + (mCount - 1), mRealCount);
                setScrollBorder(start, end);
                originScrollPage = getScrollY() / scrollDistance;
                targetScrollPage = getScrollY() / scrollDistance + scrollY;
            } else {
                int start = Math.max(getScrollY() / scrollDistance + scrollY, KEEP_SIZE);
                int end = Math.min(getScrollY() / scrollDistance + (mCount - 1) + scrollY, mRealCount);
                setScrollBorder(start, end);
                originScrollPage = getScrollY() / scrollDistance + scrollY;
                targetScrollPage = getScrollY() / scrollDistance;
            }

            AppLog.d(TAG, "originScrollPage:" + originScrollPage +
                    " ,targetScrollPage:" + targetScrollPage);

            // Size maps of both windows, whose difference initScaleAnimPosition turns into per-dot
            // grow or shrink marks.
            SparseIntArray lastArray = getCurrentScrollStateIndicator(originScrollPage,
                    originScrollPage + mCount - 1);
            SparseIntArray nowArray = getCurrentScrollStateIndicator(targetScrollPage,
                    targetScrollPage + mCount - 1);
            initScaleAnimPosition(lastArray, nowArray);
        }
    }

    /**
     * Acts only when disableColorInverse is set, passing 0 for the canvas night mode.
     */
    private void setCanvasNightMode(Canvas canvas) {
        if (disableColorInverse) {
            ReflectUtils2.setCanvasNightMode(canvas, 0);
        }
    }

    private void startAnimation() {
        switch (mAnimationType) {
            case TYPE_SCALE:
                startScaleAnimation();
                break;
            case TYPE_FADE:
                startFadeAnimation();
                break;
            case TYPE_NONE:
                startNoneAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * mSelectionAnim is saved first because ending a running animator fires onAnimationEnd, which
     * clears the flag.
     */
    private void startFadeAnimation() {
        boolean selectionAnim = mSelectionAnim;
        initFadeAnimation();
        if (mFadeValueAnimator != null) {
            // After the early end() the saved flag is put back so the restarted animation still
            // takes the selection path.
            if (mFadeValueAnimator.isRunning()) {
                mFadeValueAnimator.end();
                mSelectionAnim = selectionAnim;
            }
            mFadeValueAnimator.start();
        }
    }

    private void startNoneAnimation() {
        invalidate();
    }

    private void startScaleAnimation() {
        initScaleAnimation();
        if (mScaleValueAnimator != null) {
            mScaleValueAnimator.start();
        }
    }

    /**
     * Calls end(), which jumps the animator to its final values, unlike cancelAnimator, which
     * leaves them where they stand.
     */
    private void stopAnimation() {
        switch (mAnimationType) {
            case TYPE_SCALE:
                stopScaleAnimation();
                break;
            case TYPE_FADE:
                stopFadeAnimation();
                break;
            case TYPE_NONE:
                stopNoneAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the running fade and scale animations where they stand, so neither can still
     * change the indicator once the caller has set its alpha.
     */
    public void cancelAnimator() {
        // Android's cancel() also fires onAnimationEnd, so the fade end listener still clears
        // mSelectionAnim.
        if (mFadeValueAnimator != null) {
            mFadeValueAnimator.cancel();
        }
        if (mScaleValueAnimator != null) {
            mScaleValueAnimator.cancel();
        }
    }

    private void stopFadeAnimation() {
        if (mFadeValueAnimator != null) {
            mFadeValueAnimator.end();
        }
    }

    private void stopNoneAnimation() {
    }

    private void stopScaleAnimation() {
        if (mScaleValueAnimator != null) {
            mScaleValueAnimator.end();
        }
    }

    /**
     * Brings the fade and intent colors back to the resting pair and recomputes the alpha gap.
     */
    private void updateColorParms() {
        mFadeColor = mSelectedColor;
        mFadeReverseColor = mUnselectedColor;
        mIntentFadeAlphaColor = mFadeColor;
        mIntentFadeReverseAlphaColor = mFadeReverseColor;

        // E.g. selected alpha 255 and unselected alpha 77 give 178; a negative value means the
        // unselected color is more opaque.
        mGapAlpha = Color.alpha(mSelectedColor) - Color.alpha(mUnselectedColor);
    }

    /**
     * 检查进度是否合法
     * 
     * @param progress
     *            进度
     * @return 检查后的进度
     */
    public float checkProgress(float progress) {
        // Clamps to [0, 1] and snaps values within 0.01 of an end onto it, e.g. 0.995 becomes 1.0.
        // onPageScrolled relies on this, since it tests for exactly 1.0 to finish a cycling
        // scroll.
        if (progress < 0.0f) {
            return 0.0f;
        } else if (progress > 1.0f) {
            return 1.0f;
        } else {
            if (Math.abs(progress - 0.0f) < 0.01) {
                return 0.0f;
            } else if (Math.abs(progress - 1.0f) < 0.01) {
                return 1.0f;
            }
        }

        return progress;
    }

    /**
     * 选中位置超出滚动边界时，滚动到最后一页
     * */
    public void checkScrollBorder() {
        if (mScrollBorder == null) {
            return;
        }
        if (mSelectedPosition <= mScrollBorder[1]) {
            return;
        }
        // Runs only when the selection is past the last border index and past the first window,
        // e.g. 8 dots, 5 visible, selection 6: the border becomes [3, 7] and the view scrolls 3
        // page steps.
        if (mSelectedPosition > (mCount - 1)) {
            //向右滑动到最后一页
            setScrollBorder((mRealCount - mCount), mRealCount - 1);
            AppLog.d(TAG, "checkScrollBorder: scroll to :" + (mRealCount - mCount));
            scrollTo(0, (mRealCount - mCount) * (int)(getPerPageScrollWidth()));
            invalidate();
        }
    }

    /**
     * 克隆另一个indicator
     * @param indicator
     */
    public void clone(StackWidgetsIndicator indicator) {
        // Copies size, count, selection, animation and scroll state from another indicator;
        // colors, spacing, stroke width and orientation are left as this view's own.
        mRadius = indicator.mRadius;
        mTinyRadius = indicator.mTinyRadius;

        mScaleRadius = indicator.mScaleRadius;
        mScaleAnimRadius = indicator.mScaleAnimRadius;
        mScaleReverseRadius = indicator.mScaleReverseRadius;
        mReverseScaleAnimRadius = indicator.mReverseScaleAnimRadius;

        mIsMoving = indicator.mIsMoving;
        mCount = indicator.mCount;

        mRealCount = indicator.mRealCount;
        mSelectedPosition = indicator.mSelectedPosition;
        mLastSelectedPosition = indicator.mLastSelectedPosition;
        mIntentPosition = indicator.mIntentPosition;
        mSelectionAnim = indicator.mSelectionAnim;
        mAnimationType = indicator.mAnimationType;
        // Copies by index used as key, which matches arrays keyed 0..size-1 such as those filled
        // by initIndicatorArray.
        if (indicator.mAnimPosArray != null) {
            mAnimPosArray = new SparseIntArray(indicator.mAnimPosArray.size());
            for (int index = 0; index < indicator.mAnimPosArray.size(); ++index) {
                mAnimPosArray.put(index, indicator.mAnimPosArray.get(index));
            }
        }

        // A fresh array is made so the two views do not share one border.
        if (indicator.mScrollBorder != null) {
            mScrollBorder = new int[]{indicator.mScrollBorder[0], indicator.mScrollBorder[1]};
        }

        // 同步滑动坐标
        scrollTo(indicator.getScrollX(), indicator.getScrollY());
    }

    /**
     * Straight cross-fade holders for a selection animation: the forward one runs from unselected
     * to selected, the reverse one from selected to unselected, blended per ARGB channel by
     * ArgbEvaluator.
     */
    PropertyValuesHolder createFadeAlphaHolder(boolean isReverse) {
        int start;
        int end;
        String name;
        if (isReverse) {
            start = mSelectedColor;
            end = mUnselectedColor;
            name = PROPERTY_NAME_FADE_REVERSE_ALPHA;
        } else {
            start = mUnselectedColor;
            end = mSelectedColor;
            name = PROPERTY_NAME_FADE_ALPHA;
        }
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(name, start, end);
        valuesHolder.setEvaluator(new ArgbEvaluator());
        return valuesHolder;
    }

    /**
     * Holders that start from the current intent colors, so a new animation continues from where a
     * drag or earlier animation left the dots.
     */
    PropertyValuesHolder createFadeHolder(boolean isReverse) {
        int start;
        int end;
        String name;
        if (isReverse) {
            name = PROPERTY_NAME_FADE_REVERSE;
            // With mAnimForSwitch set, the fading-in dot ends at mSelectedColor and the fading-out
            // dot at mUnselectedColor; when it is false the two ends are swapped.
            if (!mAnimForSwitch) {
                start = mIntentFadeReverseAlphaColor;
                end = mSelectedColor;
            } else {
                start = mIntentFadeReverseAlphaColor;
                end = mUnselectedColor;
            }
        } else {
            name = PROPERTY_NAME_FADE;
            if (!mAnimForSwitch) {
                start = mIntentFadeAlphaColor;
                end = mUnselectedColor;
            } else {
                start = mIntentFadeAlphaColor;
                end = mSelectedColor;
            }
        }
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(name, start, end);
        valuesHolder.setEvaluator(new ArgbEvaluator());
        return valuesHolder;
    }

    /**
     * Forward runs from the shrunken size up to mRadius and reverse from mRadius down. With radius
     * 8 and factor 0.7 the shrunken size is (int) 5.6 = 5, so 5 to 8 and 8 to 5.
     */
    protected PropertyValuesHolder createScaleHolder(boolean isReverse) {
        float pos;
        float neg;
        String name;
        if (isReverse) {
            pos = mRadius;
            neg = (int)(mRadius * mScaleFactor);
            name = PROPERTY_NAME_SCALE_REVERSE;
        } else {
            pos = (int)(mRadius * mScaleFactor);
            neg = mRadius;
            name = PROPERTY_NAME_SCALE;
        }
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(name, pos, neg);
        valuesHolder.setEvaluator(new FloatEvaluator());
        return valuesHolder;
    }

    /**
     * Computed fresh from mRadius rather than read from mTinyRadius.
     */
    public float getActualTinyRadius() {
        return mRadius * 0.75f;
    }

    public long getAnimationDuration() {
        return mAnimationDuration;
    }

    public int getAnimationType() {
        return mAnimationType;
    }

    public int getColorType() {
        return mColorType;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Builds a size map for the window [start, end]. When every dot fits, all entries are NORMAL.
     */
    public SparseIntArray getCurrentScrollStateIndicator(int start, int end) {
        // 初始化当前的卡片的缩放大小数组
        SparseIntArray indicatorArray = new SparseIntArray();
        if(mRealCount <= mCount) {
            //  卡片数量不超过显示数量时，所有点均为正常大小
            for (int i = 0; i < mRealCount; i++) {
                indicatorArray.append(i,NORMAL);
            }
        }else {
            // All dots start TINY; those strictly inside the window become NORMAL, and an end of
            // the window that touches the first or last dot makes that dot NORMAL too. With 8
            // dots: [1, 5] gives 2, 3 and 4 NORMAL; [0, 4] gives 0 to 3.
            for (int i = 0; i < mRealCount; i++) {
                indicatorArray.append(i,TINY);
            }

            //  start 与 end 之间的点以及首尾点为正常大小
            for (int i = start + 1; i < end; i++) {
                indicatorArray.put(i, NORMAL);
            }
            if(start == 0) {
                indicatorArray.put(0, NORMAL);
            }
            if (end == (mRealCount - 1)) {
                indicatorArray.put(mRealCount - 1, NORMAL);
            }
            dumpIndicator(indicatorArray,start, end);
        }
        return indicatorArray;

    }

    public int getIndicatorActualHeight(int count) {
        return getIndicatorHeight(count, false);
    }

    /**
     * Length along the dots, in the same form as onMeasure: count diameters plus count strokes
     * plus count - 1 gaps plus padding. With radius 4, stroke 0, spacing 6 and count 5 that is 40
     * + 0 + 24 = 64. A count of 0 or less logs and returns 0.
     */
    public int getIndicatorHeight(int count, boolean isForFourAndOne) {
        if (count <= 0) {
            AppLog.e(TAG, "getIndicatorHeight:invalid count: " + count);
            return 0;
        }
        // In the 4*1 layout only the capped number of dots takes space.
        if (isForFourAndOne) {
            count = count > MAX_INDICATOR_COUNT_IN_LAYOUT_TYPE_2_1_STACKS ?
                    MAX_INDICATOR_COUNT_IN_LAYOUT_TYPE_2_1_STACKS : count;
        }

        return ((int)(2.0f * mRadius) * count + mStrokeWidth * count +
                mIndicatorSpacing * (count - 1)) +
                (mOrientation == 0 ?
                        getPaddingStart() + getPaddingEnd() :
                        getPaddingTop() + getPaddingBottom());
    }

    /**
     * 获取间距
     * 
     * @return 间距
     */
    public float getIndicatorSpacing() {
        return mIndicatorSpacing;
    }

    /**
     * One scroll step: a diameter plus one gap plus the stroke width, e.g. radius 4, spacing 6,
     * stroke 0 gives 14.
     */
    public float getPerPageScrollWidth() {
        return 2 * mRadius + mIndicatorSpacing + mStrokeWidth;
    }

    /**
     * 获取半径
     * 
     * @return 半径
     */
    public float getRadius() {
        return mRadius;
    }

    /**
     * Logs on every call, including each loop pass in onDraw.
     */
    public int getRealCount() {
        AppLog.d(TAG, "getRealCount: " + mRealCount);
        return mRealCount;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    /**
     * Returns the live array, so changes made by the caller move the border.
     */
    public int[] getScrollBorder() {
        return mScrollBorder;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public float getTinyRadius() {
        return mTinyRadius;
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    /**
     * Replaces the map with one 0 entry per existing dot, clearing any pending grow or shrink.
     */
    public void initIndicatorArray() {
        mAnimPosArray = new SparseIntArray();
        for (int i = 0; i < mRealCount; i++) {
            mAnimPosArray.append(i, KEEP_SIZE);
        }
    }

    /**
     * The update is posted so it runs after the configuration change is applied; each case
     * invalidates only if colors or direction actually changed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        post(new Runnable() {
            @Override
            public void run() {
                boolean themeChange = updateTypeColor();
                if (themeChange) {
                    invalidate();
                }
                boolean newIsRtl = isRtl(getContext());
                if (isRtl != newIsRtl) {
                    AppLog.d(TAG, "onConfigurationChanged isRtl : " + isRtl + " to " + newIsRtl);
                    isRtl = newIsRtl;
                    invalidate();
                }
            }
        });
    }

    /**
     * Draws each dot by state: during a drag only the selected and target dots can differ,
     * otherwise the selected and last selected dots follow the animation type and the rest are
     * plain.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setCanvasNightMode(canvas);
        canvas.save();
        // The clip follows the scroll offset so only dots inside the current window, shifted by
        // the top padding, appear.
        canvas.clipRect(getScrollX(),getScrollY()+getPaddingTop(),getScrollX() + getRight()-getLeft(),
                getScrollY() +getBottom()- getTop()+getPaddingTop());

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);

        for (int i = 0; i < getRealCount(); i++) {
            // draw the indicator
            if (mIsMoving) {
                // During a drag, dots other than the selected and target ones are plain, and the
                // pair is cross-faded only in fade mode.
                if (i != mSelectedPosition && i != mIntentPosition) {
                    drawTypeNone(canvas, i);
                    continue;
                } else {
                    if (mAnimationType != TYPE_FADE) {
                        drawTypeNone(canvas, i);
                        continue;
                    } else {
                        drawTypeFadeMoving(canvas, i);
                        continue;
                    }
                }
            }

            // Outside a drag, the selected and last selected dots take the animation type's
            // drawing; in fade mode mSelectionAnim picks the intent colors over the fade colors.
            if (i == mSelectedPosition || i == mLastSelectedPosition) {
                switch (mAnimationType) {
                    case TYPE_SCALE:
                        drawTypeScale(canvas, i);
                        break;
                    case TYPE_FADE:
                        if (mSelectionAnim) {
                            drawTypeFadeAnim(canvas, i);
                        } else {
                            drawTypeFade(canvas, i);
                        }
                        break;
                    case TYPE_NONE:
                        drawTypeNone(canvas, i);
                        break;
                    default:
                        break;
                }
            } else {
                drawTypeNone(canvas, i);
            }
        }
        canvas.restore();
    }

    /**
     * Sizes the view for the visible dots only, not all of them, swapping width and height in
     * vertical layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // draw the whole view width
        int measuredWidth = 0;
        // draw the whole view height
        int measuredHeight = 0;

        int realWidth = 0;
        int realHeight = 0;
        int paddingWidth = getPaddingStart() + getPaddingEnd();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // With radius 4, stroke 0, spacing 6 and 5 visible dots: length 64 and thickness 8, plus
        // padding. With no dots only padding remains.
        if (mCount > 0) {
            realWidth = (int)(2.0f * mRadius) * mCount + this.mStrokeWidth * mCount + mIndicatorSpacing * (mCount - 1);
            realHeight = (int)(2.0f * mRadius);
        }
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            measuredWidth = realWidth + paddingWidth;
            measuredHeight = realHeight + paddingHeight;
        } else {
            measuredWidth = realHeight + paddingWidth;
            measuredHeight = realWidth + paddingHeight;
        }

        int finalWidth;
        int finalHeight;
        // EXACTLY takes the parent's size, AT_MOST the smaller of the two, and UNSPECIFIED the
        // computed size; the height is chosen the same way.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                finalWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                finalWidth = Math.min(measuredWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                finalWidth = measuredWidth;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                finalHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                finalHeight = Math.min(measuredHeight, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                finalHeight = measuredHeight;
                break;
        }

        AppLog.e(TAG, "onMeasure : finalWidth= " + finalWidth+" finalHeight = "+finalHeight);
        setMeasuredDimension(Math.max(finalWidth, 0), Math.max(finalHeight, 0));
    }

    /**
     * 滑动界面，更新偏移值，界面刷新
     *
     * @param position
     *            当前页面
     * @param intentPosition
     *            目标页面
     * @param positionOffset
     *            当前页面偏移的百分比
     */
    public void onPageScrolled(int position, int intentPosition, float positionOffset) {
        // Moves the selection to the current page first, without the selection-animation flag.
        setSelection(position);

        // The offset is reversed only when clamping made the stored selection differ from the
        // position passed in.
        float localOffset = positionOffset;
        if (mSelectedPosition != position) {
            localOffset = 1.0f - positionOffset;
        }

        // ZOOM_OUT when the target index is at or above the current one, otherwise ZOOM_IN.
        int direction = (intentPosition - position >= 0) ? ZOOM_OUT : ZOOM_IN;
        // the distance when scrolling one page
        int scrollDistance = (int)getPerPageScrollWidth();

        // Snapped so an offset of 0.995 counts as finished; localOffset above still uses the raw
        // value.
        positionOffset = checkProgress(positionOffset);
        // intentPosition 非相邻，判定为发生循环
        if (mRealCount > mCount) {
            // A jump of more than one index means the pages wrapped around, e.g. from the last to
            // the first; the size map is cleared and set only for the wrap. An ordinary step
            // instead recomputes the border and map through resetScrollBorder and may scroll by a
            // fraction of a step.
            if (Math.abs(intentPosition - position) > 1) {
                initIndicatorArray();

                // On an upward wrap, a finished drag jumps to the last window; mid-drag the first
                // dot shrinks and dot mCount - 1 grows.
                if (direction > 0) {
                    // 向上循环
                    if (positionOffset == 1.0) {
                        // 循环滚动结束时，将边界设置为最后一页
                        // 并将scrollY 设置为步长 *（mRealCount - mCount）
                        AppLog.d(TAG, "onPageScrolled cycling up" +
                                " :mRealCount = " + mRealCount +
                                " mCount = " + mCount +
                                " scrollY =  " + scrollDistance * (mRealCount - mCount));
                        // Scrolls to the last window, e.g. step 14, 8 dots, 5 visible: 14 * 3 =
                        // 42.
                        setScrollBorder(mRealCount - mCount, mRealCount - 1);
                        scrollTo(0, scrollDistance * (mRealCount- mCount));
                    } else {
                        // 设置首尾点的缩放动画
                        mAnimPosArray.put(0, -1);
                        mAnimPosArray.put(mCount - 1, 1);
                    }
                } else {
                    // On a downward wrap, a finished drag jumps back to the first window; mid-drag
                    // dot mRealCount - mCount grows and the last dot shrinks.
                    if (positionOffset == 1.0) {
                        setScrollBorder(0, mCount - 1);
                        AppLog.d(TAG, "onPageScrolled cycling down : mCount = " + mCount);
                        scrollTo(0, 0);
                    } else {
                        mAnimPosArray.put(mRealCount - mCount, 1);
                        mAnimPosArray.put(mRealCount - 1, -1);
                    }
                }

            } else {
                // 非循环滑动时，重新设置滚动边界
                resetScrollBorder(direction, false, scrollDistance);
                // 左右滑动，更新滑动坐标
                if(mScrollBorder!=null && (direction > 0) && (intentPosition >= mScrollBorder[1]
                        && intentPosition < (mRealCount- 1))){
                    // Forward drag into the border end: scroll to the current whole step plus the
                    // offset's share, e.g. step 14, scrollY 21, offset 0.5 gives 14 + 7 = 21. Not
                    // done when the target is the last dot.
                    int scrollY = (getScrollY() / scrollDistance) * scrollDistance
                            + direction * (int)(scrollDistance * positionOffset);
                    AppLog.d(TAG, "onPageScrolled down : scrollY =  " + scrollY);
                    scrollTo(0, scrollY);
                }
                if(mScrollBorder!=null && (direction < 0) && (intentPosition <= mScrollBorder[0]
                        && intentPosition > 0)){
                    // Backward drag into the border start: from the next whole step down by the
                    // offset's share, e.g. scrollY 21 and offset 0.5 give 28 - 7 = 21. Not done
                    // when the target is the first dot.
                    int scrollZ = (getScrollY() % scrollDistance > 0) ? 1 : KEEP_SIZE;
                    int scrollY = (getScrollY() / scrollDistance + scrollZ) * scrollDistance
                            + direction * (int)(scrollDistance * positionOffset);
                    AppLog.d(TAG, "onPageScrolled up : scrollY =  " + scrollY);
                    scrollTo(0, scrollY);
                }
            }

            // Growing and shrinking radii cross over as the drag goes on, e.g. radius 8, tiny 6,
            // offset 0.5 gives 7 for both, truncated to whole pixels.
            mScaleAnimRadius = (int)(mTinyRadius + (mRadius- mTinyRadius) * positionOffset);
            mReverseScaleAnimRadius = (int)(mRadius+ (mTinyRadius - mRadius) * positionOffset);
        }

        // The share of the alpha gap covered so far, e.g. gap 178 at offset 0.5 gives 89.
        int gap = (int)(Math.abs(mGapAlpha) * localOffset);
        mIntentPosition = intentPosition;
        // Both dots keep the selected color's RGB and only alpha moves: with alphas 255 and 77 and
        // gap 89, the outgoing dot falls to 166 and the incoming one rises to 166.
        if (mGapAlpha > 0) {
            mIntentFadeReverseAlphaColor = ColorUtils.setAlphaComponent(
                    mSelectedColor, Color.alpha(mSelectedColor)- gap);
            mIntentFadeAlphaColor = ColorUtils.setAlphaComponent(
                    mSelectedColor, Color.alpha(mUnselectedColor)+ gap);
        } else {
            mIntentFadeReverseAlphaColor = ColorUtils.setAlphaComponent(
                    mSelectedColor, Color.alpha(mSelectedColor)+ gap);
            mIntentFadeAlphaColor = ColorUtils.setAlphaComponent(
                    mSelectedColor, Color.alpha(mUnselectedColor)- gap);
        }
        invalidate();
    }

    /**
     * Picks a window around the selection without scrolling it; when every dot fits and the view
     * is scrolled, it resets to the first window and scrolls back to 0.
     */
    public void resetStackWidgetsIndicatorScrollBorder() {
        AppLog.d(TAG, "mRealCount = " + mRealCount + ", mCount = " + mCount + ", scrollY = " + getScrollY());
        if (mRealCount <= mCount) {
            if (getScrollY() != 0) {
                setScrollBorder(KEEP_SIZE, (mCount - 1));
                scrollAdaptScrollBorder();
            }
            return;
        }

        int start;
        // With 8 dots and 5 visible: selection 2 gives start 0, selection 3 gives start 2 (border
        // [2, 6]), selection 4 or more gives start 3.
        if (mSelectedPosition < mCount - 1) {
            start = 0;
        } else if (mSelectedPosition >= mRealCount - (mCount- 1)) {
            start = (mRealCount - mCount);
        } else {
            start = mSelectedPosition - 1;
        }
        int end = start + mCount - 1;
        setScrollBorder(start, end);
        AppLog.d(TAG, "resetStackWidgetsIndicatorScrollBorder start:"+start+",end:"+end);
    }

    //滚动适应点指示器宽度
    public void scrollAdaptScrollBorder(){
        // Scrolls so the border start sits at the top, one page step per index.
        if (mScrollBorder != null && mScrollBorder.length > 1) {
            scrollTo(0, (int) (mScrollBorder[0] * getPerPageScrollWidth()));
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Logs only when the view becomes fully transparent.
        super.setAlpha(alpha);
        if (alpha == 0.f) {
            AppLog.d(TAG, "setAlpha: " + alpha);
        }
    }

    /**
     * 设置动画执行时间
     * 
     * @param duration
     *            执行时间
     */
    public void setAnimationDuration(int duration) {
        // The fade and scale animators read the duration only when they are first created, so a
        // change reaches only animators built afterwards.
        mAnimationDuration = duration;
    }

    public void setAnimationType(int animationType) {
        // Values outside the range are ignored, but the view redraws either way.
        if (animationType >= TYPE_MIN && animationType <= TYPE_MAX) {
            mAnimationType = animationType;
        }
        invalidate();
    }

    /**
     * Set the part of the indicator (0..1) that the symbol page overlaps, and redraw.
     */
    public void setOverlapWidth(float overlapWidth) {
        // Redraws only when the value changes.
        if (mOverlapWidth != overlapWidth) {
            mOverlapWidth = overlapWidth;
            invalidate();
        }
    }

    public void setColorType(int type) {
        // Only the two defined types are accepted; a change reloads the colors and resets the fade
        // fields, without an explicit redraw.
        if (type != COLOR_TYPE_WHITE && type != COLOR_TYPE_BLACK) {
            return;
        }
        if (mColorType != type) {
            mColorType = type;
            updateTypeColor();
            initParams();
        }
    }

    /**
     * 设置卡片总数
     * 
     * @param count
     *            卡片总数
     * @param isForFourAndOne
     *            是否针对4*1的页卡
     */
    public void setCount(int count, boolean isForFourAndOne) {
        // Counts of 0 or less are ignored. The total is stored and the size map reset even when
        // the visible count is unchanged, and only a change in visible count triggers a new
        // layout.
        if (count > 0) {
            mRealCount = count;
            initIndicatorArray();
            // Compared with the visible count, so a 4*1 call with a new total above the cap
            // returns here once mCount is already 5.
            if (count == mCount) {
                AppLog.d(TAG, "set same count");
                return;
            }

            // Above the cap the view shows 5 dots and scrolls through the rest; the default border
            // is set only the first time, so a later call keeps the window the user is in.
            if (isForFourAndOne && count > MAX_INDICATOR_COUNT_IN_LAYOUT_TYPE_2_1_STACKS) {
                AppLog.d(TAG, "set count for 4*1 more than 5 : " + count);
                mCount = MAX_INDICATOR_COUNT_IN_LAYOUT_TYPE_2_1_STACKS;
                if (mScrollBorder == null) {
                    // 仅当 mScrollBorder 为 null 时，表示第一次初始化指示器，设置默认显示的边界
                    initScrollBorder();
                }
            } else {
                mCount = count;
            }

            requestLayout();
        }
    }

    /**
     * 设置点指示器颜色资源
     * @param customSelectedColor 选中点颜色
     * @param customUnselectedColor 非选中点颜色
     */
    public void setCustomSelectedColorId(int customSelectedColor, int customUnselectedColor) {
        // Takes effect only when both ids are set, as updateTypeColor requires.
        mCustomSelectedColor = customSelectedColor;
        mCustomUnselectedColor = customUnselectedColor;
        updateTypeColor();
        initParams();
        invalidate();
    }

    /**
     * 设置指示点之间的间距
     * 
     * @param spacing
     *            间距
     */
    public void setIndicatorSpacing(int spacing) {
        // Values of 0 or less are ignored.
        if (spacing > 0) {
            mIndicatorSpacing = spacing;
            invalidate();
        }
    }

    public void setInterpolator(Interpolator interPolator) {
        if (interPolator != null) {
            // Static, so the new interpolator applies to every instance's later fade animators,
            // not only this one's.
            mInterpolator_alpha = interPolator;
        }
    }

    /**
     * Switches onDraw between the drag coloring and the settled coloring.
     */
    public void setIsMoving(boolean isMoving) {
        mIsMoving = isMoving;
        invalidate();
    }

    /**
     * 设置指示器方向
     * 
     * @param orientation
     *            方向{@link #ORIENTATION_HORIZONTAL}或{@link #ORIENTATION_VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Other values are ignored; a valid one triggers a new layout because width and height
        // swap.
        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
            case ORIENTATION_VERTICAL:
                mOrientation = orientation;
                requestLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 设置选中圆点半径
     * 
     * @param radius
     *            半径
     */
    public void setRadius(float radius) {
        // Values of 0 or less are ignored. The tiny and drag radii follow the new size, but
        // mScaleRadius and mScaleReverseRadius keep their value until initParams runs, and no
        // redraw is requested.
        if (radius > 0) {
            mRadius = radius;

            mTinyRadius = mRadius * 0.75f;

            mScaleAnimRadius = mTinyRadius;

            mReverseScaleAnimRadius = mRadius;
        }
    }

    public void setScaleFactor(float scaleFactor) {
        // E.g. 1.5 becomes 1.0 and 0.1 becomes 0.3.
        if (scaleFactor > MAX_SCALE_FACTOR) {
            scaleFactor = MAX_SCALE_FACTOR;
        } else if (scaleFactor < MIN_SCALE_FACTOR) {
            scaleFactor = MIN_SCALE_FACTOR;
        }
        mScaleFactor = scaleFactor;
    }

    /**
     * 设置滚动边界，边界处及边界以外的点（首尾点除外）为小圆点
     * */
    public void setScrollBorder(int startIndex, int endIndex) {
        // Reuses the existing array, so anyone holding the result of getScrollBorder sees the new
        // values.
        AppLog.d(TAG, "setScrollBorder: [ " + startIndex + " - " + endIndex + " ]");
        if (mScrollBorder == null) {
            mScrollBorder = new int[]{startIndex, endIndex};
        } else {
            mScrollBorder[0] = startIndex;
            mScrollBorder[1] = endIndex;
        }
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        // updateTypeColor, which runs on configuration changes, resets this back to the resource
        // color whenever the two differ.
        mSelectedColor = selectedColor;
        initParams();
        invalidate();
    }

    public void setSelection(int position) {
        // Changes the selection without the cross-fade path, so the fade runs from the current
        // intent colors.
        setSelection(position, false);
    }

    /**
     * 设置描边宽度，0即为不设置宽度
     * 
     * @param strokeWidth
     *            描边宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        // Values of 0 or less are ignored, so a stroke once set cannot be cleared here.
        if (strokeWidth > 0) {
            this.mStrokeWidth = strokeWidth;
            invalidate();
        }
    }

    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        mUnselectedColor = unselectedColor;
        initParams();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Logs each visibility change after applying it.
        super.setVisibility(visibility);
        AppLog.d(TAG, "setVisibility: " + visibility);
    }

    /**
     * Loads the resource colors for the color type, with the custom pair taking precedence, and
     * returns true if any of the six color fields had to change, which callers use to decide
     * whether to redraw.
     */
    public boolean updateTypeColor() {
        if (mColorType == COLOR_TYPE_BLACK) {
            DEFAULT_SELECTED_COLOR = getResources().getColor(R.color.stack_widgets_indicatorSelectedColor_black);
            DEFAULT_UNSELECTED_COLOR = getResources().getColor(R.color.stack_widgets_indicatorUnselectedColor_black);
        } else if (mColorType == COLOR_TYPE_WHITE) {
            DEFAULT_SELECTED_COLOR = getResources().getColor(R.color.stack_widgets_indicatorSelectedColor_white);
            DEFAULT_UNSELECTED_COLOR = getResources().getColor(R.color.stack_widgets_indicatorUnselectedColor_white);
        }
        // The custom pair applies only when both ids are set.
        if (mCustomSelectedColor != -1 && mCustomUnselectedColor != -1) {
            DEFAULT_SELECTED_COLOR = getResources().getColor(mCustomSelectedColor);
            DEFAULT_UNSELECTED_COLOR = getResources().getColor(mCustomUnselectedColor);
        }
        // Resetting happens when any field differs, which also throws away fade colors left part
        // way by a drag or animation.
        if ((mSelectedColor != DEFAULT_SELECTED_COLOR || mUnselectedColor != DEFAULT_UNSELECTED_COLOR)
                || (mFadeColor != DEFAULT_SELECTED_COLOR || mFadeReverseColor != DEFAULT_UNSELECTED_COLOR)
                || (mIntentFadeAlphaColor != DEFAULT_SELECTED_COLOR
                    || mIntentFadeReverseAlphaColor != DEFAULT_UNSELECTED_COLOR)) {
            mSelectedColor = DEFAULT_SELECTED_COLOR;
            mUnselectedColor = DEFAULT_UNSELECTED_COLOR;

            mFadeColor = mSelectedColor;
            mFadeReverseColor = mUnselectedColor;
            mIntentFadeAlphaColor = mSelectedColor;
            mIntentFadeReverseAlphaColor = mUnselectedColor;
            return true;
        }
        return false;
    }

    /**
     * 设置选中卡片
     * 
     * @param position
     *            选中卡片
     * @param isSelectionAnim
     *            动画标志，是否需要动画
     */
    public void setSelection(int position, boolean isSelectionAnim) {
        // Clamps the position and ignores a repeat of the current selection; otherwise records the
        // old selection for the fade-out and starts the animation for the current type.
        AppLog.d(TAG, "setSelection: position = " + position + " mSelectedPosition = " + mSelectedPosition);
        position = limitPosition(position);
        if (position == mSelectedPosition) {
            return;
        }

        mSelectionAnim = isSelectionAnim;
        mLastSelectedPosition = mSelectedPosition;
        mSelectedPosition = position;
        // Makes createFadeHolder animate the new dot toward the selected color and the old one
        // toward the unselected color.
        mAnimForSwitch = true;
        startAnimation();
    }
}
