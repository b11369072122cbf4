package image.retry

import com.vivo.mirafen.glide.BackoffStrategy

/**
 * 重试策略配置
 */
data class RetryPolicy(
    val maxRetries: Int = 4,
    val baseDelayMs: Long = 1000,
    val maxDelayMs: Long = 15000,
    val backoffStrategy: BackoffStrategy = BackoffStrategy.EXPONENTIAL,
    val backoffMultiplier: Float = 2.0f,
    val retryOnServerErrors: Boolean = true,
    val retryOnTimeout: Boolean = true,
    val retryOnSSL: Boolean = false
)
