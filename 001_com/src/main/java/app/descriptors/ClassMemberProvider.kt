/*
 * Declares a source of extra constructors, supertypes, functions for a given name, and nested
 * class names for a class descriptor, with a do-nothing default. Each method takes the class
 * descriptor being examined. EmptyClassMemberProvider returns an empty list from all four methods,
 * so it can be used wherever no members should be added.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.d0_2

/*
 * Supplies additional constructors, supertypes, functions and names for a class.
 */
interface ClassMemberProvider {
    fun getConstructors(classDescriptor: d_2): Collection<c_2>

    fun getSupertypes(classDescriptor: d_2): Collection<d0_2>

    fun getContributedFunctions(name: f_2, classDescriptor: d_2): Collection<r0_2>

    fun getNestedClassNames(classDescriptor: d_2): Collection<f_2>

    object EmptyClassMemberProvider : ClassMemberProvider {
        override fun getConstructors(classDescriptor: d_2): Collection<c_2> = listOf()

        override fun getSupertypes(classDescriptor: d_2): Collection<d0_2> = listOf()

        override fun getContributedFunctions(name: f_2, classDescriptor: d_2): Collection<r0_2> = listOf()

        override fun getNestedClassNames(classDescriptor: d_2): Collection<f_2> = listOf()
    }
}
