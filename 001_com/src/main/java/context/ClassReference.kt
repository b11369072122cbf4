/*
 * Wraps a class descriptor as a TypeProvider whose type comes from the descriptor's q(). Identity
 * rests solely on that descriptor.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.types.j0_2

open class ClassReference constructor(
    private val classDescriptor: d_2,
    enclosing: ClassReference?
) : TypeProvider, ClassDescriptorProvider {
    /**
     * A null enclosing reference is replaced by this object, so the field is never null and a
     * top-level reference encloses itself.
     */
    private val enclosing: ClassReference = enclosing ?: this
    private val descriptor: d_2 = classDescriptor
    override fun getType(): j0_2 {
        return classDescriptor.q()
    }

    /**
     * Equality ignores enclosing; a non-ClassReference argument yields null, which never equals
     * the non-null descriptor, so the result is false.
     */
    override fun equals(`object`: Any?): Boolean {
        val that = `object` as? ClassReference
        return classDescriptor == that?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    final override fun getClassDescriptor(): d_2 {
        return classDescriptor
    }

    override fun toString(): String {
        return "Class{" + getType() + "}"
    }
}
