/*
 * Builds the rows of a feedback menu list from an owned list of FeedbackMenuItem objects, as a
 * BaseAdapter. getView picks a top, middle or bottom row layout by position, fills its ViewStub
 * with contentLayoutRes, and caches an ItemViewHolder in the view tag. It then binds in a fixed
 * order: content, selection state, click background, second-level items, hover listener and
 * accessibility delegate. Styling fields such as colors, tints and icon sizes are read only while
 * binding, so setters take effect on the next getView, after setItems or notifyDataSetChanged.
 * selectedPosition is written both by binding (from each item's selected flag) and by selectItem.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ViewStateUtils;
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈菜单适配器
 */
public class FeedbackMenuAdapter extends BaseAdapter {

    /**
     * The adapter owns this list: setItems clears it and copies the caller's elements, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<FeedbackMenuItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Inflated into the ViewStub of each newly created row only; recycled rows already contain it.
     */
    private int contentLayoutRes = R.layout.torviria_vfeedback_menu_item_content_layout_rom13_5;

    private int columnCount = 2;
    private int leftPadding = 0;
    private int horizontalSpacing = 0;
    private int itemMargin = 0;
    /**
     * When non-null, bindClickDrawable tints its ClickFeedbackDrawable with this list instead of
     * using clickBackgroundColor.
     */
    private ColorStateList clickTint = null;
    private int defaultGravity = Gravity.BOTTOM;
    private int itemStyle = 0;

    private ColorStateList tintList;

    private int leftIconSize;
    private int rightIconSize;
    private int normalTextColor;
    /**
     * Becomes true only in setNormalTextColor; until then bindContent reloads normalTextColor from
     * the color resource on every bind.
     */
    private boolean normalTextColorSet = false;
    private int checkedTextColor;
    /**
     * Zero means no override. A non-zero value wins over checkedTextColor for the title, the tick
     * and resource-based icons of a selected row.
     */
    private int checkedTextColorOverride;
    /**
     * When null, bindContent tints the divider with tintList instead.
     */
    private ColorStateList dividerTint;

    private int fixedPadding;
    private int clickBackgroundColor;

    // 0：不可选中；1：选中时显示勾选图标；2：选中时只改变文字颜色
    private int selectionMode = 0;
    /**
     * -1 means nothing is selected. updateSelectionState sets it during binding from the item
     * data, and selectItem sets it when the selection changes.
     */
    private int selectedPosition = -1;

    private int maxItemWidth = 0;
    private int minItemWidth = 0;

    private Drawable tickDrawable;

    private int arrowHeight;

    private VFeedbackMenuFlowLayout secondItemLayout;

    /**
     * -1 means no override, and normalTextColor is used. As an ARGB int, -1 is opaque white, so
     * that color reads as "no override".
     */
    private int textColorOverride = -1;

    public FeedbackMenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        horizontalSpacing = ColorUtils2.getDimensionPixelSize(this.context, R.dimen.torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5);
        itemMargin = ColorUtils2.getDimensionPixelSize(this.context, R.dimen.torviria_vfeedback_menu_item_margin_start_end_rom13_5);

        fixedPadding = ColorUtils2.dp2Px(10);
        arrowHeight = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_height_rom13_5);

        clickBackgroundColor = ColorUtils2.getColor(this.context, R.color.torviria_vfeedback_menu_item_selector_background_rom15_0);

        tickDrawable = ColorUtils2.getDrawable(this.context, R.drawable.torviria_vspinner_tick_rom13_0);

        normalTextColor = ColorUtils2.getColor(this.context, R.color.torviria_vfeedback_menu_item_normal_text_color_light_rom15_0);

        // Index 0 is the minimum width and index 1 the maximum; both are pixel sizes resolved for
        // the current platform variant.
        int[] widthRange = FeedbackMenuUtils.getItemWidthRange(context);
        maxItemWidth = widthRange[1];
        minItemWidth = widthRange[0];
    }

    /**
     * Describes a row in one of three ways. In a selectable mode it offers a labelled click action
     * and reports the item's selected state. A leaf row (no sub items) offers the labelled click
     * and is not a heading. A row with sub items drops the click action and is marked as a
     * heading. Any exception is logged and otherwise ignored, so the node keeps whatever the
     * framework had filled in.
     */
    private void setupAccessibility(final ItemViewHolder holder, final FeedbackMenuItem item) {
        holder.contentWithDotView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                try {
                    if (selectionMode != 0) {
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                                ColorUtils2.getString(context, R.string.torviria_vfeedback_menu_selected_rom16_0)));

                        info.setSelected(item.isSelected());
                    } else if (ArrayUtils.isEmpty(item.getSubItems())) {
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                                ColorUtils2.getString(context, R.string.torviria_vfeedback_menu_selected_rom16_0)));

                        // setHeading exists only from API 28 (P), so older platforms skip it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            info.setHeading(false);
                        }
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            info.setHeading(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.d("VFeedbackAdapter", "onInitializeAccessibilityNodeInfo error");
                }
            }
        });
    }

    /**
     * Resets the title color on every bind, because a recycled view may still carry the checked
     * color of another row. updateSelectionState runs after this and overrides the color for
     * selected items.
     */
    private void bindContent(ItemViewHolder holder, FeedbackMenuItem item) {

        if (!normalTextColorSet) {
            normalTextColor = ColorUtils2.getColor(context, R.color.torviria_vfeedback_menu_item_normal_text_color_light_rom15_0);
        }

        ViewStateUtils.setMode(holder.titleView, 0);
        holder.titleView.setText(item.getTitle());

        holder.titleView.setTextColor(textColorOverride == -1 ? normalTextColor : textColorOverride);

        if (CanvasUtils.isVos()) {
            TextStyleUtils.setFontWeight(holder.titleView, 500);
        } else {
            TextStyleUtils.resetFontWeight(holder.titleView);
        }

        // Precedence for the left icon is resource id first, then drawable, else GONE. The size
        // comes from the item's custom size first, then leftIconSize if non-zero, then the
        // platform default from FeedbackMenuUtils.getLeftIconSize.
        if (holder.leftIconView != null) {
            if (item.getLeftIconRes() != 0) {
                holder.leftIconView.setImageResource(item.getLeftIconRes());
                holder.leftIconView.setVisibility(View.VISIBLE);
            } else if (item.getLeftIconDrawable() != null) {
                holder.leftIconView.setVisibility(View.VISIBLE);
                holder.leftIconView.setImageDrawable(item.getLeftIconDrawable());
            } else {
                holder.leftIconView.setVisibility(View.GONE);
            }

            if (item.isCustomSize()) {
                VViewUtils.setWidthHeight(holder.leftIconView, item.getCustomWidth(), item.getCustomHeight());
            } else {
                if (leftIconSize != 0) {
                    VViewUtils.setWidthHeight(holder.leftIconView, leftIconSize, leftIconSize);
                    VViewUtils.setSizeWithFlags(holder.leftIconView, leftIconSize, leftIconSize, 7);
                } else {
                    int leftIconSize = FeedbackMenuUtils.getLeftIconSize(context);
                    VViewUtils.setWidthHeight(holder.leftIconView, leftIconSize, leftIconSize);
                    VViewUtils.setSizeWithFlags(holder.leftIconView, leftIconSize, leftIconSize, 7);
                }
            }
        }

        // The right icon is taken only from a resource id. Its size is rightIconSize when
        // non-zero, otherwise the dimension resource.
        if (holder.rightIconView != null) {
            if (item.getRightIconRes() != 0) {
                holder.rightIconView.setImageResource(item.getRightIconRes());
                holder.rightIconView.setVisibility(View.VISIBLE);
            } else {
                holder.rightIconView.setVisibility(View.GONE);
            }
            if (rightIconSize != 0) {
                VViewUtils.setWidthHeight(holder.rightIconView, rightIconSize, rightIconSize);
            } else {
                int i = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_item_right_icon_size_rom13_5);
                VViewUtils.setWidthHeight(holder.rightIconView, i, i);
            }
        }

        if (holder.dividerView != null) {
            VViewUtils.setBackgroundTintList(holder.dividerView, dividerTint == null ? tintList : dividerTint);
            ViewStateUtils.setMode(holder.dividerView, 0);
        }
    }

    /**
     * Stores this holder's flow layout in secondItemLayout, so getSecondItemLayout returns the
     * layout of the row bound most recently, not of any fixed row. A tap on a sub item is passed,
     * with that sub item, to the parent item's listener if one is set.
     */
    private void bindSecondItems(ItemViewHolder holder, final FeedbackMenuItem item) {
        secondItemLayout = holder.secondItemLayout;
        if (!ArrayUtils.isEmpty(item.getSubItems())) {
            holder.secondItemLayout.setVisibility(View.VISIBLE);
            // maxItemWidth may already have been lowered by limitMaxItemWidth before this bind.
            holder.secondItemLayout.setMaxWidth(maxItemWidth);
            holder.secondItemLayout.setMinWidth(minItemWidth);
            holder.secondItemLayout.setData(item.getSubItems());
            holder.secondItemLayout.setOnItemClickListener(new VFeedbackMenuFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FeedbackSubItem subItem) {
                    if (item.getItemClickListener() != null) {
                        item.getItemClickListener().onItemSelect(subItem);
                    }
                }
            });
        } else {
            holder.secondItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows with sub items return here without touching the background. Leaf rows get a fresh
     * ClickFeedbackDrawable on every bind.
     */
    private void bindClickDrawable(ItemViewHolder holder, FeedbackMenuItem item) {
        if (!ArrayUtils.isEmpty(item.getSubItems())) {
            return;
        }

        ClickFeedbackDrawable clickFeedbackDrawable;
        if (clickTint != null) {
            clickFeedbackDrawable = new ClickFeedbackDrawable(context);
            clickFeedbackDrawable.setColorStateList(clickTint);
        } else {
            clickFeedbackDrawable = new ClickFeedbackDrawable(context, clickBackgroundColor);
        }
        clickFeedbackDrawable.setFeedbackEnabled(false);
        VViewUtils.setBackground(holder.rootLayout, clickFeedbackDrawable);
    }

    /**
     * Worked case: with selectionMode 1, checkedTextColorOverride 0 and a selected item, the title
     * and the tick are tinted with checkedTextColor, the tick is shown, and resource-based icons
     * get the same tint. With mode 2 the tick stays hidden and only the title color changes. An
     * unselected item gets the normal or override color back and its tick is hidden.
     * selectedPosition ends up as the last selected position that was bound.
     */
    private void updateSelectionState(int position, ItemViewHolder holder, FeedbackMenuItem item) {
        if (item.isSelected()) {
            this.selectedPosition = position;
            if (selectionMode == 1) {
                holder.rightSelectedIconView.setVisibility(View.VISIBLE);
                if (checkedTextColorOverride != 0) {
                    holder.titleView.setTextColor(checkedTextColorOverride);
                    Drawable drawable = VViewUtils.tintDrawable(tickDrawable, ColorStateList.valueOf(checkedTextColorOverride));
                    holder.rightSelectedIconView.setImageDrawable(drawable);
                    // Only icons set from a resource id are re-tinted; an icon set from a drawable
                    // keeps its own colors.
                    if (item.getLeftIconRes() != 0) {
                        holder.leftIconView.setImageDrawable(VViewUtils.tintDrawable(holder.leftIconView.getDrawable(), ColorStateList.valueOf(checkedTextColorOverride)));
                    }
                    if (item.getRightIconRes() != 0) {
                        holder.rightIconView.setImageDrawable(VViewUtils.tintDrawable(holder.rightIconView.getDrawable(), ColorStateList.valueOf(checkedTextColorOverride)));
                    }
                } else {
                    holder.titleView.setTextColor(checkedTextColor);
                    Drawable drawable = VViewUtils.tintDrawable(tickDrawable, ColorStateList.valueOf(checkedTextColor));
                    holder.rightSelectedIconView.setImageDrawable(drawable);
                    if (item.getLeftIconRes() != 0) {
                        holder.leftIconView.setImageDrawable(VViewUtils.tintDrawable(holder.leftIconView.getDrawable(), ColorStateList.valueOf(checkedTextColor)));
                    }
                    if (item.getRightIconRes() != 0) {
                        holder.rightIconView.setImageDrawable(VViewUtils.tintDrawable(holder.rightIconView.getDrawable(), ColorStateList.valueOf(checkedTextColor)));
                    }
                }
            } else if (selectionMode == 2) {
                holder.rightSelectedIconView.setVisibility(View.GONE);
                if (checkedTextColorOverride != 0) {
                    holder.titleView.setTextColor(checkedTextColorOverride);
                } else {
                    holder.titleView.setTextColor(checkedTextColor);
                }
            }
        } else {
            holder.titleView.setTextColor(textColorOverride == -1 ? normalTextColor : textColorOverride);
            holder.rightSelectedIconView.setVisibility(View.GONE);
        }

        // The root view's selected and activated states follow the item only in a selectable mode;
        // in mode 0 both are cleared, so recycled views do not keep an old state.
        if (selectionMode == 0) {
            holder.root.setSelected(false);
            holder.root.setActivated(false);
        } else {
            holder.root.setSelected(item.isSelected());
            holder.root.setActivated(item.isSelected());
        }
    }

    /**
     * Sums the left padding, the gaps between columns and a margin on both sides. For example,
     * with leftPadding 0, columnCount 2, horizontalSpacing 8 and itemMargin 12, the result is 0 +
     * 1*8 + 24 = 32 px.
     */
    public int computeGridWidth() {
        return leftPadding + (columnCount - 1) * horizontalSpacing + itemMargin * 2;
    }

    public VFeedbackMenuFlowLayout getSecondItemLayout() {
        return secondItemLayout;
    }

    public void setItems(List<FeedbackMenuItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the color only; rows pick it up the next time they are bound.
     */
    public void setCheckedTextColor(int color) {
        this.checkedTextColor = color;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The four types are 0 top, 1 middle, 2 bottom and 3 single row; getView inflates the plain
     * item layout for both 1 and 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Example with 3 items: positions 0, 1 and 2 give types 0, 1 and 2. With 2 items they give 0
     * and 2; with 1 item, position 0 gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return 3;
            }
            return 0;
        }
        if (position == getCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        ItemViewHolder holder;
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.torviria_vfeedback_menu_top_item_layout_rom13_5, null);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.torviria_vfeedback_menu_bottom_item_layout_rom13_5, null);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.torviria_vfeedback_menu_item_layout_rom13_5, null);
                    break;
            }
            VViewUtils.inflateViewStub(convertView, R.id.vfeedback_menu_vs_item_merge_content, contentLayoutRes);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final FeedbackMenuItem item = items.get(position);

        // A list with a single row has no neighbour to separate from, so its divider is hidden.
        if (itemViewType == 3 && holder.dividerView != null) {
            holder.dividerView.setVisibility(View.GONE);
        }

        // The order matters: bindContent sets the default title color, and updateSelectionState
        // must follow it to apply the checked color.
        bindContent(holder, item);
        updateSelectionState(position, holder, item);
        bindClickDrawable(holder, item);
        bindSecondItems(holder, item);

        holder.contentWithDotView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // Only mouse or stylus hover toggles the hovered state. The listener always
                // returns false, so the view's own hover handling still runs.
                if (!(event.isFromSource(InputDevice.SOURCE_MOUSE) || event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS)) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        v.setHovered(true);
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        v.setHovered(false);
                        break;
                }
                return false;
            }
        });

        // The delegate is replaced on every bind so that it refers to the item now shown in this
        // recycled view.
        setupAccessibility(holder, item);

        return convertView;
    }

    /**
     * Setting the flag stops bindContent from reloading the resource color over this value.
     */
    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        this.normalTextColorSet = true;
    }

    public void setTintColor(int color) {
        this.setTintList(ColorStateList.valueOf(color));
    }

    public void setTintList(ColorStateList tint) {
        this.tintList = tint;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * Can only shrink the limit. Example: with 300 px stored, a call with 240 sets 240, and a
     * later call with 280 leaves it at 240.
     */
    public void limitMaxItemWidth(int maxItemWidth) {
        this.maxItemWidth = Math.min(this.maxItemWidth, maxItemWidth);
    }

    /**
     * Example: with selectedPosition 1, selectItem(3, true) clears item 1, selects item 3 and
     * stores 3. A call for the position already stored returns at once, whatever isSelected is.
     * When no item exists for the position, selectedPosition becomes -1. No refresh is requested,
     * so views change on their next bind.
     */
    public void selectItem(int position, boolean isSelected) {
        if (this.selectedPosition == position) {
            return;
        }

        FeedbackMenuItem oldItem = ArrayUtils.safeGet(this.items, this.selectedPosition);
        FeedbackMenuItem newItem = ArrayUtils.safeGet(this.items, position);

        if (oldItem != null) {
            oldItem.setSelected(false);
        }
        if (newItem != null) {
            newItem.setSelected(isSelected);
        }
        this.selectedPosition = isSelected && newItem != null ? position : -1;
    }

    /**
     * Looks each view up once per inflated row. An id missing from the layout leaves its field
     * null, which bindContent checks for the left icon, the right icon and the divider.
     */
    public class ItemViewHolder {
        View root;
        TextView titleView;
        View dividerView;
        ImageView leftIconView;
        ImageView rightIconView;
        ImageView rightSelectedIconView;
        View contentView;
        View contentWithDotView;
        View rootLayout;
        View dotView;
        VFeedbackMenuFlowLayout secondItemLayout;

        public ItemViewHolder(View itemView) {
            this.root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            dividerView = itemView.findViewById(R.id.item_divider);
            leftIconView = (ImageView) itemView.findViewById(R.id.left_icon);
            rightIconView = (ImageView) itemView.findViewById(R.id.right_icon);
            rightSelectedIconView = (ImageView) itemView.findViewById(R.id.right_selected_icon);
            contentView = itemView.findViewById(R.id.item_content);
            contentWithDotView = itemView.findViewById(R.id.item_content_with_dot);
            rootLayout = itemView.findViewById(R.id.item_root_layout);
            dotView = itemView.findViewById(R.id.dot);
            secondItemLayout = (VFeedbackMenuFlowLayout) itemView.findViewById(R.id.second_item_layout);
        }
    }

}
