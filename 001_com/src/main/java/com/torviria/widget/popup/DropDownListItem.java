/*
 * Holds the data for one entry of a drop-down popup list, along with references to the views that
 * show it. The data is a title, an optional tag, icons, and the dot, divider, enabled and selected
 * flags. Public setters return the item itself, so an entry can be built in one chained
 * expression. Code in the same package can call the package-private bindViews to attach the row's
 * views and setItemPosition to record the row's index. Equality and hashing rest on tag, title,
 * the two icons and itemId.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

public class DropDownListItem {

    /**
     * Opaque value the caller attaches to the item; unlike most flags here, it takes part in
     * equals and hashCode.
     */
    private Object tag; //Item隐藏属性
    private String title; //标题
    private Drawable leftIcon; //左侧图标
    private Drawable menuIcon; //menu图标
    private boolean showDot; //是否显示红点
    private boolean showDivider; //item底端分割线
    private boolean itemEnable = true; //item是否可用
    private boolean itemSelected = false; //item是否选中
    /**
     * These view references are assigned only through bindViews and stay null until it is called.
     */
    private View itemView, dividerView; //item父布局
    private TextView titleView; //itemTitle
    private ImageView menuLeftIcon; //左侧图标
    private ImageView menuRightIcon; //右侧图标
    /**
     * Stays -1 until setItemPosition is called; toString reports it, and it plays no part in
     * equality.
     */
    private int itemPosition = -1; //item位置
    /**
     * The id is the String hashCode of the current millisecond time joined with a random UUID, so
     * it is fixed at construction unless setItemId replaces it. Because equals compares it, two
     * items that are otherwise identical are unequal unless their ids match.
     */
    private int itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode(); //item唯一id, 默认由时间戳和UUID生成

    public DropDownListItem() {
    }

    public DropDownListItem(String title) {
        this.title = title;
    }

    /**
     * The Boolean arguments unbox into primitive fields, so passing null for showDivider or
     * showDot throws NullPointerException.
     */
    public DropDownListItem(String title, Boolean showDivider, Drawable leftIcon, Boolean showDot) {
        this.title = title; this.showDivider = showDivider;
        this.leftIcon = leftIcon; this.showDot = showDot;
    }

    public int getItemId() {
        return this.itemId;
    }

    public Object getTag() {
        return tag;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getMenuIcon() {
        return menuIcon;
    }

    public boolean hasDivider() {
        return isShowDivider();
    }

    /**
     * Two items are equal when tag, title, left icon, menu icon and itemId all match; showDot,
     * showDivider, the enabled and selected flags, and position are ignored. Example: two items
     * titled "Copy" with no icons but default ids differ in itemId, so they compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DropDownListItem))
            return false;
        DropDownListItem item = (DropDownListItem) obj;
        if (!Objects.equals(getTag(), item.getTag()) || !Objects.equals(getTitle(), item.getTitle())) {
            return false;
        }
        if (!Objects.equals(getLeftIcon(), item.getLeftIcon()) || !Objects.equals(getMenuIcon(), item.getMenuIcon())) {
            return false;
        }
        if (getItemId() != item.getItemId()) {
            return false;
        }
        return true;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the row's views; it does not push the item's title, icons or flags into them.
     */
    void bindViews(ImageView menuLeftIcon, ImageView menuRightIcon, TextView titleView, View itemView, View dividerView) {
        this.menuLeftIcon = menuLeftIcon;
        this.menuRightIcon = menuRightIcon;
        this.titleView = titleView;
        this.itemView = itemView;
        this.dividerView = dividerView;
    }


    /**
     * Hashes the same five values that equals compares, keeping the two consistent. Title, tag,
     * icons and itemId are mutable, so changing them after adding the item to a hash-based
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(new Object[] { getTag(), getTitle(), getLeftIcon(), getMenuIcon(),
                getItemId() });
    }

    public boolean isItemEnable() {
        return itemEnable;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * DropDownListItem("Copy").setShowDot(true).setItemEnable(false).
     */
    public DropDownListItem setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
        return this;
    }

    public DropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * Package-private, so only code in this package can record the row index.
     */
    DropDownListItem setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
        return this;
    }

    public DropDownListItem setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        return this;
    }

    public DropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    /**
     * A null argument fails on unboxing with NullPointerException, as in the four-argument
     * constructor; the same holds for setShowDot.
     */
    public DropDownListItem setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public DropDownListItem setShowDot(Boolean showDot) {
        this.showDot = showDot;
        return this;
    }

    public DropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * For tag, leftIcon and menuLeftIcon it reports only whether they are null, not their
     * contents.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("VDropDownListItem{");
        sb.append("itemTag.isNull = " + (tag == null) + ";");
        sb.append("title = " + this.title + ";");
        sb.append("itemId = " + this.itemId + ";");
        sb.append("itemPos = " + this.itemPosition + ";");
        sb.append("leftIcon.isNull = " + (leftIcon == null) + ";");
        sb.append("showDot = " + this.showDot + ";");
        sb.append("showDivider = " + this.showDivider+ ";");
        sb.append("itemEnable = " + this.itemEnable + ";");
        sb.append("itemSelected = " + this.itemSelected + ";");
        sb.append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";");
        sb.append("\'}\'");
        return sb.toString();
    }
}
