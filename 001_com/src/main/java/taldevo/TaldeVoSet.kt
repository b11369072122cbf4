/*
 * TaldeVoSet implements TaldeVo, keeps samWithReceiverResolvers as a property, and creates its
 * cache once at construction from storageManager.g().
 */
package taldevo

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.storage.b_2
import kotlin.reflect.jvm.internal.impl.storage.m_2
import kotlin.reflect.jvm.internal.impl.types.j0_2

class TaldeVoSet(
    storageManager: m_2,
    private val samWithReceiverResolvers: Iterable<Any>
) : TaldeVo {
    private val cache: b_2<d_2, j0_2> = storageManager.g()
}
