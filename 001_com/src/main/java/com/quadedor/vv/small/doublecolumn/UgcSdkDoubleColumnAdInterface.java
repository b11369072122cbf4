package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

/**
 * 双列流广告请求抛出
 *
 */

@Keep
public interface UgcSdkDoubleColumnAdInterface {

    /**
     * 双列流广告获取结果回调
     * @param resultCode 结果码
     */
    void onAdsSuccess(int resultCode);

    /**
     * 广告获取失败
     */
    void onAdsFail();
}
