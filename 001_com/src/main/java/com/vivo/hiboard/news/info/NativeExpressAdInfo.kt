package com.vivo.hiboard.news.info

import com.vivo.adsdk.ads.unified.nativead.view.NativeExpressView

/**
 * 模板类广告
 */

data class NativeExpressAdInfo(val mediaAdExpressView: NativeExpressView,
                               val isVideo: Boolean,
                               val pictureSkipTime: Int)
