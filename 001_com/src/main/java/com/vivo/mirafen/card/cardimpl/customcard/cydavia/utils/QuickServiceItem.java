/*
 * Mutable holder for one quick-service entry: it wraps the CydaViaInfo it was built from and
 * carries display and layout values that callers fill in through setters. Only info is set at
 * construction; the strings start null, and sortOrder and rowSpan start at 0 until set.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;

public class QuickServiceItem {
    private String title;
    private String packageName;
    private String subtitle;
    private String iconPath;
    private boolean pinned = false;
    private int sortOrder;
    private int rowSpan;
    /**
     * Source record; no setter replaces it after construction.
     */
    private CydaViaInfo info;

    public QuickServiceItem(CydaViaInfo info) {
        this.info = info;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CydaViaInfo getInfo() {
        return info;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
