/*
 * Receives paging events: scroll progress in pixels against the page height, and the position of
 * each newly selected page.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 包页切换监听器
 */
public interface PackChangeCallback {

    void onPageScrolled(RecyclerView recyclerView, @Px int packHeight, @Px int positionOffsetPixels);

    /**
     * 包页切换监听器
     * @param position 当前页所在位置
     */
    void onPageSelected(int position);
}
