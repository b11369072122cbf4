/*
 * Shows a page counter as two numbers, the current page and the total, in text views inflated from
 * a layout, and keeps it in step with a ViewPager, a ViewPager2 or manual calls. Pager ids read
 * from XML are resolved when the view is attached, by searching the parent and then further
 * ancestors. setViewPager registers listeners that all forward into the shared pageChangeCallback,
 * which feeds onPageSelect and then setTextValue. mCount and mSelectedPosition are shared state
 * changed by setCount, setSelection, pager events and updateState. Text colour is re-resolved on
 * creation, configuration change and visibility change, and a colour set through setTextColor
 * overrides all of it.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import utils.ViewEffectUtils;
import utils.LayoutDirectionUtils;
import utils.ThemeUtils;
import utils.Logger;
import utils.SystemFeatureUtils;
import utils.ResourceStringUtils;
import utils.RomVersionUtils;

import grid.GridRule;
import grid.GridView;

public class VPageIndicatorNumber extends RelativeLayout implements GridView {
    static final String TAG = "VPageIndicatorNumber";
    /**
     * Receives only colour and font weight here; setTextValue never writes its text, so its
     * content comes from the inflated layout.
     */
    TextView mCenter;
    TextView mTvLeft;
    TextView mTvRight;
    /**
     * -1 means no ViewPager id is configured, and findViewPager then returns null; setViewPager
     * overwrites it with the bound pager's own id.
     */
    private int mViewPagerId = -1;
    private ViewPager mViewPager = null;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = null;
    private ViewPager.OnAdapterChangeListener mOnAdapterChangeListener = null;

    private int mViewPager2Id = -1;
    private ViewPager2 mViewPager2 = null;
    private ViewPager2.OnPageChangeCallback mOnPage2ChangeListener = null;
    private boolean followRtl = false;
    private boolean isRtl = false;
    /**
     * Colour resource used as the last fallback in initTextColor; set to -1 when XML supplied a
     * literal colour, so that literal colour is left in place.
     */
    private int mTextColorId = -1;
    /**
     * -1 means no colour was given through setTextColor; any other value makes initTextColor
     * return immediately.
     */
    private int mCustomTextColor = -1;
    private boolean mIsApplyGlobalTheme = false;
    private boolean mFollowSystemColor = SystemFeatureUtils.isRom14OrLater();
    /**
     * Zero-based index; setTextValue displays it plus one.
     */
    private int mSelectedPosition = -1;
    /**
     * Stays -1 until the first onPageSelect, so the first selection is always applied even if it
     * equals the XML start value.
     */
    private int mLastSelectedPosition = -1;
    private int mCount = 0;

    /**
     * Single sink for both pager kinds and for manual callers via manualGetChangeListener.
     */
    private final PageChangeCallback pageChangeCallback = new PageChangeCallback() {
        // Rounds the scroll to the nearer page: position 2 at offset 0.6 selects 3, while offset
        // 0.5 stays on 2.
        @Override
        public void onPageScrolled2(int position, float offset) {
            // 滑动超过一半时视为下一页
            onPageSelect(offset > 0.5f ? position + 1 : position);
        }

        // Scroll state is ignored; the counter depends only on positions.
        @Override
        public void onPageScrollStateChanged2(boolean scrolling) {

        }

        @Override
        public void onPageSelected(int position) {
            onPageSelect(position);
        }
    };

    public VPageIndicatorNumber(Context context) {
        this(context, null);
    }


    @Override
    public void bindGridRule(GridRule gridRule) {
        // Grid handling is delegated to the shared GridContainerHelper singleton for this view.
        GridContainerHelper.getInstance().bindGridRule(this.getView(), gridRule, true);
    }

    /**
     * Fills in this view's current configuration and the shared container's responsive state,
     * passes null as extra, and reports true whatever the delegate does.
     */
    public boolean filterBreakPoint(int breakPoint) {
        this.filterBreakPoint(breakPoint, this.getView().getContext().getResources().getConfiguration(), GridContainerHelper.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerHelper.getInstance().getGridRule(this.getView());
    }

    /**
     * initView must run first so the child text views and attributes exist; the view is made
     * focusable and important for accessibility so the node info built below is exposed.
     */
    public VPageIndicatorNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        this.gridAttrParse(attrs, 0, 0);
        this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.setFocusable(true);
    }

    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object extra) {
        GridContainerHelper.getInstance().getGridContainer().filterBreakPoint(breakPoint, configuration, responsiveState, extra);
        return true;
    }

    /**
     * Returns null for an unset id (-1) or a childless group; findViewById searches the group and
     * its descendants, and a match is returned only when its kind agrees with vp2, cast unchecked
     * to the caller's type.
     */
    private <T extends View> T findViewPager(ViewGroup group, int viewPagerId, boolean vp2) {
        if (-1 == viewPagerId) {
            return null;
        }
        if (group.getChildCount() > 0) {
            View pager = group.findViewById(viewPagerId);
            if (pager != null && vp2 && pager instanceof ViewPager2)
                return (T) pager;
            if (pager != null && !vp2 && pager instanceof ViewPager)
                return (T) pager;
        }
        return null;
    }

    /**
     * Walks up from the given parent looking for the configured pagers, binding each one found;
     * the walk stops when the parent is not a ViewGroup or has no children.
     */
    private void getViewPager(ViewParent parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup.getChildCount() > 0) {
                View pager = findViewPager(viewGroup, mViewPagerId, false);
                View pager2 = findViewPager(viewGroup, mViewPager2Id, true);
                if (pager != null) {
                    setViewPager((ViewGroup) pager, false);
                }
                if (pager2 != null) {
                    setViewPager((ViewGroup) pager2, true);
                }
                // 如果vp2传入的id没找到，或vp传入的id没找到，则向上递归查询
                if (-1 != mViewPagerId && pager == null || -1 != mViewPager2Id && pager2 == null) {
                    getViewPager(parent.getParent());
                }
            }
        }
    }


    /**
     * Created once and reused so releaseViewPager can remove the same instance; an adapter swap
     * re-reads the count and current item through updateState.
     */
    private ViewPager.OnAdapterChangeListener initAdapterChangeListener() {
        if (mOnAdapterChangeListener == null) {
            mOnAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager viewPager, androidx.viewpager.widget.PagerAdapter oldAdapter, androidx.viewpager.widget.PagerAdapter newAdapter) {
                    updateState(false);
                }
            };
        }

        return mOnAdapterChangeListener;
    }

    /**
     * Created once and reused for unregistering; each ViewPager2 event is logged and forwarded,
     * with the scroll state reduced to "not idle".
     */
    private ViewPager2.OnPageChangeCallback initPage2ChangeCallback() {
        if (mOnPage2ChangeListener == null) {
            mOnPage2ChangeListener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    Logger.logDebug("onPageScrollStateChanged state : " + state);
                    pageChangeCallback.onPageScrollStateChanged2(state != ViewPager2.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Logger.logDebug("onPageScrolled position : " + position + " positionOffset：" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
                    pageChangeCallback.onPageScrolled2(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.logDebug("onPageSelected position : " + position);
                    pageChangeCallback.onPageSelected(position);
                }
            };
        }
        return mOnPage2ChangeListener;
    }

    /**
     * Same forwarding as the ViewPager2 callback but without logging, created once so removal uses
     * the same object.
     */
    private ViewPager.OnPageChangeListener initPageChangeListener() {
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    pageChangeCallback.onPageScrollStateChanged2(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeCallback.onPageScrolled2(position, positionOffset);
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
     * Resolves colour by priority: a custom colour stops everything; then the global theme on ROM
     * 14 or later; then the system dynamic colour if following it on ROM 14+; otherwise the colour
     * resource in mTextColorId.
     */
    private void initTextColor() {
        if (mCustomTextColor != -1) {
            return;
        }
        boolean isApplyGlobalTheme = ThemeUtils.isApplyGlobalTheme(mContext) && RomVersionUtils.getRomVersion(mContext) >= 14;
        mIsApplyGlobalTheme = isApplyGlobalTheme;
        if (isApplyGlobalTheme) {
            updateTextColor(ResourceStringUtils.getColor(mContext, ThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vpageindicator_text_color, isApplyGlobalTheme, "vigour_text_color_primary_light", "color", "vivo")));
        } else if (SystemFeatureUtils.isRom14OrLater() && mFollowSystemColor) {
            // The helper calls back with either the day or night variant, each read at its own
            // colour level; the default-colour callback does nothing, leaving the current colours.
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int color = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.TEXT_COLOR_KEY, VThemeIconUtils.LIGHT_COLOR_LEVEL);
                    updateTextColor(color);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int color = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.TEXT_COLOR_KEY, VThemeIconUtils.DARK_COLOR_LEVEL);
                    updateTextColor(color);
                }

                @Override
                public void setViewDefaultColor() {
                }
            });
        } else if (mTextColorId != -1) {
            updateTextColor(ResourceStringUtils.getColor(mContext, mTextColorId));
        }
    }

    /**
     * Inflates the children, reads XML attributes, then applies colour, weight and initial text;
     * the three finds must follow inflation and come before any colour or text update.
     */
    private void initView(Context context, AttributeSet attrs) {
        initLayoutView(context);
        mCenter = findViewById(R.id.tv_center);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicatorNumber);
        mViewPagerId = typedArray.getResourceId(R.styleable.VPageIndicatorNumber_indicatorViewPager, -1);
        mViewPager2Id = typedArray.getResourceId(R.styleable.VPageIndicatorNumber_indicatorViewPager2, -1);
        // Start selection and count both default to 0 when the attributes are absent.
        mSelectedPosition = typedArray.getInt(R.styleable.VPageIndicatorNumber_indicatorSelect, 0);
        mCount = typedArray.getInt(R.styleable.VPageIndicatorNumber_indicatorCount, 0);
        // Layout direction is captured once here and refreshed only in onConfigurationChanged.
        isRtl = LayoutDirectionUtils.isRtl();
        followRtl = typedArray.getBoolean(R.styleable.VPageIndicatorNumber_followRtl, false);
        mTextColorId = R.color.torviria_vpageindicator_text_color;
        // android:textColor may be a resource reference or a literal; a resource id becomes the
        // fallback colour resource, a literal is applied at once.
        int rid = typedArray.getResourceId(R.styleable.VPageIndicatorNumber_android_textColor, -1);
        if (rid == -1) {
            int xmlColor_color = typedArray.getColor(R.styleable.VPageIndicatorNumber_android_textColor, 0);
            Logger.logDebug("initView xmlColor : " + Integer.toHexString(xmlColor_color));
            // A literal of 0 is treated as not set, so the default colour resource stays in use.
            if (0 != xmlColor_color) {
                mTextColorId = -1;
                updateTextColor(xmlColor_color);
            }
        } else {
            mTextColorId = rid;
        }
        typedArray.recycle();
        initTextColor();
        setWeight();
        setTextValue();
    }

    private boolean isFollowRtl() {
        return isRtl && followRtl;
    }

    /**
     * Clamps into 0..mCount-1: with mCount 5, 7 becomes 4 and -2 becomes 0. With mCount 0 a
     * negative input becomes 0 but any other becomes -1.
     */
    private int limitPosition(int position) {
        if (position < 0) {
            position = 0;
        } else if (position > mCount - 1) {
            position = mCount - 1;
        }
        return position;
    }

    /**
     * Skips redundant updates once a selection has been recorded; the position is not clamped
     * here, so pager callbacks rely on the pager's own range.
     */
    private void onPageSelect(int position) {
        if (position == mSelectedPosition && mLastSelectedPosition != -1) {
            return;
        }
        mLastSelectedPosition = mSelectedPosition;
        mSelectedPosition = position;
        setTextValue();
    }

    /**
     * Writes the total to the trailing view and the one-based current page to the leading one; the
     * local named tvRight holds whichever view gets the current page.
     */
    private void setTextValue() {
        TextView tvRight;
        // Pattern "#" prints whole numbers without grouping, using the default locale's symbols.
        DecimalFormat df = new DecimalFormat("#", new DecimalFormatSymbols());
        int position = mSelectedPosition + 1;
        // With no pages both numbers show 0 rather than "1 of 0".
        if (mCount == 0) {
            position = 0;
        }
        // Only when the layout is RTL and followRtl is set do the sides swap: selection 2 of 5
        // shows 5 on the left and 3 on the right; otherwise 3 on the left and 5 on the right.
        if (isFollowRtl()) {
            mTvLeft.setText(df.format(mCount));
            tvRight = mTvRight;
        } else {
            mTvRight.setText(df.format(mCount));
            tvRight = mTvLeft;
        }
        tvRight.setText(df.format(position));
    }

    private void setWeight() {
        // The weight value depends only on the ROM 14 check and is applied to all three text
        // views.
        final int weight = SystemFeatureUtils.isRom14OrLater() ? 400 : 50;
        ViewEffectUtils.setFontWeight(mCenter, weight);
        ViewEffectUtils.setFontWeight(mTvLeft, weight);
        ViewEffectUtils.setFontWeight(mTvRight, weight);
    }

    /**
     * Re-reads current item and item count from the bound pager of the given kind, then selects
     * and relayouts; it runs with true only from setViewPager, with false also from the adapter
     * listener.
     */
    private void updateState(boolean viewPager2) {
        // Stays 0 unless a pager with an adapter supplies the current item.
        int selectedPos = 0;
        if (viewPager2) {
            if (mViewPager2 != null && mViewPager2.getAdapter() != null) {
                selectedPos = mViewPager2.getCurrentItem();
                mCount = mViewPager2.getAdapter().getItemCount();
            }
        } else {
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                selectedPos = mViewPager.getCurrentItem();
                mCount = mViewPager.getAdapter().getCount();
            }
        }
        // With no pager or no adapter this selects 0 and leaves mCount unchanged.
        onPageSelect(selectedPos);
        Logger.logWithTag(TAG, "updateState, selectedPos = " + selectedPos + ", mCount = " + mCount);
        requestLayout();
    }

    private void updateTextColor(int color) {
        mCenter.setTextColor(color);
        mTvLeft.setTextColor(color);
        mTvRight.setTextColor(color);
    }

    /**
     * 获取页面总数
     *
     * @return 当前页面总数
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 获取当前页面序号
     *
     * @return 当前页面序号(从0开始)
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        GridContainerHelper.getInstance().gridAttrParse(this.getView(), attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * 初始化布局
     *
     * @param context :上下文对象
     */
    protected void initLayoutView(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout and
        // initView can find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.torviria_page_indicator_number, this, true);
    }


    /**
     * 获取监听viewPager页面变化的回调
     * 使用者在onScrolled、onPageScrollStateChanged、onPageSelected接口中手动调用即可
     *
     * @return 页面变化回调
     */
    public PageChangeCallback manualGetChangeListener() {
        // For callers that forward events themselves instead of binding a pager; see the example
        // on onPageScrolled2.
        return pageChangeCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent chain exists only once attached, so XML-configured pager ids are resolved
        // here.
        getViewPager(getParent());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Deferred with post so the check runs on a later main-thread pass; the text is rewritten
        // only when the direction actually flipped.
        post(new Runnable() {
            @Override
            public void run() {
                boolean newRtl = LayoutDirectionUtils.isRtl();
                if (isRtl != newRtl) {
                    Logger.logDebug("onConfigurationChanged isRtl : " + isRtl + " to " + newRtl);
                    isRtl = newRtl;
                    setTextValue();
                }
                // Colour is re-resolved on every configuration change, whether or not the
                // direction changed.
                initTextColor();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Spoken numbers are one-based: selection 1 of 5 is read with 2 and 5.
        info.setContentDescription(ResourceStringUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click, (getSelectedPosition() + 1), getCount()));
        String className = getResources().getString(R.string.torviria_page_indicator_accessibility_name);
        // The role description is passed through the node's extras under this key rather than a
        // dedicated setter.
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", className);
        info.setClickable(false);
        // The indicator is announced as read-only: not clickable and without a click action.
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes also re-resolve the colour, as with configuration changes.
        initTextColor();
    }

    /**
     * 解除与ViewPager或ViewPager2的关联
     */
    public void releaseViewPager(boolean viewPager2) {
        // Unbinds only the requested pager kind and does nothing if that kind is not bound;
        // listener objects are kept for reuse by setViewPager.
        if (viewPager2) {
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
     * 设置页面总数
     *
     * @param count :页面总数
     */
    public void setCount(int count) {
        // Negative or unchanged counts are ignored; otherwise the selection is clamped to the new
        // range, so a selection of 4 with a new count of 3 becomes 2 and shows 3 of 3.
        if (count < 0 || mCount == count) {
            return;
        } else {
            mCount = count;
            mSelectedPosition = limitPosition(mSelectedPosition);
            setTextValue();
        }
    }


    public void setFollowSystemColor(boolean followSystemColor) {
        // Only an actual change re-resolves colour, and it has no visible effect once a custom
        // colour is set.
        if (mFollowSystemColor != followSystemColor) {
            Logger.logDebug("setFollowSystemColor mFollowSystemColor: " + mFollowSystemColor + " , to : " + followSystemColor);
            mFollowSystemColor = followSystemColor;
            initTextColor();
        }
    }


    /**
     * 指定页面指示器的当前页
     *
     * @param p : 页面序号(从0开始)
     */
    public void setSelection(int p) {
        // Clamped first, unlike pager-driven selection, so out-of-range input lands on the nearest
        // valid page.
        onPageSelect(limitPosition(p));
    }

    /**
     * 设置指示器的文字颜色，设置之后不再受主题色的影响
     *
     * @param color :颜色
     */
    public void setTextColor(int color) {
        // Storing the colour makes every later initTextColor call return early, so themes no
        // longer repaint the text.
        mCustomTextColor = color;
        updateTextColor(color);
    }

    /**
     * 设置viewPager
     *
     * @param vp           ViewPager或ViewPager2
     * @param isViewPager2 是否为ViewPager2
     */
    public void setViewPager(ViewGroup vp, boolean isViewPager2) {
        // Any earlier pager of the same kind is released first, so switching pagers leaves no old
        // listener. Passing null only unbinds, and updateState then selects 0 while keeping the
        // current count.
        releaseViewPager(isViewPager2);
        if (vp != null) {
            if (isViewPager2) {
                mViewPager2 = (ViewPager2) vp;
                mViewPager2.registerOnPageChangeCallback(initPage2ChangeCallback());
                // The id is stored so that a later attach finds this same pager again by searching
                // upward.
                mViewPager2Id = mViewPager2.getId();
            } else {
                mViewPager = (ViewPager) vp;
                mViewPager.addOnPageChangeListener(initPageChangeListener());
                mViewPager.addOnAdapterChangeListener(initAdapterChangeListener());
                mViewPagerId = mViewPager.getId();
            }
        }
        updateState(isViewPager2);
    }


    /**
     * 供给使用方手动获取viewPager的切换信息
     * 在vp的onPageScrolled、onPageScrollStateChanged、onPageSelected接口中调用
     */
    public interface PageChangeCallback {
        void onPageScrolled2(int position, float positionOffset);

        /**
         * True while the pager is in any state other than idle.
         */
        void onPageScrollStateChanged2(boolean scrolling);

        void onPageSelected(int position);
    }
}
