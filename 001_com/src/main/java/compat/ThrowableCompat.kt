package compat

import platform.PlatformBase

// Uses Throwable.addSuppressed when the SDK level is unknown or at least 19,
// otherwise falls back to the base implementation.
open class ThrowableCompat : PlatformBase() {

    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        // An unknown SDK level counts as new enough, so off Android the platform addSuppressed is
        // used directly.
        val currentSdkVersion = SdkIntHolder.sdkInt
        return currentSdkVersion == null || currentSdkVersion >= sdkVersion
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Level 19 is the Android level where Throwable.addSuppressed exists; below it the base
        // handling is used.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // Reads Build.VERSION.SDK_INT reflectively; null when unavailable or not positive.
    private object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = try {
            // Read by reflection so this compiles and runs where android.os.Build is absent; any
            // failure gives null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }.takeIf { it != null && it > 0 }
    }
}
