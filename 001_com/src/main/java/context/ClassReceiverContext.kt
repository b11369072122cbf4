/*
 * Context that hands the receiver type and optional type provider to ContextBase and keeps a
 * descriptor and optional name itself. getName returns that name as given, possibly null. toString
 * prints the type from getType followed by the stored descriptor.
 */
package context

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.d0_2

class ClassReceiverContext(
    private val classDescriptor: d_2,
    receiverType: d0_2,
    private val name: f_2?,
    typeProvider: TypeProvider?
) : ContextBase(receiverType, typeProvider), NamedContext {
    override fun getName(): f_2? {
        return name
    }

    override fun toString(): String {
        return "${getType()}: Ctx { $classDescriptor }"
    }
}
