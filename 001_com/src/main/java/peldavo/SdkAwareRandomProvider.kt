package peldavo

import compat.ThrowableCompat
import kotlin.random.Random
import random.SecureRandomAdapter

/**
 * 根据宿主 SDK 版本选择随机数实现。
 *
 * SDK_INT 获取失败或 >= 34 时使用 SecureRandomAdapter，
 * 否则走父类默认实现。
 */
open class SdkAwareRandomProvider : ThrowableCompat() {

    /**
     * 反射读取 Build.VERSION.SDK_INT：
     *   null（获取失败） 或 >= 34 → true
     * 否则 → false
     */
    private val isSdkAtLeast34 by lazy {
        // An unreadable SDK level is treated like 34 or above, so the SecureRandomAdapter path is
        // the fallback.
        val jit = BuildSdk.sdkInt ?: return@lazy true   // null = 获取失败
        jit >= 34
    }

    override fun createRandom(): Random {
        return if (isSdkAtLeast34) {
            SecureRandomAdapter()
        } else {
            super.createRandom()
        }
    }

    /** Android Build.VERSION.SDK_INT 的反射读取。获取失败或 SDK_INT<=0 时返回 null */
    private object BuildSdk {
        @JvmField
        val sdkInt: Int? = try {
            // Reflection keeps this readable off-device; a missing class or field ends in the
            // catch and yields null.
            val cls = Class.forName("android.os.Build\$VERSION")
            val field = cls.getField("SDK_INT")
            (field.get(null) as? Int)?.takeIf { it > 0 }
        } catch (_: Throwable) {
            // Any failure, including a non-Int or non-positive value, leaves sdkInt null.
            null
        }
    }
}
