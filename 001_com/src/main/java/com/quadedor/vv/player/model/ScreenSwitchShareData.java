/*
 * Carries a single counter, the total play time so far, which starts at 0.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

/**
 * 切换屏幕时在 player 之间共享的数据
 */
@Keep
public class ScreenSwitchShareData {

    public long currentTotalPlayTime = 0;
}
