package com.vivo.mirafen.ktx

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBinding

/**
 * Binds a ViewBinding to the root view of the owner (Activity, Dialog, Fragment, ViewHolder,
 * PopupWindow or View) on first read; the binding is dropped when a lifecycle owner is destroyed.
 */
fun <R : Any, V : ViewBinding> viewBindings(viewBinder: (View) -> V): BindingDelegate<R, V> =
    LifecycleOwnerViewBindingProperty { thisRef: R -> viewBinder(getRootView(thisRef)) }

/** As [viewBindings], bound to the view with [viewBindingRootId] inside the owner's root view. */
fun <R : Any, V : ViewBinding> viewBindings(viewBinder: (View) -> V, @IdRes viewBindingRootId: Int): BindingDelegate<R, V> =
    LifecycleOwnerViewBindingProperty { thisRef: R ->
        viewBinder(
            getRootView(thisRef).findViewById<View>(viewBindingRootId)
                ?: throw IllegalStateException("View with id $viewBindingRootId not found in $thisRef")
        )
    }
