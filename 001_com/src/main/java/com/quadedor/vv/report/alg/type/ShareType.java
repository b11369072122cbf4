package com.quadedor.vv.report.alg.type;

import androidx.annotation.Keep;

/**
 * 分享类型定义
 *
 * {0: 其他，1: 微信，2: 朋友圈，3: QQ，4: QQZone，5: 微博}
 */
@Keep
public interface ShareType {
    int OTHER = 0;

    int WECHAT = 1;

    int WECHAT_MOMENT = 2;

    int QQ = 3;

    int QZONE = 4;

    int WEIBO = 5;
}
