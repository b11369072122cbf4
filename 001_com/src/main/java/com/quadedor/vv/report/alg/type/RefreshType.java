package com.quadedor.vv.report.alg.type;

import androidx.annotation.Keep;

/**
 * 刷新类型定义
 *
 * {0: 其他，1: 点击Tab，2: 上拉，3: 下拉，4: 用户反馈}
 */
@Keep
public interface RefreshType {
    int OTHER  = 0;

    int CLICK_TAB  = 1;

    int PULL_UP = 2;

    int PULL_DOWN = 3;

    int USER_FEEDBACK = 4;
}
