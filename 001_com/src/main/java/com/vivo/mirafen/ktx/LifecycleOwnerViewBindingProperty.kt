/*
 * A view-binding property whose lifecycle owner is the receiver itself when that receiver
 * implements LifecycleOwner, and null otherwise.
 */
package com.vivo.mirafen.ktx

import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LifecycleOwnerViewBindingProperty<in A : Any, V : ViewBinding>(
    viewBinder: (A) -> V,
) : LifecycleViewBindingProperty<A, V>(viewBinder) {
    override fun getLifecycleOwner(thisRef: A): LifecycleOwner? = thisRef as? LifecycleOwner
}
