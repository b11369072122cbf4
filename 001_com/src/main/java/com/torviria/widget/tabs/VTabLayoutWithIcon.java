/*
 * A relative-layout header that places a VTabLayout on the start side and a horizontal row of up
 * to three tappable ImageView icons at the end, with the row's bottom aligned to the tab layout's
 * bottom. initView builds both children and sizes the icons from the tab layout's height and
 * padding. It also installs accessibility delegates that share the timeIconLostFocus timestamp, so
 * focus that leaves an icon and enters the tabs within 20 ms lands at the tab end. Icons stay GONE
 * until a setter gives them an image, and the resource-based setters record the id and path names
 * so a uiMode change can recolour them. Collapsing offsets resize icon widths, hover targets
 * follow icon visibility, and initView must run before any icon setter because it creates the icon
 * fields.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @ClassName: VTabLayoutWithIcon
 * @PackageName: com.torviria.widget.tabs
 * @Description: 右侧带图标的tablayout
 * 步骤一：通过setFirstIconDrawableResAndContentDes这类的方法设置图标资源和描述
 * 步骤二：通过setFirstIconListener这类的方法设置图标的点击事件
 * 步骤三：通过setTabs，或者addTab等方法添加tab，详细查看VTabLayout，和VTabItem文档使用规范。
 */
public class VTabLayoutWithIcon extends VBlurRelativeLayout {
    private static final String TAG = "VTabLayoutWithIcon";
    /**
     * Colour resource painted as this view's background when blur is off. setCardStyle and
     * setBackgroundColorResId replace it, and it is reapplied when uiMode changes.
     */
    private int mDefaultBackgroundColorResId;
    /**
     * 大图标宽度
     */
    private float maxIconWidth;
    /**
     * 小图标宽度，滚动时候用到
     */
    private float minIconWidth;
    /**
     * 首个图标
     */
    private ImageView mFirstIcon;
    /**
     * Resource ids of the images set through the resource-based setters. 0 means none, and
     * onConfigurationChanged recolours only icons whose stored id is non-zero.
     */
    private int mFirstDrawableRes;
    private int mSecondDrawableRes;
    private int mThirdIconDrawableRes;
    /**
     * Current icon fill colour. It is reloaded on a uiMode change and written into every entry of
     * a path map before that icon's drawable is coloured.
     */
    private int mIconColor;
    /**
     * Path names to recolour in each icon's drawable. Entries accumulate across setter calls and
     * are never removed, and their values are overwritten with the current colour on every redraw.
     */
    private HashMap<String, Integer> firstIconPathMap = new HashMap<>();
    private HashMap<String, Integer> secondIconPathMap = new HashMap<>();
    private HashMap<String, Integer> thirdIconPathMap = new HashMap<>();
    /**
     * 传入的上下文环境
     */
    private Context mContext;
    /**
     * Copied from the tab layout in initView. While false, setCoordinatorOffsetChanged returns
     * without resizing anything.
     */
    private boolean isCollapsingTabLayout;
    /**
     * 当前屏幕方向状态
     */
    private int mCurrentOrientation;
    /**
     * 当前 uiMode，用于判断夜间模式切换
     */
    private int mCurrentUiMode;
    /**
     * 多个图标布局
     */
    private LinearLayout rightLinearLayout;
    /**
     * 第二个图标
     */
    private ImageView mSecondIcon;
    /**
     * 第三个图标
     */
    private ImageView mThirdIcon;
    /**
     * 是否是海外版本
     */
    private boolean mIsOverSeas;
    /**
     * 第一个图标左右间距
     */
    private int mFirstIconPaddingStart;
    private int mFirstIconPaddingEnd;

    /**
     * 第一个图标起始间距，横屏
     */

    private int mFirstIconPaddingStartLandScape;
    private int mFirstIconPaddingEndLandScape;
    /**
     * 第二个图标右间距
     */
    private int mSecondIconPaddingEnd;
    private int mSecondIconPaddingEndLandScape;

    private VTabLayout mVTabLayout;
    /**
     * May stay null. Icon hover updates are skipped until setHoverEffect supplies one.
     */
    private HoverEffect mHoverEffect;
    private OnTabButtonClickListener mOnTabButtonClickListener;
    private final StringBuilder tabAll = new StringBuilder();
    private boolean mShowCardStyleBg = false;
    /**
     * 图标失去无障碍焦点时刻的时间戳
     */
    private long timeIconLostFocus = 0;
    /**
     * Keeps 10 until initView copies the tab layout's type. Several size choices below compare
     * against this value.
     */
    protected int mTabLayoutType = 10;

    /**
     * While true, setBackgroundColorResId still stores the colour id but paints nothing.
     */
    private boolean mIsGlobalTheme = false;
    /**
     * Evaluated once when the view is created and never rechecked. While true, initView and uiMode
     * changes paint no background colour.
     */
    private boolean mIsBlurEnable = VBlurUtils.isBlurAvailable(getContext()) && VBlurUtils.isGlobalViewBlurEnabled();

    public VTabLayoutWithIcon(Context context) {
        this(context, null);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All later resource lookups use the mapped mContext instead of the passed context. initView
     * runs only when attrs is non-null, so code that creates the view without attributes must call
     * initView(style) itself before using the icon setters or getVTabLayout.
     */
    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = ResMapManager.byRomVer(context);
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(mContext);

        mIsOverSeas = OsVersionUtils.isOverseas();
        if(attrs != null) {
            // Reads the style attribute from the XML tag and falls back to the title style when
            // none is given. The value picks the tab layout's style in initView.
            int style = attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title);//得到设置的主题
            initView(style);
        }

    }
    /**
     * 图标失去无障碍焦点时记录时间，获得无障碍焦点时清零。
     * @param iconView  3个icon图标的任意一个
     */
    private void checkButtonFocusLost(View iconView) {
        // The delegate forwards every event through super, so the icon's normal accessibility
        // events still go out. It only observes the focus-cleared and focused event types.
        iconView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(view, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    timeIconLostFocus = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    timeIconLostFocus = 0;
                }
            }
        });
    }

    /**
     * tab栏获得无障碍焦点时，若和图标丢失无障碍焦点的时间差小于20ms，
     * 焦点定在最后一位。
     *
     * @param tabLayout vtablayout
     */
    private void checkTabLayoutFocusGet(VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                boolean res = super.onRequestSendAccessibilityEvent(host, child, event);
                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()) {
                    // A zero timestamp, meaning no recent icon loss, gives a gap equal to the
                    // whole elapsed realtime, far above 20. Example: an icon loses focus at 5000
                    // ms and a tab child gains it at 5012 ms, so the gap is 12 and focus is moved
                    // to the tab layout's end.
                    long timeGap = SystemClock.elapsedRealtime() - timeIconLostFocus;
                    // Cleared before the comparison so a later focus event inside the tabs cannot
                    // reuse the same timestamp.
                    timeIconLostFocus = 0;
                    if (timeGap < 20) {
                        tabLayout.requestEndFocus();
                    }
                    if (LogUtils2.isDebug) {
                        LogUtils2.info(TAG, "onRequestSendAccessibilityEvent(), time gap:" + timeGap);
                    }
                }
                // The result from super is returned unchanged; the delegate only adds the refocus
                // side effect.
                return res;
            }
        });
    }

    /**
     * Sets the width range the icons move through while collapsing. For types other than 10, both
     * ends read the same dimension, so collapsing leaves the width unchanged. For type 10 the
     * expanded and collapsed widths differ, and the mIsOverSeas flag picks which pair of
     * dimensions is read.
     */
    private void initCoordinatorSize() {
        if (mTabLayoutType != 10) {

            /**
             * 非titleStyle的大小
             */
            maxIconWidth = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_sub_icon_width_rom16_0);
            minIconWidth = ColorUtils2.getDimension(mContext, R.dimen.torviria_vtablayout_sub_icon_width_rom16_0);
        } else {
            /**
             * titlestyle的大小
             */
            maxIconWidth = ColorUtils2.getDimension(mContext, mIsOverSeas ? R.dimen.torviria_vtablayout_expand_icon_width_vos7_0 : R.dimen.torviria_vtablayout_expand_icon_width_rom16_0);
            minIconWidth = ColorUtils2.getDimension(mContext, mIsOverSeas ? R.dimen.torviria_vtablayout_collapse_icon_width_vos7_0 : R.dimen.torviria_vtablayout_collapse_icon_width_rom16_0);
        }
    }

    /**
     * Converts pixels to dp using the system display density, not mContext's, and rounds to the
     * nearest integer. For example, 144 px at density 3.0 gives 48.
     */
    private int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(pxValue / scale);
    }

    /**
     * Loads the drawable. When the version check passes and the path map is non-empty, it sets
     * every recorded path to color and then applies the map, so paths added by earlier calls are
     * recoloured too. With an empty map or an older version, the drawable is shown as loaded.
     */
    private void setIconDrawable(int drawableId, HashMap<String, Integer> iconPathMap, int color, ImageView iconView) {
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        if (OsVersionUtils.isRom16OrAbove(mContext)) {
            if (iconPathMap.size() > 0) {
                Set<String> set = iconPathMap.keySet();
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    // Only values change here. A put on an existing key does not alter the key
                    // set, so writing while iterating does not break the iterator.
                    iconPathMap.put(it.next(), color);
                }
                drawable = VSvgColorUtils.applyPathColors(drawable, iconPathMap);
            }
        }
        iconView.setImageDrawable(drawable);
    }

    /**
     * 计算中间值，结果限制在 src 与 dst 之间
     */
    private float calculateMiddleValue(float src, float dst, double rate) {
        float middleValue = (float) ((dst - src) * rate) + dst;
        if (middleValue < src) {
            middleValue = src;
        } else if (middleValue > dst) {
            middleValue = dst;
        }
        return middleValue;
    }

    /**
     * 控制图标的宽度
     */
    private void updateIcon(int iconSize) {
        //设置第一个图标大小变化
        if (mFirstIcon != null) {
            ViewGroup.LayoutParams layoutParams = mFirstIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconSize;
                mFirstIcon.setLayoutParams(layoutParams);
            }
        }
        //设置第二个图标大小变化
        if (mSecondIcon != null) {
            ViewGroup.LayoutParams layoutParams = mSecondIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconSize;
                mSecondIcon.setLayoutParams(layoutParams);
            }
        }
        //设置第三个图标大小变化
        if (mThirdIcon != null) {
            ViewGroup.LayoutParams layoutParams = mThirdIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconSize;
                mThirdIcon.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateIconHoverEffect(View iconView) {
        // Does nothing unless hover is supported and both the effect and the view are present. A
        // visible icon is registered as a hover target; otherwise its targets are cleared.
        if (FeatureUtils.isHoverSupported() && mHoverEffect != null && iconView != null) {
            int visibility = iconView.getVisibility();
            if (visibility == View.VISIBLE) {
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                int width = iconView.getWidth();
                // Before the first layout the measured size is 0, so the layout-params size is
                // used instead when it is a positive fixed value.
                if (width < 1 && params.width > 0) {
                    width = params.width;
                }
                int height = iconView.getHeight();
                if (height < 1 && params.height > 0) {
                    height = params.height;
                }
                int widthDp = px2dp(width);
                int heightDp = px2dp(height);
                // Skips registration when either side rounds below 1 dp, for example a view with
                // no size yet whose layout params are wrap or match.
                if (widthDp < 1 || heightDp < 1)
                    return;
                // The hot area is a square of the smaller side. Example: 144 by 168 px at density
                // 3 gives 48 by 56 dp and a 48 dp square.
                int hotSize = Math.min(widthDp, heightDp);
                mHoverEffect.addHoverTarget(iconView, new SingleScene(), hotSize, hotSize, 8);
            } else {
                mHoverEffect.clearTargetsByParent(iconView);
            }
            // Runs in both branches, so target positions are refreshed after every visibility
            // change.
            mHoverEffect.updateTargetsPosition(iconView);
        }
    }

    /**
     * 更新图标高度参数
     */
    private void updateIconParams() {
        // Returns early unless the tab layout's type is 10, and it dereferences mVTabLayout, so it
        // must only run after initView. Otherwise the height is the tab height in dp for the
        // current orientation converted to pixels, plus the tab layout's vertical padding, minus
        // 0.66 dp.
        if (mVTabLayout.getTabLayoutType() != 10) {
            return;
        }
        int tabHeight = mVTabLayout.getTabLayoutHeight(mCurrentOrientation);
        int iconHeight = DensityUtils2.dp2Px(tabHeight) + mVTabLayout.getPaddingTop() + mVTabLayout.getPaddingBottom() - ColorUtils2.dp2Px(0.66f);
        // On the newer version with type 10, a fixed dimension replaces the computed height, so
        // padding changes no longer affect it.
        if (OsVersionUtils.isRom16OrAbove(mContext) && mTabLayoutType == 10) {
            iconHeight = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
        }

        if (mFirstIcon != null) {
            // Vertical padding is zeroed while start and end padding are kept, so the whole height
            // is available to the image.
            mFirstIcon.setPaddingRelative(mFirstIcon.getPaddingStart(), 0, mFirstIcon.getPaddingEnd(), 0);
            ViewGroup.LayoutParams layoutParams = mFirstIcon.getLayoutParams();
            layoutParams.height = iconHeight;
            mFirstIcon.setLayoutParams(layoutParams);
        }
        if (mSecondIcon != null) {
            mSecondIcon.setPaddingRelative(mSecondIcon.getPaddingStart(), 0, mSecondIcon.getPaddingEnd(), 0);
            ViewGroup.LayoutParams layoutParams = mSecondIcon.getLayoutParams();
            layoutParams.height = iconHeight;
            mSecondIcon.setLayoutParams(layoutParams);
        }
        if (mThirdIcon != null) {
            mThirdIcon.setPaddingRelative(mThirdIcon.getPaddingStart(), 0, mThirdIcon.getPaddingEnd(), 0);
            ViewGroup.LayoutParams layoutParams = mThirdIcon.getLayoutParams();
            layoutParams.height = iconHeight;
            mThirdIcon.setLayoutParams(layoutParams);
        }
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener onTabButtonClickListener) {
    }

    /**
     * 初始化通用的view
     */

    public void initView(int style) {
        // Children are created in this order: tab layout, icon row, accessibility delegates, then
        // heights and hover. Calling this again would add a second tab layout and a second icon
        // row to this view.
        mCurrentOrientation = mContext.getResources().getConfiguration().orientation;
        mVTabLayout = new VTabLayout(mContext, null, 0, style);
        mVTabLayout.setId(R.id.vigour_tabLayout);
        LayoutParams tabLayoutLp;
        // The container is hidden from accessibility while the tab layout is exposed, so services
        // reach the tabs and the focusable icons directly.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        mVTabLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        VViewUtils.bindParent(mVTabLayout, this);
        isCollapsingTabLayout = mVTabLayout.isCollapsingTabLayout();
        // Before this line, mTabLayoutType still holds its default of 10.
        mTabLayoutType = mVTabLayout.getTabLayoutType();
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "initView isCollapsingTabLayout:" + isCollapsingTabLayout + ", mTabLayoutType:" + mTabLayoutType);
        }
        tabLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayoutLp.addRule(ALIGN_PARENT_START);
        // The tab layout's own background, colour following and blur are switched off, so only
        // this container's background shows behind it.
        mVTabLayout.setBackgroundColorResId(0);
        mVTabLayout.setFollowSystemBackgroundColor(false);
        mVTabLayout.setBlurEnable(false);
        mVTabLayout.setBackground(null);
        addView(mVTabLayout, tabLayoutLp);

        mCurrentUiMode = mContext.getResources().getConfiguration().uiMode;
        mShowCardStyleBg = mVTabLayout.isShowCardStyleBg();
        // The default background colour depends on whether the tab layout shows the card-style
        // background.
        mDefaultBackgroundColorResId = mShowCardStyleBg ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;


        // Tab height is in dp. It is converted to pixels, and the tab layout's vertical padding is
        // added to get the row height.
        int tabHeight = mVTabLayout.getTabLayoutHeight(mCurrentOrientation);
        //图标的高度
        int iconHeight = ColorUtils2.dp2PxInt(tabHeight) + mVTabLayout.getPaddingTop() + mVTabLayout.getPaddingBottom();
        mFirstIconPaddingStart = ColorUtils2.getDimensionPixelSize(mContext, OsVersionUtils.isOverseas() ? R.dimen.torviria_vtablayout_title_tab_padding_start_end_vos7_0 : R.dimen.torviria_vtablayout_title_tab_padding_start_end_rom16_0);
        // The second icon's end padding reuses the first icon's start padding, and the landscape
        // values are paired the same way.
        mSecondIconPaddingEnd = mFirstIconPaddingStart;
        mFirstIconPaddingStartLandScape = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        mSecondIconPaddingEndLandScape = mFirstIconPaddingStartLandScape;

        initCoordinatorSize();
        mFirstIconPaddingEnd = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_first_icon_padding_end);
        //横屏时第一个图标右端距离
        mFirstIconPaddingEndLandScape = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);
        //整个图标布局
        rightLinearLayout = new LinearLayout(mContext);
        rightLinearLayout.setId(R.id.right_linear_layout);
        rightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row's height is fixed here from the first iconHeight. The later override of
        // iconHeight does not change it.
        LayoutParams rightLayoutPs = new LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight);
        if (mVTabLayout.getTabLayoutType() == 10) {
            rightLayoutPs.rightMargin = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        }
        // Icons sit at the bottom of the row on the newer version and are centred vertically
        // otherwise.
        rightLinearLayout.setGravity(OsVersionUtils.isRom16OrAbove(mContext) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        // The rule goes onto the params object already passed to addView for the tab layout. At
        // the next layout pass, the tab layout therefore ends where the icon row starts.
        tabLayoutLp.addRule(START_OF, rightLinearLayout.getId());
        int mainBtnWidth;
        // The newer version with type 10 replaces iconHeight with a fixed dimension, which the
        // icons' layout params below use.
        if (OsVersionUtils.isRom16OrAbove(mContext) && mTabLayoutType == 10) {
            mainBtnWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            iconHeight = mainBtnWidth;
        }

        //创建图标并设置样式
        mIconColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_icon_fill_color_rom16_0);
        mFirstIcon = new ImageView(mContext);
        VViewUtils.setDefaultTouchAnimation(mFirstIcon);
        mFirstIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mFirstIcon.setId(R.id.vigour_first_icon);
        mFirstIcon.setPaddingRelative(mFirstIconPaddingStart, 0, mFirstIconPaddingStart, 0);
        // Each icon starts GONE and becomes visible only through its visibility setter or one of
        // its image setters.
        mFirstIcon.setVisibility(View.GONE);
        VViewUtils.setLayoutSizeDp(mFirstIcon, (int) maxIconWidth, iconHeight, 3);
        LayoutParams lpFirst = new LayoutParams((int) maxIconWidth, iconHeight);


        mSecondIcon = new ImageView(mContext);
        VViewUtils.setDefaultTouchAnimation(mSecondIcon);
        mSecondIcon.setId(R.id.vigour_second_icon);
        mSecondIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSecondIcon.setPaddingRelative(mFirstIconPaddingStart, 0, mFirstIconPaddingStart, 0);
        mSecondIcon.setVisibility(View.GONE);
        LayoutParams lp2 = new LayoutParams((int) maxIconWidth, iconHeight);


        mThirdIcon = new ImageView(mContext);
        VViewUtils.setDefaultTouchAnimation(mThirdIcon);
        mThirdIcon.setId(R.id.vigour_third_icon);
        mThirdIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mThirdIcon.setPaddingRelative(mFirstIconPaddingStart, 0, mFirstIconPaddingStart, 0);
        mThirdIcon.setVisibility(View.GONE);
        LayoutParams lp3 = new LayoutParams((int) maxIconWidth, iconHeight);


        // The icons are added third, second, then first, so in left-to-right layout the first icon
        // sits at the row's end edge.
        rightLinearLayout.addView(mThirdIcon, lp3);
        rightLinearLayout.addView(mSecondIcon, lp2);
        rightLinearLayout.addView(mFirstIcon, lpFirst);
        VViewUtils.bindParent(rightLinearLayout, this);

        mFirstIcon.setFocusable(true);
        mSecondIcon.setFocusable(true);
        mThirdIcon.setFocusable(true);
        rightLayoutPs.addRule(ALIGN_PARENT_END);
        // The row is pinned to the end of this view, and its bottom is aligned with the tab
        // layout's bottom.
        rightLayoutPs.addRule(ALIGN_BOTTOM, mVTabLayout.getId());
        //添加图标到右侧控件
        this.addView(rightLinearLayout, rightLayoutPs);

        // Installed after both children exist. The icons record when they lose focus, and the tab
        // layout reads that time.
        checkButtonFocusLost(mFirstIcon);
        checkButtonFocusLost(mSecondIcon);
        checkButtonFocusLost(mThirdIcon);
        checkTabLayoutFocusGet(mVTabLayout);

        //更新图标高度
        updateIconParams();
        // Passes the current hover effect, which is null unless setHoverEffect ran before
        // initView. A later setHoverEffect call hands its effect on.
        mVTabLayout.setHoverEffect(mHoverEffect);
        // Without blur the default background colour is painted now; with blur no colour is set.
        if (!mIsBlurEnable) {
            LogUtils2.debug(TAG, "initView: mIsBlurEnable = false");
            setBackgroundColorResId(mDefaultBackgroundColorResId);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // An orientation change resizes icon heights, and a uiMode change reloads the background
        // and icon colours. Each stored value is updated afterwards, so the same change is not
        // handled twice.
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        //屏幕方向变化时更新图标参数
        if (mCurrentOrientation != orientation) {
            mCurrentOrientation = orientation;
            updateIconParams();
        }
        if (mCurrentUiMode != newConfig.uiMode) {
            if (!mIsBlurEnable) {
                setBackgroundColorResId(mDefaultBackgroundColorResId);
            }
            //重新刷新图标颜色
            mIconColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_icon_fill_color_rom16_0);
            // Only visible icons with a non-zero stored id are redrawn. Icons whose stored id is 0
            // keep their current image, and hidden icons get the new colour only when set again.
            if (mFirstIcon != null && mFirstIcon.getVisibility() == View.VISIBLE && mFirstDrawableRes != 0) {
                setIconDrawable(mFirstDrawableRes, firstIconPathMap, mIconColor, mFirstIcon);
            }
            if (mSecondIcon != null && mSecondIcon.getVisibility() == View.VISIBLE && mSecondDrawableRes != 0) {
                setIconDrawable(mSecondDrawableRes, secondIconPathMap, mIconColor, mSecondIcon);
            }
            if (mThirdIcon != null && mThirdIcon.getVisibility() == View.VISIBLE && mThirdIconDrawableRes != 0) {
                setIconDrawable(mThirdIconDrawableRes, thirdIconPathMap, mIconColor, mThirdIcon);
            }

            // Stored last, so the comparison above sees the previous mode.
            mCurrentUiMode = newConfig.uiMode;
        }

    }

    /**
     * Always records the id so later uiMode changes reapply it. It paints only when the global
     * theme is off and blur is disabled.
     */
    public void setBackgroundColorResId(int colorId) {
        mDefaultBackgroundColorResId = colorId;
        if (!mIsGlobalTheme && !mIsBlurEnable) {
            final int backgroundColor = ColorUtils2.getColor(mContext, colorId);
            if (LogUtils2.isDebug) {
                LogUtils2.debug(TAG, "setBackgroundColorResId color: #" + Integer.toHexString(backgroundColor));
            }
            setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Recomputes the default background from whether the tab layout now shows the card background,
     * then applies it under the same conditions as setBackgroundColorResId.
     */
    public void setCardStyle(boolean isCardStyle) {
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, "setCardStyle:" + isCardStyle);
        }
        mVTabLayout.setCardStyle(isCardStyle);
        mShowCardStyleBg = mVTabLayout.isShowCardStyleBg();
        mDefaultBackgroundColorResId = mShowCardStyleBg ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        setBackgroundColorResId(mDefaultBackgroundColorResId);
    }

    /**
     * 当tablayout 进行collapsing 时的回调
     *
     * @param offset 偏移量
     */
    public void setCoordinatorOffsetChanged(float offset) {
        if (!isCollapsingTabLayout) {
            LogUtils2.debug(TAG, "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        if (mVTabLayout != null) {
            // The icon width is derived from the offset and clamped between the collapsed and
            // expanded widths. The same offset is passed on to the tab layout.
            float floatValue = calculateMiddleValue(minIconWidth, maxIconWidth, offset);
            mVTabLayout.setCoordinatorOffsetChanged(offset);
            updateIcon((int) floatValue);
        }
    }

    /**
     * 提供给外物，设置首个图标的 drawable
     *
     * @param resId：首个图标 drawable
     */
    public void setFirstIconDrawableAndContentDes(Drawable resId, String content) {
        // Making the icon visible first updates its hover target, and then the image is swapped.
        // This Drawable variant leaves mFirstDrawableRes unchanged.
        setFirstIconVisible(View.VISIBLE);
        mFirstIcon.setImageDrawable(resId);
        mFirstIcon.setContentDescription(content);
        updateIconParams();
    }

    /**
     * 提供给外物，设置首个图标位置的资源Id
     *
     * @param content
     * @param resId   资源图片id
     */
    public void setFirstIconDrawableResAndContentDes(int resId, String content) {
        // Passes no path names, so only paths recorded by earlier calls get the icon colour.
        setFirstIconDrawableResAndContentDes(resId, content, null);
    }

    /**
     * 提供给外物，设置首个图标位置的资源Id
     *
     * @param content
     * @param resId   资源图片id
     */
    public void setFirstIconDrawableResAndContentDes(int resId, String content, String[] pathList) {
        // Records the id so uiMode changes can redraw the icon, adds the path names to
        // firstIconPathMap, then colours and shows the drawable.
        setFirstIconVisible(View.VISIBLE);
        mFirstDrawableRes = resId;
        if (pathList != null) {
            for (int i = 0; i < pathList.length; i++) {
                firstIconPathMap.put(pathList[i], mIconColor);
            }
        }

        setIconDrawable(resId, firstIconPathMap, mIconColor, mFirstIcon);
        mFirstIcon.setContentDescription(content);
        updateIconParams();
        // Replaces any listener set earlier through setFirstIconListener, so call that setter
        // after this one.
        mFirstIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabButtonClickListener != null) {
                    // OnTabButtonClickListener 目前未声明回调方法
                }
            }
        });
    }

    /**
     * 提供给外物，设置第二个图标的 drawable
     *
     * @param resId：第二个图标 drawable
     */
    public void setSecondIconDrawableAndContentDes(Drawable resId, String content) {
        // Like the first-icon Drawable variant: the second icon's stored resource id is left
        // unchanged.
        setSecondIconVisible(View.VISIBLE);
        mSecondIcon.setImageDrawable(resId);
        mSecondIcon.setContentDescription(content);
        updateIconParams();
    }

    public void setSecondIconDrawableResAndContentDes(int resId, String content) {
        setSecondIconDrawableResAndContentDes(resId, content, null);
    }


    public void setSecondIconDrawableResAndContentDes(int resId, String content, String[] pathList) {
        // Same flow as the first icon's resource setter, using secondIconPathMap and
        // mSecondDrawableRes.
        setSecondIconVisible(View.VISIBLE);
        mSecondDrawableRes = resId;

        if (pathList != null) {
            for (int i = 0; i < pathList.length; i++) {
                secondIconPathMap.put(pathList[i], mIconColor);
            }
        }
        setIconDrawable(resId, secondIconPathMap, mIconColor, mSecondIcon);
        mSecondIcon.setContentDescription(content);
        updateIconParams();
        // Replaces any listener given earlier through setSecondIconListener.
        mSecondIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabButtonClickListener != null) {
                    // OnTabButtonClickListener 目前未声明回调方法
                }
            }
        });

    }

    /**
     * 提供给外物，设置第三个图标的 drawable
     *
     * @param resId：第三个图标 drawable
     */
    public void setThirdIconDrawableAndContentDes(Drawable resId, String content) {
        // Like the first-icon Drawable variant: mThirdIconDrawableRes is left unchanged.
        setThirdIconVisible(View.VISIBLE);
        mThirdIcon.setImageDrawable(resId);
        mThirdIcon.setContentDescription(content);
        updateIconParams();
    }

    /**
     * 提供给外物，设置第三个图标位置的资源Id
     *
     * @param resId：第三个图标资源图片id
     */
    public void setThirdIconIconDrawableResAndContentDes(int resId, String content) {
        setThirdIconIconDrawableResAndContentDes(resId, content, null);
    }

    /**
     * 提供给外物，设置第三个图标位置的资源Id
     */
    public void setThirdIconIconDrawableResAndContentDes(int resId, String content, String[] pathList) {
        // Same flow as the first icon's resource setter, using thirdIconPathMap and
        // mThirdIconDrawableRes.
        setThirdIconVisible(View.VISIBLE);
        mThirdIconDrawableRes = resId;

        if (pathList != null) {
            for (int i = 0; i < pathList.length; i++) {
                thirdIconPathMap.put(pathList[i], mIconColor);
            }
        }
        setIconDrawable(resId, thirdIconPathMap, mIconColor, mThirdIcon);
        mThirdIcon.setContentDescription(content);
        updateIconParams();
        // Replaces any listener given earlier through setThirdIconIconListener.
        mThirdIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnTabButtonClickListener != null) {
                    // OnTabButtonClickListener 目前未声明回调方法
                }
            }
        });
    }

    /**
     * 设置首个图标的点击事件
     *
     * @param listener
     */
    public void setFirstIconListener(OnClickListener listener) {
        // Call this after the resource-based setter for this icon, because that setter installs
        // its own click listener.
        mFirstIcon.setOnClickListener(listener);
    }

    /**
     * 设置第二个图标的点击事件
     *
     * @param listener
     */
    public void setSecondIconListener(OnClickListener listener) {
        mSecondIcon.setOnClickListener(listener);
    }

    /**
     * 设置第三个图标的点击事件
     *
     * @param listener
     */
    public void setThirdIconIconListener(OnClickListener listener) {
        mThirdIcon.setOnClickListener(listener);
    }

    /**
     * 获得第一个图标
     */

    public ImageView getFirstIconView() {
        // Returns the field itself, so changes a caller makes to it act on this header directly.
        return mFirstIcon;
    }

    /**
     * 获得第二个图标
     */
    public ImageView getSecondIconView() {
        return mSecondIcon;
    }

    /**
     * 获得第三个图标
     */
    public ImageView getThirdIconView() {
        return mThirdIcon;
    }


    /**
     * 设置首个图标的 visibility
     *
     * @param visible 可用值为：View.VISIBLE，View.INVISIBLE，View.GONE
     */
    public void setFirstIconVisible(int visible) {
        // Acts only when the visibility actually changes, so the hover target is refreshed only
        // then.
        if (mFirstIcon.getVisibility() != visible) {
            mFirstIcon.setVisibility(visible);
            updateIconHoverEffect(mFirstIcon);
        }
    }

    /**
     * 设置第二个图标的 visibility
     *
     * @param visible 可用值为：View.VISIBLE，View.INVISIBLE，View.GONE
     */
    public void setSecondIconVisible(int visible) {
        if (mSecondIcon.getVisibility() != visible) {
            mSecondIcon.setVisibility(visible);
            updateIconHoverEffect(mSecondIcon);
        }
    }

    /**
     * 设置第三个图标的 visibility
     *
     * @param visible 可用值为：View.VISIBLE，View.INVISIBLE，View.GONE
     */
    public void setThirdIconVisible(int visible) {
        if (mThirdIcon.getVisibility() != visible) {
            mThirdIcon.setVisibility(visible);
            updateIconHoverEffect(mThirdIcon);
        }
    }


    /**
     * 已废弃，始终返回 null
     */
    @Deprecated
    public View getMaskView() {
        return null;
    }

    /**
     * 获取vTabLayout
     */
    public VTabLayout getVTabLayout() {
        return mVTabLayout;
    }

    /**
     * Keeps the other three paddings and recomputes the icon heights, which include the tab
     * layout's vertical padding.
     */
    public void setTabLayoutPaddingTop(int paddingTop) {
        mVTabLayout.setPadding(mVTabLayout.getPaddingStart(), paddingTop, mVTabLayout.getPaddingEnd(), mVTabLayout.getPaddingBottom());
        updateIconParams();
    }

    /**
     * Same as setTabLayoutPaddingTop, for the bottom padding.
     */
    public void setTabLayoutPaddingBottom(int paddingBottom) {
        mVTabLayout.setPadding(mVTabLayout.getPaddingStart(), mVTabLayout.getPaddingTop(), mVTabLayout.getPaddingEnd(), paddingBottom);
        updateIconParams();
    }

    /**
     * 设置hover参数
     *
     * @param hover HoverView
     */
    public void setHoverEffect(HoverEffect hover) {
        // Stores the effect, hands it to the tab layout, and refreshes each icon so visible icons
        // gain hover targets and hidden ones lose theirs.
        this.mHoverEffect = hover;
        if (mVTabLayout != null) {
            mVTabLayout.setHoverEffect(hover);
        }
        //设置icon hover效果
        updateIconHoverEffect(mFirstIcon);
        updateIconHoverEffect(mSecondIcon);
        updateIconHoverEffect(mThirdIcon);
    }

    public interface OnTabButtonClickListener {
    }
}
