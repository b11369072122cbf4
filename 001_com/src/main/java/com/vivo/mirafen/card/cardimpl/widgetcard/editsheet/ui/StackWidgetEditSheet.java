/*
 * Lets the user page through and edit the widgets of one stacked widget card. initData is the
 * entry point. It sizes the container and pages from resource tables chosen by the card's span,
 * wraps the widget list between two placeholder entries, gives it to the adapter and scrolls the
 * paged RecyclerView to the card's current widget. Page scrolls and selections drive the pager
 * indicator, whose levels are adapter positions minus one for the top placeholder, and
 * getContentInfo strips the placeholders wherever a widget count is needed. The add button either
 * opens the widget store or shows a limit toast, and a click outside the content exits edit mode
 * through BellaVelManager.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.AppletMarkedState;
import app.log.AppLog;
import app.reflect.WidgetStoreAnimHelper;
import com.torviria.widget.button.VButton;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.LogDelegate;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.BellaVelUtilsKt;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.ktx.ViewBlurKt;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.MaterialUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper;
import com.vivo.mirafen.widgetcard.utils.WidgetUtil;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;

import swipeback.ConfigTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StackWidgetEditSheet extends ConstraintLayout {
    private static final String TAG = "WidgetBellaVelSheet";
    /**
     * 添加按钮的禁用状态下透明度
     */
    public static final float ALPHA_ADD_WIDGET_DISABLE = 0.5f;
    /**
     * 添加按钮默认不透明度
     */
    public static final float ALPHA_ADD_WIDGET_ENABLE = 1.0f;
    /**
     * StackWidgetEditSheet data info;
     */
    private WidgetCardInfo mStackWidgetInfo = null;
    private View mBgView;
    private TextView mTvTopOperationTips;

    private VButton mBottomAddWidgetBtn;
    private NestedScrollLayout3 mContentNestScrollView;
    private PagerRecyclerview mPageRv;
    private BellaVelAdapter mAdapter;
    /**
     * Left margin for the page indicator, read from entry 2 of the span's size table in
     * handlePageSize.
     */
    private int mIndicatorLfMargin;
    private BellaVelPagerIndicator mBellaVelPagerIndicator;
    /**
     * 当前页面位置
     */
    private int mCurrentPage = 0;

    private final Rect mContentViewOutlineRect = new Rect();
    /**
     * -1 marks the radius as not yet loaded, so the outline provider reads it from the dimension
     * resource once, unless setContentViewOutlineRadius has set it first.
     */
    private int mContentViewOutlineRadius = -1;
    /**
     * Height of each placeholder page, which is half the gap between the container height and one
     * page wrapper height.
     */
    private int mPlaceHolderHeight;
    /**
     * 页面滑动的距离
     */
    private int mScrollDy = 0;
    /**
     * Fade duration of the indicator in milliseconds.
     */
    private static final int PAGE_INDICATOR_ANIM_DURATION = 300;
    /**
     * [width, height] of a widget's content inside a page, computed by computeBellaVelItemSize in
     * handleItemSize.
     */
    private int[] mContentSize = new int[]{0, 0};
    /**
     * [width, height] of the scroll container, filled by handlePageSize; both stay 0 until a span
     * width of 2 or 4 has been loaded.
     */
    private int[] mContainerSize = new int[]{0, 0};
    /**
     * [width, height] of one page wrapper; the width copies the container width and the height
     * comes from entry 3 of the span's size table.
     */
    private int[] mContentWrapperSize = new int[]{0, 0};
    /**
     * Kept from initData and passed to computeBellaVelItemSize when item sizes are derived.
     */
    private int[] mNormalWidgetSize;
    /**
     * Starts true, so a first request to show the indicator does nothing and only a change of
     * state animates.
     */
    private boolean mLastIndicatorShowState = true;
    private PathInterpolator mIndicatorInterpolator;
    private Animator mIndicatorAnim;
    /**
     * Night-mode bits of uiMode last applied, compared in onConfigurationChanged to detect a
     * light/dark switch.
     */
    private int mLastUiMode;
    /**
     * Tracks the configuration so onConfigurationChanged can tell a fold-state change apart from a
     * night-mode change.
     */
    private ConfigTracker mFoldStateHelper;

    public StackWidgetEditSheet(@NonNull Context context) {
        this(context, null);
    }

    public StackWidgetEditSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackWidgetEditSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StackWidgetEditSheet(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Ease curve for the indicator fade, a cubic Bezier with control points (0.4, 0) and (0.6,
        // 1), symmetric about its midpoint.
        mIndicatorInterpolator = new PathInterpolator(
                BezierCurvePath.createPath(new PointF(0.4f, 0.0f), new PointF(0.6f, 1.0f)));
        mLastUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mFoldStateHelper = new ConfigTracker(context.getResources().getConfiguration());
        initView(attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attachToRoot is true, so the layout's views become children of this sheet and every
        // findViewById below resolves against it.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stack_edit_sheet, this, true);

        mBgView = findViewById(R.id.edit_sheet_bg);
        // Runs right after mBgView is looked up because the blur or wallpaper background is
        // applied to that view.
        initBlurBg();
        mTvTopOperationTips = findViewById(R.id.tv_operation_tips);

        mBottomAddWidgetBtn = findViewById(R.id.bottom_add_widget_btn);
        mBottomAddWidgetBtn.setFollowColor(false);
        mBottomAddWidgetBtn.setFollowSystemColor(false);
        mBottomAddWidgetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays clickable even when changeAddBtnState has dimmed it; the limit
                // is enforced here, so a full stack gives a toast instead of opening the store.
                if (isAllowAddWidget()) {
                    startWidgetStore(mStackWidgetInfo.getSpanX(), mStackWidgetInfo.getSpanY());
                } else {
                    ToastUtils.showToast(getContext(), R.string.stack_widget_limit_tip, Toast.LENGTH_SHORT);
                }
            }
        });
        mContentNestScrollView = findViewById(R.id.stack_edit_nestscroll_view);
        mContentNestScrollView.setClipToOutline(true);
        mContentNestScrollView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // When no rect was supplied through setContentViewOutlineRect, the view's own
                // bounds are stored on the first outline query and reused on later queries.
                if (mContentViewOutlineRect.width() == 0 || mContentViewOutlineRect.height() == 0) {
                    mContentViewOutlineRect.set(0, 0, view.getWidth(), view.getHeight());
                }
                if (mContentViewOutlineRadius == -1) {
                    mContentViewOutlineRadius = getContext().getResources().getDimensionPixelSize(
                            R.dimen.widget_edit_container_radius);
                }
                // Together with setClipToOutline above, this rounded rect clips the corners of the
                // page content.
                outline.setRoundRect(mContentViewOutlineRect.left, mContentViewOutlineRect.top,
                        mContentViewOutlineRect.right, mContentViewOutlineRect.bottom, mContentViewOutlineRadius);
            }
        });
        mContentNestScrollView.setOnClickListener(v -> AppLog.debugLegacy(TAG, "click stack edit container area"));
        mPageRv = findViewById(R.id.widget_stack_edit_sheet_rv);
        mAdapter = new BellaVelAdapter();
        mBellaVelPagerIndicator = findViewById(R.id.widget_stack_pageindicator);

        mPageRv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming touches while the widget store drop animation runs keeps the pager
                // from scrolling under it; returning false otherwise lets the RecyclerView handle
                // the event.
                if (WidgetStoreAnimHelper.INSTANCE.getShouldBlur()) {
                    AppLog.debugLegacy(TAG, "drop animating,disable scroll");
                    return true;
                }
                return false;
            }
        });
        mPageRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果对PacketRv滑动的时候，禁止Bottom区域滑动
                if (2 == newState) {
                    mContentNestScrollView.setBottomOverScrollEnable(false);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动后再恢复Bottom区域的滑动
                    mContentNestScrollView.setBottomOverScrollEnable(true);
                }
            }
        });
        mPageRv.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                AppLog.debugLegacy(TAG, "mPageRv_onFling velocityY: " + velocityY);
                // Returning false leaves the fling to the RecyclerView and its snap helper; this
                // listener only logs the velocity.
                return false;
            }
        });
        mPageRv.registerPackChangeCallback(new PackChangeCallback() {
            @Override
            public void onPageScrolled(RecyclerView view, int dx, int dy) {
                // Scrolls reported while the pager is idle are ignored, so only dragging and
                // settling move the indicator.
                if (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    int[] sizes = mAdapter.getItemSize();

                    if (mBellaVelPagerIndicator != null && sizes[1] > 0) {
                        // mScrollDy sums dy since the last selected page, so the indicator gets
                        // the total offset against one item height; with an item height of 600 and
                        // three callbacks of dy 200, it receives 200, 400 and then 600, one full
                        // page.
                        mScrollDy = mScrollDy + dy;
                        mBellaVelPagerIndicator.updateCurrentIndicatorsWithAnim(mScrollDy, sizes[1]);
                    }
                }
            }

            @Override
            public void onPageSelected(int index) {
                // -1 means no page was selected; the scroll total is still reset below either way.
                if (index != -1) {
                    // index成员变量中需要的是占位之前的位置
                    mBellaVelPagerIndicator.setCurrentLevel(index - 1, true);
                    // mCurrentPage keeps the adapter position including the top placeholder,
                    // unlike the indicator level set above; position 3 is indicator level 2.
                    mCurrentPage = index;
                    //将焦点切换到当前页面
                    RecyclerView.ViewHolder holder = mPageRv.findViewHolderForAdapterPosition(mCurrentPage);
                    if (holder != null && holder.itemView instanceof BellaVelDragWrapperView) {
                        ((BellaVelDragWrapperView) holder.itemView).mContent.sendAccessibilityEvent(
                                AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }
                // Resetting here makes the next page's scroll accumulate from zero.
                mScrollDy = 0;
            }
        });
        mContentNestScrollView.setFlingSnapHelper(mPageRv.getSnapHelper());

        setOnClickListener(v -> {
            // A click on the sheet during a drag is ignored, so an ongoing drag can't be cut short
            // by leaving edit mode.
            if (BellaVelManager.INSTANCE.isDragging()) {
                AppLog.error(TAG, "dragging,not allowed response click event");
                return;
            }
            AppLog.debugLegacy(TAG, "click not container area, exit edit");
            BellaVelManager.INSTANCE.exitEdit();
        });
        //强制不使用深色模式
        ReflectUtils2.setNightMode(this, 0);

        // Relabels the sheet's click action for TalkBack with the exit-page string; performing it
        // calls performClick, which reaches the exit listener above, and returning true marks the
        // action handled.
        AccessibilityNodeInfoCompat.AccessibilityActionCompat accessibilityAction =
                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "");
        setContentDescription(getContext().getString(R.string.stack_widget_edit) + ","
                + getContext().getString(R.string.stack_edit_talkback_can_drag_sort));
        ViewCompat.replaceAccessibilityAction(this, accessibilityAction, getContext().getString(R.string.stack_edit_talkback_exit_page),
                new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(@NonNull View view, @Nullable CommandArguments commandArguments) {
                        view.performClick();
                        return true;
                    }
                });
        // Same relabeling for the add button, so TalkBack announces opening the widget store and
        // activating it runs the button's click listener, including the limit check.
        AccessibilityNodeInfoCompat.AccessibilityActionCompat bottomBtnAction =
                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "");
        ViewCompat.replaceAccessibilityAction(mBottomAddWidgetBtn, bottomBtnAction,
                getContext().getString(R.string.stack_edit_talkback_open_widgetstore), new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(@NonNull View view, @Nullable CommandArguments commandArguments) {
                        view.performClick();
                        return true;
                    }
                });
        // Applies the sheet's fixed colors once at start; night-mode changes and blur events apply
        // them again later.
        onNightModeChange();
        if (BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
            //分页滑动禁止过度滑动
            mPageRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void initBlurBg() {
        // Without the newer real-time blur, the background shows the wallpaper through the main
        // app service; if that service isn't found, the background stays as inflated.
        if (!BlurUtils.INSTANCE.isNewRealTimeBlurAvailable()) {
            IMainAppModuleService service =
                    (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
            if (service != null) {
                //设置背景
                service.setWallpaperBackground(mBgView);
            }
        } else {
            ViewBlurKt.setMaterial(mBgView, -1, 3);
        }
    }

    private void onDataChange() {
        // Called after each data change so the button look and the indicator visibility follow the
        // number of real widgets; the indicator shows only with two or more.
        changeAddBtnState(isAllowAddWidget());
        showOrHideIndicator(getContentInfo().size() >= 2);
    }

    private void onNightModeChange() {
        // Colors are read from resources on every call, so a call after a configuration change
        // picks up the current values.
        mContentNestScrollView.setBackgroundColor(
                getResources().getColor(R.color.pagerview_bg_color, null));
        mBottomAddWidgetBtn.setAutoNightMode(0);
        mBottomAddWidgetBtn.setFillColor(
                getResources().getColor(R.color.edit_add_widget_bg_color, null));
    }

    // 设置子项材质及模糊效果，深色与浅色使用不同的模糊颜色
    private void setItemMaterial(View view, Boolean isNight) {
        // Uses material level 2 when MaterialUtils reports a high level and 1 otherwise, before
        // the custom two-mask colors are layered on.
        ViewBlurKt.setMaterial(view, 0, !MaterialUtils.isHighLevel() ? 1 : 2);
        if (isNight) {
            ViewBlurKt.setMaterialCustomizedWithTwoMasks(view, 0.7f, 0.0f,
                    getResources().getColor(R.color.stack_edit_sheet_blur_color1_night), 0.5f, 11,
                    getResources().getColor(R.color.stack_edit_sheet_blur_color2_night), 0.26f, 0, 1.0f, 0);
        } else {
            ViewBlurKt.setMaterialCustomizedWithTwoMasks(view, 0.7f, 0.0f, getResources().getColor(R.color.stack_edit_sheet_blur_color1),
                    0.04f, 10, getResources().getColor(R.color.stack_edit_sheet_blur_color2), 0.18f, 0, 1.0f, 0);
        }
        ViewBlurKt.setMaterialMode(view, 3);
    }

    private void changeAddBtnState(boolean canAdd) {
        // The button is never disabled here; only its opacity (1.0 or 0.5) and press animation
        // change.
        if (canAdd) {
            mBottomAddWidgetBtn.setAlpha(ALPHA_ADD_WIDGET_ENABLE);
            mBottomAddWidgetBtn.setEnableAnim(true);
        } else {
            mBottomAddWidgetBtn.setAlpha(ALPHA_ADD_WIDGET_DISABLE);
            mBottomAddWidgetBtn.setEnableAnim(false);
        }
    }

    /**
     * Reads the container width and height and the indicator's left margin from a nested typed
     * array: stack_edit_page_size holds one row per layout, each listing dimension resource IDs
     * for width, height, indicator margin and the wrapper height that handleItemSize reads.
     */
    private void handlePageSize(int[] spanSize) {
        try {
            // 获取 NestedScrollLayout 的 LayoutParams
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentNestScrollView.getLayoutParams();
            ViewGroup.MarginLayoutParams indicatorParams = (ViewGroup.MarginLayoutParams) mBellaVelPagerIndicator.getLayoutParams();
            if (params == null || indicatorParams == null) {
                return;
            }
            Resources resources = getResources();
            TypedArray pageSizes = resources.obtainTypedArray(R.array.stack_edit_page_size);

            // 获取目标 TypedArray（宽和高）的 ResId
            TypedArray heightTypedArray;
            // Span width 2 always uses row 0 and width 4 picks the row by spanY; any other width
            // leaves mContainerSize and the margin as they were, and the params below are still
            // written with those values.
            switch (spanSize[0]) {
                case 2:
                    // 处理宽度为 2 的情况
                    heightTypedArray = resources.obtainTypedArray(pageSizes.getResourceId(0, 0));
                    mContainerSize[0] = resources.getDimensionPixelOffset(heightTypedArray.getResourceId(0, 0));
                    mContainerSize[1] = resources.getDimensionPixelOffset(heightTypedArray.getResourceId(1, 0));
                    mIndicatorLfMargin = resources.getDimensionPixelOffset(heightTypedArray.getResourceId(2, 0));
                    heightTypedArray.recycle();
                    break;
                case 4:
                    // 处理宽度为 4 的情况
                    // 高度的取值范围限制在 pageSizes 的长度之内
                    int yIndex = Math.min(spanSize[1], pageSizes.length() - 1);
                    heightTypedArray = resources.obtainTypedArray(pageSizes.getResourceId(yIndex, 0));
                    mContainerSize[0] = resources.getDimensionPixelOffset(heightTypedArray.getResourceId(0, 0));
                    mContainerSize[1] = resources.getDimensionPixelOffset(heightTypedArray.getResourceId(1, 0));
                    mIndicatorLfMargin = resources.getDimensionPixelOffset(heightTypedArray.getResourceId(2, 0));
                    heightTypedArray.recycle();
                    break;
                default:
                    break;
            }
            // Each TypedArray is recycled once read so it goes back to the resources pool.
            pageSizes.recycle();
            // 设置 NestedScrollLayout 的宽高
            params.width = mContainerSize[0];
            params.height = mContainerSize[1];

            indicatorParams.leftMargin = mIndicatorLfMargin;
        } catch (Exception e) {
            // Any failure, such as a missing resource or a params cast, is logged, and the sizes
            // stay as far as they had been set.
            AppLog.error(TAG, "handlePageSize error: " + e);
        }
    }

    /**
     * Must run after handlePageSize, because the wrapper width and the placeholder height are
     * derived from mContainerSize.
     */
    private void handleItemSize(int[] spanSize) {
        try {
            // 获取 adapter 尺寸
            mContentSize = BellaVelUtilsKt.computeBellaVelItemSize(getContext(), spanSize[0], spanSize[1], mNormalWidgetSize);
            mAdapter.setContentSize(mContentSize[0], mContentSize[1]);
            // 获取 PagerSize
            Resources resources = getResources();
            TypedArray pageSizes = resources.obtainTypedArray(R.array.stack_edit_page_size);

            // 获取目标 TypedArray（宽和高）的 ResId
            TypedArray itemTypedArray;
            // Same row choice as handlePageSize, but only entry 3, the wrapper height, is read
            // here.
            switch (spanSize[0]) {
                case 2:
                    // 处理宽度为 2 的情况
                    itemTypedArray = resources.obtainTypedArray(pageSizes.getResourceId(0, 0));
                    mContentWrapperSize[1] = resources.getDimensionPixelOffset(itemTypedArray.getResourceId(3, 0));
                    itemTypedArray.recycle();
                    break;
                case 4:
                    // 处理宽度为 4 的情况
                    // 高度的取值范围限制在 pageSizes 的长度之内
                    int yIndex = Math.min(spanSize[1], pageSizes.length() - 1);
                    itemTypedArray = resources.obtainTypedArray(pageSizes.getResourceId(yIndex, 0));
                    mContentWrapperSize[1] = resources.getDimensionPixelOffset(itemTypedArray.getResourceId(3, 0));
                    itemTypedArray.recycle();
                    break;
                default:
                    break;
            }
            pageSizes.recycle();
            mContentWrapperSize[0] = mContainerSize[0];
            mAdapter.setItemSize(mContentWrapperSize[0], mContentWrapperSize[1]);
            mPageRv.setContentWrapperSize(mContentWrapperSize);
            // The top and bottom placeholders each take half the height one page doesn't use; a
            // container of 1000 px with a wrapper of 600 px gives placeholders of 200 px.
            mPlaceHolderHeight = (mContainerSize[1] - mContentWrapperSize[1]) / 2;
            mAdapter.setPlaceholderHeight(mPlaceHolderHeight);
        } catch (Exception e) {
            AppLog.error(TAG, "handleItemSize error: " + e);
        }
    }

    /**
     * Loads a stack into the sheet; it must be called before the add button or the content getters
     * are used, since isAllowAddWidget reads mStackWidgetInfo and the counts come from the adapter
     * list set here.
     */
    public void initData(WidgetCardInfo widgetCardInfo, int[] normalWidgetSize) {
        AppLog.debugLegacy(TAG, "init data, dataList size = " + widgetCardInfo.getWidgetList().size() +
                ", spanX = " + widgetCardInfo.getSpanX() +
                ", spanY = " + widgetCardInfo.getSpanY() +
                ", currentPage = " + widgetCardInfo.getCurrentPage());
        mStackWidgetInfo = widgetCardInfo;
        int[] spanSize = new int[]{widgetCardInfo.getSpanX(), widgetCardInfo.getSpanY()};
        mNormalWidgetSize = normalWidgetSize;
        //设置容器宽高
        handlePageSize(spanSize);
        //设置子项宽高
        handleItemSize(spanSize);
        // Copied so adding placeholders never changes the card's own widget list.
        List<WidgetCardInfo> dataList = new ArrayList<>(widgetCardInfo.getWidgetList());
        List<WidgetCardInfo> resultInfoList = new ArrayList<>();
        WidgetCardInfo placeHolderTop = new WidgetCardInfo();
        // A placeholder is marked only by this component name string; getContentInfo and setData
        // filter by the same string, so the spelling must match in every place.
        placeHolderTop.setComponentNameStr("stack_eidt_placeholder");
        resultInfoList.add(placeHolderTop);
        resultInfoList.addAll(dataList);
        WidgetCardInfo placeHolderBottom = new WidgetCardInfo();
        placeHolderBottom.setComponentNameStr("stack_eidt_placeholder");
        resultInfoList.add(placeHolderBottom);
        //加1是加上了占位的页
        int firstWidgetPage = widgetCardInfo.getCurrentPage() + 1;
        StackWidgetDraggingHelper.instance
                .checkCurrentPage("initData", mStackWidgetInfo);
        // Data and current page are set before the adapter is attached, so the first layout
        // already holds the full list before the scroll below positions it.
        setData(resultInfoList);
        setCurrentPage(firstWidgetPage);
        updateIndicator(firstWidgetPage);
        mPageRv.setAdapter(mAdapter);
        ((LinearLayoutManager) mPageRv.getLayoutManager())
                .scrollToPositionWithOffset(firstWidgetPage, mAdapter.getScrollOffset());
    }

    /**
     * 判断是否允许继续添加
     *
     * @return true:允许添加；false:不支持添加
     */
    public boolean isAllowAddWidget() {
        IMainAppModuleService service =
                (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        boolean allowAdd;
        // The limit depends on spanY and launcher support: with spanY 1 and no launcher drag
        // support, adding is allowed while there are at most 4 widgets, so a fifth can be added
        // but not a sixth; otherwise up to ten. Placeholders are not counted.
        if (mStackWidgetInfo.getSpanY() == 1 && !service.isLauncherSupportDragToMirafen()) {
            //可收缩时，张数限制5张
            allowAdd = getContentInfo().size() < 5;
        } else {
            //不可收缩时张数限制10张
            allowAdd = getContentInfo().size() < 10;
        }
        return allowAdd;
    }

    public void addOrRemoveIndicator(boolean needAdd, int currentPage) {
        // Converts to indicator terms: the real widget count minus one, and the adapter position
        // minus the top placeholder.
        mBellaVelPagerIndicator.updateIndicatorsWithAnim(needAdd,
                getContentInfo().size() - 1, currentPage - 1);
    }

    public VButton getAddWidgetBtn() {
        return mBottomAddWidgetBtn;
    }

    public View getBgView() {
        return mBgView;
    }

    /**
     * Returns the live array, so callers see later size updates and any writes they make change
     * the sheet's values.
     */
    public int[] getContainerSize() {
        return mContainerSize;
    }

    public List<WidgetCardInfo> getContentInfo() {
        // Copy with the placeholders removed; its size is the number of real widgets, which drives
        // the add limit and the indicator.
        List<WidgetCardInfo> dataInfoList = new ArrayList<>(mAdapter.getDataList());
        dataInfoList.removeIf(widgetCardInfo -> TextUtils.equals(widgetCardInfo.getComponentNameStr(),
                "stack_eidt_placeholder"));
        return dataInfoList;
    }

    public NestedScrollLayout getContentNestScrollView() {
        return mContentNestScrollView;
    }

    public PagerRecyclerview getContentRv() {
        return mPageRv;
    }

    public int[] getContentSize() {
        return mContentSize;
    }

    /**
     * Live array, as with getContainerSize.
     */
    public int[] getContentWrapperSize() {
        return mContentWrapperSize;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public List<WidgetCardInfo> getDataInfo() {
        // Unlike getContentInfo, this keeps both placeholders, so its indexes match adapter
        // positions.
        return new ArrayList<>(mAdapter.getDataList());
    }

    public TextView getOperationTipsView() {
        return mTvTopOperationTips;
    }

    public BellaVelPagerIndicator getPageIndicator() {
        return mBellaVelPagerIndicator;
    }

    public int getPlaceHolderHeight() {
        return mPlaceHolderHeight;
    }

    public int getScrollDy() {
        return mScrollDy;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a repeated attach from registering the sheet twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits are compared; any other configuration change falls through to the
        // fold-state check.
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mLastUiMode != uiMode) {
            onNightModeChange();
            mLastUiMode = uiMode;
        } else if (mFoldStateHelper.updateDarkMode(newConfig)) {
            // 折叠屏状态变化
            BellaVelManager.INSTANCE.onFoldStateChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach, matching the registration in onAttachedToWindow.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeBlurChange(AppletMarkedState appletMarkedState) {
        onNightModeChange();
    }

    /**
     * widget store关闭回调
     */
    public void onWidgetStoreClose() {
        // Restores the default tip once the store closes; startWidgetStore sets the drag tip when
        // the store opens.
        mTvTopOperationTips.setText(R.string.long_click_adapt_position);
    }

    /**
     * 将所有拖拽中用到的widget移除家桌面
     */
    public void removeWidgetFromMainView() {
        mAdapter.removeWidgetViewsFromParent();
    }

    public void setContentViewOutlineRadius(int outlineRadius) {
        // Takes effect on the next outline query; passing -1 makes the provider reload the
        // dimension.
        this.mContentViewOutlineRadius = outlineRadius;
    }

    public void setContentViewOutlineRect(Rect outlineRect) {
        // The values are copied, so later changes to the caller's Rect don't move the outline; an
        // empty rect makes the provider fall back to the view's bounds.
        this.mContentViewOutlineRect.set(outlineRect.left, outlineRect.top, outlineRect.right, outlineRect.bottom);
    }

    public void setCurrentPage(int currentPage) {
        AppLog.debugLegacy(TAG, "setCurrentPage " + currentPage);
        // An adapter position, counting the top placeholder.
        mCurrentPage = currentPage;
        //将焦点切换到当前页面
        RecyclerView.ViewHolder holder = mPageRv.findViewHolderForAdapterPosition(mCurrentPage);
        if (holder != null && holder.itemView instanceof BellaVelDragWrapperView) {
            ((BellaVelDragWrapperView) holder.itemView).mContent.sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    public void setData(List<WidgetCardInfo> infoList) {
        List<WidgetCardInfo> resultInfoList = new ArrayList<>(infoList);
        resultInfoList.removeIf(widgetCardInfo -> TextUtils.equals(widgetCardInfo.getComponentNameStr(),
                "stack_eidt_placeholder"));
        WidgetCardInfo placeHolderTopInfo = new WidgetCardInfo();
        placeHolderTopInfo.setComponentNameStr("stack_eidt_placeholder");
        resultInfoList.add(0, placeHolderTopInfo);
        WidgetCardInfo placeHolderBottomInfo = new WidgetCardInfo();
        placeHolderBottomInfo.setComponentNameStr("stack_eidt_placeholder");
        resultInfoList.add(placeHolderBottomInfo);
        AppLog.debugLegacy(TAG, "setData  = " + infoList.toString());
        AppLog.debugLegacyWithThrowable(TAG, "setData", new Throwable());
        AppLog.debugLegacy(TAG, "setData size = " + infoList.size() +
                ", resultInfoList = " + resultInfoList.size());
        mAdapter.setDataList(infoList);
        // Refreshes the add button and the indicator visibility from the adapter's new list.
        onDataChange();
    }

    public void startWidgetStore(int spanX, int spanY) {
        LogDelegate.logInfo(TAG, "start widget store");
        boolean result = WidgetUtil.startWidgetStore(getContext(),
                6, "", "", 0,
                spanX, spanY);
        if (result) {
            //打开失败不需要更新文案
            mTvTopOperationTips.setText(R.string.long_click_drag_into_stack);
        }
    }

    /**
     * 更新指示器。
     */
    public void updateIndicator(int firstWidgetPage) {
        // Total levels equal the real widgets; the current level is the adapter position minus the
        // top placeholder.
        mBellaVelPagerIndicator.setTotalLevel(getContentInfo().size());
        mBellaVelPagerIndicator.setCurrentLevel(firstWidgetPage - 1, true);
    }

    private void showOrHideIndicator(boolean show) {
        AppLog.debugLegacy(TAG, "startIndicatorShowAnimation");
        if (mLastIndicatorShowState == show) {
            //如果状态没有变化，直接不需要动画
            return;
        }
        // Cancelling fires the old animation's end callback, which hides the indicator if it was
        // fading out; the new animation's start callback makes it visible again.
        if (mIndicatorAnim != null && mIndicatorAnim.isRunning()) {
            mIndicatorAnim.cancel();
        }
        // Starting from the current alpha lets a reversed fade go on from where the cancelled one
        // stopped.
        mIndicatorAnim = ObjectAnimator.ofFloat(mBellaVelPagerIndicator, "alpha",
                mBellaVelPagerIndicator.getAlpha(), show ? 1.0f : 0.0f);
        mIndicatorAnim.setDuration(PAGE_INDICATOR_ANIM_DURATION);
        mIndicatorAnim.setInterpolator(mIndicatorInterpolator);
        mIndicatorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    mBellaVelPagerIndicator.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBellaVelPagerIndicator.setVisibility(VISIBLE);
            }
        });
        mIndicatorAnim.start();
        // Recorded when the animation starts, not when it ends, so a repeated request during the
        // fade is ignored.
        mLastIndicatorShowState = show;
    }

}
