/*
 * Holds the data for one menu row: a title, a left icon given as a resource id or a drawable, a
 * right icon resource id, a selected flag, an optional custom left-icon size, a listener and
 * optional sub items. FeedbackMenuAdapter reads these fields when it binds a row and changes the
 * selected flag through setSelected.
 */
package com.torviria.widget.feedbackmenu;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 反馈菜单项的数据模型
 */
public class FeedbackMenuItem {

    private String title;
    private int rightIconRes;
    private int leftIconRes;
    private Drawable leftIconDrawable;

    private OnItemSelectListener itemClickListener;

    private boolean selected;
    private boolean enabled = true;

    /**
     * Stays false until setCustomSize is called; after that the adapter sizes the left icon with
     * customWidth and customHeight instead of its defaults.
     */
    private boolean customSize = false;
    private int customWidth;

    private int customHeight;

    /**
     * Null or empty makes the row a leaf. A non-empty list makes the adapter show the second-level
     * layout, skip the click background and mark the row as an accessibility heading.
     */
    private List<FeedbackSubItem> subItems;

    public FeedbackMenuItem(String title) {
        this.title = title;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public Drawable getLeftIconDrawable() {
        return leftIconDrawable;
    }

    public void setLeftIconDrawable(Drawable leftIconDrawable) {
        this.leftIconDrawable = leftIconDrawable;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public OnItemSelectListener getItemClickListener() {
        return itemClickListener;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public List<FeedbackSubItem> getSubItems() {
        return subItems;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustomSize() {
        return customSize;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置自定义大小
     *
     * @param customWidth  宽(px)
     * @param customHeight 高(px)
     */
    public void setCustomSize(int customWidth, int customHeight) {
        this.customWidth = customWidth;
        this.customHeight = customHeight;
        // The flag is set together with both sizes, so the adapter reads them only after they have
        // been given.
        this.customSize = true;
    }

    /**
     * 设置点击事件
     */
    public void setItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置二级菜单数据
     */
    public void setSubItems(List<FeedbackSubItem> subItems) {
        this.subItems = subItems;
    }

    /**
     * 设置选中状态
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
