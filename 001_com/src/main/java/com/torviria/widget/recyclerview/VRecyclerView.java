/*
 * A RecyclerView that adds four things to the platform list: a timed background highlight for one
 * item, tracking of the total scroll offset and a rough scroll speed, scroll-to-top helpers, and
 * an optional FastScroller. It also passes every responsive-grid call on to a GridDelegate. A
 * highlight starts in a highlightBackground overload, which posts a Runnable that runs
 * hidlightBackgroundInternal; that method finds the child through the find*VisibleItemPosition
 * helpers and scrolls first when the item is off screen. onScrolled keeps mScrolledDx, mScrolledDy
 * and mCurrentVelocity up to date; onInterceptTouchEvent reads the velocity and scrollTopBack
 * reads the offsets. A breakpoint change from the bound grid rule rebuilds the spacing item
 * decoration, but only when the span sum has changed.
 */
package com.torviria.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.grid.responsive.BreakPointChangeListener;
import app.grid.responsive.GridOp;
import gridrule.GridRule;
import app.animation.SpringInterpolator;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridDelegate;
import com.torviria.widget.responsive.GridIndentListener;
import com.torviria.widget.responsive.ResponsiveGridApi;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.FastScrollerBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VRecyclerView extends RecyclerView implements ResponsiveGridApi, BreakPointChangeListener {
    private static final String ANIMATION_OFF_VALUE = "0";
    private static final String ANIMATION_ON_VALUE = "1";
    /**
     * Same value as the layer id of the animated color overlay in the highlight LayerDrawable,
     * where the code writes the literal 1.
     */
    private static final int HIGHLIGHT_DRAWABLE = 1;
    /**
     * Same value as the default duration that scrollTopBack(boolean) passes on.
     */
    private static final int SCROLL_DURATION = 1000;
    /**
     * Same value as the layer id of the item's original background in the two-layer highlight
     * drawable, written there as the literal 0.
     */
    private static final int SRC_DRAWABLE = 0;
    private static final String TAG = "VRecyclerView";
    /**
     * The values 1, 2 and 3 below are the type codes that setTranslationX, setTranslationY and
     * setTranslationZ pass to invokeTranslationListener.
     */
    private static final int TRANSLATION_TYPE_X = 1;
    private static final int TRANSLATION_TYPE_Y = 2;
    private static final int TRANSLATION_TYPE_Z = 3;
    /**
     * Same value as the literal threshold in onInterceptTouchEvent; by the formula in onScrolled
     * the unit is pixels per second.
     */
    private static final int VELOCITY_THRESHOLD = 160;
    /**
     * The last breakpoint operation passed to onBreakPointChange; it stays null until the first
     * callback.
     */
    private GridOp curGridOp;
    private int defaultHightColor;
    private AnimatorSet hidlightInOut;
    /**
     * True only when the bound grid rule targets this view by its own id; onLayout then posts a
     * breakpoint re-check after each layout.
     */
    private boolean isReferenceSelf;
    private final boolean isApplyGlobalTheme;
    private SpeedListener listener;
    private Object mTagVFastScroll;
    private GridSpanListener spacingListener;
    private int spanCount;
    /**
     * Starts at 0, so the first breakpoint that reports a non-zero span sum always rebuilds the
     * item decoration.
     */
    private int spanSum;
    /**
     * Total scroll offsets built up in onScrolled, with values from -1 to 1 snapped to 0;
     * scrollTopBack scrolls back by them.
     */
    private int mScrolledDx = 0;
    private int mScrolledDy = 0;
    /**
     * Lets onScrolled seed the totals from the real scroll offset once, on the first scroll event
     * seen while both totals are 0.
     */
    private boolean isFirstScroll = true;
    /**
     * Delay in milliseconds before highlightBackground(int) starts the highlight; the in and out
     * durations below are in milliseconds too.
     */
    private long mHighlightDelay = 600;
    private long mHighlightInDuration = 350;
    private long mHighlightOutDuration = 350;
    private GridDelegate mVGridDelegate;
    /**
     * The child's background from before the highlight, put back when the fade ends or is
     * cancelled, or after the static colour when animations are off.
     */
    private Drawable mPreHightlightBackground = null;
    private int mHighlightColorStart = 0;
    private int mHighlightColorEnd = 0;
    /**
     * One ColorDrawable shared by both highlight animators and reused across highlights; each
     * frame only changes its color.
     */
    private ColorDrawable mColorDrawale = null;
    /**
     * The item view being highlighted; the animator listeners read this field, not a captured
     * local.
     */
    private View mChildView = null;
    /**
     * A HashSet, so adding the same listener twice registers it only once.
     */
    private Set<VViewTranslationListener> mVViewTranslationListeners = new HashSet();
    private boolean translationXEnable = true;
    private boolean translationYEnable = true;
    private boolean translationZEnable = true;
    /**
     * Checked each time a posted highlight runs; cancelHighlightBackground clears it and every
     * highlightBackground overload sets it again.
     */
    private boolean highlightBackground = true;
    /**
     * When false, an off-screen item is neither scrolled to nor highlighted.
     */
    private boolean mNeedScroll = true;
    private ScrollTopExpandListener scrollTopExpandListener;
    /**
     * Set by scrollTopBack(boolean, int) and cleared when the scroll state returns to idle.
     */
    private boolean scrollTopBack = false;
    /**
     * Interpolator used by smoothScrollToPositionWithOffset; a spring scrollTopBack replaces it,
     * and later smooth scrolls keep that spring.
     */
    private Interpolator bezierinterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);
    private boolean mIsSpringEffect;
    private boolean isVFastScrollerEnable = false;
    /**
     * Time and per-event delta of the previous onScrolled call; onScrolled uses them for the speed
     * estimate.
     */
    private long lastScrollTime;
    private int lastPosition;
    /**
     * Read from the vScrollClickable attribute; when false the speed is neither measured nor used
     * to let taps through.
     */
    private boolean isScrollClickable = true;
    /**
     * Padding for the FastScroller, read from the padding attributes in loadAttr and handed to the
     * builder when the scroller is created.
     */
    private Rect mRectFFasterScrollPadding = new Rect();
    /**
     * Estimated scroll speed from onScrolled; it is reset to 0 once the list goes idle, so a touch
     * on a list at rest is handled normally.
     */
    private float mCurrentVelocity = 0.0f;

    /**
     * Finds the child index to highlight as the item's adapter position minus the first visible
     * position. It returns -1 when the adapter is null or empty, the position is out of range, or
     * the layout manager is not linear or staggered. It also returns -1 when the item is not fully
     * visible; in that case, when mNeedScroll is set, it starts a smooth scroll and queues a retry
     * for when the scroll ends.
     */
    @Nullable
    private int getChildIndexOfLightItemPos(final int itemPosition, final int color) {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            if (itemPosition >= 0 && getAdapter().getItemCount() > itemPosition) {
                int childIndex = -1;
                int findFirstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
                int findLastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition();
                // The helpers give -1 for layout managers they do not handle, and also when no
                // item is fully visible; both cases end in the "not support" warning below.
                if (findFirstCompletelyVisibleItemPosition >= 0 && findLastCompletelyVisibleItemPosition >= 0) {
                    if (itemPosition < findFirstCompletelyVisibleItemPosition || itemPosition > findLastCompletelyVisibleItemPosition) {
                        if (this.mNeedScroll) {
                            smoothScrollToPositionWithOffset(itemPosition, 0);
                            // Retry the highlight once the scroll to the item has settled.
                            addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    LogUtils2.i(VRecyclerView.TAG, "onScrollStateChanged: newState = " + newState);
                                    // State 0 is SCROLL_STATE_IDLE. Removing the listener before
                                    // retrying makes it run once, so the retry cannot queue itself
                                    // again.
                                    if (newState != 0) {
                                        return;
                                    }
                                    VRecyclerView.this.removeOnScrollListener(this);
                                    VRecyclerView.this.hidlightBackgroundInternal(itemPosition, color);
                                }
                            });
                        }
                        // Returns -1 even while the scroll runs, so the caller gives up for now
                        // and the scroll listener above does the highlight.
                        return -1;
                    }
                    int findFirstVisibleItemPosition = findFirstVisibleItemPosition();
                    LogUtils2.d(TAG, "getChildIndexOfLightItemPos: itemPosition : " + itemPosition + " , firstVisiableItemPosition : " + findFirstVisibleItemPosition);
                    // For example, when the first visible position is 5 and the item is 8, the
                    // child index is 3.
                    childIndex = itemPosition - findFirstVisibleItemPosition;
                    return childIndex;
                }
                LogUtils2.w(TAG, "hidlightBackgroundInternal: your layoutMananger【" + LayoutManagerDescriber.describe(getLayoutManager()) + "】 is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
                return -1;
            }
            LogUtils2.w(TAG, "hidlightBackgroundInternal: itemPosition is not avaliable; itemPosition = " + itemPosition);
            return -1;
        }
        LogUtils2.w(TAG, "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
        return -1;
    }

    /**
     * Puts the alpha, clamped to 0–255, into the top byte and keeps the RGB of the color. For
     * example, alpha 0.15 and 0xFF3366CC give (int) 38.25 = 38 = 0x26, so the result is
     * 0x263366CC; alpha 0 gives 0x003366CC. The bit ranges do not overlap, so adding them works
     * like OR.
     */
    protected int getColorWithAlpha(float alpha, int color) {
        return (Math.min(255, Math.max(0, (int) (alpha * 255.0f))) << 24) + (color & 16777215);
    }

    /**
     * Runs on attach. It builds the scroller only when the attribute or an earlier setter has
     * turned the fast scroller on.
     */
    private void initVFasterScroller() {
        if (!this.isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(true);
    }

    // Returns true when the type is none of the X, Y or Z translation types.
    private static boolean isAvaliableTransType(int type) {
        // invokeTranslationListener uses a true result here to return early, so only types 1, 2
        // and 3 reach the listeners.
        return type != 1 && type != 2 && type != 3;
    }

    /**
     * Reads the fast-scroller switch, its four paddings and vScrollClickable from the style. With
     * a null AttributeSet the field defaults stay in place.
     */
    private void loadAttr(AttributeSet attributeSet, int defStyleAttr) {
        if (attributeSet == null) {
            return;
        }
        TypedArray obtainStyledAttributes = this.mContext.obtainStyledAttributes(attributeSet, R.styleable.VRecyclerView, defStyleAttr, 0);
        this.isVFastScrollerEnable = obtainStyledAttributes.getBoolean(R.styleable.VRecyclerView_vVFastScrollerEnable, false);
        this.mRectFFasterScrollPadding.left = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingStart, 0);
        this.mRectFFasterScrollPadding.top = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingTop, 0);
        this.mRectFFasterScrollPadding.right = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingEnd, 0);
        this.mRectFFasterScrollPadding.bottom = obtainStyledAttributes.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingBottom, 0);
        this.isScrollClickable = obtainStyledAttributes.getBoolean(R.styleable.VRecyclerView_vScrollClickable, true);
        obtainStyledAttributes.recycle();
    }

    /**
     * Replaces all item decorations with one VGridSpacingItemDecoration built from columns and
     * spacing, with false as its third argument.
     */
    private void setGridRules(int columns, int spacing, int margins) {
        // This loop removes every decoration, including any the caller added.
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new VGridSpacingItemDecoration(columns, spacing, false));
    }

    /**
     * Enabling builds a FastScroller only when none is stored yet, so calling it twice does not
     * build a second one. Disabling turns off any stored scroller and drops it. The platform
     * vertical scrollbar is always set to the opposite of the fast scroller, so only one of the
     * two shows.
     */
    private void setVFastScrollerEnableInternal(boolean enable) {
        this.isVFastScrollerEnable = enable;
        Object obj = this.mTagVFastScroll;
        FastScroller fastScroller = null;
        if (obj instanceof FastScroller) {
            fastScroller = (FastScroller) obj;
        }
        if (enable) {
            if (fastScroller == null) {
                this.mTagVFastScroll = new FastScrollerBuilder(this).setPadding(this.mRectFFasterScrollPadding).configure().build();
            }
        } else {
            if (fastScroller != null) {
                fastScroller.setEnabled(enable);
            }
            this.mTagVFastScroll = null;
        }
        setVerticalScrollBarEnabled(!enable);
    }

    /**
     * The listener is told about every translation change, even on an axis where translation is
     * disabled.
     */
    public void addCustomTransLationListener(VViewTranslationListener vViewTranslationListener) {
        this.mVViewTranslationListeners.add(vViewTranslationListener);
    }

    public void addSpeedListener(SpeedListener speedListener) {
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        this.isReferenceSelf = TextUtils.equals(gridRule.getTargetType(), "component") && gridRule.getTargetId() == getId();
    }

    /**
     * Only clears the flag. A highlight already posted ends without effect when it runs, but an
     * animation already playing goes on.
     */
    public void cancelHighlightBackground() {
        LogUtils2.i(TAG, "cancelHighlightBackground: highlightBackground : " + this.highlightBackground);
        this.highlightBackground = false;
    }

    public void clearCustomTranslationListener() {
        this.mVViewTranslationListeners.clear();
    }

    /**
     * LinearLayoutManager covers its GridLayoutManager subclass as well. For a staggered layout
     * the per-span array is reduced by ArrayUtils.firstOrDefault with index 0 and default -1; any
     * other layout manager gives -1. The three methods below follow the same pattern.
     */
    protected int findFirstCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int position = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = ArrayUtils.firstOrDefault(((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null), 0, -1);
        }
        return position;
    }

    protected int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int position = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = ArrayUtils.firstOrDefault(((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null), 0, -1);
        }
        return position;
    }

    protected int findLastCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int position = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = ArrayUtils.firstOrDefault(((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null), 0, -1);
        }
        return position;
    }

    protected int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int position = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = ArrayUtils.firstOrDefault(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null), 0, -1);
        }
        return position;
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    public BreakPointChangeListener getBreakPointChangeListener() {
        return this;
    }

    public GridOp getCurGridOp() {
        return this.curGridOp;
    }

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    /**
     * Builds the default highlight color. When CanvasUtils reports support, the theme callback
     * stores a color in defaultHightColor and that field is returned. Otherwise it looks up a
     * named color from the global theme, and falls back to a bundled color chosen by OS version
     * when that lookup fails.
     */
    protected int getDefaultHightColor() {
        int colorRes;
        if (CanvasUtils.isSupported()) {
            VThemeIconUtils.applySystemColorRom14(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int themeColor = VThemeIconUtils.getThemeColor(VRecyclerView.this.getContext(), VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.DAY_COLOR_LEVEL);
                    // Scales the theme color's own alpha: an opaque theme color gives (int) (255 *
                    // 0.15) = 38 by day, and 51 at night with the 0.2 factor below.
                    VRecyclerView.this.defaultHightColor = (((int) (Color.alpha(themeColor) * 0.15f)) << 24) | (themeColor & 16777215);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int themeColor = VThemeIconUtils.getThemeColor(VRecyclerView.this.getContext(), VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.NIGHT_COLOR_LEVEL);
                    VRecyclerView.this.defaultHightColor = (((int) (Color.alpha(themeColor) * 0.2f)) << 24) | (themeColor & 16777215);
                }

                @Override
                public void setViewDefaultColor() {
                    VRecyclerView vRecyclerView = VRecyclerView.this;
                    vRecyclerView.defaultHightColor = ColorUtils2.getColor(vRecyclerView.getContext(), R.color.torviria_vrecyclerview_item_high_light_background_rom13_5);
                }
            });
            return this.defaultHightColor;
        }
        if (this.isApplyGlobalTheme) {
            colorRes = ColorUtils2.getColorIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
        } else {
            // Without the global theme, resource id 0 fails the isValid check, so the bundled
            // color is used.
            colorRes = 0;
        }
        if (!ColorUtils2.isValid(colorRes)) {
            if (OsVersionUtils.getOsVersion(getContext()) >= 15.0f) {
                colorRes = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
            } else {
                colorRes = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
            }
        }
        return ColorUtils2.getColor(getContext(), colorRes);
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public GridContainer getGridContainer() {
        return this.mVGridDelegate;
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    /**
     * Passed to the offset smooth scroller, so it knows about reversed layouts. Layout managers
     * other than linear and staggered count as not reversed.
     */
    protected boolean getReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return false;
    }

    /**
     * These getters return the snapped totals from onScrolled, not the raw RecyclerView offsets.
     */
    public int getScrolledDx() {
        return this.mScrolledDx;
    }

    public int getScrolledDy() {
        return this.mScrolledDy;
    }

    /**
     * Returns the same Rect held in the field, not a copy.
     */
    public Rect getVFastSCrollerPadding() {
        return this.mRectFFasterScrollPadding;
    }

    /**
     * Returns null while the fast scroller is disabled or has not been built yet.
     */
    public FastScroller getVFastScroller() {
        Object obj = this.mTagVFastScroll;
        if (!(obj instanceof FastScroller)) {
            return null;
        }
        return (FastScroller) obj;
    }

    @RequiresApi(api = 21)
    protected void hidlightBackgroundInternal(final int itemPosition, @ColorInt int color) {
        if (!this.highlightBackground) {
            LogUtils2.i(TAG, "hidlightBackgroundInternal: itemPosition : " + itemPosition + " , highlightBackground : " + this.highlightBackground);
            return;
        }
        // Cancels the previous highlight before mChildView and mPreHightlightBackground are
        // replaced, so its cancel listeners restore the old item's background, not the new one.
        AnimatorSet animatorSet = this.hidlightInOut;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        int childIndexOfLightItemPos = getChildIndexOfLightItemPos(itemPosition, color);
        if (childIndexOfLightItemPos < 0) {
            LogUtils2.w(TAG, "hidlightBackgroundInternal: cur posItemView is not  visiable， and scroll To  this position;");
            return;
        }
        // For linear layouts the view is found by adapter position, not by child index, because
        // the child at that index does not have to hold that item.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LogUtils2.d(TAG, "hidlightBackgroundInternal: firstVisibleItemPosition : " + ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            this.mChildView = getLayoutManager().findViewByPosition(itemPosition);
        } else {
            this.mChildView = getChildAt(childIndexOfLightItemPos);
        }
        LogUtils2.i(TAG, "hidlightBackgroundInternal: childIndex : " + childIndexOfLightItemPos + " , mChildView : " + this.mChildView);
        if (this.mChildView == null) {
            LogUtils2.d(TAG, "hidlightBackgroundInternal can't get child, pls check childIndex.");
            return;
        }
        if (color == 0) {
            color = getDefaultHightColor();
        }
        // The end colour always has alpha 0.15, whatever alpha the input color has; the start
        // colour is the same RGB with alpha 0.
        this.mHighlightColorStart = getColorWithAlpha(0.0f, color);
        this.mHighlightColorEnd = getColorWithAlpha(0.15f, color);
        Drawable background = this.mChildView.getBackground();
        this.mPreHightlightBackground = background;
        // When HighlightBackgroundUtils reports the current background as the same as the saved
        // one, the item is left without a highlight.
        if (background != null && HighlightBackgroundUtils.of(background).isSame(this.mPreHightlightBackground)) {
            return;
        }
        boolean isAnimatorDurationScaleDisable = isAnimatorDurationScaleDisable();
        LogUtils2.i(TAG, "hidlightBackgroundInternal: animatorDurationScaleDisable = " + isAnimatorDurationScaleDisable + ";mHighlightColorStart = " + this.mHighlightColorStart + ";mHighlightColorEnd = " + this.mHighlightColorEnd + ";mPreHightlightBackground = " + this.mPreHightlightBackground);
        // With animations off, the values 350 + 350 mean the static colour stays for 700 ms before
        // the old background is restored.
        if (isAnimatorDurationScaleDisable) {
            ColorDrawable colorDrawable = new ColorDrawable(this.mHighlightColorEnd);
            this.mColorDrawale = colorDrawable;
            VViewUtils.setBackgroundDrawable(this.mChildView, colorDrawable);
            this.mChildView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VViewUtils.setBackgroundDrawable(VRecyclerView.this.mChildView, VRecyclerView.this.mPreHightlightBackground);
                }
            }, this.mHighlightInDuration + this.mHighlightOutDuration);
            return;
        }
        LayerDrawable layerDrawable;
        // The overlay always has layer id 1, so both update listeners can swap it in with
        // setDrawableByLayerId(1, ...). The original background, when it is used, sits under it as
        // layer 0.
        if (Build.VERSION.SDK_INT >= 29 || this.mPreHightlightBackground != null) {
            Drawable[] drawableArr = {this.mPreHightlightBackground, new ColorDrawable(this.mHighlightColorStart)};
            layerDrawable = new LayerDrawable(drawableArr);
            layerDrawable.setId(0, 0);
            layerDrawable.setId(1, 1);
        } else {
            Drawable[] drawableArr = {new ColorDrawable(this.mHighlightColorStart)};
            layerDrawable = new LayerDrawable(drawableArr);
            layerDrawable.setId(0, 1);
        }
        final LayerDrawable highlightDrawable = layerDrawable;
        // The fade in: colours go from transparent to the end colour, and the view's background is
        // set again on every frame.
        ValueAnimator ofArgb = ValueAnimator.ofArgb(this.mHighlightColorStart, this.mHighlightColorEnd);
        ofArgb.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        ofArgb.setDuration(this.mHighlightInDuration);
        ofArgb.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (VRecyclerView.this.mColorDrawale == null) {
                    VRecyclerView.this.mColorDrawale = new ColorDrawable(((Integer) valueAnimator.getAnimatedValue()).intValue());
                } else {
                    VRecyclerView.this.mColorDrawale.setColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
                highlightDrawable.setDrawableByLayerId(1, VRecyclerView.this.mColorDrawale);
                VRecyclerView.this.mChildView.setBackground(highlightDrawable);
            }
        });
        // Cancelling the fade in restores the background at once; its normal end does nothing,
        // because the fade out starts next.
        ofArgb.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                VRecyclerView.this.mChildView.setBackground(VRecyclerView.this.mPreHightlightBackground);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // The fade out runs the same colours in reverse with a different curve.
        ValueAnimator ofArgb2 = ValueAnimator.ofArgb(this.mHighlightColorEnd, this.mHighlightColorStart);
        ofArgb2.setInterpolator(pathInterpolator);
        ofArgb2.setDuration(this.mHighlightOutDuration);
        ofArgb2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (VRecyclerView.this.mColorDrawale == null) {
                    VRecyclerView.this.mColorDrawale = new ColorDrawable(((Integer) valueAnimator.getAnimatedValue()).intValue());
                } else {
                    VRecyclerView.this.mColorDrawale.setColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
                highlightDrawable.setDrawableByLayerId(1, VRecyclerView.this.mColorDrawale);
                VRecyclerView.this.mChildView.setBackground(highlightDrawable);
            }
        });
        ofArgb2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                VRecyclerView.this.mChildView.setBackground(VRecyclerView.this.mPreHightlightBackground);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The normal end of the fade out is where the original background comes back.
                VRecyclerView.this.mChildView.setBackground(VRecyclerView.this.mPreHightlightBackground);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        // Stored so the next highlight can cancel this one; playSequentially starts the fade out
        // only after the fade in ends.
        AnimatorSet animatorSet2 = new AnimatorSet();
        this.hidlightInOut = animatorSet2;
        animatorSet2.playSequentially(ofArgb, ofArgb2);
        this.hidlightInOut.start();
    }

    @RequiresApi(api = 21)
    public void highlightBackground(final int itemPosition) {
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                VRecyclerView.this.hidlightBackgroundInternal(itemPosition, 0);
            }
        }, this.mHighlightDelay);
    }

    @Override
    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    public boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    public boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    public boolean isVFastScrollerEnable() {
        return this.isVFastScrollerEnable;
    }

    /**
     * Only changes what happens the next time an off-screen item is highlighted.
     */
    public void needScroll(boolean needScroll) {
        this.mNeedScroll = needScroll;
        LogUtils2.i(TAG, "cancelScroll: needScroll : " + this.mNeedScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initVFasterScroller();
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        LogUtils2.d(TAG, "onBreakPointChange : " + gridOp.toString());
        this.curGridOp = gridOp;
        int gridSpace = DensityUtils2.dpToPx(gridOp.getGridLayout().getGridSpace());
        int gridMargins = DensityUtils2.dpToPx(gridOp.getGridLayout().getGridMargins());
        int newSpanSum = gridOp.getGridLayout().getSpanSum();
        int span = (int) gridOp.getGridPair().getSpan();
        int childSpan = (int) gridOp.getGridChild().getSpan();
        LogUtils2.d(TAG, "onBreakPointChange gridSpace:" + gridSpace + ", gridMargins:" + gridMargins + ", span:" + span + ", spanSum:" + newSpanSum + ", childSpan:" + childSpan);
        // Spacing is rebuilt only when the span sum changes; the new span sum is then stored.
        if (this.spanSum != newSpanSum) {
            // GridLayoutManager is a LinearLayoutManager and not a staggered one, so at most one
            // of these two branches runs.
            if (getLayoutManager() instanceof GridLayoutManager) {
                setGridRules(span, gridSpace, gridMargins);
            }
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // For example, span sum 12, child span 3, 16 px space and 24 px margins give 4
                // columns, 8 px half-space and a 16 px edge margin. A child span of 0 throws
                // ArithmeticException here.
                int columns = newSpanSum / childSpan;
                int halfSpace = gridSpace / 2;
                int edgeMargin = gridMargins - halfSpace;
                setGridRules(columns, halfSpace, edgeMargin);
            }
            this.spanSum = newSpanSum;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        // The delegate also gets the new configuration, so its responsive state can follow it.
        super.onConfigurationChanged(configuration);
        this.mVGridDelegate.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        LogUtils2.d(TAG, "onInterceptTouchEvent: " + MotionEvent.actionToString(motionEvent.getAction()) + ", mCurrentVelocity:" + this.mCurrentVelocity + ", isScrollClickable:" + this.isScrollClickable);
        // Action 0 is ACTION_DOWN, so only a new touch can be handed to the children by this
        // check.
        if (this.isScrollClickable && motionEvent.getAction() == 0) {
            float velocity = this.mCurrentVelocity;
            // A slow residual scroll lets the touch reach the children instead of stopping the scroll.
            if (velocity > 0.0f && velocity < 160.0f) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Uses the last spring setting and always reports the key as handled.
     */
    public boolean onKeyScrollTopBack() {
        scrollTopBack(this.mIsSpringEffect);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The re-check is posted so it runs after this layout pass has finished; -2 and the null
        // arguments are passed to filterBreakPoint as they stand.
        super.onLayout(changed, left, top, right, bottom);
        if (this.isReferenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils2.d(VRecyclerView.TAG, "onLayout filterBreakPoint");
                    VRecyclerView.this.filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // State 0 is SCROLL_STATE_IDLE: the scroll-to-top flag is cleared and the speed reset, so
        // the next ACTION_DOWN is intercepted normally.
        if (state == 0) {
            this.scrollTopBack = false;
            if (this.isScrollClickable) {
                this.mCurrentVelocity = 0.0f;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Seeds the totals only while both are 0 and no scroll has been seen yet, so a list that
        // starts scrolled gets a correct starting offset.
        if (this.mScrolledDy == 0 && this.mScrolledDx == 0 && this.isFirstScroll) {
            this.mScrolledDx = computeHorizontalScrollOffset();
            this.mScrolledDy = computeVerticalScrollOffset();
            this.isFirstScroll = false;
            LogUtils2.d(TAG, "onScrolled isFirstScroll mScrolledDx:" + this.mScrolledDx + ", mScrolledDy:" + this.mScrolledDy);
        }
        int scrolledDx = this.mScrolledDx + dx;
        this.mScrolledDx = scrolledDx;
        int scrolledDy = this.mScrolledDy + dy;
        this.mScrolledDy = scrolledDy;
        // Offsets within one pixel of zero count as zero.
        if (scrolledDx >= -1 && scrolledDx <= 1) {
            scrolledDx = 0;
        }
        this.mScrolledDx = scrolledDx;
        if (scrolledDy >= -1 && scrolledDy <= 1) {
            scrolledDy = 0;
        }
        this.mScrolledDy = scrolledDy;
        if (this.isScrollClickable && getScrollState() != 0) {
            // A scroll counts as vertical when |dx| <= |dy|, so a tie uses dy.
            boolean isVertical = Math.abs(dx) <= Math.abs(dy);
            long currentTimeMillis = System.currentTimeMillis();
            long previousTime = this.lastScrollTime;
            // The first measured event has no earlier time, so it only records the time and delta.
            if (previousTime != 0) {
                long elapsed = currentTimeMillis - previousTime;
                if (elapsed > 0) {
                    // This measures how much the delta changed, not the delta itself. For example,
                    // dy 30 after a previous delta of 10, 16 ms apart, gives |30 - 10| * 1000 / 16
                    // = 1250 with long division. An elapsed time of 0 keeps the old value.
                    this.mCurrentVelocity = (Math.abs((isVertical ? dy : dx) - this.lastPosition) * 1000) / elapsed;
                }
            }
            this.lastScrollTime = currentTimeMillis;
            this.lastPosition = isVertical ? dy : dx;
            LogUtils2.d(TAG, "mCurrentVelocity: " + this.mCurrentVelocity + "isVertical:" + isVertical);
        }
    }

    @Override
    public void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    public void removeCustomTranslationListener(VViewTranslationListener vViewTranslationListener) {
        this.mVViewTranslationListeners.remove(vViewTranslationListener);
    }

    @Override
    public void resetIndent() {
        getGridContainer().resetIndent();
    }

    /**
     * Scrolls back by the total offset plus the start and top padding. When the vertical total
     * plus top padding is 0, it does nothing and leaves the scrollTopBack flag unset.
     */
    public void scrollTopBack(boolean springEffect, int duration) {
        if (getScrolledDy() + getPaddingTop() == 0) {
            return;
        }
        this.scrollTopBack = true;
        // The horizontal distance includes getPaddingStart, but the early return above only looks
        // at the vertical side.
        scrollTopBack(springEffect, this.mScrolledDx + getPaddingStart(), getScrolledDy() + getPaddingTop(), duration);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    @Override
    public void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    public void setGridSpanListener(GridSpanListener gridSpanListener) {
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    @Override
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    /**
     * Also set as a side effect by the four-argument scrollTopBack.
     */
    public void setIsSpringEffect(boolean springEffect) {
        this.mIsSpringEffect = springEffect;
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    public void setScrollTopBack(boolean scrollTopBack) {
        this.scrollTopBack = scrollTopBack;
    }

    public void setScrollTopExpandListener(ScrollTopExpandListener scrollTopExpandListener) {
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    public void setTranslationX(float translationX) {
        if (this.translationXEnable) {
            super.setTranslationX(translationX);
        }
        invokeTranslationListener(translationX, 1);
    }

    public void setTranslationXEnable(boolean enable) {
        this.translationXEnable = enable;
    }

    @Override
    public void setTranslationY(float translationY) {
        if (this.translationYEnable) {
            super.setTranslationY(translationY);
        }
        invokeVFastScroller_onScrollChanged(translationY);
        invokeTranslationListener(translationY, 2);
    }

    public void setTranslationYEnable(boolean enable) {
        this.translationYEnable = enable;
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (this.translationZEnable) {
            super.setTranslationZ(translationZ);
        }
        invokeTranslationListener(translationZ, 3);
    }

    public void setTranslationZEnable(boolean enable) {
        this.translationZEnable = enable;
    }

    public void setVFastSCrollerPadding(Rect rect) {
        // Does nothing for a null rect or one equal to the current padding. When no fast scroller
        // exists yet, the rect is not stored either.
        if (rect != null && !rect.equals(this.mRectFFasterScrollPadding)) {
            Object obj = this.mTagVFastScroll;
            if (!(obj instanceof FastScroller)) {
                return;
            }
            FastScroller fastScroller = (FastScroller) obj;
            this.mRectFFasterScrollPadding.set(rect);
            fastScroller.setPadding(this.mRectFFasterScrollPadding);
        }
    }

    /**
     * Returns early when the state matches. Before attach this sets the flag only, and
     * onAttachedToWindow builds the scroller.
     */
    public void setVFastScrollerEnable(boolean enable) {
        if (enable == this.isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(enable);
    }

    /**
     * Smooth-scrolls so that the item at position lands at offset, using the current interpolator
     * and the layout's reverse setting. A layout manager must already be set.
     */
    public void smoothScrollToPositionWithOffset(int position, int offset) {
        LinearSmoothScrollerOffset smoothScroller = new LinearSmoothScrollerOffset(getContext(), this.bezierinterpolator);
        smoothScroller.setOffset(offset);
        smoothScroller.setReverseLayout(getReverseLayout());
        smoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Both shorter constructors end in the three-argument one with a null set or default style 0.
     */
    public VRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @RequiresApi(api = 21)
    public void highlightBackground(final int itemPosition, long delay) {
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                VRecyclerView.this.hidlightBackgroundInternal(itemPosition, 0);
            }
        }, delay);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        VStyleUtils.setComponentVersion(this, "6.0.0.3");
        // Read once here; later theme changes are not picked up by getDefaultHightColor.
        this.isApplyGlobalTheme = ResourceIdUtils.isApplyGlobalTheme(context);
        // The delegate is created before the attributes are read, so every ResponsiveGridApi call
        // has a non-null container once construction ends.
        this.mVGridDelegate = new GridDelegate(this, context, attributeSet, defStyleAttr, R.style.GridLayout);
        loadAttr(attributeSet, defStyleAttr);
    }

    /**
     * Uses the default 1000 ms duration.
     */
    public void scrollTopBack(boolean springEffect) {
        scrollTopBack(springEffect, 1000);
    }

    @RequiresApi(api = 21)
    public void highlightBackground(final int itemPosition, long delay, @ColorInt final int color) {
        this.highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                VRecyclerView.this.hidlightBackgroundInternal(itemPosition, color);
            }
        }, delay);
    }

    /**
     * Scrolls back by explicit distances with the default 1000 ms duration.
     */
    public void scrollTopBack(boolean springEffect, int dx, int dy) {
        scrollTopBack(springEffect, dx, dy, 1000);
    }

    /**
     * With a spring, it scrolls back by -dx and -dy using the spring's own duration. Without one,
     * it smooth-scrolls to position 0 with offset 0, so dx and dy only matter for the spring path.
     */
    public void scrollTopBack(boolean springEffect, int dx, int dy, int duration) {
        this.mIsSpringEffect = springEffect;
        if (springEffect) {
            // The spring is kept in bezierinterpolator, so later calls to
            // smoothScrollToPositionWithOffset use it too.
            SpringInterpolator springInterpolator = new SpringInterpolator(0.0f, 1.0f, 1.0f, 0.0f, 1);
            this.bezierinterpolator = springInterpolator;
            int springDuration = (int) springInterpolator.getDuration();
            ((SpringInterpolator) this.bezierinterpolator).setMinVisibleChange(1.0E-4f);
            smoothScrollBy(-dx, -dy, this.bezierinterpolator, springDuration);
            return;
        }
        // Jump close to the top first so the smooth scroll stays short.
        if (findFirstVisibleItemPosition() > 50) {
            scrollToPosition(50);
        }
        smoothScrollToPositionWithOffset(0, 0);
    }

    /**
     * Runs only while the fast scroller is enabled; it passes on the view's Y translation.
     */
    private void invokeVFastScroller_onScrollChanged(float translationY) {
        if (!this.isVFastScrollerEnable) {
            return;
        }
        getVFastScroller().onScrollChanged(translationY);
    }

    /**
     * Reads the global animator duration scale as a string; only the exact value "0" counts as
     * disabled, and an unset value does not.
     */
    private boolean isAnimatorDurationScaleDisable() {
        return TextUtils.equals("0", Settings.Global.getString(getContext().getContentResolver(), "animator_duration_scale"));
    }

    /**
     * Sends the value to every registered listener through the callback for its axis: 1 for X, 2
     * for Y, 3 for Z.
     */
    private void invokeTranslationListener(final float value, int type) {
        if (isAvaliableTransType(type) || this.mVViewTranslationListeners == null || this.mVViewTranslationListeners.isEmpty()) {
            return;
        }
        Iterator<VViewTranslationListener> it = this.mVViewTranslationListeners.iterator();
        while (it.hasNext()) {
            VViewTranslationListener next = it.next();
            if (type == 1) {
                next.onTranslationXChanged(value);
            } else if (type == 2) {
                next.onTranslationYChanged(value);
            } else if (type == 3) {
                next.onTranslationZChanged(value);
            }
        }
    }

    /**
     * Has no methods, and addSpeedListener does not store the listener it gets.
     */
    public interface SpeedListener {
    }

    /**
     * All callbacks have empty default bodies, so a listener overrides only the axes it needs.
     */
    public interface VViewTranslationListener {
        default void onTranslationXChanged(float translationX) {
        }

        default void onTranslationYChanged(float translationY) {
        }

        default void onTranslationZChanged(float translationZ) {
        }
    }
}
