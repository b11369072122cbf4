/*
 * Overridable helpers for attaching suppressed exceptions and creating random generators. A
 * private object resolves Throwable's methods by reflection once and caches them. addSuppressed
 * reads that cache, so it quietly does nothing if no matching method was found.
 */
package suppression

import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.random.asKotlinRandom

open class SuppressionHelper {
    /**
     * Throwable.addSuppressed 的封装调用
     * 如果方法不存在，则不执行任何操作
     *
     * @param cause 主异常
     * @param exception 需要添加的被抑制异常
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The safe call makes this a no-op when the lookup returned null.
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }
    
    /**
     * 创建新的随机数生成器实例
     *
     * @return 返回一个新的 Random 实例
     */
    open fun newRandom(): Random {
        return java.util.Random().asKotlinRandom()
    }

    /**
     * 缓存通过反射查找到的 Throwable 方法
     */
    private object MethodCache {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            // The object initializes on first access, so this scan of public methods runs once.
            val methods = Throwable::class.java.methods
            // The name check runs first, so last() is only called on addSuppressed overloads,
            // whose parameter list is non-empty.
            addSuppressedMethod = methods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
