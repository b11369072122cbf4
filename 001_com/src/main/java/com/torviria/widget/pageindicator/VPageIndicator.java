/*
 * Wraps one VPageIndicatorImp child, created in initView and added as a child view, and forwards
 * most getters, setters and touch events to it unchanged. The outer layout's padding follows the
 * child's long-press state: its hot padding when long press is on, zero when off, recomputed at
 * construction and on every enableLongPress call. Grid rule calls go to the GridContainerRegistry
 * singleton keyed by this view. Every forwarding method dereferences vPageIndicatorImp directly;
 * only setOrientation copes with it being unassigned.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.torviria.widget.responsive.ResponsiveState;

import utils.PositionSmoothScroller;

import gridrule.GridRule;
import gridrule.GridRuleHost;

/**
 * Thin wrapper that forwards almost every call to a single VPageIndicatorImp child. It also takes
 * part in the grid rule system through GridContainerRegistry.
 */
public class VPageIndicator extends LinearLayout implements GridRuleHost {
    /**
     * Declares no methods; an instance is only handed to the child through
     * setOnPageLongPressListener.
     */
    public interface OnPageLongPressListener {
    }

    /**
     * Callbacks for selection, scroll progress and drag state; manualGetChangeListener returns
     * whatever listener of this type the child gives back.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset);

        void onDraggingChanged(boolean dragging);
    }

    /**
     * Public and assigned once in initView, but still null while the LinearLayout superclass
     * constructor runs.
     */
    public VPageIndicatorImp vPageIndicatorImp;

    public VPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * initView runs before gridAttrParse, so the child exists when grid attributes are parsed; the
     * one-argument constructor passes null attrs, leaving both without XML attributes.
     */
    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

        gridAttrParse(attrs, 0, 0);
    }

    public void setSelection(int position) {
        this.vPageIndicatorImp.setSelection(position);
    }

    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object listParams) {
        // Hands every argument to this view's grid container and reports true whatever the
        // container does.
        com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().getGridContainer(getView()).filterBreakPoint(breakPoint, configuration, responsiveState, listParams);
        return true;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Binds the rule to this view in the registry; the final true is passed through as is.
        com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().bindGridRule(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule(){
        // Reads back the rule the registry holds for this view.
        return com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().getGridRule(getView());
    }

    /**
     * Takes the configuration from this view's resources and the responsive state from its grid
     * container, passes null list params to the four-argument form and always returns true.
     */
    public boolean filterBreakPoint(int breakPoint) {
        Context context = getView().getContext();
        Configuration configuration = context.getResources().getConfiguration();
        ResponsiveState responsiveState = com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().getGridContainer(getView()).getResponsiveState();
        filterBreakPoint(breakPoint, configuration, responsiveState, null);
        return true;

    }


    public void setSelection(int position, boolean smooth) {
        this.vPageIndicatorImp.setSelection(position, smooth);
    }

    public void allowNoDownMoving(boolean allow) {
        this.vPageIndicatorImp.allowNoDownMoving(allow);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        return this.vPageIndicatorImp.drawableToBitmap(drawable);
    }

    /**
     * Padding follows the child's resulting state, not the argument: with hot padding 12 start/end
     * and 8 top/bottom, an enabled child gives (12, 8, 12, 8) and a disabled one (0, 0, 0, 0).
     */
    public void enableLongPress(boolean enable) {
        this.vPageIndicatorImp.enableLongPress(enable);
        if (!this.vPageIndicatorImp.isEnableLongPress()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(this.vPageIndicatorImp.getIndicatorHotPaddingStartEnd(), this.vPageIndicatorImp.getIndicatorHotPaddingTopBottom(),
                    this.vPageIndicatorImp.getIndicatorHotPaddingStartEnd(), this.vPageIndicatorImp.getIndicatorHotPaddingTopBottom());
        }
    }

    public long getAnimationDuration() {
        return this.vPageIndicatorImp.getAnimationDuration();
    }

    public int getAnimationType() {
        return this.vPageIndicatorImp.getAnimationType();
    }

    public int getColorType() {
        return this.vPageIndicatorImp.getColorType();
    }

    public int getCount() {
        return this.vPageIndicatorImp.getCount();
    }

    public float getFlingDistance() {
        return this.vPageIndicatorImp.getFlingDistance();
    }

    public int getIndicatorSpacing() {
        return this.vPageIndicatorImp.getIndicatorSpacing();
    }

    /**
     * Integer form of the radius; getRadiusOfFloat reads the float form from the same child.
     */
    @Deprecated
    public int getRadius() {
        return this.vPageIndicatorImp.getRadius();
    }

    public float getRadiusOfFloat() {
        return this.vPageIndicatorImp.getRadiusOfFloat();
    }

    public float getScaleFactor() {
        return this.vPageIndicatorImp.getScaleFactor();
    }

    public int getSelectedColor() {
        return this.vPageIndicatorImp.getSelectedColor();
    }

    public int getSelectedPosition() {
        return this.vPageIndicatorImp.getSelectedPosition();
    }

    public int getStrokeWidth() {
        return this.vPageIndicatorImp.getStrokeWidth();
    }

    public int getUnselectedColor() {
        return this.vPageIndicatorImp.getUnselectedColor();
    }

    /**
     * Returns this view, the key under which the registry stores grid data for every grid method
     * here.
     */
    public View getView() {
        return this;
    }

    /**
     * Reads grid attributes for this view into the registry; the constructor passes 0 for both
     * style arguments.
     */
    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        com.torviria.widget.responsive.grid.container.GridContainerRegistry.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Creates the child from the same attrs and sets padding by the same rule as enableLongPress
     * before adding it.
     */
    public void initView(Context context, AttributeSet attrs) {
        this.vPageIndicatorImp = new VPageIndicatorImp(context, attrs);
        if (!this.vPageIndicatorImp.isEnableLongPress()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(this.vPageIndicatorImp.getIndicatorHotPaddingStartEnd(), this.vPageIndicatorImp.getIndicatorHotPaddingTopBottom(),
                    this.vPageIndicatorImp.getIndicatorHotPaddingStartEnd(), this.vPageIndicatorImp.getIndicatorHotPaddingTopBottom());
        }
        addView(this.vPageIndicatorImp);

        PositionSmoothScroller.setVersionTag(this, "6.0.0.6");
    }

    public boolean isEnableLongPress() {
        return this.vPageIndicatorImp.isEnableLongPress();
    }


    public OnPageChangeListener manualGetChangeListener() {
        return this.vPageIndicatorImp.manualGetChangeListener();
    }

    /**
     * Touch handling is left to the child's doTouchEvent, whose result is returned;
     * super.onTouchEvent is not called, so View's default click and long-click handling does not
     * run from here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.vPageIndicatorImp.doTouchEvent(ev);
    }

    public void releaseViewPager(boolean isJetpackViewPager) {
        this.vPageIndicatorImp.releaseViewPager(isJetpackViewPager);
    }

    public void setAnimationDuration(int animationDuration) {
        this.vPageIndicatorImp.setAnimationDuration(animationDuration);
    }

    public void setAnimationType(int animationType) {
        this.vPageIndicatorImp.setAnimationType(animationType);
    }

    public void setColorType(int colorType) {
        this.vPageIndicatorImp.setColorType(colorType);
    }

    public void setCount(int count) {
        this.vPageIndicatorImp.setCount(count);
    }

    public void setCustomLongClickBgColorId(int colorId) {
        this.vPageIndicatorImp.setCustomLongClickBgColorId(colorId);
    }

    public void setCustomSelectedColor(int position, int color) {
        this.vPageIndicatorImp.setCustomSelectedColor(position, color);
    }

    public void setCustomSelectedColorId(int position, int colorId) {
        this.vPageIndicatorImp.setCustomSelectedColorId(position, colorId);
    }

    public void setFlingDistance(float flingDistance) {
        this.vPageIndicatorImp.setFlingDistance(flingDistance);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.vPageIndicatorImp.setFollowSystemColor(followSystemColor);
    }

    public void setIndicatorPadding(int startEndPadding, int topBottomPadding) {
        this.vPageIndicatorImp.setIndicatorPadding(startEndPadding, topBottomPadding);
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        this.vPageIndicatorImp.setIndicatorSpacing(indicatorSpacing);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.vPageIndicatorImp.setInterpolator(interpolator);
    }

    /**
     * Keeps the view's own long-clickable flag and the child's long-press state in step, and
     * re-applies padding through enableLongPress.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        enableLongPress(longClickable);
    }

    public void setOnPageLongPressListener(OnPageLongPressListener onPageLongPressListener) {
        this.vPageIndicatorImp.setOnPageLongPressListener(onPageLongPressListener);
    }

    /**
     * The LinearLayout constructor may call setOrientation while vPageIndicatorImp is still null,
     * hence the check; super.setOrientation is never called, so only the child's orientation
     * changes and this layout keeps its default.
     */
    @Override
    public void setOrientation(int orientation) {
        if (this.vPageIndicatorImp != null) {
            this.vPageIndicatorImp.setOrientation(orientation);
        }
    }

    @Deprecated
    public void setRadius(int radius) {
        this.vPageIndicatorImp.setRadius(radius);
    }

    public void setRadiusOfFloat(float radius) {
        this.vPageIndicatorImp.setRadiusOfFloat(radius);
    }

    public void setScaleFactor(float scaleFactor) {
        this.vPageIndicatorImp.setScaleFactor(scaleFactor);
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        this.vPageIndicatorImp.setSelectedColor(selectedColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.vPageIndicatorImp.setStrokeWidth(strokeWidth);
    }

    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        this.vPageIndicatorImp.setUnselectedColor(unselectedColor);
    }

    /**
     * The flag is forwarded unchanged; releaseViewPager takes the same kind of flag.
     */
    public void setViewPager(ViewGroup viewPager, boolean isJetpackViewPager) {
        this.vPageIndicatorImp.setViewPager(viewPager, isJetpackViewPager);
    }

    public void supportVivoNightMode(boolean support) {
        this.vPageIndicatorImp.supportVivoNightMode(support);
    }

    public boolean updateTyleColor() {
        return this.vPageIndicatorImp.updateTyleColor();
    }
}
