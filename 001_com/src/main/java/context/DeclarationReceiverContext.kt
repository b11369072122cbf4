/*
 * Context that passes the receiver type and optional type provider to ContextBase and stores a
 * declaration descriptor and a nullable name. getDeclarationDescriptor exposes the descriptor for
 * callers, and toString prints only that descriptor, not the type.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.d0_2

class DeclarationReceiverContext(
    private val declarationDescriptor: a_2,
    receiverType: d0_2,
    private val name: f_2?,
    typeProvider: TypeProvider?
) : ContextBase(receiverType, typeProvider), NamedContext {
    override fun getName(): f_2? {
        return name
    }

    fun getDeclarationDescriptor(): a_2 {
        return declarationDescriptor
    }

    override fun toString(): String {
        return "Cxt { " + getDeclarationDescriptor() + " }"
    }
}
