/*
 * Shows a bottom popup of hot-rank pages, one pager page per tab built by HotRankBottomTabAdapter,
 * with a tab strip, a close button and a height cap of three quarters of the screen.
 * initPopupContent wires the pager, tabs and end hint, then selects the adapter's highlighted tab.
 * Exposure is reported to the page fragments through notifyExpose: first after a 500 ms delay,
 * then on each page change, and it is cleared on dismiss. While attached, the view recolours the
 * host Activity's navigation bar and, on Android O and later, stores the prior system UI flags in
 * mPreVisibleFlag so onDetachedFromWindow can put them back. Item clicks and data updates go to
 * whichever fragment the pager currently shows, and dismissal releases all fragments and fires the
 * rank listener once.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import theme.ThemeColorUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.view.CommonVTabLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import utils.TextViewUtils;
import utils.ViewUtils;
import util.ViewRadiusUtils;
import util.FoldScreenUtils;
import utils.ResourceUtils;
import helper.ImmersiveUtils;

import skin.ResourceAware;

import log.Logger;

public class HotRankBottomPopupView extends BottomPopupView implements
        MultiItemTypeAdapter.OnItemClickListener<HotRankItemBean>,
        ViewPager.OnPageChangeListener, ResourceAware {

    /**
     * Delay in milliseconds between building the content and reporting the first exposure.
     */
    private static final int NOTIFY_DELAY_TIME = 500;
    private CommonViewPager mViewPager;
    private HotRankBottomTabAdapter mHotRankBottomTabAdapter;
    private CommonVTabLayout mTabsScrollView;
    private Context mContext;

    /**
     * Source code that decides whether the tab strip is shown; it is also passed to the adapter,
     * which builds a single tab for some sources.
     */
    private final int mPageFrom;
    /**
     * Hint at the end of the tab strip, visible only while tabs lie beyond the strip's right edge.
     */
    private View mTabScrollItemMore;
    /**
     * Updated by onPageSelected; onDismiss reports this page as hidden.
     */
    private int mCurrentPos;
    /**
     * Kept so onDismiss can call onItemPreClick exactly once; the same listener is also handed to
     * every tab fragment.
     */
    private HotRankBottomPopupFragment.OnRankActionListener mIHotRankBottomPopupFragmentListener;
    /**
     * Position of the adapter's highlighted tab; it is selected at start and used by the delayed
     * first exposure.
     */
    private int mInitIndex;
    private RelativeLayout mTabsScrollViewLayout;
    private View mTabEmptyTopView;
    private float[] mOs4RadiusArray = new float[]{
            30, 30, 30, 30, 0, 0, 0, 0
    };

    //记录原始状态
    private int mPreVisibleFlag = -1;
    /**
     * Only when true does onDetachedFromWindow reset the navigation bar and restore
     * mPreVisibleFlag.
     */
    private boolean mFromImmersive;

    private int mHotListType;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With expect true, only the new page is told it is visible and every other page is told
        // it is hidden.
        mCurrentPos = position;
        notifyExpose(mCurrentPos, true);
    }

    /**
     * Posted from initPopupContent to report mInitIndex as visible after NOTIFY_DELAY_TIME;
     * onDismiss removes it if it has not yet run.
     */
    private Runnable mNotifyExpose = new Runnable() {
        @Override
        public void run() {
            //弹窗一定是显示中的
            if (!isShowing()) {
                return;
            }
            notifyExpose(mInitIndex, true);
        }
    };


    /**
     * Builds the adapter, and with it every tab fragment, before the layout is inflated. This lets
     * setIHotRankBottomPopupFragmentListener reach the fragments before the popup is shown; from1
     * becomes the adapter's type argument.
     */
    public HotRankBottomPopupView(@NonNull Context context, String articleId, long videoTime, long videoPlayCount, String from,
                                  int hotFrom, FragmentManager fragmentManager, HotRankDataConfig hotRankDataConfig,
                                  int applyType, int applyIndex, int pageFrom, String from1, boolean fromImmersive) {
        super(context);
        mContext = context;
        mHotListType = applyType;
        mPageFrom = pageFrom;
        mHotRankBottomTabAdapter = new HotRankBottomTabAdapter(fragmentManager, articleId,
                videoTime, videoPlayCount, from,
                hotFrom, applyType, hotRankDataConfig, applyIndex, mPageFrom, from1);
        mFromImmersive = fromImmersive;
    }

    /**
     * 获取当前Fragment
     */
    private Fragment getCurrentFragment() {
        // Null before initPopupContent has found the pager, or when the pager's index is outside
        // the adapter's list.
        if (mViewPager != null && mHotRankBottomTabAdapter != null) {
            int index = mViewPager.getCurrentItem();
            return mHotRankBottomTabAdapter.getItem(index);
        }
        return null;
    }

    /**
     * 将页面是否展示通知给Fragment
     */
    private void notifyExpose(int targetIndex, boolean expect) {
        // Every page fragment gets a call, and it is true only at targetIndex when expect is true.
        // For example, with four tabs, targetIndex 2 and expect true give false, false, true,
        // false; expect false gives all false.
        if (mViewPager != null && mHotRankBottomTabAdapter != null) {
            for (int i = 0, count = mHotRankBottomTabAdapter.getCount(); i < count; i++) {
                Fragment item = mHotRankBottomTabAdapter.getItem(i);
                if (item instanceof HotRankBottomPopupFragment) {
                    ((HotRankBottomPopupFragment) item).onUserVisibilityChanged(i == targetIndex && expect);
                }
            }
        }
    }

    /**
     * Returns the Activity only when the view's context is itself one; otherwise null, and the bar
     * changes are skipped.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Runs on every attach. Night mode picks the dark or light secondary page colour for the
     * navigation bar. On API 26 and later, light mode adds SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR so
     * the bar's icons turn dark. Any exception is logged rather than thrown.
     */
    @Override
    public void applyResource() {
        try {
            Activity attachedActivity = getActivity();
            if (attachedActivity != null) {
                if (ViewUtils.isNightMode()) {
                    ImmersiveUtils.setNavigationBarColor(attachedActivity, ResourceUtils.getColor(R.color.kxk_color_bg_page_secondary_dark));
                } else {
                    ImmersiveUtils.setNavigationBarColor(attachedActivity, ResourceUtils.getColor(R.color.kxk_color_bg_page_secondary_light));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ViewUtils.isNightMode()) {
                        // The flags are read before they are changed, so onDetachedFromWindow can
                        // restore the state from before the popup.
                        mPreVisibleFlag = attachedActivity.getWindow().getDecorView().getSystemUiVisibility();
                        attachedActivity.getWindow().getDecorView().setSystemUiVisibility(mPreVisibleFlag);
                    } else {
                        mPreVisibleFlag = attachedActivity.getWindow().getDecorView().getSystemUiVisibility();
                        attachedActivity.getWindow().getDecorView().setSystemUiVisibility(mPreVisibleFlag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.hot_rank_bottom_popup_view_layout;
    }

    /**
     * Caps the popup at 75% of the display height in pixels, e.g. 2400 gives 1800; it returns 0 if
     * the resources cannot be read.
     */
    @Override
    protected int getMaxHeight() {
        try {
            // Falls back to the view's own context if the constructor's reference is missing.
            if (mContext == null) {
                mContext = getContext();
            }

            Resources res = mContext.getResources();
            final DisplayMetrics dm = res.getDisplayMetrics();

            return (int) (dm.heightPixels * 0.75f);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return 0;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ImageView closeBtn = findViewById(R.id.hot_spot_close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = findViewById(R.id.hot_rank_title);
        TextViewUtils.setTextWeight(title, 1.05f);

        // The adapter and page listener are set before setCurrentItem at the end, so a non-zero
        // initial index also reaches onPageSelected.
        mViewPager = findViewById(R.id.hot_rank_view_pager);
        mViewPager.setAdapter(mHotRankBottomTabAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabsScrollView = findViewById(R.id.hot_rank_tabs_scroll_view);
        mTabScrollItemMore = findViewById(R.id.hot_rank_scroll_item_more_transparent);
        // VTabLayout适配
        mTabsScrollViewLayout = findViewById(R.id.rl_tabs_container);
        mTabEmptyTopView = findViewById(R.id.v_empty_top);
        // 该来源只有一个Tab，隐藏Tab栏
        if (mPageFrom == 644
        ) {
            mTabsScrollViewLayout.setVisibility(View.GONE);
            mTabEmptyTopView.setVisibility(View.VISIBLE);
        } else {
            mTabsScrollViewLayout.setVisibility(View.VISIBLE);
            mTabEmptyTopView.setVisibility(View.GONE);
        }
        // Keeps the end hint in step with the user's horizontal scrolling of the tab strip.
        mTabsScrollView.setScrollViewListener(mScrollViewListener);
        // With more than four tabs, each tab gets 12 dp of end padding.
        if (mHotRankBottomTabAdapter.getCount() > 4) {
            mTabsScrollView.setTabPaddingEnd(ResourceUtils.dp2px( 12f));
        }
        ViewUtils.adaptTabLayout(mTabsScrollView);
        // Set before setupWithViewPager so each tab it creates receives the adapter's title for
        // that position.
        mTabsScrollView.setTabConfigurationStrategy(new VTabLayoutInternal.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull VTabLayoutInternal.Tab tab, int position) {
                mTabsScrollView.onConfigureCustomTab(tab, (String) mHotRankBottomTabAdapter.getPageTitle(position));
            }
        });
        mTabsScrollView.setTabItemColors(ResourceUtils.getColorStateList(ViewUtils.isNightMode() ? R.color.small_tab_select_color_night : R.color.small_tab_select_color));
        mTabsScrollView.setIndicatorColor(ThemeColorUtils.getThemeColor());
        mTabsScrollView.setIndicatorHeight( ResourceUtils.dp2px(5f));
        mTabsScrollView.setTabIndicatorFullWidth(false);
        mTabsScrollView.setBackgroundColor(Color.TRANSPARENT);
        mTabsScrollView.setupWithViewPager(mViewPager);
        // The adapter's highlighted index, which is 0 when no tab matched the apply type.
        mInitIndex = mHotRankBottomTabAdapter == null ? 0 : mHotRankBottomTabAdapter.getCurrentIndex();
        mTabsScrollView.setSelectTab(mInitIndex);
        // A start index of four or more hides the hint at once; the one-time layout pass below
        // then sets it again from measured widths.
        if (mInitIndex >= 4) {
            ViewUtils.setVisibility(mTabScrollItemMore, View.GONE);
        }
        mViewPager.setCurrentItem(mInitIndex);
        // 进来后首次曝光，延时通知
        mViewPager.postDelayed(mNotifyExpose, NOTIFY_DELAY_TIME);
        // Runs after the first layout, when tab widths are known, and then removes itself so it
        // runs only once.
        mTabsScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTabScrollItemMore == null || mTabsScrollView == null) {
                    return;
                }
                View tabLayoutChildAt = mTabsScrollView.getChildAt(0);
                if (tabLayoutChildAt != null) {
                    int childWidth = tabLayoutChildAt.getMeasuredWidth();
                    int scrollViewWidth = mTabsScrollView.getWidth();
                    // When the content is exactly as wide as the strip, nothing lies to the right,
                    // so the hint is hidden.
                    if (scrollViewWidth == childWidth) {
                        ViewUtils.setVisibility(mTabScrollItemMore, View.GONE);
                    } else {
                        ViewUtils.setVisibility(mTabScrollItemMore, View.VISIBLE);
                    }
                }
                // With one tab or none, the tab strip itself is hidden as well.
                if (mTabsScrollView.getTabCount() > 1) {
                    mTabsScrollView.setVisibility(VISIBLE);
                } else {
                    mTabsScrollView.setVisibility(GONE);
                }
                mTabsScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Resets the shared SmallVideoManager flag to false each time this content is built.
        SmallVideoManager.getInstance().hotRankPopupClosed = false;
        ViewRadiusUtils.setCornerRadii(findViewById(R.id.root_view), mOs4RadiusArray);


        //适配折叠屏和平板
        if (FoldScreenUtils.isFoldOrPad(mContext)) {
            // On foldables and tablets, the pager is padded by the system bar height.
            int topInset = ImmersiveUtils.getBarHeight();
            FoldScreenUtils.adjustViewPadding(mViewPager, topInset);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes the navigation bar colour and flags every time the popup is attached.
        applyResource();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on initPopupContent having set mTabsScrollView; it re-reads night mode so the tab
        // colours follow a theme change.
        mTabsScrollView.setTabItemColors(ResourceUtils.getColorStateList(ViewUtils.isNightMode() ? R.color.small_tab_select_color_night : R.color.small_tab_select_color));
    }

    /**
     * Hides the hint once the visible right edge reaches the content's end. With content 1200 wide
     * and a strip 1000 wide, scrollX 200 gives 1200 ≥ 1200 and hides it; scrollX 100 gives 1100
     * and shows it.
     */
    private CommonVTabLayout.ScrollViewListener mScrollViewListener = new CommonVTabLayout.ScrollViewListener() {
        @Override
        public void onScrolled(CommonVTabLayout scrollView, int x, int y,
                               int oldX, int oldY) {
            if (mTabScrollItemMore == null || mTabsScrollView == null) {
                return;
            }
            View contentView = ((ViewGroup) scrollView).getChildAt(0);
            if (contentView != null) {
                int measuredWidth = contentView.getMeasuredWidth();
                int measuredWidth2 = mTabsScrollView.getWidth();
                if (mTabsScrollView.getScrollX() + measuredWidth2 >= measuredWidth) {
                    ViewUtils.setVisibility(mTabScrollItemMore, View.GONE);
                } else {
                    ViewUtils.setVisibility(mTabScrollItemMore, View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            Activity attachedActivity = getActivity();
            // Restores only for immersive callers. A value of -1 means applyResource never
            // recorded flags (below API 26 or no Activity), so the flags are left as they are.
            if (attachedActivity != null && mFromImmersive) {
                ImmersiveUtils.resetNavigationBar((Activity) getContext());
                if (mPreVisibleFlag != -1) {
                    attachedActivity.getWindow().getDecorView().setSystemUiVisibility(mPreVisibleFlag);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Reports the current page as hidden and cancels any pending first exposure. It then releases
     * and clears the fragments, so notifyDataSetChanged makes the pager drop every page through
     * POSITION_NONE. Finally it fires the listener once and clears it.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // 关闭曝光
        notifyExpose(mCurrentPos, false);
        // 清除延时曝光
        if (mViewPager != null) {
            mViewPager.removeCallbacks(mNotifyExpose);
        }
        if (mHotRankBottomTabAdapter != null) {
            mHotRankBottomTabAdapter.releaseFragments();
            mHotRankBottomTabAdapter.notifyDataSetChanged();
        }
        if (mIHotRankBottomPopupFragmentListener != null) {
            mIHotRankBottomPopupFragmentListener.onItemPreClick();
            mIHotRankBottomPopupFragmentListener = null;
        }
    }

    /**
     * Reaches the fragments the adapter currently holds; after onDismiss that list is empty, so
     * only the field is stored.
     */
    public void setIHotRankBottomPopupFragmentListener(HotRankBottomPopupFragment.OnRankActionListener iHotRankBottomPopupFragmentListener) {
        if (mHotRankBottomTabAdapter != null) {
            mHotRankBottomTabAdapter.setFragmentListener(iHotRankBottomPopupFragmentListener);
        }
        mIHotRankBottomPopupFragmentListener = iHotRankBottomPopupFragmentListener;
    }

    /**
     * Only the page being shown is updated; the other tabs keep their previous data.
     */
    public void updateHotRankData(String articleId, long videoTime, long videoPlayCount, int hotFrom, int applyIndex) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof HotRankBottomPopupFragment) {
            ((HotRankBottomPopupFragment) fragment).updateRank(
                    articleId, videoTime, videoPlayCount, hotFrom, applyIndex);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    /**
     * Forwards the click to the page being shown; nothing happens if that page is not a
     * HotRankBottomPopupFragment.
     */
    @Override
    public void onItemClick(View view, BaseViewHolder holder, HotRankItemBean item, int position) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof HotRankBottomPopupFragment) {
            ((HotRankBottomPopupFragment) fragment).onItemClick(view, holder, item, position);
        }
    }
}
