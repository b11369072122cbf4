/*
 * Item decoration for the home card list. It adjusts item spacing and, while a card is being
 * dragged, paints a rounded translucent backdrop behind the source, target and grouped cards.
 * getItemOffsets adds top padding to the first row and, on newer systems, rewrites margins of
 * operation and news items found through the ConcatAdapter. onDraw walks the attached children and
 * decides each drag wrapper's role from the shared DragStatusManager and DragStateManager state.
 * It then insets the wrapper's bounds by type and draws one of two shared backgrounds. The
 * constructor registers on the event bus to react to invalidation, corner-radius and night-mode
 * events.
 */
package com.vivo.hiboard.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.CustomGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drag.DragStatusManager;
import app.event.FloatConfig;
import event.InvalidateDecorationEvent;
import event.NightModeChangeMessage;
import app.log.AppLog;
import app.reflect.ConcatAdapterKt;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.mainviewnews.MainNewsAdapter;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.operation.BannerDragWrapView;
import com.vivo.hiboard.operation.OperationAdapter;
import com.vivo.hiboard.operation.opype.weatherService.ui.WeatherServiceView;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.drag.DragStateManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 控制主页卡片的相关间距，并在拖拽时为卡片绘制底图
 */
public class WidgetItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Captured on the first onDraw so the invalidation handler can redraw. Until then it is null,
     * and invalidation events are ignored.
     */
    private RecyclerView recyclerView;
    /**
     * There is one background for cards one cell high and one for all other cards. Each is
     * re-bounded and redrawn for every matching child, so neither holds per-child state.
     */
    private final VRoundedCornerDrawable cardBackground;
    private final VRoundedCornerDrawable smallCardBackground;
    /**
     * Extra top spacing for the first row, read once from resources.
     */
    private final int paddingTop;
    private final String tag = "WidgetItemDecoration";

    public WidgetItemDecoration(Context context) {
        // Both backgrounds start with the launcher's corner radii and the current day/night color.
        cardBackground = new VRoundedCornerDrawable(
                LauncherRadiusManager.INSTANCE.getWidgetRadius(),
                getBackgroundColor()
        );
        cardBackground.setDrawG2RoundRectRadii(true);
        smallCardBackground = new VRoundedCornerDrawable(
                LauncherRadiusManager.INSTANCE.getWidgetRadiusNx1(),
                getBackgroundColor()
        );
        smallCardBackground.setDrawG2RoundRectRadii(true);
        paddingTop = AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.service_list_padding_top);
        // From here on the @Subscribe methods below receive bus events.
        EventBus2.getInstance().register(this);
    }

    /**
     * if is the first item, add padding top
     */
    private void addTopPaddingForFirstRow(RecyclerView.LayoutParams layoutParams, RecyclerView parent, Rect outRect) {
        // Absolute position counts across the whole adapter, including every adapter inside a
        // ConcatAdapter.
        int absoluteAdapterPosition = layoutParams.getAbsoluteAdapterPosition();
        if (layoutParams instanceof CustomGridLayoutManager.LayoutParams) { // for grid layout
            // The cast assumes a grid-style LayoutParams means the list uses
            // CustomGridLayoutManager.
            CustomGridLayoutManager layoutManager = (CustomGridLayoutManager) parent.getLayoutManager();
            // Only positions below the span count can be in the first row, and the span group
            // index confirms it. For example, with 4 spans and a full-width item at 0, position 1
            // falls in group 1 and gets no padding.
            if (absoluteAdapterPosition < layoutManager.getSpanCount()) {
                int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(
                        absoluteAdapterPosition, layoutManager.getSpanCount()
                );
                if (spanGroupIndex == 0) {
                    // Adds to any top offset outRect already carries rather than replacing it.
                    outRect.set(outRect.left, outRect.top + paddingTop, outRect.right, outRect.bottom);
                }
            }
        } else {    // for linear layout
            // In a linear list, only the item at absolute position 0 forms the first row.
            if (absoluteAdapterPosition == 0) {
                outRect.set(outRect.left, outRect.top + paddingTop, outRect.right, outRect.bottom);
            }
        }
    }

    /**
     * Night mode uses a more transparent white (alpha 0x80) than day mode (0x99).
     */
    private int getBackgroundColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            return Color.parseColor("#80FFFFFF");
        }
        return Color.parseColor("#99FFFFFF");
    }

    private void refreshBackgroundColor() {
        if (cardBackground != null) {
            cardBackground.setColor(getBackgroundColor());
        }
        if (smallCardBackground != null) {
            smallCardBackground.setColor(getBackgroundColor());
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only RecyclerView layout params carry adapter positions; views with other params keep
        // their offsets unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
            // On newer systems, margins depend on which sub-adapter owns the item. Older systems
            // only adjust the float-guide card.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }
                // Global position across every adapter in the list.
                int itemGlobalPosition = parent.getChildAdapterPosition(view);
                if (itemGlobalPosition < 0 || itemGlobalPosition > adapter.getItemCount()) {
                    // 位置无效时，只有 NO_POSITION 仍补上顶部间距
                    if (itemGlobalPosition == RecyclerView.NO_POSITION) {
                        addTopPaddingForFirstRow(lp, parent, outRect);
                    }
                    return;
                }
                if (adapter instanceof ConcatAdapter) {
                    // Maps the global position to the child adapter that owns it.
                    RecyclerView.Adapter adapterNew = ConcatAdapterKt.findAdapterByPosition((ConcatAdapter) adapter, itemGlobalPosition);
                    // Operation cards, except the weather view, get stack-style top and bottom
                    // margins. News cards get only the top margin.
                    if (adapterNew instanceof OperationAdapter && !(view instanceof WeatherServiceView)) {
                        int marginBottom = view.getContext().getResources().getDimensionPixelSize(R.dimen.stack_widget_bottom_padding);
                        int marginTop = view.getContext().getResources().getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width);
                        //与之前一致时不重复设置，避免重复布局
                        if (lp.bottomMargin != marginBottom || lp.topMargin != marginTop) {
                            lp.topMargin = marginTop;
                            lp.bottomMargin = marginBottom;
                            view.setLayoutParams(lp);
                            AppLog.debugLegacy(tag, "operation card :itemGlobalPosition = " + itemGlobalPosition
                                    + "，marginBottom = " + marginBottom);
                        }
                    } else if (adapterNew instanceof MainNewsAdapter) { // 处理资讯卡片，拖拽时候的间距
                        int marginTop = view.getContext().getResources().getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width);
                        //与之前一致时不重复设置，避免重复布局
                        if (lp.topMargin != marginTop) {
                            lp.topMargin = marginTop;
                            view.setLayoutParams(lp);
                            AppLog.debugLegacy(tag, "news :itemGlobalPosition = " + itemGlobalPosition
                                    + "，marginTop = " + marginTop);
                        }
                    }
                }
            } else {
                // On older systems, only a LinearLayout holding the float guide dashes card gets a
                // bottom margin. It is set on every call, with no change check.
                if (view instanceof LinearLayout && view.findViewById(R.id.float_guide_dashes_shape_father_card) != null) {
                    lp.bottomMargin = view.getContext().getResources().getDimensionPixelOffset(2131170003);
                    view.setLayoutParams(lp);
                }
            }

            // Runs after any margin update and for every item type. The early returns above skip
            // it, except for the NO_POSITION case.
            addTopPaddingForFirstRow(lp, parent, outRect);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only the first RecyclerView this decoration draws on is kept.
        if (recyclerView == null) {
            recyclerView = parent;
        }
        ReflectUtils2.setCanvasNightMode(c, 0);
        final int childCount = parent.getChildCount();
        // 最多只为一个 from 卡片绘制底图
        int duplicateChildDraw = 0;
        for (int i = 0; i < childCount; i++) {
            // 拖拽时在相关卡片所在位置绘制底图
            View child = parent.getChildAt(i);
            // Only drag wrapper views take part, and without a layout manager every child is
            // skipped.
            if ((parent.getLayoutManager() != null)
                    && (child instanceof DragWrapperView)) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                // A holder whose binding or absolute position is -1 is treated as a duplicate and
                // never counts as a from, to or together item.
                boolean isDuplicate = holder.getBindingAdapterPosition() == -1
                        || holder.getAbsoluteAdapterPosition() == -1;

                WidgetCardInfo widgetCardInfo = ((DragWrapperView) child).getMWidgetCardInfo();
                // Cards without info get a fixed placeholder key built from Integer.MIN_VALUE.
                String childKey = widgetCardInfo == null ? String.valueOf(Integer.MIN_VALUE) : widgetCardInfo.getUniqueKey();

                View fromItemView = parent.getLayoutManager().findViewByPosition(
                        DragStatusManager.INSTANCE.getFromItemIndex()
                );
                // kTogether
                boolean isKTogetherScenario = DragStateManager.INSTANCE.isTogetherDragging() || DragStateManager.INSTANCE.isTogetherDropping();
                // In a together drag, the key alone decides. Otherwise the child must also be the
                // view at the from index, since two items can share a key.
                boolean isFromItem = isKTogetherScenario
                                ? childKey.equals(DragStatusManager.INSTANCE.getFromItemKey())
                                : childKey.equals(DragStatusManager.INSTANCE.getFromItemKey()) && child == fromItemView;

                // 通过uniqueKey来判断， 有可能的场景是两个item有相同的uniqueKey，所以通过uniqueKey来判断还不够，需要单独判断child是否是fromItemView
                if (isFromItem) {
                    // Only the first non-duplicate match in child order is drawn as the from item;
                    // later matches lose the flag.
                    if (duplicateChildDraw == 0 && !isDuplicate) {
                        duplicateChildDraw = 1;
                    } else {
                        isFromItem = false;
                    }
                }
                boolean isToItem = childKey.equals(DragStatusManager.INSTANCE.getToItemKey())
                        && !isDuplicate;
                boolean isTogetherItem = childKey.equals(DragStatusManager.INSTANCE.getTogetherItemKey())
                        && !isDuplicate;
                // 目标位置上的view
                View toView = parent.getLayoutManager().findViewByPosition(
                        DragStatusManager.INSTANCE.getToItemIndex()
                );

                int left = child.getLeft();
                int right = child.getRight();
                int top = child.getTop();
                int bottom = child.getBottom();

                WidgetCardInfo wrapperCardInfo;
                // The card info is read and null-checked inside the condition before its spanY is
                // tested.
                boolean isSingleRow = child instanceof MiraFenWidgetWrapperView  // 是否为高度为1的卡片
                        && (wrapperCardInfo = ((MiraFenWidgetWrapperView) child).getMWidgetCardInfo()) != null
                        && wrapperCardInfo.getSpanY() == 1;

                // Each wrapper type pads its content differently, so the backdrop is inset to the
                // visible card. Stack and banner wrappers swap sides in RTL layouts.
                if (child instanceof JoviDragWrapperView) {     // 动效view
                    // 处理重影有偏移的情况
                    top += child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width);
                    left += child.getResources().getDimensionPixelOffset(2131165513);
                    right -= child.getResources().getDimensionPixelOffset(R.dimen.card_list_margin_end);
                    bottom -= child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding);

                } else if (child instanceof StackWidgetsWrapperView) {  // 叠放卡片
                    // 处理重影有偏移的情况
                    top += child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width);
                    if (BaseUtils.isRtlLayout(parent.getContext())) {
                        left += child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_indicator_end);
                        right -= child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width);
                    } else {
                        left += child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width);
                        right -= child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_indicator_end);
                    }
                    bottom -= child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_bottom_padding);

                } else if (child instanceof BannerDragWrapView) {   // 推荐卡片
                    if (BaseUtils.isRtlLayout(parent.getContext())) {
                        left += child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_indicator_end);
                    } else {
                        right -= child.getResources().getDimensionPixelOffset(R.dimen.stack_widget_indicator_end);
                    }
                }
                // The adjusted bounds are recorded for every drag wrapper, whether or not a
                // backdrop is drawn.
                DragStateManager.INSTANCE.setDragViewBounds(child, left, top, right, bottom);

                if (SystemPropertyUtil2.isOsAtLeast15()) {
                    if (isFromItem || isToItem || isTogetherItem) {
                        // Alpha comes from the first role that applies. The from item comes first.
                        // The to item comes next, but only when the view at the target index isn't
                        // the animated wrapper. Any other non-animated child then gets the
                        // together alpha. Otherwise alpha stays 0.
                        int backgroundAlpha = 0;
                        if (isFromItem) {
                            backgroundAlpha = DragStatusManager.INSTANCE.getFromItemAlpha();
                            //动效卡片不画背景
                        } else if (isToItem && !(toView instanceof JoviDragWrapperView)) {
                            backgroundAlpha = DragStatusManager.INSTANCE.getToItemAlpha();
                        } else if (!(child instanceof JoviDragWrapperView)) {
                            backgroundAlpha = DragStatusManager.INSTANCE.getTogetherItemAlpha();
                        }
                        if (isSingleRow) {
                            smallCardBackground.setBounds(left, top, right, bottom);
                            // Alpha 0..255 maps to 0..~1; for example, 128 gives 0.5.
                            smallCardBackground.setSolidAlphaPlus((float) backgroundAlpha / 256);
                            smallCardBackground.draw(c);
                        } else {
                            cardBackground.setBounds(left, top, right, bottom);
                            cardBackground.setSolidAlphaPlus((float) backgroundAlpha / 256);
                            cardBackground.draw(c);
                        }
                    } else if (DragStateManager.INSTANCE.isDragInProgress() && !isKTogetherScenario && !isDuplicate) {
                        int position = holder.getLayoutPosition();
                        if (position != DragStatusManager.INSTANCE.getFromItemIndex() &&
                                position != DragStatusManager.INSTANCE.getToItemIndex()) {
                            continue;
                        }
                        // 使用动画过度底图
                        if (isSingleRow) {
                            smallCardBackground.setBounds(left, top, right, bottom);
                            // Whatever alpha this shared drawable last received is snapped to
                            // fully opaque if it was above 0, and kept at 0 otherwise.
                            smallCardBackground.setSolidAlphaPlus(smallCardBackground.getSolidAlphaPlus() > 0f ? 1.0f : 0f);
                            smallCardBackground.draw(c);
                        } else {
                            cardBackground.setBounds(left, top, right, bottom);
                            cardBackground.setSolidAlphaPlus(cardBackground.getSolidAlphaPlus() > 0f ? 1.0f : 0f);
                            cardBackground.draw(c);
                        }
                    }
                } else if (isFromItem || isToItem || isTogetherItem) {
                    int backgroundAlpha = 0;
                    if (isFromItem) {
                        backgroundAlpha = DragStatusManager.INSTANCE.getFromItemAlpha();
                        //动效卡片不画背景
                    } else if (isToItem && !(toView instanceof JoviDragWrapperView)) {
                        backgroundAlpha = DragStatusManager.INSTANCE.getToItemAlpha();
                    } else if (!(child instanceof JoviDragWrapperView)) {
                        backgroundAlpha = DragStatusManager.INSTANCE.getTogetherItemAlpha();
                    }
                    if (isSingleRow) {
                        smallCardBackground.setBounds(left, top, right, bottom);
                        smallCardBackground.setSolidAlphaPlus((float) backgroundAlpha / 256);
                        smallCardBackground.draw(c);
                    } else {
                        cardBackground.setBounds(left, top, right, bottom);
                        cardBackground.setSolidAlphaPlus((float) backgroundAlpha / 256);
                        cardBackground.draw(c);
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Redraws the list so onDraw repaints the backdrops from the
     * latest drag state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidateRecyclerView(InvalidateDecorationEvent markerEvent) {
        if (recyclerView != null) {
            // 直接invalidate，触发重新绘制底图
            AppLog.debugLegacy(tag, "onInvalidateRecyclerView recyclerView.invalidateItemDecorations");
            recyclerView.invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLauncherRadiusChange(FloatConfig event) {
        if (cardBackground != null) {
            cardBackground.setCornerRadius(event.getScaleX());
        }
        if (smallCardBackground != null) {
            smallCardBackground.setCornerRadius(LauncherRadiusManager.INSTANCE.getWidgetRadiusNx1());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeMessage event) {
        refreshBackgroundColor();
    }
}
