package com.vivo.mirafen.news.comment.detail

import com.vivo.mirafen.network.exception.ResponseThrowable

/**
 * 通用加载状态接口
 */
interface ApiLoader {
    /**
     * 显示 Loading
     */
    fun showLoading()

    /**
     * 显示错误
     * @param responseThrowable 异常信息
     */
    fun showError(responseThrowable: ResponseThrowable?)
}
