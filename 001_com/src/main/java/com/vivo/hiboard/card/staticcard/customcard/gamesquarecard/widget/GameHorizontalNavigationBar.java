/*
 * Navigation bar that shows GameInfo items as tabs. renderingItemView sets each tab's text to the
 * item's title, or to an empty string when no item exists at that position. It checks only the tab
 * whose position equals selectedPosition.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameInfo;

/**
 * 游戏广场分类栏
 */
public class GameHorizontalNavigationBar
        extends HorizontalNavigationBar<GameInfo> {

    public GameHorizontalNavigationBar(Context context) {
        super(context);
    }

    public GameHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void renderingItemView(HorizontalNavigationItemView itemView, int position,
            int selectedPosition) {
        GameInfo itemInfo = this.getItem(position);
        itemView.setChannelTitle(itemInfo == null ? "" : itemInfo.getTitle());
        itemView.setChecked(position == selectedPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only delegates to the superclass, and nothing extra is drawn.
        super.onDraw(canvas);
    }
}
