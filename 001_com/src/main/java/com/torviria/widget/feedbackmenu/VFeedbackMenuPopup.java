/*
 * Shows a list menu in a PopupWindow next to an anchor view, drawn with an arrow that points back
 * at the anchor. The caller loads entries with setItems, sets the anchor, then calls
 * refreshLayout. That calls updateLayout, which sizes the content (measureContent,
 * measureItemView) and picks the arrow side and popup size. It then gets window offsets from
 * calculateShowPosition and calls showAsDropDown. The attach listener registered in showAsDropDown
 * starts the scale-and-fade show animation. dismiss runs the reverse animation before the window
 * really closes. The layout steps share mutable fields (arrowGravity, popupOrientation,
 * shouldScroll, arrowOffset) that later steps and the animations read, so anchorView must be set
 * before updateLayout does anything.
 */
package com.torviria.widget.feedbackmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.ScreenUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.scrollbar.VFastListView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Also receives theme colour callbacks through VThemeIconUtils.ISystemColorRom14, which recolour
 * the adapter text and the menu background.
 */
public class VFeedbackMenuPopup extends PopupWindow implements VThemeIconUtils.ISystemColorRom14 {
    private VFastListView listView;
    private VFeedbackMenuLayout layout;
    private View rootView;
    private FeedbackMenuAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * Limit on visible rows, read from a dimension resource as a float so it can be fractional;
     * updateLayout reloads it before each measure.
     */
    private float maxShowItemCount;
    /**
     * Gap kept between the popup and the window edge in the direction the popup grows; it is
     * subtracted from every free-space figure.
     */
    private int bottomSafeSpace;
    /**
     * Widest an item may be: measureItemView re-measures any wider item with this as an AT_MOST
     * limit.
     */
    private int maxWidth = 0;
    /**
     * Narrowest the popup content is allowed to be before the window clamp; a smaller result also
     * makes updateLayout shrink the items.
     */
    private int minWidth = 0;
    /**
     * Used by updateLayout as the least room the popup needs on its preferred side; below this it
     * flips to the other side of the anchor.
     */
    private int maxHeight = 0;
    /**
     * Custom menu background; 0 means setViewDefaultColor falls back to the resource colour.
     */
    private int backgroundColor;
    private View anchorView;
    /**
     * Passed on to VThemeIconUtils.applySystemColor on every updateLayout.
     */
    private boolean animateEnabled = true;
    /**
     * Side of the popup the arrow sits on, as Gravity bits: BOTTOM puts the arrow on the popup's
     * top edge (popup below the anchor), TOP on its bottom edge, START and END are used when the
     * popup sits beside the anchor. The layout steps rewrite it.
     */
    private int arrowGravity = Gravity.BOTTOM;

    /**
     * Preferred placement that updateLayout starts from when restrictPlacement is off.
     */
    private int defaultGravity = Gravity.BOTTOM;
    /**
     * Distance from a popup corner to the arrow when the arrow is pushed to a corner gravity.
     */
    private int edgePadding = ColorUtils2.dp2Px(32);
    private int tabletPadMaxHeight = 0;

    private OnItemIndexListener itemClickListener;

    private int arrowHeight = 0;
    private int arrowWidth = 0;

    private final int horizontalSpace = ColorUtils2.dp2Px(4);

    private final int defaultEdgeMargin = ColorUtils2.dp2Px(4);
    /**
     * -1 means use defaultEdgeMargin; any other value replaces it.
     */
    private int edgeMarginOverride = -1;

    /**
     * Gap between anchor and popup. It is added on the y axis for vertical popups and on the x
     * axis for horizontal ones, and it is reset to 0 in finger mode.
     */
    private int yOffset;

    // 0: vertical, 1: horizontal
    private int popupOrientation = 0;

    private ViewTreeObserver viewTreeObserver = null;
    private ViewTreeObserver.OnWindowAttachListener attachListener = null;
    /**
     * Press and release animators borrowed from view tags on the anchor; the menu hooks listeners
     * onto them to keep the anchor dimmed while open.
     */
    private ValueAnimator upAnimator, downAnimator;
    private AnimatorListenerAdapter upListener, downListener;
    /**
     * The show and dismiss animations set these three flags. dismiss() only animates when isHiding
     * is true and isDismissing is false, so a second call during dismissal does nothing.
     */
    private boolean isShowAnimating = false;
    private boolean isDismissing = false;
    private boolean animationEnabled = true;
    private int arrowMode = 2;
    /**
     * Set by setItems when any entry has sub items; it selects the row-limit resource in
     * getMaxShowItemCount.
     */
    private boolean hasSecondItem = false;
    /**
     * Size passed to the last show or update, compared in updateLayout to decide whether to nudge
     * the height.
     */
    private int lastWidth;
    private int lastHeight;
    private boolean rtlDisabled = false;
    private boolean isHiding = false;
    /**
     * Chooses the direction of the one-pixel height nudge in updateLayout: +1 when false, -1 when
     * true.
     */
    boolean flipped = false;
    private int contentHeight;
    /**
     * True when the content is clipped, either by the row limit or by the free space;
     * applySpringEffect passes it on to the list.
     */
    boolean shouldScroll = false;
    /**
     * When true, updateLayout lets computeArrowLayout choose side, orientation and size from the
     * free space around the anchor.
     */
    private boolean restrictPlacement = false;
    /**
     * -1 means unused; any other value replaces the computed y offset in calculateShowPosition.
     */
    private float overrideY = -1;

    /**
     * In finger mode the popup is aimed at a point inside the anchor (fingerX, fingerY) instead of
     * at its bounds. The ratios let updateLayout recompute that point after the anchor changes
     * size.
     */
    private boolean isFingerMode = false;
    private float fingerX = -1;
    private float fingerY = -1;
    private float fingerRatioX;
    private float fingerRatioY;

    /**
     * Heights reserved above and below the anchor that the popup must not cover; they are taken
     * off the top and bottom free space.
     */
    private int topAvoidHeight = 0;
    private int bottomAvoidHeight = 0;
    /**
     * Arrow shift along its edge, set by calculateShowPosition when the popup is slid sideways; it
     * also shifts the animation pivot.
     */
    private int arrowOffset = 0;
    /**
     * Non-zero values replace the measured range in getPopupWidth and getPopupHeight.
     */
    private int fixedWidth;
    private int fixedHeight;

    /**
     * Example: with edgeMarginOverride at 0 the popup may touch the window edge; at -1 the 4dp
     * default applies.
     */
    private int getEdgeMargin() {
        if (edgeMarginOverride != -1) {
            return edgeMarginOverride;
        }
        return defaultEdgeMargin;
    }

    /**
     * Width of the area the popup is laid out in. fixedWidth wins, then the anchor's root view
     * width. touchView's width is kept only when neither is available, and the screen width is
     * used if nothing gave a value.
     */
    private int getPopupWidth() {
        int width = -1;
        if (touchView != null) {
            width = touchView.getMeasuredWidth();
        }
        if (fixedWidth != 0) {
            width = fixedWidth;
        } else if (anchorView != null && anchorView.getRootView() != null) {
            width = anchorView.getRootView().getMeasuredWidth();
        }
        if (width == -1) {
            width = FeatureUtils.getScreenWidth(context);
        }
        return width;
    }

    /**
     * Height counterpart of getPopupWidth, with the same order: fixedHeight, then the anchor's
     * root view, then touchView, then the screen height.
     */
    private int getPopupHeight() {
        int height = -1;
        if (touchView != null) {
            height = touchView.getMeasuredHeight();
        }
        if (fixedHeight != 0) {
            height = fixedHeight;
        } else if (anchorView != null && anchorView.getRootView() != null) {
            height = anchorView.getRootView().getMeasuredHeight();
        }
        if (height == -1) {
            height = FeatureUtils.getScreenHeight(context);
        }
        return height;
    }

    /**
     * Re-applies the shadow setup after every layout pass of the window root; it is registered
     * when the window attaches.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            applyLightSource(v);
        }
    };

    /**
     * Below API 33 the whole window root is animated and faded instead of the menu layout, and a
     * background drawable is installed before showing.
     */
    private boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }
    private ValueAnimator fadeInAnimator;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator settleAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator scaleDownAnimator;

    private ValueAnimator alphaAnimator;

    /**
     * The sub-item resource overrides both the pad and the phone resource. The dimension is read
     * as a float, so values like 4.5 give half-row scroll hints in measureContent.
     */
    private float getMaxShowItemCount() {
        int countRes = FeatureUtils.isPad() ? R.dimen.torviria_vfeedback_menu_maxshowitemcount_pad_rom13_5
                : R.dimen.torviria_vfeedback_menu_maxshowitemcount_rom13_5;
        int resId = hasSecondItem ? R.dimen.torviria_vfeedback_menu_maxshowitemcount_with_second_item_rom13_5 : countRes;
        return ColorUtils2.getDimension(context, resId);
    }

    /**
     * Fades the anchor view. It is built with no values, so setFloatValues must be called before
     * it is started.
     */
    private void initAlphaAnimator() {
        PathInterpolator itemPathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        alphaAnimator = ValueAnimator.ofFloat();
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(itemPathInterpolator);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (anchorView != null) {
                    anchorView.setAlpha(value);
                }
            }
        });
    }

    private void initAnimators() {
        initScaleUpAnimators();
        initScaleDownAnimators();
        initAlphaAnimator();
    }

    /**
     * Dismissal shrinks from 1.0 to 0.6 while fading out, both over 300ms; startDismissAnimation
     * plays them together.
     */
    private void initScaleDownAnimators() {
        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        fadeOutAnimator.setDuration(300);
        scaleDownAnimator = ValueAnimator.ofFloat(1.0f, 0.6f);
        scaleDownAnimator.setInterpolator(new PathInterpolator(0.56f, 0.24f, 0.62f, 1.0f));
        scaleDownAnimator.setFloatValues(1.0f, 0.6f);
        scaleDownAnimator.setDuration(300);

        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setAlpha(value);
                }
            }
        });

        scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setScaleX(value);
                    getAnimatedView().setScaleY(value);
                }
            }
        });
    }

    /**
     * Show runs as a 200ms overshoot from 0.6 to 1.02, then a 200ms settle back to 1.0. The settle
     * waits 200ms so it begins as the overshoot ends, for 400ms in all, while alpha rises over the
     * first 200ms.
     */
    private void initScaleUpAnimators() {
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        fadeInAnimator.setDuration(200);

        scaleUpAnimator = ValueAnimator.ofFloat(0.6f, 1.02f);
        scaleUpAnimator.setInterpolator(new PathInterpolator(0.14f, 0.89f, 0.56f, 1.0f));
        scaleUpAnimator.setDuration(200);

        settleAnimator = ValueAnimator.ofFloat(1.02f, 1.0f);
        settleAnimator.setInterpolator(new PathInterpolator(0.13f, 0.0f, 0.33f, 1.0f));
        settleAnimator.setDuration(200);
        settleAnimator.setStartDelay(200);

        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setScaleX(value);
                    getAnimatedView().setScaleY(value);
                }
            }
        });

        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setScaleX(value);
                    getAnimatedView().setScaleY(value);
                }
            }
        });

        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setAlpha(value);
                }
            }
        });
    }

    /**
     * Target of every scale and alpha update and of the pivot: the window root on legacy devices,
     * the menu layout otherwise. rootView is only set once the window attaches, so callers
     * null-check.
     */
    private View getAnimatedView() {
        return isLegacyDevice() ? rootView : layout;
    }

    // Asks the hidden PopupWindow#findDropDownPosition whether the popup would be placed above the anchor.
    private boolean isAboveAnchor(int width, int heightSize, int verticalOffset) {
        boolean showAboveAnchor = false;

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Method method = PopupWindow.class.getDeclaredMethod("findDropDownPosition", View.class, WindowManager.LayoutParams.class, int.class, int.class, int.class, int.class, int.class, boolean.class);
                method.setAccessible(true);
                Object o1 = method.invoke(this, anchorView, p, 0, 0, width, heightSize, 0, true);
                showAboveAnchor = (boolean) o1;
            } else {
                Method method = PopupWindow.class.getDeclaredMethod("findDropDownPosition", View.class, WindowManager.LayoutParams.class, int.class, int.class, int.class, int.class, int.class);
                method.setAccessible(true);
                Object o1 = method.invoke(this, anchorView, p, 0, 0, width, heightSize, 0);
                showAboveAnchor = (boolean) o1;
            }
            LogUtils2.logInfo("VFeedbackMenu", "findDropDownPosition");
        } catch (Exception e) {
            LogUtils2.logError("VFeedbackMenu", "findDropDownPosition error", e);
        }
        return showAboveAnchor;
    }

    /**
     * Order matters: the content view must be set before initViews looks up its children, and the
     * adapter must exist before initViews attaches it to the list. applySystemColor runs last
     * because its callbacks colour both the adapter and the layout.
     */
    public VFeedbackMenuPopup(Context context) {
        this.context = context;
        setOutsideTouchable(true);
        setFocusable(true);

        this.inflater = LayoutInflater.from(this.context);
        contentView = this.inflater.inflate(R.layout.torviria_vfeedback_menu_layout_rom13_5, null);
        setContentView(contentView);
        if (!isLegacyDevice()) {
            // On API 33 and up the window gets elevation directly; legacy devices get elevation
            // through applyBackground instead.
            setElevation(200);
        }
        // Style 0 turns off the window's own enter and exit animation so only the animators below
        // run.
        setAnimationStyle(0);

        bottomSafeSpace = ColorUtils2.getDimensionPixelSize(this.context, R.dimen.torviria_vfeedback_menu_bottom_safe_space_rom13_5);
        arrowHeight = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_height_rom13_5);
        arrowWidth = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_width_rom13_5);

        this.adapter = new FeedbackMenuAdapter(context);
        initViews();
        initAnimators();
        int[] widthRange = FeedbackMenuUtils.getWidthRange(context);
        maxWidth = widthRange[1];
        minWidth = widthRange[0];
        maxHeight = FeedbackMenuUtils.getMinHeight(context);
        maxShowItemCount = ColorUtils2.getDimension(context, R.dimen.torviria_vfeedback_menu_maxshowitemcount_rom13_5);
        tabletPadMaxHeight = ColorUtils2.getDimensionPixelSize(this.context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
        yOffset = FeedbackMenuUtils.getYOffset(context);
        VThemeIconUtils.applySystemColor(this.context, true, this);
    }

    /**
     * Keeps the scrollbar thumb clear of the arrow. Each end gets 15dp, and in vertical
     * orientation the arrow's height is added to the edge the arrow sits on. Example: with BOTTOM
     * gravity the arrow is on top, so the top padding is 15dp plus arrowHeight. The scrollbar is
     * shown in a posted task so it appears after the padding has been laid out.
     */
    private void applyScrollbarPadding() {
        int paddingTop = ColorUtils2.dp2Px(15);
        int paddingBottom = ColorUtils2.dp2Px(15);
        if (popupOrientation == 0) {
            if ((arrowGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                paddingTop += arrowHeight;
            } else {
                paddingBottom += arrowHeight;
            }
        }
        listView.setScrollbarPadding(paddingTop, paddingBottom);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setScrollBarShow(true);
            }
        });
    }

    /**
     * Binds the layout and list from the inflated content. Configuration changes re-apply colours,
     * post updateLayout(true) so it runs after the new configuration's layout pass, and rebind the
     * adapter.
     */
    private void initViews() {
        layout = contentView.findViewById(R.id.feedback_menu_layout);
        layout.setLayoutChangeListener(new VFeedbackMenuLayout.OnConfigurationChangedListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                VThemeIconUtils.applySystemColor(context, true, VFeedbackMenuPopup.this);
                contentView.post(new Runnable() {

                    @Override
                    public void run() {
                        updateLayout(true);
                    }
                });
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView = contentView.findViewById(R.id.list_view);
        listView.setScrollBarEnabled(true);
        listView.setScrollBarColor(ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(0));
        // The list keeps its older calculation mode.
        setNewCalculationAlgo(false);
        if (Build.VERSION.SDK_INT >= 29) {
            // Force-dark is disabled so the list keeps the theme colours set by the colour
            // callbacks.
            listView.setForceDarkAllowed(false);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items with sub items return early, so tapping them neither selects, notifies nor
                // closes.
                FeedbackMenuItem item = (FeedbackMenuItem) adapter.getItem(position);
                // Items that carry sub items stay open
                if (!ArrayUtils.isEmpty(item.getSubItems())) {
                    return;
                }
                if (adapter != null) {
                    adapter.selectItem(position, true);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemIndexChange(position, item);
                }
                // Animated close through the override, which only acts once the show animation has
                // started.
                dismiss();
            }
        });
    }

    /**
     * A null context or rtlDisabled both force left-to-right handling.
     */
    private boolean isRtlLayout(Context context) {
        if (context == null) {
            return false;
        }
        if (rtlDisabled) {
            return false;
        }
        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection()
                == android.util.LayoutDirection.RTL;

        return isRtl;
    }

    /**
     * Measures every adapter row in a throwaway FrameLayout parent, reusing a view while the view
     * type stays the same. Width is the widest row. Height adds whole rows until maxShowItemCount
     * - 1 rows are counted, then adds half of the next row and stops as a scroll hint. Example:
     * limit 4 and 48px rows give 48 + 48 + 48 + 24 = 168px and set shouldScroll. The result is
     * widened to at least minWidth and narrowed to the popup width minus both margins.
     */
    private int[] measureContent() {
        int[] widthHeight = {0, 0};
        if (adapter == null) {
            return widthHeight;
        }
        final int itemCount = adapter.getCount();
        int totalWidth = 0;
        int heightSize = 0;
        int lastType = 0;
        View currentView = null;
        FrameLayout layout = null;
        boolean showFlag = false;
        int singleItemShowCount = 0;
        for (int i = 0; i < itemCount; i++) {
            final int type = adapter.getItemViewType(i);
            // A new view type means the previous view cannot be recycled, so a fresh one is
            // inflated.
            if (type != lastType) {
                lastType = type;
                currentView = null;
            }
            if (layout == null) {
                layout = new FrameLayout(context);
            }
            currentView = adapter.getView(i, currentView, layout);
            if (currentView != null) {
                int[] itemWidthHeight = measureItemView(currentView);
                if (itemWidthHeight[0] > totalWidth) {
                    totalWidth = itemWidthHeight[0];
                }

                // Once the visible limit is reached only half of the next row is shown as a scroll hint
                if (singleItemShowCount >= maxShowItemCount - 1) {
                    int showNextFlag = itemWidthHeight[1];
                    // Only the main row counts towards the half-row hint, so a visible sub-item
                    // flow layout's height is taken off first.
                    if (adapter.getSecondItemLayout() != null && adapter.getSecondItemLayout().getVisibility() == View.VISIBLE){
                        showNextFlag = showNextFlag - adapter.getSecondItemLayout().getMeasuredHeight();
                    }
                    heightSize += showNextFlag / 2;
                    shouldScroll = true;
                    break;
                } else {
                    heightSize += itemWidthHeight[1];
                }
                singleItemShowCount++;

                // For a row with a visible sub-item flow layout, its whole height is removed and
                // its lines are added back one by one, each counted as a row. When the limit is
                // reached inside the flow, half a line minus the vertical spacing is added and
                // both loops stop through showFlag.
                VFeedbackMenuFlowLayout layoutFlex = adapter.getSecondItemLayout();
                if (layoutFlex != null && layoutFlex.getVisibility() == View.VISIBLE){
                    heightSize -= layoutFlex.getMeasuredHeight();
                    int lineCount = itemWidthHeight[2];
                    if (lineCount != 0) {
                        List<Integer> listFlag = layoutFlex.getLineHeights();
                        for (int j = 0; j < lineCount; j++) {
                            if (singleItemShowCount >= maxShowItemCount - 1) {
                                heightSize += (listFlag.get(j) - layoutFlex.getVerticalSpace()) / 2;
                                shouldScroll = true;
                                showFlag =true;
                                break;
                            } else {
                                heightSize += listFlag.get(j);
                                singleItemShowCount++;
                            }
                        }
                    }
                }
                if (showFlag){
                    break;
                }
            }
        }

        // The adapter's grid width can widen the popup past the widest single row.
        int itemWidth = adapter.computeGridWidth();
        totalWidth = Math.max(Math.max(itemWidth, totalWidth), minWidth);
        int totalHeight = heightSize;
        // Kept as a field as well as returned.
        contentHeight = totalHeight;
        widthHeight[0] = Math.min(totalWidth, getPopupWidth() - getEdgeMargin() * 2);
        widthHeight[1] = totalHeight;
        return widthHeight;
    }

    /**
     * Measures unconstrained first; if wider than maxWidth, measures again with maxWidth as an
     * AT_MOST limit so text wraps and the height grows. The third value is the sub-item layout's
     * line count, read after the first pass.
     */
    private int[] measureItemView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Missing params are replaced with wrap_content in both directions so measure works on a
        // detached view.
        view.setLayoutParams(params);
        int lineCount = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        if (adapter.getSecondItemLayout() != null) {
            lineCount = adapter.getSecondItemLayout().getLineCount();
        }
        int measuredWidth = view.getMeasuredWidth();
        if (measuredWidth > maxWidth) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            view.measure(widthSpec, heightSpec);
        }
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight(), lineCount};
    }

    private View getTouchView() {
        return touchView;
    }

    private View touchView;

    /**
     * Dims the anchor to 0.3 alpha while the menu is open and restores it on close. It uses the
     * press and release animators that the anchor's touch listener keeps in view tags. When the
     * tag holds no ValueAnimator, the alpha is set directly.
     */
    private void startTouchAnimation(boolean show) {
        if (getAnchorView() == null) {
            return;
        }
        if (!show) {
            Object upObj = VViewUtils.getViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
            if (!(upObj instanceof ValueAnimator)) {
                getAnchorView().setAlpha(1f);
                return;
            }
            // Closing path: any earlier release listener is swapped for one that forces full alpha
            // when the release animator starts. The press listener is dropped so it can no longer
            // pin the alpha at 0.3.
            upAnimator = (ValueAnimator) upObj;
            if(upListener != null){
                upAnimator.removeListener(upListener);
            }
            if (upAnimator.isRunning()) {
                getAnchorView().setAlpha(1f);
            }
            upListener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    getAnchorView().setAlpha(1f);
                }
            };
            upAnimator.addListener(upListener);
            // The tag is cleared here and set to 0 on the opening path, so the touch listener can
            // tell whether the menu is holding the anchor dimmed.
            VViewUtils.setViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);

            if (downAnimator != null && downListener != null) {
                downAnimator.removeListener(downListener);
                downListener = null;
                downAnimator = null;
            }
            // If the touch listener already started the release animation it is left alone;
            // otherwise it is run here over 250ms.
            if (!upAnimator.isRunning()) {
                upAnimator.setDuration(250);
                upAnimator.start();
            }
        } else {
            Object downObj = VViewUtils.getViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
            if (!(downObj instanceof ValueAnimator)) {
                getAnchorView().setAlpha(0.3f);
                return;
            }
            downAnimator = (ValueAnimator) downObj;
            if(downListener != null){
                downAnimator.removeListener(downListener);
            }
            // Opening path: whether the press animation finishes or is cancelled, the anchor ends
            // at 0.3 alpha.
            downListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getAnchorView().setAlpha(0.3f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    getAnchorView().setAlpha(0.3f);
                }
            };
            downAnimator.addListener(downListener);
            if (!downAnimator.isRunning()) {
                getAnchorView().setAlpha(0.3f);
            }
            // Covers a press animator that never ran, so the anchor is still dimmed.
            if (!downAnimator.isStarted() && downAnimator.getAnimatedFraction() == 0) {
                getAnchorView().setAlpha(0.3f);
            }
            VViewUtils.setViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, 0);
        }
    }

    private View getAnchorView() {
        return anchorView;
    }

    /**
     * Arrow tip in the popup's own coordinates, used as the scale pivot. Example: a 300px-wide
     * popup with BOTTOM gravity gives (150, 0), the middle of the top edge. With START|BOTTOM in
     * vertical orientation the tip is edgePadding + arrowWidth/2 from the left. Horizontal
     * orientation moves the tip to the left or right edge instead.
     */
    private PointF computeArrowPoint() {
        PointF point = new PointF(0, 0);
        int anchorW = getWidth();
        int anchorH = getHeight();
        switch (arrowGravity) {
            case Gravity.BOTTOM:
                point.x = anchorW / 2f;
                point.y = 0;
                break;
            case Gravity.BOTTOM | Gravity.START:
                if (popupOrientation == 1) {
                    point.x = anchorW;
                    point.y = anchorH - edgePadding - arrowWidth / 2f;
                } else {
                    point.x = edgePadding + arrowWidth / 2f;
                    point.y = 0;
                }
                break;
            case Gravity.BOTTOM | Gravity.END:
                if (popupOrientation == 1) {
                    point.x = 0;
                    point.y = anchorH - edgePadding - arrowWidth / 2f;
                } else {
                    point.x = anchorW - edgePadding - arrowWidth / 2f;
                    point.y = 0;
                }
                break;
            case Gravity.TOP:
                point.x = anchorW / 2f;
                point.y = anchorH;
                // Before API 33 the tip is raised by the arrow height from the bottom edge.
                if (Build.VERSION.SDK_INT < 33) {
                    point.y -= arrowHeight;
                }
                break;
            case Gravity.TOP | Gravity.START:
                if (popupOrientation == 1) {
                    point.x = anchorW;
                    point.y = edgePadding + arrowWidth / 2f;
                } else {
                    point.x = edgePadding + arrowWidth / 2f;
                    point.y = anchorH;
                    if (Build.VERSION.SDK_INT < 33) {
                        point.y -= arrowHeight;
                    }
                }
                break;
            case Gravity.TOP | Gravity.END:
                if (popupOrientation == 1) {
                    point.x = 0;
                    point.y = edgePadding + arrowWidth / 2f;
                } else {
                    point.x = anchorW - edgePadding - arrowWidth / 2f;
                    point.y = anchorH;
                    if (Build.VERSION.SDK_INT < 33) {
                        point.y -= arrowHeight;
                    }
                }
                break;
            case Gravity.START:
                point.x = anchorW;
                point.y = anchorH / 2f;
                break;
            case Gravity.END:
                point.x = 0;
                point.y = anchorH / 2f;
                break;
            default:
                break;
        }
        return point;
    }

    /**
     * Adds arrowOffset so the pivot stays on the arrow after calculateShowPosition slid the popup
     * sideways.
     */
    private PointF getFingerPoint() {
        PointF pointF = computeArrowPoint();
        pointF.x += arrowOffset;
        return pointF;
    }

    /**
     * Looks up View's light-source methods by name and applies them to the menu layout, always the
     * field, whatever view is passed. If a lookup or call throws, it falls back to a plain
     * elevation dimension plus, on API 28+, a spot shadow colour. On non-legacy devices the
     * fallback is applied to the menu layout, not the passed view.
     */
    private void applyLightSource(View layout) {
        try {
            Class<?> clazz = Class.forName("android.view.View");
            Method setLightSourceGeometryMethod = clazz.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
            Method setLightSourceAlphaMethod = clazz.getMethod("setLightSourceAlpha", float.class, float.class);
            this.layout.setElevation(208f);
            setLightSourceGeometryMethod.setAccessible(true);
            setLightSourceGeometryMethod.invoke(this.layout, 0f, 0f, 10000f, 2650f);
            setLightSourceAlphaMethod.setAccessible(true);
            setLightSourceAlphaMethod.invoke(this.layout, 0, 0.13f);
            this.layout.invalidate();
        } catch (Exception e) {
            if (!isLegacyDevice()) {
                layout = this.layout;
            }
            if (layout != null) {
                layout.setElevation(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_elevation_rom13_5));
                int outLineColorDrawable = ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_background_shadow_color_rom15_0);
                if (Build.VERSION.SDK_INT >= 28) {
                    layout.setOutlineSpotShadowColor(outLineColorDrawable);
                }
            }
            LogUtils2.logWarn("VFeedbackMenu", "setLightSourceGeometry: " + e);
        }
    }

    /**
     * Installed before showing on legacy devices. Its draw paints a rounded rectangle of radius
     * 100 with a paint of colour 0, ignoring the drawable's own colour. The bounds are captured
     * from getWidth/getHeight when this runs.
     */
    private void applyBackground() {
        int radius = 100;
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vfeedback_menu_background_shadow_color_rom15_0)) {
            @Override
            public void draw(Canvas canvas) {
                int c = 0;
                Paint paint = new Paint();
                paint.setColor(c);
                canvas.drawRoundRect(bounds, radius, radius, paint);
            }
        });
        setElevation(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_elevation_rom13_5));
    }

    /**
     * Passes shouldScroll to the list's setSpringEffect through CanvasUtils, so it must run after
     * the measure steps have settled that flag.
     */
    private void applySpringEffect() {
        CanvasUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{shouldScroll});
    }

    /**
     * Puts the scale pivot on the arrow tip (plus arrowOffset) so the popup grows from and shrinks
     * towards the anchor.
     */
    private void updatePivot() {
        PointF pointF = getFingerPoint();
        if (getAnimatedView() != null) {
            getAnimatedView().setPivotX(pointF.x);
            getAnimatedView().setPivotY(pointF.y);
        }
    }

    private void setNewCalculationAlgo(boolean newCalculationAlgo) {
        if (listView != null) {
            listView.setUseNewCalculationAlgo(newCalculationAlgo);
        }
    }

    /**
     * Flags are set at start so dismiss() ignores further calls. The end handler closes through
     * super.dismiss(), bypassing the animated override, and hides the layout. A cancelled run only
     * hides the layout and does not close the window.
     */
    private void startDismissAnimation() {
        updatePivot();
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isHiding = false;
                isDismissing = true;
                isShowAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                VFeedbackMenuPopup.super.dismiss();
                layout.setVisibility(View.INVISIBLE);
                isDismissing = false;
            }
            @Override
            public void onAnimationCancel( Animator animation) {
                isShowAnimating = false;
                layout.setVisibility(View.INVISIBLE);
            }
        });
        // Anchor alpha is restored in step with the shrink when touch animation is enabled.
        set.play(scaleDownAnimator).with(fadeOutAnimator);
        if (animationEnabled) {
            startTouchAnimation(false);
        }
        set.start();
    }

    /**
     * Setting isHiding at start is what later allows dismiss() to animate. On legacy devices the
     * root is made transparent at start and forced opaque at end or cancel, so the fade-in on the
     * root begins from zero.
     */
    private void startShowAnimation() {
        updatePivot();
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart( Animator animation) {
                isHiding = true;
                isShowAnimating = true;
                isDismissing = false;
                layout.setVisibility(View.VISIBLE);
                if (rootView != null && isLegacyDevice()) {
                    rootView.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowAnimating = false;
                if (rootView != null && isLegacyDevice()) {
                    rootView.setAlpha(1f);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                isShowAnimating = false;
                layout.setVisibility(View.VISIBLE);
                if (rootView != null && isLegacyDevice()) {
                    rootView.setAlpha(1f);
                }
            }
        });
        // Settle has its own start delay, so with() still runs it after the overshoot.
        set.play(scaleUpAnimator).with(settleAnimator).with(fadeInAnimator);
        if (animationEnabled) {
            startTouchAnimation(true);
        }
        set.start();
    }

    /**
     * The popup's window root is the content view's parent when there is one. On attach it is
     * hidden on legacy devices so nothing flashes before the animation. It then gets the scrollbar
     * padding and the light-source listener, and the show animation starts. On detach the popup is
     * closed without animation and the listener unregisters itself.
     */
    private void addWindowAttachListener() {
        viewTreeObserver = contentView.getViewTreeObserver();
        attachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                rootView = contentView;
                if (contentView.getParent() instanceof View) {
                    rootView = (View) contentView.getParent();
                }

                if (rootView != null && isLegacyDevice()) {
                    rootView.setAlpha(0);
                }
                applyScrollbarPadding();
                rootView.addOnLayoutChangeListener(layoutChangeListener);
                startShowAnimation();
            }

            @Override
            public void onWindowDetached() {
                dismissImmediately();
                contentView.getViewTreeObserver().removeOnWindowAttachListener(attachListener);
            }
        };
        viewTreeObserver.addOnWindowAttachListener(attachListener);
    }

    public void setRestrictPlacement(boolean restrictPlacement) {
        this.restrictPlacement = restrictPlacement;
    }

    /**
     * In finger mode the finger point is stored as fractions of the anchor's measured size, so the
     * anchor must be non-null and already measured when fingerX and fingerY are set.
     */
    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
        if (fingerX != -1 && fingerY !=-1) {
            fingerRatioX = fingerX / getAnchorView().getMeasuredWidth();
            fingerRatioY = fingerY / getAnchorView().getMeasuredHeight();
        }
    }

    public void setAvoidHeights(int above, int below) {
        this.topAvoidHeight = above;
        this.bottomAvoidHeight = below;
    }

    public void setFixedWidth(int width) {
        this.fixedWidth = width;
    }

    public void setEdgeMarginOverride(int edgeMargin) {
        this.edgeMarginOverride = edgeMargin;
    }

    /**
     * Chooses orientation, arrow side and popup size from the free space left, right, above and
     * below the anchor, or around the finger point in finger mode. Space is measured relative to
     * touchView's window position, less the status bar and the avoid heights. Returns {width,
     * height}, and a dimension no rule limited stays at Integer.MAX_VALUE. Example: 800px above
     * and 400px below puts the popup above with height min(800 - bottomSafeSpace - yOffset,
     * content + arrow).
     */
    private int[] computeArrowLayout(final int popRangeWidth, final int popRangeHeight, final int[] popViewLoc, final int[] anchorViewLoC, int[] widthHeight) {

        int[] finalSize = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};

        int statusBarHeight = getStatusBarHeight();

        int leftSpace = isFingerMode ? (int) (anchorViewLoC[0] - popViewLoc[0] + fingerX) : anchorViewLoC[0] - popViewLoc[0];
        int rightSpace = isFingerMode ? popRangeWidth - leftSpace : popRangeWidth - (anchorViewLoC[0] - popViewLoc[0] + anchorView.getMeasuredWidth());
        int topSpace = isFingerMode ? (int) (anchorViewLoC[1] - popViewLoc[1] - statusBarHeight + fingerY) : anchorViewLoC[1] - popViewLoc[1] - statusBarHeight;
        int bottomSpace = isFingerMode ? popRangeHeight - statusBarHeight - topSpace : popRangeHeight - (anchorViewLoC[1] - popViewLoc[1] + anchorView.getMeasuredHeight());

        topSpace -= topAvoidHeight;
        bottomSpace -= bottomAvoidHeight;
        int edgeMargin = getEdgeMargin();
        LogUtils2.logDebug("VFeedbackMenu", "leftSpace=" + leftSpace + ",rightSpace=" + rightSpace + ",topSpace=" + topSpace + ",bottomSpace=" + bottomSpace + ",widthHeight[0]=" + widthHeight[0]
                    + ",widthHeight[1]=" + widthHeight[1] + ",anchorViewLoC[1]=" + anchorViewLoC[1] + ",popViewLoc[1]=" + popViewLoc[1] + ",mFingerY=" + fingerY
                    + ",popRangeWidth" + popRangeWidth + ",popRangeHeight=" + popRangeHeight + ",mBottomSafeSpace=" + bottomSafeSpace + ",arrowHeight=" + arrowHeight
                    + ",statusBarHeight=" + getStatusBarHeight() + ",mTopAvoidHeight=" + topAvoidHeight + ",mBottomAvoidHeight=" + bottomAvoidHeight);

        // Outside finger mode only a horizontal request is revisited. It drops to vertical when
        // neither side is wide enough for content plus arrow. It also drops when, on the roomier
        // vertical side, the half-anchor plus free space is under edgePadding + bottomSafeSpace.
        if (!isFingerMode) {
            if (popupOrientation == 1) {
                if (leftSpace - edgeMargin < widthHeight[0] + arrowHeight && rightSpace - edgeMargin < widthHeight[0] + arrowHeight) {
                    popupOrientation = 0;
                } else if (topSpace > bottomSpace) {
                    if (bottomSpace + anchorView.getMeasuredHeight() / 2 < edgePadding + bottomSafeSpace) {
                        popupOrientation = 0;
                    }
                } else if (topSpace + anchorView.getMeasuredHeight() / 2 < edgePadding + bottomSafeSpace) {
                    popupOrientation = 0;
                }
                updateOrientation(popupOrientation);
            }
        } else {
            // In finger mode horizontal is chosen only when the full height fits neither above nor
            // below but the width plus arrow fits on one side.
            if (topSpace - bottomSafeSpace < widthHeight[1] && bottomSpace - bottomSafeSpace < widthHeight[1]) {
                if (leftSpace - edgeMargin > widthHeight[0] + arrowHeight || rightSpace - edgeMargin > widthHeight[0] + arrowHeight) {
                    popupOrientation = 1;
                } else {
                    popupOrientation = 0;
                }
            } else {
                popupOrientation = 0;
            }
            updateOrientation(popupOrientation);
        }

        if (popupOrientation == 0) {
            boolean arrowRightSpace;
            // True when a popup centred on the anchor (or finger) fits inside the margins on both
            // sides. The arrow then stays centred; otherwise it moves to a corner on the side with
            // more room.
            if (isFingerMode) {
                arrowRightSpace = (leftSpace - edgeMargin > widthHeight[0] / 2) && (widthHeight[0] / 2 < rightSpace - edgeMargin);
            } else {
                arrowRightSpace = (anchorView.getMeasuredWidth() / 2 + leftSpace - edgeMargin > widthHeight[0] / 2) && (anchorView.getMeasuredWidth() / 2 + rightSpace - edgeMargin > widthHeight[0] / 2);
            }

            if (topSpace > bottomSpace) {
                // Popup above the anchor: the list's bottom padding leaves room for the arrow on
                // the bottom edge.
                VViewUtils.setPaddingVertical(listView, 0, arrowHeight);
                if (arrowRightSpace) {
                    arrowGravity = Gravity.TOP;
                } else {
                    if (leftSpace > rightSpace) {
                        arrowGravity = Gravity.END | Gravity.TOP;
                    } else {
                        arrowGravity = Gravity.START | Gravity.TOP;
                    }
                }
                finalSize[0] = widthHeight[0];
                finalSize[1] = Math.min(topSpace - bottomSafeSpace - yOffset, widthHeight[1] + arrowHeight);
            } else {
                // Popup below: the top padding leaves room for the arrow on the top edge.
                VViewUtils.setPaddingVertical(listView, arrowHeight, 0);
                if (arrowRightSpace) {
                    arrowGravity = Gravity.BOTTOM;
                } else {
                    if (leftSpace > rightSpace) {
                        arrowGravity = Gravity.END | Gravity.BOTTOM;
                    } else {
                        arrowGravity = Gravity.START | Gravity.BOTTOM;
                    }
                }

                finalSize[0] = widthHeight[0];
                finalSize[1] = Math.min(bottomSpace - bottomSafeSpace - yOffset, widthHeight[1] + arrowHeight);
            }
        } else {
            // Horizontal counterpart: true when the popup, centred on the anchor's middle, fits
            // vertically above and below, so the arrow can sit mid-edge.
            boolean arrowBottomSpace;
            if (isFingerMode) {
                arrowBottomSpace = (topSpace - bottomSafeSpace > widthHeight[1] / 2) && bottomSpace - bottomSafeSpace > widthHeight[1] / 2;
            } else {
                arrowBottomSpace = ((widthHeight[1] - anchorView.getMeasuredHeight()) / 2 < topSpace - bottomSafeSpace) && ((widthHeight[1] - anchorView.getMeasuredHeight()) / 2 < bottomSpace - bottomSafeSpace);
            }

            // More room on the left puts the popup left of the anchor with the arrow on its right
            // edge, so the list gets right-side padding.
            if (leftSpace > rightSpace) {
                listView.setFastScrollPadding(listView.getPaddingLeft(), listView.getPaddingTop(), arrowHeight, listView.getPaddingBottom());
                if (arrowBottomSpace) {
                    arrowGravity = Gravity.START;
                } else {
                    if (topSpace > bottomSpace) {
                        if (!isFingerMode) {
                            // With a corner arrow the height is capped at the free space on the
                            // extending side plus the half-anchor, half-arrow and edgePadding
                            // overhang.
                            finalSize[1] = topSpace - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgePadding;
                        }
                        arrowGravity = Gravity.START | Gravity.BOTTOM;
                    } else {
                        if (!isFingerMode) {
                            finalSize[1] = bottomSpace - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgePadding;
                        }
                        arrowGravity = Gravity.START | Gravity.TOP;
                    }
                }
                // Width is the content plus the arrow, limited by the free space on that side less
                // margin and gap.
                finalSize[0] = Math.min(leftSpace - edgeMargin - yOffset, widthHeight[0] + arrowHeight);
                finalSize[1] = Math.min(finalSize[1], widthHeight[1]);
            } else {
                VViewUtils.setPaddingHorizontal(listView, arrowHeight, 0);
                if (arrowBottomSpace) {
                    arrowGravity = Gravity.END;
                } else {
                    if (topSpace > bottomSpace) {
                        if (!isFingerMode) {
                            finalSize[1] = topSpace - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgePadding;
                        }
                        arrowGravity = Gravity.END | Gravity.BOTTOM;
                    } else {
                        if (!isFingerMode) {
                            finalSize[1] = bottomSpace - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgePadding;
                        }
                        arrowGravity = Gravity.END | Gravity.TOP;
                    }
                }
                finalSize[0] = Math.min(rightSpace - edgeMargin - yOffset, widthHeight[0] + arrowHeight);
                finalSize[1] = Math.min(finalSize[1], widthHeight[1]);
            }
        }

        // Any height cut below the measured content makes the list scroll.
        if (finalSize[1] < widthHeight[1]) {
            shouldScroll = true;
        }
        // The chosen side is pushed to the layout so it draws the arrow there.
        layout.setArrowGravity(arrowGravity);
        return finalSize;
    }

    /**
     * Turns the chosen size and arrow gravity into showAsDropDown offsets, which are relative to
     * the anchor's bottom-left corner, and sets arrowOffset for the layout. In RTL the free space
     * and the START/END bits are mirrored and the results are negated at the end.
     */
    private Point calculateShowPosition(int contentWidth, int contentHeight) {
        int[] anchorViewLoC = new int[2];
        int[] popViewLoc = new int[2];
        View touchView = getTouchView();
        if (touchView != null) {
            touchView.getLocationInWindow(popViewLoc);
        }
        int[] anchorViewWidthHeigh = new int[]{anchorView.getMeasuredWidth(), anchorView.getMeasuredHeight()};
        anchorView.getLocationInWindow(anchorViewLoC);

        int edgeMargin = getEdgeMargin();
        int popRangeWidth = getPopupWidth();

        // Room left and right of the anchor inside the edge margins; the right side also loses the
        // stable right inset.
        int pointViewInWindowLeft = anchorViewLoC[0] - edgeMargin;
        int pointViewInWindowRight = popRangeWidth - anchorViewLoC[0] - anchorViewWidthHeigh[0] - edgeMargin;
        if (anchorView.getRootWindowInsets() != null) {
            pointViewInWindowRight -= anchorView.getRootWindowInsets().getStableInsetRight();
        }
        int leftStableInset, rightStableInset;
        if (anchorView.getRootWindowInsets() != null) {
            rightStableInset = anchorView.getRootWindowInsets().getStableInsetRight();
            leftStableInset = anchorView.getRootWindowInsets().getStableInsetLeft();
        }

        if (isRtlLayout(context)) {
            int temp = pointViewInWindowLeft;
            pointViewInWindowLeft = pointViewInWindowRight;
            pointViewInWindowRight = temp;
        }
        int gravity = arrowGravity;
        if (isRtlLayout(context)) {
            if ((gravity & Gravity.START) == Gravity.START) {
                gravity = (gravity & ~Gravity.START) | Gravity.END;
            } else if ((gravity & Gravity.END) == Gravity.END) {
                gravity = (gravity & ~Gravity.END) | Gravity.START;
            }
        }
        // Asks the platform whether it would flip the popup above the anchor on its own, so the y
        // offsets below can undo or keep that flip.
        boolean aboveAnchor = isAboveAnchor(contentWidth, contentHeight, this.yOffset);

        LogUtils2.logInfo("VFeedbackMenu", "calculateShowPosition-anchorLoc[0]=" + anchorViewLoC[0] + ",anchorSize[0]=" + anchorViewWidthHeigh[0] + ",pointViewInWindowLeft=" + pointViewInWindowLeft
                + ",pointViewInWindowRight=" + pointViewInWindowRight + ",contentWidth=" + contentWidth + ",yOffset=" + this.yOffset + ",anchorSize[1]=" + anchorViewWidthHeigh[1]
                + ",aboveAnchor=" + aboveAnchor + ",contentHeight=" + contentHeight + ",arrowGravity=" + gravity + ",mFingerX=" + fingerX + ",fingerY=" + fingerY);
        int anchorWidth = anchorViewWidthHeigh[0];
        int anchorHeight = anchorViewWidthHeigh[1];
        int xOffset = 0;
        int yOffset;
        int arrowOffset = 0;
        switch (gravity) {
            case Gravity.TOP:
            case Gravity.BOTTOM:
                if (isFingerMode) {
                    xOffset = (int) (fingerX - contentWidth / 2);
                    if (contentWidth > pointViewInWindowRight + anchorWidth) {
                        xOffset = (int) -(contentWidth - pointViewInWindowRight - anchorWidth + (anchorWidth - contentWidth / 2 - fingerX));
                    }
                } else {
                    // Centred on the anchor. Example: content 300, anchor 100 gives xOffset -100.
                    // If the content is wider than twice the smaller side plus the anchor, the
                    // popup is pinned to that side's margin and the arrow shifted. With left 20,
                    // right 200: xOffset = -20, arrowOffset = -80, which puts the arrow at anchor
                    // x + 50, the anchor's centre.
                    xOffset = -((contentWidth - anchorWidth) / 2);
                    if (contentWidth > Math.min(pointViewInWindowLeft, pointViewInWindowRight) * 2 + anchorWidth) {
                        if (pointViewInWindowRight < pointViewInWindowLeft) {
                            xOffset = -(contentWidth - pointViewInWindowRight - anchorWidth);
                            arrowOffset = (contentWidth - anchorWidth) / 2 - pointViewInWindowRight;
                        } else {
                            xOffset = -pointViewInWindowLeft;
                            arrowOffset = -((contentWidth - anchorWidth) / 2 - pointViewInWindowLeft);
                        }
                    }
                }
                // TOP means above the anchor. If the platform already flipped it above, 0 keeps it
                // there; otherwise -(content + anchor) lifts it over the anchor. BOTTOM mirrors
                // this.
                if (gravity == Gravity.TOP) {
                    if (isFingerMode) {
                        yOffset = (int) (aboveAnchor ? fingerY : -(anchorHeight - fingerY + contentHeight));
                    } else {
                        yOffset = aboveAnchor ? 0 : -(contentHeight + anchorHeight);
                    }
                } else if (aboveAnchor) {
                    yOffset = isFingerMode ? (int) (fingerY + contentHeight) : anchorHeight + contentHeight;
                } else {
                    yOffset = isFingerMode ? (int) -(anchorHeight - fingerY) : 0;
                }
                break;
            case Gravity.START:
                // Popup to the left: moved left by the anchor and the right-side room, or by its
                // own width when wider than that. Vertically centred on the anchor either way.
                xOffset = -(anchorWidth + pointViewInWindowRight);
                if (contentWidth > anchorWidth + pointViewInWindowRight) {
                    xOffset = -contentWidth;
                }
                yOffset = (int) (aboveAnchor ? anchorHeight / 2f + contentHeight / 2f : -(anchorHeight / 2f + contentHeight / 2f));
                break;
            case Gravity.END:
                xOffset = anchorWidth;
                yOffset = (int) (aboveAnchor ? anchorHeight / 2f + contentHeight / 2f : -(anchorHeight / 2f + contentHeight / 2f));
                break;
            case Gravity.TOP | Gravity.START:
            case Gravity.BOTTOM | Gravity.START:
                // Horizontal popup with a corner arrow: the arrow sits edgePadding + arrowWidth/2
                // from the top or bottom corner, and y is chosen so that point lines up with the
                // anchor's middle.
                if (popupOrientation == 1) {
                    xOffset = -(anchorWidth + pointViewInWindowRight);
                    if (contentWidth > anchorWidth + pointViewInWindowRight) {
                        xOffset = -contentWidth;
                    }
                    if (gravity == (Gravity.TOP | Gravity.START)) {
                        yOffset = aboveAnchor ? contentHeight - edgePadding - arrowWidth / 2 + anchorHeight / 2
                                : (int) -(anchorHeight / 2f + edgePadding + arrowWidth / 2);
                    } else {
                        yOffset = aboveAnchor ? anchorHeight / 2 + edgePadding + arrowWidth / 2
                                : -(contentHeight - edgePadding - arrowWidth / 2 + anchorHeight / 2);
                    }
                    break;
                }
                if (!isFingerMode) {
                    // Vertical popup with the arrow near its left corner. Normally the arrow tip
                    // is put over the anchor's centre. Example: anchor 100, edgePadding 96,
                    // arrowWidth 40 gives xOffset 50 - 96 - 20 = -66. If the popup would cross the
                    // right margin, it is pinned there and the arrow shifted right by arrowOffset.
                    if (contentWidth - arrowWidth / 2 - edgePadding > anchorWidth / 2 + pointViewInWindowRight) {
                        xOffset = anchorWidth + pointViewInWindowRight - contentWidth;
                        arrowOffset = contentWidth - pointViewInWindowRight - anchorWidth / 2 - edgePadding - arrowWidth / 2;
                    } else {
                        xOffset = anchorWidth / 2 - edgePadding - arrowWidth / 2;
                        if (xOffset < 0) {
                            xOffset = -(contentWidth - (contentWidth - arrowWidth / 2 - edgePadding) - anchorWidth / 2);
                        }
                    }
                } else {
                    // Finger mode starts with the arrow tip at fingerX and then pushes the popup
                    // back inside whichever margin it crosses.
                    xOffset = (int) (fingerX - arrowWidth / 2 - edgePadding);
                    // Keep the popup inside the edge margins of the window
                    if (anchorViewLoC[0] - popViewLoc[0] + xOffset < edgeMargin) {
                        xOffset += edgeMargin - (anchorViewLoC[0] - popViewLoc[0] + xOffset);
                    } else if (contentWidth - arrowWidth / 2 - edgePadding
                            > getPopupWidth() - (anchorViewLoC[0] - popViewLoc[0] + fingerX) - edgeMargin) {
                        xOffset = (int) (xOffset - (contentWidth - arrowWidth / 2 - edgePadding
                                - (getPopupWidth() - (anchorViewLoC[0] - popViewLoc[0] + fingerX) - edgeMargin)));
                    }
                }
                if (gravity == (Gravity.TOP | Gravity.START)) {
                    if (isFingerMode) {
                        yOffset = (int) (aboveAnchor ? fingerY : -(anchorHeight - fingerY + contentHeight));
                    } else {
                        yOffset = aboveAnchor ? 0 : -(contentHeight + anchorHeight);
                    }
                } else if (aboveAnchor) {
                    yOffset = isFingerMode ? (int) (fingerY + contentHeight) : anchorHeight + contentHeight;
                } else {
                    yOffset = isFingerMode ? (int) -(anchorHeight - fingerY) : 0;
                }
                break;
            case Gravity.TOP | Gravity.END:
            case Gravity.BOTTOM | Gravity.END:
                if (popupOrientation == 1) {
                    xOffset = anchorWidth;
                    if (gravity == (Gravity.TOP | Gravity.END)) {
                        yOffset = aboveAnchor ? contentHeight - edgePadding - arrowWidth / 2 + anchorHeight / 2
                                : (int) -(anchorHeight / 2f + edgePadding + arrowWidth / 2);
                    } else {
                        yOffset = aboveAnchor ? anchorHeight / 2 + edgePadding + arrowWidth / 2
                                : -(contentHeight - edgePadding - arrowWidth / 2 + anchorHeight / 2);
                    }
                    break;
                }
                if (isFingerMode) {
                    // Finger mode with the arrow near the right corner. The popup extends left
                    // from the finger and is shifted when the finger is too close to the right
                    // edge for the arrow. It is pinned to the left margin when the content
                    // overruns.
                    xOffset = (int) Math.abs(contentWidth - arrowWidth / 2 - edgePadding - fingerX);
                    if (contentWidth <= pointViewInWindowRight + anchorWidth) {
                        if (getPopupWidth() - (anchorViewLoC[0] - popViewLoc[0] + fingerX) < arrowWidth / 2f + edgePadding + edgeMargin) {
                            xOffset = (int) (xOffset - (arrowWidth / 2f + edgePadding + edgeMargin
                                    - (getPopupWidth() - (anchorViewLoC[0] - popViewLoc[0] + fingerX))));
                        }
                    } else {
                        xOffset = -(contentWidth - anchorWidth - pointViewInWindowRight);
                        if (getPopupWidth() - (anchorViewLoC[0] - popViewLoc[0] + fingerX) > arrowWidth / 2f + edgePadding + edgeMargin) {
                            if (contentWidth - arrowWidth / 2 - edgePadding > pointViewInWindowLeft + fingerX) {
                                xOffset = -pointViewInWindowLeft;
                            } else {
                                xOffset = (int) (xOffset - (anchorWidth - fingerX - arrowWidth / 2 - (edgePadding - pointViewInWindowRight)));
                            }
                        }
                    }
                } else {
                    // Places the arrow near the right corner over the anchor's centre. When the
                    // content is wider than the anchor plus right-side room, the popup is pinned
                    // against the right or left margin, or aligned to the arrow, and arrowOffset
                    // moves the arrow back onto the anchor.
                    xOffset = -(anchorWidth / 2 + pointViewInWindowRight - edgePadding + arrowWidth / 2);
                    if (contentWidth > anchorWidth + pointViewInWindowRight) {
                        if (anchorWidth / 2 + pointViewInWindowRight < arrowWidth / 2 + edgePadding) {
                            xOffset = -(contentWidth - anchorWidth - pointViewInWindowRight);
                        } else if (contentWidth - arrowWidth / 2 - edgePadding > anchorWidth / 2 + pointViewInWindowLeft) {
                            arrowOffset = -(contentWidth - pointViewInWindowLeft - anchorWidth / 2 - edgePadding - arrowWidth / 2);
                            xOffset = -pointViewInWindowLeft;
                        } else {
                            xOffset = -(contentWidth - anchorWidth / 2 - edgePadding - arrowWidth / 2);
                        }
                    }
                }
                if (gravity == (Gravity.TOP | Gravity.END)) {
                    if (isFingerMode) {
                        yOffset = (int) (aboveAnchor ? fingerY : -(anchorHeight - fingerY + contentHeight));
                    } else {
                        yOffset = aboveAnchor ? 0 : -(contentHeight + anchorHeight);
                    }
                } else if (aboveAnchor) {
                    yOffset = isFingerMode ? (int) (fingerY + contentHeight) : anchorHeight + contentHeight;
                } else {
                    yOffset = isFingerMode ? (int) -(anchorHeight - fingerY) : 0;
                }
                break;
            default:
                xOffset = 0;
                yOffset = 0;
                break;
        }

        // Applies the anchor gap away from the anchor: down for a popup below, up for one above,
        // and along x for horizontal popups.
        if (popupOrientation == 0) {
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                yOffset += this.yOffset;
            } else {
                yOffset -= this.yOffset;
            }
        } else {
            if ((gravity & Gravity.END) == Gravity.END) {
                xOffset += this.yOffset;
            } else {
                xOffset -= this.yOffset;
            }
        }
        // Mirroring happens after the gap is applied, so the gap keeps its direction relative to
        // the anchor.
        if (isRtlLayout(context)) {
            xOffset = -xOffset;
            arrowOffset = -arrowOffset;
        }
        this.arrowOffset = arrowOffset;
        layout.setArrowOffset(arrowOffset);
        if (overrideY != -1) {
            yOffset = (int) overrideY;
        }
        LogUtils2.logDebug("VFeedbackMenu", "final xOffset=" + xOffset + ",yOffset=" + yOffset + ",arrowOffset=" + arrowOffset);
        return new Point(xOffset, yOffset);
    }

    /**
     * Only animates once the show animation has begun and no dismissal is running; otherwise the
     * call has no effect. dismissImmediately closes without animation.
     */
    @Override
    public void dismiss() {
        if (isHiding && !isDismissing) {
            startDismissAnimation();
        }
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public void setItemClickListener(OnItemIndexListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns 0 when touchView is set or topAvoidHeight is non-zero; otherwise the status bar
     * height is taken off the top free space.
     */
    private int getStatusBarHeight() {
        int result = 0;
        if (this.touchView != null) {
            result = 0;
        } else {
            if (topAvoidHeight != 0) {
                result = 0;
            } else {
                result = StatusBarUtils.getStatusBarHeight(context);
            }
        }
        return result;
    }

    /**
     * Keeps the field, the layout's arrow drawing and the adapter's item style in the same
     * orientation.
     */
    public void updateOrientation(int orientation) {
        popupOrientation = orientation;
        if (layout != null) {
            layout.setPopupOrientation(orientation);
        }
        if (adapter != null) {
            adapter.setItemStyle(orientation);
        }
    }

    /**
     * First-show entry point: resets the scroll and calls showAsDropDown.
     */
    public void refreshLayout() {
        updateLayout(false);
    }

    /**
     * fromUpdate is false for the first show and true after a configuration change. The true path
     * keeps the scroll position, caps item widths and moves the open window with update() instead
     * of showing it again. Sizing comes from computeArrowLayout when restrictPlacement is set, and
     * otherwise from defaultGravity with a flip to the opposite side when room is short.
     */
    public void updateLayout(boolean fromUpdate) {
        if (anchorView == null) {
            return;
        }

        if (!fromUpdate) {
            listView.scrollTo(0, 0);
        } else {
            adapter.limitMaxItemWidth(maxWidth);
        }
        shouldScroll = false;
        // Cached sizes are dropped so measureContent sees current text and configuration.
        FeedbackMenuSizeCache.getInstance(context).clear();
        VThemeIconUtils.applySystemColor(context, animateEnabled, this);

        maxShowItemCount = getMaxShowItemCount();
        int[] widthHeight = measureContent();
        View touchView = getTouchView();
        int popRangeHeight = getPopupHeight();
        int popRangeWidth = getPopupWidth();
        int edgeMargin = getEdgeMargin();
        int statusBarHeight = getStatusBarHeight();

        final int[] anchorViewLoC = new int[2];
        anchorView.getLocationInWindow(anchorViewLoC);
        final int[] popViewLoc = new int[2];
        if (touchView != null) {
            touchView.getLocationInWindow(popViewLoc);
        }
        int newW, newH;
        // Finger mode drops the gap and rebuilds the finger point from the stored ratios for the
        // anchor's current size.
        if (isFingerMode) {
            yOffset = 0;
            fingerX = getAnchorView().getMeasuredWidth() * fingerRatioX;
            fingerY = getAnchorView().getMeasuredHeight() * fingerRatioY;

        }

        if (restrictPlacement) {
            int[] availSpace = computeArrowLayout(popRangeWidth, popRangeHeight, popViewLoc, anchorViewLoC, widthHeight);
            newW = availSpace[0];
            newH = availSpace[1];
        } else if (popupOrientation == 0 && ((defaultGravity & Gravity.BOTTOM) == Gravity.BOTTOM || (defaultGravity & Gravity.TOP) == Gravity.TOP)) {
            int heightFlag = 0;
            if ((defaultGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // Room below the anchor, less gap, safe space, arrow, the navigation or gesture
                // bar and the bottom avoid height. Example: range 2000, anchor top 1500 and height
                // 100, gap 10, safe 20, arrow 30, bar 50 gives 290. If maxHeight is larger, the
                // popup flips above.
                heightFlag = popRangeHeight - (anchorViewLoC[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() - yOffset - bottomSafeSpace - arrowHeight - (!ScreenUtils.isGestureNavigation(context) ? ScreenUtils.getNavigationBarHeight(context) : ScreenUtils.getGestureBarHeight(context)) - bottomAvoidHeight;
                int flagOrientation = context.getResources().getConfiguration().orientation;
                if (CanvasUtils.isNewRomVersion()) {
                    int normalHeight = heightFlag;
                    int navbarHeight = 0;
                    // On newer ROM versions the system-bar bottom inset is also taken off, unless
                    // the screen is landscape with the navigation bar on the side.
                    if (Build.VERSION.SDK_INT >= 30) {
                        WindowInsets insets = anchorView.getRootWindowInsets();
                        navbarHeight = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    if (flagOrientation == Configuration.ORIENTATION_PORTRAIT || !ScreenUtils.isNavigationBarOnSide(context)) {
                        normalHeight = heightFlag - navbarHeight;
                    }
                    heightFlag = normalHeight;
                }
                // Not enough room below the anchor: show above it
                if (heightFlag < maxHeight) {
                    // Flipped: the room above is used, and the BOTTOM bit is swapped for TOP while
                    // other bits are kept.
                    heightFlag = anchorViewLoC[1] - popViewLoc[1] - arrowHeight - yOffset - bottomSafeSpace - topAvoidHeight - statusBarHeight;
                    arrowGravity = (arrowGravity & ~(Gravity.BOTTOM)) | Gravity.TOP;
                } else {
                    arrowGravity = defaultGravity;
                }
            } else {
                heightFlag = anchorViewLoC[1] - popViewLoc[1] - arrowHeight - yOffset - bottomSafeSpace - topAvoidHeight - statusBarHeight;
                // Not enough room above the anchor: show below it
                if (heightFlag < maxHeight) {
                    // Mirror case: not enough room above, so the room below is measured and TOP
                    // becomes BOTTOM.
                    heightFlag = popRangeHeight - (anchorViewLoC[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() - yOffset - bottomSafeSpace - arrowHeight;
                    arrowGravity = (arrowGravity & ~(Gravity.TOP)) | Gravity.BOTTOM;
                } else {
                    arrowGravity = defaultGravity;
                }
            }

            if ((arrowGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                VViewUtils.setPaddingVertical(listView, arrowHeight, 0);
            } else {
                VViewUtils.setPaddingVertical(listView, 0, arrowHeight);
            }
            layout.setArrowGravity(arrowGravity);
            if (widthHeight[1] > heightFlag) {
                shouldScroll = true;
            }
            newW = Math.min(widthHeight[0], popRangeWidth - edgeMargin * 2);
            // The arrow height is added after clipping because the arrow sits outside the list
            // content.
            newH = Math.min(widthHeight[1], heightFlag) + arrowHeight;
        } else {
            // Horizontal path: padding goes on the list side facing the arrow, and height room is
            // measured from the anchor's middle plus edgePadding on the side the popup extends to.
            if ((defaultGravity & Gravity.END) == Gravity.END) {
                VViewUtils.setPaddingHorizontal(listView, arrowHeight, 0);
            } else {
                listView.setFastScrollPadding(listView.getPaddingLeft(), listView.getPaddingTop(), arrowHeight, listView.getPaddingBottom());
            }

            int heightFlag = 0;
            if ((defaultGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                heightFlag = anchorViewLoC[1] - popViewLoc[1] + anchorView.getMeasuredHeight() / 2 - bottomSafeSpace - statusBarHeight + edgePadding;
            } else if ((defaultGravity & Gravity.TOP) == Gravity.TOP) {
                heightFlag = popRangeHeight - (anchorViewLoC[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() / 2 - bottomSafeSpace + edgePadding;
            } else {
                int downSpace = anchorViewLoC[1] - popViewLoc[1] + anchorView.getMeasuredHeight() / 2 - statusBarHeight - bottomSafeSpace;
                int upSpace = popRangeHeight - (anchorViewLoC[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() / 2 - bottomSafeSpace;
                // If half the content fits both above and below the anchor's middle, the popup
                // centres on it with nearly the whole height available. Otherwise the side with
                // more room is used and its bit is added to arrowGravity.
                if (widthHeight[1] / 2 <= downSpace && widthHeight[1] / 2 <= upSpace) {
                    heightFlag = popRangeHeight - bottomSafeSpace * 2 - statusBarHeight;
                    arrowGravity = defaultGravity;
                } else if (downSpace > upSpace) {
                    heightFlag = anchorViewLoC[1] - popViewLoc[1] + anchorView.getMeasuredHeight() / 2 - statusBarHeight + edgePadding - bottomSafeSpace;
                    arrowGravity |= Gravity.BOTTOM;
                } else {
                    heightFlag = popRangeHeight - (anchorViewLoC[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() / 2 + edgePadding - bottomSafeSpace;
                    arrowGravity |= Gravity.TOP;
                }
            }

            // Width is limited by the room on the arrow's side only when START or END is set.
            int widthFlag = Integer.MAX_VALUE;
            if ((arrowGravity & Gravity.END) == Gravity.END) {
                widthFlag = popRangeWidth - (anchorViewLoC[0] - popViewLoc[0]) - anchorView.getMeasuredWidth() - yOffset - edgeMargin - arrowHeight;
            } else if ((arrowGravity & Gravity.START) == Gravity.START) {
                widthFlag = anchorViewLoC[0] - popViewLoc[0] - yOffset - edgeMargin - arrowHeight;
            }
            layout.setArrowGravity(arrowGravity);

            if (widthHeight[1] > heightFlag) {
                shouldScroll = true;
            }
            newW = Math.min(widthHeight[0], widthFlag);
            newH = Math.min(widthHeight[1], heightFlag);
            newW += arrowHeight;
        }
        // A popup narrower than minWidth makes the adapter cap item widths to fit, less the arrow
        // when horizontal.
        if (adapter != null && newW < minWidth) {
            adapter.limitMaxItemWidth(popupOrientation == 1 ? newW - arrowHeight : newW);
        }

        applySpringEffect();
        if (!fromUpdate) {
            // Window size is only set before the first show; the update path passes the size to
            // update().
            setWidth(newW);
            setHeight(newH);
        }

        Point showPos = calculateShowPosition(newW, newH);
        if (fromUpdate) {
            // Nudge the height so that update() relayouts even when the size did not change
            if (lastWidth == newW && lastHeight == newH) {
                // Alternates by flipped so successive updates do not drift in one direction.
                if (!flipped) {
                    newH++;
                } else {
                    newH--;
                }
            }
            update(anchorView, showPos.x, showPos.y, newW, newH);
        } else {
            // Goes through the overridden showAsDropDown, which registers the attach listener that
            // starts the animation.
            showAsDropDown(anchorView, showPos.x, showPos.y);
        }
        lastWidth = newW;
        lastHeight = newH;
    }

    /**
     * Day-mode theme callback: base text, highlight checked text and tint on the adapter, base
     * background on the layout.
     */
    @Override
    public void setMyDynamicColor() {
        if (adapter != null) {
            adapter.setNormalTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.KEY_TEXT_DAY));
            adapter.setCheckedTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_HIGHLIGHT, VThemeIconUtils.KEY_CHECKED_DAY));
            adapter.setTintColor(FeedbackMenuUtils.getTintColor(context, ResourceIdUtils.getThemeId(context)));
        }
        if (layout != null) {
            layout.setBackgroundColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.KEY_BACKGROUND_DAY));
        }
    }

    /**
     * Night-mode counterpart; unlike the day version, the background comes from the menu
     * background resource, not the theme.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        if (adapter != null) {
            adapter.setNormalTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_BASE, VThemeIconUtils.KEY_TEXT_NIGHT));
            adapter.setTintColor(FeedbackMenuUtils.getTintColor(context, ResourceIdUtils.getThemeId(context)));
            adapter.setCheckedTextColor(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.GROUP_HIGHLIGHT, VThemeIconUtils.KEY_CHECKED_NIGHT));
        }
        if (layout != null) {
            layout.setBackgroundColor(ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
        }
    }

    /**
     * The checked text colour comes from the supplied array; the day and night variants read
     * different indices.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] titleViewColors) {
        if (layout != null) {
            layout.setBackgroundColor(ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
        }
        if (adapter != null) {
            adapter.setTintColor(FeedbackMenuUtils.getTintColor(context, ResourceIdUtils.getThemeId(context)));
            adapter.setCheckedTextColor(titleViewColors[2]);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] titleViewColors) {
        if (layout != null) {
            layout.setBackgroundColor(ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
        }
        if (adapter != null) {
            adapter.setTintColor(FeedbackMenuUtils.getTintColor(context, ResourceIdUtils.getThemeId(context)));
            adapter.setCheckedTextColor(titleViewColors[1]);
        }
    }

    /**
     * Older system versions ignore the ratio and use the default colours.
     */
    @Override
    public void setSystemColorRom13AndLess(float deepColorRatio) {
        setViewDefaultColor();
    }

    /**
     * Checked text uses the theme's main colour; the background uses backgroundColor when
     * non-zero, else the menu background resource.
     */
    @Override
    public void setViewDefaultColor() {
        if (adapter != null) {
            adapter.setTintColor(FeedbackMenuUtils.getTintColor(context, ResourceIdUtils.getThemeId(context)));
            adapter.setCheckedTextColor(VThemeIconUtils.getThemeMainColor(context));
        }
        if (layout != null) {
            if (backgroundColor != 0) {
                layout.setBackgroundColor(backgroundColor);
            } else {
                layout.setBackgroundColor(ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
            }
        }
    }

    /**
     * Refuses to show while already showing or animating in. The attach listener is registered
     * before super shows the window, so it is in place when the window attaches. The
     * three-argument showAsDropDown used by updateLayout also reaches this override through
     * PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!isShowing() && !isShowAnimating) {
            if (isLegacyDevice()) {
                applyBackground();
            }
            addWindowAttachListener();
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * The list must be non-null. One entry with sub items is enough to set hasSecondItem; nothing
     * here sets it back to false.
     */
    public void setItems(List<FeedbackMenuItem> items) {
        for (FeedbackMenuItem feedbackMenuItem:items) {
            List<FeedbackMenuItem> subItems = feedbackMenuItem.getSubItems();
            if (!ArrayUtils.isEmpty(subItems)) {
                hasSecondItem = true;
                break;
            }
        }

        adapter.setItems(items);
    }

    /**
     * Closes the window at once, skipping the animated override; used when the window detaches.
     */
    public void dismissImmediately() {
        super.dismiss();
    }
}
