/*
 * Draws a row or column of page dots that mirrors a ViewPager or ViewPager2 and lets the user pick
 * a page by touch. A pager is bound either from layout ids, found by walking up the parent chain
 * on attach, or through setViewPager; its listeners send scroll, drag-state and selection events
 * into one shared callback. Scrolling computes drag colors, and a selection records the previous
 * and new positions and starts the animation chosen by mAnimationType (none, fade, scale or worm).
 * onDraw paints each dot from those positions, the drag flag and the fields the animators write,
 * or paints theme bitmaps when a global theme applies. Touches map the finger to a dot and move
 * the bound pager, a delayed check turns a held press into a long press with a fading background,
 * and updateTyleColor merges the color type, custom colors and the system theme color.
 */
package com.torviria.widget.pageindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import graphics.AlphaColorUtils;

import utils.LayoutDirectionUtils;
import utils.Logger;
import utils.ResourceStringUtils;
import utils.RomVersionUtils;
import utils.SystemFeatureUtils;
import utils.SystemPropertyUtils;
import utils.ThemeUtils;

public class VPageIndicatorImp extends View {

    private static final String TAG = "vpageindicator_ex_6.0.0.6";
    private static final boolean DEBUG = Logger.DEBUG_ENABLED;
    /**
     * Horizontal orientation of the indicator.
     */

    private static final int ORIENTATION_HORIZONTAL = 0;

    /**
     * Vertical orientation of the indicator.
     */

    private static final int ORIENTATION_VERTICAL = 1;
    /**
     * 默认类型
     */
    private static final int DEFAULT_TYPE = 1;

    /**
     * TYPE_MIN and TYPE_MAX bound the values setAnimationType accepts; a value outside 0..3 leaves
     * the current type in place.
     */
    private static final int TYPE_MIN = 0;
    private static final int TYPE_NONE = 0;
    /**
     * Has the same value as DEFAULT_TYPE, and onDraw tests mAnimationType == DEFAULT_TYPE to mean
     * fade, so drag colors, settle colors and the long-press background are drawn only for the
     * fade type.
     */
    private static final int TYPE_FADE = 1;

    private static final int TYPE_SCALE = 2;

    private static final int TYPE_WORM = 3;
    private static final int TYPE_MAX = 3;

    /**
     * 默认描边宽度
     */
    private static final int DEFAULT_STROKE_WIDTH = 1;
    /**
     * 默认比例因子
     */
    private static final float DEFAULT_SCALE_FACTOR = 0.7f;
    /**
     * The color type chooses which pair of resource colors and which default theme drawables
     * updateTyleColor loads; setColorType rejects any other value.
     */
    public static final int COLOR_TYPE_WHITE = 0;
    public static final int COLOR_TYPE_BLACK = 1;
    /**
     * 默认选中颜色
     */
    private static final int DEFAULT_SELECTED_COLOR = 0x99000000;
    /**
     * 默认未选中颜色
     */
    private static final int DEFAULT_UNSELECTED_COLOR = 0x4C000000;
    /**
     * 比例缩放最大最小值
     */
    private static final float MIN_SCALE_FACTOR = 0.3f;
    /**
     * MIN_SCALE_FACTOR and this bound are applied only by setScaleFactor; a factor read from XML
     * in initAttributeSet is stored as given.
     */
    private static final float MAX_SCALE_FACTOR = 1f;
    /**
     * 默认动画时间
     */
    private static final int DEFAULT_ANIMATION_TIME = 350;
    /**
     * Property names tie each PropertyValuesHolder to the update listener that reads it back with
     * getAnimatedValue(name); a name that is not among the animator's current holders yields null
     * there.
     */
    private static final String PROPERTY_NAME_FADE = "FADE";
    private static final String PROPERTY_NAME_FADE_REVERSE = "FADE_REVERSE";
    private static final String PROPERTY_NAME_FADE_ALPHA = "FADE_ALPHA";
    private static final String PROPERTY_NAME_FADE_REVERSE_ALPHA = "FADE_REVERSE_ALPHA";
    private static final String PROPERTY_NAME_SCALE = "SCALE";
    private static final String PROPERTY_NAME_SCALE_REVERSE = "SCALE_REVERSE";

    /**
     * Static, so one interpolator instance is shared by every indicator; each construction resets
     * mInterpolator_alpha to it.
     */
    private static Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * Static: setInterpolator on any indicator changes it for all of them, and every new indicator
     * resets it. It is read only when the fade animator is first created, so an animator that
     * already exists keeps the curve it was built with.
     */
    private static Interpolator mInterpolator_alpha = DEFAULT_INTERPOLATOR;

    /**
     * Orientation of the indicator.
     */
    private int mOrientation = ORIENTATION_HORIZONTAL;
    /**
     * viewpager的id(int类型)
     */
    private int mViewPagerId = -1;
    /**
     * viewpager2的id(int类型)
     */
    private int mViewPager2Id = -1;
    /**
     * Raw custom colors. updateTyleColor uses them only when no id pair is set and both differ
     * from their defaults, so a custom color equal to a default counts as unset.
     */
    private int mCustomSelectedColor = DEFAULT_SELECTED_COLOR;
    private int mCustomUnselectedColor = DEFAULT_UNSELECTED_COLOR;
    /**
     * Color resource ids, with -1 meaning unset. Both must be set for them to apply, and when they
     * are they take priority over the raw custom colors.
     */
    private int mCustomSelectedColorId = -1;
    private int mCustomUnselectedColorId = -1;
    /**
     * Color resource id for the long-press background, -1 meaning unset; when set it replaces the
     * color-type background and makes updateTyleColor always report a change.
     */
    private int mCustomLongClickBgColor = -1;
    /**
     * Drawable ids used as theme bitmaps under a global theme; both must be set, otherwise the
     * color-type default drawables are loaded instead.
     */
    private int mThemeSelectedIcon = -1;
    private int mThemeUnselectedIcon = -1;
    /**
     * viewpager对象
     */
    private ViewPager mViewPager = null;
    /**
     * viewpager2对象
     */
    private ViewPager2 mViewPager2 = null;
    /**
     * 当前选中位置
     */
    private int mSelectedPosition = 0;
    /**
     * 前一个选中位置
     */
    private int mLastSelectedPosition = 0;
    /**
     * 个数
     */
    private int mCount = 0;
    /**
     * 半径
     */
    private float mRadius = 0;
    /**
     * 描边宽度
     */
    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    /**
     * 设置比例因子，不设置，默认为0.7
     */
    private float mScaleFactor = DEFAULT_SCALE_FACTOR;
    // default mSelectedColor.
    private int mSelectedColor = DEFAULT_SELECTED_COLOR;
    // default mUnselectedColor.
    private int mUnselectedColor = DEFAULT_UNSELECTED_COLOR;
    // default mAnimationDuration.
    private int mAnimationDuration = DEFAULT_ANIMATION_TIME;
    // default mAnimationType.
    private int mAnimationType = DEFAULT_TYPE;

    // 画笔
    private Paint mPaint = new Paint();

    // We use ValueAnimator to manipulate the colors of the indicator pages.
    private ValueAnimator mFadeValueAnimator = null;
    // the color of the page that the viewpager drags to or scrolls to
    private int mFadeColor = DEFAULT_SELECTED_COLOR;
    // the color of the page that the viewpager leaves from
    private int mFadeReverseColor = DEFAULT_UNSELECTED_COLOR;

    /**
     * Scale animator state: mScaleRadius grows the newly selected dot and mScaleReverseRadius
     * shrinks the previous one; the animator writes both on each frame and drawTypeScale reads
     * them.
     */
    private ValueAnimator mScaleValueAnimator = null;
    private float mScaleRadius = 0;
    private float mScaleReverseRadius = 0;

    /**
     * Worm state: start and end are the rectangle's edges along the layout axis in view
     * coordinates, padding included; isWormRightSide records whether the target lies after the
     * previous dot and decides which edge each animator moves.
     */
    private AnimatorSet mWormAnimatorSet = null;
    private float mWormRectStart = 0;
    private float mWormRectEnd = 0;
    private boolean isWormRightSide = false;
    private RectF mWormRect = new RectF();
    /**
     * Captured once at construction; setFlingDistance uses the width as its upper bound.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mIndicatorSpacing;
    /**
     * Finger coordinate along the layout axis (x when horizontal, y when vertical), refreshed on
     * every touch event and mapped to a dot by getPoxByX.
     */
    private float mCurrentX = 0;
    private float mLastX = 0;
    private float mDiffX = 0;
    /**
     * Selected alpha minus unselected alpha, recomputed by updateColorParms; its sign decides
     * whether onPageScrolled lowers or raises each drag color. With the defaults 0x99 and 0x4C it
     * is 153 - 76 = 77.
     */
    private float mGapAlpha = 0f;
    /**
     * Position that a drag, touch or accessibility move is heading to; for the fade type it is the
     * second dot that gets a drag or settle color.
     */
    private int mIntentPosition = mSelectedPosition;
    /**
     * Written by onPageScrolled during a drag and by the fade animator in its alpha mode: the
     * plain alpha color goes to the target dot, the reverse one to the dot being left.
     */
    private int mIntentFadeAlphaColor = DEFAULT_SELECTED_COLOR;
    private int mIntentFadeReverseAlphaColor = DEFAULT_UNSELECTED_COLOR;
    /**
     * Visible padding applied through setPadding. The hot paddings are only stored and returned by
     * their getters here, and default to 0 when the system feature is unsupported.
     */
    private int indicatorPaddingStartEnd;
    private int indicatorPaddingTopBottom;
    private int indicatorHotPaddingStartEnd;
    private int indicatorHotPaddingTopBottom;
    /**
     * True whenever the pager reports a scroll state other than idle, so both dragging and
     * settling switch onDraw to drag colors.
     */
    private boolean isMoving = false;
    private boolean mAllowNoDownMoving = false;
    /**
     * mAnimForSwitch marks that the selection really changed and picks the end colors of the fade
     * holders; renderAnim marks a selection report that kept the same page, which makes onDraw
     * settle the target dot back to unselected.
     */
    private boolean mAnimForSwitch = false;
    private boolean renderAnim = false;
    /**
     * Starts as whether the system feature is supported; while true, updateTyleColor lets the
     * system theme color override every other color source.
     */
    private boolean followSystemColor = SystemFeatureUtils.isFeatureSupported();
    private boolean followRtl = false;
    /**
     * isRtl caches the layout direction and is refreshed on configuration changes; positions are
     * mirrored only when both it and followRtl are true.
     */
    private boolean isRtl = false;
    /**
     * Stays false until the first long press calls updateVibrateState, so finger moves before that
     * never vibrate.
     */
    private boolean isVibrate = false;
    private int colorType = COLOR_TYPE_WHITE;
    private boolean isApplyGlobalTheme = false;
    /**
     * Set by the night-mode method to the opposite of its argument; while true, setCanvasNightMode
     * clears night mode on every canvas drawn by onDraw and drawableToBitmap.
     */
    private boolean disableColorInverse = false;
    /**
     * Theme bitmaps, loaded by updateTyleColor only while isApplyGlobalTheme is true;
     * drawTypeDrawable draws nothing for a dot unless both exist.
     */
    private Bitmap defaultSelectedBitmap;
    private Bitmap defaultUnselectedBitmap;
    /**
     * Enter and exit fades of the long-press background; both write mCurrentLongClickBgColor,
     * which onDraw paints behind the dots.
     */
    private ValueAnimator mLongClickBgAlphaAnim;
    private ValueAnimator mLongClickBgAlphaAnimExit;
    private int mIndicatorLongClickCorner;
    private int mCurrentLongClickBgColor;
    private int mIndicatorLongClickBgColor;
    private VPageIndicator.OnPageLongPressListener longPressSelectListener;
    /**
     * Also holds the long-press enabled flag; with it off, doTouchEvent falls back to plain View
     * handling.
     */
    private final CheckLongPressedRunnable mCheckLongPressed = new CheckLongPressedRunnable();
    private CheckLongClickExitRunnable mCheckLongClickExit = new CheckLongClickExitRunnable();
    private boolean mIsLongPressed;
    private int mLongClickStartMovePosition;
    /**
     * Set by setSelection to request the alpha fade for the fade type; the fade animator's end
     * listener clears it, which sends onDraw back to drawTypeFade.
     */
    private boolean mSelectionAnim;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = null;
    private ViewPager.OnAdapterChangeListener mOnAdapterChangeListener = null;
    private ViewPager2.OnPageChangeCallback mOnPage2ChangeListener = null;
    /**
     * Common sink for both pager listener adapters, also returned by manualGetChangeListener so a
     * caller without a bound pager can feed it the same events.
     */
    private final VPageIndicator.OnPageChangeListener pageChangeCallback = new VPageIndicator.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset) {
            VPageIndicatorImp.this.onPageScrolled(position, positionOffset);
        }

        @Override
        public void onDraggingChanged(boolean dragging) {
            isMoving = dragging;
        }

        @Override
        public void onPageSelected(int position) {
            onPageSelect(position);
        }
    };
    /**
     * Duration of both background fades, and also the delay after release before mIsLongPressed is
     * cleared, so the flag drops as the exit fade finishes.
     */
    private static final int LONG_CLICK_BG_ALPHA_ANIMATION_TIME = 150;
    /**
     * Static, so the value is shared by every indicator; in this class only its getter and setter
     * touch it.
     */
    private static float FLING_DISTANCE = 50;

    // Colors resolved by updateTyleColor().
    private static int TEMP_SELECTED_COLOR = DEFAULT_SELECTED_COLOR;
    /**
     * Static temporaries shared by every indicator; updateTyleColor overwrites and reads them
     * within one call, so between calls they hold whatever the last indicator to run it resolved.
     */
    private static int TEMP_UNSELECTED_COLOR = DEFAULT_UNSELECTED_COLOR;
    private static Interpolator LONG_CLICK_BG_ALPHA_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.36f, 1.0f);
    private Vibrator mVibrator;

    /**
     * Counts page selections reported after the view was measured; it only grows, and
     * accessibilityAction stops announcing once it exceeds 1.
     */
    private int selectedTime;


    /**
     * Both constructors take every setting through initAttributeSet; with null attrs all values
     * come from the styleable defaults.
     */
    public VPageIndicatorImp(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributeSet(context, attrs);
    }

    public void setSelection(int position) {
        setSelection(position, false);
    }

    /**
     * Changes the indicator only and leaves the bound pager where it is. The position is clamped
     * first and an unchanged result does nothing, so passing the same value twice starts no
     * animation. isAnim selects the alpha fade for the fade type; scale and worm run the same way
     * either way.
     */
    public void setSelection(int position, boolean isAnim) {
        int newPosition = limitPosition(position);

        if (newPosition != mSelectedPosition) {
            mSelectionAnim = isAnim;

            mLastSelectedPosition = mSelectedPosition;
            mSelectedPosition = newPosition;
            mAnimForSwitch = true;
            renderAnim = false;
            startAnimation();
        }
    }

    private void doFollowFingerMove() {
        mDiffX = mCurrentX - mLastX;
        final float indicatorSpace = mRadius * 2 + mIndicatorSpacing;
        if (Math.abs(mDiffX) > mRadius) {
            int indicatorSpaceAbs = (int) ((Math.abs(mDiffX)) / indicatorSpace);
            if (indicatorSpaceAbs >= 0) {
                int newPosition;
                if ((mDiffX > 0 && !isFollowRtl()) || (mDiffX < 0 && isFollowRtl())) {
                    newPosition = Math.min(mLongClickStartMovePosition + indicatorSpaceAbs, mCount - 1);
                } else {
                    newPosition = Math.max(0, mLongClickStartMovePosition - indicatorSpaceAbs);
                }
                doFingerMove(newPosition, true);

            }
        }
    }

    private int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (DEBUG) {
            StringBuilder s = new StringBuilder("onDraw, ")
                    .append("mCount = ").append(mCount)
                    .append(" mSelectedColor: ").append(Integer.toHexString(mSelectedColor))
                    .append(" mUnselectedColor: ").append(Integer.toHexString(mUnselectedColor))
                    .append(" mSelectedPosition: ").append(mSelectedPosition)
                    .append(" mLastSelectedPosition: ").append(mLastSelectedPosition)
                    .append(" mIntentPosition: ").append(mIntentPosition)
                    .append(" isMoving: ").append(isMoving)
                    .append(" renderAnim: ").append(renderAnim)
                    .append(" mFadeColor: ").append(Integer.toHexString(mFadeColor))
                    .append(" mFadeReverseColor: ").append(Integer.toHexString(mFadeReverseColor));
            Logger.debug(TAG, s.toString());
        }

        // 设置画布样式
        setCanvasNightMode(canvas);
        // 填充样式为FILL
        mPaint.setStyle(Paint.Style.FILL);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // 设置画笔
        mPaint.setStrokeWidth(mStrokeWidth);
        // Paint style, antialiasing and stroke width are set again every frame because the draw
        // helpers change only the color. The long-press background is painted first so the dots
        // land on top of it.
        if (mIsLongPressed && mAnimationType == DEFAULT_TYPE) {
            mPaint.setColor(mCurrentLongClickBgColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), mIndicatorLongClickCorner, mIndicatorLongClickCorner, mPaint);
        }

        // Under a global theme each dot is a bitmap chosen by the selection alone, which is why
        // startAnimation only invalidates in that mode.
        if (isApplyGlobalTheme) {
            for (int i = 0; i < mCount; i++) {
                drawTypeDrawable(canvas, i);
            }
        } else {
            for (int i = 0; i < mCount; i++) {
                /*
                 * 1.滑动中且动画为fade时，选中与目标位置显示中间值颜色。
                 * 2.切换页面且动画为fade时，颜色为动画值。
                 * 3.其它情况按非fade状态显示。
                 * 4.长按时按非fade状态显示。
                 */

                if (!isMoving) {
                    // Idle: the current and previous dots run the type's animation unless the last
                    // report kept the same page. Example: after a switch from 1 to 2 with the
                    // scale type, dots 1 and 2 use the animated radii and every other dot is
                    // shrunk by drawTypeNone.
                    if ((i == mSelectedPosition || i == mLastSelectedPosition) && !renderAnim) {
                        switch (mAnimationType) {
                            case TYPE_NONE:
                                drawTypeNone(canvas, i);
                                break;
                            case TYPE_FADE:
                                if (mSelectionAnim) {
                                    drawTypeFadeAnim(canvas, i);
                                } else {
                                    drawTypeFade(canvas, i);
                                }
                                break;
                            case TYPE_SCALE:
                                drawTypeScale(canvas, i);
                                break;
                            case TYPE_WORM:
                                drawTypeWorm(canvas, i);
                                break;
                            default:
                                break;
                        }
                    } else if ((i == mSelectedPosition || i == mIntentPosition) && renderAnim && mAnimationType == DEFAULT_TYPE) {
                        drawTypeFadeRenderAnim(canvas, i);

                    } else {
                        drawTypeNone(canvas, i);
                    }

                } else if ((i == mSelectedPosition || i == mIntentPosition) && mAnimationType == DEFAULT_TYPE) {
                    drawTypeFadeMoving(canvas, i);
                } else {
                    drawTypeNone(canvas, i);
                }
            }
        }
    }

    private void drawTypeDrawable(Canvas canvas, int pos) {
        // Each bitmap is scaled into the square of side 2 * mRadius centered on the dot, whatever
        // its own size.
        if (defaultSelectedBitmap != null && defaultUnselectedBitmap != null) {
            float x = getXPos(pos);
            float y = getYPos(pos);
            Rect destRect = new Rect((int) (x - mRadius), (int) (y - mRadius), (int) (x + mRadius), (int) (y + mRadius));
            Bitmap sourceBitmap;

            if (pos == mSelectedPosition) {
                sourceBitmap = defaultSelectedBitmap;
            } else {
                sourceBitmap = defaultUnselectedBitmap;
            }
            canvas.drawBitmap(sourceBitmap, null, destRect, null);
        }
    }

    private void drawTypeNone(Canvas canvas, int pos) {
        float radius = mRadius;
        // For the scale type, idle dots other than the current and previous one are drawn at
        // mRadius * mScaleFactor, e.g. 6 * 0.7 = 4.2 px.
        if (mAnimationType == TYPE_SCALE && pos != mSelectedPosition && pos != mLastSelectedPosition) {
            radius *= mScaleFactor;
        }
        mPaint.setColor(pos == mSelectedPosition ? mSelectedColor : mUnselectedColor);
        canvas.drawCircle(getXPos(pos), getYPos(pos), radius, mPaint);

        if (DEBUG) {
            Logger.debug(TAG, "drawTypeNone, pos = " + pos
                    + ", x = " + getXPos(pos)
                    + ", y = " + getYPos(pos)
                    + ", radius = " + radius
                    + ", color = " + Integer.toHexString(mPaint.getColor())
                    + ", mStrokeWidth = " + mStrokeWidth
                    + ", mSelectedPosition = " + mSelectedPosition);
        }
    }

    private void drawTypeFade(Canvas canvas, int pos) {
        // Without the alpha fade the current and previous dots take mFadeColor and
        // mFadeReverseColor, which updateColorParms and updateTyleColor reset to the selected and
        // unselected colors and the scale animator rewrites on each frame. When both positions are
        // equal the first branch wins.
        int color = mSelectedColor;
        if (pos == mSelectedPosition) {
            color = mFadeColor;
        } else if (pos == mLastSelectedPosition) {
            color = mFadeReverseColor;
        }
        drawTypeFadeFinish(canvas, pos, color);
    }

    private void drawTypeFadeRenderAnim(Canvas canvas, int pos) {
        // The selected dot keeps the selected color and a different target dot returns to
        // unselected. Example: dragging from 2 toward 3 and letting go back on 2 paints 2 selected
        // and 3 unselected.
        int color = mSelectedColor;
        if (pos == mIntentPosition && pos != mSelectedPosition) {

            color = mUnselectedColor;
        }
        drawTypeFadeFinish(canvas, pos, color);
    }

    private void drawTypeFadeMoving(Canvas canvas, int pos) {
        int color = mSelectedColor;
        // While long-pressed both dots stay in mSelectedColor and the drag colors are ignored;
        // otherwise the dot being left and the target take the colors onPageScrolled computed.
        if (!mIsLongPressed) {
            if (pos == mSelectedPosition) {
                color = mIntentFadeReverseAlphaColor;
            } else if (pos == mIntentPosition) {
                color = mIntentFadeAlphaColor;
            }
        }
        drawTypeFadeFinish(canvas, pos, color);
    }

    private void drawTypeFadeAnim(Canvas canvas, int pos) {
        // Used while the alpha fade of setSelection(position, true) runs: the new dot moves from
        // unselected to selected and the previous dot the other way, both read from the animator's
        // last frame.
        int color = mSelectedColor;
        if (!mIsLongPressed) {
            if (pos == mSelectedPosition) {
                color = mIntentFadeAlphaColor;
            } else if (pos == mLastSelectedPosition) {
                color = mIntentFadeReverseAlphaColor;
            }
        }

        drawTypeFadeFinish(canvas, pos, color);
    }

    private void drawTypeFadeFinish(Canvas canvas, int pos, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(getXPos(pos), getYPos(pos), mRadius, mPaint);

        if (DEBUG) {
            Logger.debug(TAG, "drawTypeFadeFinish, pos = " + pos
                    + ", x = " + getXPos(pos)
                    + ", y = " + getYPos(pos)
                    + ", mRadius = " + mRadius
                    + ", color = " + Integer.toHexString(mPaint.getColor())
                    + ", mSelectedPosition = " + mSelectedPosition
                    + ", mLastSelectedPosition = " + mLastSelectedPosition
                    + new RuntimeException(" test : ").getStackTrace().toString());
        }
    }

    private void drawTypeScale(Canvas canvas, int pos) {
        // The new dot grows and the previous one shrinks through the radii and colors the scale
        // animator writes; any other position falls back to full radius and the selected color.
        float radius = mRadius;
        int color = mSelectedColor;

        if (pos == mSelectedPosition) {
            radius = mScaleRadius;
            color = mFadeColor;
        } else if (pos == mLastSelectedPosition) {
            radius = mScaleReverseRadius;
            color = mFadeReverseColor;
        }

        mPaint.setColor(color);
        canvas.drawCircle(getXPos(pos), getYPos(pos), radius, mPaint);

        if (DEBUG) {
            Logger.debug(TAG, "drawTypeScale, pos = " + pos
                    + ", x = " + getXPos(pos)
                    + ", y = " + getYPos(pos)
                    + ", radius = " + radius
                    + ", color = " + Integer.toHexString(mPaint.getColor())
                    + ", mSelectedPosition = " + mSelectedPosition
                    + ", mLastSelectedPosition = " + mLastSelectedPosition);
        }
    }

    private void drawTypeWorm(Canvas canvas, int pos) {
        final float pageX = getXPos(pos);
        final float pageY = getYPos(pos);
        // Before any worm animator exists the rectangle sits on the selected dot; after that its
        // edges stay where the last run left them, even once it has ended.
        if (mWormAnimatorSet == null) {
            mWormRectStart = getPos(mSelectedPosition) - mRadius;
            mWormRectEnd = getPos(mSelectedPosition) + mRadius;
        }
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            mWormRect.left = mWormRectStart;
            mWormRect.right = mWormRectEnd;
            mWormRect.top = pageY - mRadius;
            mWormRect.bottom = pageY + mRadius;
        } else {
            mWormRect.left = pageX - mRadius;
            mWormRect.right = pageX + mRadius;
            mWormRect.top = mWormRectStart;
            mWormRect.bottom = mWormRectEnd;
        }
        // Each call draws its own dot as unselected and then the whole worm rectangle, so with the
        // current and previous dots both routed here the rectangle is painted twice per frame, on
        // top of both dots.
        mPaint.setColor(mUnselectedColor);
        canvas.drawCircle(pageX, pageY, mRadius, mPaint);

        mPaint.setColor(mSelectedColor);
        canvas.drawRoundRect(mWormRect, mRadius, mRadius, mPaint);

        if (DEBUG) {
            Logger.debug(TAG, "drawTypeWorm, pos = " + pos
                    + ", xPos = " + pageX
                    + ", yPos = " + pageY
                    + ", mRadius = " + mRadius
                    + ", mWormRect = " + mWormRect);
        }
    }

    /**
     * 通过去内部查找viewpager，viewpager2共用函数
     */
    private <T extends View> T findViewPager(ViewGroup viewGroup, int id, boolean findX2) {
        // An id of -1 means no pager was configured. findViewById searches the group and all its
        // descendants, and a view with that id but of the other pager type counts as not found.
        if (-1 == id) {
            return null;
        }

        if (viewGroup.getChildCount() > 0) {
            View tempViewPager = viewGroup.findViewById(id);
            if (tempViewPager != null) {
                if (findX2 && tempViewPager instanceof ViewPager2) {
                    return (T) tempViewPager;
                } else if (!findX2 && tempViewPager instanceof ViewPager) {
                    return (T) tempViewPager;
                }
            }
        }
        return null;
    }

    /**
     * 获取指示点圆心在排列方向上的坐标
     *
     * @param position 指示点位置
     * @return 圆心坐标（不含padding）
     */
    private int getHorizontalPos(int position) {
        int wantWidth = 0;
        int startPosition = position;
        // With RTL mirroring, position p is placed in slot mCount - 1 - p; a position past the
        // last slot is not mirrored and the loop below returns the total length.
        if (isFollowRtl() && position <= (mCount - 1)) {
            startPosition = (mCount - 1 - position);
        }
        // Walks slot by slot: each dot takes mRadius plus half the stroke, and each gap adds
        // another radius, the spacing and half a stroke. wantWidth is an int, so every +=
        // truncates. Example: radius 6, stroke 2, spacing 8 give centers 7, 29 and 51.
        for (int i = 0; i < mCount; i++) {
            wantWidth += mRadius + mStrokeWidth / 2;
            if (startPosition == i) {
                return wantWidth;
            }
            wantWidth += mRadius + mIndicatorSpacing + mStrokeWidth / 2;
        }
        return wantWidth;
    }

    /**
     * 获取指示点在排列方向上的坐标
     *
     * @param position 指示点位置
     * @return 排列方向上的坐标
     */
    private float getPos(int position) {
        // Coordinate along the layout axis with padding included; the worm rectangle edges are
        // built from it.
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            return getXPos(position);
        }
        return getYPos(position);
    }

    /**
     * 根据x坐标获取对应的指示点位置
     *
     * @param currentX x:当前手指落点
     * @return 指示点位置
     */
    private int getPoxByX(float currentX) {
        // Splits the content length (size minus both paddings) into mCount equal bands, clamps the
        // band index, then mirrors it for RTL. Example: width 100, paddings 10 and 4 dots give 20
        // px bands, so x = 55 maps to (45 * 4) / 80 = 2.25, band 2, or 1 when mirrored.
        int width = mOrientation == ORIENTATION_HORIZONTAL ? getMeasuredWidth() : getMeasuredHeight();
        int lpadding = mOrientation == ORIENTATION_HORIZONTAL ? getPaddingLeft() : getPaddingTop();
        int rpadding = mOrientation == ORIENTATION_HORIZONTAL ? getPaddingRight() : getPaddingBottom();
        int pos = (int) ((currentX - lpadding) * mCount / (width - lpadding - rpadding));
        if (pos > mCount - 1) {
            pos = mCount-1;
        } else if (pos < 0) {
            pos = 0;
        }
        if (isFollowRtl()) {
            pos = mCount - pos - 1;
        }
        Logger.verbose(TAG, "getPoxByX pos = " + pos + " currentX=" + currentX + " wm:" + width + " mStrokeWidth=" + mStrokeWidth + " mRadius=" + mRadius + " lPadding=" + lpadding + " rPadding=" + rpadding + " mIndicatorSpacing=" + mIndicatorSpacing);
        return pos;
    }

    /**
     * 获取垂直于排列方向的圆心坐标
     *
     * @return 圆心坐标（不含padding）
     */
    private float getVerticalPos() {
        // The cross-axis center sits one radius in, so the dots touch the top padding edge (left
        // when vertical) and the stroke is not counted.
        return mRadius;
    }

    /**
     * 寻找view pager类
     */
    private void getViewPager(ViewParent parent) {
        // Recurses up the parent chain until both configured pagers are found or a parent that is
        // not a ViewGroup ends the walk. A pager already found can be found and bound again at a
        // higher level; setViewPager releases the earlier binding first, so its listeners are not
        // added twice.
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            if (parentGroup.getChildCount() > 0) {
                View syncView = findViewPager(parentGroup, mViewPagerId, false);
                View syncView2 = findViewPager(parentGroup, mViewPager2Id, true);
                if (syncView != null) {
                    setViewPager((ViewGroup) syncView, false);
                }
                if (syncView2 != null) {
                    setViewPager((ViewGroup) syncView2, true);
                }
                if (((-1 != mViewPagerId && syncView == null)) || (-1 != mViewPager2Id && syncView2 == null)) {
                    // 如果没有找到该view，则再向上层寻找
                    getViewPager(parent.getParent());
                }
            }
        }
    }

    /**
     * 获取x坐标
     */
    private float getXPos(int position) {
        // Horizontal: x comes from the slot walk and y from getVerticalPos; vertical swaps the two
        // roles. Left and top padding are added in both cases.
        float pos = mOrientation == ORIENTATION_HORIZONTAL ? getHorizontalPos(position) : getVerticalPos();
        return pos + getPaddingLeft();
    }

    /**
     * 获取y坐标
     */
    private float getYPos(int position) {
        float pos = mOrientation == ORIENTATION_HORIZONTAL ? getVerticalPos() : getHorizontalPos(position);
        return pos + getPaddingTop();
    }

    /**
     * Created once and reused across bindings; when a ViewPager swaps adapters, the count and
     * current item are read again.
     */
    private ViewPager.OnAdapterChangeListener initAdapterChangeListener() {
        if (mOnAdapterChangeListener == null) {
            mOnAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager viewPager, PagerAdapter adapter, PagerAdapter adapter1) {
                    updateState(false);
                }
            };
        }
        return mOnAdapterChangeListener;
    }

    /**
     * 初始化各项参数
     *
     * @param context 环境
     * @param attrs   参数集
     */
    private void initAttributeSet(Context context, AttributeSet attrs) {
        // Order matters: isApplyGlobalTheme, the color type, the custom color ids and the theme
        // icon ids are all read before updateTyleColor, which needs them, and initParams runs
        // after it so mGapAlpha comes from the resolved colors.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicator);
        mOrientation = typedArray.getInt(R.styleable.VPageIndicator_indicatorOrientation, ORIENTATION_HORIZONTAL);
        mViewPagerId = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager, -1);
        mViewPager2Id = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager2, -1);
        mSelectedPosition = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelect, 0);
        mCount = typedArray.getInt(R.styleable.VPageIndicator_indicatorCount, 0);
        // The int casts truncate dimensions to whole pixels, although mRadius is a float.
        mRadius = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorRadius, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_radius_rom13_0));
        mIndicatorSpacing = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorSpacing, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_spacing_rom13_0));
        followRtl = typedArray.getBoolean(R.styleable.VPageIndicator_followRtl, false);
        mStrokeWidth = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorStrokeWidth, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_stroke_width_rom13_0));
        mScaleFactor = typedArray.getFloat(R.styleable.VPageIndicator_indicatorScaleFactor, DEFAULT_SCALE_FACTOR);
        indicatorPaddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingStartEnd, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_start_end_rom14_0));
        indicatorPaddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingTopBottom, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_top_bottom_rom14_0));
        indicatorHotPaddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorHotPaddingStartEnd, SystemFeatureUtils.isFeatureSupported() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_start_end) : 0);
        indicatorHotPaddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorHotPaddingTopBottom, SystemFeatureUtils.isFeatureSupported() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_top_bottom) : 0);
        setPadding(indicatorPaddingStartEnd, indicatorPaddingTopBottom, indicatorPaddingStartEnd, indicatorPaddingTopBottom);
        isApplyGlobalTheme = ThemeUtils.isApplyGlobalTheme(context) && RomVersionUtils.getRomVersion(context) >= 14;
        mIndicatorLongClickCorner = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorLongClickCorner, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_corner_rom14_0));

        // 初始化缩放图标大小
        mScaleReverseRadius = mScaleRadius = mRadius;
        colorType = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelectedColorType, COLOR_TYPE_WHITE);
        mCustomSelectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customSelectedColor, -1);
        mCustomUnselectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customUnselectedColor, -1);
        mCustomLongClickBgColor = typedArray.getResourceId(R.styleable.VPageIndicator_customLongClickBgColor, -1);
        mThemeSelectedIcon = typedArray.getResourceId(R.styleable.VPageIndicator_themeSelectedIcon, -1);
        mThemeUnselectedIcon = typedArray.getResourceId(R.styleable.VPageIndicator_themeUnselectedIcon, -1);
        updateTyleColor();
        SystemFeatureUtils.setViewNightMode(this, 0);
        mIndicatorLongClickBgColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);

        //动画相关
        mAnimationDuration = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationDuration, DEFAULT_ANIMATION_TIME);
        mAnimationType = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationType, DEFAULT_TYPE);
        mInterpolator_alpha = DEFAULT_INTERPOLATOR;

        typedArray.recycle();
        initParams();

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        supportVivoNightMode(false);
        // Clickable makes View's touch handling return true on a down event, so this view keeps
        // receiving the rest of the gesture for finger tracking.
        setClickable(true);
        isRtl = LayoutDirectionUtils.isRtl();
        Logger.debug(TAG, "initAttributeSet, "
                + "mOrientation = " + mOrientation
                + ", mViewPagerId = " + mViewPagerId
                + ", mViewPagerId2 = " + mViewPager2Id
                + ", mSelectedPosition = " + mSelectedPosition
                + ", mCount = " + mCount
                + ", isFollowRtl = " + isFollowRtl()
                + ", mRadius = " + mRadius
                + ", mIndicatorSpacing = " + mIndicatorSpacing
                + ", mStrokeWidth = " + mStrokeWidth
                + ", mScaleFactor = " + mScaleFactor
                + ", mSelectedColor = " + Integer.toHexString(mSelectedColor)
                + ", mUnselectedColor = " + Integer.toHexString(mUnselectedColor)
                + ", mAnimationDuration = " + mAnimationDuration
                + ", mAnimationType = " + mAnimationType
                + ", mScreenWidth = " + mScreenWidth
                + ", mScreenHeight = " + mScreenHeight
                + ", mIndicatorLongClickCorner = " + mIndicatorLongClickCorner
                + ", indicatorPaddingStartEnd = " + indicatorPaddingStartEnd
                + ", indicatorPaddingTopBottom = " + indicatorPaddingTopBottom
                + ", isApplyGlobalTheme = " + isApplyGlobalTheme
                + ", defaultSelectedBitmap = " + defaultSelectedBitmap
                + ", defaultUnselectedBitmap = " + defaultUnselectedBitmap
                + ", mThemeSelectedIcon = " + mThemeSelectedIcon
                + ", mThemeUnselectedIcon = " + mThemeUnselectedIcon);
        mVibrator = getContext().getSystemService(Vibrator.class);


    }

    /**
     * Built once; its end value is set again on every call so it follows the current background
     * color. The alpha runs from 0 up to that color's alpha and setAlphaComponent keeps the RGB.
     */
    private void initBackgroundAnimation() {
        if (mLongClickBgAlphaAnim == null) {
            mLongClickBgAlphaAnim = new ValueAnimator();
            mLongClickBgAlphaAnim.setDuration(LONG_CLICK_BG_ALPHA_ANIMATION_TIME);
            mLongClickBgAlphaAnim.setInterpolator(LONG_CLICK_BG_ALPHA_INTERPOLATOR);
            mLongClickBgAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCurrentLongClickBgColor = setAlphaComponent(mIndicatorLongClickBgColor, (Integer) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        mLongClickBgAlphaAnim.setIntValues(0, Color.alpha(mIndicatorLongClickBgColor));
    }

    /**
     * Fades from the alpha the background has reached down to 0, so a release during the enter
     * fade starts the exit from that partial value instead of jumping.
     */
    private void initBackgroundExitAnimation() {
        if (mLongClickBgAlphaAnimExit == null) {
            mLongClickBgAlphaAnimExit = new ValueAnimator();
            mLongClickBgAlphaAnimExit.setDuration(LONG_CLICK_BG_ALPHA_ANIMATION_TIME);
            mLongClickBgAlphaAnimExit.setInterpolator(LONG_CLICK_BG_ALPHA_INTERPOLATOR);
            mLongClickBgAlphaAnimExit.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCurrentLongClickBgColor = setAlphaComponent(mIndicatorLongClickBgColor, (Integer) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        mLongClickBgAlphaAnimExit.setIntValues(Color.alpha(mCurrentLongClickBgColor), 0);
    }

    /**
     * Animator, listeners, duration and interpolator are set once at creation; only the holders
     * are rebuilt on each call from the current colors.
     */
    private void initFadeAnimation() {
        if (mFadeValueAnimator == null) {
            mFadeValueAnimator = new ValueAnimator();
            mFadeValueAnimator.setDuration(mAnimationDuration);
            mFadeValueAnimator.setInterpolator(mInterpolator_alpha);
            mFadeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // In alpha mode the listener writes the colors drawTypeFadeAnim reads,
                    // otherwise those drawTypeFade reads. Any exception while reading, such as a
                    // null from a property name missing in the current holders, is swallowed so a
                    // frame update never throws.
                    try {
                        if (mSelectionAnim) {
                            mIntentFadeAlphaColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_ALPHA);
                            mIntentFadeReverseAlphaColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_REVERSE_ALPHA);
                        } else {
                            mFadeColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE);
                            mFadeReverseColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_REVERSE);
                        }
                        invalidate();
                    } catch (Throwable e) {
                    }

                    if (DEBUG) {
                        Logger.debug(TAG, "mFadeValueAnimator, onAnimationUpdate"
                                + ", mFadeColor = " + Integer.toHexString(mFadeColor)
                                + ", mFadeReverseColor = " + Integer.toHexString(mFadeReverseColor)
                                + " mIntentFadeAlphaColor:" + Integer.toHexString(mIntentFadeAlphaColor)
                                + " mIntentFadeReverseAlphaColor:" + Integer.toHexString(mIntentFadeReverseAlphaColor)
                                + " mSelectionAnim:" + mSelectionAnim);
                    }
                }
            });
            mFadeValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag hands drawing back to drawTypeFade once the fade has
                    // finished.
                    if (mSelectionAnim) {
                        mSelectionAnim = false;
                    }
                }
            });
        }

        PropertyValuesHolder valuesHolder0;
        PropertyValuesHolder valuesHolder1;
        // In alpha mode the colors run between unselected and selected; otherwise createFadeHolder
        // starts them from the colors a drag left behind.
        if (mSelectionAnim) {
            valuesHolder0 = createFadeAlphaHolder(false);
            valuesHolder1 = createFadeAlphaHolder(true);
        } else {
            valuesHolder0 = createFadeHolder(false);
            valuesHolder1 = createFadeHolder(true);
        }

        mFadeValueAnimator.setValues(valuesHolder0, valuesHolder1);
    }

    /**
     * Adapts ViewPager events to pageChangeCallback and drops the pixel offset; built once and
     * reused for every binding.
     */
    private ViewPager.OnPageChangeListener initPageChangeListener() {
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    pageChangeCallback.onDraggingChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeCallback.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    pageChangeCallback.onPageSelected(position);
                }
            };
        }
        return mOnPageChangeListener;
    }

    /**
     * Same adapter for ViewPager2; any state that is not idle, dragging or settling, counts as
     * moving.
     */
    private ViewPager2.OnPageChangeCallback initPage2ChangeCallback() {
        if (mOnPage2ChangeListener == null) {
            mOnPage2ChangeListener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    pageChangeCallback.onDraggingChanged(state != ViewPager2.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeCallback.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    pageChangeCallback.onPageSelected(position);
                }
            };
        }
        return mOnPage2ChangeListener;
    }

    /**
     * Resets the animated colors and mGapAlpha from the current colors and puts both scale radii
     * back at full size.
     */
    private void initParams() {
        updateColorParms();
        mScaleReverseRadius = mScaleRadius = mRadius;
    }

    /**
     * Built once, with a fixed 350 ms duration instead of mAnimationDuration and holders captured
     * from the colors and radii at first use; later starts replay those same holders.
     */
    private void initScaleAnimation() {
        if (mScaleValueAnimator == null) {
            mScaleValueAnimator = new ValueAnimator();
            mScaleValueAnimator.setDuration(350);
            mScaleValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            PropertyValuesHolder fadeHolder = createFadeHolder(false);
            PropertyValuesHolder fadeReverseHolder = createFadeHolder(true);
            PropertyValuesHolder scaleHolder = createScaleHolder(false);
            PropertyValuesHolder scaleReverseHolder = createScaleHolder(true);

            mScaleValueAnimator.setValues(fadeHolder, fadeReverseHolder, scaleHolder, scaleReverseHolder);
            mScaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFadeColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE);
                    mFadeReverseColor = (int) animation.getAnimatedValue(PROPERTY_NAME_FADE_REVERSE);
                    mScaleRadius = (float) animation.getAnimatedValue(PROPERTY_NAME_SCALE);
                    mScaleReverseRadius = (float) animation.getAnimatedValue(PROPERTY_NAME_SCALE_REVERSE);
                    invalidate();

                    if (DEBUG) {
                        Logger.debug(TAG, "mScaleValueAnimator, onAnimationUpdate"
                                + ", mFadeColor = " + Integer.toHexString(mFadeColor)
                                + ", mFadeReverseColor = " + Integer.toHexString(mFadeReverseColor)
                                + ", mScaleRadius = " + mScaleRadius
                                + ", mScaleReverseRadius = " + mScaleReverseRadius);
                    }
                }
            });
        }
    }

    private void initWormAnimation() {
        // Each half of mAnimationDuration moves one edge: first the leading edge reaches the
        // target dot, stretching the rectangle, then the trailing edge follows. Example: previous
        // center 7, target 29, radius 6: the rectangle starts at [1, 13], the end edge runs 13 to
        // 35, then the start edge runs 1 to 23, ending at [23, 35].
        int duration = mAnimationDuration >> 1;
        float lastX = getPos(mLastSelectedPosition);
        float currentX = getPos(mSelectedPosition);
        isWormRightSide = currentX > lastX;
        mWormRectStart = lastX - mRadius;
        mWormRectEnd = lastX + mRadius;
        float headFrom;
        float headTo;
        float tailFrom;
        float tailTo;
        if (isWormRightSide) {
            headFrom = mWormRectEnd;
            headTo = currentX + mRadius;
            tailFrom = mWormRectStart;
            tailTo = currentX - mRadius;
        } else {
            headFrom = mWormRectStart;
            headTo = currentX - mRadius;
            tailFrom = mWormRectEnd;
            tailTo = currentX + mRadius;
        }
        ValueAnimator headAnimator = createWormAnimator(headFrom, headTo, duration, false);
        ValueAnimator tailAnimator = createWormAnimator(tailFrom, tailTo, duration, true);

        // A new AnimatorSet is built on every switch, so drawTypeWorm sees a non-null set from the
        // first worm animation onward.
        mWormAnimatorSet = new AnimatorSet();
        mWormAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (mWormAnimatorSet != null && headAnimator != null && tailAnimator != null) {
            mWormAnimatorSet.playSequentially(headAnimator, tailAnimator);
        }
    }

    public void accessibilityAction(int count) {
        if (selectedTime > 1) {
            return;
        }
        try {
            // count is the zero-based target, announced as count + 1 of getCount() after any
            // speech in progress is interrupted; a failure from the accessibility service is only
            // logged.
            AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            manager.interrupt(); // 提示前终止所有的读屏内容
            announceForAccessibility(ResourceStringUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click, count + 1, getCount()));
        } catch (Exception e) {
            Logger.info(TAG, "accessibilityAction exception = " + e.getMessage());
        }

    }

    private boolean isFollowRtl() {
        return isRtl && followRtl;
    }

    private boolean isViewMeasured() {
        // Either dimension being nonzero counts as measured; onPageSelect ignores reports until
        // then.
        return getMeasuredHeight() != 0 || getMeasuredWidth() != 0;
    }

    /**
     * 将位置限制在有效范围内
     *
     * @param newPosition 选中位置
     */
    private int limitPosition(int newPosition) {
        // Clamps to [0, mCount - 1]. Example: with 5 dots, 7 gives 4 and -2 gives 0; with mCount 0
        // any non-negative position becomes -1, which matches no dot.
        int realPostion = newPosition;
        if (realPostion < 0) {
            realPostion = 0;
        } else if (realPostion > (mCount - 1)) {
            realPostion = mCount - 1;
        }
        return realPostion;
    }

    private void onPageScroll(int position, float positionOffset) {
    }

    private void onPageScrolled(int position, float positionOffset) {
        // The pager reports the left page of the visible pair plus the fraction toward the right
        // one. If that page is the selection the user moves forward and the fraction grows;
        // otherwise the user moves back and 1 - fraction measures progress, so offset rises from 0
        // toward 1 away from the selected dot and the target is its neighbor on that side.
        float offset = mSelectedPosition != position ? 1 - positionOffset : positionOffset;
        int alphaValue = (int) (Math.abs(mGapAlpha) * offset);
        mIntentPosition = mSelectedPosition == position ? position + 1 : position;
        // The dot being left loses and the target gains |mGapAlpha| * offset of alpha, both
        // keeping the selected RGB. Example with the defaults at offset 0.5: 77 * 0.5 = 38, so the
        // selected dot drops to alpha 115 and the target rises from 76 to 114. A negative gap
        // reverses both directions.
        if (mGapAlpha > 0) {
            int selectColor = mSelectedColor;
            mIntentFadeReverseAlphaColor = setAlphaComponent(selectColor, Color.alpha(selectColor) - alphaValue);
            selectColor = mSelectedColor;
            mIntentFadeAlphaColor = setAlphaComponent(selectColor, Color.alpha(mUnselectedColor) + alphaValue);
        } else {
            int selectColor = mSelectedColor;
            mIntentFadeReverseAlphaColor = setAlphaComponent(selectColor, Color.alpha(selectColor) + alphaValue);
            selectColor = mSelectedColor;
            mIntentFadeAlphaColor = setAlphaComponent(selectColor, Color.alpha(mUnselectedColor) - alphaValue);
        }
        invalidate();
    }

    private void onPageSelect(int position) {
        // Reports that arrive before measurement move neither the counter nor the selection.
        if (!isViewMeasured()) {
            return;
        }

        selectedTime++;
        Logger.debug(TAG, "onPageSelect, position = " + position + " , selectedTime : " + selectedTime);
        setPositionForViewPager(position);
    }

    private int setAlphaComponent(int color, int alpha) {
        // Clamps alpha into 0..255 and logs an out-of-range value before AlphaColorUtils replaces
        // the alpha; for example 273 becomes 255 and -5 becomes 0.
        final int backgroundMaxValue = 255;
        final int backgroundMinValue = 0;
        int backgroundAlpha = alpha;
        if (backgroundAlpha < backgroundMinValue) {
            Logger.log("setAlphaComponent alpha < " + backgroundMinValue + " , : " + backgroundAlpha);
            backgroundAlpha = backgroundMinValue;
        }
        if (backgroundAlpha > backgroundMaxValue) {
            Logger.log("setAlphaComponent alpha > " + backgroundMaxValue + " , : " + backgroundAlpha);
            backgroundAlpha = backgroundMaxValue;
        }
        return AlphaColorUtils.withAlpha(color, backgroundAlpha);
    }

    private void setCanvasNightMode(Canvas canvas) {
        // Acts only when color inversion is disabled; otherwise the canvas keeps the night mode
        // the system gave it.
        if (disableColorInverse) {
            SystemFeatureUtils.setCanvasNightMode(canvas, 0);
        }
    }

    /**
     * Select the corresponding position according to OnPageChangeListener
     *
     * @param position new position from viewpager.
     */
    private void setPositionForViewPager(int position) {
        if (mSelectedPosition != position) {
            // Records the previous page so onDraw and the animators know which dot to fade or
            // shrink, and clears renderAnim so the switch path draws.
            mLastSelectedPosition = mSelectedPosition;
            mSelectedPosition = position;
            mAnimForSwitch = true;
            renderAnim = false;

            startAnimation();
        } else {
            // Same page reported again, for example a drag released back onto its start:
            // renderAnim makes onDraw repaint the selected and target dots with settle colors.
            renderAnim = true;
            mAnimForSwitch = false;
        }
    }

    /**
     * Theme bitmaps have no animation, so only a redraw is needed. TYPE_FADE runs the alpha fade
     * animator for an animated selection; otherwise it only redraws with colors from onPageScrolled.
     */
    private void startAnimation() {
        if (isApplyGlobalTheme) {
            invalidate();
            return;
        }
        switch (mAnimationType) {
            case TYPE_NONE:
                startNoneAnimation();
                break;
            case TYPE_FADE:
                if (mSelectionAnim) {
                    startFadeAnimation();
                } else {
                    startNoneAnimation();
                }
                break;
            case TYPE_SCALE:
                startScaleAnimation();
                break;
            case TYPE_WORM:
                startWormAnimation();
                break;
            default:
                break;
        }
    }

    private void startFadeAnimation() {
        // Calling end() on a running animator fires its end listener, which clears mSelectionAnim;
        // the saved value is restored so the restarted run stays in alpha mode.
        boolean selectionAnim = mSelectionAnim;
        initFadeAnimation();
        if (mFadeValueAnimator != null) {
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

    private void startWormAnimation() {
        initWormAnimation();
        if (mWormAnimatorSet != null) {
            mWormAnimatorSet.start();
        }
    }

    private void stopAnimation() {
        // Each stop uses end rather than cancel, so an animator jumps to its final values and
        // writes them once; the worm rectangle is left on the target dot.
        switch (mAnimationType) {
            case TYPE_NONE:
                stopNoneAnimation();

                break;
            case TYPE_FADE:
                if (mFadeValueAnimator != null && mFadeValueAnimator.isRunning()) {
                    stopFadeAnimation();
                }
                break;
            case TYPE_SCALE:
                stopScaleAnimation();
                break;
            case TYPE_WORM:
                stopWormAnimation();
                break;
            default:
                break;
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

    private void stopWormAnimation() {
        if (mWormAnimatorSet != null) {
            mWormAnimatorSet.end();
        }
    }

    private boolean touchInView(PointF pointF) {
        // Shifts the press point by the window location of the host, the parent VPageIndicator
        // when there is one, and tests it against that view's globally visible rectangle.
        View view = this;
        if (getParent() instanceof VPageIndicator) {
            view = (VPageIndicator) getParent();
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        Logger.verbose(TAG, "touchInView loc:" + Arrays.toString(loc) + " rect:" + rect + "  contain:" + rect.contains((int) pointF.x , (int) pointF.y) + " clickX:" + (int) pointF.x + " clickY:" + pointF.y);
        if (rect.contains((int) pointF.x + loc[0], (int) pointF.y + loc[1])) {
            return true;
        }
        return false;
    }

    private void updateColorParms() {
        // Puts every animated color back at rest and recomputes mGapAlpha; initParams calls it
        // after color changes.
        mFadeColor = mSelectedColor;
        mFadeReverseColor = mUnselectedColor;
        mIntentFadeAlphaColor = mSelectedColor;
        mIntentFadeReverseAlphaColor = mUnselectedColor;
        mGapAlpha = Color.alpha(mSelectedColor) - Color.alpha(mUnselectedColor);
    }

    /**
     * The pager's adapter gives the count and current item. Without a pager or adapter the
     * selection resets to 0 and mCount keeps its value. Running animations are ended so no stale
     * frame draws after the reset.
     */
    private void updateState(boolean currentIsViewPager2) {
        int selectedPosition = 0;
        if (currentIsViewPager2) {
            if (mViewPager2 != null && mViewPager2.getAdapter() != null) {
                selectedPosition = mViewPager2.getCurrentItem();
                mCount = mViewPager2.getAdapter().getItemCount();
            }
        } else {
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                selectedPosition = mViewPager.getCurrentItem();
                mCount = mViewPager.getAdapter().getCount();
            }
        }
        // Previous and current are set equal so no transition pair remains for onDraw, and
        // requestLayout follows because the count drives the measured size.
        mLastSelectedPosition = mSelectedPosition = selectedPosition;
        stopAnimation();
        Logger.debug(TAG, "updateState, "
                + "selectedPos = " + selectedPosition
                + ", mCount = " + mCount);
        requestLayout();
    }

    private void updateVibrateState() {
        // Vibration needs a system property equal to "1", a vibrator service, and the haptic
        // feedback setting, which counts as on when it is absent.
        boolean vibrateEnable = "1".equals(SystemPropertyUtils.get("persist.vivo.support.lra", "0"));

        if (mVibrator != null && vibrateEnable) {
            //开关打开状态
            isVibrate = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
        } else {
            isVibrate = false;
        }
    }

    private void vibrate() {
        if (!isVibrate) {
            return;
        }

        // isVibrate is true only when mVibrator was non-null. getDeclaredMethod looks only at
        // methods declared by the vibrator's runtime class, not inherited ones; when the method is
        // absent or the call fails the exception is only logged.
        Class<? extends Vibrator> clazz = mVibrator.getClass();
        try {
            Method method = clazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (method != null) {
                method.invoke(mVibrator, 0x6C, -1, -1);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 允许无按下状态的移动
     */
    public void allowNoDownMoving(boolean allow) {
        Logger.verbose(TAG, " allowNoDownMoving : " + mAllowNoDownMoving + " , to : " + allow);
        this.mAllowNoDownMoving = allow;
    }

    PropertyValuesHolder createFadeAlphaHolder(boolean reverse) {
        String propertyName;
        int fromColor;
        int toColor;
        // Alpha-mode holders: forward runs from unselected to selected for the new dot, reverse
        // the other way for the old dot, both blended per channel by ArgbEvaluator.
        if (reverse) {
            propertyName = PROPERTY_NAME_FADE_REVERSE_ALPHA;
            fromColor = mSelectedColor;
            toColor = mUnselectedColor;
        } else {
            propertyName = PROPERTY_NAME_FADE_ALPHA;
            fromColor = mUnselectedColor;
            toColor = mSelectedColor;
        }


        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(propertyName, fromColor, toColor);
        valuesHolder.setEvaluator(new ArgbEvaluator());

        return valuesHolder;

    }

    PropertyValuesHolder createFadeHolder(boolean reverse) {
        String propertyName;
        int fromColor;
        int toColor;
        // Both holders start from the drag colors, so a switch continues from where the drag left
        // the dots. On a switch the new dot ends selected and the old one unselected; otherwise
        // the two end colors are swapped.
        if (reverse) {
            propertyName = PROPERTY_NAME_FADE_REVERSE;
            if (!mAnimForSwitch) {
                fromColor = mIntentFadeReverseAlphaColor;
                toColor = mSelectedColor;
            } else {
                fromColor = mIntentFadeReverseAlphaColor;
                toColor = mUnselectedColor;
            }
        } else {
            propertyName = PROPERTY_NAME_FADE;
            if (mAnimForSwitch) {
                fromColor = mIntentFadeAlphaColor;
                toColor = mSelectedColor;
            } else {
                fromColor = mIntentFadeAlphaColor;
                toColor = mUnselectedColor;
            }
        }

        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(propertyName, fromColor, toColor);
        valuesHolder.setEvaluator(new ArgbEvaluator());

        return valuesHolder;
    }

    protected PropertyValuesHolder createScaleHolder(boolean reverse) {
        String propertyName;
        float fromRadius;
        float toRadius;
        // Forward grows from (int)(mScaleFactor * mRadius) to mRadius and reverse shrinks the
        // other way; e.g. radius 6 and factor 0.7 give 4 and 6.
        if (reverse) {
            propertyName = PROPERTY_NAME_SCALE_REVERSE;
            fromRadius = mRadius;
            toRadius = (int) (mScaleFactor * fromRadius);
        } else {
            propertyName = PROPERTY_NAME_SCALE;
            toRadius = mRadius;
            fromRadius = (int) (mScaleFactor * toRadius);
        }

        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(propertyName, fromRadius, toRadius);
        valuesHolder.setEvaluator(new FloatEvaluator());

        return valuesHolder;
    }

    ValueAnimator createWormAnimator(float from, float to, long duration, final boolean isReverse) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rectValue = (float) animation.getAnimatedValue();
                // isReverse marks the trailing edge. The listener moves mWormRectEnd for the
                // leading edge of a forward move and for the trailing edge of a backward one, and
                // mWormRectStart in the other two cases.
                if (isWormRightSide ? !isReverse : isReverse) {
                    mWormRectEnd = rectValue;
                } else {
                    mWormRectStart = rectValue;
                }
                invalidate();

                if (DEBUG) {
                    Logger.debug(TAG, "createWormAnimator, onAnimationUpdate"
                            + ", rectValue = " + rectValue
                            + ", isWormRightSide = " + isWormRightSide
                            + ", isReverse = " + isReverse
                            + ", mWormRectStart = " + mWormRectStart
                            + ", mWormRectEnd = " + mWormRectEnd);
                }
            }
        });

        return valueAnimator;
    }

    public void doFingerMove(int newPosition, boolean needVibrate) {
        // Moves the bound pagers without smooth scrolling, and the indicator's own selection
        // follows when the pager reports onPageSelected. mIntentPosition is set first so the drag
        // colors aim at the right dot. A position equal to the current selection does nothing.
        if (newPosition != mSelectedPosition) {
            Logger.debug(TAG, "doFollowFingerMove "
                    + "mDiffX:" + mDiffX
                    + "  mIndicatorSpacing:" + mIndicatorSpacing
                    + "   mSelectedPosition:" + mSelectedPosition
                    + " mCount:" + mCount
                    + " newPosition:" + newPosition);
            if (needVibrate) {
                vibrate();
            }
            mIntentPosition = newPosition;
            if (mViewPager != null) {
                mViewPager.setCurrentItem(newPosition, false);
            }
            if (mViewPager2 != null) {
                mViewPager2.setCurrentItem(newPosition, false);
            }
            invalidate();
        }
    }

    public boolean doTouchEvent(MotionEvent event) {
        // With long press disabled the touch goes straight to View handling and no finger tracking
        // happens.
        if (!mCheckLongPressed.getLongPressEnabled()) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        mCurrentX = mOrientation == ORIENTATION_HORIZONTAL ? event.getX() : event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mCheckLongPressed);
                mCheckLongPressed.setTouchPoint(new PointF(event.getX(), event.getY()));
                // The long-press check fires after half the system long-press timeout, and the dot
                // under the finger is selected at once, without vibration.
                postDelayed(mCheckLongPressed, ViewConfiguration.getLongPressTimeout() >> 1);
                doFingerMove(getPoxByX(mCurrentX), false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Every move maps the finger to a band again and jumps there, vibrating on each
                // change of dot.
                int newPosition = getPoxByX(mCurrentX);
                doFingerMove(newPosition, true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger.debug(TAG, " ACTION_UP or ACTION_CANCEL :  , event : " + event + " , mCurrentLongClickBgColor : " + Integer.toHexString(mCurrentLongClickBgColor));
                // Release or cancel drops a pending check; an active long press fades its
                // background out, and the flag is cleared after the fade time.
                removeCallbacks(mCheckLongPressed);
                if (mIsLongPressed) {
                    if (mLongClickBgAlphaAnim != null) {
                        mLongClickBgAlphaAnim.cancel();
                    }
                    initBackgroundExitAnimation();
                    if (mLongClickBgAlphaAnimExit != null) {
                        mLongClickBgAlphaAnimExit.cancel();
                        mLongClickBgAlphaAnimExit.start();
                    }
                    postDelayed(mCheckLongClickExit, LONG_CLICK_BG_ALPHA_ANIMATION_TIME);
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // Rasterizes at intrinsic size, in ARGB_8888 unless the drawable reports itself opaque,
        // then in RGB_565. The drawable needs a positive intrinsic width and height, since
        // createBitmap rejects sizes of zero or less, and its bounds are overwritten.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        setCanvasNightMode(canvas);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void enableLongPress(boolean enable) {
        // Also updates View's long-clickable state to match.
        mCheckLongPressed.setLongPressEnabled(enable);
    }

    /**
     * 获取动画时长
     *
     * @return 返回动画时长
     */
    @SuppressWarnings("unused")
    public long getAnimationDuration() {
        return mAnimationDuration;
    }

    /**
     * Get current animation type. {@link VPageIndicator#TYPE_NONE} ,
     * {@link VPageIndicator#TYPE_FADE} , {@link VPageIndicator#TYPE_SCALE} ,
     * {@link VPageIndicator#TYPE_WORM}.
     *
     * @return the current animation type.
     *
     */
    public int getAnimationType() {
        return mAnimationType;
    }

    /**
     * 获取颜色类型
     *
     * @return {@link #COLOR_TYPE_WHITE} or {@link #COLOR_TYPE_BLACK}
     */
    public int getColorType() {
        return colorType;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * 获取滑动距离
     */
    public float getFlingDistance() {
        return FLING_DISTANCE;
    }

    /**
     * Return the indicator hot start and end padding in pixels.
     *
     * @return the indicator hot start and end padding in pixels.
     */
    public int getIndicatorHotPaddingStartEnd() {
        return indicatorHotPaddingStartEnd;
    }

    /**
     * Return the indicator hot top and bottom padding in pixels.
     *
     * @return the indicator hot top and bottom padding in pixels.
     */
    public int getIndicatorHotPaddingTopBottom() {
        return indicatorHotPaddingTopBottom;
    }

    /**
     * 获取指示器间距
     *
     * @return 返回指示器间距
     */
    @SuppressWarnings("unused")
    public int getIndicatorSpacing() {
        return mIndicatorSpacing;
    }

    /**
     * Return the mRadius of each dot, unit in pixels.
     *
     * @return the mRadius of each dot, unit in pixels.
     */
    @Deprecated
    public int getRadius() {
        // The float radius is truncated, so a radius of 6.8 is reported as 6.
        return (int) mRadius;
    }

    public float getRadiusOfFloat() {
        return mRadius;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * 获取选中位置
     *
     * @return 返回选中位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    public boolean isEnableLongPress() {
        return mCheckLongPressed.getLongPressEnabled();
    }

    /**
     * 手动获取变化监听
     *
     * @return the change listener
     */
    public VPageIndicator.OnPageChangeListener manualGetChangeListener() {
        return pageChangeCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on attach, once the view sits in its parent, so pagers declared nearby in the
        // layout can be found by id.
        getViewPager(getParent());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Deferred to a later main-thread pass; colors are resolved again and redrawn only when
        // updateTyleColor reports a change, and the layout direction is read again because
        // mirroring depends on it.
        post(new Runnable() {
            @Override
            public void run() {
                if (updateTyleColor()) {
                    Logger.log("onConfigurationChanged : " + Integer.toHexString(TEMP_SELECTED_COLOR) + " , " + Integer.toHexString(TEMP_UNSELECTED_COLOR));
                    invalidate();
                }
                //判断rtl
                boolean currentIsRtl = LayoutDirectionUtils.isRtl();

                if (isRtl != currentIsRtl) {
                    Logger.log("onConfigurationChanged isRtl : " + isRtl + " to " + currentIsRtl);
                    isRtl = currentIsRtl;
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the width.
        int measuredWidth;
        int measuredHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Desired length is mCount dots of 2 * mRadius plus 2 * stroke each, with spacing between
        // them; cross size is one diameter, swapped when vertical, then padding is added. Example:
        // 3 dots, radius 6, stroke 2, spacing 8 give 36 + 12 + 16 = 64 by 12 before padding.
        // EXACTLY takes the given size, AT_MOST caps the desired one, UNSPECIFIED takes it as is.
        int idealSpace = (int) (2 * mRadius);
        int desiredWidth = 0;
        int desiredHeight = 0;

        // Prepare an estimate for the dimension we can guarantee
        if (mCount > 0) {
            desiredWidth = idealSpace * mCount + 2 * mStrokeWidth * mCount;
            desiredWidth += mIndicatorSpacing * (mCount - 1);
            desiredHeight = idealSpace;
            if (mOrientation != ORIENTATION_HORIZONTAL) {
                // Switch width and height
                int temp = desiredHeight;
                desiredHeight = desiredWidth;
                desiredWidth = temp;
            }
        }
        desiredWidth += getPaddingLeft() + getPaddingRight();
        desiredHeight += getPaddingTop() + getPaddingBottom();

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = desiredWidth;
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = desiredHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }
        measuredWidth = Math.max(measuredWidth, 0);
        measuredHeight = Math.max(measuredHeight, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return doTouchEvent(event);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward moves to the next index and forward to the previous one; a target out of range
        // is still reported as handled so the action is consumed. Example: 3 dots at position 2,
        // backward targets 3 and does nothing.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int newPosition = mSelectedPosition + 1;
            Logger.debug(TAG, "ACTION_SCROLL_BACKWARD mCount : " + mCount + " , new position : " + newPosition);
            if (newPosition > mCount - 1 || newPosition < 0) {
                return true;
            }
            accessibilityAction(newPosition);
            doFingerMove(newPosition, true);
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            int newPosition = mSelectedPosition - 1;
            Logger.debug(TAG, "ACTION_SCROLL_FORWARD mCount : " + mCount + " , new position : " + newPosition);
            if (newPosition > mCount - 1 || newPosition < 0) {
                return true;
            }
            accessibilityAction(newPosition);
            doFingerMove(newPosition, true);
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * 释放viewpager
     */
    public void releaseViewPager(boolean currentIsViewPager2) {
        // Unregisters this indicator's listeners but keeps the listener objects for the next
        // binding; the other pager type is left untouched.
        if (currentIsViewPager2) {
            if (mViewPager2 != null) {
                if (mOnPage2ChangeListener != null) {
                    mViewPager2.unregisterOnPageChangeCallback(mOnPage2ChangeListener);
                }
                mViewPager2 = null;
            }
        } else {
            if (mViewPager != null) {
                if (mOnPageChangeListener != null) {
                    mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
                }
                if (mOnAdapterChangeListener != null) {
                    mViewPager.removeOnAdapterChangeListener(mOnAdapterChangeListener);
                }

                mViewPager = null;
            }
        }
    }

    /**
     * Set indicator animation duration.
     *
     * @param duration indicates the duration of indicator animation, unit in
     *                 milliseconds.
     */
    @SuppressWarnings("unused")
    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
    }

    /**
     * Set indicator animation type. Default is {@link VPageIndicator#TYPE_FADE}.
     * {@link VPageIndicator#TYPE_NONE} ,
     * {@link VPageIndicator#TYPE_FADE} , {@link VPageIndicator#TYPE_SCALE} ,
     * {@link VPageIndicator#TYPE_WORM}.
     *
     */
    public void setAnimationType(int animationType) {
        // Out-of-range types are ignored; a new type takes effect at the next switch, and an
        // animation already running is not stopped.
        if (animationType >= TYPE_MIN && animationType <= TYPE_MAX) {
            mAnimationType = animationType;
        }
        invalidate();
    }

    /**
     * 设置颜色类型并刷新颜色。
     * {@link #COLOR_TYPE_WHITE} or {@link #COLOR_TYPE_BLACK}
     *
     * @param colorType indicate the selected color type.
     */
    public void setColorType(int colorType) {
        if (colorType != COLOR_TYPE_WHITE && colorType != COLOR_TYPE_BLACK) {
            return;
        }
        if (this.colorType != colorType) {
            this.colorType = colorType;
            // initParams follows because updateTyleColor does not recompute mGapAlpha, on which
            // the drag colors depend.
            updateTyleColor();
            initParams();
            invalidate();
        }
    }

    /**
     * @param count set the count of indicator.
     */
    public void setCount(int count) {
        // Negative counts are ignored; the selection is clamped to the new range while the
        // previous position keeps its value.
        if (count < 0) {
            return;
        }
        if (mCount != count) {
            mCount = count;
            //如果count 修改了 重新limitPosition下。防止越界问题
            mSelectedPosition = limitPosition(mSelectedPosition);
            requestLayout();
        }
    }

    public void setCustomLongClickBgColorId(int resId) {
        // A resource id replaces the long-press background color; -1 hands it back to the
        // color-type default.
        mCustomLongClickBgColor = resId;
        updateTyleColor();
        initParams();
        invalidate();
    }

    /**
     * Custom selected and unselected color.
     *
     * @param customSelected   selected color
     * @param customUnselected unselected color
     */
    public void setCustomSelectedColor(int customSelected, int customUnselected) {
        mCustomSelectedColor = customSelected;
        mCustomUnselectedColor = customUnselected;
        // Clearing the ids is needed because a set id pair takes priority over raw colors in
        // updateTyleColor.
        mCustomSelectedColorId = -1;
        mCustomUnselectedColorId = -1;
        updateTyleColor();
        initParams();

        invalidate();
    }

    /**
     * 自定义颜色id
     *
     * @param customSelected   指定颜色的颜色资源id,
     * @param customUnselected 未选中颜色的颜色资源id,
     */
    public void setCustomSelectedColorId(int customSelected, int customUnselected) {
        mCustomSelectedColorId = customSelected;
        mCustomUnselectedColorId = customUnselected;
        // Raw colors go back to their defaults so they count as unset; the id pair applies only
        // when both ids are set.
        mCustomSelectedColor = DEFAULT_SELECTED_COLOR;
        mCustomUnselectedColor = DEFAULT_UNSELECTED_COLOR;
        updateTyleColor();
        initParams();

        invalidate();
    }

    /**
     * Set the fling distance in pixels; values that are not greater than 0
     * or not less than the screen width are ignored.
     *
     * @param fling the distance in pixels
     */
    public void setFlingDistance(float fling) {
        if (fling > 0 && fling < mScreenWidth) {
            FLING_DISTANCE = fling;
        }
    }

    /**
     * 设置是否颜色跟随系统变化
     *
     * @param followSystemColor true跟随系统,否则改为app自定义色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // A no-op when the value is unchanged; turning it off lets the color-type or custom colors
        // apply again on the next resolution.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        Logger.log("setFollowSystemColor followSystemColor: " + this.followSystemColor + " , to : " + followSystemColor);
        this.followSystemColor = followSystemColor;
        updateTyleColor();
        invalidate();
    }

    /**
     * Set the indicator start and end padding of item view , unit in pixels.
     *
     * @param indicatorPaddingStartEnd indicator start and end padding value
     * @param indicatorPaddingTopBottom indicator top and bottom padding value
     */
    public void setIndicatorPadding(int indicatorPaddingStartEnd, int indicatorPaddingTopBottom) {
        this.indicatorPaddingStartEnd = indicatorPaddingStartEnd;
        this.indicatorPaddingTopBottom = indicatorPaddingTopBottom;
        // getXPos, getYPos and onMeasure all add this padding, so both drawing and size follow it.
        setPadding(indicatorPaddingStartEnd, indicatorPaddingTopBottom, indicatorPaddingStartEnd, indicatorPaddingTopBottom);
    }

    /**
     * Set how many pixels there should be between indicators.
     *
     * @param value how many pixels there should be between indicators.
     */
    public void setIndicatorSpacing(int value) {
        // Spacing enters both the dot centers and the measured size, hence the new layout as well
        // as the redraw.
        if (value > 0) {
            mIndicatorSpacing = value;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set indicator animation Interpolator.
     *
     * @param interpolator the Interpolator for the animation.
     */
    public void setInterpolator(Interpolator interpolator) {
        if (interpolator == null) {
            return;
        }
        mInterpolator_alpha = interpolator;
    }

    public void setOnPageLongPressListener(VPageIndicator.OnPageLongPressListener onPageLongPressListener) {
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    public void setOrientation(int orientation) {
        // Values other than the two orientations are ignored; a change swaps the measured width
        // and height.
        if (orientation == ORIENTATION_HORIZONTAL || orientation == ORIENTATION_VERTICAL) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    /**
     * Set the mRadius of dot. Pixel unit.
     *
     * @param radius the mRadius size in pixels.
     */
    @Deprecated
    public void setRadius(int radius) {
        // Non-positive radii are ignored; layout and every draw path depend on mRadius.
        if (radius > 0) {
            mRadius = radius;
            requestLayout();
            invalidate();
        }
    }

    public void setRadiusOfFloat(float radius) {
        if (radius > 0) {
            mRadius = radius;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set the scale factor of indicator. Only make sense for
     * {@link VPageIndicator#TYPE_SCALE}.Default is 0.7.
     * The value is clamped to the range [0.3, 1].
     *
     * @param factor the scale factor.
     */
    public void setScaleFactor(float factor) {
        if (factor > MAX_SCALE_FACTOR) {
            factor = MAX_SCALE_FACTOR;
        } else if (factor < MIN_SCALE_FACTOR) {
            factor = MIN_SCALE_FACTOR;
        }
        mScaleFactor = factor;
    }

    /**
     * Set the colour used when indicator representing current page.
     *
     * @param color the color for selected indicator.
     */
    @Deprecated
    public void setSelectedColor(int color) {
        // initParams derives the animated colors and mGapAlpha again; a later updateTyleColor that
        // resolves a different color replaces this value.
        mSelectedColor = color;
        initParams();
        invalidate();
    }

    /**
     * Set stroke width of indicator. Only make sense for
     * {@link VPageIndicator#TYPE_NONE}{@link VPageIndicator#TYPE_FADE}
     * and {@link VPageIndicator#TYPE_SCALE}.
     *
     * @param width the width of indicator, in pixels.
     */
    public void setStrokeWidth(int width) {
        if (width > 0) {
            mStrokeWidth = width;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set the colour used when indicator representing unselected pages.
     *
     * @param color the color for unselected indicators.
     */
    @Deprecated
    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        initParams();
        invalidate();
    }

    public void setViewPager(ViewGroup viewGroup, boolean currentIsViewPager2) {
        // Releasing first keeps one listener set per pager type. Passing null only unbinds that
        // type and then resets the selection to 0 with the count unchanged.
        releaseViewPager(currentIsViewPager2);
        if (viewGroup != null) {
            if (currentIsViewPager2) {
                mViewPager2 = (ViewPager2) viewGroup;
                mViewPager2.registerOnPageChangeCallback(initPage2ChangeCallback());
                mViewPager2Id = mViewPager2.getId();
            } else {
                mViewPager = (ViewPager) viewGroup;
                mViewPager.addOnPageChangeListener(initPageChangeListener());
                mViewPager.addOnAdapterChangeListener(initAdapterChangeListener());
                mViewPagerId = mViewPager.getId();
            }

            // Reapplies the long-press flag to View's long-clickable state after each binding.
            mCheckLongPressed.refreshLongClickable();
        }
        updateState(currentIsViewPager2);
    }

    /**
     * @param enable enable night mode or not
     */
    public void supportVivoNightMode(boolean enable) {
        // disableColorInverse is set before the reflective call, so even when View has no such
        // method and the exception is caught, setCanvasNightMode still follows the requested mode.
        try {
            disableColorInverse = !enable;
            Method method = View.class.getMethod("setNightMode", int.class);
            method.invoke(this, enable ? 1 : 0);
            invalidate();
        } catch (Exception e) {
            Logger.info(TAG, "VPageIndicator supportVivoNightMode Exception: msg = " + e.getMessage());
        }
    }

    /**
     * 颜色更新
     * 跟随系统
     * 颜色类型
     *
     * @return true 颜色更新了
     */
    public boolean updateTyleColor() {
        // Priority, lowest first: color-type resources, then a custom id pair, then a raw custom
        // pair, then the system theme color when supported and followed. For a color type other
        // than white or black the temporaries keep whatever an earlier call left.
        if (colorType == COLOR_TYPE_BLACK) {
            TEMP_SELECTED_COLOR = getResources().getColor(R.color.torviria_indicatorSelectedColor_black_rom13_0);
            TEMP_UNSELECTED_COLOR = getResources().getColor(R.color.torviria_indicatorUnselectedColor_black_rom13_0);
            // Theme bitmaps are decoded again on each call while a global theme applies, from the
            // theme icons when both are set.
            if(isApplyGlobalTheme){

                if(mThemeSelectedIcon != -1 && mThemeUnselectedIcon != -1){
                    defaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(mThemeSelectedIcon));
                    defaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(mThemeUnselectedIcon));
                }else{
                    defaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_selected));
                    defaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_unselected));
                }
            }
            mIndicatorLongClickBgColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        } else if (colorType == COLOR_TYPE_WHITE) {
            TEMP_SELECTED_COLOR = getResources().getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0);
            TEMP_UNSELECTED_COLOR = getResources().getColor(R.color.torviria_indicatorUnselectedColor_white_rom13_0);
            if(isApplyGlobalTheme){
                if(mThemeSelectedIcon != -1 && mThemeUnselectedIcon != -1){
                    defaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(mThemeSelectedIcon));
                    defaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(mThemeUnselectedIcon));

                }else{
                    defaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_selected));
                    defaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_unselected));
                }
            }
            mIndicatorLongClickBgColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        }
        if (mCustomSelectedColorId != -1 && mCustomUnselectedColorId != -1) {
            Logger.info(TAG, "updateTyleColor mCustomSelectedColorId update ");
            TEMP_SELECTED_COLOR = getResources().getColor(mCustomSelectedColorId);
            TEMP_UNSELECTED_COLOR = getResources().getColor(mCustomUnselectedColorId);
        } else if (mCustomSelectedColor != DEFAULT_SELECTED_COLOR && mCustomUnselectedColor != DEFAULT_UNSELECTED_COLOR) {
            Logger.info(TAG, "updateTyleColor mCustomSelectedColor update ");
            TEMP_SELECTED_COLOR = mCustomSelectedColor;
            TEMP_UNSELECTED_COLOR = mCustomUnselectedColor;
        }
        if (mCustomLongClickBgColor != -1) {
            mIndicatorLongClickBgColor = getResources().getColor(mCustomLongClickBgColor);
        }
        // The callbacks build colors from the theme color's RGB with scaled alpha. Day, with alpha
        // 255: selected 0.6 * 255 = 153, unselected 76, background 12. Night: selected is the
        // theme color itself, unselected 114, background 51. They affect the comparison below only
        // if applySystemColor calls them before it returns.
        if (SystemFeatureUtils.isFeatureSupported() && followSystemColor) {
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    Logger.info(TAG, "updateTyleColor setMyDynamicColor ");
                    int systemColor = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.THEME_MAIN, VThemeIconUtils.THEME_LEVEL_DAY);
                    int rgb = 0xffffff & systemColor;
                    TEMP_SELECTED_COLOR = (int) (Color.alpha(systemColor) * 0.6f) << 24 | rgb;
                    TEMP_UNSELECTED_COLOR = (int) (Color.alpha(systemColor) * 0.3f) << 24 | rgb;
                    mIndicatorLongClickBgColor = (int) (Color.alpha(systemColor) * 0.05f) << 24 | rgb;
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    Logger.info(TAG, "updateTyleColor setMyDynamicColorNightMode ");
                    int systemColor = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.THEME_MAIN, VThemeIconUtils.THEME_LEVEL_NIGHT);
                    TEMP_SELECTED_COLOR = systemColor;
                    int rgb = 0xffffff & systemColor;
                    TEMP_UNSELECTED_COLOR = (int) (Color.alpha(systemColor) * 0.45f) << 24 | rgb;
                    mIndicatorLongClickBgColor = (int) (Color.alpha(systemColor) * 0.2f) << 24 | rgb;
                }

                @Override
                public void setViewDefaultColor() {
                }
            });
        }

        // Reports no change only when the current and every animated color already match the
        // resolved ones and no custom background id is set; otherwise all colors are applied and
        // the animated ones reset to rest.
        if (mSelectedColor == TEMP_SELECTED_COLOR && mUnselectedColor == TEMP_UNSELECTED_COLOR) {
            if (mFadeColor == TEMP_SELECTED_COLOR && mFadeReverseColor == TEMP_UNSELECTED_COLOR
                    && mIntentFadeAlphaColor == TEMP_SELECTED_COLOR && mIntentFadeReverseAlphaColor == TEMP_UNSELECTED_COLOR) {
                if (mCustomLongClickBgColor == -1) {
                    return false;
                }
            }
        }

        mSelectedColor = TEMP_SELECTED_COLOR;
        mUnselectedColor = TEMP_UNSELECTED_COLOR;
        mFadeColor = mSelectedColor;
        mFadeReverseColor = mUnselectedColor;
        mIntentFadeAlphaColor = mSelectedColor;
        mIntentFadeReverseAlphaColor = mUnselectedColor;
        return true;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Describes the view as a SeekBar whose value reads position + 1 of count, adds a role
        // description, and offers long click plus the two scroll actions that
        // performAccessibilityAction handles.
        info.setContentDescription(ResourceStringUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click,
                getSelectedPosition() + 1, getCount()));
        String roleDescription = getResources().getString(R.string.torviria_page_indicator_accessibility_name);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    }

    /**
     * Posted after release to clear the long-press state once the exit fade is done; onDraw then
     * stops painting the background.
     */
    private final class CheckLongClickExitRunnable implements Runnable {
        @Override
        public void run() {
            Logger.verbose(TAG, "CheckLongClickExit : " + mIsLongPressed);
            if (mIsLongPressed) {
                mIsLongPressed = false;
                invalidate();
            }
        }
    }

    private final class CheckLongPressedRunnable implements Runnable {
        /**
         * This field initializer runs while the outer view sets up its fields, after View's
         * constructor, so getContext is available. Long press starts on from ROM version 5 when
         * the system feature is supported, otherwise from 14.
         */
        private boolean longPressEnabled = (SystemFeatureUtils.isFeatureSupported()) ? (RomVersionUtils.getRomVersion(getContext()) >= 5.0f) : (RomVersionUtils.getRomVersion(getContext()) >= 14.0f);
        PointF touchPoint;

        private void refreshLongClickable() {
            // Mirrors the flag into View's long-clickable state.
            setLongClickable(getLongPressEnabled());
        }

        private boolean getLongPressEnabled() {
            return longPressEnabled;
        }

        private void setLongPressEnabled(boolean longPressEnabled) {
            this.longPressEnabled = longPressEnabled;
            refreshLongClickable();
        }

        public void setTouchPoint(PointF point) {
            this.touchPoint = point;
        }

        @Override
        public void run() {
            // Acts only if the press point is still inside the host's visible area. It cancels any
            // exit fade and pending clear, so a new long press interrupts the previous fade-out,
            // then records the start position, starts the enter fade and vibrates.
            if (touchInView(touchPoint)) {
                if (mLongClickBgAlphaAnimExit != null) {
                    mLongClickBgAlphaAnimExit.cancel();
                }
                removeCallbacks(mCheckLongClickExit);
                mIsLongPressed = true;
                mLongClickStartMovePosition = mSelectedPosition;
                initBackgroundAnimation();
                if (mLongClickBgAlphaAnim != null) {
                    if (mLongClickBgAlphaAnim.isRunning()) { //避免重复开启运行中的动画
                        mLongClickBgAlphaAnim.cancel();
                    }
                    mLongClickBgAlphaAnim.start();
                }
                updateVibrateState();
                vibrate();
            }
        }
    }

}
