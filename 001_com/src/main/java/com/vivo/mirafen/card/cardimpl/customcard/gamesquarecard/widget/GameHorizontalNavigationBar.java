/*
 * Navigation bar specialized for GameListItemInfo entries. Each item view gets the game's name as
 * its title and is checked only when its index equals the current index. updateItemViewTextColor
 * pushes a day or night text color to every child of the item container.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.game.GameListItemInfo;

public class GameHorizontalNavigationBar extends HorizontalNavigationBar<GameListItemInfo> {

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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void renderingItemView(HorizontalNavigationItemView horizontalNavigationItemView, int gameIndex, int currentIndex) {
        // A null item gets an empty title instead of failing; with currentIndex 2, only the view
        // rendered for gameIndex 2 is checked and every other one is unchecked.
        GameListItemInfo game = getItem(gameIndex);
        horizontalNavigationItemView.setChannelTitle(game == null ? "" : game.getName());
        horizontalNavigationItemView.setChecked(gameIndex == currentIndex);
    }

    /**
     * 根据日夜间模式更新tab控件的字体颜色
     */
    public void updateItemViewTextColor(boolean isDayMode) {
        ViewGroup mItemViewContainer = this.mItemViewContainer;
        // Returns quietly when the container field is null.
        if (null == mItemViewContainer) {
            return;
        }
        int checksSize = mItemViewContainer.getChildCount();
        // Every child is cast to HorizontalNavigationItemView, so any other view type in the
        // container throws ClassCastException.
        for (int i = 0; i < checksSize; ++i) {
            ((HorizontalNavigationItemView) this.mItemViewContainer.getChildAt(i)).updateTextColor(isDayMode);
        }
    }
}
