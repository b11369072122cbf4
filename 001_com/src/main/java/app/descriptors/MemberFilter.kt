package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2

/*
 * Decides whether a function of a class is made available.
 */
interface MemberFilter {
    /**
     * Returning false keeps functionDescriptor from being made available for classDescriptor.
     */
    fun accept(classDescriptor: d_2, functionDescriptor: r0_2): Boolean

    /**
     * Passes every function and ignores both arguments, so nothing is filtered out.
     */
    object AcceptAll : MemberFilter {
        override fun accept(classDescriptor: d_2, functionDescriptor: r0_2): Boolean {
            return true
        }
    }

    // Rejects functions that carry the excluded annotation.
    object ExcludeAnnotated : MemberFilter {
        override fun accept(classDescriptor: d_2, functionDescriptor: r0_2): Boolean {
            return !functionDescriptor.annotations.j(MemberFilterAnnotations.excludedAnnotation())
        }
    }
}
