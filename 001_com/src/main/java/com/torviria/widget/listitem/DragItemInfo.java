/*
 * Declares the calls every list item answers: setting its title, summary and end widget type;
 * reaching its icon, badge, title, summary, subtitle, arrow and custom widget views; and adjusting
 * padding, margins, corner rounding, card style and the bottom divider line. Each item must
 * implement the abstract methods. The defaults at the end do nothing or return null, so an item
 * implements only the parts it really has, and callers may invoke them on any item without
 * checking its kind.
 */
package com.torviria.widget.listitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * What every list item offers its callers: its parts (icon, title, summary, arrow, end widget),
 * its text, widget type, margins, corners, card style and divider line, and the parts only some
 * kinds of item have.
 */
public interface DragItemInfo {

    void setFollowFillet(boolean enable);

    void setFollowSystemColor(boolean followSystemColor);

    void enableCustomWidgetAlpha(boolean enableCustomWidgetAlpha);

    void setWidgetType(int type, View customView);

    void setWidgetType(int type);

    void setWidgetType(int type, int id);

    @Deprecated
    void setTitleAndColor(CharSequence title, ColorStateList colors);

    void setTitle(CharSequence title);

    void setSummary(CharSequence summary);

    ImageView getIconView();

    ImageView getBadgeView();

    TextView getTitleView();

    TextView getSummaryView();

    TextView getSubtitleView();

    /**
     * The four flags pick which corners take the radius, in the order left-top, right-top,
     * right-bottom, left-bottom, going round the item clockwise.
     */
    void setCornerRadius(float radius, boolean leftTopCorner, boolean rightTopCorner, boolean rightBottomCorner, boolean leftBottomCorner);

    void setCardStyle(int style);

    void increasePaddingTop(int padding);

    void increasePaddingBottom(int padding);

    void setMarginStart(int marginStart);

    void setMarginEnd(int marginEnd);

    void setMarginStartAndEnd(int marginStartAndEnd);

    void showDividerLine(boolean showDividerLine, boolean halfDividerLine);

    void setDividerLineColor(int dividerLineColor);

    ImageView getArrowView();

    View getCustomWidget();

    // The parts below belong to one kind of item only; an item without that part ignores them.

    default void setSubtitle(CharSequence subtitle) {
    }

    default void showListItemSelector() {
    }

    default void showListItemSelector(int clickColor) {
    }

    default void showCardListItemSelector() {
    }

    default void showCardListItemSelector(int clickColorResId, int cardColorResId) {
    }

    default void showCardListItemSelector(int clickColorResId, int cardColorResId, boolean isCardStyle) {
    }

    /**
     * Like the other defaults here, a call on an item without this part is silently dropped rather
     * than rejected.
     */
    default void setIcon(Drawable icon) {
    }

    default void setIconSize(int iconSize) {
    }

    default void setBadgeVisible(boolean visible) {
    }

    default void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
    }

    default void setCustomIconView(ImageView icon) {
    }

    default void disableHeightAdjust(boolean isDisableHeightAdjust) {
    }

    default void disablePaddingTopAndBottom(boolean isDisablePadding) {
    }

    default void disableMinHeight(boolean disableMinHeight) {
    }

    /**
     * Returns null by default, so callers must check the result before using it on an item that
     * has no switch.
     */
    default View getSwitchView() {
        return null;
    }

    default void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    default void setTextWidgetColor(ColorStateList colorStateList) {
    }

    default void setTextWidgetStr(String str) {
    }

    default void setLoadingVisible(boolean visible) {
    }
}
