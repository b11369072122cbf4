/*
 * Holds the data for one linear-menu item, such as its icon, title, order and flags, and once
 * bindViews has run, also up to five views the item drives. setEnabled and setSelected store their
 * flag and then push it onto each bound view that is not null, so calling them before binding only
 * records the value. The constructor gives each item a random id, so two items built with the same
 * icon, title and order still differ under equals and hashCode unless setItemId gives them the
 * same id. Most setters return this so calls can be chained.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.torviria.core.utils.ColorUtils2;

import java.util.Objects;
import java.util.UUID;

/**
 * 功能：线性菜单项所持有的菜单数据
 */
public class Menu {

    /**
     * Icon as a resource id. setIcon resets it to 0, and resolveIcon tries it before falling back
     * to the Drawable in icon.
     */
    @DrawableRes
    private int iconRes;
    /**
     * These three views and the two below stay null until bindViews stores them; every method that
     * touches them checks for null first.
     */
    private View containerView;
    private View wrapperView;
    private View rootView;
    private Drawable icon;
    private ImageButton imageButton;
    private TextView titleView;
    private String title;
    private String summary;
    private int order;
    private int position;
    private int itemId;
    /**
     * Defaults to 0 and can only be changed by package code through setMenuType.
     */
    @MenuType
    private int menuType = 0;
    private boolean enabled = true;
    private boolean selected = false;
    private boolean visible = true;
    /**
     * Set to true by bindViews and only read back by toString.
     */
    private boolean inflated;
    private float scale = 1.0f;
    private int groupId = -1;
    private boolean focusable = true;
    private boolean useTint = true;
    private float alpha = 1.0f;
    private int iconSize;
    private CharSequence contentDescription;

    /**
     * generateItemId runs first so every new item gets an id, and setIcon clears iconRes, so an
     * item built here starts with iconRes 0.
     */
    public Menu(Drawable icon, String title, int order) {
        generateItemId();
        setIcon(icon);
        setTitle(title);
        setOrder(order);
        this.menuType = 0;
    }

    /**
     * Passes the resource id to ColorUtils2.k and uses its result when it is not null; otherwise
     * it returns the Drawable given to setIcon.
     */
    static Drawable resolveIcon(Menu menu, Context context) {
        Drawable iconDrawable = ColorUtils2.k(context, menu.getIconRes());
        return iconDrawable != null ? iconDrawable : menu.getIcon();
    }

    Menu setMenuType(@MenuType int menuType) {
        this.menuType = menuType;
        return this;
    }

    /**
     * Only stores the flag: unlike setEnabled it changes no bound view, and it returns void rather
     * than this.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Menu setOrder(int order) {
        this.order = order;
        return this;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public Menu setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets both activated and selected on each view, so state lists keyed on either state react;
     * views that are still null are skipped, so before bindViews this does nothing.
     */
    void applySelectedState(boolean selected) {
        if (containerView != null) {
            containerView.setActivated(selected);
            containerView.setSelected(selected);
        }
        if (wrapperView != null) {
            wrapperView.setActivated(selected);
            wrapperView.setSelected(selected);
        }
        if (rootView != null) {
            rootView.setActivated(selected);
            rootView.setSelected(selected);
        }
        if (imageButton != null) {
            imageButton.setActivated(selected);
            imageButton.setSelected(selected);
        }
        if (titleView != null) {
            titleView.setActivated(selected);
            titleView.setSelected(selected);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /** The bound anchor view (the third view given to bindViews) that popups are shown from. */
    public View getAnchorView() {
        return rootView;
    }

    public ImageButton getIconView() {
        return imageButton;
    }

    public int getIconResId() {
        return iconRes;
    }

    /** Icon size in pixels given for this item; 0 leaves the kit's default size for the layout. */
    public int getIconSize() {
        return iconSize;
    }

    /** Shows the selected state on the bound views without changing the stored flag. */
    public void setViewSelected(boolean selected) {
        applySelectedState(selected);
    }

    /** Whether the menu's icon tint is applied to this item's icon; true for every menu. */
    public boolean isUseTint() {
        return useTint;
    }

    public float getAlpha() {
        return alpha;
    }

    public Menu setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ImageButton getImageButton() {
        return imageButton;
    }

    /**
     * Compares order, item id, icon Drawable, icon resource and title only; enabled, selected,
     * visible and the bound views play no part, and random ids make separately built items unequal
     * by default.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Menu)) {
            return false;
        }
        Menu menu = (Menu) o;
        return getOrder() == menu.getOrder() && getItemId() == menu.getItemId() && Objects.equals(getIcon(), menu.getIcon()) && Integer.valueOf(getIconRes()).equals(menu.getIconRes()) && Objects.equals(getTitle(), menu.getTitle());
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Hashes the same five values that equals compares, so menus that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getIcon(), getIconRes(), getTitle(), getOrder(), getItemId());
    }

    /**
     * A plain menu carries no extra data and always returns null here.
     */
    public MenuExtra getExtra() {
        return null;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getOrder() {
        return order;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The third view is also what getRootView and getAnchorView return.
     */
    void bindViews(View containerView, View wrapperView, View rootView, ImageButton imageButton, TextView textView) {
        inflated = true;
        this.containerView = containerView;
        this.wrapperView = wrapperView;
        this.rootView = rootView;
        this.imageButton = imageButton;
        this.titleView = textView;
    }

    /**
     * Builds a string from the current millisecond time and a random UUID and keeps its 32-bit
     * hashCode; two items could still share an id if those hashes collide.
     */
    public Menu generateItemId() {
        setItemId((System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode());
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Reports only whether an icon is set, not the Drawable itself, plus the title, order and
     * state flags.
     */
    @Override
    public String toString() {
        return "Menu{" + "icon.isNotNull=" + (icon != null) + ", title='" + title + '\'' + ", order=" + order + ", menuType=" + menuType + ", isEnable=" + enabled + ", isItemSelected=" + selected + ", isInflated=" + inflated + '}';
    }

    /** Spoken for the item when it has no title. */
    public Menu setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    /** Called by the menu view once it has bound this menu's views; a plain menu needs nothing more. */
    public void onBindFinished() {
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Stores the flag, then enables or disables each bound view that is not null, so an item bound
     * later keeps its views' own state until this is called again.
     */
    public Menu setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (containerView != null) {
            containerView.setEnabled(enabled);
        }
        if (wrapperView != null) {
            wrapperView.setEnabled(enabled);
        }
        if (rootView != null) {
            rootView.setEnabled(enabled);
        }
        if (imageButton != null) {
            imageButton.setEnabled(enabled);
        }
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
        return this;
    }

    /**
     * Marks int values that hold a menu type; it lists no allowed values, so any int is accepted.
     */
    public @interface MenuType {
    }

    /**
     * Clearing iconRes makes the Drawable the icon source from now on.
     */
    public Menu setIcon(Drawable icon) {
        this.iconRes = 0;
        this.icon = icon;
        return this;
    }

    public Menu setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * Stores the flag and then applies it to the bound views.
     */
    public Menu setSelected(boolean selected) {
        this.selected = selected;
        applySelectedState(selected);
        return this;
    }

    public Menu setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public interface MenuExtra {
    }
}
