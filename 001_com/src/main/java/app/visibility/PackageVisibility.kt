package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", isPublicAPI = false) {
    override val internalDisplayName: String
        get() = "public/*package*/"

    override fun normalize(): Visibility = Visibilities.Protected

    /**
     * Ranks above private visibilities only: the same object gives 0, any private visibility gives
     * 1, and every other visibility gives -1.
     */
    override fun compareTo(visibility: Visibility): Int? {
        if (this === visibility) return 0
        if (Visibilities.isPrivate(visibility)) return 1
        return -1
    }
}
