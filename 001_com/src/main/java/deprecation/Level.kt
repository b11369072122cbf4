package deprecation

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class Level : Comparable<Level> {
    abstract val level: DeprecationLevelValue
    abstract val isHidden: Boolean

    override fun compareTo(other: Level): Int {
        // Ordering follows the deprecation level first; hidden status only breaks ties.
        val compareResult = level.compareTo(other.level)
        if (compareResult == 0) {
            // Both directions are adjusted so that hidden and non-hidden compare symmetrically.
            if (!isHidden && other.isHidden) {
                // at the same level, a non-hidden instance compares greater than a hidden one
                return 1
            }
            if (isHidden && !other.isHidden) {
                return -1
            }
        }
        return compareResult
    }
}
