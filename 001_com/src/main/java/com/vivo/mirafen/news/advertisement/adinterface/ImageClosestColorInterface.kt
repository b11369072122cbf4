/*
 * Defines a callback that reports a color calculation's result as a status code plus a color
 * value.
 */
package com.vivo.mirafen.news.advertisement.adinterface

interface ImageClosestColorInterface {
    companion object {
        const val SUCCESS_CODE = 0//颜色计算成功
        const val ERROR_CODE_IMAGE_BITMAP_FAIL = 1//获取bitmap图片异常
        const val ERROR_CODE_DOMAIN_COLOR_GET_FAIL = 2//主色获取失败
        const val ERROR_CODE_WHITE_OR_BLACK = 3//颜色为白色或黑色
    }

    /**
     * Callers compare resultCode with the companion constants, where 0 means success.
     */
    fun colorCalculateResult(resultCode: Int, resultColor: Int)
}
