package com.vivo.mirafen.glide

/**
 * 退避策略
 */
enum class BackoffStrategy {
    /**
     * 线性
     */
    LINEAR,

    /**
     * 指数级
     */
    EXPONENTIAL,

    /**
     * 随机
     */
    RANDOM
}
