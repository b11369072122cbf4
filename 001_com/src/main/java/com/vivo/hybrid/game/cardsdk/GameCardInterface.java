/*
 * Lets a host drive a game card: check support, get the card view for an id, then pass on pause,
 * resume and release from its own lifecycle.
 */
package com.vivo.hybrid.game.cardsdk;

import android.view.View;

public interface GameCardInterface  {

    /**
     * 是否使用游戏卡片
     */
    public boolean isSupportGameCard();

    /**
     * 游戏卡片，根据appId显示游戏卡片view
     */
    public View getGameRootView(String appId, GameCardRuntimeListener listener);

    /**
     * 游戏卡片，界面pause时，调用游戏卡片onPause
     */
    public void onPause();

    /**
     * 游戏卡片，界面resume时，调用游戏卡片onResume
     */
    public void onResume();

    public void onRelease();
}
