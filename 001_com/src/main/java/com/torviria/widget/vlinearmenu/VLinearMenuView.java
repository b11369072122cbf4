/*
 * Shows a horizontal bar of menu items inside a RecyclerView that sits in a width-capped
 * container. Items past the maximum count move into a popup opened by a generated more entry.
 * Callers fill listMenu through addMenu or setMenuItems and then call init(). init() sorts the
 * menus, splits them into the bar list and the popup list, hands the bar list to MenuAdapter and
 * creates or refreshes the popup. The container, not this view, carries the rounded background,
 * blur, corner clipping and elevation shadow. Layout, inset, configuration and theme callbacks
 * recompute sizes, paddings, colors and the shadow from the shared fields.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurMaterialProvider;
import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DockUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.TorviRiaUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.SystemInfoUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ViewClipUtils;
import com.torviria.widget.popup.DropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.VListPopupWindowUtils;
import com.torviria.widget.responsive.IndentCalculator;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveStateManager;
import com.torviria.widget.responsive.grid.container.GridContainerRegistry;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import gridrule.GridRule;
import gridrule.GridRuleHost;
import icontint.IconTintManager;

/**
 * artifactId=vlinearmenu
 * 底部菜单（一组图标按钮）的容器，支持左右滑动，超出最大个数的按钮放入弹出的菜单项中
 */
@SuppressLint({"InflateParams"})
public class VLinearMenuView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14, Choreographer.FrameCallback, ViewTreeObserver.OnGlobalLayoutListener, GridRuleHost {
    private static final String TAG = "VLinearMenuView";

    /**
     * 没有选中菜单项
     */
    public static final int MENU_SELECTED_CHOICE_MODE_NONE = 0;

    /**
     * 单选
     */
    public static final int MENU_SELECTED_CHOICE_MODE_SINGLE = 1;

    /**
     * 多选
     */
    public static final int MENU_SELECTED_CHOICE_MODE_MULTIPLE = 2;

    // Limits int parameters such as the one of setMenuSelectedChoiceMode to the three choice-mode
    // constants. Source retention means the check exists only for tools; at runtime any int is
    // accepted and stored as it is.
    @IntDef(flag = true, value = {MENU_SELECTED_CHOICE_MODE_NONE,
            MENU_SELECTED_CHOICE_MODE_SINGLE,
            MENU_SELECTED_CHOICE_MODE_MULTIPLE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuChoiceMode {
    }

    /**
     * VLinearMenuView类型：悬浮风格
     */
    public static final int VLINEAR_MENU_TYPE_FLOAT = 0;
    /**
     * VLinearMenuView类型：沉浸风格
     */
    public static final int VLINEAR_MENU_TYPE_IMMERSIVE = 1;

    // Limits menu-type parameters to the floating and immersive constants. Source retention means
    // nothing checks the value at runtime; setLinearMenuType still rewrites floating to immersive
    // on pad-style devices.
    @IntDef(flag = true, value = {VLINEAR_MENU_TYPE_FLOAT,
            VLINEAR_MENU_TYPE_IMMERSIVE,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VLinearMenuType {
    }

    /**
     * Item布局UI：图标+文字，左侧图标，右侧文字
     */
    public static final int VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT = 2;

    /**
     * Item布局UI：图标+文字，上侧图标，下侧文字
     */
    public static final int VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM = 3;

    /**
     * 纯图标
     */
    public static final int VLINEAR_MENU_ITEM_TYPE_ICON_ONLY = 1;

    // These values are also used directly as RecyclerView view types: getItemViewType returns
    // menuItemType, and onCreateViewHolder picks the item layout by comparing against these
    // numbers. Any other number falls back to the title-bottom layout.
    @IntDef(flag = true, value = {
            VLINEAR_MENU_ITEM_TYPE_ICON_ONLY, VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT,
            VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VLinearMenuItemType {
    }

    /**
     * @deprecated {@link #VLINEAR_MENU_ITEM_TYPE_ICON_ONLY}
     */
    @Deprecated
    public static final int ICON_ONLY = 1;
    /**
     * @deprecated {@link #VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT}
     */
    @Deprecated
    public static final int TITLE_RIGHT = 2;
    /**
     * @deprecated {@link #VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM}
     */
    @Deprecated
    public static final int TITLE_BUTTOM = 3;

    private static final int GRID_SPAN_SMALL = 4;
    private static final int GRID_SPAN_MEDIUM = 6;
    private static final int GRID_SPAN_LARGE = 6;

    // Measured in dp and fixed once when the class loads, from OsVersionUtils.isNewStyleRom(). It
    // only seeds mItemTextMaxDisplayWidth, which the immersive adaptive binding path turns into
    // pixels with ColorUtils2.dp2px.
    private static final int ITEM_TEXT_MAX_DISPLAY_WIDTH = OsVersionUtils.isNewStyleRom() ? 81 : 74;

    protected Context mContext = null;
    // listMenu is the source list that callers fill. init() sorts it in place and rebuilds the two
    // lists below from it: listBottomMenu is what the adapter shows, including the generated more
    // entry, and listPopMenu is what the popup shows. Both derived lists are rebuilt only by
    // init(), updateItemMenuOnlyPop and reset().
    private List<Menu> listMenu = new ArrayList<>();
    private List<Menu> listBottomMenu = new ArrayList<>();
    private List<Menu> listPopMenu = new ArrayList<>();
    // Null whenever the menus fit without overflow, because initPopWindow drops it when
    // needPopShow is false. Every reader must therefore null-check it before use.
    private VListPopupWindow popupWindow;
    /**
     * item的UI布局模式
     */
    private int menuItemType = VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM;
    /**
     * icon
     */
    private int icon_only_itemLayout = 0;
    /**
     * title在下侧
     */
    private int title_bottom_itemLayout = 0;
    /**
     * title在右侧
     */
    private int title_right_itemLayout = 0;
    /**
     * 当icon是图片时，tint的颜色
     */
    @ColorRes
    private int menuItemIconTintResId;
    // State list applied to item icons during binding. It is rebuilt from menuItemIconTintResId on
    // night-mode and theme callbacks only while useDefaultMenuItemIconTint is still true, so a
    // list passed to setMenuIconTint survives those changes.
    private ColorStateList menuItemIconTint;
    /**
     * 没有设置的时候，使用默认的图标颜色
     */
    private boolean useDefaultMenuItemIconTint = true;
    /**
     * 当title是文字时，tint的颜色
     */
    @ColorRes
    private int menuItemTitleTintResId;
    // Title color list applied during binding. Like the icon list, it is regenerated on night-mode
    // and theme changes only until setMenuTitleTint clears the default flag.
    private ColorStateList menuItemTitleTint;
    /**
     * 没有设置的时候，使用默认的文字颜色
     */
    private boolean useDefaultMenuItemTitleTint = true;
    /**
     * 更多按钮的图标
     */
    private Drawable moreItemIcon;
    // Becomes the title of the more Menu that classifyListMenu creates. It stays null until
    // setMoreItemInfo sets it, and a new value takes effect only at the next init().
    private String moreContentDescription = null;
    /**
     * 每个Item的最小宽度
     */
    private int menuItemMinWidth;
    /**
     * 最多展示多少个Item，超过该个数则出现更多按钮（由该按钮弹出的布局上展示剩下的菜单项）
     */
    private int maxItemCount;
    // True until setMaxItems is called. While true, onConfigurationChanged recomputes maxItemCount
    // from the responsive state and re-runs init() whenever the count changes, so a fixed count
    // from setMaxItems is never overwritten.
    private boolean isUseDefaultMaxItemCount = true;
    /**
     * item之间的间距
     */
    private int mItemSpace = 0;

    /**
     * 是否存在更多按钮
     */
    private boolean needPopShow = false;

    /**
     * 限制的最大字号等级
     */
    private int mMaxFontLevel;

    /**
     * 菜单的选择类型，默认没有选中，{@link #MENU_SELECTED_CHOICE_MODE_NONE}
     */
    private int mMenuSelectedChoiceMode = MENU_SELECTED_CHOICE_MODE_NONE;

    /**
     * pop弹窗对话框 是否展示icon图标
     */
    private boolean showPopItemIcon = true;

    /**
     * popwindow弹出动画样式
     */
    private int popAnimationStyle = 0;
    /**
     * PopupWidow最大宽度
     */
    private int maxPopWidth;
    /**
     * PopupWidow最小宽度
     */
    private int minPopWidth;
    /**
     * PopupWidow 上下偏移量
     */
    private int popVerticalOffset;
    /**
     * PopupWidow 上下偏移量
     */
    private int popDefaultVerticalPlusOffset;
    /**
     * PopupWidow 左右偏移量
     */
    private int popHorizontalOffset;
    /**
     * PopupWidow 左右偏移量
     */
    private int popDefaultHorizontalPlusOffset;
    // Read only when initPopWindow first creates the popup. A drawable given later through
    // setPopupMenuBackground reaches the popup only if the popup is created again, which happens
    // after it was dropped for having no overflow.
    private Drawable popupMenuBackground = null;

    /**
     * recyclerview首位元素与左侧及末位元素与右侧的间距
     */
    private int mPaddingStart = 0;
    // Together with mPaddingStart, used as the start margin of the first item and the end margin
    // of the last item, and subtracted from the content width in floating mode. In immersive mode
    // both margins are set to 0 during binding.
    private int mPaddingEnd = 0;


    /**
     * 漂浮风格背景的圆角半径
     */
    private int mFloatCornerRadius = 0;
    /**
     * 沉浸风格背景的圆角半径
     */
    private int mImmerCornerRadius = 0;
    /**
     * 是否启动漂浮风格圆角变化? 默认启动
     */
    private boolean mCornerFilletEnable = true;

    /**
     * 底部菜单类型：漂浮或沉浸
     */
    private int mLinearMenuType = VLINEAR_MENU_TYPE_FLOAT;

    // Color resource for the opaque end of both edge gradients. setDimLayerEndColor stores it, and
    // the night-mode and theme callbacks re-read it to rebuild the gradients.
    @ColorRes
    private int dimLayerStartColorResId = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
    // The two edge masks are shown only while the list can still scroll toward their side. Their
    // gradients are rebuilt by setDimLayerEndColorValue and reshaped by refreshDimLayerCorner.
    private View dimLayerViewLeft;
    private View dimLayerViewRight;
    // Cached once in the constructor, before init(attrs) reads it. When true, init(attrs) replaces
    // both tints with a shared theme color, and the flag is passed on to every blur setup.
    private boolean isApplyGlobalTheme = false;

    /**
     * 是否使用卡片样式
     */
    private boolean isUseCardStyle = false;

    /**
     * 自定义背景的填充色和描边色，只有在背景是框架内部背景时生效
     */
    private int mCustomSolidColor = 0;
    // A zero in both custom colors means no override. As soon as either is nonzero,
    // tintDefaultBgColor uses both custom values as they are, so setting only a solid color also
    // turns the stroke to 0.
    private int mCustomStrokeColor = 0;

    // Holds only the night-mode bits of uiMode. onConfigurationChanged compares them so that
    // background and tint colors are rebuilt only when night mode actually flips, not on every
    // configuration change.
    private int mCurrentUiMode;
    /**
     * 当夜间模式的配置发生变化，是否跟随变化
     */
    private boolean isNightModeFollowConfigurationChange = true;

    /**
     * 是否跟随系统色
     */
    private boolean mFollowSystemColor = VThemeIconUtils.isDefaultFollowSystemColor();

    /**
     * 横屏时是否使用图标文字并排的布局效果
     */
    private boolean isUseLandStyleWhenOrientationLand = false;

    /**
     * bottommenu子图标的hover效果
     */
    private VLinearMenuHoverHelper mHoverMananger = new VLinearMenuHoverHelper(this);

    /**
     * 该控件是否和系统导航栏做适配
     */
    private boolean isLinearMenuViewFitSystemBarHeight = false;
    // Last navigation-bar insets seen by onApplyWindowInsets. Its bottom value becomes the bottom
    // padding in getMergePaddinBottom while isLinearMenuViewFitSystemBarHeight is true.
    private Rect navigationBarRect = new Rect();
    // Its left and right overscroll are switched on or off in setDimLayerViewVisible, following
    // the same flags as the edge masks.
    private NestedScrollLayout mNestedScrollLayout;

    /**
     * 自定义底部避让高度
     */
    private int mIsCustomBottomPadding;

    /**
     * 材质UI模式，用于跟随模糊时的渲染类型
     */
    private int materialUIMode = 0;


    /**
     * 是否支持自定义背景的模糊功能
     */
    private boolean isSuportCustomBackgroundBlur = false;
    /**
     * 模糊效果对象
     */
    private BlurParams blurParams = new BlurParams();
    // Last result reported by the blur callback. setVLinearMenuViewBlureAlpha pushes an alpha into
    // the blur material only while this is true.
    private boolean isBlurSuccess = false;
    // Field initializers run after the LinearLayout constructor has returned, so getContext() is
    // already valid here. setViewBlurEnabled can later override this starting value.
    private boolean isViewBlurEnabled = VBlurUtils.isBlurAvailable(getContext());

    // Updated in onVisibilityChanged, which the platform also calls when an ancestor's visibility
    // changes. resetElevationShadow therefore skips work whenever this view or any ancestor is
    // hidden, not only when this view's own visibility is not VISIBLE.
    private int mDispatchVisibility = View.VISIBLE;

    // Hosts the background, blur, corner clipping and elevation shadow. setBackgroundFinal keeps
    // this view's own background null, so getBackground and setBackground are redirected here.
    private VLinearMenuMaxWidthLayout mRecyclerViewContainer;
    // Visible rect that the shadow parameters were last computed for. resetElevationShadow returns
    // early when the new rect equals it, which keeps repeated layout passes cheap.
    private Rect mLastGlobalVisibleRect = new Rect();

    // Runs the immersive enter and exit transitions. The hover helper is registered as its
    // listener in the constructor.
    private MenuAnimator mViewAnimationMananger;


    /**
     * 上一次recyclerview 可滑动显示的状态
     */
    private boolean mRvCanScrollToLeft = false;
    // These two flags are written in three places: the scroll listener through
    // setDimLayerViewVisible, cacluteItemWidthAndDimLayerVisiable, and the immersive adaptive
    // branch of onBindViewHolder. Each bind ends by applying them to the edge masks.
    private boolean mRvCanScrollToRight = false;


    /**
     * 当Item文字默认的最大显示空间不够时，是否调整Item大小
     */
    private boolean isSupportAutoAdjustItemWidth = false;

    /**
     * Item文字限制显示的最大宽度（dp）
     */
    private int mItemTextMaxDisplayWidth = ITEM_TEXT_MAX_DISPLAY_WIDTH;

    private RecyclerView mRecyclerView;
    // Created once and kept, so repeated refreshRecyclerViewAdapter calls re-attach the same
    // manager and adapter instead of building new ones.
    private LinearLayoutManager layoutManager;
    private MenuAdapter mLinearMenuAdapter;
    private MenuItemListener listener;
    private int mBackgroundResId;
    private float mRomVersion;
    // Replaced in onConfigurationChanged. It drives the max item count, font level, heights, icon
    // sizes and the wide-layout checks in the adapter.
    private ResponsiveState mResponsiveState;
    // Copied from the responsive state just before the popup shows, through the popup state
    // listener.
    public int mCurWindowStatus;
    // Minimum bottom avoidance, in pixels, used in getMergePaddinBottom when the immersive
    // landscape style applies.
    private int adapterSystemNavigationBarHeight;
    /**
     * 是否适配系统底部导航栏高度（沉浸风格下生效）
     */
    private boolean isAddHorizontalAvoidanceBar;
    private int mVLinearMenuViewWidth;
    // Only stored and returned by this class; setUpdateShadowByAnimationUpdate writes it and
    // isUpdateShadowByAnimationUpdate reads it.
    private boolean isUpdateShadowByAnimationUpdate;
    // Once non-null, isUseDefaultBackground returns false, so corner rounding, default tinting and
    // blur-by-default are skipped for the built-in drawable.
    private Drawable mCustomBackground;
    // Cached result of isNeedPopCenter. It picks the popup show-animation mode, and
    // onConfigurationChanged dismisses a showing popup when a recomputed value differs from it.
    private boolean isPopCenter;
    private GridRule mGridRule;
    // Fetched lazily and kept by getScreenWidhtHeight.
    private WindowManager mWindowManager;

    // Delegates to the attribute constructor with no attributes, so every styled value comes from
    // the VLinearMenu_Widget default style.
    public VLinearMenuView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public VLinearMenuView(Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as the default style attribute and VLinearMenu_Widget as the default style
        // resource; init(attrs) repeats the same pair when it obtains the styled attributes.
        super(context, attrs, 0, R.style.VLinearMenu_Widget);
        LogUtils2.i(TAG, "VLinearMenuView: vlinearmenu_6.0.1.3-\u5468\u4e09 \u4e0b\u5348 2025-08-27 22:15:43.703 CST +0800");
        mContext = context;
        // The ROM version, menu type, global-theme flag, responsive state and max count must be
        // set before init(attrs): it reads mRomVersion for color resolution, uses mLinearMenuType
        // as the default for the type attribute and uses mResponsiveState for the default font
        // level.
        mRomVersion = OsVersionUtils.getRomVersion(mContext);
        mLinearMenuType = VLinearMenuStyle.getPadMode(getRomVersion());
        isApplyGlobalTheme = isApplyGlobalTheme();
        mResponsiveState = ResponsiveStateManager.getResponsiveState(mContext);
        maxItemCount = VLinearMenuUtils.getMaxItemCount(mContext, mResponsiveState);
        isAddHorizontalAvoidanceBar = VLinearMenuStyle.needAvoidNavigationBar(mContext);
        adapterSystemNavigationBarHeight = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5);
        init(attrs, 0, R.style.VLinearMenu_Widget);
        // initView needs the attribute results, such as the background resource and the dim color,
        // so it must run after init(attrs).
        initView();
        // Seeds the tracked visibility from the inflated visibility, since no onVisibilityChanged
        // call may happen before the first shadow refresh.
        mDispatchVisibility = getVisibility();
        // The hover helper needs mRecyclerView, which exists only after initView has inflated the
        // container layout.
        mHoverMananger.setRecyclerView(mRecyclerView);
        mHoverMananger.ensureHoverView();
        // The animator is created after the hover helper so that the helper can be registered as
        // its listener.
        mViewAnimationMananger = new MenuAnimator(this);
        mViewAnimationMananger.setListener(mHoverMananger);
        CanvasUtils.setViewNightMode(this, 0);
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        VStyleUtils.setComponentVersion(this, "6.0.1.3");
        VViewUtils.setClickListenerSafe(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Grid attributes are parsed last through the registry, keyed by this view, after the view
        // tree is complete.
        gridAttrParse(attrs, 0, 0);
    }


    // Reads the styleable attributes, falling back to dimension resources where an attribute is
    // missing. getDimension returns float pixels, and the int casts truncate them, so for example
    // 12.7 px becomes 12.
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.VLinearMenuView, defStyleAttr, defStyleRes);
        isUseLandStyleWhenOrientationLand = attributes.getBoolean(R.styleable.VLinearMenuView_isUseLandStyleWhenOrientationLand, false);
        isLinearMenuViewFitSystemBarHeight = attributes.getBoolean(R.styleable.VLinearMenuView_isLinearMenuViewFitSystemBarHeight, false);
        isUseCardStyle = attributes.getBoolean(R.styleable.VLinearMenuView_vIsCardStyle, false);
        mLinearMenuType = attributes.getInt(R.styleable.VLinearMenuView_vLinearMenuType, mLinearMenuType);
        //item内容为icon图标
        icon_only_itemLayout = attributes.getResourceId(R.styleable.VLinearMenuView_icon_only_itemLayout, R.layout.torviria_vlinearmenu_icon_only_item_rom13_5);
        //item内容为图标+文字
        title_bottom_itemLayout = attributes.getResourceId(R.styleable.VLinearMenuView_title_buttom_itemLayout, R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
        title_right_itemLayout = attributes.getResourceId(R.styleable.VLinearMenuView_title_right_itemLayout, R.layout.torviria_vlinearmenu_title_right_item_rom13_5);
        this.mBackgroundResId = attributes.getResourceId(R.styleable.VLinearMenuView_android_background, R.drawable.torviria_vlinearmenu_background_rom13_5);
        // Both tint resource ids go through VLinearMenuUtils resolvers with the ROM version. A 0
        // from a missing attribute is handed to the resolver instead of being used directly.
        menuItemIconTintResId = VLinearMenuUtils.resolveIconColor(mContext, mRomVersion, attributes.getResourceId(R.styleable.VLinearMenuView_menuItemIconTint, 0));
        menuItemTitleTintResId = VLinearMenuUtils.resolveTextColor(mContext, mRomVersion, attributes.getResourceId(R.styleable.VLinearMenuView_menuItemTitleTint, 0));
        // These lists have no pressed variant. If a resolved id is not valid, the list is null,
        // and binding then passes null to the tint setters.
        menuItemIconTint = generateStateListColorsNoPressed(mContext, menuItemIconTintResId);
        menuItemTitleTint = generateStateListColorsNoPressed(mContext, menuItemTitleTintResId);
        //每个Item子图标的间距
        mItemSpace = (int) attributes.getDimension(R.styleable.VLinearMenuView_vitemSpace, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_space_rom13_5));
        //第一个item距离左侧的边距；最后一个item距离右侧的边距
        mPaddingStart = (int) attributes.getDimension(R.styleable.VLinearMenuView_paddingStart, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5));
        mPaddingEnd = (int) attributes.getDimension(R.styleable.VLinearMenuView_paddingEnd, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5));
        //pop弹窗的样式设置
        moreItemIcon = attributes.getDrawable(R.styleable.VLinearMenuView_iconmore);
        maxPopWidth = (int) attributes.getDimension(R.styleable.VLinearMenuView_pop_maxPopWidth, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5));
        minPopWidth = (int) attributes.getDimension(R.styleable.VLinearMenuView_pop_minPopWidth, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5));
        popVerticalOffset = (int) attributes.getDimension(R.styleable.VLinearMenuView_pop_verticalOffset, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5));
        popHorizontalOffset = (int) attributes.getDimension(R.styleable.VLinearMenuView_pop_horizontalOffset, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5));
        //popdowm的背景
        popupMenuBackground = attributes.getDrawable(R.styleable.VLinearMenuView_pop_Background);
        //启用圆角变化时使用系统圆角，否则使用自定义圆角
        mCornerFilletEnable = attributes.getBoolean(R.styleable.VLinearMenuView_filletEnable, true);
        // With fillet enabled, the radius comes from VLinearMenuStyle and the cornerRadius
        // attribute is ignored. onConfigurationChanged later refreshes only this fillet-based
        // value.
        if (mCornerFilletEnable) {
            mFloatCornerRadius = VLinearMenuStyle.getCornerRadiusLevel(mContext, true);
        } else {
            mFloatCornerRadius = (int) attributes.getDimension(R.styleable.VLinearMenuView_cornerRadius, ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5));
        }
        mImmerCornerRadius = VLinearMenuStyle.getCornerRadius(mContext);

        // menuChoiceMode wins whenever it is set; canSelect only chooses its default. For example,
        // canSelect=true with no menuChoiceMode gives the single mode, and canSelect=false gives
        // none.
        boolean canSelectMode = attributes.getBoolean(R.styleable.VLinearMenuView_canSelect, false);
        mMenuSelectedChoiceMode = attributes.getInt(R.styleable.VLinearMenuView_menuChoiceMode, canSelectMode ? MENU_SELECTED_CHOICE_MODE_SINGLE : MENU_SELECTED_CHOICE_MODE_NONE);

        int defaultMaxFontLevel = VLinearMenuStyle.getDefaultMaxFontLevel(mContext, mResponsiveState);
        mMaxFontLevel = attributes.getInteger(R.styleable.VLinearMenuView_maxFontLevel, defaultMaxFontLevel);
        // The TypedArray is recycled before the global-theme block, which no longer reads
        // attributes.
        attributes.recycle();
        // Under a global theme, both tint ids are mapped to the same theme key. One state list is
        // then built from the icon color, with a 30% alpha copy for the other states, and shared
        // by icons and titles.
        if (isApplyGlobalTheme) {
            menuItemIconTintResId = TorviRiaUtils.getGlobalThemeResId(mContext, menuItemIconTintResId, true,
                    "text_menu_color");
            menuItemTitleTintResId = TorviRiaUtils.getGlobalThemeResId(mContext, menuItemTitleTintResId, true,
                    "text_menu_color");
            int colorValue = ColorUtils2.getColor(mContext, menuItemIconTintResId);
            int disableValue = VViewUtils.getColorWithAlpha(colorValue, 0.3f);
            menuItemIconTint = menuItemTitleTint = VViewUtils.buildColorStateList(disableValue, disableValue, colorValue);
        }
    }

    // Builds the child tree (container, list, edge masks, nested scroll layout), wires scroll and
    // layout listeners, and installs the default background on the container.
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        LayoutInflater.from(mContext).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
        mRecyclerViewContainer = findViewById(R.id.vlinearmenuview_recyclerview_container);
        mRecyclerView = findViewById(R.id.vlinearmenuview_recyclerview);
        // The list itself is kept out of accessibility, and its node loses its class name and
        // click action. Each item root instead gets its own description and delegate in
        // onBindViewHolder.
        VViewUtils.setImportantForAccessibility(mRecyclerView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mRecyclerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                info.setClassName("");
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
        // Creates the layout manager and the adapter. The adapter stays empty until init() hands
        // it the bar list.
        refreshRecyclerViewAdapter();

        dimLayerViewLeft = findViewById(R.id.vlinearmenuview_dim_layer_left);
        dimLayerViewRight = findViewById(R.id.vlinearmenuview_dim_layer);
        mNestedScrollLayout = findViewById(R.id.vlinearmenuview_nested_scroll_layout);
        // Gradient radii depend on mLinearMenuType and the corner radii, which init(attrs) has
        // already set.
        setDimLayerEndColor(dimLayerStartColorResId);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sign depends on layout direction: in RTL, reaching the visual left means
                // scrolling in the positive direction. For example, an LTR list at its start gives
                // canTowardLeft false and canTowardRight true, so only the right mask shows.
                boolean canTowardLeft = mRecyclerView.canScrollHorizontally(DockUtils.isRtl(mContext) ? 1 : -1);
                boolean canTowardRight = mRecyclerView.canScrollHorizontally((!DockUtils.isRtl(mContext)) ? 1 : -1);
                setDimLayerViewVisible(canTowardLeft, canTowardRight);
                // When nothing can scroll, the masks are hidden and no relayout is posted.
                if (!canTowardRight && !canTowardLeft) {
                    return;
                }
                // The container relayout is posted to run after the scroll callback instead of
                // being requested from inside it.
                mRecyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerViewContainer.requestLayout();
                    }
                });
            }
        });
        // Starting night-mode bits, compared later in onConfigurationChanged.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect source = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                Rect dest = new Rect(left, top, right, bottom);
                // Item widths are derived from the parent's measured width in onBindViewHolder, so
                // only a width change forces a rebind of all rows; height-only changes are
                // ignored.
                if (source.width() == dest.width()) {
                    return;
                }
                if (mLinearMenuAdapter == null) {
                    return;
                }
                // This also rebinds rows that were skipped earlier because the parent width was
                // still 0.
                mLinearMenuAdapter.notifyDataSetChanged();
            }
        });
        // The background is routed through setBackgroundFinal so that it lands on the container
        // and this view's own background stays null.
        setBackgroundFinal(VLinearMenuUtils.getBackgroundDrawable(this, mBackgroundResId));
    }

    // Setting the adapter again, even the same instance, makes RecyclerView discard its current
    // item views and bind fresh ones. The popup anchor is then refreshed in case the more entry's
    // view changes.
    private void refreshRecyclerViewAdapter() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(HORIZONTAL);
        }

        if (mLinearMenuAdapter == null) {
            mLinearMenuAdapter = new MenuAdapter(mRecyclerView);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mLinearMenuAdapter);
        refreshPopwndowShowLocation();
    }

    /**
     * 重新整理菜单数据并刷新列表和弹窗
     */
    public void init() {
        listBottomMenu.clear();
        listPopMenu.clear();
        needPopShow = ArrayUtils.size(listMenu) > maxItemCount;
        classifyListMenu();
        refreshRecyclerViewAdapter();
        mLinearMenuAdapter.updateMenus(listBottomMenu, menuItemType, mItemSpace, mLinearMenuType);
        initWidthHeightByMenuType(mLinearMenuType);
        initPopWindow();
    }

    /**
     * 给视图内的容器添加圆角效果
     */
    private void initRoundRect() {
        if (!isUseDefaultBackground()) {
            return;
        }
        View contentLayout = mRecyclerViewContainer;
        VRoundedCornerDrawable roundDrawable = checkRoundDrawable(getBackground());
        if (roundDrawable == null) {
            return;
        }
        int cornerRadius;
        float firstRadius;
        float secondRadius;
        // Floating rounds all four corners with mFloatCornerRadius. Immersive keeps the radius
        // only on the first pair, so radius 24 becomes (24, 24, 0, 0). The clip flags follow which
        // radii are above zero.
        if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            //漂浮风格为所有的圆角
            cornerRadius = mFloatCornerRadius;
            firstRadius = cornerRadius;
            secondRadius = firstRadius;
        } else {
            //沉浸风格下只保留一侧的两个圆角
            cornerRadius = mImmerCornerRadius;
            firstRadius = cornerRadius;
            secondRadius = 0;
        }

        VViewUtils.setCornerRadius(roundDrawable, firstRadius, firstRadius, secondRadius, secondRadius);
        roundDrawable.setHideStrokeFlag(mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? 0 : 11);
        setBackgroundFinal(roundDrawable);
        ViewClipUtils.setClipCorner(contentLayout, cornerRadius, firstRadius > 0, firstRadius > 0, secondRadius > 0,
                secondRadius > 0);
        // Re-runs the blur setup with the reshaped drawable, because the blur provider radii also
        // follow the type.
        refreshBlurBackground(getBackground());
    }

    /**
     * 判断背景是否是该组件默认的背景（未使用自定义背景、未使用setBackgroundResource修改背景）
     *
     * @return true 表示使用框架内置的bg资源
     */
    boolean isUseDefaultBackground() {
        // True only when the resource id is still the built-in one and no custom drawable was
        // given. setBackgroundResource with any other id, or setCustomLinearMenuViewBackground,
        // turns it false.
        return (mBackgroundResId == R.drawable.torviria_vlinearmenu_background_rom13_5 && mCustomBackground == null);
    }

    /**
     * 左右遮罩层的显隐
     *
     * @param showDimLayerLeft  左侧遮罩层
     * @param showDimLayerRight 右侧遮罩层
     */
    private void setDimLayerViewVisible(boolean showDimLayerLeft, boolean showDimLayerRight) {
        VViewUtils.setVisibility(dimLayerViewLeft, showDimLayerLeft ? VISIBLE : GONE);
        VViewUtils.setVisibility(dimLayerViewRight, showDimLayerRight ? VISIBLE : GONE);
        mRvCanScrollToLeft = showDimLayerLeft;
        mRvCanScrollToRight = showDimLayerRight;
        mNestedScrollLayout.setLeftOverScrollEnable(showDimLayerLeft);
        mNestedScrollLayout.setRightOverScrollEnable(mRvCanScrollToRight);
    }

    /**
     * 当开启暗黑模式/主题色变更，刷新背景颜色
     */
    private void refreshVLinearMenuViewBg() {
        if (!isUseDefaultBackground()) {
            return;
        }
        if (getBackground() == null) {
            return;
        }
        int strokeColorResId = VLinearMenuStyle.getStrokeColor(this);
        int solidColorResId = VLinearMenuStyle.getBackgroundColor(this);
        int solidColor = ColorUtils2.getColor(mContext, solidColorResId);
        int strokeColor = ColorUtils2.getColor(mContext, strokeColorResId);
        tintDefaultBgColor(solidColor, strokeColor);
    }

    /**
     * 给默认背景着色
     *
     * @param solidColor  内部填充色
     * @param strokeColor 内部描边色
     */
    private void tintDefaultBgColor(int solidColor, int strokeColor) {
        if (!isUseDefaultBackground()) {
            return;
        }
        VRoundedCornerDrawable roundDrawable = checkRoundDrawable(getBackground());
        if (roundDrawable == null) {
            return;
        }
        int colorPlusSolid = solidColor;
        int colorPlusStroke = strokeColor;
        if (mCustomSolidColor != 0 || mCustomStrokeColor != 0) {
            colorPlusSolid = mCustomSolidColor;
            colorPlusStroke = mCustomStrokeColor;
        }
        VViewUtils.setSolidStrokeColor(roundDrawable, colorPlusSolid, roundDrawable.getStrokeWidth(), colorPlusStroke);
        roundDrawable.setHideStrokeFlag(mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? 0 : 11);
        setBackgroundFinal(roundDrawable);
        refreshBlurBackground(getBackground());
    }

    // Unwraps the background through VViewUtils.findCornerDrawable and returns null unless a
    // VRoundedCornerDrawable was found.
    private static VRoundedCornerDrawable checkRoundDrawable(Drawable background) {
        background = VViewUtils.findCornerDrawable(background);
        if (!(background instanceof VRoundedCornerDrawable)) {
            return null;
        }
        return (VRoundedCornerDrawable) background;
    }

    /**
     * 刷新左右遮罩层的圆角和渐变方向
     */
    private void refreshDimLayerCorner() {
        GradientDrawable leftDrawable = (GradientDrawable) (dimLayerViewLeft.getBackground());
        GradientDrawable rightDrawable = (GradientDrawable) dimLayerViewRight.getBackground();
        if (rightDrawable == null || leftDrawable == null) {
            return;
        }
        float dimLayerRadius = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? mFloatCornerRadius : mImmerCornerRadius;
        float[] radii;
        GradientDrawable.Orientation oriention;
        if (DockUtils.isRtl(mContext)) {
            radii = new float[]{dimLayerRadius, dimLayerRadius, 0, 0, 0, 0, dimLayerRadius, dimLayerRadius};
            oriention = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {
            radii = new float[]{0, 0, dimLayerRadius, dimLayerRadius, dimLayerRadius, dimLayerRadius, 0, 0};
            oriention = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        leftDrawable.setCornerRadii(radii);
        leftDrawable.setOrientation(oriention);
        leftDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rightDrawable.setCornerRadii(radii);
        rightDrawable.setOrientation(oriention);
        rightDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dimLayerViewLeft.setBackground(leftDrawable);
        dimLayerViewRight.setBackground(rightDrawable);
    }

    // The start color 0x00FFFFFF has zero alpha, so each mask fades from fully transparent to the
    // given resource color.
    public void setDimLayerEndColor(@ColorRes int colorResId) {
        this.dimLayerStartColorResId = colorResId;
        setDimLayerEndColorValue(0x00FFFFFF, ColorUtils2.getColor(mContext, colorResId));
    }

    /**
     * 设置左右遮罩层的渐变颜色
     */
    private void setDimLayerEndColorValue(int startColor, int endColor) {
        GradientDrawable leftDrawable = new GradientDrawable();
        GradientDrawable rightDrawable = new GradientDrawable();
        float dimLayerRadius = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? mFloatCornerRadius : mImmerCornerRadius;
        float[] radii;
        GradientDrawable.Orientation oriention;
        if (DockUtils.isRtl(mContext)) {
            radii = new float[]{dimLayerRadius, dimLayerRadius, 0, 0, 0, 0, dimLayerRadius, dimLayerRadius};
            oriention = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {
            radii = new float[]{0, 0, dimLayerRadius, dimLayerRadius, dimLayerRadius, dimLayerRadius, 0, 0};
            oriention = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        leftDrawable.setCornerRadii(radii);
        leftDrawable.setOrientation(oriention);
        leftDrawable.setColors(new int[]{endColor, startColor});
        leftDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rightDrawable.setCornerRadii(radii);
        rightDrawable.setOrientation(oriention);
        rightDrawable.setColors(new int[]{startColor, endColor});
        rightDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dimLayerViewLeft.setBackground(leftDrawable);
        dimLayerViewRight.setBackground(rightDrawable);
    }

    /**
     * 初始化更多菜单的弹窗，已存在时只刷新数据
     */
    private void initPopWindow() {
        if (!needPopShow) {
            popupWindow = null;
            return;
        }
        if (popupWindow != null) {
            updateListPopupWindowItems(listPopMenu);
        } else {
            popupWindow = new VListPopupWindow(mContext);
            updateListPopupWindowItems(listPopMenu);
            isPopCenter = isNeedPopCenter();
            // A custom animation style replaces the show-animation mode; the mode is chosen only
            // when no style is set.
            if (popAnimationStyle != 0) {
                ((ListPopupWindow) popupWindow).setAnimationStyle(popAnimationStyle);
            } else {
                popupWindow.setShowAnimationMode(isPopCenter ? 3 : 1);
            }

            popupWindow.setMaxWidth(maxPopWidth);
            popupWindow.setMinWidth(minPopWidth);
            if (popupMenuBackground != null) {
                popupWindow.setBackgroundDrawable(popupMenuBackground);
            }
            ((ListPopupWindow) popupWindow).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row is marked selected and un-pressed, the selection and click
                    // callbacks run, and only then is the popup dismissed.
                    popupWindow.setItemSelected(position, true);
                    popupWindow.setItemPressed(position, false);

                    Menu item = ArrayUtils.get(listPopMenu, position);
                    updateMenuSelectedByClick(item);
                    invokeMenuItemClick(item);
                    popupWindow.dismissPopup();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            popupWindow.addStateListener(new VListPopupWindow.StateListener() {
                @Override
                public void onBeforeShow(VListPopupWindow window) {
                    // Records the window status at the moment before each show.
                    mCurWindowStatus = mResponsiveState.windowStatus;
                }

                @Override
                public void onAfterShow(VListPopupWindow window) {

                }
            });
        }
    }

    /**
     * 判断pop是否应该显示在中间
     *
     * @return true表示：需要固定在中间显示
     */
    private boolean isNeedPopCenter() {
        if ((mResponsiveState.getDeviceType() == 8 || mResponsiveState.getDeviceType() == 2)
                && (mResponsiveState.getWindowStatusType() == 1 || mResponsiveState.getWindowStatusType() == 16)) {
            return true;
        }
        return false;
    }

    /**
     * 将菜单数据同步到弹窗列表
     *
     * @param listMenuItems 弹窗中的菜单项
     */
    private void updateListPopupWindowItems(List<Menu> listMenuItems) {
        if (popupWindow == null) {
            return;
        }
        List<DropDownListItem> listPopItems = new ArrayList<>();
        for (int i = 0; i < ArrayUtils.size(listMenuItems); i++) {
            Menu menuItem = ArrayUtils.get(listMenuItems, i);
            if (menuItem == null) {
                continue;
            }
            DropDownListItem listPopItem = new DropDownListItem();
            listPopItems.add(listPopItem);
            listPopItem.setItemEnable(menuItem.isEnabled());
            listPopItem.setTitle(menuItem.getTitle());
            listPopItem.setItemSelected(menuItem.isSelected());
            listPopItem.setLeftIcon(showPopItemIcon ? Menu.resolveIcon(menuItem, getContext()) : null);
        }
        popupWindow.setDropDownListItems(listPopItems);
    }

    /**
     * 添加菜单项，已存在时不重复添加
     */
    public VLinearMenuView addMenu(Drawable iconResId, String titleResId, int iconDescResId) {
        Menu item = new Menu(iconResId, titleResId, iconDescResId);
        if (listMenu.contains(item)) {
            return this;
        }
        listMenu.add(item);
        return this;
    }

    @Override
    public Drawable getBackground() {
        if (mRecyclerViewContainer == null) {
            return null;
        }
        return mRecyclerViewContainer.getBackground();
    }

    @Override
    public void setBackground(Drawable background) {
        refreshBlurBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mBackgroundResId = resid;
        super.setBackgroundResource(resid);
    }

    /**
     * 对菜单项排序，并根据最大个数分到底部菜单和弹出菜单中，超出时添加更多按钮
     */
    private void classifyListMenu() {
        //对展现的item进行排序
        Collections.sort(listMenu, new Comparator<Menu>() {
            @Override
            public int compare(Menu o1, Menu o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu curItem = ArrayUtils.get(listMenu, i);
            if (curItem == null) {
                continue;
            }
            //更新排序之后的item的真实位置
            curItem.setPosition(i);
            if (!needPopShow) {
                listBottomMenu.add(curItem);
                continue;
            }
            // With maxItemCount 5 and 7 menus, indexes 0–3 go to the bar. At index 4 the more
            // entry is appended, and indexes 4, 5 and 6 go to the popup. The bar therefore shows 5
            // entries and the popup shows 3.
            if (i < maxItemCount - 1) {
                listBottomMenu.add(curItem);
            } else {
                if (i == maxItemCount - 1) {
                    // A new more Menu is created on every classification, and menuType 1 marks it.
                    // getMoreMenu, the selection code and the click wiring all identify it by that
                    // value.
                    Menu moreBut = new Menu(moreItemIcon, moreContentDescription, maxItemCount - 1);
                    moreBut.setMenuType(1);
                    listBottomMenu.add(moreBut);
                }
                listPopMenu.add(curItem);
            }
        }
    }

    // Starts from the width VLinearMenuUtils computes for the current bar count and returns it
    // unchanged when it is negative, a minimum item width is set, or the item count is custom.
    // Paddings count as default if they match either the rounded or the truncated dimension value.
    // Otherwise a shortfall smaller than the item count is added back: needing 1003 px with 1000
    // available and 5 items gives 1003.
    private int getDefaultMaxCountWidth(int remainParentWidth) {
        int maxWidth = VLinearMenuUtils.getMenuWidth(mContext, mResponsiveState, remainParentWidth, ArrayUtils.size(listBottomMenu));
        if (maxWidth < 0) {
            return maxWidth;
        }
        if (menuItemMinWidth > 0) {
            return maxWidth;
        }
        int firstDefaultS = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int endDefaultS = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        int initedStart = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int initedEnd = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        if (!(mPaddingStart == firstDefaultS && mPaddingEnd == endDefaultS)
                && !(initedStart == mPaddingStart && initedEnd == mPaddingEnd)) {
            return maxWidth;
        }
        int curItemCount = VLinearMenuUtils.getMaxItemCount(mContext, mResponsiveState);
        if (curItemCount != maxItemCount) {
            return maxWidth;
        }
        int everyItemMinWidth = VLinearMenuUtils.getMinItemWidth(mContext, menuItemMinWidth, mResponsiveState);
        int deltaValue = maxWidth - (everyItemMinWidth * maxItemCount + firstDefaultS + endDefaultS);
        //宽度只差不足Item个数个像素时，补足差值
        if (deltaValue < 0 && (Math.abs(deltaValue) < maxItemCount)) {
            maxWidth -= (deltaValue);
        }
        return maxWidth;
    }

    /**
     * 当需要适配导航栏的高度时，获取底部间距
     */
    private int getMergePaddinBottom(int resetNavigationBarHeight) {
        if (!isLinearMenuViewFitSystemBarHeight) {
            return mIsCustomBottomPadding;
        }
        int curInsetBottom = navigationBarRect.bottom;
        if (mLinearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE && resetNavigationBarHeight > 0) {
            if (isAddHorizontalAvoidanceBar && canUseLandStyle()) {
                //取导航栏高度与默认避让高度中的较大值
                curInsetBottom = Math.max(navigationBarRect.bottom, adapterSystemNavigationBarHeight);
            }
        }
        return curInsetBottom;
    }

    /**
     * 根据底部避让高度设置内边距，并保证最小高度
     */
    private int makeMinHeightSpec(int heightMeasureSpec) {
        int minHeight = getSuggestedMinimumHeight();
        int mergePaddingBottom = getMergePaddinBottom(NavigationBarUtils.getNavigationBarHeight(mContext));
        int requestHeight = minHeight + mergePaddingBottom;
        if (mLinearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE) {
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            VViewUtils.setPaddingRelative(mRecyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(),
                    mergePaddingBottom);
        } else {
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), mergePaddingBottom);
            VViewUtils.setPaddingRelative(mRecyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.max(View.MeasureSpec.getSize(heightMeasureSpec), requestHeight),
                View.MeasureSpec.getMode(heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VViewUtils.setClipChildren(getParent(), false);
        VViewUtils.setClipChildren(this, false);
        VViewUtils.setClipChildren(mRecyclerViewContainer, false);

        initWidthHeightByMenuType(mLinearMenuType);
        refreshFitSystemBarHeight();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        updateHoverTargets();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mDispatchVisibility = visibility;
        if (LogUtils2.DEBUG) {
            LogUtils2.i(TAG, hashCode() + "-onVisibilityChanged: changedView = " + changedView + "; dispatchVisibility = " + mDispatchVisibility + ";curView = " + getVisibility());
        }
        resetElevationShadow();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        destoryHoverEffect();
        super.onDetachedFromWindow();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mResponsiveState = ResponsiveStateManager.getResponsiveState(mContext);
        final int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Colors are rebuilt only when following is enabled and the night bits actually changed.
        // Tints that callers set explicitly are kept.
        if (isNightModeFollowConfigurationChange) {
            if (mCurrentUiMode != newUiMode) {
                mCurrentUiMode = newUiMode;
                setDimLayerEndColor(dimLayerStartColorResId);
                refreshVLinearMenuViewBg();
                if (useDefaultMenuItemIconTint) {
                    menuItemIconTint = generateStateListColorsNoPressed(mContext, menuItemIconTintResId);
                    refreshPopIconColor(popupWindow, menuItemIconTint);
                }
                if (useDefaultMenuItemTitleTint) {
                    menuItemTitleTint = generateStateListColorsNoPressed(mContext, menuItemTitleTintResId);
                }
            }
        }
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        if (isUseLandStyleWhenOrientationLand) {
            initWidthHeightByMenuType(mLinearMenuType);
        }

        // A changed automatic max count re-runs the full init(), which can add or remove the more
        // entry and the popup.
        if (isUseDefaultMaxItemCount) {
            int resetMaxCount = VLinearMenuUtils.getMaxItemCount(mContext, mResponsiveState);
            if (resetMaxCount != maxItemCount) {
                maxItemCount = resetMaxCount;
                init();
            }
        }
        if (mCornerFilletEnable && mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            int newOtherRadius = VLinearMenuStyle.getCornerRadiusLevel(mContext, true);
            if (mFloatCornerRadius != newOtherRadius) {
                mFloatCornerRadius = newOtherRadius;
                initRoundRect();
            }
        }
        // Posted so that the adapter is re-attached after this configuration pass, making every
        // row rebind against the new measurements.
        post(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerViewAdapter();
            }
        });
        // A showing popup is dismissed when its centering mode changes, rather than being moved in
        // place.
        if (isPopCenter != isNeedPopCenter()) {
            if (popupWindow != null && (popupWindow.isShowing())) {
                popupWindow.dismiss();
            }
            isPopCenter = isNeedPopCenter();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRoundRect();
    }

    @Override
    public void onGlobalLayout() {
        Choreographer.getInstance().postFrameCallbackDelayed(this, getRefreshShadowDelay());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = makeMinHeightSpec(heightMeasureSpec);
        int resetWidthSpec = widthMeasureSpec;
        if (OsVersionUtils.isAdaptiveStyle(getContext()) && mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            resetWidthSpec = View.MeasureSpec.makeMeasureSpec(getAdaptiveGridWidth(),
                    View.MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(resetWidthSpec, heightSpec);
        updateHoverTargets();
    }

    // Picks a width dimension from the indent calculator's column type and clamps it so that it
    // and this view's margins fit the parent. For example, 900 px with 24 px margins in a 900 px
    // parent gives 852. Some screen types with matching window status bits then cap it by the
    // screen width minus a fixed dp amount.
    private int getAdaptiveGridWidth() {
        ResponsiveState responsiveState = ResponsiveStateManager.getResponsiveState(mContext);
        int resetMeasureWidth = -1;
        IndentCalculator layout = responsiveState.getIndentCalculator();
        if (layout != null) {
            if (layout.getColumnType() == 2) {
                resetMeasureWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_small_vlinearmenu_width_rom16_0);
            } else if (layout.getColumnType() == 4) {
                if (responsiveState.screenType == 2) {
                    resetMeasureWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_large_vlinearmenu_width_rom16_0);
                } else {
                    resetMeasureWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_medium_vlinearmenu_width_rom16_0);
                }
            } else if (layout.getColumnType() == 8) {
                resetMeasureWidth = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_large_vlinearmenu_width_rom16_0);
            }
        }

        ViewParent parent = getParent();
        int parentWidth = -1;
        if (parent instanceof ViewGroup) {
            parentWidth = ((ViewGroup) parent).getWidth();
            ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            if (marginLayoutParams != null) {
                int start = marginLayoutParams.getMarginStart();
                int end = marginLayoutParams.getMarginEnd();
                int requestWidth = resetMeasureWidth + start + end;
                if (parentWidth > 0 && requestWidth > parentWidth) {
                    resetMeasureWidth = parentWidth - start - end;
                }
                LogUtils2.d(TAG, "getAdaptiveGridWidth " + "requestWidth = " + requestWidth + ", parentWidth = " + parentWidth + ", marginStart = " + start + ", marginEnd = " + end);
            }
        }

        int screenWidth = FeatureUtils.getScreenWidth(mContext);
        int roundScreenWidth = CanvasUtils.useFixedDensity() ? DensityUtils2.dpToPxFixed(52f) : DensityUtils2.dpToPx(mContext, 48f);
        int wholeDragLineWidth = CanvasUtils.useFixedDensity() ? DensityUtils2.dpToPxFixed(11f) : DensityUtils2.dpToPx(mContext, 10f);
        if (responsiveState.screenType == 8) {
            if ((responsiveState.windowStatus & 0xf0) != 0) {
                if (responsiveState.windowStatus != 16) {
                    resetMeasureWidth = screenWidth - roundScreenWidth;
                }
            }
        } else if (responsiveState.screenType == 1 || responsiveState.screenType == 4) {
            if ((responsiveState.windowStatus & 0xf0) != 0) {
                if (responsiveState.windowStatus != 16) {
                    // When no column width was found, the value is still -1 here; Math.min keeps
                    // it at -1, so the fallback below still applies.
                    resetMeasureWidth = Math.min(screenWidth - roundScreenWidth, resetMeasureWidth);
                }
            }
        }
        //获取不到配置宽度时，使用默认的最大宽度
        if (resetMeasureWidth == -1) {
            // Without a configured width, the default bar width is used.
            resetMeasureWidth = getDefaultMaxCountWidth(0);
        }
        return resetMeasureWidth;
    }

    /**
     * 计算Item宽度，宽度有剩余时平分给每个Item，宽度不足时显示遮罩层
     */
    private int cacluteItemWidthAndDimLayerVisiable(int remainParentWidth, int singleItemWidth, int curItemCount, int curItemSpace, int curPaddingStart, int curPaddingEnd, int curLvType) {
        // With no items, both masks are hidden and the width passes through unchanged.
        if (curItemCount <= 0) {
            setDimLayerViewVisible(false, false);
            return singleItemWidth;
        }
        int curMinChildWidth = singleItemWidth;
        int remainWidth = remainParentWidth - curMinChildWidth * curItemCount - curItemSpace * (curItemCount - 1) - curPaddingStart - curPaddingEnd;
        if (curLvType == VLINEAR_MENU_TYPE_IMMERSIVE) {
            remainWidth += curPaddingStart + curPaddingEnd;
        }
        mRvCanScrollToLeft = remainWidth < 0 ? true : false;
        mRvCanScrollToRight = remainWidth < 0 ? true : false;
        if (remainWidth <= 0) {
            return singleItemWidth;
        }
        return curMinChildWidth + remainWidth / curItemCount;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        resetElevationShadow();
    }

    // Same as the three-argument form with shadow updating turned on.
    public void enterOrExitImmersiveMode(boolean isEnterOrExit, int resetLinearMenuType) {
        enterOrExitImmersiveMode(isEnterOrExit, resetLinearMenuType, true);
    }

    public void enterOrExitImmersiveMode(boolean isEnterOrExit, int resetLinearMenuType,
            boolean isUpdateShadow) {
        mViewAnimationMananger.enterOrExitImmersiveMode(isEnterOrExit, resetLinearMenuType, isUpdateShadow);
    }

    /**
     * hide or show menu item
     *
     * @param menu
     * @param menuVisibility
     */
    public void updateMenuVisiable(Menu menu, boolean menuVisibility) {
        if (menu == null) {
            return;
        }
        menu.setVisible(menuVisibility);
        init();
    }

    /**
     * 主要用来判定并排还是上下结果
     */
    public boolean canUseLandStyle() {
        return VLinearMenuUtils.isSplitLayoutEnabled(mRomVersion, isUseLandStyleWhenOrientationLand, mResponsiveState, mLinearMenuType, menuItemType,
                isUseDefaultLayoutResId());
    }

    // The title-bottom type accepts either built-in variant, because onCreateViewHolder swaps
    // between them by menu type. Any custom layout id turns automatic adaptation off.
    private boolean isUseDefaultLayoutResId() {
        //如果是通过属性修改了布局，就不支持系统去适配了
        boolean canDefault = false;
        if (menuItemType == VLINEAR_MENU_ITEM_TYPE_ICON_ONLY) {
            canDefault = icon_only_itemLayout == R.layout.torviria_vlinearmenu_icon_only_item_rom13_5;
        } else if (menuItemType == VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT) {
            canDefault = title_right_itemLayout == R.layout.torviria_vlinearmenu_title_right_item_rom13_5;
        } else if (menuItemType == VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM) {
            canDefault = title_bottom_itemLayout == R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5
                    || title_bottom_itemLayout == R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5;
        }
        return canDefault;
    }

    /**
     * 绑定数据时同步菜单项视图的选中状态
     *
     * @param menu
     * @param menuItemView 菜单项视图
     */
    private void updateMenuSelectedByAdapter(Menu menu, View menuItemView, boolean isClickConflict) {
        if (menu == null) {
            LogUtils2.w(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            menuItemView.setSelected(false);
            return;
        }
        boolean isSingleSelected = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_NONE;
        boolean isMultipleSelected = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_MULTIPLE;
        // The more entry appears selected while the popup is showing or while a deferred more
        // click is pending, and deselected otherwise.
        if (menu.getMenuType() == 1) {
            if (!(((ListPopupWindow) popupWindow).isShowing()) && !isClickConflict) {
                menu.setViewSelected(false);
            } else {
                menu.setViewSelected(true);
            }
            return;
        }
        if (isSingleSelected) {
            if (menuItemView.isSelected() != menu.isSelected()) {
                menu.setViewSelected(menu.isSelected());
            }
            return;
        }
        if (isMultipleSelected) {
            if (menuItemView.isSelected() != menu.isSelected()) {
                menu.setViewSelected(menu.isSelected());
            }
            return;
        }

        //单选时只保留最后一个选中项
        Menu selectedBottomMenuNotMore = null;
        // Scans the sorted listMenu and keeps the last selected entry that is not the more button,
        // so if two are flagged, only the later one is drawn as selected.
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu subMenu = ArrayUtils.get(listMenu, i);
            if (subMenu != null && subMenu.getMenuType() != 1 && subMenu.isSelected()) {
                selectedBottomMenuNotMore = subMenu;
            }
        }


        boolean realSelectedValue = menu == selectedBottomMenuNotMore;
        if (menuItemView.isSelected() != realSelectedValue) {
            menu.setViewSelected(realSelectedValue);
        }
    }

    /**
     * 点击菜单项时更新选中状态
     *
     * @param menu
     */
    private void updateMenuSelectedByClick(Menu menu) {
        if (menu == null || menu.getMenuType() == 1) {
            LogUtils2.w(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }
        boolean isSingleSelected = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_SINGLE;
        boolean isMultipleSelected = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_MULTIPLE;
        if (isMultipleSelected) {
            menu.setSelected(!menu.isSelected());
            invokeMenuItemSelected(menu, menu.isSelected());
            return;
        }

        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu subItem = ArrayUtils.get(listMenu, i);
            if (subItem == null || subItem.getMenuType() == 1) {
                continue;
            }
            boolean oldValue = subItem.isSelected();
            // 设置选择
            boolean newValue = isSingleSelected && menu == subItem;
            subItem.setSelected(newValue);
            if (newValue != oldValue) {
                //只在值改变的时候调用接口
                invokeMenuItemSelected(subItem, subItem.isSelected());
            }
        }
    }

    public int getMaxFontLevel() {
        return mMaxFontLevel;
    }

    /**
     * 设置最大字号等级
     *
     * @param maxFontLevel 最大字号等级
     */
    public void setMaxFontLevel(int maxFontLevel) {
        // The level is stored first, so later binds pick it up through limitFontSize in
        // onBindViewHolder even when nothing is bound yet.
        mMaxFontLevel = maxFontLevel;
        if (ArrayUtils.isEmpty(listMenu) || mContext == null) {
            return;
        }
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu itemInfo = ArrayUtils.get(listBottomMenu, i);
            if (itemInfo == null) {
                continue;
            }
            TextViewUtils.limitFontSize(mContext, itemInfo.getTitleView(), mMaxFontLevel);
        }
    }

    // The deprecated int callback receives the menu's order value, not its list position. The Menu
    // callback and the all-items callback follow in that order.
    private void invokeMenuItemClick(Menu menu) {
        if (listener != null) {
            if (menu == null) {
                return;
            }
            listener.onItemClick(menu.getOrder());
            listener.onItemClick(menu);
            invokeMenuAllItemClick(menu);

        }
    }

    // Fires only when a listener is set and the menu is non-null; it is called from the
    // click-selection logic for each changed item.
    private void invokeMenuItemSelected(Menu menu, boolean isSelected) {
        if (listener != null) {
            if (menu == null) {
                return;
            }
            listener.onItemSelectedChanged(menu, isSelected);

        }
    }

    // Also fired for the more entry from its own click handler, before the popup shows.
    private void invokeMenuAllItemClick(Menu menu) {
        if (listener != null) {
            if (menu == null) {
                return;
            }
            listener.onItemAllMenuClick(menu);

        }
    }

    /**
     * 动态设置底部菜单项的布局模式
     *
     * @param newMode {@link VLinearMenuItemType}
     */
    public void setItemLayoutUIMode(int newMode) {
        if (this.menuItemType == newMode) {
            return;
        }
        this.menuItemType = newMode;
    }

    /**
     * 根据菜单类型设置列表高度和容器的最大宽度
     */
    private void initWidthHeightByMenuType(int resetLinearMenuType) {
        int recyclerViewHeight = VLinearMenuStyle.getMenuHeight(mContext, mResponsiveState, resetLinearMenuType, canUseLandStyle());
        VViewUtils.setLayoutHeight(mRecyclerView, recyclerViewHeight);
        int defaultMaxContainerWidth = getDefaultMaxCountWidth(resetLinearMenuType);
        getDefaultMaxCountWidth(defaultMaxContainerWidth);
        mRecyclerViewContainer.setMaximumWidth(defaultMaxContainerWidth);
        mRecyclerViewContainer.requestLayout();
    }

    /**
     * 设置hover特效的对象
     */
    public void setHoverEffect(Object object) {
        mHoverMananger.setHoverView(object);
    }

    public void setHoverEffectEnable(boolean isEnable) {
        mHoverMananger.setEnabled(isEnable);
    }

    /**
     * 销毁hover特效
     */
    public void destoryHoverEffect() {
        // Clears hover targets; onDetachedFromWindow calls this on every detach.
        mHoverMananger.clearTargets();
    }

    /**
     * 更新hover目标对象
     */
    public void updateHoverTargets() {
        // Posts the hover target update, so it runs after the current measure or attach has
        // finished.
        mHoverMananger.postUpdate();
    }

    /**
     * 获取内容区域控件的可见性
     */
    public int getContentLayoutVisibility() {
        // Reports the list's own visibility, which can differ from the container's.
        return mRecyclerView.getVisibility();
    }

    /**
     * 设置内容区域控件的可见性
     */
    public void setContentLayoutVisibility(int visibility) {
        VViewUtils.setVisibility(mRecyclerView, visibility);
    }

    /**
     * 获取内容区域控件容器的可见性
     */
    public int getContentLayoutContainerVisibility() {
        return mRecyclerViewContainer.getVisibility();
    }

    /**
     * 设置内容区域控件容器的可见性
     */
    public void setContentLayoutContainerVisibility(int visibility) {
        VViewUtils.setVisibility(mRecyclerViewContainer, visibility);
    }

    public int getDispatchVisibility() {
        return mDispatchVisibility;
    }

    /**
     * 更新一个下标的菜单项的透明度
     *
     * @param index 下标
     * @param alpha 透明度
     */
    public void updateItemAlpha(int index, float alpha) {
        Menu itemInfo = ArrayUtils.get(listMenu, index);
        if (itemInfo == null) {
            return;
        }
        itemInfo.setAlpha(alpha);
        if (mLinearMenuAdapter != null)
            mLinearMenuAdapter.notifyItemChanged(index);
    }

    /**
     * 更新一个下标的菜单项是否可用
     *
     * @param index  下标
     * @param enable 是否可用
     */
    public void updateItemEnable(int index, boolean enable) {
        // Changes only the enabled flag and rebinds that row; the popup items are not rebuilt
        // here.
        Menu itemInfo = ArrayUtils.get(listMenu, index);
        if (itemInfo == null) {
            return;
        }
        itemInfo.setEnabled(enable);
        if (mLinearMenuAdapter != null)
            mLinearMenuAdapter.notifyItemChanged(index);
    }

    /**
     * 更新里面一个item的值
     *
     * @param index    下标
     * @param itemInfo 新的item值
     */
    public void updateItemMenu(int index, Menu itemInfo) {
        // Both the old entry and the replacement must be non-null. The replacement keeps
        // listMenu's slot, but init() re-sorts by order, so it may move.
        Menu oldMenuItem = ArrayUtils.get(listMenu, index);
        if (oldMenuItem == null) {
            return;
        }
        if (itemInfo == null) {
            return;
        }
        ArrayUtils.set(listMenu, index, itemInfo);
        init();
    }


    /**
     * 更新弹出菜单中的里面一个item的值
     *
     * @param index    下标
     * @param itemInfo 新的item值
     */
    public void updateItemMenuOnlyPop(int index, Menu itemInfo) {
        // Only entries at indexes of maxItemCount or more are replaced. The bar's adapter is left
        // alone, while the popup items are rebuilt and a showing popup is shown again to pick them
        // up.
        Menu oldMenuItem = ArrayUtils.get(listMenu, index);
        if (oldMenuItem == null) {
            return;
        }
        if (itemInfo == null) {
            return;
        }
        if (popupWindow == null) {
            return;
        }
        if (index < maxItemCount) {
            //仅允许修改pop中的数据
            return;
        }
        ArrayUtils.set(listMenu, index, itemInfo);
        // classifyListMenu appends without clearing first, so both lists are cleared before it
        // runs.
        listBottomMenu.clear();
        listPopMenu.clear();
        classifyListMenu();
        updateListPopupWindowItems(listPopMenu);
        if (((ListPopupWindow) popupWindow).isShowing()) {
            popupWindow.show();
        }
    }

    /**
     * 更新下标item的选中效果
     *
     * @param curIndex   下标
     * @param isSelected 是否选中
     */
    public void updateItemSelected(int curIndex, boolean isSelected) {
        // Selecting goes through the click logic, so the choice mode applies and listeners fire.
        // Deselecting only clears the flag, with no callback.
        Menu itemInfo = ArrayUtils.get(listMenu, curIndex);
        if (itemInfo == null) {
            return;
        }
        if (isSelected) {
            updateMenuSelectedByClick(itemInfo);
        } else {
            itemInfo.setSelected(false);
        }

        if (mLinearMenuAdapter != null)
            mLinearMenuAdapter.notifyItemChanged(curIndex);
    }

    protected int getMaterialUIMode() {
        return materialUIMode;
    }

    /**
     * 设置材质UI模式，用于模糊时的渲染类型
     */
    public void setMaterialUIMode(int mode) {
        // Re-runs the blur setup only when the mode actually changes.
        if (materialUIMode == mode) {
            return;
        }
        materialUIMode = mode;
        refreshBlurBackground(getBackground());

    }

    /**
     * 获取当前背景模糊对象
     *
     * @return 返回背景模糊对象
     */
    public BlurParams getBlurParams() {
        // Created lazily as a guard, so callers never get null even if the field was cleared.
        if (blurParams == null) {
            blurParams = new BlurParams();
        }
        return blurParams;
    }

    /**
     * 判断内置模糊是否可用
     */
    public boolean isViewBlurEnabled() {
        return isViewBlurEnabled;
    }

    /**
     * 设置是否启用模糊
     *
     * @param enable
     */
    public void setViewBlurEnabled(boolean enable) {
        // Disabling blur restores full solid alpha. The stroke value -1 leaves the stroke alpha
        // untouched, because negative values are ignored by setStrokeAlpha.
        isViewBlurEnabled = enable;
        if (!isViewBlurEnabled) {
            //取消模糊，填充透明度恢复
            setStrokeSolidAlpha(-1f, 1f);
        }
        refreshVLinearMenuViewBg();
    }

    /**
     * 设置自定义背景是否参与模糊
     *
     * @param enable true：自定义背景参与模糊
     */
    public void setSuportCustomBackgroundBlur(boolean enable) {
        // Allows blur behind a custom background; the blur setup is re-run only when the value
        // changes.
        if (enable == isSuportCustomBackgroundBlur) {
            return;
        }
        isSuportCustomBackgroundBlur = enable;
        refreshBlurBackground(getBackground());
    }

    public void setVLinearMenuViewBlureContentType(int contentType) {
        // Changes the content type on the shared blur parameters and rebuilds the blur with them.
        blurParams.setContentType(contentType);
        refreshBlurBackground(getBackground());
    }

    /**
     * 刷新背景模糊效果，模糊失败时使用传入的背景
     *
     * @param background 模糊失败时使用的背景
     */
    private void refreshBlurBackground(Drawable background) {
        int blurMode = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? 1 : 0;
        BlurMaterialProvider materialProvider = null;
        if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            materialProvider = new BlurMaterialProvider(mFloatCornerRadius);
        } else {
            materialProvider = new BlurMaterialProvider(mImmerCornerRadius, mImmerCornerRadius, 0, 0);
        }

        getBlurParams().setBlurProvider(materialProvider);
        getBlurParams().setDisplayLevel(0);
        boolean blurEnabled = isUseDefaultBackground() || isSuportCustomBackgroundBlur;
        VBlurUtils.setBlurEffectByModeAndType(mRecyclerViewContainer, blurMode, getBlurParams(),
                false, isViewBlurEnabled, isApplyGlobalTheme, !blurEnabled, getMaterialUIMode(),
                1, new BlurCallback() {
                    @Override
                    public void isBlurSuccess(boolean isSuccess) {
                        logBlur("refreshBlurBackground", background);
                        VLinearMenuView.this.isBlurSuccess = isSuccess;
                        if (!isSuccess) {
                            setBackgroundFinal(background);
                        } else {
                            // A negative blur alpha counts as 1. Immersive mode uses that alpha
                            // for the stroke (0.6 gives 0.6), while floating mode always keeps the
                            // stroke opaque.
                            float curBlurAlpha = getBlurParams().getBlurAlpha();
                            if (curBlurAlpha < 0) {
                                curBlurAlpha = 1f;
                            }
                            float strokeAlpha;
                            if (getLinearMenuType() == VLINEAR_MENU_TYPE_IMMERSIVE) {
                                //沉浸模式保持透明度
                                strokeAlpha = Math.min(1, curBlurAlpha);
                            } else {
                                strokeAlpha = 1;
                            }
                            // When the container background is not a rounded drawable, its alphas
                            // cannot change, so it is replaced with a transparent color to let the
                            // blur show.
                            if (!setStrokeSolidAlpha(strokeAlpha, 0f)) {
                                setBackgroundFinal(new ColorDrawable(Color.TRANSPARENT));
                            }
                        }
                    }
                });
    }

    /**
     * 背景设置在内部容器上，本身不设置背景
     *
     * @param background 容器的背景
     */
    private void setBackgroundFinal(Drawable background) {
        // Calls super directly, not the overridden setBackground, which would route back into the
        // blur setup.
        super.setBackground(null);
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setBackground(background);
        }
    }

    /**
     * 设置背景特效的透明度
     *
     * @param alpha
     */
    public void setVLinearMenuViewBlureAlpha(float alpha) {
        // Floating mode always uses alpha 1. Equal values return early; the blur material is
        // updated only after a successful blur, while the stroke alpha is applied either way.
        if (getLinearMenuType() == VLINEAR_MENU_TYPE_FLOAT) {
            alpha = 1;
        }

        if (blurParams.getBlurAlpha() == alpha) {
            return;
        }
        if (isBlurSuccess) {
            blurParams.setBlurAlpha(alpha);
            VBlurUtils.setMaterialAlphaDefault(mRecyclerViewContainer, alpha);
        }
        logBlur("setVLinearMenuViewBlureAlpha", getBackground());
        setStrokeAlpha(alpha);
    }

    /**
     * 修改容器的描边的透明度
     *
     * @return false：没有成功修改
     */
    public boolean setStrokeAlpha(float alpha) {
        // Returns false only when the background is not a rounded drawable. A negative alpha
        // changes nothing but still returns true.
        Drawable background = VViewUtils.findCornerDrawable(getBackground());
        if (!(background instanceof VRoundedCornerDrawable)) {
            return false;
        }
        VRoundedCornerDrawable roundDrawable = (VRoundedCornerDrawable) background;
        if (alpha >= 0) {
            roundDrawable.setStrokeAlphaPlus(alpha);
        }
        return true;
    }

    /**
     * 修改容器的填充+描边的透明度
     *
     * @param strokeAlpha 描边的透明度
     * @param solidAlpha  填充色的透明度
     * @return false：表示未成功修改透明度
     */
    public boolean setStrokeSolidAlpha(float strokeAlpha, float solidAlpha) {
        // The solid alpha is applied first, and a failure there skips the stroke.
        boolean canChange = setSolidAlpha(solidAlpha);
        if (!canChange) {
            return false;
        }
        return setStrokeAlpha(strokeAlpha);
    }

    /**
     * 修改容器的填充色的透明度
     *
     * @return false：背景不是圆角背景，无法改变填充色的透明度
     */
    public boolean setSolidAlpha(float alpha) {
        // Same rules as setStrokeAlpha, but for the fill.
        Drawable background = VViewUtils.findCornerDrawable(getBackground());
        if (!(background instanceof VRoundedCornerDrawable)) {
            return false;
        }
        VRoundedCornerDrawable roundDrawable = (VRoundedCornerDrawable) background;
        if (alpha >= 0) {
            roundDrawable.setSolidAlphaPlus(alpha);
        }
        return true;
    }

    public boolean isSupportAutoAdjustItemWidth() {
        return isSupportAutoAdjustItemWidth;
    }

    /**
     * 文字显示不下时是否自动调整Item宽度
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSupportAutoAdjustItemWidth(boolean currentIsSupport) {
        // Outside adaptive style the call is ignored and the flag keeps its old value.
        if (isSupportAutoAdjustItemWidth == currentIsSupport) {
            return;
        }
        if (OsVersionUtils.isAdaptiveStyle(getContext())) {
            this.isSupportAutoAdjustItemWidth = currentIsSupport;
            if (mLinearMenuAdapter != null) {
                mLinearMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Item的文字限制显示的最大宽度
     *
     * @param maxWidth 最大显示限制宽度
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItemTextMaxDisplayWidth(int maxWidth) {
        // The width is in dp. Outside adaptive style it is not stored; when stored, all rows are
        // rebound.
        if (mItemTextMaxDisplayWidth == maxWidth) {
            return;
        }
        if (OsVersionUtils.isAdaptiveStyle(getContext())) {
            mItemTextMaxDisplayWidth = maxWidth;
            if (mLinearMenuAdapter != null) {
                mLinearMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置菜单项点击监听
     *
     * @param listener
     */
    public VLinearMenuView setItemClickListener(MenuItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置是否避让系统导航栏
     *
     * @param isAddRvSystemNavigationBar 是否需要内部避让系统导航栏
     */
    public void setAdapterSystemBavigationBar(boolean isAddRvSystemNavigationBar) {
        // Read by getMergePaddinBottom during the relayout requested next.
        this.isAddHorizontalAvoidanceBar = isAddRvSystemNavigationBar;
        requestLayout();
    }

    /**
     * 刷新适配的系统高度
     */
    public void refreshFitSystemBarHeight() {
        if (!isLinearMenuViewFitSystemBarHeight) {
            requestLayout();
            return;
        }
        View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(rootView);
        if (rootInsets == null) {
            return;
        }
        ViewCompat.dispatchApplyWindowInsets(rootView, rootInsets);
    }

    @SuppressLint("NewApi")
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    @SuppressLint("NewApi")
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets platImpFromTable = super.onApplyWindowInsets(insets);
        StringBuffer logMsg = new StringBuffer()
                .append("fitSystemBarHeight  = "
                        + isLinearMenuViewFitSystemBarHeight + ";")
                .append("avoidanceBar  = " + isAddHorizontalAvoidanceBar + ";")
                .append("linearMenuType  = " + mLinearMenuType + ";")
                .append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        logMsg.append("curRect  = " + navigationBarRect + ";");
        Rect toRect = new Rect();
        if (Build.VERSION.SDK_INT >= 30) {
            Insets result =
                    platImpFromTable.getInsets(WindowInsets.Type.navigationBars());
            toRect.set(result.left, result.top, result.right, result.bottom);
        } else if (Build.VERSION.SDK_INT >= 29) {
            Insets result = platImpFromTable.getSystemWindowInsets();
            toRect.set(result.left, result.top, result.right, result.bottom);
        } else {
            toRect.set(platImpFromTable.getSystemWindowInsetLeft(),
                    platImpFromTable.getSystemWindowInsetTop(),
                    platImpFromTable.getSystemWindowInsetRight(),
                    platImpFromTable.getSystemWindowInsetBottom());
        }
        logMsg.append("toRect  = " + toRect + ";");
        LogUtils2.i(TAG, "onApplyWindowInsets: sb = " + logMsg);
        if (navigationBarRect.equals(toRect)) {
            return platImpFromTable;
        }
        navigationBarRect.set(toRect);
        requestLayout();
        return platImpFromTable;
    }

    // Every callback has an empty default, so implementations override only the ones they need.
    public interface MenuItemListener {

        @Deprecated
        default void onItemClick(int position) {
        }

        default void onItemClick(Menu menu) {
        }

        /**
         * 点击除了更多菜单项以外的所有菜单项目的回调
         *
         * @param menu
         */
        default void onItemAllMenuClick(Menu menu) {
        }

        default void onItemSelectedChanged(Menu menu, boolean isSelected) {
        }
    }

    /**
     * 重置菜单项数据
     */
    public void reset() {
        listMenu.clear();
        listPopMenu.clear();
        listBottomMenu.clear();
    }

    /**
     * 动态添加menu
     *
     * @param menu
     */
    public void addMenuDynamic(Menu menu) {
        // Unlike addMenu, this re-runs init() immediately, so the item appears at once.
        if (listMenu.contains(menu)) {
            return;
        }
        listMenu.add(menu);
        init();
    }

    /**
     * 动态删除menu
     *
     * @param menu
     */
    public void removeMenuDynamic(Menu menu) {
        // Removing an absent menu still re-runs init().
        if (menu == null) {
            return;
        }
        listMenu.remove(menu);
        init();
    }

    /**
     * 清空原先的menu item，重新添加新的menu
     *
     * @param items 待添加item数据
     * @param <T>   泛型
     * @return chain方式
     */
    public <T extends Menu> VLinearMenuView clearAndAddMenus(List<T> items) {
        return setMenuItems(items);
    }

    /**
     * 设置菜单数据
     *
     * @param items 待添加item数据
     * @param <T>
     * @return chain方式
     */
    public <T extends Menu> VLinearMenuView setMenuItems(List<T> items) {
        // Replaces the list contents without re-classifying; call init() to show them.
        ArrayUtils.replaceAll(this.listMenu, items);
        return this;
    }

    /**
     * 添加菜单项，已存在时不重复添加
     *
     * @param menu
     * @return chain方式
     */
    public VLinearMenuView addMenu(Menu menu) {
        if (listMenu.contains(menu)) {
            return this;
        }
        listMenu.add(menu);
        return this;
    }

    /**
     * 根据下标修改菜单项的可见性
     *
     * @param index
     * @param isVisibility
     */
    @Deprecated
    public void setMenuVisiable(int index, boolean isVisibility) {
        // The index follows listMenu's current, sorted order.
        Menu oldMenuItem = ArrayUtils.get(listMenu, index);
        updateMenuVisiable(oldMenuItem, isVisibility);
    }

    public void setMoreItemInfo(Drawable drawable, String contentDescription) {
        // Used when classifyListMenu next builds the more entry, so it applies from the next
        // init().
        moreItemIcon = drawable;
        moreContentDescription = contentDescription;
    }

    /**
     * 当title是文字时，tint的颜色
     *
     * @param colorSelected 颜色
     */
    public void setMenuTitleTint(ColorStateList colorSelected) {
        // Clearing the default flag keeps this list through later night-mode and theme changes.
        // Views already bound are recolored here; others get the list when bound.
        this.menuItemTitleTint = colorSelected;
        useDefaultMenuItemTitleTint = false;
        if (ArrayUtils.isEmpty(listMenu) || mContext == null) {
            return;
        }
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu moreitem = ArrayUtils.get(listBottomMenu, i);
            if (moreitem == null || !moreitem.isUseTint()) {
                continue;
            }
            VViewUtils.setTextColor(moreitem.getTitleView(), menuItemTitleTint);
        }
    }

    /**
     * 该方法已废弃
     * 请更换使用方法{@link #setMenuTitleTint(ColorStateList)}实现相同功能
     *
     * @param colorSelected 颜色
     */
    @Deprecated
    public void tintMenuTitle(ColorStateList colorSelected) {
        setMenuTitleTint(colorSelected);
    }

    /**
     * 当icon是图片时，tint的颜色
     *
     * @param colorSelected 颜色
     */
    public void setMenuIconTint(ColorStateList colorSelected) {
        // Same pattern as setMenuTitleTint, for icons.
        this.menuItemIconTint = colorSelected;
        useDefaultMenuItemIconTint = false;
        if (ArrayUtils.isEmpty(listMenu) || mContext == null) {
            return;
        }
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu moreitem = ArrayUtils.get(listBottomMenu, i);
            if (moreitem == null || !moreitem.isUseTint()) {
                continue;
            }
            VViewUtils.setImageTintList(moreitem.getIconView(), menuItemIconTint);
        }
    }

    /**
     * 请改用方法 setMenuIconTint实现相同功能
     *
     * @param colorSelected 颜色
     */
    @Deprecated
    public void tintMenuIcon(ColorStateList colorSelected) {
        setMenuIconTint(colorSelected);
    }

    /**
     * 设置pop弹窗的偏移量
     *
     * @param verticalOffset
     * @param horizontalOffset
     */
    public void setPopOffset(int verticalOffset, int horizontalOffset) {
        this.popVerticalOffset = verticalOffset;
        this.popHorizontalOffset = horizontalOffset;
    }

    public void setPopDefalultOffsetPlus(int verticalOffset, int horizontalOffset) {
        this.popDefaultVerticalPlusOffset = verticalOffset;
        this.popDefaultHorizontalPlusOffset = horizontalOffset;
    }

    /**
     * pop弹窗是否展示图标
     *
     * @param showPopItemIcon true 展示图标
     */
    public void setShowPopItemIcon(boolean showPopItemIcon) {
        // Applied when popup items are next built from the menus.
        this.showPopItemIcon = showPopItemIcon;
    }

    /**
     * 自定义pop动画
     *
     * @param style
     */
    public VLinearMenuView setPopAnimationStyle(int style) {
        // Also applied to an existing popup; a style of 0 is stored but leaves the current popup
        // animation as it is.
        popAnimationStyle = style;
        if (popAnimationStyle != 0 && popupWindow != null)
            ((ListPopupWindow) popupWindow).setAnimationStyle(style);
        return this;
    }

    public void setPopupMenuBackground(Drawable bg) {
        popupMenuBackground = bg;
    }

    // Stored only; these widths reach a popup only when initPopWindow creates one.
    public void setPopWindowSize(int maxPopWid, int minPopWid) {
        //PopupWidow最大宽度
        this.maxPopWidth = maxPopWid;
        //PopupWidow最小宽度
        this.minPopWidth = minPopWid;
    }

    public VListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 获取内部容器
     */
    public ViewGroup getRecyclerViewContainer() {
        return mRecyclerViewContainer;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置最多展示的Item个数
     *
     * @param size
     */
    public void setMaxItems(int size) {
        // Fixes the count against later configuration changes, even when the size is unchanged;
        // init() re-runs only when it changes.
        isUseDefaultMaxItemCount = false;
        if (maxItemCount == size) {
            return;
        }
        maxItemCount = size;
        init();
    }

    public void setItemSpace(int itemSpace) {
        // The adapter keeps its own spacing copy, which is refreshed in updateMenus; the layout
        // request alone does not change it.
        this.mItemSpace = itemSpace;
        requestLayout();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int minWidth) {
        if (menuItemMinWidth == minWidth) {
            return;
        }
        this.menuItemMinWidth = minWidth;
        if (mLinearMenuAdapter == null) {
            return;
        }
        mLinearMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 获取原始menu item数据的副本
     *
     * @return List<Menu>
     */
    public List<Menu> getListMenuNew() {
        // Shallow copy: the list is new, but the Menu objects are shared.
        List<Menu> listMenuIterm = new ArrayList<>();
        if (listMenu != null) {
            listMenuIterm.addAll(listMenu);
        }
        return listMenuIterm;
    }

    /**
     * @return List<Menu>
     * @deprecated {@link #getListMenuNew()}
     */
    @Deprecated
    public List<Menu> getListMenu() {
        return listMenu;
    }

    /**
     * 根据位置获取原始menu item数据
     *
     * @return Menu
     */
    public Menu getMenuItemByPos(int clickIndex) {
        // Matches the position set by classifyListMenu, i.e. the index after the last sort.
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu curItem = ArrayUtils.get(listMenu, i);
            if (curItem.getPosition() == clickIndex) {
                return curItem;
            }
        }
        return null;
    }

    /**
     * 根据用户定制化id值获取原始menu item数据
     *
     * @return Menu
     */
    public Menu getMenuItemById(int customId) {
        // Matches the caller's own id, which is independent of ordering.
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu curItem = ArrayUtils.get(listMenu, i);
            if (curItem.getItemId() == customId) {
                return curItem;
            }
        }
        return null;
    }


    /**
     * @param type
     * @deprecated {@link #setItemLayoutUIMode(int)}
     */
    @Deprecated
    public void setMode(int type) {
        setItemLayoutUIMode(type);
    }


    // Caches child views by id. A custom item layout without one of these ids leaves that field
    // null.
    private final class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton iconView;
        private TextView titleView;
        private View itemContainer;
        private View itemRootView;
        private View anchorView;

        private MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            itemContainer = itemView;
            itemRootView = itemView.findViewById(R.id.item_root);
            anchorView = itemView.findViewById(R.id.item_anchorview);
        }
    }

    public void setNightModeFollowConfigurationChange(boolean enable) {
        // When false, onConfigurationChanged stops rebuilding colors on night-mode flips.
        this.isNightModeFollowConfigurationChange = enable;
    }

    public boolean isUpdateShadowByAnimationUpdate() {
        return this.isUpdateShadowByAnimationUpdate;
    }

    /**
     * 是否在动画回调中实时更新阴影
     *
     * @param isUpdateShadowByAnimationUpdate 是否在动画更新中实时设置阴影
     */
    public void setUpdateShadowByAnimationUpdate(boolean isUpdateShadowByAnimationUpdate) {
        this.isUpdateShadowByAnimationUpdate = isUpdateShadowByAnimationUpdate;
    }

    public void setUseLandStyleWhenOrientationLand(boolean useLandStyleWhenOrientationLand) {
        if (isUseLandStyleWhenOrientationLand == useLandStyleWhenOrientationLand) {
            return;
        }
        isUseLandStyleWhenOrientationLand = useLandStyleWhenOrientationLand;
        init();
    }

    // Delay in milliseconds for the shadow frame callback posted by onGlobalLayout; subclasses can
    // raise it.
    protected long getRefreshShadowDelay() {
        return 0;
    }

    /**
     * refresh the shadow of view
     */
    public void resetElevationShadow() {
        if (mRecyclerViewContainer == null || !isAttachedToWindow() || getDispatchVisibility()
                != VISIBLE) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, hashCode() + "-resetElevationShadow: " +
                        "mRecyclerViewContainer = " + mRecyclerViewContainer + ";" +
                        "isAttachedToWindow = " + isAttachedToWindow() + ";" +
                        "getDispatchVisibility = " + getDispatchVisibility() + ";"
                        + new Exception().getStackTrace()[1].getMethodName());
            }
            return;
        }
        boolean isGlobalVisibleRect = false;
        Rect curGlobalVisibleRect = new Rect();

        isGlobalVisibleRect = mRecyclerViewContainer.getGlobalVisibleRect(curGlobalVisibleRect);
        if (LogUtils2.DEBUG) {
            StringBuffer logSB = new StringBuffer();
            logSB.append("【curGlobalVisibleRect  = " + curGlobalVisibleRect + ";");
            logSB.append("isGlobalVisibleRect  = " + isGlobalVisibleRect + ";");
            logSB.append("equals  = " + mLastGlobalVisibleRect.equals(curGlobalVisibleRect) + ";】");
            LogUtils2.d(TAG, hashCode() + "-resetElevationShadow: sb = " + logSB);
        }
        //不可见时使用屏幕一半的区域
        if (!isGlobalVisibleRect || curGlobalVisibleRect.width() == 0 || curGlobalVisibleRect.height() == 0) {
            Rect rect = getScreenWidhtHeight();
            curGlobalVisibleRect.set(0, 0, rect.width() / 2, rect.height() / 2);
        }
        if (curGlobalVisibleRect.width() <= 0 || curGlobalVisibleRect.height() <= 0) {
            return;
        }
        if (mLastGlobalVisibleRect.equals(curGlobalVisibleRect)) {
            return;
        }
        mLastGlobalVisibleRect.set(curGlobalVisibleRect);
        if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            int contentLocation[] = new int[]{curGlobalVisibleRect.left, curGlobalVisibleRect.top};
            float dxy[] = VLinearMenuStyle.getShadowValues(getRomVersion());
            boolean interceptHorizontal = SystemInfoUtils.setLightCenter(mRecyclerViewContainer,
                    contentLocation[0], contentLocation[1], dxy[0], dxy[1]);
            float dy[] = VLinearMenuStyle.getShadowAlphas(mContext, mRomVersion, mLinearMenuType);
            boolean interceptVertical = SystemInfoUtils.setShadowAlpha(mRecyclerViewContainer, dy[0], dy[1]);
            if (interceptHorizontal && interceptVertical) {
                SystemInfoUtils.enableShadow(mRecyclerViewContainer);
                SystemInfoUtils.setElevation(mRecyclerViewContainer,
                        VLinearMenuStyle.getShadowRadius(mContext, mRomVersion, mLinearMenuType));
                mRecyclerViewContainer.invalidate();
            } else {
                int shadowLevel = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_elevation_rom13_5);
                SystemInfoUtils.setElevation(mRecyclerViewContainer, shadowLevel);
                // The spot shadow color setter exists only from API 28, so older versions keep the
                // fixed elevation only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    int spotShadowColor = VLinearMenuStyle.getSpotShadowColor(mContext, mRomVersion, mLinearMenuType);
                    mRecyclerViewContainer.setOutlineSpotShadowColor(spotShadowColor);
                }
            }
        } else {
            int shadowLevel = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_immersive_elevation_rom16_0);
            SystemInfoUtils.setElevation(mRecyclerViewContainer, shadowLevel);
        }
    }

    @Override
    public void setViewDefaultColor() {
        refreshVLinearMenuViewBg();
        setDimLayerEndColor(dimLayerStartColorResId);
        if (useDefaultMenuItemIconTint) {
            menuItemIconTint = generateStateListColorsNoPressed(mContext, menuItemIconTintResId);
            refreshPopIconColor(popupWindow, menuItemIconTint);
        }
        if (useDefaultMenuItemTitleTint) {
            menuItemTitleTint = generateStateListColorsNoPressed(mContext, menuItemTitleTintResId);
        }
    }

    @Override
    public void setMyDynamicColor() {
        int colorCode = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAP,
                VThemeIconUtils.KEY_MAIN_COLOR);
        int textColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAP,
                VThemeIconUtils.KEY_BG_COLOR);
        int textColorInverse = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAP,
                VThemeIconUtils.KEY_BG_COLOR_DARK);
        int strokeColor = VViewUtils.getColorWithAlpha(colorCode, 0.15f);
        boolean isDarkMode = VThemeIconUtils.isNightMode(mContext);
        int newSolidColor = isDarkMode ? textColorInverse : textColor;
        tintDefaultBgColor(newSolidColor, strokeColor);
        setDimLayerEndColorValue(0, textColor);
        if (useDefaultMenuItemIconTint) {
            menuItemIconTint = generateStateListColorsNoPressed(colorCode);
            refreshPopIconColor(popupWindow, menuItemIconTint);
        }
        if (useDefaultMenuItemTitleTint) {
            menuItemTitleTint = generateStateListColorsNoPressed(colorCode);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int colorCode = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAP,
                VThemeIconUtils.KEY_MAIN_COLOR_NIGHT);
        int solidColor = ColorUtils2.getColor(getContext(), VLinearMenuStyle.getBackgroundColor(this));
        int strokeColor = VViewUtils.getColorWithAlpha(VThemeIconUtils.getSystemColor(mContext,
                VThemeIconUtils.SYSTEM_COLOR_MAP, VThemeIconUtils.KEY_MAIN_COLOR_NIGHT), 0.2f);
        tintDefaultBgColor(solidColor, strokeColor);
        setDimLayerEndColorValue(0, ColorUtils2.getColor(mContext,
                dimLayerStartColorResId));
        if (useDefaultMenuItemIconTint) {
            menuItemIconTint = generateStateListColorsNoPressed(colorCode);
            refreshPopIconColor(popupWindow, menuItemIconTint);
        }
        if (useDefaultMenuItemTitleTint) {
            menuItemTitleTint = generateStateListColorsNoPressed(colorCode);
        }
    }

    /**
     * 设置显示动画的监听
     */
    public void setShowAnimationListener(MenuAnimator.AnimationCallback callback) {
        if (mViewAnimationMananger == null) {
            return;
        }
        mViewAnimationMananger.setAnimationCallback(callback);
    }

    public MenuAnimator getViewAnimationMananger() {
        return mViewAnimationMananger;
    }

    // An invalid resource id gives null instead of throwing; bind code then clears the tint.
    private static ColorStateList generateStateListColorsNoPressed(Context context, int colorResId) {
        if (!ColorUtils2.isValidResId(colorResId)) {
            return null;
        }
        return generateStateListColorsNoPressed(ColorUtils2.getColor(context, colorResId));
    }

    /**
     * 生成不区分按下状态的颜色列表，不可用状态使用30%透明度
     *
     * @param normalColor 主色
     */
    private static ColorStateList generateStateListColorsNoPressed(int normalColor) {
        return VViewUtils.buildColorStateList(normalColor, VViewUtils.getColorWithAlpha(normalColor, 0.3f), normalColor);
    }

    // Retints both the left icon and the menu icon of every popup row with SRC_IN, which keeps
    // each icon's shape and replaces its colors.
    private static void refreshPopIconColor(VListPopupWindow popWindow, ColorStateList pressedState) {
        if (popWindow == null) {
            return;
        }
        List<DropDownListItem> dropDownListItems = popWindow.getDropDownListItems();
        for (int i = 0; i < ArrayUtils.size(dropDownListItems); i++) {
            DropDownListItem dropDownListItem = ArrayUtils.get(dropDownListItems, i);
            Drawable iconDrawable = dropDownListItem.getLeftIcon();
            VViewUtils.tintDrawable(iconDrawable, pressedState, PorterDuff.Mode.SRC_IN);
            Drawable selectedIconDrawable = dropDownListItem.getMenuIcon();
            VViewUtils.tintDrawable(selectedIconDrawable, pressedState, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 日志观测背景模糊相关的数据是否符合预期
     */
    private void logBlur(String log, Drawable background) {
        if (!LogUtils2.DEBUG) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("isBlurSuccess  = " + isBlurSuccess + ";");
        sb.append("isViewBlurEnabled  = " + isViewBlurEnabled + ";");
        sb.append("isApplyGlobalTheme  = " + isApplyGlobalTheme + ";");
        sb.append("isSuportCustomBackgroundBlur  = " + isSuportCustomBackgroundBlur + ";");
        sb.append("background  = " + LayoutManagerDescriber.describe(background) + ";");
        sb.append("blurAlpha  = " + getBlurParams().getBlurAlpha() + ";");
        if (background instanceof VRoundedCornerDrawable) {
            VRoundedCornerDrawable roundCornerDrawable = (VRoundedCornerDrawable) background;
            sb.append("strokeAlpha  = " + roundCornerDrawable.getStrokeAlphaPlus() + ";");
            sb.append("strokeHideFlag  = " + roundCornerDrawable.getHideStrokeFlag() + ";");
            sb.append("strokeWidth  = " + roundCornerDrawable.getStrokeWidth() + ";");
            sb.append("strokeColor  = " + Integer.toHexString(roundCornerDrawable.getStrokeColor().getDefaultColor()) + ";");
            sb.append("solidColor  = " + Integer.toHexString(roundCornerDrawable.getSolidColor().getDefaultColor()) + ";");
        }
        LogUtils2.d(TAG, log + ": sb = " + sb);
    }

    /**
     * 是否应用了卡片样式
     */
    public boolean isCardStyle() {
        return isUseCardStyle;
    }

    /**
     * 设置是否使用卡片样式，修改后重新应用系统色
     */
    public void setCardStyle(boolean isUseCardStyle) {
        // Re-applies the system-color handling when the style changes and a context exists.
        if (this.isUseCardStyle == isUseCardStyle) {
            return;
        }
        this.isUseCardStyle = isUseCardStyle;
        if (mContext == null) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
    }

    /**
     * 设置漂浮属性下内容描边半径
     *
     * @param radius 半径值
     */
    @Deprecated
    public void setCornerRadius(int radius) {
        setFloatCornerRadius(radius);
    }

    /**
     * 设置漂浮风格下内容描边半径
     *
     * @param radius 半径值
     */
    public void setFloatCornerRadius(int radius) {
        // initRoundRect applies whatever the current type needs, so this has no visible effect
        // while immersive. With fillet enabled, onConfigurationChanged can later overwrite the
        // value.
        if (mFloatCornerRadius == radius) {
            return;
        }
        mFloatCornerRadius = radius;
        initRoundRect();
    }

    /**
     * 设置沉浸风格下内容描边半径
     *
     * @param radius 半径值
     */
    public void setImersiveCornerRadius(int radius) {
        // Mirrors setFloatCornerRadius for the immersive radius.
        if (mImmerCornerRadius == radius) {
            return;
        }
        mImmerCornerRadius = radius;
        initRoundRect();
    }

    public void setCustomBackgroundSolidStroke(int solidColor, int strokeColor) {
        // Stored so that later theme refreshes keep these colors; see the zero rule on the fields.
        this.mCustomSolidColor = solidColor;
        this.mCustomStrokeColor = strokeColor;
        tintDefaultBgColor(solidColor, strokeColor);
    }

    public void setCustomBottomPadding(int bottomPadding) {
        // Used by the next measure when system-bar fitting is off; no relayout is requested here.
        this.mIsCustomBottomPadding = bottomPadding;
    }

    public void setCustomLinearMenuViewBackground(Drawable background) {
        // Marks the background as custom, then runs the blur setup, which installs this drawable
        // if blur fails.
        this.mCustomBackground = background;
        refreshBlurBackground(background);
    }

    public int getItemTextMaxDisplayWidth() {
        return mItemTextMaxDisplayWidth;
    }

    /**
     * 获取控件的类型，{@link #VLINEAR_MENU_TYPE_FLOAT} 漂浮风格<br/>
     * {@link #VLINEAR_MENU_TYPE_IMMERSIVE} 沉浸风格
     */
    public int getLinearMenuType() {
        return mLinearMenuType;
    }

    /**
     * 设置控件的类型，平板样式下漂浮风格会改为沉浸风格
     */
    public void setLinearMenuType(int linearMenuType) {
        // Pad-style devices never use the floating type. The rest re-derives everything that
        // depends on the type: sizes, rounding, colors, the adapter rows and the mask corners.
        if (OsVersionUtils.isPadStyle(getContext()) && linearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            linearMenuType = VLINEAR_MENU_TYPE_IMMERSIVE;
        }
        this.mLinearMenuType = linearMenuType;
        initWidthHeightByMenuType(linearMenuType);
        initRoundRect();
        refreshVLinearMenuViewBg();
        refreshRecyclerViewAdapter();
        mLinearMenuAdapter.updateMenus(listBottomMenu, menuItemType, mItemSpace, this.mLinearMenuType);
        invalidate();
        refreshDimLayerCorner();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public ResponsiveState getResponsiveState() {
        return mResponsiveState;
    }

    public float getRomVersion() {
        return mRomVersion;
    }

    public boolean isApplyGlobalTheme() {
        // Queries the theme each time, while the field of the same name holds the value from
        // construction.
        return TorviRiaUtils.isApplyGlobalTheme(mContext);
    }

    /**
     * 设置是否适配系统导航栏高度
     *
     * @param isEnable
     */
    public void setFitSystemBarHeight(boolean isEnable) {
        isLinearMenuViewFitSystemBarHeight = isEnable;
        refreshFitSystemBarHeight();
    }

    public void setPadding(int paddingStart, int paddingEnd) {
        // Stored for binding and width math; rows pick up the new margins on their next bind.
        this.mPaddingStart = paddingStart;
        this.mPaddingEnd = paddingEnd;
        invalidate();
    }

    @Deprecated
    public void setSeletedState(boolean canSelect) {
        this.mMenuSelectedChoiceMode = canSelect ? MENU_SELECTED_CHOICE_MODE_SINGLE : MENU_SELECTED_CHOICE_MODE_NONE;
    }

    /**
     * 菜单的选择类型：无、单选、多选
     *
     * @param type
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMenuSelectedChoiceMode(@MenuChoiceMode int type) {
        // The mode is forwarded to an existing popup, and all rows are rebound so selection
        // visuals follow it.
        mMenuSelectedChoiceMode = type;
        if (popupWindow != null) {
            popupWindow.setChoiceMode(mMenuSelectedChoiceMode);
        }
        if (mLinearMenuAdapter != null) {
            mLinearMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @return 菜单选择类型
     * @see #setMenuSelectedChoiceMode(int)
     */
    public int getMenuSelectedChoiceMode() {
        return mMenuSelectedChoiceMode;
    }

    public boolean isBlurSuccess() {
        return isBlurSuccess;
    }

    /**
     * 弹窗显示时，如果更多按钮的视图变化，则更新锚点并重新显示
     */
    protected void refreshPopwndowShowLocation() {
        // While the popup is showing, re-anchors it to the first more entry that has an anchor
        // view and shows it again if that view has changed.
        if (popupWindow == null
                || !(((ListPopupWindow) popupWindow).isShowing())) {
            return;
        }
        List<Menu> listMenu = getListMenuNew();
        View forTest = null;
        for (int i = 0; i < ArrayUtils.size(listMenu); i++) {
            Menu item = ArrayUtils.get(listMenu, i);
            if (item == null || item.getMenuType() != 1
                    || item.getAnchorView() == null) {
                continue;
            }
            forTest = item.getAnchorView();
            break;
        }
        if (forTest == null
                || forTest == ((ListPopupWindow) popupWindow).getAnchorView()) {
            return;
        }
        popupWindow.setAnchorView(forTest);
        popupWindow.show();
    }

    private Rect mScreenRect = new Rect();

    // Computed once from the real display metrics, which include system bars, and cached from then
    // on.
    private Rect getScreenWidhtHeight() {
        if (!mScreenRect.isEmpty()) {
            return mScreenRect;
        }
        DisplayMetrics dm = new DisplayMetrics();
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.getDefaultDisplay().getRealMetrics(dm);
        mScreenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        return mScreenRect;
    }

    @Override
    public boolean filterBreakPoint(int newBp, Configuration newConfig, ResponsiveState newResponsiveState, Object data) {
        GridContainerRegistry.getInstance().getGridContainer(getView()).filterBreakPoint(newBp, newConfig, newResponsiveState, data);
        return true;
    }

    // Fills in the current configuration and the container's responsive state.
    public boolean filterBreakPoint(int newBp) {
        filterBreakPoint(newBp, getView().getContext().getResources().getConfiguration(),
                GridContainerRegistry.getInstance().getGridContainer(getView()).getResponsiveState(), null);
        return true;
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerRegistry.getInstance().getGridRule(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridContainerRegistry.getInstance().bindGridRule(getView(), gridRule, true);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerRegistry.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public View getView() {
        return this;
    }

    // Holds its own copy of the bar list plus the type, spacing and menu type to use. It caches
    // the visible count and per-pass wide-item measurements that the width logic in
    // onBindViewHolder reads.
    private final class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private List<Menu> menus = new ArrayList<>();
        private int itemType;
        private int itemSpace;
        private int layoutType;
        private RecyclerView recyclerView;
        /**
         * True between a more click on a view without a window and the posted retry. It keeps the
         * more entry selected and blocks the anchor-change re-show.
         */
        private boolean clickPending = false;
        private int pendingIndex = 0;
        /**
         * Largest measured text width below the limit. It is computed only while 0, then reused.
         */
        private int maxNarrowWidth;
        private int visibleCount;
        private boolean allFit = true;

        /**
         * Filled when position 0 binds and read by the later rows of the same pass.
         */
        private int wideItemsWidth = 0;
        private int wideItemCount = 0;

        private MenuAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Copies the data without notifying. In init() and setLinearMenuType the adapter was set
         * again just before, and the layout that follows reads the new list.
         */
        private void updateMenus(List<Menu> menusList, int type, int spacing,
                int curLinearMenuType) {
            itemType = type;
            layoutType = curLinearMenuType;
            itemSpace = spacing;
            ArrayUtils.replaceAll(menus, menusList);
            visibleCount = countVisibleItems();
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = title_bottom_itemLayout;
            if (viewType == VLINEAR_MENU_ITEM_TYPE_ICON_ONLY) {
                layoutId = icon_only_itemLayout;
            } else if (viewType == VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT) {
                layoutId = title_right_itemLayout;
            } else if (viewType == VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM) {
                layoutId = title_bottom_itemLayout;
                if (isUseDefaultLayoutResId()) {
                    layoutId = layoutType == VLINEAR_MENU_TYPE_IMMERSIVE ? R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5
                            : R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
                }
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            MenuViewHolder viewHolder = new MenuViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return ArrayUtils.size(menus);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row shares one type, so all rows come from the same layout.
            return itemType;
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            Menu menu = ArrayUtils.get(menus, position);
            if (menu == null) {
                return;
            }
            int curLinearMenuWidth = ((View) recyclerView.getParent()).getMeasuredWidth();
            if (curLinearMenuWidth <= 0) {
                return;
            }
            int itemCount = getItemCount();
            if (holder.iconView != null) {
                holder.iconView.setImageDrawable(Menu.resolveIcon(menu, getContext()));
            }
            int defaultItemIconAreaSize = VLinearMenuStyle.getIconSize(mContext, mResponsiveState,
                    layoutType, menu.getIconSize());
            VViewUtils.setWidthHeight(holder.iconView, defaultItemIconAreaSize, defaultItemIconAreaSize);

            VViewUtils.setVisibility(holder.titleView, TextUtils.isEmpty(menu.getTitle()) ? View.GONE : VISIBLE);
            //第一个item与左侧的间距以及最后一个item与右侧的间距，沉浸风格下为0
            if (position == 0) {
                VViewUtils.setMarginStart(holder.itemContainer, layoutType == VLINEAR_MENU_TYPE_IMMERSIVE ? 0 : mPaddingStart);
            } else {
                VViewUtils.setMarginStart(holder.itemContainer, menu.isVisible() ? itemSpace : 0);
            }
            if (position == itemCount - 1) {
                VViewUtils.setMarginEnd(holder.itemContainer, layoutType == VLINEAR_MENU_TYPE_IMMERSIVE ? 0 : mPaddingEnd);
            } else {
                VViewUtils.setMarginEnd(holder.itemContainer, 0);
            }
            // Equal start and end padding form the touch area around the content; the width math
            // subtracts twice this value from item widths.
            int defaultHotSpace = VLinearMenuStyle.getPaddingStartEnd(mContext);
            VViewUtils.setRelativePaddingHorizontal(holder.itemRootView, defaultHotSpace, defaultHotSpace);
            VLinearMenuStyle.applyTopMargin(holder.anchorView, VViewUtils.isVisible(holder.titleView),
                    mResponsiveState, layoutType, getRomVersion());
            VLinearMenuUtils.applyGravity(holder.anchorView, VViewUtils.isVisible(holder.titleView), layoutType);
            if (VViewUtils.isVisible(holder.titleView)) {
                // These TextView setters exist only from API 35.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    holder.titleView.setUseBoundsForWidth(true);
                    holder.titleView.setShiftDrawingOffsetForStartOverhang(true);
                    holder.titleView.setElegantTextHeight(true);
                }
                if (OsVersionUtils.isPadStyle(getContext())) {
                    TextStyleUtils.setFontWeight(holder.titleView, 500);
                } else {
                    TextStyleUtils.setFontVariationWeight(holder.titleView, 50);
                }
                VLinearMenuStyle.applyTextSize(holder.titleView,
                        mResponsiveState, layoutType, getRomVersion());
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                TextViewUtils.limitFontSize(mContext, holder.titleView, mMaxFontLevel);
                boolean isUseLandStyle = canUseLandStyle();
                VViewUtils.setMarginStart(holder.titleView,
                        isUseLandStyle ? VLinearMenuStyle.getTitleTopMargin(mContext, mResponsiveState, layoutType)
                                : 0);
                VViewUtils.setMarginTop(holder.titleView,
                        isUseLandStyle ? 0 : VLinearMenuStyle.getTitleTopMargin(mContext, mResponsiveState, layoutType));
                VLinearMenuUtils.applyOrientation(holder.anchorView, isUseLandStyle ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                holder.titleView.setText(menu.getTitle());
            }
            int rv_parentWidth = curLinearMenuWidth;
            int realItemWidth = VLinearMenuUtils.getMinItemWidth(mContext, menuItemMinWidth, mResponsiveState);

            if (OsVersionUtils.isAdaptiveStyle(getContext()) && itemType == VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM) {
                // One visible wide item fills the content width, with a fixed dp root width: 158
                // or 226 by type, or 264 or 310 from the device type whenever a responsive state
                // exists.
                final boolean isWideStyle = isWideLayout();
                if (isWideStyle && visibleCount == 1) {
                    int maxWidth = getContentWidth(rv_parentWidth);
                    int widthDp = layoutType == VLINEAR_MENU_TYPE_FLOAT ? 158 : 226;
                    int everyWidth = ColorUtils2.dp2px(widthDp);
                    if (mResponsiveState != null) {
                        widthDp = mResponsiveState.getDeviceType() != 8 && mResponsiveState.getDeviceType() != 2 ? 264
                                : 310;
                        everyWidth = ColorUtils2.dp2px(widthDp);
                    }
                    VViewUtils.setWidth(holder.itemContainer, maxWidth);
                    VViewUtils.setWidth(holder.itemRootView, everyWidth);
                    adjustTextWidth(holder.titleView, menu.getTitle(), everyWidth - defaultHotSpace * 2);
                } else if (isWideStyle && visibleCount == 2) {
                    // Two items each take half the content width, with the root capped by the dp
                    // width. For example, 1000 px content and a 474 px dp width give 500 px
                    // containers with 474 px roots.
                    int maxWidth = getContentWidth(rv_parentWidth);
                    int widthDp = layoutType == VLINEAR_MENU_TYPE_FLOAT ? 158 : 226;
                    int everyWidth = ColorUtils2.dp2px(widthDp);
                    int itemWidth = maxWidth / 2;
                    if (everyWidth > itemWidth) {
                        everyWidth = itemWidth;
                    }
                    VViewUtils.setWidth(holder.itemContainer, itemWidth);
                    VViewUtils.setWidth(holder.itemRootView, everyWidth);
                    adjustTextWidth(holder.titleView, menu.getTitle(), everyWidth - defaultHotSpace * 2);
                } else if (isWideStyle && visibleCount == 3) {
                    // Three items split the content width evenly for both container and root.
                    int itemWidth = getContentWidth(rv_parentWidth) / 3;
                    VViewUtils.setWidth(holder.itemContainer, itemWidth);
                    VViewUtils.setWidth(holder.itemRootView, itemWidth);
                    adjustTextWidth(holder.titleView, menu.getTitle(), itemWidth - defaultHotSpace * 2);
                } else if (mLinearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE) {
                    int realItemTxtMaxWidth = ColorUtils2.dp2px(mItemTextMaxDisplayWidth);
                    int hotSpaceWidth = defaultHotSpace * 2;
                    int maxItemWidthOfTxt = realItemWidth - hotSpaceWidth;
                    int maxWidth = getContentWidth(rv_parentWidth);
                    int itemWidth = visibleCount > 0 ? maxWidth / visibleCount : maxWidth;
                    // Wide-item totals are measured once per pass, at the first row, and reused by
                    // the rest.
                    if (position == 0) {
                        countWideItems(holder.titleView, realItemTxtMaxWidth, maxItemWidthOfTxt, defaultHotSpace, itemWidth);
                    }
                    int calculateItemTxtWidth;
                    if (wideItemCount == 0) {
                        //所有Item都能平分放下，文字宽度为平分宽度减去两侧热区
                        calculateItemTxtWidth = itemWidth - hotSpaceWidth;
                        mRvCanScrollToLeft = false;
                        mRvCanScrollToRight = false;
                    } else {
                        // 计算剩余宽度
                        int remainWidth = maxWidth - wideItemsWidth;
                        int narrowItemCount = visibleCount - wideItemCount;
                        // 计算每个普通item平均宽度
                        int averageWidth;
                        if (narrowItemCount <= 0) {
                            allFit = false;
                            averageWidth = 0;
                        } else {
                            averageWidth = remainWidth / narrowItemCount;
                            if (position == 0) {
                                allFit = allItemsFit(holder.titleView,
                                        realItemTxtMaxWidth, maxItemWidthOfTxt, defaultHotSpace, itemWidth,
                                        averageWidth);
                            }
                        }
                        calculateItemTxtWidth = VLinearMenuStyle.measureItemWidth(menu, holder.titleView,
                                realItemTxtMaxWidth, maxItemWidthOfTxt);
                        // When every item fits, narrow items take the average of the remaining
                        // width. Otherwise text is capped at the limit, or at the widest narrow
                        // width, and the list becomes scrollable.
                        if (allFit) {
                            //较窄的Item使用剩余宽度的平均值
                            if (calculateItemTxtWidth <= itemWidth - hotSpaceWidth) {
                                calculateItemTxtWidth = averageWidth - hotSpaceWidth;
                            }
                            mRvCanScrollToLeft = false;
                            mRvCanScrollToRight = false;
                        } else {
                            //有item放不下，使用限制宽度，列表可滑动
                            if (calculateItemTxtWidth < realItemTxtMaxWidth) {
                                if (maxNarrowWidth == 0) {
                                    findNarrowWidth(holder.titleView, realItemTxtMaxWidth,
                                            maxItemWidthOfTxt);
                                }
                                realItemTxtMaxWidth = maxNarrowWidth;
                            }
                            mRvCanScrollToLeft = true;
                            mRvCanScrollToRight = true;
                            calculateItemTxtWidth = realItemTxtMaxWidth;
                        }
                        itemWidth = calculateItemTxtWidth + hotSpaceWidth;
                    }
                    VViewUtils.setWidth(holder.itemRootView, itemWidth);
                    adjustTextWidth(holder.titleView, menu.getTitle(), calculateItemTxtWidth);
                } else {
                    int marginLeft = mPaddingStart;
                    int marginRight = mPaddingEnd;
                    int remainParentWidth = rv_parentWidth;
                    int singleItemWidth = realItemWidth;
                    int curItemCount = visibleCount;
                    int curItemSpace = itemSpace;
                    int curPaddingStart = marginLeft;
                    int curPaddingEnd = marginRight;
                    int curLinearMenuType = layoutType;
                    // Standard path: the minimum width plus an equal share of any spare space,
                    // which also sets the scroll flags.
                    int resetWidth = cacluteItemWidthAndDimLayerVisiable(remainParentWidth, singleItemWidth,
                            curItemCount, curItemSpace, curPaddingStart, curPaddingEnd,
                            curLinearMenuType);
                    bindItemWidth(holder, resetWidth);
                }
            } else {
                int marginLeft = mPaddingStart;
                int marginRight = mPaddingEnd;
                int remainParentWidth = rv_parentWidth;
                int singleItemWidth = realItemWidth;
                int curItemCount = visibleCount;
                int curItemSpace = itemSpace;
                int curPaddingStart = marginLeft;
                int curPaddingEnd = marginRight;
                int curLinearMenuType = layoutType;
                int resetWidth = cacluteItemWidthAndDimLayerVisiable(remainParentWidth, singleItemWidth,
                        curItemCount, curItemSpace, curPaddingStart, curPaddingEnd,
                        curLinearMenuType);
                bindItemWidth(holder, resetWidth);
            }
            // Applies whatever scroll flags this bind produced to the masks and the overscroll
            // switches.
            setDimLayerViewVisible(mRvCanScrollToLeft, mRvCanScrollToRight);

            //关闭图标和文字的单独播报，由item整体播报
            VViewUtils.setImportantForAccessibility(holder.iconView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setImportantForAccessibility(holder.titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setImportantForAccessibility(holder.anchorView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            holder.itemRootView.setContentDescription(LayoutManagerDescriber.isEmpty(menu.getTitle())
                    ? menu.getContentDescription() : menu.getTitle());
            // Announced as a button. A selected menu's node is reported as disabled and not
            // selected, without the select action. Otherwise, if the node is already selected, it
            // loses click and select; if not, it is clickable.
            ViewCompat.setAccessibilityDelegate(holder.itemRootView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                    if (menu.isSelected()) {
                        info.setEnabled(false);
                        info.setSelected(false);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
                    } else {
                        if (info.isSelected()) {
                            info.setClickable(false);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        } else {
                            info.setClickable(true);
                        }
                    }
                }
            });
            // The more entry reports through the all-items callback and opens the popup. If its
            // view has no window yet, the open is retried on the next loop while clickPending is
            // set.
            if (menu.getMenuType() == 1) {
                holder.itemRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Menu moreMenu = getMoreMenu();
                        invokeMenuAllItemClick(moreMenu);
                        if (v.getWindowToken() != null) {
                            showPopupForMenu();
                        } else {
                            //视图还未附着到窗口，等待下一帧再弹出
                            clickPending = true;
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    clickPending = false;
                                    showPopupForMenu();
                                }
                            });
                        }
                    }
                });
                // After binding, a showing popup whose anchor is no longer this more view is
                // re-shown on the new one, unless a click retry is pending.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //弹窗显示时锚点变化，重新弹出
                        Menu moreBut = getMoreMenu();
                        if ((popupWindow != null) && (((ListPopupWindow) popupWindow).isShowing())
                                && moreBut.getAnchorView() != ((ListPopupWindow) popupWindow).getAnchorView()
                                && !clickPending) {
                            showPopupForMenu();
                        }

                    }
                });
            } else {
                holder.itemRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateMenuSelectedByClick(menu);
                        invokeMenuItemClick(menu);
                    }
                });
            }
            VViewUtils.setPressFeedback(holder.itemRootView);
            VViewUtils.setVisibility(holder.itemRootView,
                    menu.isVisible() ? VISIBLE : View.GONE);
            // The menu keeps references to these views; the tint and font setters and the popup
            // anchor lookup use them.
            menu.bindViews(holder.itemContainer, holder.itemRootView, holder.anchorView, holder.iconView,
                    holder.titleView);
            if (menu.isUseTint()) {
                // In adaptive style, an icon that the tint manager accepts is tinted directly and
                // centered. Otherwise the tint list goes on the image view.
                if (OsVersionUtils.isAdaptiveStyle(getContext())) {
                    Drawable iconDrawable = getMenuIcon(menu);
                    if (IconTintManager.isEnabled()
                            && IconTintManager.getInstance().canTint(iconDrawable)
                            && menuItemIconTint != null) {
                        IconTintManager.getInstance().tint(iconDrawable, 0, menuItemIconTint);
                        setScaleTypeSafely(holder.iconView, ImageView.ScaleType.CENTER);
                    } else {
                        VViewUtils.setImageTintList(holder.iconView, menuItemIconTint);
                    }
                } else {
                    VViewUtils.setImageTintList(holder.iconView, menuItemIconTint);
                }
                VViewUtils.setTextColor(holder.titleView, menuItemTitleTint);
            } else {
                VViewUtils.setImageTintList(holder.iconView, null);
                VViewUtils.setTextColor(holder.titleView, null);
            }
            // Passes the menu's own enabled flag back through its setter after its views were
            // bound.
            menu.setEnabled(menu.isEnabled());
            updateMenuSelectedByAdapter(menu, holder.itemContainer, clickPending);
            VViewUtils.setAlphaClamped(holder.itemRootView, menu.getAlpha());
            menu.onBindFinished();
        }

        private void setScaleTypeSafely(ImageView iconView, ImageView.ScaleType type) {
            if (iconView == null || type == null) {
                return;
            }
            iconView.setScaleType(type);
        }

        /**
         * The popup opens only when the more entry's anchor is attached to a window, using the
         * cached centering mode.
         */
        private void showPopupForMenu() {
            Menu moreBut = getMoreMenu();
            if (popupWindow == null || moreBut == null ||
                    moreBut.getAnchorView() == null ||
                    (moreBut.getAnchorView().getWindowToken() == null)) {
                return;
            }
            popupWindow.setShowAnimationMode(isPopCenter ? 3 : 1);
            popupWindow.setAnchorView(moreBut.getAnchorView());
            popupWindow.show();
        }

        /**
         * Applies the style's maximum line count for the type, then the root width.
         */
        private void bindItemWidth(MenuViewHolder holder, int itemWidth) {
            if (holder == null) {
                return;
            }
            TextView titleView = holder.titleView;
            titleView.setMaxLines(VLinearMenuStyle.getTitleMaxLines(mContext, mResponsiveState, layoutType));
            VViewUtils.setWidth(holder.itemRootView, itemWidth);
        }

        /**
         * 获取更多按钮对应的菜单项
         */
        @Nullable
        private Menu getMoreMenu() {
            for (int i = 0; i < ArrayUtils.size(menus); i++) {
                Menu menu = ArrayUtils.get(menus, i);
                if (menu == null) {
                    return null;
                }
                if (menu.getMenuType() == 1) {
                    return menu;
                }
            }

            return null;
        }

        /**
         * Keeps the largest measured width below the limit. For example, with a limit of 200 and
         * widths 120, 180 and 250, the result is 180.
         */
        private void findNarrowWidth(TextView textView, int realItemTxtMaxWidth, int maxItemTxtWidth0) {
            if (textView == null || menus == null) {
                return;
            }
            maxNarrowWidth = 0;
            for (int i = 0; i < menus.size(); i++) {
                Menu menu = menus.get(i);
                if (menu == null || !menu.isVisible()) {
                    continue;
                }
                int w = VLinearMenuStyle.measureItemWidth(menu, textView, realItemTxtMaxWidth, maxItemTxtWidth0);
                if (w < realItemTxtMaxWidth && w > maxNarrowWidth) {
                    maxNarrowWidth = w;
                }
            }
        }

        /**
         * An item counts as wide when its text width plus both touch paddings exceeds the equal
         * share. For example, with a 300 px share and 16 px padding, text of 150 px stays narrow
         * and text of 290 px is wide.
         */
        private void countWideItems(TextView textView, int realItemTxtMaxWidth,
                int maxItemTxtWidth0, int defaultHotSpace, int narrowItemWidth) {
            if (textView == null || menus == null) {
                return;
            }
            wideItemsWidth = 0;
            wideItemCount = 0;
            for (int i = 0; i < menus.size(); i++) {
                Menu menu = menus.get(i);
                if (menu == null || !menu.isVisible()) {
                    continue;
                }
                int w = VLinearMenuStyle.measureItemWidth(menu, textView, realItemTxtMaxWidth, maxItemTxtWidth0);
                int itemTxtRealWidth = w + defaultHotSpace * 2;
                if (itemTxtRealWidth > narrowItemWidth) {
                    wideItemsWidth += itemTxtRealWidth;
                    wideItemCount++;
                }
            }
        }

        /**
         * 较窄的item 是否都能放入平均宽度中
         *
         * @param textView
         * @param maxItemMaxTxtWidth1
         * @param maxItemWidthOfTxt
         * @param narrowItemWidth     每个item 平分的宽度
         * @param mLastBindAvgWidth   剩余宽度的平均值
         */
        private boolean allItemsFit(TextView textView, int maxItemMaxTxtWidth1, int maxItemWidthOfTxt,
                int defaultHotSpace, int narrowItemWidth, int mLastBindAvgWidth) {
            if (textView == null || menus == null) {
                return true;
            }
            for (int i = 0; i < menus.size(); i++) {
                Menu menu = menus.get(i);
                if (menu == null || !menu.isVisible()) {
                    continue;
                }
                int w = VLinearMenuStyle.measureItemWidth(menu, textView, maxItemMaxTxtWidth1, maxItemWidthOfTxt);
                int itemTxtRealWidth = w + defaultHotSpace * 2;
                if (!(itemTxtRealWidth > narrowItemWidth
                        || itemTxtRealWidth <= mLastBindAvgWidth)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only visible, non-null menus count; the width math divides by this value.
         */
        private int countVisibleItems() {
            int count = 0;
            for (int i = 0; i < ArrayUtils.size(menus); i++) {
                final Menu menu = ArrayUtils.get(menus, i);
                if (menu == null) {
                    continue;
                }
                count += menu.isVisible() ? 1 : 0;
            }
            return count;
        }

        /**
         * Floating mode removes both outer paddings; immersive mode uses the full width.
         */
        private int getContentWidth(int recyclerViewContentWidth) {
            return mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT
                    ? recyclerViewContentWidth - mPaddingStart - mPaddingEnd
                    : recyclerViewContentWidth;
        }

        /**
         * True for fixed screen types, or for one screen type only when folded or in a specific
         * window status.
         */
        private boolean isWideLayout() {
            if (mResponsiveState == null) {
                return false;
            }
            int foldingState = ResponsiveStateManager.getFoldState(mResponsiveState.deviceState);
            return mResponsiveState.screenType == 2
                    ? true
                    : mResponsiveState.screenType == 1
                    ? foldingState == 1 || mResponsiveState.windowStatus == 16
                    : mResponsiveState.screenType == 4
                    || mResponsiveState.screenType == 8;
        }

        /**
         * Uses the menu's drawable, or loads it from its resource id when absent.
         */
        private Drawable getMenuIcon(Menu menu) {
            Drawable iconDrawable = menu.getIcon();
            if (iconDrawable == null) {
                int iconResId = menu.getIconResId();
                iconDrawable = ColorUtils2.getDrawable(getContext(), iconResId);
            }
            return iconDrawable;
        }

        /**
         * 文字一行需要的宽度超过限制宽度时，缩小字号
         */
        private void adjustTextWidth(TextView titleView, String text, int resetWidthExceptOneOver) {
            if (titleView == null
                    || TextUtils.isEmpty(text)) {
                return;
            }
            int textOneLineNeedWidth = (int) VLinearMenuStyle.measureTextWidth(titleView, text);
            if (textOneLineNeedWidth > resetWidthExceptOneOver) {
                adjustTextSize(resetWidthExceptOneOver, titleView, text);
            }
            LogUtils2.d(TAG, "onBindViewHolder isSupportAutoAdjustItemWidth = " + isSupportAutoAdjustItemWidth
                    + ", textOneLineNeedWidth = " + textOneLineNeedWidth
                    + ", itemTextWidthByLimit = " + resetWidthExceptOneOver);
        }

        /**
         * 根据最大宽度和最大字号限制更新字体大小
         *
         * @param width    限制宽度
         * @param textView 标题
         * @param text     标题文字
         */
        private void adjustTextSize(int width, TextView textView, String text) {
            if (width <= 0 || TextUtils.isEmpty(text) || textView == null) {
                return;
            }
            final float originalTextSize = textView.getTextSize();
            float fontScale = getContext().getResources().getConfiguration().fontScale;
            float densityDpi = getContext().getResources().getDisplayMetrics().scaledDensity;
            float finalScaleDensity = densityDpi;
            if (mMaxFontLevel != -1 && TextViewUtils.getCurrentFontLevel(getContext()) > mMaxFontLevel) {
                float maxSize = TextViewUtils.getFontSizeScale(getContext(), mMaxFontLevel);
                finalScaleDensity = getContext().getResources().getDisplayMetrics().density * maxSize;
            }
            final float stepSize = finalScaleDensity * 1.0f;
            final float finalScaleDensityNew = finalScaleDensity;
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if (textView.getTextSize() < originalTextSize) {
                        return;
                    }
                    VViewUtils.setTextSize(textView, TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - stepSize);
                    // On new-style ROMs, text that still does not fit gets a bottom margin and is
                    // allowed two lines.
                    if (OsVersionUtils.isNewStyleRom()) {
                        int textOneLineWidth = (int) VLinearMenuStyle.measureTextWidth(textView, text);
                        if (width < textOneLineWidth) {
                            int titleMargin = ColorUtils2.getDimensionPixelSize(getContext(), R.dimen.torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0);
                            VViewUtils.setMarginBottom(textView, titleMargin);
                            textView.setMaxLines(2);
                        }
                        LogUtils2.d(TAG, "dealTextSizeAndMaxLines displayWidth = " + width + ", textOneLineWidth = " + textOneLineWidth + ", finalScaleDensity = " + finalScaleDensityNew);
                    }
                }
            });
        }

    }
}
