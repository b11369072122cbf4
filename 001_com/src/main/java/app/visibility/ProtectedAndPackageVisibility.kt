/*
 * Defines a visibility for Kotlin's descriptor model that combines protected and package access.
 * It is marked as public API and normalizes to protected.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility :
    Visibility("protected_and_package", isPublicAPI = true) {
    override val internalDisplayName: String
        get() = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Protected

    /**
     * Unlike PackageVisibility, this one returns null for internal, meaning the two cannot be
     * ordered. Any private visibility gives 1, and every other non-equal visibility gives -1.
     */
    override fun compareTo(visibility: Visibility): Int? {
        if (this == visibility) return 0
        if (visibility === Visibilities.Internal) return null
        return if (Visibilities.isPrivate(visibility))
            1 else -1
    }
}
